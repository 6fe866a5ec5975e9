package com.jd.redapp.ui.widget;

import android.view.View;

/**
 * Whether a view can still scroll its content for a finger move; scrollT is the finger's move
 * (positive down or right), so the content direction is its opposite.
 */
public class ScrollDetectors {

    public static boolean canScrollVertical(View view, int scrollT) {
        return view.canScrollVertically(-scrollT);
    }

    public static boolean canScrollHorizontal(View view, int scrollT) {
        return view.canScrollHorizontally(-scrollT);
    }
}
