// Stand-in for the Greedy SDK's signal that an ad or a request went bad, with its reason.
package com.greedygame.core.signals;

public final class AdInvalidSignal {
    private final String reason;

    public AdInvalidSignal(String reason) {
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }
}
