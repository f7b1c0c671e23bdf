// Stand-in for the Greedy SDK's bid request body: which app and unit ask, and for how many ads.
package com.greedygame.core.models.core;

public final class BidModel {
    private final String appId;
    private final String unitId;
    private int count;

    public BidModel(String appId, String unitId) {
        this.appId = appId;
        this.unitId = unitId;
    }

    public String getUnitId() {
        return unitId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
