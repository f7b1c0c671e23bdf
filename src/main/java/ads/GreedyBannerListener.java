package ads;

import android.app.Activity;
import android.widget.RelativeLayout;

import c.f.b.k.b.c_2;

import com.greedygame.core.adview.general.GGAdview;

/**
 * Load listener for the Greedy banner. It keeps the arguments so a failure can hand the slot to
 * fb.
 */
public final class GreedyBannerListener implements c_2 {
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
    public void h() {
    }

    @Override
    public void g() {
    }


    @Override
    public void f() {
    }

    @Override
    public void a(c.f.b.p.a.a_2 adError) {
        // The retry creates and attaches views, so it is posted to the UI thread.
        activity.runOnUiThread(new RetryRunnable(this));
    }

    @Override
    public void b() {
        // A loaded ad replaces whatever the container holds.
        layout.removeAllViews();
        layout.addView(adView);
    }

}
