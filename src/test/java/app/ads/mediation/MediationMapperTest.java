/*
 * Unit tests of MediationMapper: how a Partner's name and type choose a MediationType, and which
 * Ad fields fill a MediatedAssetData.
 */
package app.ads.mediation;

import static org.junit.Assert.assertEquals;

import app.templates.model.MediatedAssetData;

import com.greedygame.core.models.core.NativeMediatedAsset;
import com.greedygame.core.network.model.responses.Ad;
import com.greedygame.core.network.model.responses.Partner;
import com.greedygame.mystique2.models.MediationType;

import java.util.Arrays;

import org.junit.Test;

public class MediationMapperTest {
    /**
     * Wraps the given name and type in a Partner and maps it.
     */
    private static MediationType type(String name, PartnerType type) {
        return MediationMapper.getMediationType(new Partner(name, type, "k"));
    }

    @Test
    public void namesMatchExactlyBeforeTheS2sType() {
        assertEquals(MediationType.ADMOB, type("admob", null));
        assertEquals(MediationType.MOPUB, type("mopub", null));
        // The name is checked first: "fan" gives FACEBOOK even though the type is S2S.
        assertEquals(MediationType.FACEBOOK, type("fan", PartnerType.S2S));
        assertEquals(MediationType.ADMOB_BANNER, type("admob_banner", null));
        // Names compare case-sensitively, so "AdMob" misses ADMOB; it falls to S2S only when the
        // type says so, and to NO_MEDIATION otherwise.
        assertEquals(MediationType.S2S, type("AdMob", PartnerType.S2S));
        assertEquals(MediationType.NO_MEDIATION, type("AdMob", null));
        // A null partner yields NO_MEDIATION instead of throwing.
        assertEquals(MediationType.NO_MEDIATION, MediationMapper.getMediationType(null));
    }

    @Test
    public void adMapsToItsAssetsSessionAndCampaign() {
        // By the expected list below, the Ad's second argument becomes the campaign id and its
        // third the session id; a null partner and a null landing URL are accepted.
        Ad ad = new Ad("a", "c", "s", null, new NativeMediatedAsset("T", "D", "C", "i", "m"), null);
        MediatedAssetData data = MediationMapper.toMediatedAsset(ad);
        assertEquals(Arrays.asList("T", "D", "C", "i", "m", "s", "c"), Arrays.asList(data.getTitle(),
                data.getDescription(), data.getCta(), data.getIcon(), data.getImage(), data.getSessionId(),
                data.getCampaignId()));
    }
}
