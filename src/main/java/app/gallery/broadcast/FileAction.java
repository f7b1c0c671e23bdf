package app.gallery.broadcast;

/**
 * Actions broadcast after a file is moved, copied or deleted, so the grids and albums reload.
 */
public final class FileAction {
    public static final String MOVE_ITEM = "com.dorbevio.gallery.MOVE_ITEM";
    public static final String COPY_ITEM = "com.dorbevio.gallery.COPY_ITEM";
    public static final String DELETE_ITEM = "com.dorbevio.gallery.DELETE_ITEM";
}
