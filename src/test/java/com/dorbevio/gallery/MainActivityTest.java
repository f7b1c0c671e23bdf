/*
 * Robolectric tests of the launcher screen MainActivity and its Photos and Videos grids over media
 * registered with TestMedia. launch() builds the activity and advances the main looper's clock
 * three seconds so that delayed loading has run; grid() switches the pager and returns the
 * matching fragment's RecyclerView. The tests cover grouping under date headers, the sticky
 * header, preview navigation, reloading on a delete broadcast, video durations, closing cursors,
 * receiver counts across tab switches, the selection limit and header wording under a German
 * locale. Selection state is read from static fields of MainActivity.
 */
package com.dorbevio.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorbevio.gallery.activity.ImagePreviewActivity;
import com.dorbevio.gallery.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.fragment.AlbumFragment;
import app.fragment.ExploreFragment;
import app.gallery.broadcast.BroadcastHelper;
import app.gallery.broadcast.FileAction;
import app.gallery.core.view.GridItemDecoration;
import app.gallery.model.MediaItem;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * NOW is read once when the class loads, and DAY is 24 hours in milliseconds; every media
     * timestamp is an offset from NOW.
     */
    static final long NOW = System.currentTimeMillis(), DAY = 86_400_000L;
    MainActivity activity;

    @Before
    public void setUp() {
        TestMedia.register();
    }

    MainActivity launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // idleFor advances the looper's clock as well as running queued tasks, so anything posted
        // with a delay of up to 3 seconds runs.
        idle(3000);
        return activity;
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    RecyclerView grid(int tab) {
        activity.viewPager.setCurrentItem(tab);
        idle(100);
        // Any tab other than 0 returns the Videos grid, so only 0 and 1 make sense here.
        return (tab == 0 ? activity.photoFragment.recyclerView : activity.videoFragment.recyclerView);
    }

    static View row(RecyclerView rv, int position) {
        // Unlike AlbumFragmentTest.row, this does no measure or layout and relies on the idle
        // having laid the grid out; an unbound position gives a null holder.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static List<String> rows(List<MediaItem> items) {
        List<String> out = new ArrayList<>();
        // Header rows become "#" followed by their date and media rows their file name, so
        // expected lists can mix the two.
        for (MediaItem item : items) out.add(item.isHeader() ? "#" + item.getDate() : new File(item.getPath()).getName());
        return out;
    }

    @Test
    public void startShowsFourTabsBannerAndPhotosListsImages() throws Exception {
        TestMedia.image("Camera", "a.png", NOW - 1_000, 0xff0000);
        TestMedia.image("Pictures", "b.png", NOW - 2_000, 0x00ff00);
        launch();
        String[] titles = {"Photos", "Videos", "Albums", "Explore"};
        for (int i = 0; i < 4; i++) assertEquals(titles[i], activity.tabLayout.getTabAt(i).getText().toString());
        // The first launch is expected to create the app-open manager and to clear the isFirstTime
        // flag.
        assertNotNull(((GalleryApp) RuntimeEnvironment.getApplication()).appOpenManager);
        assertFalse(activity.getSharedPreferences("Ads_firstTime", Context.MODE_PRIVATE).getBoolean("isFirstTime", true));
        // subList(1, 3) skips index 0, the header, and leaves the two images newest first.
        assertEquals(List.of("a.png", "b.png"), rows(activity.photoFragment.items).subList(1, 3));
    }

    @Test
    public void photosTabGroupsNewestFirstInFourColumnsAndReloadsOnDelete() throws Exception {
        TestMedia.image("Camera", "old.png", NOW - 3 * DAY, 0xff0000);
        TestMedia.image("Camera", "new.png", NOW - 1_000, 0x00ff00);
        TestMedia.image("Pictures", "mid.png", NOW - 2_000, 0x0000ff);
        TestMedia.video("Movies", "v.mp4", NOW, 1000);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The spinner is checked straight after setup and again after the idle, so it must stay
        // visible until loading ends.
        View spinner = activity.photoFragment.spinKit;
        assertEquals(View.VISIBLE, spinner.getVisibility());
        idle(3000);
        assertEquals(View.GONE, spinner.getVisibility());
        RecyclerView rv = grid(0);
        assertEquals(4, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());
        List<String> rows = rows(activity.photoFragment.items);
        // Expected rows: 0 header, 1 new.png, 2 mid.png, 3 a header for three days back, 4
        // old.png; the video never appears under Photos.
        assertEquals(List.of("new.png", "mid.png"), rows.subList(1, 3));
        assertEquals(List.of("#", "old.png"), List.of(rows.get(3).substring(0, 1), rows.get(4)));
        // The header at position 3 spans all four columns.
        assertEquals(4, ((GridLayoutManager) rv.getLayoutManager()).getSpanSizeLookup().getSpanSize(3));
        GridItemDecoration sticky = (GridItemDecoration) rv.getItemDecorationAt(0);
        // Drawing the grid into a bitmap runs the decoration's draw pass, which fills its sticky
        // header view with the top section's title.
        rv.draw(new Canvas(Bitmap.createBitmap(rv.getWidth(), rv.getHeight(), Bitmap.Config.ARGB_8888)));
        assertEquals("Today", ((TextView) sticky.header).getText().toString());
        row(rv, 2).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        // Position 2 counts the header row, which works because the preview shares the very same
        // list object.
        assertEquals(2, preview.getIntExtra("Position", -1));
        assertSame(activity.photoFragment.items, ImagePreviewActivity.mediaItems);

        File old = new File(activity.photoFragment.items.get(4).getPath());
        old.delete();
        // The deleted file is scanned again so the media store drops it before the broadcast asks
        // for a reload.
        TestMedia.scan(old, 0);
        BroadcastHelper.sendAction(activity, FileAction.DELETE_ITEM, null);
        idle(100);
        assertEquals(List.of("new.png", "mid.png"), rows(activity.photoFragment.items).subList(1, 3));
        // Three items remain: today's header, new.png and mid.png.
        assertEquals(3, activity.photoFragment.items.size());
        activity.photoFragment.loadCameraPhotos();
        // loadCameraPhotos keeps only the Camera folder, so mid.png from Pictures drops out and
        // new.png alone follows the header.
        assertEquals(List.of("new.png"), rows(activity.photoFragment.items).subList(1, activity.photoFragment.items.size()));
    }

    @Test
    public void videosTabShowsDurationAndIcon() throws Exception {
        TestMedia.image("Camera", "p.png", NOW, 0xff0000);
        // 125_000 ms is 125 seconds, which shows as 02:05.
        TestMedia.video("Movies", "clip.mp4", NOW - 1_000, 125_000);
        // No movie header: the scanner finds no duration.
        File broken = new File(TestMedia.folder("Movies"), "broken.mp4");
        Files.write(broken.toPath(), new byte[64]);
        TestMedia.scan(broken, NOW - 2_000);
        launch();
        RecyclerView rv = grid(1);
        // Three rows: one header and two videos; the image p.png stays out of the Videos grid.
        assertEquals(3, rv.getAdapter().getItemCount());
        View cell = row(rv, 1);
        assertEquals("02:05", ((TextView) cell.findViewById(R.id.tvDuration)).getText().toString());
        assertEquals(View.VISIBLE, cell.findViewById(R.id.imgVideo).getVisibility());
        // A video with no readable duration shows 00:00 instead of failing.
        assertEquals("00:00", ((TextView) row(rv, 2).findViewById(R.id.tvDuration)).getText().toString());
    }

    /** The media provider stand-in, keeping each cursor it hands out. */
    public static class CursorKeepingProvider extends device.MediaProvider {
        /**
         * The list is static, so it is shared by every provider instance; the test clears it
         * before each count it makes.
         */
        static final List<Cursor> cursors = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            Cursor cursor = super.query(uri, projection, selection, selectionArgs, sortOrder);
            cursors.add(cursor);
            return cursor;
        }
    }

    @Test
    public void reloadsAndTabSwitchesLeaveNoCursorOpenAndOneHeaderAndReceiverEach() throws Exception {
        // Registering this provider under the "media" authority routes the app's queries through
        // it, so every cursor can be checked afterwards.
        Robolectric.setupContentProvider(CursorKeepingProvider.class, "media");
        TestMedia.image("Camera", "a.png", NOW - 1_000, 0xff0000);
        TestMedia.video("Movies", "v.mp4", NOW, 1000);
        launch();
        AlbumFragment albums = (AlbumFragment) activity.tabAdapter.getItem(2);
        ExploreFragment explore = (ExploreFragment) activity.tabAdapter.getItem(3);
        // Cursors from launch are dropped, so the count below covers only the three explicit
        // loads.
        CursorKeepingProvider.cursors.clear();
        activity.photoFragment.loadPhotos();
        activity.photoFragment.loadCameraPhotos();
        activity.videoFragment.loadVideos();
        assertEquals(3, CursorKeepingProvider.cursors.size());
        // The check runs right after the calls with no idle, so each cursor must be closed by the
        // time its load returns.
        for (Cursor cursor : CursorKeepingProvider.cursors) assertTrue(cursor.isClosed());
        // After repeated loads each grid still has a single item decoration, so a reload adds no
        // second sticky header.
        assertEquals(1, activity.photoFragment.recyclerView.getItemDecorationCount());
        assertEquals(1, activity.videoFragment.recyclerView.getItemDecorationCount());

        // Each tab's view goes and comes back once; Photos' view is gone at the end.
        for (int tab : new int[]{3, 0, 2}) {
            // Passing false turns off the page animation, so the switch completes within the idle.
            activity.viewPager.setCurrentItem(tab, false);
            idle(100);
            if (tab == 3) {
                CursorKeepingProvider.cursors.clear();
                // Reloading Explore while it is shown must close its cursor too.
                explore.loadAlbums();
                assertTrue(CursorKeepingProvider.cursors.get(0).isClosed());
            }
        }
        // Expected counts: none for Photos, whose view ended destroyed, and three apiece for the
        // Videos receiver and the Albums mediaReceiver.
        assertEquals(0, registrations(activity.photoFragment.updateReceiver));
        assertEquals(3, registrations(activity.videoFragment.updateReceiver));
        assertEquals(3, registrations(albums.mediaReceiver));
    }

    static long registrations(BroadcastReceiver receiver) {
        // Matches by identity, so one receiver registered several times is counted several times.
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(wrapper -> wrapper.getBroadcastReceiver() == receiver).count();
    }

    @Test
    public void longPressSelectsInOrderAndCloseClears() throws Exception {
        TestMedia.image("Camera", "a.png", NOW - 1_000, 0xff0000);
        TestMedia.image("Camera", "b.png", NOW - 2_000, 0x00ff00);
        launch();
        RecyclerView rv = grid(0);
        // A long press returns true and enters selection mode but selects nothing, so the bottom
        // options stay hidden until a box is tapped.
        assertTrue(row(rv, 1).performLongClick());
        idle(100);
        assertTrue(MainActivity.selectionMode);
        assertEquals(View.VISIBLE, row(rv, 1).findViewById(R.id.llSelect).getVisibility());
        assertEquals(View.GONE, MainActivity.bottomOptionLayout.getVisibility());
        row(rv, 2).findViewById(R.id.llSelect).performClick();
        idle(100);
        row(rv, 1).findViewById(R.id.llSelect).performClick();
        idle(100);
        // The numbers follow tap order, not position: row 2 was tapped first and shows "1".
        assertEquals("1", ((TextView) row(rv, 2).findViewById(R.id.txtSelected)).getText().toString());
        assertEquals("2", ((TextView) row(rv, 1).findViewById(R.id.txtSelected)).getText().toString());
        assertEquals(View.VISIBLE, MainActivity.bottomOptionLayout.getVisibility());
        assertEquals(View.VISIBLE, MainActivity.closeButton.getVisibility());

        // Close ends selection mode, empties the selection and unmarks the items.
        MainActivity.closeButton.performClick();
        idle(100);
        assertFalse(MainActivity.selectionMode);
        assertTrue(MainActivity.selectedItems.isEmpty());
        assertFalse(activity.photoFragment.items.get(1).isSelected());
        assertEquals(View.GONE, MainActivity.bottomOptionLayout.getVisibility());
        assertEquals(View.GONE, row(rv, 1).findViewById(R.id.llSelect).getVisibility());
    }

    @Test
    public void atMostTenSelectedAndTheEleventhGivesAToast() throws Exception {
        // Eleven images one second apart, so rows 1 to 11 follow a single header at row 0.
        for (int i = 0; i < 11; i++) TestMedia.image("Camera", i + ".png", NOW - 1_000 * (i + 1), 0x808080);
        launch();
        RecyclerView rv = grid(0);
        List<View> boxes = new ArrayList<>();
        for (int i = 1; i <= 11; i++) boxes.add(row(rv, i).findViewById(R.id.llSelect));
        row(rv, 1).performLongClick();
        // The long press selected nothing, so the tenth tap fills the selection and only the
        // eleventh box is refused.
        for (View box : boxes) box.performClick();
        assertEquals(10, MainActivity.selectedItems.size());
        // Item 11, the last one tapped, is the one left unselected.
        assertFalse(activity.photoFragment.items.get(11).isSelected());
        assertEquals("you can select only 10 photos or video", ShadowToast.getTextOfLatestToast());
    }

    @Test
    // German, in a sandbox of its own, so that the app's classes start under it as on a device.
    @Config(qualifiers = "de", instrumentedPackages = "app.gallery.adapter")
    public void headersSayTodayYesterdayOrTheDateInEnglishUnderAnyLocale() throws Exception {
        TestMedia.image("Camera", "t1.png", NOW - 1_000, 0xff0000);
        TestMedia.image("Camera", "t2.png", NOW - 2_000, 0xff0000);
        TestMedia.image("Camera", "y.png", NOW - DAY, 0x00ff00);
        TestMedia.image("Camera", "o.png", 1678017600000L, 0x0000ff); // 5 Mar 2023 12:00 UTC
        launch();
        RecyclerView rv = grid(0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            // Only header rows have a tvHeader view, so null marks a media row.
            TextView header = row(rv, i).findViewById(R.id.tvHeader);
            if (header != null) titles.add(header.getText().toString());
        }
        // The two images from today share one header, and the fixed date prints in English as day,
        // short month and two-digit year.
        assertEquals(List.of("Today", "Yesterday", "05 Mar, 23"), titles);
    }
}
