package app.ads.mediation;

import app.templates.model.MediatedAssetData;

/**
 * An ad ready to draw: the partner's native ad and the assets the window binds.
 */
public class GgAdView<T> {
    private final T nativeAd;
    private final MediatedAssetData assets;

    public GgAdView(T nativeAd, MediatedAssetData assets) {
        this.nativeAd = nativeAd;
        this.assets = assets;
    }

    public MediatedAssetData getAssets() {
        return assets;
    }

    public CharSequence getDescription() {
        return assets.getDescription();
    }
}
