/*
 * Bridges LoaderManager callbacks to a QueryLoader. It builds a MediaCursorLoader from the query,
 * hands the finished cursor to the query, then destroys the loader so each start runs one load.
 * The context is held weakly, and notifyFinished needs it to be a FragmentActivity.
 */
package app.media.ui;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import app.media.loader.QueryLoader;

import java.lang.ref.WeakReference;

/**
 * cursor加载器回调
 *
 */
public abstract class MediaLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {
    public int loaderId;
    public WeakReference<Context> contextRef;
    public QueryLoader query;

    public MediaLoaderCallbacks(Context context, QueryLoader query) {
        contextRef = new WeakReference<>(context);
        this.query = query;
    }

    // 创建加载器
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Remembered so that notifyFinished destroys the same loader id that created this loader.
        loaderId = id;
        return new MediaCursorLoader(contextRef.get(), query);
    }

    // 加载完成
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // The query must read the cursor before notifyFinished runs, because destroying a
        // CursorLoader closes its cursor.
        query.onLoadFinished(loader, data);
        notifyFinished();
    }

    // 加载器重置
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        query.onReset();
    }

    /**
     * Does nothing once the Context is gone. Any exception, including a ClassCastException when
     * the Context is not a FragmentActivity, is printed and swallowed.
     */
    public final void notifyFinished() {
        try {
            if (contextRef != null) {
                Context context = contextRef.get();
                if (context != null) {
                    ((FragmentActivity) context).getSupportLoaderManager().destroyLoader(loaderId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
