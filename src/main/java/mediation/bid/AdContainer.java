package mediation.bid;

import com.greedygame.core.network.model.responses.Ad;

/**
 * An ad on its way to the screen.
 */
public final class AdContainer {
    private final Ad ad;

    public AdContainer(Ad ad) {
        this.ad = ad;
    }

    public Ad getAd() {
        return ad;
    }
}
