/*
 * Plays the media items from the "PhotoList" intent extra as a timed story slideshow, one image
 * per segment of a StoriesProgressView, with a title taken from the "Title" extra. onCreate sets
 * the segment count to at most five from the list size, then initViews wires the controls and
 * starts playback at index 0. The view's onNext, onPrev and onComplete callbacks move currentIndex
 * and reload the image with Glide, or finish the screen. Holding either tap area pauses playback
 * while a short tap steps back or forward. Sharing pauses playback and relies on onActivityResult
 * with request code 10 to resume it, and the memories layout opens the full grid after an
 * interstitial.
 */
package com.dorbevio.gallery.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import app.gallery.model.MediaItem;

import ads.AdCallback;
import ads.AdHelper;

import com.bumptech.glide.Glide;
import com.dorbevio.gallery.R;

import java.io.File;
import java.io.Serializable;
import java.util.List;

import jp.shts.android.storiesprogressview.StoriesProgressView;

public class ViewMemoriesActivity extends AppCompatActivity implements StoriesProgressView.StoriesListener
{
    public int currentIndex = 0;
    public StoriesProgressView storiesProgressView;
    public ImageView photoView;
    public ImageView backButton, shareButton;
    public TextView titleText;
    public String title;
    public List<MediaItem> photos;
    public RelativeLayout memoriesLayout;
    /**
     * Static, so every instance shares this value; onCreate overwrites it before initViews reads
     * it for the segment count.
     */
    public static int maxStories = 5;
    public long pressTime = 0L;
    /**
     * Presses longer than 500 ms count as holds: the touch listener then consumes ACTION_UP, so
     * the click that would step the stories does not fire.
     */
    public long holdThreshold  = 500L;

    private void initViews() {
        backButton = findViewById(R.id.imgBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        shareButton = findViewById(R.id.imgShare);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                storiesProgressView.pause();
                // Uses the photo at currentIndex; shareImage launches with request code 10, and
                // onActivityResult matches that code to call resume().
                shareImage(new File(photos.get(currentIndex).getPath()));
            }
        });

        memoriesLayout = findViewById(R.id.rlMemories);
        memoriesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The grid screen opens only from onAdClosed, so navigation waits for AdHelper to
                // report that the interstitial closed; the whole list is passed, cast to
                // Serializable, under the key ViewAllMemoriesActivity reads.
                AdHelper.showInterstitial(ViewMemoriesActivity.this, new AdCallback() {
                    @Override
                    public void onAdClosed() {
                        Log.e("uvss", "nextActivity: dismiss");
                        Intent i = new Intent(ViewMemoriesActivity.this,ViewAllMemoriesActivity.class);
                        i.putExtra("PhotoList", (Serializable) photos);
                        startActivity(i);
                    }
                });
            }
        });

        // With two or more photos the layout starts visible, and onNext() and onPrev() update it on
        // every move.
        if (photos.size() <= 1)
            memoriesLayout.setVisibility(View.GONE);

        titleText = findViewById(R.id.txtTitle);
        titleText.setText(title);

        photoView = findViewById(R.id.imgPhoto);
        storiesProgressView = findViewById(R.id.storiesProgressView);
        // With maxStories taken from the list size, 8 photos give 5 segments and 3 photos give 3,
        // each lasting 3000 ms.
        storiesProgressView.setStoriesCount(maxStories);
        storiesProgressView.setStoryDuration(3000L);
        storiesProgressView.setStoriesListener(this);
        currentIndex = 0;
        storiesProgressView.startStories(currentIndex);

        // Index 0 is loaded here, and onNext and onPrev load the other indexes; get(0) needs at
        // least one item in the list.
        Glide.with(this).load(photos.get(0).getPath()).placeholder(R.drawable.imageplaceholder).into(photoView);

        View reverse = findViewById(R.id.reverse);
        reverse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                storiesProgressView.reverse();
            }
        });
        // Both tap areas share one touch listener for pause-while-held, so their click listeners
        // only act on short taps.
        reverse.setOnTouchListener(touchListener);

        View skip = findViewById(R.id.skip);
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                storiesProgressView.skip();
            }
        });
        skip.setOnTouchListener(touchListener);
    }

    // Pauses the stories while pressed; a long press does not count as a click.
    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning false on ACTION_DOWN lets the view go on to produce a click. Returning
            // true on ACTION_UP after a hold consumes the event, so no click follows: down at 1000
            // ms and up at 1700 ms gives 700 > 500, so the story resumes without stepping.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    pressTime = System.currentTimeMillis();
                    storiesProgressView.pause();
                    return false;
                case MotionEvent.ACTION_UP:
                    long now = System.currentTimeMillis();
                    storiesProgressView.resume();
                    return holdThreshold  < now - pressTime;
            }
            return false;
        }
    };

    // All stories have been shown.
    @Override
    public void onComplete() {
        // Called when the last segment finishes; it closes the screen.
        finish();
    }

    // Moves to the next story.
    @Override
    public void onNext() {
        ++currentIndex;
        // The memories layout is shown only at index 4, the fifth and last possible segment, and
        // is hidden at every other index; with fewer than five photos the index never reaches 4.
        if (currentIndex == 4)
            memoriesLayout.setVisibility(View.VISIBLE);
        else
            memoriesLayout.setVisibility(View.GONE);
        Glide.with(this).load(photos.get(currentIndex).getPath()).placeholder(R.drawable.imageplaceholder).into(photoView);
    }

    // Moves back to the previous story.
    @Override
    public void onPrev() {
        // At index 0 nothing changes, so the index never drops below the first photo.
        if ((currentIndex - 1) < 0) return;
        --currentIndex;
        if (currentIndex == 4)
            memoriesLayout.setVisibility(View.VISIBLE);
        else
            memoriesLayout.setVisibility(View.GONE);
        Glide.with(this).load(photos.get(currentIndex).getPath()).placeholder(R.drawable.imageplaceholder).into(photoView);
    }

    public void shareImage(File image) {
        Uri uri = null;
        // From API 23 up, the file is passed through a FileProvider whose authority is the package
        // name plus ".fileprovider", and that authority must match a provider declared in the
        // manifest; older versions use a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", image);
        } else {
            uri = Uri.fromFile(image);
        }
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("image/*");
        // onActivityResult matches request code 10 and resumes playback once the chooser returns.
        startActivityForResult(Intent.createChooser(shareIntent, "Share image via..."), 10);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The null check covers a result that arrives while the progress view has not been set by
        // initViews.
        if (requestCode == 10 && storiesProgressView != null)
            storiesProgressView.resume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AdHelper.interstitialCounter++;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setStatusBarColor( Color.BLACK);
        setContentView(R.layout.activity_view_memories);

        AdHelper.loadBanner(this, findViewById(R.id.relative_banner));
        photos = (List<MediaItem>) getIntent().getSerializableExtra("PhotoList");
        title = getIntent().getStringExtra("Title");

        // Caps the segment count at five, so 12 photos give 5 and 3 photos give 3; this must run
        // before initViews, which reads maxStories.
        if (photos.size() > 5) maxStories = 5;
        else maxStories = photos.size();

        initViews();
    }
}
