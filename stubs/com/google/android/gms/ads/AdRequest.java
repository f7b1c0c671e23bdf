// Stand-in for Google Mobile Ads' AdRequest. There is no ad server here: a load fails on the main
// looper as with no fill, unless a test sets fill.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public class AdRequest {
    /** Test switch: while true, Google loads fill. */
    public static boolean fill;

    /** Answers a load on the main looper: filled while fill is set, else failed with no fill. */
    public static void answer(Runnable filled, Consumer<LoadAdError> failed) {
        boolean fills = fill;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fills) {
                filled.run();
            } else {
                failed.accept(new LoadAdError("No fill"));
            }
        });
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
