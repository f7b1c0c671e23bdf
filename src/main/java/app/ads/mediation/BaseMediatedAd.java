/*
 * Abstract base for a mediated ad that pairs a MediationPresenter with a GgAdView, both given to
 * the constructor. Subclasses supply render, and the view can also be swapped through its setter.
 */
package app.ads.mediation;

public abstract class BaseMediatedAd {

    public MediationPresenter mediationPresenter;
    public GgAdView<?> ggAdView;


    public BaseMediatedAd(MediationPresenter mMediationPresenter, GgAdView<?> mGGAdView) {
        this.mediationPresenter = mMediationPresenter;
        this.ggAdView = mGGAdView;
    }

    public abstract void render();
    public final MediationPresenter getMediationPresenter() {
        return this.mediationPresenter;
    }

    public final GgAdView<?> getGgAdView() {
        return this.ggAdView;
    }

    public final void setGgAdView(GgAdView<?> ggAdView) {
        this.ggAdView = ggAdView;
    }
}
