// Stand-in for the Audience Network's InterstitialAd: loads are answered by LoadAdConfig; a shown
// ad stays up until dismiss().
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;
    private boolean loaded;
    private boolean showing;

    public InterstitialAd(Context context, String placementId) {
    }

    public LoadAdConfig<InterstitialAdListener> buildLoadAdConfig() {
        return new LoadAdConfig<>();
    }

    public void loadAd(LoadAdConfig<InterstitialAdListener> config) {
        listener = config.listener;
        config.answer(this, () -> loaded = true);
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        showing = true;
        listener.onInterstitialDisplayed(this);
    }

    /** Test hook: the user closes the ad while it shows. */
    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        listener.onInterstitialDismissed(this);
    }
}
