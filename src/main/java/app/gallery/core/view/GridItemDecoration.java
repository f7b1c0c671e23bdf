/*
 * Draws a sticky header after the list's own rows. onDrawOver finds the header for the topmost
 * visible row, gets its view from getHeaderView, and shifts it up as the next header row reaches
 * it. The inflated header is cached in header and headerPosition, and it is rebuilt only when the
 * header row or the list width changes.
 */
package app.gallery.core.view;

import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.gallery.listener.StickyHeaderHandler;

/**
 * Draws the header of the top row's day over the list, pushed up by the next day's header.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    public final StickyHeaderHandler handler;
    public View header;
    /**
     * -1 means no header has been built yet.
     */
    public int headerPosition = -1;

    public GridItemDecoration(StickyHeaderHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        // Child 0 is the topmost laid-out row. An empty list, or a row with no adapter position,
        // draws nothing.
        View top = parent.getChildAt(0);
        if (top == null) {
            return;
        }
        int topPosition = parent.getChildAdapterPosition(top);
        if (topPosition == RecyclerView.NO_POSITION) {
            return;
        }
        int headerPosition = handler.findHeaderPosition(topPosition);
        View header = getHeaderView(headerPosition, parent);
        float offset = 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Only a later header whose top lies inside the drawn header moves it. With a header
            // 48 px tall and the next header's top at 30, offset is -18, so the sticky header
            // slides up 18 px; a top at 0, or at 48 or below, leaves it in place.
            if (position > headerPosition && position != RecyclerView.NO_POSITION && handler.isHeader(position)
                    && child.getTop() > 0 && child.getTop() < header.getHeight()) {
                offset = child.getTop() - header.getHeight();
                break;
            }
        }
        c.save();
        c.translate(0, offset);
        header.draw(c);
        c.restore();
    }

    public View getHeaderView(int headerPosition, RecyclerView parent) {
        // A width change, such as on rotation, forces a new inflate and measure.
        if (header != null && this.headerPosition == headerPosition && header.getWidth() == parent.getWidth()) {
            return header;
        }
        this.headerPosition = headerPosition;
        header = LayoutInflater.from(parent.getContext())
                .inflate(handler.getLayoutRes(headerPosition), parent, false);
        handler.updateHeader(header, headerPosition);
        // The width is exact to the list and the height is left free, each less the list's
        // padding, so the header takes its natural height.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
        ViewGroup.LayoutParams params = header.getLayoutParams();
        header.measure(ViewGroup.getChildMeasureSpec(widthSpec, parent.getPaddingLeft() + parent.getPaddingRight(), params.width),
                ViewGroup.getChildMeasureSpec(heightSpec, parent.getPaddingTop() + parent.getPaddingBottom(), params.height));
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        return header;
    }
}
