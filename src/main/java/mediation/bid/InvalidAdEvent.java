package mediation.bid;

import adserver.AdServer;

import com.greedygame.core.network.model.responses.Ad;
import com.greedygame.core.signals.AdInvalidSignal;

/**
 * Reports an invalid ad or request to the ad server. The constructor takes the ad concerned, a mask
 * of the values left to their defaults (bit 1: no ad), then a marker, as its callers pass them;
 * the signal already names what it concerns, so only the signal is sent.
 */
public final class InvalidAdEvent {
    private final AdInvalidSignal signal;

    public InvalidAdEvent(AdInvalidSignal signal, Ad ad, int defaults, Object marker) {
        this.signal = signal;
    }

    public void dispatch() {
        AdServer.signal(signal);
    }
}
