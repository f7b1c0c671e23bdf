package mediation.bid;

import adserver.AdServer;

import com.greedygame.core.signals.AdInvalidSignal;

/**
 * Reports an invalid ad or request to the ad server.
 */
public final class InvalidAdEvent {
    private final AdInvalidSignal signal;

    public InvalidAdEvent(AdInvalidSignal signal) {
        this.signal = signal;
    }

    public void dispatch() {
        AdServer.signal(signal);
    }
}
