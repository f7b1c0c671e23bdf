package app.gallery.core.listener;

/**
 * Taps on a page of the media pager, by page position.
 */
public interface MediaClickListener {
    void onMediaClick(int position);

    void onMediaLongClick(int position);
}
