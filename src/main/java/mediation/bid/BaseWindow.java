/*
 * Binds an ad's title, description and call-to-action text from the ad view's assets into the host
 * activity's views. It also decodes the icon and image from files in the campaign's folder under
 * the SDK storage path. setUpContent looks the views up by id in the activity, so it must run
 * after the activity's layout holding them is set. The activity is fetched from the presenter's
 * host on each call.
 */
package mediation.bid;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import app.ads.core.R;
import app.ads.mediation.GgAdView;
import app.ads.mediation.MediationPresenter;
import app.templates.model.MediatedAssetData;

import java.io.File;

/**
 * A window that draws an ad's assets into its presenter's screen. A subclass sets the layout, then
 * calls setUpContent here to bind the assets; icon and image come from the campaign folder.
 */
public abstract class BaseWindow {
    private final MediationPresenter mediationPresenter;
    private final GgAdView<?> adView;

    public BaseWindow(MediationPresenter mediationPresenter, GgAdView<?> adView) {
        this.mediationPresenter = mediationPresenter;
        this.adView = adView;
    }

    public final Activity getActivity() {
        return mediationPresenter.getHost().getActivity();
    }

    public final GgAdView<?> getAdView() {
        return adView;
    }

    public void setUpContent() {
        Activity activity = getActivity();
        MediatedAssetData assets = adView.getAssets();
        ((TextView) activity.findViewById(R.id.gg_title)).setText(assets.getTitle());
        ((TextView) activity.findViewById(R.id.gg_description)).setText(assets.getDescription());
        ((TextView) activity.findViewById(R.id.gg_cta)).setText(assets.getCta());
        // Files are looked up inside storage path / campaign id, under the URL's last path
        // segment, the same name AdPreparer.fetch writes.
        File folder = new File(SDKHelper.Companion.getINSTANCE().getStorageBasePath(), assets.getCampaignId());
        showAsset(activity.findViewById(R.id.gg_icon), folder, assets.getIcon());
        showAsset(activity.findViewById(R.id.gg_image), folder, assets.getImage());
    }

    private static void showAsset(ImageView view, File folder, String url) {
        // A missing URL leaves the view's current image untouched.
        if (url != null) {
            view.setImageBitmap(BitmapFactory.decodeFile(new File(folder, Uri.parse(url).getLastPathSegment()).getPath()));
        }
    }
}
