/*
 * Robolectric tests of the Explore tab's memory cards. Images are dated a week, a month, and one
 * or two years back with ago(), the app is launched on tab 3, and the cards are read both from the
 * fragment's albums list and from laid-out card views. tapCard clicks a card's image area and
 * returns the intent MainActivity started. The tests check that the story screen receives the
 * title and the photos of that single day.
 */
package app.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ads.AdHelper;
import app.gallery.model.Album;
import app.gallery.model.MediaItem;

import com.dorbevio.gallery.R;
import com.dorbevio.gallery.TestMedia;
import com.dorbevio.gallery.activity.MainActivity;
import com.dorbevio.gallery.activity.ViewMemoriesActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The launcher's Explore tab, its memory cards and the tap that opens the story. */
@RunWith(RobolectricTestRunner.class)
public class ExploreFragmentTest {
    MainActivity main;

    @Before
    public void setUp() {
        TestMedia.register();
        AdHelper.interstitialCounter = 0; // inside the interval: the gate lets the screen open
    }

    /** A time at hour:minute on the day `amount` `field` units ago. */
    static long ago(int field, int amount, int hour, int minute) {
        // Only hour and minute are set, so seconds and milliseconds keep the current clock's
        // values; for example ago(DAY_OF_YEAR, 7, 23, 55) is 23:55 plus the present seconds, seven
        // days back.
        Calendar c = Calendar.getInstance();
        c.add(field, -amount);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        return c.getTimeInMillis();
    }

    /** Launches the app and taps the Explore tab. */
    public static MainActivity openExplore() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tab 3 is Explore; idling lets the fragment build its cards.
        main.tabLayout.getTabAt(3).view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    static View card(MainActivity main, int position) {
        // The list lives in the fragment's view, which exists only once the tab has been shown.
        RecyclerView list = main.tabAdapter.getItem(3).getView().findViewById(R.id.rvList);
        // Plain ints used as measure specs carry no mode bits, so they mean UNSPECIFIED with those
        // sizes; the layout then fixes the list at 2000 by 1000 and binds the visible cards.
        list.measure(2000, 1000);
        list.layout(0, 0, 2000, 1000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the card at position; returns the intent the tap starts through the gate. */
    public static Intent tapCard(MainActivity main, int position) {
        // The click goes to the rlStatusImage view inside the card rather than to the card itself.
        card(main, position).findViewById(R.id.rlStatusImage).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    List<String> cards() {
        List<String> cards = new ArrayList<>();
        // Each card is summarised as its title and its image count, such as "1 Week Ago 1".
        for (Album album : ((ExploreFragment) main.tabAdapter.getItem(3)).albums) {
            cards.add(album.getTitle() + " " + album.getImages().size());
        }
        return cards;
    }

    @Test
    public void cardsOfPastDaysOpenTheirStory() throws Exception {
        // Each image is dated noon on its day: 7 days, 1 month, 1 year and 2 years back.
        TestMedia.image("Camera", "week.png", ago(Calendar.DAY_OF_YEAR, 7, 12, 0), 0xE53935);
        String month = TestMedia.image("Camera", "month.png", ago(Calendar.MONTH, 1, 12, 0), 0x43A047).getPath();
        TestMedia.image("Camera", "year.png", ago(Calendar.YEAR, 1, 12, 0), 0x1E88E5);
        TestMedia.image("Camera", "twoyears.png", ago(Calendar.YEAR, 2, 12, 0), 0xFDD835);

        main = openExplore();

        // One card per period, nearest first.
        assertEquals(List.of("1 Week Ago 1", "1 Month Ago 1", "1 Year Ago 1", "2 Years Ago 1"), cards());
        assertEquals("1 Month Ago", ((TextView) card(main, 1).findViewById(R.id.txtAgo)).getText().toString());
        Intent story = tapCard(main, 1);
        assertEquals(ViewMemoriesActivity.class.getName(), story.getComponent().getClassName());
        assertEquals("1 Month Ago", story.getStringExtra("Title"));
        // The story receives the day's media as a serializable "PhotoList"; the unchecked cast
        // relies on it being a List of MediaItem.
        MediaItem memory = ((List<MediaItem>) story.getSerializableExtra("PhotoList")).get(0);
        assertEquals(month, memory.getPath());
        assertEquals("64*48", memory.getWidth() + "*" + memory.getHeight()); // for the info sheet
    }

    /** Any hour of the very day counts, newest first; the days either side don't. */
    @Test
    public void aMemoryHoldsOnlyItsOwnDay() throws Exception {
        // 00:05 and 23:55 sit at both ends of the day seven days back, while the images 6 and 8
        // days back fall on the days either side.
        TestMedia.image("Camera", "early.png", ago(Calendar.DAY_OF_YEAR, 7, 0, 5), 0xE53935);
        String late = TestMedia.image("Camera", "late.png", ago(Calendar.DAY_OF_YEAR, 7, 23, 55), 0x43A047).getPath();
        TestMedia.image("Camera", "six.png", ago(Calendar.DAY_OF_YEAR, 6, 12, 0), 0x1E88E5);
        TestMedia.image("Camera", "eight.png", ago(Calendar.DAY_OF_YEAR, 8, 12, 0), 0xFDD835);

        main = openExplore();

        assertEquals(List.of("1 Week Ago 2"), cards());
        // The 23:55 image is expected first, as the card's images run newest first.
        assertEquals(late, ((ExploreFragment) main.tabAdapter.getItem(3)).albums.get(0).getImages().get(0).getPath());
    }
}
