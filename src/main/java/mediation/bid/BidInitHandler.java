/*
 * Runs a bid request for one ad unit and turns its response into prepared ads that are handed to a
 * ProviderCallback. startRequest cancels any request still in flight, sets this handler as the new
 * request's callback through a ResponseBridge, executes the request and starts an optional
 * countdown. onRequestSucceeded and onRequestFailed stop that countdown and then either report
 * failure through failInit or fill adQueue. prepareNextAd drains the queue one ad at a time with
 * the lazily built AdPreparer, and both the prepared and the failed outcome call prepareNextAd
 * again, so ads are prepared in sequence until the queue empties and onComplete is sent.
 */
package mediation.bid;

import android.os.CountDownTimer;

import app.ads.base.util.Logger;
import app.ads.callback.ReadyCallback;
import app.ads.core.network.api.request.ActiveRequest;
import app.ads.core.network.api.request.Request;
import app.ads.core.network.api.response.Response;
import app.ads.core.provider.callback.ProviderCallback;
import app.ads.core.provider.config.UnitConfig;

import com.greedygame.core.AppConfig;
import com.greedygame.core.GreedyGameAds;
import com.greedygame.core.models.core.BidModel;
import com.greedygame.core.network.model.responses.Ad;
import com.greedygame.core.network.model.responses.BidResponse;
import com.greedygame.core.network.model.responses.Partner;
import com.greedygame.core.signals.AdInvalidSignal;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.ArrayDeque;
import java.util.List;
import java.util.Objects;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

public final class BidInitHandler implements ReadyCallback, RequestCallback<BidModel, BidResponse> {

    /**
     * The request currently running; it is cleared on success, failure and timeout, so
     * startRequest only cancels one that is still live.
     */
    public ActiveRequest activeRequest;
    public BidResponse bidResponse;
    /**
     * Null when no timeout is configured or after cancelTimeout.
     */
    public CountDownTimer timeoutTimer;
    public final AppConfig appConfig;
    public final UnitConfig unitConfig;
    public final ProviderCallback providerCallback;
    public final AdListener listener;
    public final String logTag;
    /**
     * Ads from the last successful response waiting to be prepared, taken from the head by
     * prepareNextAd.
     */
    public ArrayDeque<Ad> adQueue;
    public final Lazy<AdPreparer> adPreparer;

    public BidInitHandler(AppConfig appConfig, UnitConfig unitConfig, ProviderCallback providerCallback,
                          AdListener listener) {
        this.appConfig = appConfig;
        this.unitConfig = unitConfig;
        this.providerCallback = providerCallback;
        this.listener = listener;
        GreedyGameAds.Companion.addInternalDestroyListener$com_greedygame_sdkx_core(this);
        logTag = "InitHandler " + unitConfig.getId();
        adQueue = new ArrayDeque<>();
        // AdPreparer is built on the first getAdPreparer call, so it is only built once an ad is
        // prepared.
        adPreparer = LazyKt.lazy(() -> {
            AdPreparer.Builder builder = new AdPreparer.Builder(this.appConfig.appId());
            builder.setAppConfig(this.appConfig);
            builder.setUnitConfig(this.unitConfig);
            builder.setAdListener(this.listener);
            return builder.build();
        });
    }

    @Override
    public void onReady() {
        // Drops unprepared ads and the stored response, so a later prepareNextAd finds an empty
        // queue and just reports completion.
        adQueue.clear();
        bidResponse = null;
    }

    @Override
    public void onRequestSucceeded(Request<BidModel, BidResponse> request, Response<BidResponse> response) {
        activeRequest = null;

        cancelTimeout();

        String failureError;
        // HTTP 204 or a missing body counts as a failed init, even though the transport call
        // succeeded.
        if (response.getResponseCode() != HttpURLConnection.HTTP_NO_CONTENT && response.getData() != null) {
            Logger.print(logTag, "init Success");

            BidResponse data = response.getData();
            bidResponse = data;
            if (data == null) {
                prepareNextAd();
                return;
            }
            List<Ad> ads = data.getAds();
            if (ads == null) {
                prepareNextAd();
                return;
            }
            // A non-empty list starts the preparation chain; an empty list falls through to
            // failInit with the no-ads message.
            if (!ads.isEmpty()) {
                getAdQueue().addAll(ads);
                prepareNextAd();
                return;
            }
            failureError = "No valid ads where available to serve";
        } else {
            failureError = "Init Failed due to invalid response or no content";
        }

        failInit(failureError);
    }

    @Override
    public void onRequestFailed(Request<BidModel, BidResponse> request, Response<String> response, Throwable t) {
        // Like the no-content path above, this ends in failInit, which sends onError and then
        // onComplete.
        Logger.printError(logTag, "init Failed ", t);
        cancelTimeout();
        activeRequest = null;
        failInit("Init Failed due to invalid response or no content");
    }

    public final ActiveRequest getActiveRequest() {
        return activeRequest;
    }

    public final void setActiveRequest(ActiveRequest activeRequest) {
        this.activeRequest = activeRequest;
    }

    public final String getLogTag() {
        return logTag;
    }

    public final ArrayDeque<Ad> getAdQueue() {
        return adQueue;
    }

    public final AdPreparer getAdPreparer() {
        return adPreparer.getValue();
    }

    /**
     * Sends the error first and completion second, so the callback gets onComplete after every
     * init failure.
     */
    public final void failInit(String error) {
        Logger.print(logTag, "init Failed " + error);
        providerCallback.onError(unitConfig, error);
        providerCallback.onComplete(unitConfig);
    }

    public final void prepareNextAd() {
        // An empty queue ends the chain with completion and no error.
        if (adQueue.isEmpty()) {
            providerCallback.onComplete(unitConfig);
            return;
        }

        // Skip queued ads that are not valid until a usable one is found
        Ad ad;
        do {
            ad = adQueue.poll();
        } while (ad != null && !ad.isValid());
        // Example: a queue of two invalid ads has both polled and discarded, poll then returns
        // null, and only completion is reported.
        if (ad == null) {
            providerCallback.onComplete(unitConfig);
            return;
        }

        Logger.print(logTag, "Preparing ad " + ad.getAdId());

        AdPreparer adPreparer = getAdPreparer();
        AdContainer adContainer = new AdContainer(ad);
        // Throws NullPointerException before preparation starts if the ad has no campaign id.
        String campaignId = Objects.requireNonNull(ad.getCampaignId());
        // The success and error callbacks are Kotlin function types, so each lambda returns
        // Unit.INSTANCE.
        adPreparer.prepare(adContainer, getCampaignPath(campaignId),
                preparedContainer -> {
                    onAdPrepared(preparedContainer);
                    return Unit.INSTANCE;
                },
                error -> {
                    onAdPreparationFailed(error);
                    return Unit.INSTANCE;
                });
    }

    public final void onAdPrepared(AdContainer adContainer) {
        Partner partner = adContainer.getAd().contentPartner();
        // Only ads whose content partner has a content id are delivered; the others are prepared
        // but dropped, and the chain moves on in both cases.
        if (partner != null && partner.getContentId() != null) {
            deliverAd(adContainer);
        } else {
            Logger.print(logTag, "Fill type Invalid after ad prepared. ");
        }

        prepareNextAd();
    }

    public final void onAdPreparationFailed(String error) {
        // Moves to the next queued ad before logging; the timeout handler also goes through this
        // method.
        prepareNextAd();
        Logger.print(logTag, "Ad Prep Failed " + error);
    }

    public final void deliverAd(AdContainer adContainer) {
        providerCallback.onAd(unitConfig, adContainer);
    }

    /**
     * The campaign's assets live in a child directory named by the campaign id under the SDK
     * storage base path.
     */
    public final String getCampaignPath(String campaignId) {
        File file = new File(SDKHelper.Companion.getINSTANCE().getStorageBasePath(), campaignId);
        return file.getAbsolutePath();
    }

    public final void startTimeout() {
        // The setting is in seconds, and 0 disables the timeout: timeoutTimer then stays null and
        // startRequest starts no timer.
        if (appConfig.requestTimeout() == 0) {
            return;
        }
        // Example: a setting of 10 gives 10000 ms, with onTick logging about once per second until
        // onFinish.
        long timeout = appConfig.requestTimeout() * 1000L;
        timeoutTimer = new CountDownTimer(timeout, 1000L) {
            @Override
            public void onFinish() {
                Logger.printWarning(getLogTag(),
                        "Ad Request timed out as per setting.Cancelling request for " + unitConfig.getId());
                // On expiry the in-flight request is cancelled and cleared, an invalid-ad event is
                // sent, and the chain continues through onAdPreparationFailed, which reports
                // completion if the queue is empty.
                Request<BidModel, BidResponse> request = getActiveRequest();
                if (request != null) {
                    request.cancel();
                }
                setActiveRequest(null);

                AdInvalidSignal signal = new AdInvalidSignal("Request Timed out wrt pub config");
                new InvalidAdEvent(signal).dispatch();
                onAdPreparationFailed("Request Timed out wrt pub config");
            }

            @Override
            public void onTick(long millisUntilFinished) {
                Logger.print(getLogTag(), "network request timeout pending time " + millisUntilFinished);
            }
        };
    }

    public final void startRequest(ActiveRequest.Builder initRequestBuilder) {
        Request<BidModel, BidResponse> current = activeRequest;
        if (current != null) {
            Logger.print(getLogTag(), "Found active request.Cancelling " + current);
            current.cancel();
        }
        RequestConfig.Builder requestConfig = new DefaultRequestConfig.Builder<>();
        requestConfig.setTimeout(5000);
        requestConfig.setCount(32);
        requestConfig.setRetries(3);
        // The bridge carries the retry settings above and passes results back to
        // onRequestSucceeded or onRequestFailed on this handler.
        initRequestBuilder.setRequestCallback(new ResponseBridge<>(requestConfig, this));

        activeRequest = initRequestBuilder.build();

        // Any previous countdown is cancelled before a new one is made, so at most one timer is
        // held.
        cancelTimeout();

        startTimeout();

        Request<BidModel, BidResponse> started = activeRequest;
        if (started != null) {
            // The request is executed before the timer starts, and the timer starts only if
            // startTimeout created one.
            started.execute();
        }
        CountDownTimer timer = timeoutTimer;
        if (timer != null) {
            timer.start();
        }
    }

    /**
     * Also works when no timer exists, and it always leaves timeoutTimer null.
     */
    public final void cancelTimeout() {
        CountDownTimer timer = timeoutTimer;
        if (timer != null) {
            timer.cancel();
        }
        timeoutTimer = null;
    }
}
