package app.ads.listener;

import app.ads.status.AdError2;

/**
 * The events of one ad unit. Every method is empty by default, so a listener overrides only the
 * events it acts on.
 */
public interface AdStateListener {
    default void onAdLoadFailed(AdError2 error) {
    }

    default void onAdLoaded() {
    }

    default void onAdClosed() {
    }

    default void onAdOpened() {
    }

    default void onAdShowFailed() {
    }

    default void onUiiOpened() {
    }

    default void onUiiClosed() {
    }

    default void onReadyForRefresh() {
    }
}
