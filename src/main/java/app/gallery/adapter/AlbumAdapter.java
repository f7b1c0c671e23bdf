/*
 * Binds a list of Album objects into grid cells, each showing a cover image loaded with Glide, the
 * bucket name and a file count. Each bind attaches a click listener that holds the adapter and the
 * bound position. A click hands AdHelper.showInterstitial a callback, and that callback's
 * onAdClosed builds the intent for AlbumImagesActivity from the album at the stored index. The
 * adapter keeps a reference to the list it was given, so later changes to that list reach the
 * screen only once the caller notifies the adapter.
 */
package app.gallery.adapter;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import ads.AdCallback;
import ads.AdHelper;

import app.media.model.Album;

import com.bumptech.glide.Glide;
import com.dorbevio.gallery.R;
import com.dorbevio.gallery.activity.AlbumImagesActivity;

import java.util.List;

/**
 * Grid of albums. A tap first shows an interstitial, and the album opens only when the ad
 * callback's onAdClosed runs.
 */
public class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public AppCompatActivity context;
    public List<Album> albums;
    /**
     * Holds the most recently inflated cell view. onCreateViewHolder overwrites it on every call,
     * so it points at no particular row.
     */
    public View itemView;

    public AlbumAdapter(AppCompatActivity context, List<Album> albums) {
        this.context = context;
        this.albums = albums;
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AlbumHolder albumHolder = (AlbumHolder) holder;
        Glide.with(context).load(albums.get(position).getCoverPath())
                .centerCrop().placeholder(R.drawable.imageplaceholder).into(albumHolder.image);
        albumHolder.name.setText(albums.get(position).getBucketName());
        // The count is the size of the album's photo list followed by " Files", so 12 photos shows
        // "12 Files" and 1 photo shows "1 Files".
        albumHolder.count.setText(albums.get(position).getPhotos().size() + " Files");
        // The listener keeps the position from bind time, so the click acts on whatever album is
        // at that index when onAdClosed runs.
        albumHolder.itemView.setOnClickListener(new AlbumClickListener(AlbumAdapter.this, position));
    }

    /**
     * ViewClickListener
     */

    private static class AlbumClickListener implements View.OnClickListener {

        /**
         * The listener holds the adapter itself rather than the album, so the album is read again
         * from adapter.albums when the ad closes.
         */
        private final AlbumAdapter adapter;
        private final int position;

        public AlbumClickListener(AlbumAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onClick(View view) {

            // Nothing is started here. If onAdClosed is never called, the album screen never opens.
            AdHelper.showInterstitial(adapter.context, new AlbumDismissCallback(this));
        }

        private static class AlbumDismissCallback implements AdCallback {
            private final AlbumClickListener listener;

            public AlbumDismissCallback(AlbumClickListener clickListener) {
                this.listener = clickListener;
            }

            @Override
            public void onAdClosed() {
                Log.e("uvss", "nextActivity: dismiss");
                Intent intent = new Intent(listener.adapter.context, AlbumImagesActivity.class);
                // Both extras index albums with the stored position. If the list has shrunk below
                // that index since binding, get throws IndexOutOfBoundsException.
                intent.putExtra("AlbumId", listener.adapter.albums.get(listener.position).getBucketId());
                intent.putExtra("AlbumName", listener.adapter.albums.get(listener.position).getBucketName());
                listener.adapter.context.startActivity(intent);
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(context).inflate(R.layout.item_album_view, parent, false);
        return new AlbumHolder(itemView);
    }

    /**
     * Looks up the cover, name and count views once per inflated cell, so each bind reuses them
     * instead of searching the view tree again.
     */
    public static class AlbumHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public TextView name, count;

        public AlbumHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img_photos);
            name = itemView.findViewById(R.id.tvAlbumName);
            count = itemView.findViewById(R.id.tvNoOfImages);
        }
    }
}
