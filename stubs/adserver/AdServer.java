// Stand-in for the Greedy ad server. It answers a unit's bid with the ads a test gave it for that
// unit (at most the count asked for), else with no content; it records the clicks and signals it
// is sent. Answers come after the set latency.
package adserver;

import com.greedygame.core.models.core.BidModel;
import com.greedygame.core.network.model.responses.Ad;
import com.greedygame.core.network.model.responses.BidResponse;
import com.greedygame.core.signals.AdInvalidSignal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AdServer {
    private static final Map<String, List<Ad>> ADS = new HashMap<>();
    public static final List<String> clicks = new ArrayList<>();
    public static final List<AdInvalidSignal> signals = new ArrayList<>();
    private static long latency;

    private AdServer() {
    }

    public static void serve(String unitId, Ad... ads) {
        ADS.put(unitId, new ArrayList<>(Arrays.asList(ads)));
    }

    public static void setLatency(long millis) {
        latency = millis;
    }

    public static void reset() {
        ADS.clear();
        clicks.clear();
        signals.clear();
        latency = 0;
    }

    public static long getLatency() {
        return latency;
    }

    public static boolean hasAds(String unitId) {
        List<Ad> ads = ADS.get(unitId);
        return ads != null && !ads.isEmpty();
    }

    /** Null is the 204 answer: nothing to serve for the unit. */
    public static BidResponse bid(BidModel body) {
        if (!hasAds(body.getUnitId())) {
            return null;
        }
        List<Ad> ads = ADS.get(body.getUnitId());
        int count = body.getCount() > 0 ? Math.min(body.getCount(), ads.size()) : ads.size();
        return new BidResponse(new ArrayList<>(ads.subList(0, count)));
    }

    public static void trackClick(String adId) {
        clicks.add(adId);
    }

    public static void signal(AdInvalidSignal signal) {
        signals.add(signal);
    }
}
