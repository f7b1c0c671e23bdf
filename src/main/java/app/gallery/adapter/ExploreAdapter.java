/*
 * Lists memory groups, each an Album with a title and a list of images, as cards that show the
 * first image as a cover and the title as text. A tap on the card container goes through
 * AdHelper.showInterstitial. The callback's onAdClosed puts the group's image list and title into
 * an intent for ViewMemoriesActivity. As in the other adapters, the listener stores the adapter
 * and the bind-time position, and it reads the group only when the ad closes.
 */
package app.gallery.adapter;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import ads.AdCallback;
import ads.AdHelper;

import app.gallery.model.Album;

import com.bumptech.glide.Glide;
import com.dorbevio.gallery.R;
import com.dorbevio.gallery.activity.ViewMemoriesActivity;

import java.io.Serializable;
import java.util.ArrayList;

public class ExploreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public AppCompatActivity context;
    public ArrayList<Album> memories;
    public View itemView;

    public ExploreAdapter(AppCompatActivity context, ArrayList<Album> memories) {
        this.context = context;
        this.memories = memories;
    }

    @Override
    public int getItemCount() {
        return memories.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ExploreHolder albumHolder = (ExploreHolder) holder;

        // Only groups with at least one image load a cover, because get(0) would throw on an empty
        // list. For an empty group the image view is left as it was.
        if (memories.get(position).getImages().size() != 0) {

            Glide.with(context).load(memories.get(position).getImages().get(0).getPath())
                    .centerCrop().placeholder(R.drawable.imageplaceholder).into(albumHolder.image);
        }
        albumHolder.timeAgo.setText(memories.get(position).getTitle());
        // The listener goes on the rlStatusImage container found in the holder, not on the row's
        // itemView.
        albumHolder.container.setOnClickListener(new ExploreClickListener(ExploreAdapter.this, position));
    }

    /**
     * ViewClickListener
     */

    private static class ExploreClickListener implements View.OnClickListener {

        private final ExploreAdapter adapter;
        /**
         * Index into memories, fixed at bind time.
         */
        private final int position;

        public ExploreClickListener(ExploreAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onClick(View view) {

            // Nothing opens here. ViewMemoriesActivity is started only from onAdClosed.
            AdHelper.showInterstitial(adapter.context, new ViewMemoriesCallback(this));
        }

        private static class ViewMemoriesCallback implements AdCallback {
            private final ExploreClickListener listener;

            public ViewMemoriesCallback(ExploreClickListener clickListener) {
                this.listener = clickListener;
            }

            @Override
            public void onAdClosed() {
                Log.e("uvss", "nextActivity: dismiss");
                Intent intent = new Intent(listener.adapter.context, ViewMemoriesActivity.class);
                // The items list is cast to Serializable to go into the intent. This throws
                // ClassCastException at tap time if getImages() returns a List type that is not
                // Serializable.
                intent.putExtra("PhotoList", (Serializable) listener.adapter.memories.get(listener.position).getImages());
                // The title extra is the same string that the card shows in timeAgo.
                intent.putExtra("Title", listener.adapter.memories.get(listener.position).getTitle());

                listener.adapter.context.startActivity(intent);
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(context).inflate(R.layout.fragment_explore_image, parent, false);
        return new ExploreHolder(itemView);
    }

    /**
     * Caches the cover image, the title text and the clickable container of one card.
     */
    public static class ExploreHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public TextView timeAgo;
        public RelativeLayout container;

        public ExploreHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.imgStatus);
            container = itemView.findViewById(R.id.rlStatusImage);
            timeAgo = itemView.findViewById(R.id.txtAgo);
        }
    }
}
