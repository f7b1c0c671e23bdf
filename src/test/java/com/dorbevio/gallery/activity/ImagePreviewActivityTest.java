/*
 * Robolectric tests of ImagePreviewActivity. setUp registers the media provider and writes three
 * 64x48 PNGs, all modified at T: a and b in Camera, c in Pictures. Each test seeds the static
 * ImagePreviewActivity.mediaItems through open(), which builds the activity through the shared
 * controller. The tests then drive it with clicks and synthetic touches and check pager state,
 * FavouriteDatabase rows, media store rows, toasts and started or broadcast intents. idle()
 * advances the main looper's fake clock; waitFor and Thread.sleep cover work that runs in real
 * time.
 */
package com.dorbevio.gallery.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dorbevio.gallery.R;
import com.dorbevio.gallery.TestMedia;
import com.dorbevio.gallery.utils.ZoomLayout;
import com.dorbevio.gallery.utils.ZoomLayoutTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import app.database.FavouriteDatabase;
import app.gallery.broadcast.FileAction;
import app.gallery.model.MediaItem;

@RunWith(RobolectricTestRunner.class)
public class ImagePreviewActivityTest {
    /**
     * A fixed time in epoch ms, so the info sheet's date text can be recomputed exactly in the
     * test.
     */
    static final long T = 1_700_000_000_000L;
    Context context = RuntimeEnvironment.getApplication();
    File a, b, c;

    @Before
    public void setUp() throws Exception {
        TestMedia.register();
        a = TestMedia.image("Camera", "a.png", T, 0xE53935);
        b = TestMedia.image("Camera", "b.png", T, 0x43A047);
        c = TestMedia.image("Pictures", "c.png", T, 0x1E88E5);
    }

    @Test
    public void previewPagesShownItemsTogglesBarPlaysVideoAndZooms() throws Exception {
        // Of the four items given, only a and c should get pages. Position 3 points at c, which
        // becomes page 1 once the header and hidden items are dropped.
        MediaItem hidden = item(b), header = item(a);
        hidden.hidden = true;
        header.setHeader(true);
        ImagePreviewActivity activity = open(3, false, header, item(a), hidden, item(c));
        assertEquals(2, activity.pagerAdapter.getCount());
        assertEquals(1, activity.viewPager.getCurrentItem());
        // After a second with no touch, the test expects the options bar to be hidden.
        idle(1000);
        assertEquals(View.GONE, activity.clOptions.getVisibility());

        ZoomLayout zoom = page(activity).findViewById(R.id.ZoomLayout);
        // A single tap, once 400 ms have passed with no second tap, brings the bar back.
        tap(zoom, SystemClock.uptimeMillis());
        idle(400);
        assertEquals(View.VISIBLE, activity.clOptions.getVisibility());
        long now = SystemClock.uptimeMillis();
        // Two taps 150 ms apart count as a double tap and zoom to the maximum scale. The pair at
        // +1000 ms zooms back to the minimum.
        tap(zoom, now);
        tap(zoom, now + 150);
        idle(500);
        assertEquals(zoom.getMaxScale(), zoom.getScale(), 0.01f);
        tap(zoom, now + 1000);
        tap(zoom, now + 1150);
        idle(500);
        assertEquals(zoom.getMinScale(), zoom.getScale(), 0.01f);
        // Fingers 75 dp apart: past the pager's touch slop before the scale starts.
        ZoomLayoutTest.pinch(activity.viewPager, 75, 120, 180, 240);
        // The pinch must zoom the page, not flip the pager.
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertTrue(zoom.getScale() > zoom.getMinScale());

        // A 5000 ms clip, opened as a video preview.
        File clip = TestMedia.video("Movies", "clip.mp4", T, 5000);
        ImagePreviewActivity video = open(0, true, item(clip));
        page(video).findViewById(R.id.img_play).performClick();
        Intent viewer = shadowOf(video).getNextStartedActivity();
        assertEquals("video/mp4", viewer.getType());
        assertEquals(clip.getPath(), viewer.getData().getPath());
        // With checkActivities(true), Robolectric resolves started intents against registered
        // activities and throws when none matches. The second click therefore finds no player, and
        // the activity shows a toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        page(video).findViewById(R.id.img_play).performClick();
        assertEquals("No app can play this video", ShadowToast.getTextOfLatestToast());

        // With no media list set, the activity must finish straight away.
        ImagePreviewActivity.mediaItems = null;
        assertTrue(Robolectric.buildActivity(ImagePreviewActivity.class).setup().get().isFinishing());
    }

    @Test
    public void favouriteToggleFollowsPage() throws Exception {
        // Favouriting page 0 stores a's path. The icon then follows the shown page: b was never
        // favourited, so page 1 shows the unfavourite icon.
        ImagePreviewActivity activity = open(0, false, item(a), item(b));
        activity.imgFavourite.performClick();
        assertTrue(favourite(a));
        assertIcon(R.drawable.ic_favourite, activity);
        activity.viewPager.setCurrentItem(1, false);
        assertIcon(R.drawable.ic_unfavourite, activity);
        activity.viewPager.setCurrentItem(0, false);
        activity.imgFavourite.performClick();
        assertFalse(favourite(a));
        assertIcon(R.drawable.ic_unfavourite, activity);
    }

    @Test
    public void shareSendsFileProviderUriThroughChooser() throws Exception {
        ImagePreviewActivity activity = open(0, false, item(a));
        activity.findViewById(R.id.imgShare).performClick();
        // The started intent is a chooser; the actual SEND intent sits in its EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.dorbevio.gallery.fileprovider", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
    }

    @Test
    public void deleteRemovesFileFavouriteAndPageAndLastCloses() throws Exception {
        // a is favourited first, so the delete must also clear its favourite. The remaining page
        // is b, which is not a favourite, so the icon shows unfavourite.
        ImagePreviewActivity activity = open(0, false, item(a), item(b));
        activity.imgFavourite.performClick();
        activity.findViewById(R.id.imgDelete).performClick();
        activity.bottomSheetDialog.findViewById(R.id.btnDelete).performClick();
        idle(0);
        assertEquals(0, rows(a));
        assertFalse(favourite(a));
        assertEquals(1, activity.pagerAdapter.getCount());
        assertIcon(R.drawable.ic_unfavourite, activity);
        assertEquals("Deleted successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(sent(FileAction.DELETE_ITEM));

        // Deleting the last remaining page closes the screen.
        activity.findViewById(R.id.imgDelete).performClick();
        activity.bottomSheetDialog.findViewById(R.id.btnDelete).performClick();
        assertTrue(activity.isFinishing());

        // A file the media database does not list goes as well.
        File unlisted = new File(c.getParentFile(), "unlisted.png");
        // After the rename, the media store still lists the old path and has no row for
        // unlisted.png.
        assertTrue(c.renameTo(unlisted));
        ImagePreviewActivity other = open(0, false, item(unlisted));
        other.findViewById(R.id.imgDelete).performClick();
        other.bottomSheetDialog.findViewById(R.id.btnDelete).performClick();
        assertFalse(unlisted.exists());
    }

    @Test
    public void infoSheetShowsDetailsAndHandsFileOn() throws Exception {
        ImagePreviewActivity activity = open(0, false, item(a));
        activity.findViewById(R.id.imgMore).performClick();
        // The sheet's root view, found through one of its fields, lets the following lookups
        // search the whole sheet.
        View sheet = activity.bottomSheetDialog.findViewById(R.id.txtName).getRootView();
        assertEquals("a.png", text(sheet, R.id.txtName));
        assertEquals(new SimpleDateFormat("E, dd MMM yyyy - hh:mm a", Locale.ENGLISH).format(new Date(T)), text(sheet, R.id.txtDateTime));
        // The size shows as the raw byte count plus " B". The ratio shows as width*height from the
        // item's 64 and 48.
        assertEquals(a.length() + " B", text(sheet, R.id.txtSize));
        assertEquals("64*48", text(sheet, R.id.txtRatio));
        assertEquals(a.getPath(), text(sheet, R.id.txtPath));
        sheet.findViewById(R.id.llSetAs).performClick();
        Intent setAs = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertEquals("com.dorbevio.gallery.fileprovider", setAs.getData().getAuthority());

        ImagePreviewActivity video = open(0, true, item(TestMedia.video("Movies", "clip.mp4", T, 5000)));
        video.findViewById(R.id.imgMore).performClick();
        video.bottomSheetDialog.findViewById(R.id.llWhatsAppStatus).performClick();
        // No app is registered for this option yet, so the activity reports that it is missing.
        assertEquals("WhatsApp is not installed", ShadowToast.getTextOfLatestToast());

        // An image paged to from a video: the apps get it as an image, and once.
        install("com.whatsapp", Intent.ACTION_SEND);
        install("com.instagram.android", "com.instagram.share.ADD_TO_STORY");
        video = open(0, true, item(TestMedia.video("Movies", "clip.mp4", T, 5000)), item(a));
        video.viewPager.setCurrentItem(1, false);
        for (int option : new int[]{R.id.llWhatsAppStatus, R.id.llInstagramStory}) {
            video.findViewById(R.id.imgMore).performClick();
            video.bottomSheetDialog.findViewById(option).performClick();
            assertEquals("image/*", shadowOf(video).getNextStartedActivity().getType());
            assertNull(shadowOf(video).getNextStartedActivity());
        }
    }

    static void install(String packageName, String action) {
        ComponentName app = new ComponentName(packageName, packageName + ".Share");
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            filter.addDataType("*/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new AssertionError(e);
        }
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(app, filter);
    }

    @Test
    public void slideshowGoesOnFromShownPageWrapsAndPauses() throws Exception {
        // The slideshow starts from page 1, goes to page 2, then wraps round to page 0.
        ImagePreviewActivity activity = open(1, false, item(a), item(b), item(c));
        activity.findViewById(R.id.imgMore).performClick();
        activity.bottomSheetDialog.findViewById(R.id.llSlideShow).performClick();
        waitFor(() -> activity.viewPager.getCurrentItem() == 2);
        waitFor(() -> activity.viewPager.getCurrentItem() == 0);
        activity.imgPauseSlideshow.performClick();
        // These are real sleeps, like those in waitFor, rather than looper idling. After 1700 ms
        // the page has not moved and the pause button is gone.
        Thread.sleep(1700);
        idle(0);
        assertEquals(0, activity.viewPager.getCurrentItem());
        assertEquals(View.GONE, activity.imgPauseSlideshow.getVisibility());

        // Started twice, it still goes one page a tick; leaving the screen stops it.
        for (int i = 0; i < 2; i++) {
            // The slideshow is started twice, yet after 1700 ms the pager has moved one step only,
            // from page 0 to page 1.
            activity.findViewById(R.id.imgMore).performClick();
            activity.bottomSheetDialog.findViewById(R.id.llSlideShow).performClick();
        }
        Thread.sleep(1700);
        idle(0);
        assertEquals(1, activity.viewPager.getCurrentItem());
        // controller holds the activity from the latest open(), which is this one. After destroy,
        // a further 1700 ms leaves the page at 1.
        controller.destroy();
        Thread.sleep(1700);
        idle(0);
        assertEquals(1, activity.viewPager.getCurrentItem());
    }

    @Test
    public void addToAlbumCopiesToPickedAlbumAndMovesToNewFolder() throws Exception {
        ImagePreviewActivity activity = open(0, false, item(a));
        // The album list fills in the background, so the test waits until it has at least one
        // entry.
        waitFor(() -> !activity.albums.isEmpty());
        // Into its own album, the file stays whole.
        long size = a.length();
        // Child 0 is Camera, a's own album. Copying or moving into it must leave a.png at its
        // original size.
        for (int action : new int[]{R.id.tvCopy, R.id.tvMove}) {
            activity.findViewById(R.id.imgMore).performClick();
            activity.bottomSheetDialog.findViewById(R.id.llImageAddAlbum).performClick();
            idle(0);
            ((RecyclerView) activity.bottomSheetDialog.findViewById(R.id.rvAlbums)).getChildAt(0).performClick();
            activity.bottomSheetDialog.findViewById(action).performClick();
            assertEquals(size, a.length());
        }

        activity.findViewById(R.id.imgMore).performClick();
        activity.bottomSheetDialog.findViewById(R.id.llImageAddAlbum).performClick();
        idle(0);
        RecyclerView albums = activity.bottomSheetDialog.findViewById(R.id.rvAlbums);
        assertEquals("Camera", text(albums.getChildAt(0), R.id.tvAlbumName));
        assertEquals("Pictures", text(albums.getChildAt(1), R.id.tvAlbumName));
        albums.getChildAt(1).performClick();
        activity.bottomSheetDialog.findViewById(R.id.tvCopy).performClick();
        idle(0);
        // A copy keeps the file name, and the original stays in place.
        File copy = new File(c.getParentFile(), "a.png");
        assertTrue(a.exists());
        assertEquals(1, rows(copy));
        assertEquals("Copied successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(sent(FileAction.COPY_ITEM));

        activity.findViewById(R.id.imgMore).performClick();
        activity.bottomSheetDialog.findViewById(R.id.llImageAddAlbum).performClick();
        // The new-folder dialog creates "Trip". A move then takes a out of Camera, and the media
        // store row follows the file to its new path.
        activity.bottomSheetDialog.findViewById(R.id.llNewFolder).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText)).setText("Trip");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        activity.bottomSheetDialog.findViewById(R.id.tvMove).performClick();
        idle(0);
        File moved = new File(TestMedia.folder("Trip"), "a.png");
        assertFalse(a.exists());
        assertEquals(1, rows(moved));
        assertEquals(0, rows(a));
        assertEquals("Moved successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(sent(FileAction.MOVE_ITEM));
    }

    /** An item as the Photos tab fills it from MediaStore. */
    static MediaItem item(File file) {
        // Width and height match the 64x48 PNGs that TestMedia writes. The name is set to the full
        // path.
        MediaItem item = new MediaItem();
        item.setPath(file.getPath());
        item.setName(file.getPath());
        item.setSize(String.valueOf(file.length()));
        item.setWidth("64");
        item.setHeight("48");
        return item;
    }

    /**
     * Static, and replaced by each open(), so a test can destroy the activity it opened last.
     */
    static ActivityController<ImagePreviewActivity> controller;

    static ImagePreviewActivity open(int position, boolean isVideo, MediaItem... items) {
        // Wraps the items in an ArrayList so the static list is modifiable; Arrays.asList on its
        // own is fixed-size.
        ImagePreviewActivity.mediaItems = new ArrayList<>(Arrays.asList(items));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePreviewActivity.class)
                .putExtra("Position", position).putExtra("isVideo", isVideo);
        controller = Robolectric.buildActivity(ImagePreviewActivity.class, intent).setup();
        // Runs the tasks posted during setup, so the pager and first page are ready when the
        // activity is returned.
        idle(0);
        return controller.get();
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * ViewPager lays its pages side by side, so the shown page is the one whose left edge equals
     * the pager's scroll offset. For example, with a 360 px wide pager, the page at left 360 is
     * shown when scrollX is 360.
     */
    static View page(ImagePreviewActivity activity) {
        for (int i = 0; i < activity.viewPager.getChildCount(); i++) {
            View page = activity.viewPager.getChildAt(i);
            if (page.getLeft() == activity.viewPager.getScrollX()) {
                return page;
            }
        }
        throw new AssertionError("no page shown");
    }

    /**
     * A press at (100, 100) with its release 50 ms later. Callers space these taps to produce
     * single or double taps.
     */
    static void tap(View view, long time) {
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 50 times, 100 ms apart (about 5 s), running the main looper after each
        // sleep, then fails if the condition still does not hold.
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            idle(0);
        }
        assertTrue(condition.getAsBoolean());
    }

    static boolean sent(String action) {
        // Matches any broadcast sent so far in the test, not only the latest one.
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().anyMatch(i -> action.equals(i.getAction()));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void assertIcon(int drawable, ImagePreviewActivity activity) {
        // Compares the resource id that the favourite button's drawable was created from.
        assertEquals(drawable, shadowOf(activity.imgFavourite.getDrawable()).getCreatedFromResId());
    }

    boolean favourite(File file) {
        // Opens the database for each check and closes it again, so each read sees the current
        // rows.
        FavouriteDatabase database = new FavouriteDatabase(context).open();
        boolean exists = database.existsByPath(file.getPath());
        database.close();
        return exists;
    }

    int rows(File file) {
        // Counts the media store rows in the external Files collection whose DATA column equals
        // the file's absolute path. A result of 0 means the file is not listed.
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"),
                null, MediaStore.Files.FileColumns.DATA + "=?", new String[]{file.getAbsolutePath()}, null)) {
            return cursor.getCount();
        }
    }
}
