/*
 * Converts dp to pixels for the context's screen density, rounded: 10 dp at density 2.75 is 27.5,
 * which gives 28.
 */
package app.util;

import android.content.Context;
import android.util.TypedValue;

public class DisplayUtils {

    public static int dpToPx(int dp, Context context) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }
}
