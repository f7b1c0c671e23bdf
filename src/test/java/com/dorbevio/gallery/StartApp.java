/*
 * Runs the app under Robolectric and reports what it shows. It scans six sample media files (five
 * images and one video) into the media provider and launches MainActivity. It then walks every
 * pager tab, printing the tab title, the photo or video tab's list items and every visible text,
 * and saves a PNG of the whole window for each tab. settle() must follow the launch and each page
 * change so that delayed and background work has finished before anything is read or drawn.
 * Finally it returns to the first tab and saves target/start.png.
 */
package com.dorbevio.gallery;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dorbevio.gallery.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.fragment.PhotoFragment;
import app.fragment.VideoFragment;
import app.gallery.model.MediaItem;

/**
 * Starts the app with Robolectric as its host (not a test: run it with
 * mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false): sample media under external
 * storage, the launcher, what each tab lists, and screenshots target/start-TAB.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        TestMedia.register();
        // day is one day in ms; the ages range from one minute to 400 days, so the lists hold
        // items from several different dates.
        long now = System.currentTimeMillis(), day = 86_400_000L;
        TestMedia.image("Camera", "IMG_001.png", now - 60_000, 0xE53935);
        TestMedia.image("Camera", "IMG_002.png", now - 120_000, 0x43A047);
        TestMedia.image("Camera", "IMG_003.png", now - day, 0x1E88E5);
        TestMedia.image("Download", "poster.png", now - 7 * day, 0xFDD835);
        TestMedia.image("Pictures", "beach.png", now - 400 * day, 0x8E24AA);
        // Modified an hour ago (3_600_000 ms), with a duration of 125_000 ms, which is 2 min 5 s.
        TestMedia.video("Movies", "clip.mp4", now - 3_600_000, 125_000);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        for (int i = 0; i < activity.tabAdapter.getCount(); i++) {
            activity.viewPager.setCurrentItem(i);
            settle();
            String title = String.valueOf(activity.tabAdapter.getPageTitle(i));
            Fragment tab = activity.tabAdapter.getItem(i);
            System.out.println("== Tab " + (i + 1) + ": " + title);
            if (tab instanceof PhotoFragment || tab instanceof VideoFragment) {
                // Both fragment types expose a public items list. Header rows print their date in
                // brackets, and other rows print their path plus the duration when there is one.
                List<MediaItem> items = tab instanceof PhotoFragment ? ((PhotoFragment) tab).items : ((VideoFragment) tab).items;
                for (MediaItem item : items) {
                    System.out.println(item.isHeader() ? "  [" + item.getDate() + "]"
                            : "    " + item.getPath() + (item.getDuration() != null ? "  " + item.getDuration() + " ms" : ""));
                }
            }
            List<String> texts = new ArrayList<>();
            texts(tab.getView(), texts);
            System.out.println("  shown: " + String.join(" | ", texts));
            // The file name comes from the lowercased title, so a title "Photos" would give
            // target/start-photos.png.
            screenshot(activity.getWindow().getDecorView(), new File("target/start-" + title.toLowerCase() + ".png"));
        }
        activity.viewPager.setCurrentItem(0);
        settle();
        screenshot(activity.getWindow().getDecorView(), new File("target/start.png"));
    }

    /** The spinner's 2.5 s, then Glide's background loads. */
    static void settle() throws InterruptedException {
        // idleFor only moves the main looper's fake clock. Background threads run in real time, so
        // the ten 100 ms sleeps give them about a second of wall time, and each idle() runs
        // whatever they posted back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Depth-first walk that collects the non-empty text of visible TextViews in layout order. A
     * non-visible ViewGroup is skipped together with its whole subtree.
     */
    static void texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    static void screenshot(View view, File file) throws Exception {
        // The bitmap takes the view's laid-out size, so the view must already be measured and laid
        // out.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Creates target/ before the stream opens. PNG is lossless, so the quality argument of 100
        // has no effect.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  screenshot " + file.getAbsolutePath());
    }
}
