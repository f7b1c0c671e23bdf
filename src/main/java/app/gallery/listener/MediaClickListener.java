package app.gallery.listener;

/**
 * What the media grid tells its screen: a long press starts selecting, a select box toggle changes
 * the selection.
 */
public interface MediaClickListener {
    void onSelectionChanged(int selectedCount);

    void updateEmptyView(int visibility);
}
