/*
 * Draws three two-tone dots on a canvas and offers helpers that copy or round rectangle edges. The
 * paints and radius are static and set up lazily by initPaints on the first drawMarkers call, so
 * the context matters only then.
 */
package app.scroll;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import app.util.DisplayUtils;

/**
 * 绘制标记
 *
 */
public class MarkerDrawer {

    public static Paint bluePaint;
    public static Paint whitePaint;
    public static Paint yellowPaint;
    public static Paint redPaint;
    public static int dotRadius;

    public static void drawMarkers(Canvas canvas, Context context, float leftX, float bottomY, float rightX, float bottomY2, float scale) {
        initPaints(context);
        // The cast truncates: with dotRadius 8 and scale 1.5, each dot gets a 12 px white disc
        // under a 6 px colored one.
        int scaledRadius = (int) (dotRadius * scale);
        drawDot(canvas, leftX, bottomY, scaledRadius, bluePaint);
        drawDot(canvas, 0.0f, 0.0f, scaledRadius, redPaint);
        drawDot(canvas, rightX, bottomY2, scaledRadius, yellowPaint);
    }

    public static void initPaints(Context context) {
        // bluePaint alone guards the whole setup, since every static field is assigned in the same
        // block.
        if (bluePaint == null) {
            whitePaint = new Paint();
            whitePaint.setColor(Color.WHITE);

            bluePaint = new Paint();
            bluePaint.setColor(Color.BLUE);
            yellowPaint = new Paint();
            yellowPaint.setColor(Color.YELLOW);
            redPaint = new Paint();
            redPaint.setColor(Color.RED);
            dotRadius = DisplayUtils.dpToPx(4, context);
        }

    }

    public static void drawDot(Canvas canvas, float x, float y, int radius, Paint paint) {
        canvas.drawCircle(x, y, (float) radius, whitePaint);
        // Integer division halves the radius, so an odd radius of 5 gives an inner disc of 2.
        canvas.drawCircle(x, y, (float) (radius / 2), paint);
    }

    public static void setRoundedRect(Rect rect, float left, float top, float right, float bottom) {
        // Math.round rounds halves upward, so 2.5 becomes 3 and -2.5 becomes -2.
        rect.set(Math.round(left), Math.round(top), Math.round(right), Math.round(bottom));
    }

    public static void copyRectToArray(float[] arr, Rect rect) {
        // Arrays hold left, top, right and bottom in that order and need at least four slots.
        arr[0] = (float) rect.left;
        arr[1] = (float) rect.top;
        arr[2] = (float) rect.right;
        arr[3] = (float) rect.bottom;
    }

    public static void copyRectFToArray(float[] arr, RectF rect) {
        arr[0] = rect.left;
        arr[1] = rect.top;
        arr[2] = rect.right;
        arr[3] = rect.bottom;
    }

    public static void setRoundedRectFromArray(Rect rect, float[] arr) {
        setRoundedRect(rect, arr[0], arr[1], arr[2], arr[3]);
    }

    public static void setRoundedRectF(RectF rect, float left, float top, float right, float bottom) {
        // Edges are snapped to whole numbers even though RectF stores floats.
        rect.set(Math.round(left), Math.round(top), Math.round(right), Math.round(bottom));
    }

    public static void setRoundedRectFFromArray(RectF rect, float[] arr) {
        setRoundedRectF(rect, arr[0], arr[1], arr[2], arr[3]);
    }
}
