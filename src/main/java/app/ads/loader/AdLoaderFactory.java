/*
 * The loader is built once, together with the factory, so every caller of get shares its queue and
 * listeners.
 */
package app.ads.loader;

/**
 * Gives the app's single AdLoader.
 */
public final class AdLoaderFactory {
    public static final AdLoaderFactory INSTANCE = new AdLoaderFactory();
    private final AdLoader loader = new AdLoader();

    private AdLoaderFactory() {
    }

    public AdLoader get() {
        return loader;
    }
}
