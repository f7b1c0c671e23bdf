/*
 * Lists albums as cells, each showing a rounded cover, the bucket name and the photo count. Unlike
 * the other adapters, it takes a plain Context and calls back directly with no ad: a click passes
 * the position and the album's folder path to MoveToAlbumListener.onMoveToAlbum.
 */
package app.gallery.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.gallery.listener.MoveToAlbumListener;
import app.media.model.Album;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.CornerFamily;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.dorbevio.gallery.R;

import java.util.List;

public class MoveToAlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    /**
     * Kept by reference. A click reads items at click time, using the position from bind time.
     */
    public List<Album> items;
    public MoveToAlbumListener listener;
    public View itemView;

    public MoveToAlbumAdapter(Context context, List<Album> items, MoveToAlbumListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MoveAlbumHolder albumHolder = (MoveAlbumHolder) holder;
        // Converts 5 dp to pixels for the current screen, so at a density of 2.0 it gives 10 px,
        // and reapplies rounded corners to each recycled cell.
        float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics());
        ShapeAppearanceModel shapeAppearanceModel = albumHolder.image.getShapeAppearanceModel()
                .toBuilder().setAllCorners(CornerFamily.ROUNDED, radius).build();
        albumHolder.image.setShapeAppearanceModel(shapeAppearanceModel);
        Glide.with(context).load(items.get(position).getCoverPath())
                .centerCrop().placeholder(R.drawable.imageplaceholder).into(albumHolder.image);
        albumHolder.name.setText(items.get(position).getBucketName());
        // The label is the photo count followed by " Files", so 4 photos shows "4 Files".
        albumHolder.count.setText(items.get(position).getPhotos().size() + " Files");
        albumHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The folder comes from the first photo's path. Splitting on "/" gives the file
                // name as the last segment, which is then cut off the end, so "/sdcard/DCIM/a.jpg"
                // gives "/sdcard/DCIM/".
                String str[] = items.get(position).getPhotos().get(0).getPath().split("/");
                // Requires the album to hold at least one photo, because get(0) throws
                // IndexOutOfBoundsException on an empty list.
                String path = items.get(position).getPhotos().get(0).getPath();
                // Subtracting the file-name length from the full length keeps the trailing
                // separator. A path with no "/" gives an empty folder string, since the whole path
                // is then the last segment.
                listener.onMoveToAlbum(position, path.substring(0, path.length() - str[str.length - 1].length()));
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(context).
                inflate(R.layout.item_dialog_move_to_album, parent, false);
        return new MoveAlbumHolder(itemView);
    }

    /**
     * Looks up the thumbnail and the two text views once per inflated cell.
     */
    public static class MoveAlbumHolder extends RecyclerView.ViewHolder {

        public ShapeableImageView image;
        public TextView name, count;

        public MoveAlbumHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img_photos);
            name = itemView.findViewById(R.id.tvAlbumName);
            count = itemView.findViewById(R.id.tvNoOfImages);
        }
    }
}
