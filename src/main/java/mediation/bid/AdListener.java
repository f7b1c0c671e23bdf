package mediation.bid;

/**
 * Hears each ad AdPreparer has prepared into its campaign folder.
 */
public interface AdListener {
    void onAdPrepared(AdContainer adContainer);
}
