// Stand-in for the Greedy SDK's signal that an ad or a request went bad. Of the time, the ids, the
// mask and the marker its callers pass, only the reason is kept.
package com.greedygame.core.signals;

public final class AdInvalidSignal {
    private final String reason;

    public AdInvalidSignal(long ts, String sessionId, String campaignId, String adId, String unitId,
                           String reason, int defaults, Object marker) {
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }
}
