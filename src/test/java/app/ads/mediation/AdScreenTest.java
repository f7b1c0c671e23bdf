/*
 * Robolectric tests of the full-screen ad screen. Each test serves an ad through AdServer, loads
 * and shows it through AdManager, then builds an AdActivity from the intent that show() started.
 * The checks cover the bound title and pictures, the divider that depends on a description, the
 * separate landscape layout, click tracking with the landing-page intent, and finishing when there
 * is no ad or on a configuration change. AdManager and AdServer are used through static calls that
 * share state, so release() clears both after every test.
 */
package app.ads.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import adserver.AdServer;

import app.ads.R;
import app.ads.orientation.AdManager;
import app.templates.AdActivity;

import com.greedygame.core.models.core.NativeMediatedAsset;
import com.greedygame.core.network.model.responses.Ad;
import com.greedygame.core.network.model.responses.Partner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Collections;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class AdScreenTest {
    /**
     * Robolectric's application for this test: its cache dir receives the generated PNGs and its
     * shadow records each started activity.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Serves, loads and shows an ad with icon and image as AdManager's users do; opens its screen. */
    private AdActivity show(String partner, String description) throws IOException {
        // The icon is 32 pixels wide and the image 64, so shownWidth can tell which file landed in
        // which view; the partner type is always S2S and only the name varies.
        AdServer.serve("u", new Ad("a1", "c1", "s1", new Partner(partner, PartnerType.S2S, "k1"),
                new NativeMediatedAsset("Title", description, "Go", png("icon.png", 32), png("image.png", 64)), "https://ads.example/land"));
        AdManager.loadAd("u");
        // Idling the main looper runs whatever loadAd posted, so the ad is ready before show() is
        // called.
        shadowOf(Looper.getMainLooper()).idle();
        AdManager.show();
        // show() only starts an activity; building AdActivity from that recorded intent and
        // running setup() takes the screen through create, start and resume.
        return Robolectric.buildActivity(AdActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /**
     * Writes a width-by-16 PNG into the cache dir and returns its file URI string, the form the
     * asset fields take.
     */
    private String png(String name, int width) throws IOException {
        File file = new File(app.getCacheDir(), name);
        ImageIO.write(new BufferedImage(width, 16, BufferedImage.TYPE_INT_RGB), "png", file);
        return Uri.fromFile(file).toString();
    }

    /**
     * Reads the width of the bitmap an ImageView shows; a drawable that is not a BitmapDrawable
     * throws ClassCastException.
     */
    private static int shownWidth(AdActivity screen, int id) {
        return ((BitmapDrawable) ((ImageView) screen.findViewById(id)).getDrawable()).getBitmap().getWidth();
    }

    /**
     * Runs after each test so that a served or loaded ad cannot carry over into the next test.
     */
    @After
    public void release() {
        AdManager.release();
        AdServer.reset();
    }

    @Test
    public void s2sAdShowsInWindowAndTapTracksAndOpensClick() throws IOException {
        AdActivity screen = show("gg", "Text");
        assertEquals("Title", ((TextView) screen.findViewById(R.id.gg_title)).getText().toString());
        assertEquals(32, shownWidth(screen, R.id.gg_icon));
        assertEquals(64, shownWidth(screen, R.id.gg_image));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.divider).getVisibility());
        screen.findViewById(R.id.gg_container).performClick();
        assertEquals(Collections.singletonList("a1"), AdServer.clicks);
        // The ad screen's own intent was already consumed in show(), so the next started activity
        // is the one the tap opened.
        Intent click = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, click.getAction());
        assertEquals("https://ads.example/land", click.getDataString());
    }

    @Test
    public void dividerOnlyWithDescription() throws IOException {
        // With an empty description the divider is GONE, where "Text" made it VISIBLE in the test
        // above.
        assertEquals(View.GONE, show("gg", "").findViewById(R.id.divider).getVisibility());
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeTakesItsOwnLayout() throws IOException {
        AdActivity screen = show("gg", "Text");
        // The landscape layout has no divider view at all, so findViewById returns null rather
        // than a hidden view.
        assertNull(screen.findViewById(R.id.divider));
        assertEquals("Text", ((TextView) screen.findViewById(R.id.gg_description)).getText().toString());
    }

    @Test
    public void screenFinishesWithoutAdOrWithoutAdViewOnRotation() throws IOException {
        // Built with no intent and so with no ad, the screen finishes during setup.
        assertTrue(Robolectric.buildActivity(AdActivity.class).setup().get().isFinishing());
        // The name "admob" is matched before the S2S type, as MediationMapperTest checks for
        // "fan", yet the screen still opens.
        AdActivity screen = show("admob", "Text");
        assertFalse(screen.isFinishing());
        // Even a configuration equal to the current one finishes the screen that shows the "admob"
        // ad.
        screen.onConfigurationChanged(new Configuration(screen.getResources().getConfiguration()));
        assertTrue(screen.isFinishing());
    }
}
