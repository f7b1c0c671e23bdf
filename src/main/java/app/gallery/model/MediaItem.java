/*
 * A plain holder whose public fields are read and written both directly and through the accessors.
 * Because it is Serializable and holds only strings and booleans, an item can be stored whole in a
 * Bundle or an Intent extra.
 */
package app.gallery.model;

/**
 * One image or video shown in the grids, the preview and the memories. Every value is kept as the
 * string the screen read from its cursor or database.
 */
public class MediaItem implements java.io.Serializable {
    /**
     * AlbumImagesActivity fills both path and name from MediaStore's DATA column, the file path.
     */
    public String path;
    public String name;
    public String date;
    /**
     * Holds the byte count as text when filled from MediaStore's SIZE;
     * FileSizeFormatter.formatSize takes a long, so the text must be parsed first.
     */
    public String size;
    public String dateTime;
    /**
     * Filled from MediaStore's DATE_MODIFIED, which counts seconds since the epoch, not
     * milliseconds.
     */
    public String dateModified;
    public String bucketName;
    public String duration;
    /**
     * Height and width are pixel counts kept as text, from MediaStore's HEIGHT and WIDTH.
     */
    public String height;
    public String width;
    public boolean header;
    public boolean selected;
    /**
     * No setter exists, so only a direct field write changes it.
     */
    public boolean hidden;
    public String filePath;
    public String resolution;
    public String folder;
    public String updatedAt;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    /**
     * dateModified, updatedAt and filePath have setters but no getters here; they are read through
     * their fields.
     */
    public void setDateModified(String dateModified) {
        this.dateModified = dateModified;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public boolean isHeader() {
        return header;
    }

    public void setHeader(boolean header) {
        this.header = header;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isHidden() {
        return hidden;
    }

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }
}
