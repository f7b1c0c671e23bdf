/*
 * Static facade that forwards load, listener registration, show and release calls to one AdLoader.
 * The loader is taken from AdLoaderFactory once, when the class loads, and INSTANCE holds no state
 * of its own.
 */
package app.ads.orientation;

import app.ads.loader.AdLoader;
import app.ads.loader.AdLoaderFactory;

public final class AdManager {

    public static final AdManager INSTANCE = new AdManager();
    public static final AdLoader loader = AdLoaderFactory.INSTANCE.get();

    public static void loadAd(final String unitId) {
        loader.loadAd(unitId);
    }

    public static void addListener(final AdListener2 listener) {
        loader.addListener(listener);
    }

    public static void show() {
        loader.show();
    }

    public static void release() {
        loader.release();
    }
}
