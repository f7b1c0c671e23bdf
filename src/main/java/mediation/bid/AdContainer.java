package mediation.bid;

import com.greedygame.core.network.model.responses.Ad;

/**
 * An ad on its way to the screen. Its callers also pass state flags, a mask of those left to their
 * defaults and a marker, which nothing reads.
 */
public final class AdContainer {
    private final Ad ad;

    public AdContainer(Ad ad, boolean prepared, boolean shown, boolean impressionTracked,
                       boolean clicked, int defaults, Object marker) {
        this.ad = ad;
    }

    public Ad getAd() {
        return ad;
    }
}
