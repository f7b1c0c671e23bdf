package app.media.loader;

import android.database.Cursor;

import b.q.b.c_2;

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
    public abstract void onLoadFinished(c_2<Cursor> loader, Cursor data);

    /**
     * Does nothing by default and runs when the loader is reset.
     */
    public void onReset() {
    }
}
