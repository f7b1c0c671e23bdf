/*
 * Pinch-zooms and pans its children by giving each one the same scale and translation. Every touch
 * is intercepted and fed to two detectors. The ScaleGestureDetector calls zoomTo. The
 * GestureDetector pans through panTo, starts flings that flingStep advances, and passes taps to
 * the listeners. Every path ends in panTo, which clamps the shared translate fields against the
 * current scale and applies them to the children, so zoomTo must set scale before calling it.
 */
package com.dorbevio.gallery.utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

import app.scroll.ScrollerCompat;
import app.util.MathUtils;

/**
 * Shows its child zoomed between a min and max scale: pinch zooms around the fingers, a drag pans
 * and a fling keeps panning while zoomed. Taps are handed to the single and double tap listeners
 * with the touch point. While not zoomed it cannot scroll, so a parent ViewPager takes the swipe.
 */
public class ZoomLayout extends FrameLayout {

    public interface OnDoubleTapListener {
        /**
         * Returning true tells the GestureDetector the tap was handled; with no listener set the
         * tap counts as unhandled.
         */
        boolean onDoubleTap(ZoomLayout zoomView, Point point);
    }

    public interface OnSingleTapListener {
        boolean onSingleTap(ZoomLayout zoomView, Point point);
    }

    /**
     * A touch point in this layout's coordinates.
     */
    public static class Point {
        private final float x, y;

        public Point(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public float x() {
            return x;
        }

        public float y() {
            return y;
        }
    }

    /**
     * scale is the current zoom factor, where 1 leaves the child at its own size; zoomTo keeps it
     * between minScale and maxScale.
     */
    public float minScale = 1f, maxScale = 3f, scale = 1f;
    // The child's offset, from (width * (1 - scale), height * (1 - scale)) to (0, 0).
    public float translateX, translateY;
    public OnDoubleTapListener doubleTapListener;
    public OnSingleTapListener singleTapListener;
    public final ScaleGestureDetector scaleDetector;
    public final GestureDetector gestureDetector;
    public final ScrollerCompat scroller;
    public ValueAnimator animator;

    public ZoomLayout(Context context) {
        this(context, null);
    }

    public ZoomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = ScrollerCompat.create(context);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // getScaleFactor is the change since the last scale event, so multiplying the
                // current scale by it accumulates the pinch; returning true makes the next factor
                // start from here.
                zoomTo(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        // Turns off double-tap-and-drag zooming, so only two-finger pinches change the scale.
        scaleDetector.setQuickScaleEnabled(false);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops a running fling; returning true is what lets the detector go
                // on to report scrolls and flings for this gesture.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX and distanceY are positive when the finger moves left or up, so
                // subtracting them moves the content with the finger.
                panTo(translateX - distanceX, translateY - distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // At minimum scale there is nothing to pan, so no fling starts and the event is
                // reported unhandled.
                if (scale <= minScale) {
                    return false;
                }
                // The scroller works in positive offsets, so translation and velocity are negated.
                // For a 1000 px wide view at scale 2, offset x runs from 0 to 1000 while
                // translateX runs from 0 to -1000.
                scroller.fling((int) -translateX, (int) -translateY, (int) -velocityX, (int) -velocityY,
                        0, (int) (getWidth() * (scale - 1)), 0, (int) (getHeight() * (scale - 1)), 0, 0);
                postOnAnimation(flingStep);
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return singleTapListener != null && singleTapListener.onSingleTap(ZoomLayout.this, new Point(e.getX(), e.getY()));
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return doubleTapListener != null && doubleTapListener.onDoubleTap(ZoomLayout.this, new Point(e.getX(), e.getY()));
            }
        });
    }

    public final Runnable flingStep = new Runnable() {
        @Override
        public void run() {
            // Reposts itself each frame until computeScrollOffset reports the fling over, negating
            // the offset back into a translation that panTo still clamps.
            if (scroller.computeScrollOffset()) {
                panTo(-scroller.getCurrX(), -scroller.getCurrY());
                postOnAnimation(this);
            }
        }
    };

    public void setOnDoubleTapListener(OnDoubleTapListener listener) {
        doubleTapListener = listener;
    }

    public void setOnSingleTapListener(OnSingleTapListener listener) {
        singleTapListener = listener;
    }

    public float getMinScale() {
        return minScale;
    }

    public float getMaxScale() {
        return maxScale;
    }

    public float getScale() {
        return scale;
    }

    /**
     * Zooms around the centre, clamped to the min and max scale; animated over 300 ms if asked.
     */
    public void setScale(float newScale, boolean animate) {
        // A running animation is cancelled first so it cannot keep overwriting the scale set here.
        if (animator != null) {
            animator.cancel();
        }
        if (!animate) {
            zoomTo(newScale, getWidth() / 2f, getHeight() / 2f);
            return;
        }
        // The target is clamped up front so the animation ends at the scale zoomTo will keep; each
        // frame zooms around the view's centre.
        animator = ValueAnimator.ofFloat(scale, MathUtils.clamp(minScale, newScale, maxScale));
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                zoomTo((Float) animation.getAnimatedValue(), getWidth() / 2f, getHeight() / 2f);
            }
        });
        animator.start();
    }

    /**
     * Keeps the content point under (focusX, focusY) in place while the scale changes.
     */
    public void zoomTo(float newScale, float focusX, float focusY) {
        newScale = MathUtils.clamp(minScale, newScale, maxScale);
        // ratio uses the clamped scale, so a pinch beyond maxScale gives 1 and only re-clamps the
        // offset. Example: from scale 1 and translate 0, zooming to 2 at focus (100, 50) gives
        // translate (100 - 100 * 2, 50 - 50 * 2) = (-100, -50), and content x 100 then shows at
        // -100 + 100 * 2 = 100, still under the finger.
        float ratio = newScale / scale;
        scale = newScale;
        panTo(focusX - (focusX - translateX) * ratio, focusY - (focusY - translateY) * ratio);
    }

    public void panTo(float x, float y) {
        // These bounds keep the scaled child covering the whole view; before layout the width and
        // height are 0, so the offset is forced to 0.
        translateX = MathUtils.clamp(getWidth() * (1 - scale), x, 0);
        translateY = MathUtils.clamp(getHeight() * (1 - scale), y, 0);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Pivot 0 scales each child from its top-left corner, giving screen position =
            // translate + content * scale, the mapping zoomTo assumes.
            child.setPivotX(0);
            child.setPivotY(0);
            child.setScaleX(scale);
            child.setScaleY(scale);
            child.setTranslationX(translateX);
            child.setTranslationY(translateY);
        }
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // A half-pixel margin absorbs float rounding at the bounds; at scale 1 both bounds are 0,
        // so it reports no scroll either way.
        return direction > 0 ? translateX > getWidth() * (1 - scale) + 0.5f : translateX < -0.5f;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Children never receive touches; taps reach callers only through the listeners.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getPointerCount() > 1 && getParent() != null) {
            // A pinch is ours: the parent ViewPager must not take it as a swipe.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Both detectors see every event, and returning true keeps the rest of the gesture coming
        // here.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }
}
