/*
 * Shows the media items from the launching intent's "PhotoList" extra as a four-column grid with a
 * file count, under a collapsing app bar whose toolbar title fades in near full collapse. onCreate
 * must read the list before initViews, because initViews hands that list object to the adapter and
 * reads its size once for the count text. The activity listens to its own app bar offset and keeps
 * the title state in titleVisible, so each fade runs once per crossing of the 90 percent
 * threshold. Leaving the screen bumps the shared interstitial counter in AdHelper.
 */
package com.dorbevio.gallery.activity;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.gallery.adapter.AlbumImageAdapter;

import ads.AdHelper;

import app.gallery.model.MediaItem;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.dorbevio.gallery.R;

import java.util.ArrayList;
import java.util.List;

public class ViewAllMemoriesActivity extends AppCompatActivity implements AppBarLayout.OnOffsetChangedListener
{

    public TextView filesCountText;
    public RecyclerView photoList;
    public AlbumImageAdapter adapter;
    /**
     * Starts empty, but onCreate replaces it with the intent's list before initViews runs; the
     * adapter is built around whichever list object is here at that moment.
     */
    public List<MediaItem> photos = new ArrayList<>();
    public CollapsingToolbarLayout collapsingToolbar;
    public ImageView backButton;
    public TextView toolbarTitle;
    public TextView toolbarSecondaryTitle;
    public AppBarLayout appBar;
    public Toolbar toolbar;
    /**
     * Records whether the title was last faded in, so onOffsetChanged only animates when the
     * threshold is crossed, not on every scroll callback.
     */
    public boolean titleVisible=false;

    private void initViews()
    {
        AdHelper.loadNativeBanner(this, findViewById(R.id.relative_small_native));

        collapsingToolbar = findViewById(R.id.collapsing_toolbar);

        backButton = findViewById(R.id.img_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        collapsingToolbar.setCollapsedTitleTextAppearance(R.style.collapsedappbar);
        collapsingToolbar.setExpandedTitleTextAppearance(R.style.expandedappbar);
        collapsingToolbar.setTitle(getResources().getString(R.string.app_name));

        toolbar=findViewById(R.id.toolbar);

        toolbarTitle =  findViewById(R.id.toolbar_title);
        toolbarSecondaryTitle =  findViewById(R.id.toolbar_title1);

        toolbarTitle.setText(getResources().getString(R.string.app_name));
        toolbarSecondaryTitle.setText(getResources().getString(R.string.app_name));

        appBar= findViewById(R.id.appbar);
        appBar.addOnOffsetChangedListener(this);
        filesCountText=findViewById(R.id.tvFiles);
        photoList = findViewById(R.id.rvPhotoList);
        // Four columns per row; setHasFixedSize tells RecyclerView that item changes will not
        // change the list view's own size.
        photoList.setLayoutManager(new GridLayoutManager(this, 4));
        photoList.setHasFixedSize(true);
        adapter = new AlbumImageAdapter(this, photos);
        photoList.setAdapter(adapter);
        // The count is set once from the list size, so 12 items show "12 Files"; nothing here
        // refreshes it later.
        filesCountText.setText(photos.size() + " Files");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the super call for every back navigation, including taps on backButton, which
        // route through this method.
        AdHelper.interstitialCounter++;

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_images);
        // ViewMemoriesActivity puts its list under this same "PhotoList" key; the cast is
        // unchecked.
        photos = (List<MediaItem>) getIntent().getSerializableExtra("PhotoList");
        initViews();
    }



    // App bar offset callback: fades the toolbar title in once the bar is almost collapsed.
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // verticalOffset is zero when the bar is fully expanded and negative as it collapses, so
        // with a total scroll range of 400 px an offset of -380 gives 0.95, past the 0.9
        // threshold.
        float alphaPercentage = (float) Math.abs(verticalOffset) / (float) appBarLayout.getTotalScrollRange();

        if (alphaPercentage > 0.9f) {
            if (!titleVisible) {
                animateFade(toolbarTitle, 200, View.VISIBLE);
                titleVisible = true;
                // The toolbar turns opaque white together with the fade-in, and goes back to
                // transparent with the fade-out below.
                toolbar.setBackgroundColor(getResources().getColor(R.color.white));
            }
        } else {
            if (titleVisible) {
                animateFade(toolbarTitle, 200, View.INVISIBLE);
                toolbar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                titleVisible = false;
            }
        }
    }


    /**
     * Fade-in starts from 0.8 alpha, so it is a short brighten, while fade-out goes to fully
     * transparent; setFillAfter keeps the end alpha, and the view's real visibility is never
     * changed, since the visibility argument only picks the direction.
     */
    public static void animateFade(View view, long duration, int visibility) {

        AlphaAnimation alphaAnimation;
        if (visibility == View.VISIBLE) {
            alphaAnimation = new AlphaAnimation(0.8f, 1.0f);
        } else {
            alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        }

        alphaAnimation.setDuration(duration);
        alphaAnimation.setFillAfter(true);
        view.startAnimation(alphaAnimation);
    }
}
