// Stand-in for the Audience Network's load config (builder and config in one). There is no ad
// server here: a load fails on the main looper with AdError.NO_FILL, unless a test sets fill.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

public final class LoadAdConfig<L extends AdListener> {
    /** Test switch: while true, fb loads fill. */
    public static boolean fill;

    L listener;

    public LoadAdConfig<L> withAdListener(L listener) {
        this.listener = listener;
        return this;
    }

    public LoadAdConfig<L> build() {
        return this;
    }

    /** Answers the load of ad on the main looper: filled (then onAdLoaded) or onError. */
    void answer(Ad ad, Runnable filled) {
        boolean fills = fill;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fills) {
                filled.run();
                listener.onAdLoaded(ad);
            } else {
                listener.onError(ad, AdError.NO_FILL);
            }
        });
    }
}
