// Stand-in for the stories progress bar library: a row of bars, one a story, each filled over the
// story's duration, after which the next story starts.
package jp.shts.android.storiesprogressview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

public class StoriesProgressView extends LinearLayout {

    public interface StoriesListener {
        void onNext();

        void onPrev();

        void onComplete();
    }

    private static final int MAX = 1000;
    private static final long TICK = 50L;

    private final List<ProgressBar> bars = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long storyDuration = 2000L;
    private StoriesListener listener;
    /** Index of the running story, -1 before the start and after the last one. */
    private int current = -1;
    private boolean paused;
    private long elapsed;
    private long startedAt;

    /**
     * Progress is polled every 50 ms and drawn on plain horizontal ProgressBars, while the library
     * animates its own bar views.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long done = elapsed + SystemClock.uptimeMillis() - startedAt;
            bars.get(current).setProgress((int) Math.min(MAX, done * MAX / storyDuration));
            if (done >= storyDuration) next();
            else handler.postDelayed(this, TICK);
        }
    };

    public StoriesProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setStoriesCount(int count) {
        handler.removeCallbacks(tick);
        current = -1;
        removeAllViews();
        bars.clear();
        for (int i = 0; i < count; i++) {
            ProgressBar bar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
            bar.setMax(MAX);
            addView(bar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            bars.add(bar);
        }
    }

    public void setStoryDuration(long duration) {
        storyDuration = duration;
    }

    public void setStoriesListener(StoriesListener listener) {
        this.listener = listener;
    }

    public void startStories(int from) {
        show(from);
    }

    public void pause() {
        if (current < 0 || paused) return;
        handler.removeCallbacks(tick);
        elapsed += SystemClock.uptimeMillis() - startedAt;
        paused = true;
    }

    public void resume() {
        if (current < 0 || !paused) return;
        paused = false;
        startedAt = SystemClock.uptimeMillis();
        handler.post(tick);
    }

    public void skip() {
        if (current >= 0) next();
    }

    /** Restarts the previous story (the first one stays at the first). */
    public void reverse() {
        if (current < 0) return;
        show(Math.max(0, current - 1));
        if (listener != null) listener.onPrev();
    }

    private void show(int index) {
        if (index >= bars.size()) return;
        handler.removeCallbacks(tick);
        for (int i = 0; i < bars.size(); i++) bars.get(i).setProgress(i < index ? MAX : 0);
        current = index;
        paused = false;
        elapsed = 0;
        startedAt = SystemClock.uptimeMillis();
        handler.postDelayed(tick, TICK);
    }

    private void next() {
        if (current + 1 < bars.size()) {
            show(current + 1);
            if (listener != null) listener.onNext();
        } else {
            handler.removeCallbacks(tick);
            bars.get(current).setProgress(MAX);
            current = -1;
            if (listener != null) listener.onComplete();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(tick);
        current = -1;
    }
}
