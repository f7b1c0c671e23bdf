// Stand-in for the Greedy SDK's interstitial. A load fills only when the ad server stand-in
// (AdServer) holds ads for the unit, else it fails with NO_FILL; a shown ad stays up until
// dismiss().
package com.greedygame.core.interstitial.general;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import adserver.AdServer;

import app.ads.orientation.AdListener2;
import app.ads.status.AdError2;

public class GGInterstitialAd {
    private final String unitId;
    private AdListener2 listener;
    private boolean loaded;
    private boolean showing;

    public GGInterstitialAd(Context context, String unitId) {
        this.unitId = unitId;
    }

    public void setListener(AdListener2 listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = AdServer.hasAds(unitId);
            if (loaded) {
                listener.onAdLoaded();
            } else {
                listener.onAdLoadFailed(AdError2.NO_FILL);
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            listener.onAdShowFailed();
            return;
        }
        loaded = false;
        showing = true;
        listener.onAdOpened();
    }

    /** Test hook: the user closes the ad while it shows. */
    public void dismiss() {
        if (showing) {
            showing = false;
            listener.onAdClosed();
        }
    }
}
