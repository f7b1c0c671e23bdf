// Stand-in for the Greedy SDK's container view that holds an ad's views and takes its clicks.
package com.greedygame.core.uii;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class GGParentViewGroup extends FrameLayout {
    public GGParentViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
