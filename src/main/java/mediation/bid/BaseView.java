package mediation.bid;

import android.app.Activity;

/**
 * The screen a presenter drives.
 */
public interface BaseView {
    Activity getActivity();

    void finish();
}
