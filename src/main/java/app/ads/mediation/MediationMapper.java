/*
 * Turns server ad responses into local values. It copies an Ad's native mediated asset fields,
 * plus its session and campaign ids, into MediatedAssetData, and maps a Partner to a
 * MediationType. Both methods are static and keep no state.
 */
package app.ads.mediation;

import app.templates.model.MediatedAssetData;

import com.greedygame.core.models.core.NativeMediatedAsset;
import com.greedygame.core.network.model.responses.Ad;
import com.greedygame.core.network.model.responses.Partner;
import com.greedygame.mystique2.models.MediationType;

import kotlin.text.StringsKt;

public final class MediationMapper {

    public static final MediatedAssetData toMediatedAsset(final Ad ad) {
        final NativeMediatedAsset asset = ad.getNativeMediatedAsset();
        // Asset fields are copied as they are, with no defaults, while the session and campaign
        // ids come from the Ad itself rather than the asset.
        final MediatedAssetData.Builder builder = new MediatedAssetData.Builder()
                .title(asset.getTitle())
                .description(asset.getDescription())
                .cta(asset.getCta())
                .icon(asset.getIcon())
                .image(asset.getImage())
                .sessionId(ad.getSessionId())
                .campaignId(ad.getCampaignId());

        return builder.build();
    }

    /**
     * Name checks run before the type check, so a partner named fan whose type is S2S still maps
     * to FACEBOOK.
     */
    public static final MediationType getMediationType(final Partner partner) {
        if (partner != null) {
            // The false argument makes the comparison case-sensitive, so a name such as AdMob
            // matches none of the names and falls through to the type check.
            if (StringsKt.equals(partner.getName(), "admob", false)) {
                return MediationType.ADMOB;
            } else if (StringsKt.equals(partner.getName(), "mopub", false)) {
                return MediationType.MOPUB;
            } else if (StringsKt.equals(partner.getName(), "fan", false)) {
                return MediationType.FACEBOOK;
            } else if (StringsKt.equals(partner.getName(), "admob_banner", false)) {
                return MediationType.ADMOB_BANNER;
            } else if (partner.getType() == PartnerType.S2S) {
                return MediationType.S2S;
            }
        }
        // A null partner, or one with an unknown name and a non-S2S type, ends here.
        return MediationType.NO_MEDIATION;
    }
}
