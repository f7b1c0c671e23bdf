package ads;

public class RetryRunnable implements Runnable {
    public final GreedyBannerListener listener;

    public RetryRunnable(GreedyBannerListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Если fallback == true, загружаем баннер Facebook без дальнейшего fallback
        if (listener.fallback) {
            AdHelper.loadFbBanner(listener.activity, listener.layout, false);
        }
    }
}
