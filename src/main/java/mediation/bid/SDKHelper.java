/*
 * Lazily creates one shared SDKHelper whose storage path is a "greedygame" folder inside the app's
 * private files directory, found through the app context the ads SDK holds. getINSTANCE is
 * synchronized, so concurrent first calls build only one instance. The folder is only named here,
 * not created.
 */
package mediation.bid;

import com.greedygame.core.GreedyGameAds;

import java.io.File;

/**
 * Where the SDK keeps its files: each campaign's assets go in a folder under the storage path.
 */
public final class SDKHelper {
    public static final Companion Companion = new Companion();
    private static SDKHelper instance;

    private final String storageBasePath;

    private SDKHelper(String storageBasePath) {
        this.storageBasePath = storageBasePath;
    }

    public String getStorageBasePath() {
        return storageBasePath;
    }

    public static final class Companion {
        private Companion() {
        }

        public synchronized SDKHelper getINSTANCE() {
            if (instance == null) {
                File dir = new File(GreedyGameAds.Companion.getAppContext().getFilesDir(), "greedygame");
                instance = new SDKHelper(dir.getAbsolutePath());
            }
            return instance;
        }
    }
}
