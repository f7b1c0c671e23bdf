/*
 * Loads and shows ads from the Facebook, Google and Greedy SDKs through static methods and shared
 * static state. readFirstTime sets isFirstTime from shared preferences, and the generic loaders
 * use that flag to pick the first network: Facebook on a first run, Google otherwise. Each
 * network's failure callback starts the next network in a chain, and each chain ends at a call
 * made with fallback false. Loaded interstitials are kept in static fields, and showInterstitial
 * shows the first ready one once a counter passes interstitialInterval, reports the end of the
 * show through the stored AdCallback and starts the next load after dismissal.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.greedygame.core.adview.general.GGAdview;
import com.greedygame.core.interstitial.general.GGInterstitialAd;
import com.dorbevio.gallery.R;

import app.ads.nativead.NativeAdListener2;
import app.ads.orientation.AdListener2;
import app.ads.status.AdError2;

import java.util.ArrayList;
import java.util.List;

public class AdHelper {

    /**
     * Ad unit ids for each network, read by the loaders at call time; each stays empty until
     * assigned elsewhere, and the loaders pass on whatever value is present.
     */
    public static String fbInterstitialId = "";
    public static String fbAltId = "";
    public static String fbNativeBannerId = "";
    public static String fbBannerId = "";

    public static String googleInterstitialId = "";
    public static String googleNativeId = "";
    public static String googleBannerId = "";
    public static String googleAppOpenId = "";

    public static String greedyInterstitialId = "";
    public static String greedySpareId = "";
    public static String greedyNativeId = "";
    public static String greedyAdViewId = "";
    public static String greedyBannerId = "";
    public static String fbSpareId = "";


    /**
     * A show happens only when interstitialCounter is greater than this value after
     * showInterstitial has incremented it.
     */
    public static int interstitialInterval = 3;
    /**
     * Starts equal to the interval, so with the default 3 the first showInterstitial call raises
     * it to 4 and shows at once; each dismissal resets it to 0, so the next three calls skip and
     * the fourth shows.
     */
    public static int interstitialCounter = interstitialInterval;
    /**
     * Latest interstitial per network; showInterstitial checks them in the order Facebook, Google,
     * Greedy. googleInterstitial is set only on a successful load and cleared on load failure or
     * dismissal.
     */
    public static InterstitialAd fbInterstitial;
    public static com.google.android.gms.ads.interstitial.InterstitialAd googleInterstitial;
    public static GGInterstitialAd greedyInterstitial;
    /**
     * Set true when showInterstitial starts a show, and reset on close, on a failed show or when
     * no show happens.
     */
    public static boolean interstitialShowing = false;
    /**
     * Last callback passed to showInterstitial; the dismissal listeners read this static field, so
     * a later showInterstitial call replaces the callback that an earlier show will notify.
     */
    public static AdCallback callback;

    /**
     * Read by the generic loaders to choose the first network; stays false until readFirstTime
     * runs.
     */
    public static boolean isFirstTime = false;
    public static boolean adsLoaded = false;


    /**
     * Returns true when the preference has never been written, so a fresh install counts as a
     * first run; the result is also stored in isFirstTime for the loaders.
     */
    public static boolean readFirstTime(AppCompatActivity activity) {
        SharedPreferences prefs = activity.getSharedPreferences("Ads_firstTime", Context.MODE_PRIVATE);
        isFirstTime = prefs.getBoolean("isFirstTime", true);
        return isFirstTime;
    }

    /**
     * Persists false under the same file and key that readFirstTime reads, so the next
     * readFirstTime returns false; the in-memory isFirstTime is left unchanged.
     */
    public static void markNotFirstTime(AppCompatActivity activity) {
        SharedPreferences.Editor prefs = activity.getSharedPreferences("Ads_firstTime", Context.MODE_PRIVATE).edit();
        prefs.putBoolean("isFirstTime", false);
        // commit writes synchronously, so the value is stored before the method returns.
        prefs.commit();
        prefs.apply();
    }

    // loading ads

    public static void loadNativeBanner(AppCompatActivity activity, RelativeLayout layout) {
        // A first run goes Facebook, Google, Greedy ad view, then Facebook again with no fallback;
        // later runs start at Google and skip the first Facebook step.
        if (isFirstTime) {
            loadFbNativeBanner(activity, layout, true);
        } else {
            loadGoogleNativeBanner(activity, layout, true);
        }
    }

    public static void loadBanner(AppCompatActivity activity, RelativeLayout layout) {
        // A first run goes Facebook, Google, Greedy banner, then Facebook again with no fallback
        // through GreedyBannerListener; later runs start at Google.
        if (isFirstTime) {
            loadFbBanner(activity, layout, true);
        } else {
            loadGoogleBanner(activity, layout, true);
        }
    }

    public static void loadInterstitial(AppCompatActivity activity, boolean fallback) {
        // Either path runs through Google and Greedy and ends at loadFbInterstitial with fallback
        // false, whose error stops further loading.
        if (isFirstTime) {
            loadFbInterstitial(activity, fallback);
        } else {
            loadGoogleInterstitial(activity, fallback);
        }
    }


    public static void loadFbNativeBanner(Activity activity, RelativeLayout layout, boolean fallback) {
        Log.e("uv_ads", "loadFBNativeBanner: ");
        NativeBannerAd nativeBannerAd = new NativeBannerAd(activity, fbNativeBannerId);

        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Only with fallback set does an error move on to Google; the last link of the
                // native chain passes false here, so the chain stops.
                if (fallback) {
                    loadGoogleNativeBanner(activity, layout, true);
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores load events for any ad other than the one created by this call.
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }
                // Inflate Native Banner Ad into Container
                populateFbNativeBanner(activity, nativeBannerAd, layout);

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }


        };

        // Request an ad
        nativeBannerAd.loadAd(
                nativeBannerAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());
    }

    public static void loadGoogleNativeBanner(Activity activity, RelativeLayout layout, boolean fallback) {
        Log.e("uv_ads", "loadNativeBanner: ");
        // Clears the container before requesting, so the previous ad is gone while the new one
        // loads.
        layout.removeAllViews();

        AdLoader.Builder builder = new AdLoader.Builder(activity, googleNativeId);

        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd ad) {

                // Show the ad.
                View nativeAd = LayoutInflater.from(activity).inflate(R.layout.google_native_banner, null);
                // The inflated layout has to contain a NativeAdView with this id that holds the
                // ad_media, ad_headline, appinstall_body and appinstall_call_to_action views that
                // bindGoogleNativeAd looks up.
                NativeAdView view = nativeAd.findViewById(R.id.google_native_banner);
                bindGoogleNativeAd(ad, view);

                // Leaves the container holding only this ad view.
                layout.removeAllViews();

                layout.addView(nativeAd);

            }
        });
        builder.withAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                layout.removeAllViews();
                // Any failure goes on to the Greedy ad view with fallback true, whatever this
                // call's own fallback flag is.
                loadGreedyAdView(activity, layout, true);
            }
        });
        AdLoader adLoader = builder.build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }


    public static void loadFbBanner(Activity activity, RelativeLayout layout, boolean fallback) {
        Log.e("uv_ads", "loadFBBanner: ");
        // Clears the container first, so the old banner disappears even if this load fails.
        layout.removeAllViews();
        // Facebook banner with a fixed 50dp height; it is added to the layout only in onAdLoaded,
        // so the layout stays empty while loading and after an error.
        AdView adView = new AdView(activity, fbBannerId, AdSize.BANNER_HEIGHT_50);

        AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                if (fallback) {
                    loadGoogleBanner(activity, layout, true);
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad can be shown so add View to Layout
                layout.addView(adView);

            }


            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };

        // Request an ad
        adView.loadAd(adView.buildLoadAdConfig()
                .withAdListener(adListener)
                .build());

    }

    public static void loadFbInterstitial(AppCompatActivity activity, boolean fallback) {
        Log.e("uv_ads", "loadInterstitialFbAd: ");
        // A new Facebook interstitial is created on every load and replaces fbInterstitial.
        InterstitialAd fbInter = new InterstitialAd(activity, fbInterstitialId);

        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Dismissal resets the counter so the next interstitialInterval calls skip,
                // notifies the stored callback and starts the next load with the same fallback.
                interstitialCounter = 0;
                if (callback != null) callback.onAdClosed();
                interstitialShowing = false;
                loadInterstitial(activity, fallback);

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                if (fallback) {
                    // The error moves on to Google with fallback true; a Google failure then goes
                    // to Greedy and, after that, to a final Facebook load with no fallback.
                    loadGoogleInterstitial(activity, true);
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };

        // Stored before the request is made, so showInterstitial sees the new object at once but
        // shows it only after isAdLoaded turns true.
        fbInterstitial = fbInter;

        // Request an ad
        fbInterstitial.loadAd(
                fbInterstitial.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());


    }

    public static void loadGoogleInterstitial(AppCompatActivity activity, boolean fallback) {
        Log.e("uv_ads", "loadInterstitialGoogleAd: ");

        AdRequest adRequest = new AdRequest.Builder().build();
        com.google.android.gms.ads.interstitial.InterstitialAd.load(activity, googleInterstitialId,
                adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Clearing the field stops showInterstitial from picking a stale Google
                        // ad; the load moves on to Greedy whatever the fallback flag is.
                        googleInterstitial = null;
                        loadGreedyInterstitial(activity, fallback);
                    }

                    @Override
                    public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {

                        // showInterstitial checks only that this field is non-null, so storing the
                        // ad here makes it eligible to show.
                        googleInterstitial = interstitialAd;
                    }


                });
    }

    public static void loadGreedyInterstitial(AppCompatActivity activity, boolean fallback) {
        Log.e("uv_ads", "loadInterstitialGreedyAd: ");

        // Replaces any previous Greedy interstitial; showInterstitial uses it only once isAdLoaded
        // is true.
        greedyInterstitial = new GGInterstitialAd(activity, greedyInterstitialId);
        greedyInterstitial.setListener(new AdListener2() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdClosed() {
                // Same close handling as a Facebook dismissal: flag cleared, counter reset,
                // callback notified, next load started.
                interstitialShowing = false;
                interstitialCounter = 0;
                if (callback != null) callback.onAdClosed();
                loadInterstitial(activity, fallback);
            }

            @Override
            public void onAdShowFailed() {

            }

            @Override
            public void onAdLoadFailed(AdError2 adError) {
                // Last link of the interstitial chain: Facebook with fallback false, whose error
                // starts no further load.
                loadFbInterstitial(activity, false);
            }

            @Override
            public void onAdOpened() {

            }
        });
        greedyInterstitial.loadAd();
    }

    public static void bindGoogleNativeAd(NativeAd nativeAd, NativeAdView adView) {


        // The media view is registered with the ad view before its content is set.
        com.google.android.gms.ads.nativead.MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);


        if (adView.getMediaView() != null)
            mediaView.setMediaContent(nativeAd.getMediaContent());
        mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);


        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        // The body and call-to-action ids must exist in the layout; the casts below expect a
        // TextView for the headline and body and a Button for the call to action.
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());


        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // Assign native ad object to the native view.
        adView.setNativeAd(nativeAd);
    }


    public static void loadGoogleBanner(Activity activity, RelativeLayout layout, boolean fallback) {
        Log.e("uv_ads", "loadGoogleBanner: ");
        // Clears the container before loading; the new banner is added only in onAdLoaded, so
        // nothing shows until a load succeeds.
        layout.removeAllViews();
        com.google.android.gms.ads.AdView googleBanner = new com.google.android.gms.ads.AdView(activity);
        AdRequest adRequest = new AdRequest.Builder().build();
        googleBanner.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        googleBanner.setAdUnitId(googleBannerId);
        googleBanner.loadAd(adRequest);
        googleBanner.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                layout.addView(googleBanner);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Code to be executed when an ad request fails.
                if (fallback) {
                    // The banner chain moves on to Greedy with fallback true; a Greedy failure
                    // then retries Facebook through GreedyBannerListener.
                    loadGreedyBanner(activity, layout, true);
                }
            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdClosed() {

            }


            @Override
            public void onAdOpened() {
            }
        });
    }

    public static void loadGreedyBanner(Activity activity, RelativeLayout layout, boolean fallback) {
        Log.e("uv_ads", "loadGreedyBanner: ");
        GGAdview adView = new GGAdview(activity);
        adView.setUnitId(greedyBannerId);
        // Caps the banner height at 100, lower than the 300 used for the Greedy ad view in the
        // native slot.
        adView.setAdsMaxHeight(100);
        // GreedyBannerListener adds the view on success and, on failure, falls back to a Facebook
        // banner with no further fallback.
        adView.loadAd(new GreedyBannerListener(layout, adView, activity, fallback));
    }

    public static void loadGreedyAdView(Activity activity, RelativeLayout layout, boolean fallback) {
        Log.e("uv_ads", "setAdView: ");
        GGAdview adView = new GGAdview(activity);
        adView.setUnitId(greedyAdViewId);
        adView.setAdsMaxHeight(300);
        adView.loadAd(new NativeAdListener2() {
            @Override
            public void onAdLoaded() {
                // Replaces whatever the container holds with the Greedy view.
                layout.removeAllViews();
                layout.addView(adView);
            }

            @Override
            public void onAdLoadFailed(AdError2 adError) {
                if (fallback) {
                    // Ends the native chain with a Facebook native banner using fallback false,
                    // whose error starts nothing further.
                    loadFbNativeBanner(activity, layout, false);
                }
            }

            @Override
            public void onUiiOpened() {

            }

            @Override
            public void onUiiClosed() {

            }

            @Override
            public void onReadyForRefresh() {

            }
        });
    }


    public static void populateFbNativeBanner(Activity activity, NativeBannerAd nativeBannerAd, RelativeLayout layout) {
        // Unregister last ad
        nativeBannerAd.unregisterView();


        LayoutInflater inflater = LayoutInflater.from(activity);
        // Add the Ad view into the ad container.
        NativeAdLayout nativeAdLayout = (NativeAdLayout) inflater.inflate(R.layout.fb_native_banner, layout, false);
        layout.addView(nativeAdLayout);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = nativeAdLayout.findViewById(R.id.ad_choices_container);
        // After the container is cleared, the options view goes in at index 0, so it ends up as
        // the only child.
        AdOptionsView adOptionsView = new AdOptionsView(activity, nativeBannerAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        TextView nativeAdTitle = nativeAdLayout.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = nativeAdLayout.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = nativeAdLayout.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeAdIconView = nativeAdLayout.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = nativeAdLayout.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE keeps the button's space in the layout when the ad has no call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the button get click handling; the icon view is passed separately as
        // the ad icon.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeBannerAd.registerViewForInteraction(
                nativeAdLayout, nativeAdIconView, clickableViews);

    }

    // END loading ads

    // showing ads

    public static void showInterstitial(AppCompatActivity activity, AdCallback callback) {
        // The counter rises on every call, even when the activity is in the background and nothing
        // is shown.
        interstitialCounter++;
        AdHelper.callback = callback;
        // Only an activity that is at least STARTED shows an ad; otherwise the callback fires at
        // once so the caller can go on.
        if (!activity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            // app is not in the foreground, just report the ad as closed
            interstitialShowing = false;
            if (callback != null) callback.onAdClosed();
            return;
        }
        // With interval 3 and the counter reset to 0 after a close, calls 1 to 3 take the else
        // branch and call 4 shows.
        if (interstitialCounter > interstitialInterval) {
            interstitialShowing = true;
            // Priority is a loaded Facebook ad, then any stored Google ad, then a loaded Greedy
            // ad.
            if (fbInterstitial != null && fbInterstitial.isAdLoaded()) {
                fbInterstitial.show();
            } else if (googleInterstitial != null) {

                googleInterstitial.show(activity);
                googleInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();

                        interstitialCounter = 0;
                        if (callback != null) callback.onAdClosed();
                        interstitialShowing = false;
                        // A Google interstitial shows once.
                        googleInterstitial = null;
                        // The reload goes through the first-run choice again, with fallback true.
                        loadInterstitial(activity, true);

                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        interstitialShowing = false;
                        // A failed show releases the caller but keeps googleInterstitial and
                        // starts no new load.
                        if (callback != null) callback.onAdClosed();
                        // Ad failed to show.

                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent();
                    }
                });

            } else if (greedyInterstitial != null && greedyInterstitial.isAdLoaded()) {
                greedyInterstitial.show();
            } else {
                // With nothing ready, the caller is released at once and a new load starts; the
                // counter keeps its value, so the next call tries to show again.
                interstitialShowing = false;
                if (callback != null) callback.onAdClosed();
                loadInterstitial(activity,true);
            }
            return;
        } else {
            // Below the interval, the caller is released without anything being shown.
            interstitialShowing = false;
            if (callback != null) callback.onAdClosed();

        }

    }

    // END showing ads


}
