/*
 * One loader, shared through AdLoaderFactory, keeps a BidInitHandler per unit id and a single
 * queue of prepared ads for all units. loadAd starts a bid request, and the handler reports back
 * through onAd, onError and onComplete; onComplete turns the queue's state into a loaded or failed
 * event. show takes the oldest held ad, records it as showingAd and opens AdActivity, which reads
 * it back and reports the open and close here.
 */
package app.ads.loader;

import android.content.Context;
import android.content.Intent;

import app.ads.base.util.Logger;
import app.ads.core.network.api.request.ActiveRequest;
import app.ads.core.provider.callback.ProviderCallback;
import app.ads.core.provider.config.UnitConfig;
import app.ads.listener.AdStateListener;
import app.ads.status.AdError2;
import app.templates.AdActivity;

import com.greedygame.core.AppConfig;
import com.greedygame.core.GreedyGameAds;
import com.greedygame.core.models.core.BidModel;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mediation.bid.AdContainer;
import mediation.bid.AdListener;
import mediation.bid.BidInitHandler;

/**
 * Loads ads for a unit through its BidInitHandler, holds the prepared ones, and shows them on the
 * ad screen. Its listeners hear every load, show and close.
 */
public final class AdLoader implements ProviderCallback, AdListener {
    private static final String TAG = "AdLoader";

    private final List<AdStateListener> listeners = new ArrayList<>();
    /**
     * A handler is created on a unit's first load and reused for every later load of that unit.
     */
    private final Map<String, BidInitHandler> handlers = new HashMap<>();
    private final ArrayDeque<AdContainer> heldAds = new ArrayDeque<>();
    private AdContainer showingAd;

    AdLoader() {
    }

    public void addListener(AdStateListener listener) {
        listeners.add(listener);
    }

    public void loadAd(String unitId) {
        if (unitId == null || unitId.isEmpty()) {
            // Listeners are called over a copy, so one that adds a listener inside its callback
            // does not disturb the loop.
            for (AdStateListener listener : new ArrayList<>(listeners)) {
                listener.onAdLoadFailed(AdError2.EMPTY_UNIT_ID);
            }
            return;
        }
        BidInitHandler handler = handlers.get(unitId);
        if (handler == null) {
            // The app is the publisher and sets no request timeout.
            AppConfig appConfig = new AppConfig(GreedyGameAds.Companion.getAppContext().getPackageName(), 0);
            handler = new BidInitHandler(appConfig, new UnitConfig(unitId), this, this);
            handlers.put(unitId, handler);
        }
        // Each call builds a fresh BidModel from the handler's app id and the unit id, so repeated
        // loads send separate requests.
        handler.startRequest(new ActiveRequest.Builder(new BidModel(handler.appConfig.appId(), unitId)));
    }

    @Override
    public void onAd(UnitConfig unitConfig, AdContainer adContainer) {
        heldAds.add(adContainer);
    }

    @Override
    public void onError(UnitConfig unitConfig, String error) {
        Logger.print(TAG, unitConfig.getId() + ": " + error);
    }

    @Override
    public void onComplete(UnitConfig unitConfig) {
        // The check covers the whole queue, not only this unit's ads. An ad still held from an
        // earlier load makes this report loaded even when this unit got nothing.
        boolean filled = !heldAds.isEmpty();
        for (AdStateListener listener : new ArrayList<>(listeners)) {
            if (filled) {
                listener.onAdLoaded();
            } else {
                listener.onAdLoadFailed(AdError2.NO_FILL);
            }
        }
    }

    @Override
    public void onAdPrepared(AdContainer adContainer) {
        Logger.print(TAG, "Prepared " + adContainer.getAd().getAdId());
    }

    /** Opens the ad screen for the first held ad; with none, the listeners hear show failed. */
    public void show() {
        // poll takes the oldest held ad, first in, first out, and returns null when the queue is
        // empty.
        AdContainer ad = heldAds.poll();
        if (ad == null) {
            for (AdStateListener listener : new ArrayList<>(listeners)) {
                listener.onAdShowFailed();
            }
            return;
        }
        showingAd = ad;
        Context context = GreedyGameAds.Companion.getAppContext();
        // The application context is not an activity, so the new-task flag is needed to start a
        // screen from it.
        context.startActivity(new Intent(context, AdActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** The ad the ad screen shows, or null when none was handed to it. */
    public AdContainer getShowingAd() {
        return showingAd;
    }

    public void onAdOpened() {
        for (AdStateListener listener : new ArrayList<>(listeners)) {
            listener.onAdOpened();
        }
    }

    public void onAdClosed() {
        showingAd = null;
        for (AdStateListener listener : new ArrayList<>(listeners)) {
            listener.onAdClosed();
        }
    }

    public void release() {
        listeners.clear();
        // Handlers stay in their map, so a later loadAd for a known unit reuses its handler.
        heldAds.clear();
        showingAd = null;
    }
}
