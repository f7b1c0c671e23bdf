/*
 * Robolectric tests of BidInitHandler, which asks the AdServer stub for a unit's ads and reports
 * through a ProviderCallback. Each callback is logged as a string in events, so a test compares
 * the whole ordered sequence, with complete expected last whatever the outcome. Answers and
 * timeouts run on the main looper, so tests advance its clock with idleFor. AdServer is static and
 * is reset after each test.
 */
package mediation.bid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import adserver.AdServer;

import app.ads.core.network.api.request.ActiveRequest;
import app.ads.core.network.api.response.Response;
import app.ads.core.provider.callback.ProviderCallback;
import app.ads.core.provider.config.UnitConfig;
import app.ads.mediation.PartnerType;

import com.greedygame.core.AppConfig;
import com.greedygame.core.models.core.BidModel;
import com.greedygame.core.models.core.NativeMediatedAsset;
import com.greedygame.core.network.model.responses.Ad;
import com.greedygame.core.network.model.responses.BidResponse;
import com.greedygame.core.network.model.responses.Partner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BidInitHandlerTest {
    /**
     * The error text expected when the server answers with no content or the body is null.
     */
    private static final String NO_CONTENT = "error Init Failed due to invalid response or no content";
    private final List<String> events = new ArrayList<>();
    private final ProviderCallback callback = new ProviderCallback() {
        @Override
        public void onAd(UnitConfig unitConfig, AdContainer adContainer) {
            events.add("ad " + adContainer.getAd().getAdId());
        }

        @Override
        public void onError(UnitConfig unitConfig, String error) {
            events.add("error " + error);
        }

        @Override
        public void onComplete(UnitConfig unitConfig) {
            events.add("complete");
        }
    };

    /**
     * timeoutSeconds goes into AppConfig. The tests pass 0, except the timeout test, which passes
     * 2 against a 3 s server latency.
     */
    private BidInitHandler request(int timeoutSeconds) {
        BidInitHandler handler = new BidInitHandler(new AppConfig("app", timeoutSeconds), new UnitConfig("u"),
                callback, null);
        handler.startRequest(new ActiveRequest.Builder(new BidModel("app", "u")));
        return handler;
    }

    /**
     * contentId goes into the partner, and icon (a URI string or null) goes into the native asset;
     * the tests vary these to make an ad deliverable or not.
     */
    private static Ad ad(String id, String campaign, String contentId, String icon) {
        return new Ad(id, campaign, "s", new Partner("gg", PartnerType.S2S, contentId),
                new NativeMediatedAsset("T", "D", "C", icon, null), null);
    }

    /**
     * Advances the main looper's clock by millis and runs every task due by then.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @After
    public void reset() {
        AdServer.reset();
    }

    @Test
    public void servedAdIsPreparedIntoCampaignFolderAndDelivered() throws IOException {
        // A 3-byte icon lets the test check the stored copy by its length.
        File icon = new File(RuntimeEnvironment.getApplication().getCacheDir(), "icon.png");
        try (FileOutputStream out = new FileOutputStream(icon)) {
            out.write(new byte[] {1, 2, 3});
        }
        AdServer.serve("u", ad("a1", "c1", "k1", Uri.fromFile(icon).toString()));
        request(0);
        idleFor(0);
        assertEquals(Arrays.asList("ad a1", "complete"), events);
        // The ad's icon is expected to be copied under the storage base path, in a folder named
        // after campaign c1.
        File stored = new File(SDKHelper.Companion.getINSTANCE().getStorageBasePath(), "c1/icon.png");
        assertEquals(3, stored.length());
    }

    @Test
    public void noContentOrEmptyBodyOrEmptyListFailsThenCompletes() {
        // Nothing is served for u, so AdServer.bid gives null, the no-content answer.
        request(0);
        idleFor(0);
        // No idle follows this request, so the events expected after the first pair come from the
        // two direct calls. A null body fails as no content, and an empty list fails with its own
        // error.
        BidInitHandler handler = request(0);
        handler.onRequestSucceeded(null, new Response<>(200, null));
        handler.onRequestSucceeded(null, new Response<>(200, new BidResponse(Collections.emptyList())));
        assertEquals(Arrays.asList(NO_CONTENT, "complete", NO_CONTENT, "complete",
                "error No valid ads where available to serve", "complete"), events);
    }

    @Test
    public void invalidAdsAndAdsWithoutContentIdAreNotDelivered() {
        // Only a3 has an id, a content id and no missing icon. a1 lacks an id, a2 lacks a content
        // id, and a4 points its icon at a file that does not exist.
        AdServer.serve("u", ad(null, "c1", "k1", null), ad("a2", "c2", null, null), ad("a3", "c3", "k3", null),
                ad("a4", "c4", "k4", "file:///missing/icon.png"));
        request(0);
        idleFor(0);
        assertEquals(Arrays.asList("ad a3", "complete"), events);
    }

    @Test
    public void failedRequestIsRetriedThenFailsAndCompletes() {
        // Each answer takes 6 s. No event is expected by 15 s, although the first no-content
        // answer is due at 6 s, so that answer is not reported at once; the error and complete are
        // expected by 20 s.
        AdServer.setLatency(6000);
        request(0);
        idleFor(15000);
        assertTrue(events.isEmpty());
        idleFor(5000);
        assertEquals(Arrays.asList(NO_CONTENT, "complete"), events);
    }

    @Test
    public void timeoutCancelsRequestAndSignalsServer() {
        AdServer.serve("u", ad("a1", "c1", "k1", null));
        AdServer.setLatency(3000);
        // A 2 s timeout against a 3 s answer: the ad is expected never to be delivered, only
        // complete is logged, and the server's first signal carries the timeout reason.
        request(2);
        idleFor(10000);
        assertEquals(Collections.singletonList("complete"), events);
        assertEquals("Request Timed out wrt pub config", AdServer.signals.get(0).getReason());
    }
}
