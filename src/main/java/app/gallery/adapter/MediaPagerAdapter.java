/*
 * Supplies ViewPager pages for a list of media items, each page inflated fresh with its image
 * loaded by Glide from the item's path. A tap on the image or a single tap on the zoom layout
 * reports the page position to the MediaClickListener. A double tap toggles the zoom. An optional
 * play button opens the path in an external video player.
 */
package app.gallery.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.dorbevio.gallery.R;
import com.dorbevio.gallery.utils.ZoomLayout;

import java.util.List;

import app.gallery.core.listener.MediaClickListener;
import app.gallery.model.MediaItem;

public class MediaPagerAdapter extends PagerAdapter {

    public Context context;
    public boolean showPlayButton;
    public List<MediaItem> items;
    public MediaClickListener listener;

    /**
     * These hold only the views of the most recently instantiated page; each page's listeners use
     * their own captured position instead.
     */
    public ImageView imageView;
    public ImageView playButton;
    public ZoomLayout zoomLayout;
    public View itemView;

    public MediaPagerAdapter(Context context, List<MediaItem> items, boolean showPlayButton, MediaClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.showPlayButton = showPlayButton;
    }

    @Override
    public int getCount() {
        // items must be non-null; its size is the page count.
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity check matches a
        // page to its view.
        return view == object;
    }

    /**
     * POSITION_NONE makes the pager destroy and recreate every page after notifyDataSetChanged, so
     * changes to items always show.
     */
    @Override
    public int getItemPosition(Object object) {
        //not recycling the view
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent and added to the container below, so the view stays attached
        // until destroyItem removes it.
        itemView = LayoutInflater.from(context).inflate(R.layout.gallery_viewpager_item, null);


        imageView = itemView.findViewById(R.id.image_view_pager_item);
        playButton = itemView.findViewById(R.id.img_play);
        zoomLayout = itemView.findViewById(R.id.ZoomLayout);

        Glide.with(context).load(items.get(position).getPath()).into(imageView);

        container.addView(itemView);

        if (showPlayButton) {
            playButton.setVisibility(View.VISIBLE);
        } else {
            playButton.setVisibility(View.GONE);
        }

        //click listeners
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // items is read at click time, so position must still be valid for the list when
                // the tap happens.
                playVideo(items.get(position).getPath());
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMediaClick(position);
            }
        });

        //double tap listener
        zoomLayout.setOnDoubleTapListener(new ZoomLayout.OnDoubleTapListener() {
            @Override
            public boolean onDoubleTap(ZoomLayout zoomView, ZoomLayout.Point point) {
                // An ArrayIndexOutOfBoundsException thrown while toggling is swallowed, and the
                // double tap still counts as handled.
                try {
                    toggleZoom(zoomView, point.x(), point.y(), position);
                } catch (ArrayIndexOutOfBoundsException e) {
                    // ignored
                }
                return true;
            }
        });

        //single tap listener
        zoomLayout.setOnSingleTapListener(new ZoomLayout.OnSingleTapListener() {
            @Override
            public boolean onSingleTap(ZoomLayout zoomView, ZoomLayout.Point point) {

                listener.onMediaClick(position);

                return true;
            }
        });

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * The MIME type is always video/mp4, whatever the URL. If no app handles the intent, a toast
     * says so.
     */
    public final void playVideo(String videoUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(videoUrl), "video/mp4");
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.toast_no_player, Toast.LENGTH_SHORT).show();
        }
    }

    public final void toggleZoom(ZoomLayout zoomView, @SuppressWarnings("unused") float x, @SuppressWarnings("unused") float y, @SuppressWarnings("unused") int position) {

        float minScale = zoomView.getMinScale();
        float maxScale = zoomView.getMaxScale();

        float scale = zoomView.getScale();

        // Above the minimum, the view zooms back out to the minimum; at or below it, the view
        // jumps to the maximum. With min 1 and max 3, a scale of 2 goes to 1 and a scale of 1 goes
        // to 3.
        if (scale > minScale) {
            scale = minScale;
        } else if (scale <= minScale) {
            scale = maxScale;
        }

        zoomView.setScale(scale, true);
    }

}
