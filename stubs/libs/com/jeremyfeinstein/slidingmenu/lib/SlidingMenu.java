// Stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu.lib), written for this
// app's older screens: a view holding the activity's content above a side menu; toggle() (or a
// sideways swipe in TOUCHMODE_FULLSCREEN) slides the content aside to show the menu.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0, RIGHT = 1;
    public static final int SLIDING_CONTENT = 1;
    public static final int TOUCHMODE_FULLSCREEN = 1, TOUCHMODE_NONE = 2;

    private final FrameLayout mBehind, mAbove;
    private int mMode = LEFT, mTouchMode = TOUCHMODE_FULLSCREEN, mBehindWidth;
    private float mFadeDegree, mDownX;
    private boolean mShowing;

    public SlidingMenu(Activity activity) {
        super(activity);
        mBehind = new FrameLayout(activity);
        mAbove = new FrameLayout(activity);
        mBehind.setVisibility(INVISIBLE);
        addView(mBehind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMode(int mode) {
        mMode = mode;
        setBehindWidth(mBehindWidth);
    }

    public void setTouchModeAbove(int touchMode) {
        mTouchMode = touchMode;
    }

    public void setShadowWidth(int width) {
        // no shadow is drawn
    }

    public void setBehindWidth(int width) {
        mBehindWidth = width;
        mBehind.setLayoutParams(new LayoutParams(width > 0 ? width : LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, mMode == LEFT ? Gravity.LEFT : Gravity.RIGHT));
    }

    public void setFadeDegree(float degree) {
        mFadeDegree = degree;
    }

    public void setMenu(int layoutRes) {
        mBehind.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutRes, mBehind, true);
    }

    /** Moves the activity's content views into this menu's content layer and shows this instead. */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        while (content.getChildCount() > 0) {
            View child = content.getChildAt(0);
            content.removeViewAt(0);
            mAbove.addView(child);
        }
        content.addView(this);
    }

    public boolean isMenuShowing() {
        return mShowing;
    }

    public void toggle() {
        mShowing = !mShowing;
        mBehind.setVisibility(mShowing ? VISIBLE : INVISIBLE);
        mAbove.setTranslationX(mShowing ? (mMode == LEFT ? mBehindWidth : -mBehindWidth) : 0);
        mAbove.setAlpha(mShowing ? 1 - mFadeDegree : 1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mTouchMode != TOUCHMODE_FULLSCREEN) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // A swipe away from the menu's side opens it, one towards it closes it.
            float dx = (ev.getX() - mDownX) * (mMode == LEFT ? 1 : -1) * (mShowing ? -1 : 1);
            if (dx > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                toggle();
                return true;
            }
        }
        return false;
    }
}
