package app.ads.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import adserver.AdServer;

import app.ads.R;
import app.ads.orientation.AdManager;
import app.templates.AdActivity;

import com.greedygame.core.models.core.NativeMediatedAsset;
import com.greedygame.core.network.model.responses.Ad;
import com.greedygame.core.network.model.responses.Partner;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class AdScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Serves, loads and shows one ad the way AdManager's users do, and opens its screen. */
    private AdActivity show(String partner, String description) {
        AdServer.serve("u", new Ad("a1", "c1", "s1", new Partner(partner, PartnerType.S2S, "k1"),
                new NativeMediatedAsset("Title", description, "Go", null, null), "https://ads.example/land"));
        AdManager.loadAd("u");
        shadowOf(Looper.getMainLooper()).idle();
        AdManager.show();
        return Robolectric.buildActivity(AdActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    @After
    public void release() {
        AdManager.release();
        AdServer.reset();
    }

    @Test
    public void s2sAdShowsInWindowAndTapTracksAndOpensClick() {
        AdActivity screen = show("gg", "Text");
        assertEquals("Title", ((TextView) screen.findViewById(R.id.gg_title)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.divider).getVisibility());
        screen.findViewById(R.id.gg_container).performClick();
        assertEquals(Collections.singletonList("a1"), AdServer.clicks);
        Intent click = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, click.getAction());
        assertEquals("https://ads.example/land", click.getDataString());
    }

    @Test
    public void dividerOnlyWithDescription() {
        assertEquals(View.GONE, show("gg", "").findViewById(R.id.divider).getVisibility());
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeTakesItsOwnLayout() {
        AdActivity screen = show("gg", "Text");
        assertNull(screen.findViewById(R.id.divider));
        assertEquals("Text", ((TextView) screen.findViewById(R.id.gg_description)).getText().toString());
    }

    @Test
    public void screenFinishesWithoutAdOrWithoutAdViewOnRotation() {
        assertTrue(Robolectric.buildActivity(AdActivity.class).setup().get().isFinishing());
        AdActivity screen = show("admob", "Text");
        assertFalse(screen.isFinishing());
        screen.onConfigurationChanged(new Configuration(screen.getResources().getConfiguration()));
        assertTrue(screen.isFinishing());
    }
}
