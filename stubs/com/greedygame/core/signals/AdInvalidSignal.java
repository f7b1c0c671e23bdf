// Stand-in for the Greedy SDK's signal that an ad or a request went bad. The constructor takes a
// mask of the values left to their defaults (bit 0 the time, bits 1-4 the ids), then a marker.
package com.greedygame.core.signals;

public final class AdInvalidSignal {
    private final long ts;
    private final String sessionId;
    private final String campaignId;
    private final String adId;
    private final String unitId;
    private final String reason;

    public AdInvalidSignal(long ts, String sessionId, String campaignId, String adId, String unitId,
                           String reason, int defaults, Object marker) {
        this.ts = (defaults & 1) != 0 ? System.currentTimeMillis() : ts;
        this.sessionId = sessionId;
        this.campaignId = campaignId;
        this.adId = adId;
        this.unitId = unitId;
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }
}
