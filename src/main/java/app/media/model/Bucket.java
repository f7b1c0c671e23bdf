/*
 * Serializable pair of bucket id and display name with plain accessors; Album builds its equality
 * and hashing on these two fields.
 */
package app.media.model;

import java.io.Serializable;

public class Bucket implements Serializable {
    public String bucketId;
    public String bucketName;

    public String getBucketId() {
        return bucketId;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketId(String bucketId) {
        this.bucketId = bucketId;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }
}
