/*
 * Tests the memories story opened from the first Explore card. openStory writes the given number
 * of photos, all dated seven days back, and builds ViewMemoriesActivity from the intent that
 * tapping the card started. The tests check how many progress segments there are, automatic
 * advance over fake time, reverse, skip, a paused hold, the share chooser, where "View all"
 * appears, and closing after the last story.
 */
package com.dorbevio.gallery.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import ads.AdHelper;
import app.fragment.ExploreFragmentTest;

import com.dorbevio.gallery.R;
import com.dorbevio.gallery.TestMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Calendar;

/** The memories story opened from the Explore tab, and its share. */
@RunWith(RobolectricTestRunner.class)
public class ViewMemoriesActivityTest {

    @Before
    public void setUp() {
        TestMedia.register();
        AdHelper.interstitialCounter = 0; // inside the interval: the gate lets the screen open
    }

    /** Makes `count` photos of seven days ago, newest at index 0, and opens their story. */
    static ViewMemoriesActivity openStory(int count) throws Exception {
        // Hours count down from 20, so photo0 at 20:00 is the newest and each later photo is an
        // hour earlier on the same day. Each photo gets a different solid colour.
        for (int i = 0; i < count; i++) {
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DAY_OF_YEAR, -7);
            day.set(Calendar.HOUR_OF_DAY, 20 - i);
            TestMedia.image("Camera", "photo" + i + ".png", day.getTimeInMillis(), 0x102030 * (i + 1));
        }
        Intent story = ExploreFragmentTest.tapCard(ExploreFragmentTest.openExplore(), 0);
        return Robolectric.buildActivity(ViewMemoriesActivity.class, story).setup().get();
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
    }

    @Test
    public void storiesAdvanceSkipGoBackPauseAndShare() throws Exception {
        ViewMemoriesActivity story = openStory(6);
        // Six photos give only five progress segments.
        assertEquals(5, ((ViewGroup) story.findViewById(R.id.storiesProgressView)).getChildCount());

        // 3100 ms of looper time moves the story from index 0 to index 1.
        idle(3100);
        assertEquals(1, story.currentIndex);
        story.findViewById(R.id.reverse).performClick();
        assertEquals(0, story.currentIndex);

        View skip = story.findViewById(R.id.skip);
        // Holding down for 6000 ms of looper time must keep the story on index 0.
        touch(skip, MotionEvent.ACTION_DOWN);
        idle(6000);
        Thread.sleep(600); // a hold, not a tap: its release doesn't skip
        touch(skip, MotionEvent.ACTION_UP);
        assertEquals(0, story.currentIndex);

        story.findViewById(R.id.imgShare).performClick();
        // The share is started for a result. Its chooser wraps a SEND intent whose stream is
        // photo0, the shown story, served through the FileProvider authority.
        Intent chooser = shadowOf(story).getNextStartedActivityForResult().intent;
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("com.dorbevio.gallery.fileprovider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/Camera/photo0.png"));
    }

    /** "View all" shows on the fifth story alone; the first stays first; the last one closes the story. */
    @Test
    public void viewAllOnTheFifthAndTheEnds() throws Exception {
        ViewMemoriesActivity story = openStory(5);
        View viewAll = story.findViewById(R.id.rlMemories);

        // Reverse on the first story leaves the index at 0.
        story.findViewById(R.id.reverse).performClick();
        assertEquals(0, story.currentIndex);
        // Three skips reach index 3, and "View all" stays hidden on each of those stories.
        for (int i = 1; i < 4; i++) {
            story.findViewById(R.id.skip).performClick();
            assertEquals(View.GONE, viewAll.getVisibility());
        }
        // The fourth skip reaches the fifth and last story, where "View all" shows. After another
        // 3100 ms the story closes.
        story.findViewById(R.id.skip).performClick();
        assertEquals(View.VISIBLE, viewAll.getVisibility());
        assertFalse(story.isFinishing());
        idle(3100);
        assertTrue(story.isFinishing());
    }

    @Test
    public void aSinglePhotoIsOneStoryWithNoViewAll() throws Exception {
        ViewMemoriesActivity story = openStory(1);

        // A single photo gives one progress segment and no "View all".
        assertEquals(1, ((ViewGroup) story.findViewById(R.id.storiesProgressView)).getChildCount());
        assertEquals(View.GONE, story.findViewById(R.id.rlMemories).getVisibility());
    }
}
