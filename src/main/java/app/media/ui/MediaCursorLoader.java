/*
 * A CursorLoader configured once, at construction, from a MediaQuery's URI, projection, selection,
 * selection arguments and sort order.
 */
package app.media.ui;

import android.content.Context;

import androidx.loader.content.CursorLoader;

import app.media.query.MediaQuery;

/**
 * 内容CursorLoader
 *
 */
public class MediaCursorLoader extends CursorLoader {
    public MediaCursorLoader(Context context, MediaQuery query) {
        super(context);
        // The query is read only here, so later changes to it are not seen by this loader.
        this.setProjection(query.getProjection());
        this.setUri(query.getUri());
        this.setSelection(query.getSelection());
        this.setSelectionArgs(query.getSelectionArgs());
        this.setSortOrder(query.getSortOrder());
    }
}
