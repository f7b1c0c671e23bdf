/*
 * render builds a fresh EngagementWindow from this ad's presenter and view on every call;
 * S2SPresenter calls it only when an ad view exists.
 */
package app.templates;

import app.ads.mediation.BaseMediatedAd;
import app.ads.mediation.GgAdView;
import app.ads.mediation.MediationPresenter;

import mediation.bid.EngagementWindow;

/**
 * An ad the SDK draws itself, in the engagement window.
 */
public final class S2SMediatedAd extends BaseMediatedAd {
    public S2SMediatedAd(MediationPresenter mediationPresenter, GgAdView<?> ggAdView) {
        super(mediationPresenter, ggAdView);
    }

    @Override
    public void render() {
        new EngagementWindow(getMediationPresenter(), getGgAdView()).setUpContent();
    }
}
