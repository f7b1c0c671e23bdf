/*
 * Wraps either an OverScroller or, before Gingerbread, a plain Scroller behind one abstract API
 * for flinging and polling scroll positions. create picks the implementation from the running SDK
 * level. Callers then call fling, poll computeScrollOffset until it returns false, and read
 * getCurrX and getCurrY after each poll.
 */
package app.scroll;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.widget.OverScroller;
import android.widget.Scroller;

/**
 * Android平台版本兼容类
 *
 */
public abstract class ScrollerCompat {
    /**
     * Returns true while the animation is still running and updates the values that getCurrX and
     * getCurrY report.
     */
    public abstract boolean computeScrollOffset();
    public abstract int getCurrX();
    public abstract int getCurrY();
    /**
     * overX and overY set how far the fling may run past the min and max bounds; only the
     * OverScroller version honors them.
     */
    public abstract void fling(int startX,
                               int startY,
                               int velocityX,
                               int velocityY,
                               int minX,
                               int maxX,
                               int minY,
                               int maxY,
                               int overX,
                               int overY);
    /**
     * Passing true ends the animation at its current position, after which isFinished reports
     * true.
     */
    public abstract void forceFinished(boolean finished);
    public abstract boolean isFinished();

    public static ScrollerCompat create(Context context) {
        // OverScroller arrived in API 9, so older devices fall back to Scroller.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            return new ScrollerImpl(context);
        }

        return new OverScrollerImpl(context);
    }

    /**
     * TargetApi quiets lint, because create only builds this class on Gingerbread or later.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static class OverScrollerImpl extends ScrollerCompat {

        public OverScroller scroller;

        public OverScrollerImpl(Context context) {
            scroller = new OverScroller(context);
        }

        @Override
        public boolean computeScrollOffset() {
            return scroller.computeScrollOffset();
        }

        @Override
        public int getCurrX() {
            return scroller.getCurrX();
        }

        @Override
        public int getCurrY() {
            return scroller.getCurrY();
        }

        @Override
        public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY) {
            scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, overX, overY);
        }

        @Override
        public void forceFinished(boolean finished) {
            scroller.forceFinished(finished);
        }

        @Override
        public boolean isFinished() {
            return scroller.isFinished();
        }
    }

    public static class ScrollerImpl extends ScrollerCompat {

        public Scroller scroller;

        public ScrollerImpl(Context context) {
            scroller = new Scroller(context);
        }

        @Override
        public boolean computeScrollOffset() {
            return scroller.computeScrollOffset();
        }

        @Override
        public int getCurrX() {
            return scroller.getCurrX();
        }

        @Override
        public int getCurrY() {
            return scroller.getCurrY();
        }

        @Override
        public void forceFinished(boolean finished) {
            scroller.forceFinished(finished);
        }

        @Override
        public boolean isFinished() {
            return scroller.isFinished();
        }

        @Override
        public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY) {
            // Scroller.fling has no overscroll parameters, so overX and overY are dropped and the
            // fling stops at the bounds.
            scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
        }
    }
}
