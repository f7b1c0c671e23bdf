/*
 * Handles load events for a Greedy banner view: success replaces the layout's contents with that
 * view, and failure posts a RetryRunnable to the UI thread, which loads a Facebook banner with
 * fallback false only when fallback is set.
 */
package ads;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.greedygame.core.adview.general.GGAdview;

import app.ads.nativead.NativeAdListener2;
import app.ads.status.AdError2;

public final class GreedyBannerListener implements NativeAdListener2 {
    /**
     * Kept so that the retry can reach the same container and activity.
     */
    public final RelativeLayout layout;
    public final GGAdview adView;
    public final Activity activity;
    public final boolean fallback;

    public GreedyBannerListener(RelativeLayout layout, GGAdview adView, Activity activity, boolean fallback) {


        this.layout = layout;
        this.adView = adView;
        this.activity = activity;
        this.fallback = fallback;

    }

    @Override
    public void onReadyForRefresh() {
    }

    @Override
    public void onUiiClosed() {
    }


    @Override
    public void onUiiOpened() {
    }

    @Override
    public void onAdLoadFailed(AdError2 adError) {
        activity.runOnUiThread(new RetryRunnable(this));
    }

    @Override
    public void onAdLoaded() {
        layout.removeAllViews();
        layout.addView(adView);
    }

}
