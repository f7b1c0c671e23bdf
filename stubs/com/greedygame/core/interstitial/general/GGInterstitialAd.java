// Stand-in for the Greedy SDK's interstitial. A load fills only when the ad server stand-in
// (AdServer) holds ads for the unit, else it fails with NO_FILL; show() opens and closes at once.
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

    public GGInterstitialAd(Context context, String unitId) {
        this.unitId = unitId;
    }

    public void setListener(AdListener2 listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = AdServer.hasAds(unitId);
            if (listener == null) {
                return;
            }
            if (loaded) {
                listener.onAdLoaded();
            } else {
                listener.onAdLoadFailed(unitId == null || unitId.isEmpty()
                        ? AdError2.EMPTY_UNIT_ID : AdError2.NO_FILL);
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            if (listener != null) listener.onAdShowFailed();
            return;
        }
        loaded = false;
        if (listener != null) {
            listener.onAdOpened();
            listener.onAdClosed();
        }
    }
}
