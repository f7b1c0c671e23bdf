// Stand-in for the Greedy SDK's served ad. A click is reported to the ad server stand-in and opens
// the ad's click URL.
package com.greedygame.core.network.model.responses;

import android.content.Intent;
import android.net.Uri;

import adserver.AdServer;

import com.greedygame.core.GreedyGameAds;
import com.greedygame.core.models.core.NativeMediatedAsset;

public final class Ad {
    private final String adId;
    private final String campaignId;
    private final String sessionId;
    private final Partner partner;
    private final NativeMediatedAsset nativeMediatedAsset;
    private final String clickUrl;

    public Ad(String adId, String campaignId, String sessionId, Partner partner,
              NativeMediatedAsset nativeMediatedAsset, String clickUrl) {
        this.adId = adId;
        this.campaignId = campaignId;
        this.sessionId = sessionId;
        this.partner = partner;
        this.nativeMediatedAsset = nativeMediatedAsset;
        this.clickUrl = clickUrl;
    }

    /** An ad the server sent without an id cannot be tracked, so it is not served. */
    public boolean isValid() {
        return adId != null && !adId.isEmpty();
    }

    public String getAdId() {
        return adId;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public Partner contentPartner() {
        return partner;
    }

    public NativeMediatedAsset getNativeMediatedAsset() {
        return nativeMediatedAsset;
    }

    public void trackClick() {
        AdServer.trackClick(adId);
    }

    public void handleClickAction() {
        if (clickUrl == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        GreedyGameAds.Companion.getAppContext().startActivity(intent);
    }
}
