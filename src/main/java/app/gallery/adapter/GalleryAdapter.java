/*
 * Shows media items as a grid split by date header rows, and implements StickyHeaderHandler so a
 * pinned header can be drawn for the section at the top. Each row is either a header (view type 0,
 * item_header) or a media cell (view type 1, item_recyclerview), chosen by MediaItem.isHeader.
 * Selection state lives in two places that must agree: each item's selected flag, and the static
 * MainActivity.selectedItems list, whose order gives the badge numbers. A tap opens
 * ImagePreviewActivity after an interstitial, and a long press reports the position to the
 * MediaClickListener.
 */
package app.gallery.adapter;

import android.content.Intent;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import ads.AdCallback;
import ads.AdHelper;

import app.gallery.listener.MediaClickListener;
import app.gallery.listener.StickyHeaderHandler;
import app.gallery.model.MediaItem;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.CornerFamily;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.dorbevio.gallery.R;
import com.dorbevio.gallery.activity.ImagePreviewActivity;
import com.dorbevio.gallery.activity.MainActivity;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyHeaderHandler {

    public AppCompatActivity context;
    public ArrayList<MediaItem> items;
    public View itemView;
    /**
     * Applies to every row. When true, all cells show a duration and a video icon, and the preview
     * is told the whole list is video.
     */
    public boolean isVideo;
    /**
     * Header dates are compared as strings, so getDate() must use this same "dd MMM, yy" pattern
     * in English for Today and Yesterday to match.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM, yy", Locale.ENGLISH);
    /**
     * Receives long-press positions, and the selection count after each select-box change.
     */
    public MediaClickListener listener;

    public GalleryAdapter(AppCompatActivity context, ArrayList<MediaItem> items, boolean isVideo, MediaClickListener listener) {
        this.context = context;
        this.items = items;
        this.isVideo = isVideo;
        this.listener = listener;
    }

    @Override
    public boolean isHeader(int itemPosition) {
        return items.get(itemPosition).isHeader();
    }

    @Override
    public void updateHeader(View headerView, int headerPosition) {

        // A header position past the end of the list leaves the header view unchanged.
        if (items.size() > headerPosition) {
            TextView title = headerView.findViewById(R.id.tvHeader);

            Date today = Calendar.getInstance().getTime();
            String todayDate = dateFormat.format(today);
            Calendar cal = Calendar.getInstance();
            // Subtracting one day through Calendar rolls back across month and year ends, so the
            // first of a month compares against the last day of the previous month.
            cal.add(Calendar.DATE, -1);
            Date yesterday = cal.getTime();
            String yesterdayDate = dateFormat.format(yesterday);
            String itemDate = items.get(headerPosition).getDate();


            Log.d("output :::: ", itemDate + " today ::" + todayDate);

            if (title != null) {
                // equalsIgnoreCase returns false for a null itemDate, so a header with no date
                // falls through to the empty-text branch.
                if (todayDate.equalsIgnoreCase(itemDate))
                    title.setText(context.getString(R.string.today));
                else if (yesterdayDate.equalsIgnoreCase(itemDate))
                    title.setText(context.getString(R.string.yesterday));
                else {
                    title.setText(itemDate != null ? itemDate : "");
                }
            }
        }
    }

    @Override
    public int getLayoutRes(int itemPosition) {

        // Returns the same layouts that onCreateViewHolder inflates for view types 0 and 1, so the
        // pinned header looks like an in-list header.
        if (items.get(itemPosition).isHeader())
            return R.layout.item_header;
        else
            return R.layout.item_recyclerview;
    }

    @Override
    public int findHeaderPosition(int itemPosition) {
        // Walks back from itemPosition to the nearest header, the item itself included. With
        // headers at 0 and 7, position 12 returns 7. If no header is found down to index 0, the
        // result is 0. itemPosition must be a valid index, because the first check runs before any
        // bounds test.
        do {
            if (isHeader(itemPosition))
                return itemPosition;
            itemPosition--;
        } while (itemPosition >= 0);
        return 0;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // 0 marks a header row and 1 a media cell. onCreateViewHolder and onBindViewHolder branch
        // on these values.
        if (items.get(position).isHeader()) {
            return 0;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == 0) {

            HeaderHolder headerHolder = (HeaderHolder) holder;
            Date today = Calendar.getInstance().getTime();
            String todayDate = dateFormat.format(today);
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.DATE, -1);
            Date yesterday = cal.getTime();
            String yesterdayDate = dateFormat.format(yesterday);
            String itemDate = items.get(position).getDate();
            Log.d("output :::: ", itemDate + " today ::" + todayDate);
            if (todayDate.equalsIgnoreCase(itemDate)) {
                headerHolder.title.setText(context.getString(R.string.today));
            } else if (yesterdayDate.equalsIgnoreCase(itemDate)) {
                headerHolder.title.setText(context.getString(R.string.yesterday));
            } else
                headerHolder.title.setText(itemDate);

        } else {

            PhotoHolder albumHolder = (PhotoHolder) holder;
            // 5 dp converted to pixels for this screen. Rebuilding the shape on every bind keeps
            // recycled cells consistent.
            float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
                    context.getResources().getDisplayMetrics());
            ShapeAppearanceModel shapeAppearanceModel = albumHolder.image.getShapeAppearanceModel()
                    .toBuilder().setAllCorners(CornerFamily.ROUNDED, radius).build();
            albumHolder.image.setShapeAppearanceModel(shapeAppearanceModel);
            Glide.with(context).load(items.get(position).getPath())
                    .centerCrop().placeholder(R.drawable.imageplaceholder).into(albumHolder.image);

            // selectionMode is a static flag read at bind time, so a change to it shows only after
            // the rows rebind, for example through notifyDataSetChanged.
            if (MainActivity.selectionMode){
                albumHolder.selectBox.setVisibility(View.VISIBLE);
                albumHolder.image.setAlpha(0.5f);
            }else {
                albumHolder.selectBox.setVisibility(View.GONE);
                albumHolder.image.setAlpha(1.0f);
            }

            if (items.get(position).isSelected()) {
                albumHolder.selectedBadge.setBackground(context.getResources().getDrawable(R.drawable.gallery_selected_background));
                // The badge shows the item's 1-based place in MainActivity.selectedItems, so the
                // third item selected shows "3". indexOf matches with MediaItem.equals.
                albumHolder.selectedBadge.setText("" + (MainActivity.selectedItems.indexOf(items.get(position)) + 1));
            } else {
                albumHolder.selectedBadge.setBackground(context.getResources().getDrawable(R.drawable.gallery_unselected_background));
                albumHolder.selectedBadge.setText(null);
            }


            albumHolder.selectBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Toggles the item. Deselecting removes it from the shared list, which
                    // renumbers the badges of items selected after it. Selecting is refused once
                    // 10 items are held, and a toast is shown instead.
                    if (items.get(position).isSelected()) {
                        items.get(position).setSelected(false);
                        MainActivity.selectedItems.remove(items.get(position));
                    } else {
                        if (MainActivity.selectedItems.size() < 10) {
                            items.get(position).setSelected(true);
                            MainActivity.selectedItems.add(items.get(position));
                        } else
                            Toast.makeText(context, "you can select only 10 photos or video",
                                    Toast.LENGTH_SHORT).show();
                    }
                    // Redraws every row, not just this one, because removing an item changes the
                    // badge numbers of all items selected after it.
                    notifyDataSetChanged();
                    // The listener gets the new count, for example 0 after the last item is
                    // deselected.
                    listener.updateEmptyView(MainActivity.selectedItems.size());

                }
            });

            if (isVideo) {
                albumHolder.duration.setVisibility(View.VISIBLE);
                albumHolder.videoIcon.setVisibility(View.VISIBLE);
                // The duration string is read as milliseconds. "125000" becomes 125 s and shows
                // "02:05". Minutes are not capped, so "3725000" shows "62:05". A video whose
                // duration is unknown shows "00:00".
                String durationMs = items.get(position).getDuration();
                // Long.parseLong throws NumberFormatException for a duration string that is not
                // numeric.
                long totalDuration = (durationMs == null ? 0 : Long.parseLong(durationMs)) / 1000;
                long currentMinutes = totalDuration / 60;
                long currentSeconds = totalDuration % 60;

                // The "00" pattern pads to at least two digits, so 7 seconds shows as "07".
                NumberFormat twoDigits = new DecimalFormat("00");

                String totalTime = twoDigits.format(currentMinutes) + ":" + twoDigits.format(currentSeconds);
                albumHolder.duration.setText(totalTime);


            } else {
                albumHolder.videoIcon.setVisibility(View.GONE);
                albumHolder.duration.setVisibility(View.GONE);
            }

            albumHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AdHelper.showInterstitial(context, new AdCallback() {
                        @Override
                        public void onAdClosed() {
                            Log.e("uvss", "nextActivity: dismiss");
                            // The full list, header rows included, is handed to the preview.
                            // Position is the adapter index, so it counts headers too.
                            ImagePreviewActivity.mediaItems = items;
                            Intent intent = new Intent(context, ImagePreviewActivity.class);
                            intent.putExtra("Position", position);
                            intent.putExtra("isVideo", isVideo);
                            context.startActivity(intent);
                        }
                    });
                }
            });

            albumHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {


                    // Returning true consumes the long press, so the normal click listener does
                    // not also fire.
                    listener.onSelectionChanged(position);
                    return true;
                }
            });


        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_header, parent, false);
            return new HeaderHolder(itemView);
        } else {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_recyclerview, parent, false);
            return new PhotoHolder(itemView);
        }
    }

    /**
     * Clears only each item's flag. MainActivity.selectedItems is not changed here, so callers
     * that also need that list emptied must empty it themselves.
     */
    public void clearSelection() {

        for (MediaItem item : items) {
            item.setSelected(false);
        }
        notifyDataSetChanged();
    }

    public static class HeaderHolder extends RecyclerView.ViewHolder {

        public TextView title;

        public HeaderHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tvHeader);
        }
    }

    /**
     * Holds the thumbnail, video icon, duration text, selection badge and select box of a media
     * cell.
     */
    public static class PhotoHolder extends RecyclerView.ViewHolder {

        public ShapeableImageView image;
        public ImageView videoIcon;
        public TextView duration, selectedBadge;
        public LinearLayout selectBox;

        public PhotoHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img_photos);
            videoIcon = itemView.findViewById(R.id.imgVideo);
            duration = itemView.findViewById(R.id.tvDuration);
            selectedBadge = itemView.findViewById(R.id.txtSelected);
            selectBox = itemView.findViewById(R.id.llSelect);
        }
    }
}
