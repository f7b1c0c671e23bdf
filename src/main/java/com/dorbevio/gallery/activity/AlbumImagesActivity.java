/*
 * Queries the album synchronously in onCreate, before any view is bound, so items is complete when
 * the file count is set and the adapter is built. loadMedia asks MediaStore's files table for only
 * the bucket's images and videos, newest modification first, and appends one MediaItem per row.
 * The adapter gets that same list object.
 */
package com.dorbevio.gallery.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.gallery.adapter.AlbumImageAdapter;
import app.gallery.model.MediaItem;

import com.dorbevio.gallery.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One album's images and videos, newest first, in a grid under the album's name and count. The
 * album card starts it with the bucket id as "AlbumId" and the bucket name as "AlbumName".
 */
public class AlbumImagesActivity extends AppCompatActivity {
    public List<MediaItem> items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_images);
        // This must run before the count text below, which reads items.size() once and is never
        // updated afterwards.
        loadMedia(getIntent().getStringExtra("AlbumId"));

        ((TextView) findViewById(R.id.toolbar_title1)).setText(getIntent().getStringExtra("AlbumName"));
        ((TextView) findViewById(R.id.tvFiles)).setText(items.size() + " Files");
        RecyclerView recyclerView = findViewById(R.id.rvPhotoList);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setAdapter(new AlbumImageAdapter(this, items));
    }

    /**
     * Reads the bucket's image and video rows from MediaStore into items.
     */
    public void loadMedia(String albumId) {
        // The column order here fixes the indexes read below: 0 path, 1 bucket name, 2 modified
        // date, 3 size, 4 height, 5 width.
        String[] projection = new String[]{
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME,
                MediaStore.Files.FileColumns.DATE_MODIFIED,
                MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.HEIGHT,
                MediaStore.Files.FileColumns.WIDTH};
        String selection = MediaStore.Files.FileColumns.BUCKET_ID + " = ? AND "
                + MediaStore.Files.FileColumns.MEDIA_TYPE + " IN (?, ?)";
        // Bound in order to the three placeholders: the bucket id, then the image and video media
        // type codes.
        String[] selectionArgs = new String[]{albumId,
                String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
                String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)};
        Cursor cur = getContentResolver().query(MediaStore.Files.getContentUri("external"), projection,
                selection, selectionArgs, MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC");
        while (cur.moveToNext()) {
            MediaItem media = new MediaItem();
            media.setPath(cur.getString(0));
            // The name is the same full path as path, not a bare file name.
            media.setName(cur.getString(0));
            media.setBucketName(cur.getString(1));
            media.setDateModified(cur.getString(2));
            // cur.getString returns a String, so String.valueOf turns a null SIZE into the text
            // "null" rather than null.
            media.setSize(String.valueOf(cur.getString(3)));
            media.setHeight(cur.getString(4));
            media.setWidth(cur.getString(5));
            items.add(media);
        }
        cur.close();
    }
}
