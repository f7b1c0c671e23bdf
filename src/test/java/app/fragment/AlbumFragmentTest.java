/*
 * Robolectric tests that drive the gallery's Albums tab through MainActivity. They cover album
 * cards built from media registered with TestMedia, the new-folder dialog, the favourites entry
 * and an album's own screen. Loading does not finish within a single idle, so the tests poll with
 * await, which idles the main looper between tries. awaitReload waits for the fragment to swap in
 * a new adapter. row lays out a RecyclerView before it fetches a view holder, and tap clicks that
 * row and returns the next activity intent the application recorded.
 */
package app.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import ads.AdHelper;
import app.database.FavouriteDatabase;
import app.gallery.broadcast.BroadcastHelper;
import app.gallery.broadcast.FileAction;
import app.gallery.model.MediaItem;

import com.dorbevio.gallery.R;
import com.dorbevio.gallery.TestMedia;
import com.dorbevio.gallery.activity.AlbumImagesActivity;
import com.dorbevio.gallery.activity.FavouriteImagesActivity;
import com.dorbevio.gallery.activity.ImagePreviewActivity;
import com.dorbevio.gallery.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/** Albums, a new folder, favourites and an album's images, each reached from the launcher's Albums
 * tab by taps. */
@RunWith(RobolectricTestRunner.class)
public class AlbumFragmentTest {
    /**
     * Captured once per test instance, so every timestamp a test creates is measured from the same
     * instant.
     */
    final long now = System.currentTimeMillis();
    MainActivity main;
    AlbumFragment albums;

    @Before
    public void setUp() {
        TestMedia.register();
        AdHelper.interstitialCounter = 0; // inside the interval: the gate lets the screen open
    }

    /**
     * Polls up to 1000 times with 10 ms sleeps, about ten seconds in all, and idles the main
     * looper after each sleep so results posted from other threads get delivered; the final assert
     * fails with "timed out" if done never becomes true.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Tab 2 is Albums. Clicking the tab view and idling lets the pager create the fragment, and
     * the wait ends once its first load has set an adapter.
     */
    void openAlbumsTab() throws InterruptedException {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.tabLayout.getTabAt(2).view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        albums = (AlbumFragment) main.tabAdapter.getItem(2);
        await(() -> albums.adapter != null);
    }

    void awaitReload() throws InterruptedException {
        // Captures the current adapter so that the wait ends only when a reload assigns a
        // different object; a reload that kept the same adapter would time out.
        Object before = albums.adapter;
        await(() -> albums.adapter != before);
    }

    public static View row(RecyclerView list, int position) {
        // An exact 1080 by 1080 measure and layout makes the list bind the rows that fit; for a
        // row outside that square findViewHolderForAdapterPosition returns null and itemView
        // throws.
        int spec = View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY);
        list.measure(spec, spec);
        list.layout(0, 0, 1080, 1080);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /** Taps a row; the gate lets it through, and this returns the activity it starts. */
    static Intent tap(RecyclerView list, int position) {
        // Idling after the click lets any posted navigation run; if nothing was started, the
        // returned intent is null.
        row(list, position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void albumsTabShowsOneCardPerBucketWithNewestCoverAndOpensTheAlbum() throws Exception {
        // 3600_000L is one hour in milliseconds: Trips gets images 48 hours and 1 hour old, and
        // Pets one image 24 hours old.
        TestMedia.image("Trips", "old.png", now - 48 * 3600_000L, 0xff0000);
        File newest = TestMedia.image("Trips", "new.png", now - 3600_000L, 0x00ff00);
        TestMedia.image("Pets", "cat.png", now - 24 * 3600_000L, 0x0000ff);
        File empty = new File(TestMedia.folder("Empty"), "zero.png"); // no bytes: no album
        assertTrue(empty.createNewFile());
        // The zero-byte file is registered with the media store, so the expected count of 2 shows
        // that it is left out rather than never seen.
        TestMedia.scan(empty, now);
        openAlbumsTab();

        // Trips, whose newest image is 1 hour old, is expected first and Pets second, with counts
        // that read "2 Files" and "1 Files".
        assertEquals(2, albums.adapter.getItemCount());
        assertEquals("Trips", text(albums.recyclerView, 0, R.id.tvAlbumName));
        assertEquals("2 Files", text(albums.recyclerView, 0, R.id.tvNoOfImages));
        // The cover is the newest of Trips' two images, not the first one written.
        assertEquals(newest.getAbsolutePath(), albums.adapter.albums.get(0).getCoverPath());
        assertEquals("Pets", text(albums.recyclerView, 1, R.id.tvAlbumName));
        assertEquals("1 Files", text(albums.recyclerView, 1, R.id.tvNoOfImages));

        // The filter view opens a popup window, which the application shadow records.
        albums.filterView.performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        Intent intent = tap(albums.recyclerView, 1);
        assertEquals(AlbumImagesActivity.class.getName(), intent.getComponent().getClassName());
        // The album screen receives the bucket id under "AlbumId" and the display name under
        // "AlbumName".
        assertEquals(albums.adapter.albums.get(1).getBucketId(), intent.getStringExtra("AlbumId"));
        assertEquals("Pets", intent.getStringExtra("AlbumName"));
    }

    @Test
    public void newFolderHoldsTheAssetImageAndShowsAsAnAlbum() throws Exception {
        openAlbumsTab();
        // No media was registered, so the tab starts with no albums.
        assertEquals(0, albums.adapter.getItemCount());

        main.findViewById(R.id.llCreateNewFolder).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText)).setText("Fresh");
        // The positive button creates the folder and leads to the reload that awaitReload waits
        // for.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitReload();

        // The new folder sits at the root of external storage and holds exactly one file, a
        // byte-for-byte copy of the NewImage.png asset.
        File[] files = new File(Environment.getExternalStorageDirectory(), "Fresh").listFiles();
        assertEquals(1, files.length);
        try (InputStream asset = main.getAssets().open("NewImage.png")) {
            assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(files[0].toPath()));
        }
        assertEquals(1, albums.adapter.getItemCount());
        assertEquals("Fresh", text(albums.recyclerView, 0, R.id.tvAlbumName));
    }

    @Test
    public void favouritesEntryListsTheFavouritesAndATapOpensThePreview() throws Exception {
        File image = TestMedia.image("Trips", "fav.png", now, 0xff0000);
        MediaItem item = new MediaItem();
        item.setPath(image.getAbsolutePath());
        item.setName(image.getAbsolutePath());
        // The favourite is stored before launch, so the favourites screen finds it on its first
        // query; open() returns the database, which allows the chained call.
        FavouriteDatabase database = new FavouriteDatabase(RuntimeEnvironment.getApplication()).open();
        database.insertFavourite(item);
        database.close();
        openAlbumsTab();

        main.findViewById(R.id.llFavourite).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FavouriteImagesActivity.class.getName(), intent.getComponent().getClassName());
        // Building the activity from the recorded intent is what actually shows the favourites
        // screen under Robolectric.
        FavouriteImagesActivity favourites = Robolectric.buildActivity(FavouriteImagesActivity.class, intent).setup().get();
        RecyclerView list = favourites.findViewById(R.id.rvPhotoList);
        assertEquals(1, list.getAdapter().getItemCount());

        Intent preview = tap(list, 0);
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview looks up the static ImagePreviewActivity.mediaItems at the "Position" extra,
        // and that entry must be the favourite's path.
        assertEquals(image.getAbsolutePath(), ImagePreviewActivity.mediaItems.get(preview.getIntExtra("Position", -1)).getPath());
    }

    @Test
    public void albumScreenListsTheBucketsMediaNewestFirstAndOpensThePreview() throws Exception {
        TestMedia.image("Trips", "beach.png", now - 3600_000L, 0xff0000);
        // The video is the newest item in Trips, so it should be row 0 and the image row 1.
        TestMedia.video("Trips", "surf.mp4", now, 3000);
        TestMedia.image("Pets", "cat.png", now - 7200_000L, 0x0000ff);
        openAlbumsTab();

        AlbumImagesActivity album = Robolectric.buildActivity(AlbumImagesActivity.class,
                tap(albums.recyclerView, 0)).setup().get();
        assertEquals("Trips", ((TextView) album.findViewById(R.id.toolbar_title1)).getText().toString());
        assertEquals("2 Files", ((TextView) album.findViewById(R.id.tvFiles)).getText().toString());
        RecyclerView list = album.findViewById(R.id.rvPhotoList);

        // Tapping a video still opens ImagePreviewActivity, which is told it is a video by the
        // "isVideo" extra.
        Intent video = tap(list, 0);
        assertEquals(ImagePreviewActivity.class.getName(), video.getComponent().getClassName());
        assertTrue(video.getBooleanExtra("isVideo", false));
        assertTrue(ImagePreviewActivity.mediaItems.get(0).getPath().endsWith("/Trips/surf.mp4"));
        Intent image = tap(list, 1);
        // The position equals the row index here: row 0 maps to mediaItems entry 0 and row 1 to
        // position 1.
        assertEquals(1, image.getIntExtra("Position", -1));
        assertEquals(false, image.getBooleanExtra("isVideo", true));
    }

    @Test
    public void albumsReloadOnAFileActionBroadcast() throws Exception {
        TestMedia.image("Trips", "old.png", now - 3600_000L, 0xff0000);
        openAlbumsTab();
        assertEquals(1, albums.adapter.getItemCount());

        // The new image is written after the first load, so only a reload can show it.
        TestMedia.image("Later", "new.png", now, 0x00ff00);
        // A MOVE_ITEM broadcast with no extra data is enough to make the fragment reload.
        BroadcastHelper.sendAction(main, FileAction.MOVE_ITEM, null);
        awaitReload();
        assertEquals(2, albums.adapter.getItemCount());
        // Later, which holds the newest image, is now expected first.
        assertEquals("Later", text(albums.recyclerView, 0, R.id.tvAlbumName));
    }
}
