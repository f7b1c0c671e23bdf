package app.templates;

import app.ads.mediation.MediationPresenter;

import com.greedygame.core.network.model.responses.Ad;

import mediation.bid.BaseView;

/**
 * Presents one ad on its screen; the ad draws itself through S2SMediatedAd.
 */
public final class S2SPresenter extends MediationPresenter {
    private final Ad ad;

    public S2SPresenter(BaseView baseView, Ad ad) {
        super(baseView);
        this.ad = ad;
    }

    @Override
    public BaseView getHost() {
        return baseView;
    }

    @Override
    public Ad getAd() {
        return ad;
    }

    @Override
    public void setupViews() {
        // With no ad view there is nothing to draw; the screen stays empty until it is closed.
        if (ggAdView != null) {
            new S2SMediatedAd(this, ggAdView).render();
        }
    }
}
