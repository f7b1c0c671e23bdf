/*
 * Stands in for one bid round trip on the main thread: the config's count goes into the body at
 * build time, execute schedules either a timeout failure or the AdServer bid after the server's
 * latency, and cancel drops whichever post is pending. Each request owns its handler, so
 * cancelling one leaves other requests' posts in place. The callback must be set on the builder
 * before build, because the constructor reads its config at once.
 */
package app.ads.core.network.api.request;

import android.os.Handler;
import android.os.Looper;

import adserver.AdServer;

import app.ads.core.network.api.response.Response;

import com.greedygame.core.models.core.BidModel;
import com.greedygame.core.network.model.responses.BidResponse;

import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;

import mediation.bid.RequestConfig;
import mediation.bid.ResponseBridge;

/**
 * The bid request for one unit. Its answer, or its failure once the config's timeout passes, comes
 * on the main thread; a cancelled request answers nothing.
 */
public final class ActiveRequest implements Request<BidModel, BidResponse> {
    private final BidModel body;
    private final ResponseBridge<BidModel, BidResponse> callback;
    private final int timeout;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private ActiveRequest(Builder builder) {
        body = builder.body;
        callback = builder.callback;
        RequestConfig config = callback.getConfig();
        timeout = config.getTimeout();
        body.setCount(config.getCount());
    }

    @Override
    public void execute() {
        long latency = AdServer.getLatency();
        // A timeout of 0 or less never fails. With timeout 3000 and latency 5000, the failure with
        // code 408 arrives after 3000 ms and the bid is never made.
        if (timeout > 0 && latency > timeout) {
            handler.postDelayed(() -> callback.onRequestFailed(this,
                    new Response<>(HttpURLConnection.HTTP_CLIENT_TIMEOUT, null),
                    new SocketTimeoutException("No answer in " + timeout + " ms")), timeout);
            return;
        }
        handler.postDelayed(() -> {
            BidResponse data = AdServer.bid(body);
            // A missing bid body still counts as success, with code 204 instead of 200.
            int code = data == null ? HttpURLConnection.HTTP_NO_CONTENT : HttpURLConnection.HTTP_OK;
            callback.onRequestSucceeded(this, new Response<>(code, data));
        }, latency);
    }

    @Override
    public void cancel() {
        handler.removeCallbacksAndMessages(null);
    }

    public static final class Builder {
        private final BidModel body;
        private ResponseBridge<BidModel, BidResponse> callback;

        public Builder(BidModel body) {
            this.body = body;
        }

        public Builder setRequestCallback(ResponseBridge<BidModel, BidResponse> callback) {
            this.callback = callback;
            return this;
        }

        public ActiveRequest build() {
            return new ActiveRequest(this);
        }
    }
}
