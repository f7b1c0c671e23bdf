/*
 * Robolectric tests of AdHelper's ad loading across three networks, fb, Google and Greedy; each
 * test sets the fill flags and served ads before a load. They check which network's banner or
 * native ad lands in a layout. They also check that the interstitial gate passes calls straight to
 * the callback until enough have passed since the last dismissal, then shows one ad. Finally they
 * check that each dismissal runs the callback and reloads. The state these tests share is static.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dorbevio.gallery.R;
import com.dorbevio.gallery.TestMedia;
import com.dorbevio.gallery.activity.AlbumImagesActivity;
import com.dorbevio.gallery.activity.MainActivity;
import com.facebook.ads.LoadAdConfig;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.greedygame.core.adview.general.GGAdview;
import com.greedygame.core.network.model.responses.Ad;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import adserver.AdServer;
import app.fragment.AlbumFragment;
import app.fragment.AlbumFragmentTest;

/** The interstitial gate, the load chains and the first-run flag. */
@RunWith(RobolectricTestRunner.class)
public class AdHelperTest {
    /**
     * closed counts callback runs, which happen both when a call is let through and when a shown
     * ad is dismissed.
     */
    int closed;
    final AdCallback callback = () -> closed++;

    /**
     * Runs before and after every test because AdHelper's fields and the networks' fill flags are
     * static; the counter starts at the interval so the next showInterstitial is due to show an
     * ad.
     */
    @Before
    @After
    public void reset() {
        LoadAdConfig.fill = false;
        AdRequest.fill = false;
        AdServer.reset();
        AdHelper.interstitialCounter = AdHelper.interstitialInterval;
        AdHelper.fbInterstitial = null;
        AdHelper.googleInterstitial = null;
        AdHelper.greedyInterstitial = null;
        AdHelper.interstitialShowing = false;
        AdHelper.isFirstTime = false;
        AdHelper.greedyInterstitialId = AdHelper.greedyBannerId = AdHelper.greedyAdViewId = "";
    }

    /**
     * Runs the main-looper tasks queued so far, so posted load results arrive before the asserts.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Makes the Greedy network fill the unit. */
    static String greedyFills(String unitId) {
        // Serves one ad under the unit id; the returned id is assigned to one of AdHelper's Greedy
        // ids so that network fills.
        AdServer.serve(unitId, new Ad("ad-" + unitId, "c1", "s1", null, null, null));
        return unitId;
    }

    static View slot(MainActivity main) {
        return ((RelativeLayout) main.findViewById(R.id.rlBanner)).getChildAt(0);
    }

    @Test
    public void firstStartBeginsOnFbAndTheNextOnGoogle() {
        TestMedia.register();
        // With both networks filling, only the start order decides which banner is shown.
        LoadAdConfig.fill = true;
        AdRequest.fill = true;
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertTrue(slot(first) instanceof com.facebook.ads.AdView);
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertTrue(slot(next) instanceof com.google.android.gms.ads.AdView);
    }

    @Test
    public void firstAlbumCardShowsTheAdLoadedAtStartAndOpensTheAlbumOnDismissal() throws Exception {
        TestMedia.register();
        TestMedia.image("Trips", "a.png", System.currentTimeMillis(), 0xff0000);
        LoadAdConfig.fill = true;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Opens the third tab, the albums, so its fragment loads the registered test album.
        main.tabLayout.getTabAt(2).view.performClick();
        idle();
        AlbumFragment albums = (AlbumFragment) main.tabAdapter.getItem(2);
        AlbumFragmentTest.await(() -> albums.adapter != null);

        // Clicking the first album shows the interstitial loaded at start instead of opening the
        // album at once; dismissing it opens the album, sets the counter to 0 and loads a fresh fb
        // ad.
        AlbumFragmentTest.row(albums.recyclerView, 0).performClick();
        idle();
        assertNull(next(main));
        Object shown = AdHelper.fbInterstitial;
        AdHelper.fbInterstitial.dismiss();
        idle();
        assertEquals(AlbumImagesActivity.class.getName(), next(main).getComponent().getClassName());
        assertEquals(0, AdHelper.interstitialCounter);
        assertNotSame(shown, AdHelper.fbInterstitial);
        assertTrue(AdHelper.fbInterstitial.isAdLoaded());
    }

    static Intent next(AppCompatActivity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void afterADismissalThreeCallsPassAndTheFourthShowsButNotInTheBackground() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        AppCompatActivity activity = controller.get();
        AdRequest.fill = true;
        AdHelper.loadInterstitial(activity, true);
        idle();
        AdHelper.interstitialCounter = 0; // as a dismissal leaves it
        // Each of these three calls returns through the callback at once without showing anything.
        for (int call = 1; call <= 3; call++) {
            AdHelper.showInterstitial(activity, callback);
            assertFalse(AdHelper.interstitialShowing);
        }
        assertEquals(3, closed);
        AdHelper.showInterstitial(activity, callback);
        assertTrue(AdHelper.interstitialShowing);
        assertEquals(3, closed);

        // With the activity paused and stopped, the call runs the callback at once and leaves
        // nothing showing.
        controller.pause().stop();
        AdHelper.showInterstitial(activity, callback);
        assertEquals(4, closed);
        assertFalse(AdHelper.interstitialShowing);
    }

    @Test
    public void gatePrefersFbThenGoogleThenGreedyAndLoadsChainInThatOrder() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AdHelper.isFirstTime = true;
        LoadAdConfig.fill = true;
        AdRequest.fill = true;
        AdHelper.loadInterstitial(activity, true);
        AdHelper.loadGoogleInterstitial(activity, true);
        idle();
        // Both held: fb shows, so Google's ad is not up to be dismissed.
        AdHelper.showInterstitial(activity, callback);
        AdHelper.googleInterstitial.dismiss();
        assertEquals(0, closed);
        // fb closes; its reload fails, so Google's load replaces the held Google ad.
        LoadAdConfig.fill = false;
        InterstitialAd held = AdHelper.googleInterstitial;
        AdHelper.fbInterstitial.dismiss();
        idle();
        assertEquals(1, closed);
        // A new Google ad object shows the chain reloaded Google after fb's reload failed.
        assertNotSame(held, AdHelper.googleInterstitial);

        // fb's ad failed: Google shows; after it closes, fb and Google fail and Greedy loads.
        AdHelper.interstitialCounter = AdHelper.interstitialInterval;
        AdHelper.showInterstitial(activity, callback);
        AdRequest.fill = false;
        AdHelper.greedyInterstitialId = greedyFills("inter");
        AdHelper.googleInterstitial.dismiss();
        idle();
        assertEquals(2, closed);
        // Google's failed reload leaves its field null, and the chain goes on to load Greedy.
        assertNull(AdHelper.googleInterstitial);
        assertTrue(AdHelper.greedyInterstitial.isAdLoaded());

        AdHelper.interstitialCounter = AdHelper.interstitialInterval;
        AdHelper.showInterstitial(activity, callback);
        // Greedy's dismissal runs the callback and resets the counter to 0 like the other
        // networks.
        AdHelper.greedyInterstitial.dismiss();
        assertEquals(3, closed);
        assertEquals(0, AdHelper.interstitialCounter);
    }

    @Test
    public void bannerFailsOverToTheNextNetworkUntilAFallbackFalseLoad() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RelativeLayout layout = new RelativeLayout(activity);
        AdHelper.isFirstTime = true;
        // Only Greedy fills here, so its ad view is what lands in the layout.
        AdHelper.greedyBannerId = greedyFills("banner");
        AdHelper.loadBanner(activity, layout);
        idle();
        assertTrue(layout.getChildAt(0) instanceof GGAdview);

        // Google first; Google and Greedy fail, and the Greedy listener's retry gets fb's banner.
        AdServer.reset();
        AdHelper.isFirstTime = false;
        LoadAdConfig.fill = true;
        AdHelper.loadBanner(activity, layout);
        idle();
        // Exactly one child: the networks that failed leave nothing behind in the layout.
        assertEquals(1, layout.getChildCount());
        assertTrue(layout.getChildAt(0) instanceof com.facebook.ads.AdView);

        // fallback false: fb fails and Google, which would fill, is not tried.
        LoadAdConfig.fill = false;
        AdRequest.fill = true;
        AdHelper.loadFbBanner(activity, layout, false);
        idle();
        assertEquals(0, layout.getChildCount());
    }

    @Test
    public void nativeBannerPutsEachNetworksAdIntoItsLayout() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RelativeLayout google = new RelativeLayout(activity);
        AdRequest.fill = true;
        // Only Google fills, so the layout gets Google's native template with the served ad's
        // headline and action text.
        AdHelper.loadNativeBanner(activity, google);
        idle();
        assertEquals("Test ad", ((TextView) google.findViewById(R.id.ad_headline)).getText().toString());
        assertEquals("Open", ((TextView) google.findViewById(R.id.appinstall_call_to_action)).getText().toString());

        RelativeLayout fb = new RelativeLayout(activity);
        AdHelper.isFirstTime = true;
        LoadAdConfig.fill = true;
        // With fb filling, the ad is wrapped in a NativeAdLayout and the AdChoices container gets
        // one child view.
        AdHelper.loadNativeBanner(activity, fb);
        idle();
        assertTrue(fb.getChildAt(0) instanceof NativeAdLayout);
        assertEquals("Test ad", ((TextView) fb.findViewById(R.id.native_ad_title)).getText().toString());
        assertEquals(1, ((RelativeLayout) fb.findViewById(R.id.ad_choices_container)).getChildCount());

        // fb and Google fail: the Greedy ad view takes the slot.
        RelativeLayout greedy = new RelativeLayout(activity);
        LoadAdConfig.fill = false;
        AdRequest.fill = false;
        AdHelper.greedyAdViewId = greedyFills("native");
        AdHelper.loadNativeBanner(activity, greedy);
        idle();
        assertTrue(greedy.getChildAt(0) instanceof GGAdview);
    }
}
