/*
 * Base presenter for a mediated ad screen. On creation it resolves a GgAdView for the current ad
 * through the shared AdViewProviderFactory, then lays out the host's container and sends clicks on
 * it to onAdAction. Subclasses provide the host and setupViews, and onViewAttached is an optional
 * hook. A missing ad finishes the host, and a configuration change rebuilds the container only
 * while a view is held.
 */
package app.ads.mediation;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import app.ads.R;
import app.ads.presenter.BasePresenter;

import com.greedygame.core.network.model.responses.Ad;
import com.greedygame.core.uii.GGParentViewGroup;

import mediation.bid.AdViewProviderFactory;
import mediation.bid.BaseView;

public abstract class MediationPresenter extends BasePresenter {


    public final BaseView baseView;
    public GgAdView<?> ggAdView;
    public final AdViewProviderFactory viewProvider = AdViewProviderFactory.Companion.getInstance();

    @Override
    public abstract BaseView getHost();

    public MediationPresenter(BaseView baseView) {
        super(baseView);
        this.baseView = baseView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Ad ad = getAd();

        if (ad != null) {
            final GgAdViewProvider provider = viewProvider.getProvider(ad);

            // A null provider leaves the view null, so a later configuration change finishes the
            // host instead of rebuilding it.
            setGgAdView(provider != null ? provider.getAdView() : null);
        } else {
            getHost().finish();
        }

        // Runs in both branches, including right after finish was requested for a missing ad.
        attachContainer();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (ggAdView != null) {
            attachContainer();
        } else {
            getHost().finish();
        }
    }

    public void onViewAttached(View view) {
    }

    public abstract void setupViews();

    /**
     * setupViews must build the layout before gg_container is looked up. The same view is then
     * fetched twice, once for the hook and once as a GGParentViewGroup.
     */
    public final void attachContainer() {
        setupViews();

        final View v = getHost().getActivity().findViewById(R.id.gg_container);
        onViewAttached(v);

        final GGParentViewGroup viewGroup = getHost().getActivity().findViewById(R.id.gg_container);

        // With no container, no click listener is set; a click on the container always passes
        // true.
        if (viewGroup != null) {
            viewGroup.setOnClickListener(clickedView ->
                    MediationPresenter.this.onAdAction(true));
        }
    }

    /**
     * The clicked flag is not read here. The click is tracked before the click action runs, and
     * the ad is fetched again for the action.
     */
    public void onAdAction(boolean clicked) {
        Ad ad = getAd();
        if (ad != null) {
            ad.trackClick();
        }

        Ad currentAd = getAd();
        if (currentAd != null) {
            currentAd.handleClickAction();
        }
    }

    public final GgAdView<?> getGgAdView() {
        return this.ggAdView;
    }

    public final void setGgAdView(GgAdView<?> ggAdView) {
        this.ggAdView = ggAdView;
    }


}
