/*
 * Reads every favourite in one call and closes the database before any view is bound. It then
 * shows them in the album grid layout with the album image adapter, and sets the count text once
 * from that read.
 */
package com.dorbevio.gallery.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.database.FavouriteDatabase;
import app.gallery.adapter.AlbumImageAdapter;
import app.gallery.model.MediaItem;

import com.dorbevio.gallery.R;

import java.util.List;

/**
 * The favourites from FavouriteDatabase in a grid; a tap opens the preview.
 */
public class FavouriteImagesActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_images);
        // open returns the database ready to read; it is closed right after getAllFavourites.
        FavouriteDatabase favouriteDatabase = new FavouriteDatabase(this).open();
        List<MediaItem> items = favouriteDatabase.getAllFavourites();
        favouriteDatabase.close();

        ((TextView) findViewById(R.id.toolbar_title1)).setText(R.string.favourites);
        ((TextView) findViewById(R.id.tvFiles)).setText(items.size() + " Files");
        RecyclerView recyclerView = findViewById(R.id.rvPhotoList);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        // The grid uses four columns, as the album screen does.
        recyclerView.setAdapter(new AlbumImageAdapter(this, items));
    }
}
