/*
 * Robolectric tests of AdManager's load, show and release cycle, through one AdListener2 that
 * records each callback as a string. A served S2S ad must load, start AdActivity on show, and
 * report loaded, opened and closed in that order as the ad screen finishes. An empty unit id, an
 * unserved unit and a show with nothing loaded must each report a failure instead. After each
 * test, release drops the listener and the server's ads are cleared.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import adserver.AdServer;

import app.ads.mediation.PartnerType;
import app.ads.orientation.AdListener2;
import app.ads.orientation.AdManager;
import app.ads.status.AdError2;
import app.templates.AdActivity;

import com.greedygame.core.models.core.NativeMediatedAsset;
import com.greedygame.core.network.model.responses.Ad;
import com.greedygame.core.network.model.responses.Partner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    /**
     * Each callback appends one string, so the asserts check both which events came and their
     * order.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void listen() {
        AdManager.addListener(new AdListener2() {
            @Override
            public void onAdLoadFailed(AdError2 error) {
                events.add("failed " + error);
            }

            @Override
            public void onAdLoaded() {
                events.add("loaded");
            }

            @Override
            public void onAdOpened() {
                events.add("opened");
            }

            @Override
            public void onAdClosed() {
                events.add("closed");
            }

            @Override
            public void onAdShowFailed() {
                events.add("show failed");
            }
        });
    }

    @After
    public void release() {
        AdManager.release();
        AdServer.reset();
    }

    @Test
    public void loadsAndShowsAdFromServer() {
        // S2S is the only partner type AdViewProviderFactory returns a view provider for; the null
        // icon and image leave the ad without either.
        AdServer.serve("open", new Ad("a1", "c1", "s1", new Partner("gg", PartnerType.S2S, "k1"),
                new NativeMediatedAsset("Title", "Text", "Go", null, null), null));
        AdManager.loadAd("open");
        // Idles the main looper so the queued load result arrives before show.
        shadowOf(Looper.getMainLooper()).idle();
        AdManager.show();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(AdActivity.class.getName(), intent.getComponent().getClassName());
        // Building the screen from the started intent runs it under Robolectric; finishing and
        // destroying it is what produces the closed event.
        ActivityController<AdActivity> screen = Robolectric.buildActivity(AdActivity.class, intent).setup();
        screen.get().finish();
        screen.pause().stop().destroy();
        assertEquals(Arrays.asList("loaded", "opened", "closed"), events);
    }

    @Test
    public void failuresReachListenersAndReleaseDropsThem() {
        // The empty unit id reports EMPTY_UNIT_ID, and the unserved unit reports NO_FILL once the
        // looper idles.
        AdManager.loadAd("");
        AdManager.loadAd("unserved");
        shadowOf(Looper.getMainLooper()).idle();
        AdManager.show();
        // After release the listener is gone, so the last empty-id load adds no event.
        AdManager.release();
        AdManager.loadAd("");
        assertEquals(Arrays.asList("failed EMPTY_UNIT_ID", "failed NO_FILL", "show failed"), events);
    }
}
