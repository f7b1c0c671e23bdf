/*
 * Builds albums of images whose last-modified day is exactly one week, one month, one year or two
 * years before today, and shows them in a horizontal list. onCreateView first sets up the adapter
 * over the albums list, then loadAlbums queries MediaStore once, newest modification first, and
 * hands the cursor to four builders that each rewind it and scan every row. Each builder formats
 * date_modified and its target date as dd-MM-yyyy and keeps the rows whose strings match. It adds
 * its album only when at least one image matched, so albums appear in the order week, month, year,
 * two years with empty ones left out. Each builder notifies the adapter when it finishes.
 */
package app.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.gallery.adapter.ExploreAdapter;
import app.gallery.model.Album;
import app.gallery.model.MediaItem;

import androidx.appcompat.app.AppCompatActivity;

import com.dorbevio.gallery.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ExploreFragment extends Fragment implements View.OnClickListener {

    public View rootView;
    public RecyclerView recyclerView;
    /**
     * Shared with ExploreAdapter; loadAlbums clears and refills this same list rather than
     * replacing it, so the adapter keeps seeing it.
     */
    public ArrayList<Album> albums = new ArrayList<>();
    public ExploreAdapter adapter;

    public ExploreFragment() {
    }

    public void onClick(View view) {
        view.getId();
    }

    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_explore, container, false);
        // setupRecyclerView runs before loadAlbums so the adapter exists when the builders call
        // notifyDataSetChanged.
        setupRecyclerView();
        loadAlbums();
        return rootView;
    }

    public void loadAlbums() {
        // Cleared first so a second load does not append a second set of albums.
        albums.clear();
        // All images on external storage, with no selection, sorted newest modification first, so
        // each album lists its images newest first.
        Cursor query = getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_data", "bucket_display_name", "datetaken", "date_modified", "_size", "width", "height"}, null, null, "date_modified DESC");
        // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing, so a
        // missing required column stops the load before any album is built; _size is looked up
        // with getColumnIndex, which gives -1 instead of throwing.
        query.getColumnIndexOrThrow("_data");
        query.getColumnIndexOrThrow("bucket_display_name");
        query.getColumnIndexOrThrow("date_modified");
        query.getColumnIndex("_size");
        // One cursor serves all four builders because each rewinds it with moveToPosition(-1)
        // before reading; the call order fixes the display order of the albums.
        addWeekAlbum(query);
        addMonthAlbum(query);
        addYearAlbum(query);
        addTwoYearsAlbum(query);
        query.close();
    }

    /**
     * Collects images modified on the single calendar day seven days before today, not anywhere
     * within the last week.
     */
    public void addWeekAlbum(Cursor cursor) {
        int columnIndexOrThrow = cursor.getColumnIndexOrThrow("_data");
        int columnIndexOrThrow2 = cursor.getColumnIndexOrThrow("bucket_display_name");
        int columnIndexOrThrow3 = cursor.getColumnIndexOrThrow("date_modified");
        int columnIndex = cursor.getColumnIndex("_size");
        Calendar instance = Calendar.getInstance();
        instance.setTime(new Date());
        // Calendar.add carries across month and year ends, so seven days back from the 3rd lands
        // near the end of the previous month.
        instance.add(Calendar.DAY_OF_YEAR, -7);
        Date time = instance.getTime();
        Album album = new Album();
        album.setTitle(getString(R.string.weekago));
        List IMItemList = new ArrayList();
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            String str = "";
            // Formats in the default time zone, so the day compared is the local day for both the
            // file time and the target.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
            try {
                // date_modified is in seconds and Date takes milliseconds, hence the factor 1000:
                // a stored 60 becomes 60000 ms. A null or unparsable value leaves str empty, so
                // that row is skipped.
                if (cursor.getString(columnIndexOrThrow3) != null) {
                    str = simpleDateFormat.format(new Date(Long.parseLong(cursor.getString(columnIndexOrThrow3)) * 1000));
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            // keep only images modified on exactly the target day
            if (str.length() != 0 && str.substring(0, 10).equals(simpleDateFormat.format(time))) {
                // The test above compares whole strings: dd-MM-yyyy is exactly ten characters, so
                // substring(0, 10) keeps all of it.
                MediaItem IMItem = new MediaItem();
                IMItem.setPath(cursor.getString(columnIndexOrThrow));
                // The name gets the full path too, not just the file name.
                IMItem.setName(cursor.getString(columnIndexOrThrow));
                IMItem.setDate(str);
                IMItem.setFolder(cursor.getString(columnIndexOrThrow2));
                IMItem.setSelected(false);
                // String.valueOf turns a null size into the text null.
                IMItem.setSize(String.valueOf(cursor.getString(columnIndex)));
                // Width and height are looked up by name on every row rather than once before the
                // loop.
                IMItem.setWidth(cursor.getString(cursor.getColumnIndex("width")));
                IMItem.setHeight(cursor.getString(cursor.getColumnIndex("height")));
                IMItemList.add(IMItem);
            }
        }

        album.setImages(IMItemList);
        // Only a non-empty album is added, so a day with no images produces no entry.
        if (IMItemList.size() > 0) {
            albums.add(album);
        }

        // adapter is already set when called from onCreateView; the check covers calls made before
        // setupRecyclerView.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Same scan as addWeekAlbum, with the target one calendar month back. Calendar clamps the day
     * when the earlier month is shorter, so from the 31st into a 30-day month the target is the
     * 30th.
     */
    public final void addMonthAlbum(Cursor cursor) {
        int columnIndexOrThrow = cursor.getColumnIndexOrThrow("_data");
        int columnIndexOrThrow2 = cursor.getColumnIndexOrThrow("bucket_display_name");
        int columnIndexOrThrow3 = cursor.getColumnIndexOrThrow("date_modified");
        int columnIndex = cursor.getColumnIndex("_size");
        Calendar instance = Calendar.getInstance();
        instance.setTime(new Date());
        instance.add(Calendar.MONTH, -1);
        Date time = instance.getTime();
        Album album = new Album();
        album.setTitle(getString(R.string.onemonthago));
        List IMItemList = new ArrayList();
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            String str = "";
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
            try {
                if (cursor.getString(columnIndexOrThrow3) != null) {
                    str = simpleDateFormat.format(new Date(Long.parseLong(cursor.getString(columnIndexOrThrow3)) * 1000));
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            if (str.length() != 0 && str.substring(0, 10).equals(simpleDateFormat.format(time))) {
                MediaItem IMItem = new MediaItem();
                IMItem.setPath(cursor.getString(columnIndexOrThrow));
                IMItem.setName(cursor.getString(columnIndexOrThrow));
                IMItem.setDate(str);
                IMItem.setFolder(cursor.getString(columnIndexOrThrow2));
                IMItem.setSelected(false);
                IMItem.setSize(String.valueOf(cursor.getString(columnIndex)));
                IMItem.setWidth(cursor.getString(cursor.getColumnIndex("width")));
                IMItem.setHeight(cursor.getString(cursor.getColumnIndex("height")));
                IMItemList.add(IMItem);
            }
        }

        album.setImages(IMItemList);
        if (IMItemList.size() > 0) {
            albums.add(album);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Same scan with the target one year back; from a leap day Calendar clamps to the last day of
     * February.
     */
    public final void addYearAlbum(Cursor cursor) {
        int columnIndexOrThrow = cursor.getColumnIndexOrThrow("_data");
        int columnIndexOrThrow2 = cursor.getColumnIndexOrThrow("bucket_display_name");
        int columnIndexOrThrow3 = cursor.getColumnIndexOrThrow("date_modified");
        int columnIndex = cursor.getColumnIndex("_size");
        Calendar instance = Calendar.getInstance();
        instance.setTime(new Date());
        instance.add(Calendar.YEAR, -1);
        Date time = instance.getTime();
        Album album = new Album();
        album.setTitle(getString(R.string.oneyearago));
        List IMItemList = new ArrayList();
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            String str = "";
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
            try {
                if (cursor.getString(columnIndexOrThrow3) != null) {
                    str = simpleDateFormat.format(new Date(Long.parseLong(cursor.getString(columnIndexOrThrow3)) * 1000));
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            if (str.length() != 0 && str.substring(0, 10).equals(simpleDateFormat.format(time))) {
                MediaItem IMItem = new MediaItem();
                IMItem.setPath(cursor.getString(columnIndexOrThrow));
                IMItem.setName(cursor.getString(columnIndexOrThrow));
                IMItem.setDate(str);
                IMItem.setFolder(cursor.getString(columnIndexOrThrow2));
                IMItem.setSelected(false);
                IMItem.setSize(String.valueOf(cursor.getString(columnIndex)));
                IMItem.setWidth(cursor.getString(cursor.getColumnIndex("width")));
                IMItem.setHeight(cursor.getString(cursor.getColumnIndex("height")));
                IMItemList.add(IMItem);
            }
        }
        album.setImages(IMItemList);
        if (IMItemList.size() > 0) {
            albums.add(album);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Same scan with the target two years back; the four builders differ only in this offset and
     * the title.
     */
    public final void addTwoYearsAlbum(Cursor cursor) {
        int columnIndexOrThrow = cursor.getColumnIndexOrThrow("_data");
        int columnIndexOrThrow2 = cursor.getColumnIndexOrThrow("bucket_display_name");
        int columnIndexOrThrow3 = cursor.getColumnIndexOrThrow("date_modified");
        int columnIndex = cursor.getColumnIndex("_size");
        Calendar instance = Calendar.getInstance();
        instance.setTime(new Date());
        instance.add(Calendar.YEAR, -2);
        Date time = instance.getTime();
        Album album = new Album();
        album.setTitle(getString(R.string.twoyearago));
        List IMItemList = new ArrayList();
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            String str = "";
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
            try {
                if (cursor.getString(columnIndexOrThrow3) != null) {
                    str = simpleDateFormat.format(new Date(Long.parseLong(cursor.getString(columnIndexOrThrow3)) * 1000));
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            if (str.length() != 0 && str.substring(0, 10).equals(simpleDateFormat.format(time))) {
                MediaItem IMItem = new MediaItem();
                IMItem.setPath(cursor.getString(columnIndexOrThrow));
                IMItem.setName(cursor.getString(columnIndexOrThrow));
                IMItem.setDate(str);
                IMItem.setFolder(cursor.getString(columnIndexOrThrow2));
                IMItem.setSelected(false);
                IMItem.setSize(String.valueOf(cursor.getString(columnIndex)));
                IMItem.setWidth(cursor.getString(cursor.getColumnIndex("width")));
                IMItem.setHeight(cursor.getString(cursor.getColumnIndex("height")));
                IMItemList.add(IMItem);
            }
        }
        album.setImages(IMItemList);
        if (IMItemList.size() > 0) {
            albums.add(album);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public final void setupRecyclerView() {
        recyclerView = rootView.findViewById(R.id.rvList);
        // Horizontal list, so albums sit side by side in the order they were added.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        // The adapter holds the same albums list that loadAlbums clears and fills. onCreateView sets
        // the adapter up first, so the later fill reaches the list shown.
        adapter = new ExploreAdapter((AppCompatActivity) getActivity(), albums);
        recyclerView.setAdapter(adapter);
    }
}
