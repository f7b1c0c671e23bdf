/*
 * Limits the image query to rows whose _size exceeds 0, sorts them newest date_modified first, and
 * leaves delivering the built result to subclasses.
 */
package app.media.loader;

/**
 * 影像查询基类
 *
 */
public abstract class ImageQueryLoader<T> extends QueryLoader {
    @Override
    public String getSortOrder() {
        return "date_modified DESC";
    }

    @Override
    public String[] getSelectionArgs() {
        return new String[]{"0"};
    }

    @Override
    public String getSelection() {
        return "_size > ?";
    }

    /**
     * 查询完成，通知外部
     *
     * @param result 查询结果
     */
    public abstract void deliverResult(T result);
}
