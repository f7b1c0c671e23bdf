package mediation.bid;

import app.ads.mediation.GgAdView;
import app.ads.mediation.GgAdViewProvider;
import app.ads.mediation.MediationMapper;

import com.greedygame.core.network.model.responses.Ad;

/**
 * Gives the ad view provider for an ad by the mediation type of its partner. Only S2S ads are
 * drawn by the SDK itself; the other networks' SDKs are not part of the app, so they get none.
 */
public final class AdViewProviderFactory {
    public static final Companion Companion = new Companion();
    private static final AdViewProviderFactory INSTANCE = new AdViewProviderFactory();

    public GgAdViewProvider getProvider(Ad ad) {
        switch (MediationMapper.getMediationType(ad.contentPartner())) {
            case S2S:
                return () -> new GgAdView<>(ad, MediationMapper.toMediatedAsset(ad));
            default:
                return null;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public AdViewProviderFactory getInstance() {
            return INSTANCE;
        }
    }
}
