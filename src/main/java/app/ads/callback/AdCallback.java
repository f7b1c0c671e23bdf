/*
 * Callbacks for an ad unit's load success or failure, and for the ad closing.
 */
package app.ads.callback;

import app.ads.status.AdError2;

public interface AdCallback {
    void onAdLoaded(final String unitId);
    void onAdFailed(final String unitId, final AdError2 error);
    void onAdClosed();
}
