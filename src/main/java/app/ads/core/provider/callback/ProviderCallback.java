package app.ads.core.provider.callback;

import app.ads.core.provider.config.UnitConfig;

import mediation.bid.AdContainer;

/**
 * Hears a unit's load: each prepared ad, an error, then completion.
 */
public interface ProviderCallback {
    void onAd(UnitConfig unitConfig, AdContainer adContainer);

    void onError(UnitConfig unitConfig, String error);

    void onComplete(UnitConfig unitConfig);
}
