package app.media.loader;

import android.database.Cursor;

import androidx.loader.content.Loader;

import app.media.query.MediaQuery;

/**
 * 内容查询抽象类
 *
 */
public abstract class QueryLoader implements MediaQuery{
    /**
     * 加载完成
     *
     * @param loader 加载器
     * @param data 内容cursor
     */
    public abstract void onLoadFinished(Loader<Cursor> loader, Cursor data);

    /**
     * Does nothing by default and runs when the loader is reset.
     */
    public void onReset() {
    }
}
