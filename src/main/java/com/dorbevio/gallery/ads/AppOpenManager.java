package com.dorbevio.gallery.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import ads.AdHelper;

import b.p.e_2;
import b.p.h;
import b.p.q;
import b.p.r;

import c.e.b.d.a.f_2;
import c.e.b.d.a.l;
import c.e.b.d.a.m;
import c.e.b.d.a.y.a_2;
import app.ads.orientation.c_2;

/**
 * Tracks the current activity and, on each ON_START event, tries to show a held app-open ad or the
 * fallback ad.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks, h
{

    /**
     * Set on start and resume, and cleared when any activity is destroyed, even one that is not
     * current.
     */
    public Activity currentActivity;
    public c_2 appOpenAd;
    public a_2.a_3 loadCallback;
    public a_2 loadedAd = null;
    public static boolean isShowingAd = false;
    public boolean isAdLoaded =false;
    public final Application application;


    public AppOpenManager(Application application)
    {
        this.application = application;
        this.application.registerActivityLifecycleCallbacks(this);
        r.k().b().a(this);
    }

    public void loadAd() {
        // No new request while an ad is held or the fallback has reported a load.
        if (isAdAvailable()) {
            return;
        }
        if(isAdLoaded){
            return;
        }

        loadCallback =
                new a_2.a_3 () {
                    @Override
                    public void a(m loadAdError) {
                        // Handle the error.
                        super.a(loadAdError);
                        // A failed load switches to the fallback ad instead of retrying.
                        fetchAppOpenAd();
                    }

                    @Override
                    public void b(a_2 ad) {
                        super.b(loadedAd);
                        // Storing the ad makes isAdAvailable() true until the ad is dismissed.
                        loadedAd = ad;
                    }
                };
        f_2 request = buildAdRequest();

        a_2.a(
                application, AdHelper.googleSpareId, request,
                1, loadCallback);
    }

    /** Creates and returns ad request. */
    public final f_2 buildAdRequest() {
        return new f_2.a_2().c();
    }

    /** Utility method that checks if ad exists and can be shown. */
    public boolean isAdAvailable() {
        return loadedAd != null;
    }

    public void fetchAppOpenAd()
    {
        // isAdLoaded follows the fallback: true after b(), false again on failure, close or show
        // failure.
        appOpenAd = c_2.a;
        c_2.b(new c.f.b.l.b.b_2() {
            @Override
            public void a(c.f.b.p.a.a_2 add) {
                isAdLoaded= false;
                Log.e("LOG_TAG", " Grredy AppOpenAd load failed " + add);
            }

            @Override
            public void b() {
                isAdLoaded= true;
                Log.e("LOG_TAG", "Grredy AppOpenAd loaded");
            }

            @Override
            public void c() {
                isShowingAd=false;
                isAdLoaded= false;
                appOpenAd = null;
                Log.e("LOG_TAG", "Grredy AppOpenAd closed");
                // After the fallback closes, all flags are reset and a fresh request starts.
                loadAd();
            }

            @Override
            public void d() {
                Log.e("GGADS", "Grredy AppOpenAd Opened");
                isShowingAd=true;
            }

            @Override
            public void i() {
                isAdLoaded= false;
                Log.e("LOG_TAG", "Grredy AppOpenAd show failed");
                appOpenAd=null;
            }
        });
        c_2.a(AdHelper.greedyNativeId);
    }

    /** Shows the ad if one isn't already showing. */
    public void showAdIfAvailable() {

        if (!isShowingAd && isAdAvailable()) {
            Log.d("sssss..", "Will show ad.");
            // Nothing is shown while an interstitial is on screen; the held ad is kept for later.
            if(!AdHelper.interstitialShowing) {
                l fullScreenContentCallback = new l() {
                    @Override
                    public void b() {
                        // Clearing loadedAd lets loadAd() request again instead of returning
                        // early.
                        loadedAd = null;
                        isShowingAd = false;
                        loadAd();

                    }
                    @Override
                    public void c(c.e.b.d.a.a_2 adError) {  }
                    @Override
                    public void e() {
                        isShowingAd = true;
                    }
                };

                loadedAd.b(fullScreenContentCallback);
                // Shown on the last started or resumed activity.
                loadedAd.c(currentActivity);
            }
        } else {
            Log.d("sssss..", "Can not show ad.");
            // The fallback is shown only when no interstitial is on screen and appOpenAd is set; a
            // request follows either way.
            if (!AdHelper.interstitialShowing && appOpenAd!=null)
                c_2.c();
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

    @q(e_2.b_2.ON_START)
    public void onStart() {
        showAdIfAvailable();
        Log.d("sssss..", "onStart");
    }
}
