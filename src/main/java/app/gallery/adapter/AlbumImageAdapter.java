/*
 * Shows an album's media items as a grid of thumbnails with 5 dp rounded corners, each loaded with
 * Glide from the item's path. A tap goes through AdHelper.showInterstitial. The callback's
 * onAdClosed publishes the adapter's list through the static ImagePreviewActivity.mediaItems
 * field, then starts the preview with the tapped position and an isVideo flag taken from the file
 * name. setItems swaps in a new list, and the preview receives whichever list is current when the
 * ad closes.
 */
package app.gallery.adapter;

import android.content.Intent;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import ads.AdCallback;
import ads.AdHelper;

import app.gallery.model.MediaItem;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.CornerFamily;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.dorbevio.gallery.R;
import com.dorbevio.gallery.activity.ImagePreviewActivity;

import java.text.SimpleDateFormat;
import java.util.List;

public class AlbumImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public AppCompatActivity context;
    public List<MediaItem> images;
    public View itemView;
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM, yy");

    public AlbumImageAdapter(AppCompatActivity context, List<MediaItem> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AlbumImageHolder albumHolder = (AlbumImageHolder) holder;
        // Converts 5 dp to pixels for the current screen, so at a density of 3.0 it gives 15 px.
        // The shape is rebuilt from the view's current model on every bind, so recycled views end
        // up with the same corners.
        float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics());
        ShapeAppearanceModel shapeAppearanceModel = albumHolder.image.getShapeAppearanceModel()
                .toBuilder().setAllCorners(CornerFamily.ROUNDED, radius).build();
        albumHolder.image.setShapeAppearanceModel(shapeAppearanceModel);
        Glide.with(context).load(images.get(position).getPath())
                .centerCrop().placeholder(R.drawable.imageplaceholder).into(albumHolder.image);

        albumHolder.itemView.setOnClickListener(new AlbumImageClickListener(AlbumImageAdapter.this, position));
    }

    /**
     * View Click
     */

    private static class AlbumImageClickListener implements View.OnClickListener {

        private final AlbumImageAdapter adapter;
        /**
         * Position captured at bind time. It is both the index used to read the path and the start
         * index passed to the preview.
         */
        private final int position;

        public AlbumImageClickListener(AlbumImageAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onClick(View view) {

            AdHelper.showInterstitial(adapter.context, new ImagePreviewCallback(this));
        }

        private static class ImagePreviewCallback implements AdCallback {
            private final AlbumImageClickListener listener;

            public ImagePreviewCallback(AlbumImageClickListener clickListener) {
                this.listener = clickListener;
            }

            @Override
            public void onAdClosed() {
                Log.e("uvss", "nextActivity: dismiss");
                // The path is split on "/" and only the last segment, the file name, is checked,
                // so "/DCIM/clip.mp4" yields "clip.mp4" and counts as a video.
                String str[] = listener.adapter.images.get(listener.position).getPath().split("/");

                // Assigned before startActivity so the preview can read the list from the static
                // field. The same list reference is shared with the preview.
                ImagePreviewActivity.mediaItems = listener.adapter.images;
                Intent intent = new Intent(listener.adapter.context, ImagePreviewActivity.class);
                intent.putExtra("Position", listener.position);

                // contains is case-sensitive, so "CLIP.MP4" gives isVideo false, and any name
                // holding ".mp4" anywhere gives true.
                if (str[str.length - 1].contains(".mp4"))
                    intent.putExtra("isVideo", true);
                else
                    intent.putExtra("isVideo", false);

                listener.adapter.context.startActivity(intent);
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(context).inflate(R.layout.item_album_image, parent, false);
        return new AlbumImageHolder(itemView);
    }

    /**
     * Listeners that are already attached read adapter.images only when the ad closes, so they see
     * the new list even before their rows rebind.
     */
    public void setItems(List<MediaItem> items) {
        this.images = items;
        notifyDataSetChanged();
    }

    public static class AlbumImageHolder extends RecyclerView.ViewHolder {

        public ShapeableImageView image;

        public AlbumImageHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img_photos);
        }
    }
}
