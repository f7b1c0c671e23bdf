package app.gallery.listener;

/**
 * A destination album picked in the add-to-album list: its row and its folder path, ending in '/'.
 */
public interface MoveToAlbumListener {
    void onMoveToAlbum(int position, String path);
}
