/*
 * Holds one bucket's photos and cover path. Its identity is defined by bucket id and name, so list
 * lookups can merge rows of the same bucket.
 */
package app.media.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class Album extends Bucket {
    public List<Photo> photos = new ArrayList<>();
    public String coverPath;

    public void addPhoto(Photo photo) {
        photos.add(photo);
    }

    public String getCoverPath() {
        return coverPath;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof Album)) {
            return false;
        } else {
            Bucket that = (Bucket) obj;
            // Two distinct albums are equal only when both have a non-empty bucket id and their
            // ids and names match; an album with an empty id equals nothing but itself.
            boolean hasId1 = !TextUtils.isEmpty(this.getBucketId());
            boolean hasId2 = !TextUtils.isEmpty(that.getBucketId());
            if (hasId1 && hasId2) {
                return TextUtils.equals(this.getBucketId(), that.getBucketId()) && TextUtils.equals(this.getBucketName(), that.getBucketName());
            } else {
                return false;
            }
        }
    }

    @Override
    public int hashCode() {
        int hashcode;
        // Hashes only the non-empty parts. For example, id "7" with name "Cam" gives 31 *
        // "7".hashCode() + "Cam".hashCode(), so any albums that equals matches hash alike.
        if (TextUtils.isEmpty(this.getBucketId())) {
            hashcode = TextUtils.isEmpty(this.getBucketName()) ? 0 : this.getBucketName().hashCode();
        } else {
            hashcode = this.getBucketId().hashCode();
            if (!TextUtils.isEmpty(this.getBucketName())) {
                hashcode = 31 * hashcode + this.getBucketName().hashCode();
            }
        }
        return hashcode;
    }
}
