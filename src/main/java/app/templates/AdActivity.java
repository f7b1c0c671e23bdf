/*
 * Sits between the loader and the presenter. On create it takes the loader's showingAd, which may
 * be null. On destroy it reports the close only if the open was reported, so each onAdClosed pairs
 * with one onAdOpened.
 */
package app.templates;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;

import app.ads.loader.AdLoader;
import app.ads.loader.AdLoaderFactory;

import mediation.bid.AdContainer;
import mediation.bid.BaseView;

/**
 * The ad screen: it shows the ad the loader hands it through an S2SPresenter, and tells the loader
 * when it opens and closes.
 */
public class AdActivity extends Activity implements BaseView {
    /**
     * Taken at construction from the shared factory, so it is the same loader whose show started
     * this screen.
     */
    private final AdLoader loader = AdLoaderFactory.INSTANCE.get();
    private S2SPresenter presenter;
    private boolean opened;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdContainer ad = loader.getShowingAd();
        presenter = new S2SPresenter(this, ad != null ? ad.getAd() : null);
        presenter.onCreate(savedInstanceState);
        // A screen that is already finishing after the presenter's onCreate reports no open, and
        // therefore no close either.
        if (!isFinishing()) {
            opened = true;
            loader.onAdOpened();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        presenter.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (opened) {
            loader.onAdClosed();
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
