package app.media.ui;

import android.content.Context;

import b.q.b.b_2;

import app.media.query.MediaQuery;

/**
 * 内容CursorLoader
 *
 */
public class MediaCursorLoader extends b_2 {
    /**
     * The query's getters are read only once, here, so later changes to the query are not seen by
     * this loader.
     */
    public MediaCursorLoader(Context context, MediaQuery query) {
        super(context);
        this.L(query.getProjection());
        this.P(query.getUri());
        this.M(query.getSelection());
        this.N(query.getSelectionArgs());
        this.O(query.getSortOrder());
    }
}
