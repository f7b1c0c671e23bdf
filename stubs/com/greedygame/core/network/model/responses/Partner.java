// Stand-in for the Greedy SDK's ad partner: the network that fills the ad, its type and the id of
// its content.
package com.greedygame.core.network.model.responses;

import app.ads.mediation.PartnerType;

public final class Partner {
    private final String name;
    private final PartnerType type;
    private final String contentId;

    public Partner(String name, PartnerType type, String contentId) {
        this.name = name;
        this.type = type;
        this.contentId = contentId;
    }

    public String getName() {
        return name;
    }

    public PartnerType getType() {
        return type;
    }

    public String getContentId() {
        return contentId;
    }
}
