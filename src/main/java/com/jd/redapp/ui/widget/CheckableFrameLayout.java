/*
 * Frame layout holding a checked flag: setChecked and toggle store it, copy it to every direct
 * child that is Checkable, and rebuild the drawable state so that drawables keyed on state_checked
 * follow it.
 */
package com.jd.redapp.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;

/**
 * FrameLayout tab that can be checked; the checked state is handed on to its Checkable children
 * and added to its own drawable state.
 */
public class CheckableFrameLayout extends FrameLayout implements Checkable {

    private boolean mIsChecked;
    private final int[] STATE_CHECKED = new int[] { android.R.attr.state_checked };

    public CheckableFrameLayout(Context context) {
        super(context);
    }

    public CheckableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isChecked() {
        return mIsChecked;
    }

    @Override
    public void setChecked(boolean isChecked) {
        mIsChecked = isChecked;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof Checkable) {
                ((Checkable) child).setChecked(isChecked);
            }
        }
        // Without this the drawable state is not rebuilt, so a state_checked selector would keep
        // the old look until something else refreshed it.
        refreshDrawableState();
    }

    @Override
    public void toggle() {
        setChecked(!mIsChecked);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        if (mIsChecked) {
            // One extra slot is asked for so mergeDrawableStates has room to append state_checked
            // after the inherited states.
            return mergeDrawableStates(super.onCreateDrawableState(extraSpace + 1), STATE_CHECKED);
        }
        return super.onCreateDrawableState(extraSpace);
    }
}
