/*
 * Answers whether an activity's current configuration is landscape; portrait, square or undefined
 * all give false. One shared instance serves every caller.
 */
package app.ads.base.util;

import android.app.Activity;
import android.content.res.Configuration;

public final class DisplayHelper {
    public static final DisplayHelper INSTANCE = new DisplayHelper();

    private DisplayHelper() {
    }

    public boolean isLandscape(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
