// Stand-in for what Google Mobile Ads' interstitial and app-open ads share: an ad shown over an
// activity, whose shown callback comes on the main looper, and that stays up until dismiss().
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public abstract class FullScreenAd {
    private FullScreenContentCallback callback;
    private boolean showing;

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        showing = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) callback.onAdShowedFullScreenContent();
        });
    }

    /** Test hook: the user closes the ad while it shows. */
    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        if (callback != null) callback.onAdDismissedFullScreenContent();
    }
}
