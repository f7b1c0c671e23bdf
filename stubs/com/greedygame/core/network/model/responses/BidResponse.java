// Stand-in for the Greedy SDK's bid response body: the ads served for a unit.
package com.greedygame.core.network.model.responses;

import java.util.List;

public final class BidResponse {
    private final List<Ad> ads;

    public BidResponse(List<Ad> ads) {
        this.ads = ads;
    }

    public List<Ad> getAds() {
        return ads;
    }
}
