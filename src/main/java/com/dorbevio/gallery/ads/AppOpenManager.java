/*
 * Shows an app-open ad when the app process comes to the foreground, and uses a second ad source
 * from AdManager when the Google app-open ad fails to load. The constructor registers the manager
 * for activity callbacks and for the process lifecycle. The activity callbacks keep
 * currentActivity pointing at the most recently started or resumed activity, and the process's
 * ON_START triggers showAdIfAvailable. loadAd requests a Google ad unless one is held or the
 * fallback is loaded, and a failed load calls fetchAppOpenAd to set up the fallback. Dismissing or
 * closing either ad clears that state and calls loadAd again, and isShowingAd is static, so all
 * instances share it.
 */
package com.dorbevio.gallery.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import ads.AdHelper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import app.ads.orientation.AdListener2;
import app.ads.orientation.AdManager;
import app.ads.status.AdError2;

public class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver
{

    /**
     * Set on start and resume and cleared when any activity is destroyed; showAdIfAvailable passes
     * it to show().
     */
    public Activity currentActivity;
    public AdManager fallbackAd;
    public AppOpenAd.AppOpenAdLoadCallback loadCallback;
    public AppOpenAd loadedAd = null;
    public static boolean isShowingAd = false;
    /**
     * Tracks the fallback ad only; while it is true, loadAd starts no new Google request until the
     * fallback reports failure, close or show failure.
     */
    public boolean isAdLoaded =false;
    public final Application application;


    public AppOpenManager(Application application)
    {
        this.application = application;
        this.application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * Returns early if a Google ad is held or the fallback is loaded; otherwise it builds a new
     * callback and starts a portrait app-open request for AdHelper.googleAppOpenId.
     */
    public void loadAd() {
        if (isAdAvailable()) {
            return;
        }
        if(isAdLoaded){
            return;
        }

        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback () {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error.
                        super.onAdFailedToLoad(loadAdError);
                        // A failed Google load switches to the fallback source instead of retrying
                        // the same ad unit.
                        fetchAppOpenAd();
                    }

                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        super.onAdLoaded(loadedAd);
                        // Storing the ad is what makes isAdAvailable true on the next
                        // showAdIfAvailable call.
                        loadedAd = ad;
                    }
                };
        AdRequest request = buildAdRequest();

        AppOpenAd.load(
                application, AdHelper.googleAppOpenId, request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    /** Creates and returns ad request. */
    public final AdRequest buildAdRequest() {
        return new AdRequest.Builder().build();
    }

    /** Utility method that checks if ad exists and can be shown. */
    public boolean isAdAvailable() {
        return loadedAd != null;
    }

    public void fetchAppOpenAd()
    {
        // isAdLoaded follows the fallback: true after onAdLoaded(), false again on failure, close
        // or show failure.
        fallbackAd = AdManager.INSTANCE;
        // fallbackAd is set to the AdManager instance above and cleared on close or show failure;
        // showAdIfAvailable uses its being non-null as the condition for calling AdManager.show().
        AdManager.addListener(new AdListener2() {
            @Override
            public void onAdLoadFailed(AdError2 error) {
                isAdLoaded= false;
                Log.e("LOG_TAG", " Grredy AppOpenAd load failed " + error);
            }

            @Override
            public void onAdLoaded() {
                isAdLoaded= true;
                Log.e("LOG_TAG", "Grredy AppOpenAd loaded");
            }

            @Override
            public void onAdClosed() {
                isShowingAd=false;
                isAdLoaded= false;
                fallbackAd = null;
                Log.e("LOG_TAG", "Grredy AppOpenAd closed");
                // isAdLoaded is cleared before this call, so loadAd does not return early and a
                // fresh Google request starts.
                loadAd();
            }

            @Override
            public void onAdOpened() {
                Log.e("GGADS", "Grredy AppOpenAd Opened");
                isShowingAd=true;
            }

            @Override
            public void onAdShowFailed() {
                isAdLoaded= false;
                Log.e("LOG_TAG", "Grredy AppOpenAd show failed");
                fallbackAd=null;
            }
        });
        // The fallback loads with AdHelper.greedyNativeId rather than the app-open id.
        AdManager.loadAd(AdHelper.greedyNativeId);
    }

    /** Shows the ad if one isn't already showing. */
    public void showAdIfAvailable() {

        // A Google ad is shown only if none is on screen and AdHelper reports no interstitial
        // showing; while an interstitial is up, the loaded ad is kept for a later start.
        if (!isShowingAd && isAdAvailable()) {
            Log.d("sssss..", "Will show ad.");
            if(!AdHelper.interstitialShowing) {
                FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // The ad must be cleared before loadAd, because loadAd returns early while
                        // loadedAd is set.
                        loadedAd = null;
                        isShowingAd = false;
                        loadAd();

                    }
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {  }
                    @Override
                    public void onAdShowedFullScreenContent() {
                        isShowingAd = true;
                    }
                };

                loadedAd.setFullScreenContentCallback(fullScreenContentCallback);
                loadedAd.show(currentActivity);
            }
        } else {
            Log.d("sssss..", "Can not show ad.");
            // The fallback is shown only when no interstitial is on screen and fallbackAd is set; a
            // request follows either way.
            if (!AdHelper.interstitialShowing && fallbackAd!=null)
                AdManager.show();
            // Because of loadAd's early returns, this starts a request only when no Google ad is
            // held and the fallback is not loaded.
            loadAd();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }
    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }
    @Override
    public void onActivityStopped(Activity activity) {
    }
    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        currentActivity = null;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // The process lifecycle's ON_START fires when the app as a whole comes to the foreground,
        // not for each activity, so an ad is attempted on app entry and on each return.
        showAdIfAvailable();
        Log.d("sssss..", "onStart");
    }
}
