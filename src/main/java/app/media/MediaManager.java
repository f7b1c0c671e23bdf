package app.media;

import androidx.fragment.app.FragmentActivity;

import app.media.loader.AlbumLoader;
import app.media.ui.MediaLoaderCallbacks;

/**
 * Starts MediaStore queries on the activity's loader manager. Each load gets its own loader id, so
 * loads started close together each deliver to their own loader; MediaLoaderCallbacks destroys
 * the loader once it has delivered.
 */
public class MediaManager {
    private static MediaManager instance;
    private int nextLoaderId = 0;

    public static synchronized MediaManager getInstance() {
        if (instance == null) {
            instance = new MediaManager();
        }
        return instance;
    }

    /**
     * Groups the images by bucket and hands the Result to loader.deliverResult on the main thread.
     */
    public void loadAlbums(FragmentActivity activity, AlbumLoader loader) {
        activity.getSupportLoaderManager().initLoader(nextLoaderId++, null, new MediaLoaderCallbacks(activity, loader) {
        });
    }
}
