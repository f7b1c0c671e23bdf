package app.ads.presenter;

import android.content.res.Configuration;
import android.os.Bundle;

import com.greedygame.core.network.model.responses.Ad;

import mediation.bid.BaseView;

/**
 * Drives an ad screen: its host calls onCreate and onConfigurationChanged.
 */
public abstract class BasePresenter {
    public BasePresenter(BaseView baseView) {
    }

    public abstract BaseView getHost();

    /** The ad the screen shows, or null when it has none. */
    public abstract Ad getAd();

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }
}
