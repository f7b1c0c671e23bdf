package app.gallery.model;

import java.util.List;

/**
 * A memories album: the images of one past day, under a caption such as "1 Week Ago".
 */
public class Album {
    public String title;
    public List<MediaItem> images;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<MediaItem> getImages() {
        return images;
    }

    public void setImages(List<MediaItem> images) {
        this.images = images;
    }
}
