package mediation.bid;

import app.ads.core.network.api.request.Request;
import app.ads.core.network.api.response.Response;

/**
 * Sits between a request and its callback with the request's config: the request takes its
 * timeout and count from it, and a failed request is executed again until its retries run out.
 */
public final class ResponseBridge<T, R> implements RequestCallback<T, R> {
    private final RequestConfig config;
    private final RequestCallback<T, R> callback;
    private int retriesLeft;

    public ResponseBridge(RequestConfig.Builder config, RequestCallback<T, R> callback) {
        this.config = config.build();
        this.callback = callback;
        retriesLeft = this.config.getRetries();
    }

    public RequestConfig getConfig() {
        return config;
    }

    @Override
    public void onRequestSucceeded(Request<T, R> request, Response<R> response) {
        callback.onRequestSucceeded(request, response);
    }

    @Override
    public void onRequestFailed(Request<T, R> request, Response<String> response, Throwable t) {
        if (retriesLeft > 0) {
            retriesLeft--;
            request.execute();
            return;
        }
        callback.onRequestFailed(request, response, t);
    }
}
