/*
 * Supplies the URI, projection, selection, arguments and sort order that a content query needs.
 */
package app.media.query;

import android.net.Uri;

/**
 * 内容查询相关配置信息
 *
 */
public interface MediaQuery {

    Uri getUri();

    String[] getProjection();

    String getSortOrder();

    String[] getSelectionArgs();

    String getSelection();

}
