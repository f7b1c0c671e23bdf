package mediation.bid;

import com.greedygame.core.network.model.responses.Ad;

/**
 * An ad with its state. The constructor takes a mask of the flags left to their defaults (all
 * false), then a marker, as its callers pass them.
 */
public final class AdContainer {
    private final Ad ad;
    private boolean prepared;
    private boolean shown;
    private boolean impressionTracked;
    private boolean clicked;

    public AdContainer(Ad ad, boolean prepared, boolean shown, boolean impressionTracked,
                       boolean clicked, int defaults, Object marker) {
        this.ad = ad;
        this.prepared = (defaults & 2) == 0 && prepared;
        this.shown = (defaults & 4) == 0 && shown;
        this.impressionTracked = (defaults & 8) == 0 && impressionTracked;
        this.clicked = (defaults & 16) == 0 && clicked;
    }

    public Ad getAd() {
        return ad;
    }

    public void setPrepared(boolean prepared) {
        this.prepared = prepared;
    }
}
