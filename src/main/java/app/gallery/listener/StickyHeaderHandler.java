package app.gallery.listener;

import android.view.View;

/**
 * The rows of a list that has header rows, as the sticky header drawn over it needs them.
 */
public interface StickyHeaderHandler {
    boolean isHeader(int itemPosition);

    void updateHeader(View headerView, int headerPosition);

    int getLayoutRes(int itemPosition);

    int findHeaderPosition(int itemPosition);
}
