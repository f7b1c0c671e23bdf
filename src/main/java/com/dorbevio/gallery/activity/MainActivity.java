/*
 * Builds the four tabs, the banner and the interstitial, and owns the selection state the grids
 * share through static fields. enterSelectionMode and exitSelectionMode change that state and then
 * refresh the photo and video adapters through refreshGrids, which skips any adapter that does not
 * exist yet.
 */
package com.dorbevio.gallery.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.dorbevio.gallery.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import ads.AdHelper;
import app.fragment.AlbumFragment;
import app.fragment.ExploreFragment;
import app.fragment.PhotoFragment;
import app.fragment.VideoFragment;
import app.gallery.adapter.FragmentTabAdapter;
import app.gallery.adapter.GalleryAdapter;
import app.gallery.model.MediaItem;

/**
 * The launcher: Photos, Videos, Albums and Explore tabs over a banner, and the selection shared by
 * the photo and video grids.
 */
public class MainActivity extends AppCompatActivity {

    public static List<MediaItem> selectedItems = new ArrayList<>();
    public static boolean selectionMode;
    public static View bottomOptionLayout;
    public static View closeButton;

    public ViewPager viewPager;
    public TabLayout tabLayout;
    public FragmentTabAdapter tabAdapter;
    public PhotoFragment photoFragment;
    public VideoFragment videoFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Static fields outlive the activity within the process, so each new MainActivity starts
        // with an empty selection and selection mode off.
        selectedItems.clear();
        selectionMode = false;
        bottomOptionLayout = findViewById(R.id.llBottomOption);
        closeButton = findViewById(R.id.btnClose);
        closeButton.setOnClickListener(v -> exitSelectionMode());

        // These are kept in fields so refreshGrids can reach their adapters.
        photoFragment = new PhotoFragment();
        videoFragment = new VideoFragment();
        tabAdapter = new FragmentTabAdapter(getSupportFragmentManager());
        tabAdapter.addFragment(photoFragment, getString(R.string.photos));
        tabAdapter.addFragment(videoFragment, getString(R.string.videos));
        tabAdapter.addFragment(new AlbumFragment(), getString(R.string.albums));
        tabAdapter.addFragment(new ExploreFragment(), getString(R.string.explore));
        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(tabAdapter);
        tabLayout = findViewById(R.id.tabLayout);
        // Tab titles come from the adapter's titles, in the order they were added: Photos, Videos,
        // Albums, Explore.
        tabLayout.setupWithViewPager(viewPager);

        AdHelper.readFirstTime(this);
        AdHelper.loadBanner(this, findViewById(R.id.rlBanner));
        AdHelper.loadInterstitial(this, true);
        AdHelper.markNotFirstTime(this);
    }

    /** Shows the select boxes on every media row. */
    public void enterSelectionMode() {
        selectionMode = true;
        // Passing false only redraws the rows and leaves the selection itself as it is.
        refreshGrids(false);
    }

    /** The close button: clears every item's flag and the selection, and hides the options. */
    public void exitSelectionMode() {
        selectionMode = false;
        selectedItems.clear();
        refreshGrids(true);
        // This method only hides the options; nothing in this class shows them again.
        bottomOptionLayout.setVisibility(View.GONE);
        closeButton.setVisibility(View.GONE);
    }

    public void refreshGrids(boolean clear) {
        for (GalleryAdapter adapter : new GalleryAdapter[]{photoFragment.adapter, videoFragment.adapter}) {
            // An adapter that is still null is skipped, so a refresh before a grid is set up does
            // not throw.
            if (adapter == null) {
                continue;
            }
            // true clears each adapter's selection through clearSelection; false only notifies the
            // adapter to rebind every row.
            if (clear) {
                adapter.clearSelection();
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
