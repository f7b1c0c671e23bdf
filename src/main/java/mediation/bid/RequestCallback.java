package mediation.bid;

import app.ads.core.network.api.request.Request;
import app.ads.core.network.api.response.Response;

/**
 * Hears how a request that sent a T ended: an answer with its R, or a failure.
 */
public interface RequestCallback<T, R> {
    void onRequestSucceeded(Request<T, R> request, Response<R> response);

    void onRequestFailed(Request<T, R> request, Response<String> response, Throwable t);
}
