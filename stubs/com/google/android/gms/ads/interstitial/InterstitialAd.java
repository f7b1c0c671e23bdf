// Stand-in for Google Mobile Ads' InterstitialAd: loads are answered by AdRequest.answer.
package com.google.android.gms.ads.interstitial;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;

public class InterstitialAd extends FullScreenAd {
    private InterstitialAd() {
    }

    /**
     * Context, unit id and request are ignored, unlike the real load.
     */
    public static void load(Context context, String unitId, AdRequest request,
                            InterstitialAdLoadCallback callback) {
        AdRequest.answer(() -> callback.onAdLoaded(new InterstitialAd()), callback::onAdFailedToLoad);
    }
}
