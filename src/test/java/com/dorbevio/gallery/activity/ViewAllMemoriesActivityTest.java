/*
 * Opens a six-photo memory story, skips to its fifth story and taps "View all", then builds
 * ViewAllMemoriesActivity from the intent that the tap started. The test checks the file count
 * text and the four-column grid of six photos. It also checks that the toolbar title fades in as
 * the app bar collapses and out as it expands. Finally, tapping grid cell 2 must start
 * ImagePreviewActivity at position 2 with the same photo list.
 */
package com.dorbevio.gallery.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ads.AdHelper;

import com.dorbevio.gallery.R;
import com.dorbevio.gallery.TestMedia;
import com.google.android.material.appbar.AppBarLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** "View all" on the story's fifth photo, the grid and its preview. */
@RunWith(RobolectricTestRunner.class)
public class ViewAllMemoriesActivityTest {

    @Before
    public void setUp() {
        TestMedia.register();
        AdHelper.interstitialCounter = 0; // inside the interval: the gate lets the screen open
    }

    @Test
    public void viewAllListsTheMemoryAndOpensThePreview() throws Exception {
        ViewMemoriesActivity story = ViewMemoriesActivityTest.openStory(6);
        // Four skips move the story from index 0 to index 4, the fifth story, where "View all"
        // shows.
        for (int i = 0; i < 4; i++) story.findViewById(R.id.skip).performClick();
        story.findViewById(R.id.rlMemories).performClick();
        Intent intent = shadowOf(story).getNextStartedActivity();
        ViewAllMemoriesActivity all = Robolectric.buildActivity(ViewAllMemoriesActivity.class, intent).setup().get();

        assertEquals("6 Files", ((TextView) all.findViewById(R.id.tvFiles)).getText().toString());
        RecyclerView grid = all.findViewById(R.id.rvPhotoList);
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(6, grid.getAdapter().getItemCount());

        assertFalse(all.collapsingToolbar.isTitleEnabled());
        assertEquals(0, drawnAlpha(all.toolbarTitle), 0);
        AppBarLayout bar = all.findViewById(R.id.appbar);
        // Collapsing without animation should give the toolbar a white background and a fully
        // drawn title. Expanding it again hides the title.
        bar.setExpanded(false, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0xFFFFFFFF, ((ColorDrawable) all.toolbar.getBackground()).getColor());
        assertEquals(1, drawnAlpha(all.toolbarTitle), 0);
        bar.setExpanded(true, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, drawnAlpha(all.toolbarTitle), 0);

        // Raw ints passed as MeasureSpecs have mode UNSPECIFIED with size 1000. The layout pass
        // creates view holders, so findViewHolderForAdapterPosition can return cell 2.
        grid.measure(1000, 1000);
        grid.layout(0, 0, 1000, 1000);
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent preview = shadowOf(all).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(2, preview.getIntExtra("Position", -1));
        // assertEquals compares with equals, so the preview's list must hold the same photos as
        // the grid.
        assertEquals(all.photos, ImagePreviewActivity.mediaItems);
    }

    /** The alpha a view ends up drawn with: a fill-after animation draws even an invisible view. */
    static float drawnAlpha(View view) {
        // With no animation, the view's own alpha counts only while it is VISIBLE; otherwise the
        // result is 0.
        Animation fade = view.getAnimation();
        if (fade == null) {
            return view.getVisibility() == View.VISIBLE ? view.getAlpha() : 0;
        }
        Transformation end = new Transformation();
        // Evaluates the animation at its end (start 0, time = duration) to get its final alpha,
        // then multiplies by the view's alpha. For example, a fade ending at 0 gives 0 whatever
        // the view's own alpha.
        fade.setStartTime(0);
        fade.getTransformation(fade.getDuration(), end);
        return view.getAlpha() * end.getAlpha();
    }
}
