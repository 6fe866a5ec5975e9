/*
 * Paints a divider drawable over the children of a support GridLayout after the normal draw; the
 * drawable comes from the first DividerGridLayout styled attribute. Children are treated as
 * filling the grid row by row in child order. A divider goes to the left of each child that is not
 * in the first column and above each child that is not in the first row.
 */
package com.jd.redapp.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayout;
import android.util.AttributeSet;
import android.view.View;

import com.jd.redapp.AppStyles;

public class DividerGridLayout extends GridLayout {

    private Drawable mDivider;

    public DividerGridLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);

        TypedArray arr = context.obtainStyledAttributes(attrs, AppStyles.Styleables.DividerGridLayout);
        mDivider = arr.getDrawable(0);
        arr.recycle();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        Drawable divider = mDivider;
        if(divider != null) {
            final int count = getChildCount();
            final int columnCount = getColumnCount();
            // The intrinsic width sets the vertical divider's thickness and the intrinsic height
            // sets the horizontal one's.
            final int dt = divider.getIntrinsicWidth();
            final int dl = divider.getIntrinsicHeight();
            final int width = getWidth();
            final int height = getHeight();

            for (int i = 0; i < count; i++) {

                // With fewer than two columns nothing is drawn at all.
                if ((1 < columnCount)) {
                    View view = getChildAt(i);

                    // A nonzero remainder means the child is not in the first column, e.g. with 3
                    // columns child 4 is in column 1.
                    if (i % columnCount > 0) {
                        divider.setBounds(view.getLeft() - dt, view.getTop(), view.getLeft(), view.getTop() + height);
                        divider.draw(canvas);
                    }

                    // Integer division already floors, so this is true from the second row on,
                    // e.g. with 3 columns child 4 is in row 1 and gets a line above it.
                    if (0 < Math.floor(i / columnCount)) {
                        divider.setBounds(0, view.getTop() - dl, width, view.getTop());
                        divider.draw(canvas);
                    }

                }
            }
        }


    }

    public DividerGridLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public DividerGridLayout(Context context) {
        this(context, null);
    }
}
