/*
 * Image item that passes every constructor value straight to Media.
 */
package app.media.model;

public class Photo extends Media {
    public Photo() {
        super();
    }

    public Photo(int id, String name, String path, long size, long createTime) {
        super(id, name, path, size, createTime);
    }

}
