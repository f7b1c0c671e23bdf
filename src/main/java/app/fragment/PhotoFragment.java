/*
 * Shows images from MediaStore's external image collection as a four-column grid, grouped by the
 * day each was last modified. onActivityCreated calls initViews, which registers updateReceiver
 * for move, copy and delete actions, binds the views, sets up the grid and then calls loadPhotos.
 * Each later broadcast calls loadPhotos again. loadPhotos rebuilds the shared items list from a
 * query, puts a full-width header item before each new day, and attaches a fresh GalleryAdapter
 * and GridItemDecoration. loadCameraPhotos builds the same list for the bucket named Camera, and
 * selection callbacks drive MainActivity's static views.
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

/**
 * Implements MediaClickListener so the fragment itself can be passed as the last GalleryAdapter
 * argument on every load.
 */
public class PhotoFragment extends Fragment implements View.OnClickListener, MediaClickListener {

    /**
     * Assigned in initViews and null until then, which is why loadPhotos checks it before
     * attaching an adapter.
     */
    public RecyclerView recyclerView;
    /**
     * Rebuilt in place by each load and handed to every new GalleryAdapter; header and photo items
     * are interleaved, so adapter positions are not MediaStore row positions.
     */
    public ArrayList<MediaItem> items = new ArrayList<>();
    public View rootView;
    public SpinKitView spinKit; 

    /**
     * Replaced on every load; the span lookup set in initViews reads this field at layout time, so
     * it always asks the current adapter.
     */
    public GalleryAdapter adapter;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only inflates; the child views are looked up later in initViews, which reads this
        // rootView.
        rootView = inflater.inflate(R.layout.fragment_photo, container, false);

        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void loadPhotos() {
        // When getContext() gives null the method returns before clearing, so the previous items stay as
        // they were.
        if (getContext() == null) {
            return;
        }

        // Cleared before querying so that a reload from updateReceiver replaces the previous list
        // instead of appending to it.
        items.clear();
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = new String[]{
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DATE_TAKEN,MediaStore.Images.Media.DATE_MODIFIED,
                MediaStore.Images.Media.DATE_ADDED,MediaStore.Images.Media.HEIGHT,MediaStore.Images.Media.WIDTH,MediaStore.Images.Media.SIZE,
        };
        // Sorted newest first by DATE_MODIFIED; the header logic below relies on this, because all
        // rows of one day then arrive together and get a single header.
        Cursor cur = getContext().getContentResolver().query(uri, projection, null,
                null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");

        // getColumnIndex gives -1 for a column the cursor lacks; every column read here is in the
        // projection.
        int dataColumn = cur.getColumnIndex(MediaStore.Images.Media.DATA);
        int bucketColumn = cur.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
        int dateModIndex = cur.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED);
        int sizeIndex = cur.getColumnIndex(MediaStore.Images.Media.SIZE);
        int heightIndex = cur.getColumnIndex(MediaStore.Images.Media.HEIGHT);
        int widthIndex = cur.getColumnIndex(MediaStore.Images.Media.WIDTH);

        String lastDate = "";

        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM, yy",Locale.ENGLISH);
        // Starts as today's date, so a first row with a null or unparseable DATE_MODIFIED is
        // grouped under today, and any later such row inherits the date of the row before it.
        String currentDate = sdf.format(new Date());
        while (cur.moveToNext()) {
             try {
                if (cur.getString(dateModIndex) != null) {
                     long date = Long.parseLong(cur.getString(dateModIndex));
                    // DATE_MODIFIED is in seconds, while Date takes milliseconds, so a value of
                    // 1000 becomes 1000000.
                    date = date * 1000;
                   currentDate = sdf.format(new Date(date));
                       }
            } catch (Exception e) {
                // A parse failure is only printed; currentDate keeps its previous value and the
                // row is still added.
                e.printStackTrace();
            }

            String path = cur.getString(dataColumn);


            // A header item precedes the first photo of each new date
            if (!(currentDate.length() == 0)) {
                // With Locale.ENGLISH the pattern always yields 10 characters (two-digit day,
                // space, three-letter month, comma, space, two-digit year), so this substring is
                // the whole date; a shorter pattern would throw StringIndexOutOfBoundsException
                // here.
                String date = currentDate.substring(0, 10);

                if (!date.equals(lastDate)) {
                    // The header copies every field of the row that opens the day and differs from
                    // the photo item added below only by its header flag.
                    MediaItem mediaHeader = new MediaItem();
                    mediaHeader.setPath(path);
                    mediaHeader.setName(cur.getString(dataColumn));
                    mediaHeader.setDate(currentDate);
                    mediaHeader.setBucketName(cur.getString(bucketColumn));
                    mediaHeader.setHeader(true);
                    // String.valueOf turns a null SIZE into the text "null" instead of leaving it
                    // null.
                    mediaHeader.setSize(String.valueOf(cur.getString(sizeIndex)));
                    mediaHeader.setDateModified(cur.getString(dateModIndex));
                    mediaHeader.setHeight(cur.getString(heightIndex));
                    mediaHeader.setWidth(cur.getString(widthIndex));
                    items.add(mediaHeader);
                    // The next header is made only when a row's date differs from this one, so the
                    // comparison is with the previous header, not with every earlier day.
                    lastDate = date;
                }
            }

            // Each row gives exactly one photo item, so the list holds one entry per row plus one
            // header per distinct day.
            MediaItem media = new MediaItem();
            media.setPath(path);
            media.setName(cur.getString(dataColumn));
            media.setDate(currentDate);
            media.setBucketName(cur.getString(bucketColumn));
            media.setHeader(false);
            media.setSize(String.valueOf(cur.getString(sizeIndex)));
            media.setDateModified(cur.getString(dateModIndex));
            media.setHeight(cur.getString(heightIndex));
            media.setWidth(cur.getString(widthIndex));
            items.add(media);
        }

        cur.close();
        Log.d("dkjkfk photolist", items.size() + "");
        if (recyclerView != null) {
            // A new adapter is built on every load rather than updating the old one.
            adapter = new GalleryAdapter((AppCompatActivity) getActivity(), items, false, PhotoFragment.this);
            // One sticky header: the previous load's decoration goes with its adapter.
            if (recyclerView.getItemDecorationCount() > 0)
                recyclerView.removeItemDecorationAt(0);
            recyclerView.addItemDecoration(new GridItemDecoration(adapter));
            recyclerView.setAdapter(adapter);

        }
    }
    /**
     * Same grouping as loadPhotos, but only for rows whose bucket name is exactly Camera. It
     * checks neither getContext() nor recyclerView, so it has to run after initViews while the
     * fragment is attached.
     */
    public void loadCameraPhotos() {
        items.clear();

        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        String[] projection = new String[]{
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DATE_TAKEN,
                MediaStore.Images.Media.DATE_MODIFIED,
                MediaStore.Images.Media.HEIGHT,
                MediaStore.Images.Media.WIDTH,
                MediaStore.Images.Media.SIZE
        };

        // The bucket name is a literal in the SQL selection, so only an exact match on the text
        // Camera is returned.
        String selection = MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = 'Camera'";

        Cursor cur = getContext().getContentResolver().query(uri, projection, selection,
                null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");

        // getColumnIndexOrThrow throws IllegalArgumentException for a missing column, while the
        // getColumnIndex calls below give -1 instead.
        int dataColumn = cur.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        int bucketColumn = cur.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
        int dateColumn = cur.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED);
        int sizeIndex = cur.getColumnIndex(MediaStore.Images.Media.SIZE);
        int heightIndex = cur.getColumnIndex(MediaStore.Images.Media.HEIGHT);
        int widthIndex = cur.getColumnIndex(MediaStore.Images.Media.WIDTH);

        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM, yy", Locale.ENGLISH);
        String currentDate = sdf.format(new Date());
        String lastDate = "";

        while (cur.moveToNext()) {
             try {
                if (cur.getString(dateColumn) != null) {
                     long dateMillis = Long.parseLong(cur.getString(dateColumn)) * 1000;
                    currentDate = sdf.format(new Date(dateMillis));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            String path = cur.getString(dataColumn);


            if (!currentDate.isEmpty()) {
                String date = currentDate.substring(0, 10); // assume dd MMM, yy
                if (!date.equals(lastDate)) {
                    MediaItem mediaHeader = new MediaItem();
                    mediaHeader.setPath(path);
                    mediaHeader.setName(cur.getString(dataColumn));
                    mediaHeader.setDate(currentDate);
                    mediaHeader.setBucketName(cur.getString(bucketColumn));
                    mediaHeader.setHeader(true);
                    mediaHeader.setSize(String.valueOf(cur.getString(sizeIndex)));
                    mediaHeader.setDateModified(cur.getString(dateColumn));
                    mediaHeader.setHeight(cur.getString(heightIndex));
                    mediaHeader.setWidth(cur.getString(widthIndex));
                    items.add(mediaHeader);
                    lastDate = date;
                }
            }

            MediaItem media = new MediaItem();
            media.setPath(path);
            media.setName(cur.getString(dataColumn));
            media.setDate(currentDate);
            media.setBucketName(cur.getString(bucketColumn));
            media.setHeader(false);
            media.setSize(String.valueOf(cur.getString(sizeIndex)));
            media.setDateModified(cur.getString(dateColumn));
            media.setHeight(cur.getString(heightIndex));
            media.setWidth(cur.getString(widthIndex));
            items.add(media);
        }
        cur.close();

        // Here the adapter is set before the old decoration is swapped, the reverse of the order
        // in loadPhotos.
        adapter = new GalleryAdapter((AppCompatActivity) getActivity(), items, false, this);
        recyclerView.setAdapter(adapter);
        if (recyclerView.getItemDecorationCount() > 0)
            recyclerView.removeItemDecorationAt(0);
        recyclerView.addItemDecoration(new GridItemDecoration(adapter));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    /**
     * Runs on each view creation and reads rootView, so onCreateView has to have run first; it
     * ends with the first load.
     */
    public final void initViews() {
        // All three actions share updateReceiver, so any one of them causes a full reload.
        BroadcastHelper.register(getActivity(), FileAction.MOVE_ITEM, updateReceiver);
        BroadcastHelper.register(getActivity(), FileAction.COPY_ITEM, updateReceiver);
        BroadcastHelper.register(getActivity(), FileAction.DELETE_ITEM, updateReceiver);

        Log.d("init","init");

        recyclerView = rootView.findViewById(R.id.rvList);
        spinKit = rootView.findViewById(R.id.spin_kit);

        // The spinner shows and the list hides for a fixed 2500 ms. loadPhotos runs synchronously
        // on this thread before the delayed runnable can run, so the delay does not depend on how
        // long the load takes.
        spinKit.setVisibility(View.VISIBLE);
        spinKit.getIndeterminateDrawable();
        recyclerView.setVisibility(View.GONE);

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
                    // A header at position 0 fills a whole row on its own; the photos after it
                    // take one cell each, so four fit on a row.
                    return 4;
                } else {
                    return 1;
                }
            }
        });
        recyclerView.setLayoutManager(grid);
        // Tells RecyclerView that its own size does not change with adapter content, so data
        // changes do not force it to be measured again.
        recyclerView.setHasFixedSize(true);


        // Called last so the layout manager and span lookup are in place before any adapter is
        // attached.
        loadPhotos();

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
        // selectedCount is not read. Any change enters selection mode, and nothing happens when
        // the fragment is detached, since getActivity() is then null and instanceof fails.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).enterSelectionMode();
        }
    }


    /**
     * Initialised with the fragment, so it exists before initViews registers it; onReceive ignores
     * the intent's action and extras.
     */
    public BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadPhotos();
        }
    };
}
