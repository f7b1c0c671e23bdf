// Stand-in for the Greedy SDK's entry point. The host never starts or destroys the SDK here, so it
// keeps no state: it only hands the SDK code the application it runs in.
package com.greedygame.core;

import android.content.Context;

import app.ads.callback.ReadyCallback;

public final class GreedyGameAds {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        /** The SDK is never destroyed here, so the listener is never called. */
        public void addInternalDestroyListener$com_greedygame_sdkx_core(ReadyCallback listener) {
        }

        /** The application the SDK runs in, as the real SDK gets it when its process starts. */
        public Context getAppContext() {
            try {
                return (Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("No application", e);
            }
        }
    }
}
