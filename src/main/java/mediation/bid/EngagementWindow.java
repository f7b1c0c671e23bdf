/*
 * Sets the engagement window's content on the host activity, choosing the landscape or portrait
 * layout from DisplayHelper's orientation check. In portrait the divider is shown only when the ad
 * view has a non-empty description, and is otherwise removed from layout with GONE.
 */
package mediation.bid;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import app.ads.base.util.DisplayHelper;
import app.ads.core.R;
import app.ads.mediation.GgAdView;
import app.ads.mediation.MediationPresenter;

public final class EngagementWindow extends BaseWindow {
    public EngagementWindow(@NonNull MediationPresenter mediationPresenter, @NonNull GgAdView<?> adView) {
        super(mediationPresenter, adView);
    }

    @Override
    public void setUpContent() {
        Activity activity = getActivity();
        if (DisplayHelper.INSTANCE.isLandscape(activity)) {
            activity.setContentView(R.layout.engagement_window_landscape_s2s);
        } else {
            activity.setContentView(R.layout.engagement_window_wrap_s2s);

            View windowDivider = activity.findViewById(R.id.divider);
            CharSequence description = getAdView().getDescription();
            windowDivider.setVisibility(description != null && description.length() > 0 ?
                    View.VISIBLE : View.GONE);
        }

        // BaseWindow's setup runs only after one of the two layouts has been set on the activity.
        super.setUpContent();
    }
}
