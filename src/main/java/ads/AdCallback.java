package ads;

/**
 * Told when the interstitial gate lets the caller go on: the ad closed, or none was shown.
 */
public interface AdCallback {
    void onAdClosed();
}
