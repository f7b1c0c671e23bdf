/*
 * Robolectric tests of ZoomLayout's touch handling, driven by synthetic MotionEvents on a 400 by
 * 600 layout with one child. pinch feeds a two-finger gesture whose finger distance follows the
 * given spans, and drag feeds a one-finger horizontal move. The tests check the scale limits,
 * panning within the edges and the translation applied to the child.
 */
package com.dorbevio.gallery.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZoomLayoutTest {

    @Test
    public void pinchStaysWithinMinAndMaxScale() {
        ZoomLayout zoom = layout();
        // Spans 200 to 1200 ask for six times the scale, which is expected to stop at the maximum.
        // Spans 1200 to 250 then shrink it about 4.8 times, which is expected to stop at the
        // minimum.
        pinch(zoom, 200, 300, 1200);
        assertEquals(zoom.getMaxScale(), zoom.getScale(), 0.001f);
        pinch(zoom, 1200, 900, 250);
        assertEquals(zoom.getMinScale(), zoom.getScale(), 0.001f);
    }

    @Test
    public void dragPansOnlyWhileZoomedWithinTheEdges() {
        ZoomLayout zoom = layout();
        // At the starting scale no horizontal scroll is expected in either direction.
        assertFalse(zoom.canScrollHorizontally(1) || zoom.canScrollHorizontally(-1));
        zoom.setScale(2, false);
        // -200 matches keeping the centre fixed: at scale 2 the 400-wide content spans 800, so
        // (400 - 800) / 2.
        assertEquals(-200, zoom.translateX, 0.001f);
        drag(zoom, -100);
        // A 100 px drag to the left moves the translation by the same 100, not scaled.
        assertEquals(-300, zoom.translateX, 0.001f);
        assertTrue(zoom.canScrollHorizontally(1) && zoom.canScrollHorizontally(-1));
        drag(zoom, -1000);
        // -400 is the right edge, 400 - 800, so the 1000 px drag is clamped there.
        assertEquals(-400, zoom.translateX, 0.001f);
        // The clamped translation must also reach the child view, not just the field.
        assertEquals(-400, zoom.getChildAt(0).getTranslationX(), 0.001f);
    }

    static ZoomLayout layout() {
        ZoomLayout zoom = new ZoomLayout(RuntimeEnvironment.getApplication());
        zoom.addView(new View(zoom.getContext()));
        // Exact specs fix the size at 400 by 600, which is what the expected translations are
        // derived from.
        zoom.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        zoom.layout(0, 0, 400, 600);
        return zoom;
    }

    static void drag(ZoomLayout zoom, float dx) {
        long t = SystemClock.uptimeMillis();
        // Every point is at y 300, so only the horizontal axis moves.
        zoom.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 300, 0));
        zoom.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200 + dx / 2, 300, 0));
        zoom.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200 + dx, 300, 0));
        // The lift comes 2 s after the last move, at the same point, so the gesture ends with no
        // speed.
        zoom.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 200 + dx, 300, 0));
    }

    /** Two fingers on a horizontal line around x 200, their distance going through the spans. */
    public static void pinch(View zoom, float... spans) {
        long t = SystemClock.uptimeMillis();
        // Pointer 0 goes down alone at 200 - spans[0] / 2; pointer 1 joins at 200 + spans[0] / 2,
        // with its index 1 packed into the action bits. For a first span of 200, the fingers sit
        // at x 100 and 300.
        zoom.dispatchTouchEvent(event(t, MotionEvent.ACTION_DOWN, 1, spans[0]));
        zoom.dispatchTouchEvent(event(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, spans[0]));
        // A move is sent for every span, the first included, so the gesture starts from the down
        // positions before the distance changes.
        for (float span : spans) {
            zoom.dispatchTouchEvent(event(t, MotionEvent.ACTION_MOVE, 2, span));
        }
        float last = spans[spans.length - 1];
        // Pointer 1 lifts before pointer 0, the reverse of the down order.
        zoom.dispatchTouchEvent(event(t, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, last));
        zoom.dispatchTouchEvent(event(t, MotionEvent.ACTION_UP, 1, last));
    }

    /**
     * Places pointers symmetrically around x 200: id 0 at 200 - span / 2 and, when there are two,
     * id 1 at 200 + span / 2. Precision is 1 and every meta, button, device, edge, source and flag
     * field is zero. Every event gets the event time t + 10.
     */
    static MotionEvent event(long t, int action, int pointers, float span) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[pointers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers];
        for (int i = 0; i < pointers; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 200 + (i == 0 ? -span : span) / 2;
            coords[i].y = 300;
        }
        return MotionEvent.obtain(t, t + 10, action, pointers, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
