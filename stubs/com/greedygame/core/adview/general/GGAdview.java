// Stand-in for the Greedy SDK's banner/native ad view. A load fills only when the ad server
// stand-in (AdServer) holds ads for the unit, else it fails with NO_FILL.
package com.greedygame.core.adview.general;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import adserver.AdServer;

import app.ads.nativead.NativeAdListener2;
import app.ads.status.AdError2;

public class GGAdview extends FrameLayout {
    private String unitId;
    private int adsMaxHeight;

    public GGAdview(Context context) {
        super(context);
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setAdsMaxHeight(int adsMaxHeight) {
        this.adsMaxHeight = adsMaxHeight;
    }

    public void loadAd(NativeAdListener2 listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (AdServer.hasAds(unitId)) {
                listener.onAdLoaded();
            } else {
                listener.onAdLoadFailed(AdError2.NO_FILL);
            }
        });
    }
}
