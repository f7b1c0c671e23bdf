// Stand-in for Google Mobile Ads' native AdLoader: a filled load hands over a test NativeAd.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;

public class AdLoader {
    private final Builder builder;

    private AdLoader(Builder builder) {
        this.builder = builder;
    }

    /**
     * Ignores the request and unit id, handing over fixed test content; the real loader fetches
     * the unit's ad.
     */
    public void loadAd(AdRequest request) {
        AdRequest.answer(() -> builder.nativeListener.onNativeAdLoaded(
                        new NativeAd("Test ad", "Native ad of the stand-in", "Open", new MediaContent())),
                error -> builder.adListener.onAdFailedToLoad(error));
    }

    public static class Builder {
        private NativeAd.OnNativeAdLoadedListener nativeListener;
        private AdListener adListener = new AdListener() {
        };

        public Builder(Context context, String unitId) {
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            nativeListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
