/*
 * Robolectric tests of the app-open ad manager that GalleryApp holds. Each test launches
 * MainActivity, fakes process foreground starts through ProcessLifecycleOwner and checks what the
 * manager loads and shows. The tests expect the first start to load an ad and a later start to
 * show it. Google ads are filled through the AdRequest.fill switch, and the Greedy fallback is fed
 * by AdServer. Static switches and the lifecycle observer are reset after each test because they
 * outlive it.
 */
package com.dorbevio.gallery.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.dorbevio.gallery.GalleryApp;
import com.dorbevio.gallery.TestMedia;
import com.dorbevio.gallery.activity.MainActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.greedygame.core.network.model.responses.Ad;
import com.greedygame.core.network.model.responses.Partner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ads.AdHelper;
import adserver.AdServer;
import app.ads.mediation.PartnerType;
import app.ads.orientation.AdManager;
import app.templates.AdActivity;

/** The app-open ad at each process start. */
@RunWith(RobolectricTestRunner.class)
public class AppOpenManagerTest {
    AppOpenManager manager;
    MainActivity main;

    @Before
    public void launch() {
        TestMedia.register();
        manager = ((GalleryApp) RuntimeEnvironment.getApplication()).appOpenManager;
        // setup() takes the activity through create, start and resume; the first test then expects
        // it as the manager's current activity.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void reset() {
        // ProcessLifecycleOwner is a process-wide singleton, so without this removal this test's
        // manager would still be an observer during later tests.
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(manager);
        AdManager.release();
        AdServer.reset();
        // These statics outlive the test; fill left true would make Google loads fill in the next
        // test.
        AdRequest.fill = false;
        AppOpenManager.isShowingAd = false;
        AdHelper.greedyNativeId = "";
    }

    /** The process comes to the foreground, as ProcessLifecycleOwner reports it. */
    static void processStart() {
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        // Stopping first moves the state down to CREATED, so the ON_START that follows is a real
        // state change and reaches observers even if the process was already started.
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        // Runs the main-looper tasks that the stub loads and shows post, so their callbacks have
        // fired when this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startShowsTheHeldGoogleAdOnTheCurrentActivityAndLoadsAnotherAfterIt() {
        assertSame(main, manager.currentActivity);
        AdRequest.fill = true;
        // On the first start nothing is held yet, so the expected result is a load, not a show.
        processStart();
        AppOpenAd held = manager.loadedAd;
        assertNotNull(held);
        // On the second start an ad is held, and it is expected to be shown.
        processStart();
        assertTrue(AppOpenManager.isShowingAd);

        // dismiss fires the dismissed callback at once; the idle then lets the stub's posted
        // answer to the replacement load arrive.
        held.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppOpenManager.isShowingAd);
        assertNotNull(manager.loadedAd);
        assertNotSame(held, manager.loadedAd);
    }

    @Test
    public void withoutAGoogleAdTheLoadedGreedyFallbackShows() {
        // Google fill stays off, so its load fails; the manager is expected to fall back to the
        // Greedy unit named here, which AdServer answers with one ad.
        AdHelper.greedyNativeId = "app-open";
        AdServer.serve("app-open", new Ad("ad1", "c1", "s1", new Partner("greedy", PartnerType.S2S, "content1"), null, null));
        processStart();
        assertTrue(manager.isAdLoaded);
        processStart();
        // The Greedy ad is expected to show by starting AdActivity, read from the next started
        // activity's intent.
        assertEquals(AdActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
