package app.ads.core.network.api.request;

/**
 * A call to the ad server that sends a T and answers with an R.
 */
public interface Request<T, R> {
    void execute();

    void cancel();
}
