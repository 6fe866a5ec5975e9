/*
 * An ImageView that keeps a checked flag and shows it as the state_checked drawable state, so
 * selector drawables on it can switch on that flag. setChecked and toggle both refresh the
 * drawable state.
 */
package com.jd.redapp.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;

public class CheckedImageView extends ImageView implements Checkable {

    private boolean mIsChecked;
    private final int[] STATE_CHECKED = new int[] { android.R.attr.state_checked };

    public CheckedImageView(Context context) {
        super(context);
    }

    public CheckedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public boolean isChecked() {
        return mIsChecked;
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        if(mIsChecked) {
            // Reserves one extra slot so state_checked can be merged into the array the parent
            // builds.
            final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
            mergeDrawableStates(
                    drawableState, STATE_CHECKED);
            return drawableState;
        } else {
            return super.onCreateDrawableState(extraSpace);
        }
    }

    @Override
    public void setChecked(boolean isChecked) {
        mIsChecked = isChecked;
        // Makes onCreateDrawableState run again with the new flag, so selectors update.
        refreshDrawableState();
    }

    @Override
    public void toggle() {
        setChecked(!mIsChecked);
    }
}
