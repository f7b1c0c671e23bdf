/*
 * Serializable base for media items; the five-argument constructor keeps only the path, which
 * getPath returns.
 */
package app.media.model;

import java.io.Serializable;

public class Media implements Serializable {
    public String path;

    public Media() {

    }

    public Media(int id, String name, String path, long size, long createTime) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
