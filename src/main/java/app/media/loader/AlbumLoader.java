/*
 * Turns a cursor over external image rows into albums grouped by bucket, plus a flat photo list.
 * Its projection and URI join the filter and sort order inherited from ImageQueryLoader.
 * onLoadFinished walks the cursor once and passes one Result to deliverResult.
 */
package app.media.loader;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.loader.content.Loader;

import app.media.model.Album;
import app.media.model.Photo;
import app.media.model.Result;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册信息查询，按照BucketId分组
 *
 */
public abstract class AlbumLoader extends ImageQueryLoader<Result> {
    @Override
    public String[] getProjection() {
        return new String[]{MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.DATE_MODIFIED};
    }

    @Override
    public Uri getUri() {
        return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }

    @Override
    public void onLoadFinished(Loader<Cursor>  loader, Cursor data) {
        List<Album> albums = new ArrayList<>();
        List<Photo> photos = new ArrayList<>();
        Result result;
        long totalSize = 0;

        // A null cursor still delivers a Result, with both lists empty.
        if (data == null) {
            result = new Result(albums, photos);
        } else {
            while(data.moveToNext()) {
                String bucketId = data.getString(data.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID));
                String bucketName = data.getString(data.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                int id = data.getInt(data.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                String name = data.getString(data.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
                long size = data.getLong(data.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE));
                String path = data.getString(data.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                long time = data.getLong(data.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED));

                Album album = new Album();
                album.setBucketId(bucketId);
                album.setBucketName(bucketName);
                Photo photo = new Photo(id, name, path, size, time);

                // contains and indexOf rely on Album.equals, so rows merge when both bucket id and
                // bucket name agree. For example, rows A and C in bucket 1 with B in bucket 2 give
                // albums [1: A, C] and [2: B]. A row with an empty bucket id never matches, so it
                // gets an album of its own.
                if (albums.contains(album)) {
                    Album existing = albums.get(albums.indexOf(album));
                    existing.addPhoto(photo);
                } else {
                    // Rows arrive newest date_modified first, so the first photo seen for a bucket
                    // is its newest, and its path becomes the cover.
                    album.setCoverPath(path);
                    album.addPhoto(photo);
                    albums.add(album);
                }

                photos.add(photo);
                totalSize += size;
            }

            result = new Result(albums, photos, totalSize);
        }

        deliverResult(result);
    }
}
