/*
 * Loader output bundling the album list and the flat photo list; the three-argument form also
 * passes the summed size on to Summary.
 */
package app.media.model;

import java.util.List;

/**
 * 加载结果
 *
 */
public class Result extends Summary {
    public List<Album> albums;
    public List<Photo> photos;

    public Result() {
        super();
    }

    public Result(List<Album> albums, List<Photo> photos) {
        super();
        this.albums = albums;
        this.photos = photos;
    }


    public Result(List<Album> albums, List<Photo> photos, long totalSize) {
        super(totalSize);
        this.albums = albums;
        this.photos = photos;
    }

    public List<Album> getAlbums() {
        return albums;
    }
}
