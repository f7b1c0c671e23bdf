/*
 * Lists MediaStore's external videos in a four-column grid grouped by modification day, inflating
 * the same fragment_photo layout as PhotoFragment. onActivityCreated calls initViews, which
 * registers updateReceiver for move, copy and delete actions, sets up the grid and calls
 * loadVideos; each later broadcast reloads. loadVideos rebuilds the items list with a header
 * before each new day and replaces the adapter and decoration, passing true where PhotoFragment
 * passes false. Selection callbacks drive MainActivity's static bottom options, close button and
 * selection mode.
 */
package app.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.dorbevio.gallery.R;
import com.dorbevio.gallery.activity.MainActivity;

import app.gallery.adapter.GalleryAdapter;
import app.gallery.broadcast.BroadcastHelper;
import app.gallery.broadcast.FileAction;
import app.gallery.core.view.GridItemDecoration;
import app.gallery.listener.MediaClickListener;
import app.gallery.model.MediaItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class VideoFragment extends Fragment implements View.OnClickListener, MediaClickListener {


    /**
     * Assigned in initViews and null until then, which is why loadVideos checks it before
     * attaching an adapter.
     */
    public RecyclerView recyclerView;
    /**
     * Rebuilt in place by each load; video items also carry file path, duration and resolution.
     */
    public ArrayList<MediaItem> items = new ArrayList<>();
    public View rootView;
    public SpinKitView spinKit;

    public GalleryAdapter adapter;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses the photo layout; initViews expects it to contain rvList and spin_kit.
        rootView = inflater.inflate(R.layout.fragment_photo, container, false);

        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Returns without touching items when detached; otherwise groups as PhotoFragment.loadPhotos
     * does but stores more fields per video.
     */
    public void loadVideos() {
        if (getContext() == null) {
            return;
        }
        items.clear();
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projection = new String[]{

                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DATE_TAKEN,
                MediaStore.Video.Media.DATE_MODIFIED,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.RESOLUTION,
                MediaStore.Video.Media.HEIGHT,
                MediaStore.Video.Media.WIDTH,
                MediaStore.Video.Media.DURATION,
        };
        // Newest first by DATE_MODIFIED, so the rows of one day arrive together and get a single
        // header.
        Cursor cursor = getContext().getContentResolver().query(uri, projection, null,
                null, MediaStore.Video.Media.DATE_MODIFIED + " DESC");
        // getColumnIndexOrThrow throws IllegalArgumentException if any projected column is
        // missing, so the whole load fails instead of reading index -1.
        int displayName = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME);
        int bucketName = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
        int sizeindex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE);
        int pathindex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        int datemodifed = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED);
        int resolution = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.RESOLUTION);
        int duration = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);
        int height = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.HEIGHT);
        int width = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.WIDTH);

        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM, yy", Locale.ENGLISH);
        // Starts as today's date, so a first row with a null or unparseable DATE_MODIFIED falls
        // under today, and later such rows inherit the previous row's date.
        String dated = sdf.format(new Date());

        String lastDate = "";
        while (cursor.moveToNext()) {

            try {
                if (cursor.getString(datemodifed) != null) {
                    long date = Long.parseLong(cursor.getString(datemodifed));
                    // Seconds to milliseconds: a value of 1000 becomes 1000000.
                    date = date * 1000;
                   dated = sdf.format(new Date(date));
                }
            } catch (Exception e) {
                // A parse failure is only printed; dated keeps its previous value and the row is
                // still added.
                e.printStackTrace();
            }
            // A header item precedes the first video of each new date
            if ((dated.length() != 0) && !dated.equals(lastDate)) {


                // The whole formatted string is compared, which matches PhotoFragment's substring
                // key because the pattern always gives 10 characters. The header copies the row
                // that opens the day, differing only by its header flag.
                MediaItem header = new MediaItem();
                header.setPath(cursor.getString(pathindex));
                header.setFilePath(cursor.getString(pathindex));
                header.setName(cursor.getString(displayName));
                header.setDate(dated);
                header.setSize(cursor.getString(sizeindex));
                // TextUtils.isEmpty counts null and "" alike, so such rows leave the bucket name
                // at whatever MediaItem starts with.
                if (!TextUtils.isEmpty(cursor.getString(bucketName))) {
                    header.setBucketName(cursor.getString(bucketName));
                }
                header.setHeader(true);
                header.setDuration(cursor.getString(duration));
                header.setResolution(cursor.getString(resolution));
                header.setDateModified(cursor.getString(datemodifed));
                header.setHeight(cursor.getString(height));
                header.setWidth(cursor.getString(width));

                items.add(header);

                // Later rows of the same day now match lastDate and get no header.
                lastDate = dated;
            }

            // Each row gives exactly one video item, plus one header per distinct day.
            MediaItem item = new MediaItem();
            item.setPath(cursor.getString(pathindex));
            item.setFilePath(cursor.getString(pathindex));
            item.setName(cursor.getString(displayName));

            item.setSize(cursor.getString(sizeindex));
            item.setDate(dated);
            item.setDateModified(cursor.getString(datemodifed));
            if (!TextUtils.isEmpty(cursor.getString(bucketName))) {
                item.setBucketName(cursor.getString(bucketName));
            }
            item.setHeader(false);
            item.setDuration(cursor.getString(duration));
            item.setResolution(cursor.getString(resolution));
            item.setHeight(cursor.getString(height));
            item.setWidth(cursor.getString(width));

            items.add(item);

            Log.e("resoluation", item.getResolution() + "");
            Log.e("duration", item.getDuration() + "");


        }
        cursor.close();


        if (recyclerView != null) {
            // A new adapter is built on every load with the same items list.
            adapter = new GalleryAdapter((AppCompatActivity) getActivity(), items, true, this);

            recyclerView.setAdapter(adapter);
            // One sticky header: the previous load's decoration goes with its adapter.
            if (recyclerView.getItemDecorationCount() > 0)
                recyclerView.removeItemDecorationAt(0);
            recyclerView.addItemDecoration(new GridItemDecoration(adapter));
            adapter.notifyDataSetChanged();

        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();

    }

    /**
     * Runs on each view creation and reads rootView, so onCreateView has to have run first;
     * loadVideos is called last, after the layout manager is set.
     */
    public final void initViews() {
        BroadcastHelper.register(getActivity(), FileAction.MOVE_ITEM, updateReceiver);
        BroadcastHelper.register(getActivity(), FileAction.COPY_ITEM, updateReceiver);
        BroadcastHelper.register(getActivity(), FileAction.DELETE_ITEM, updateReceiver);

        recyclerView = rootView.findViewById(R.id.rvList);
        spinKit = rootView.findViewById(R.id.spin_kit);
        spinKit.setVisibility(View.VISIBLE);
        spinKit.getIndeterminateDrawable();
        recyclerView.setVisibility(View.GONE);
        // The spinner hides after a fixed 2500 ms, while loadVideos has already run synchronously
        // on this thread.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                spinKit.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        }, 2500);
        GridLayoutManager grid = new GridLayoutManager(getContext(), 4);
        grid.setOrientation(RecyclerView.VERTICAL);
        grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Header rows (view type 0) span the whole grid width
                if (adapter.getItemViewType(position) == 0) {
                    // A header fills a row alone; the videos after it take one cell each, four per
                    // row.
                    return 4;
                } else {
                    return 1;
                }
            }
        });
        recyclerView.setLayoutManager(grid);
        recyclerView.setHasFixedSize(true);

        loadVideos();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // initViews registers again when the view comes back.
        getActivity().unregisterReceiver(updateReceiver);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void updateEmptyView(int visibility) {
        // The visibility argument is not read; only whether MainActivity.selectedItems is empty
        // decides if the bottom options and close button show.
        if (MainActivity.selectedItems.size() > 0) {
            MainActivity.bottomOptionLayout.setVisibility(View.VISIBLE);
            MainActivity.closeButton.setVisibility(View.VISIBLE);
        } else {
            MainActivity.bottomOptionLayout.setVisibility(View.GONE);
            MainActivity.closeButton.setVisibility(View.GONE);
        }
    }
    @Override
    public void onSelectionChanged(int selectedCount) {
            // selectedCount is not read; when detached, getActivity() is null, instanceof fails
            // and nothing happens.
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).enterSelectionMode();
            }
    }

    /**
     * Exists from construction, before initViews registers it; every matching broadcast reloads
     * the whole list, whatever its extras.
     */
    public BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadVideos();
        }
    };



}
