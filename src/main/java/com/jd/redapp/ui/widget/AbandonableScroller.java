/*
 * Extends Scroller with a flag telling whether the last animation was aborted. abortAnimation sets
 * the flag and startScroll clears it, so callers can tell an interrupted scroll from one that ran
 * to its end.
 */
package com.jd.redapp.ui.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 *
 * 为 Scroller 增加加强，支持判断是否 abandon 动画的能力
 *
 */
public class AbandonableScroller extends Scroller {

    /**
     * True after abortAnimation until the next startScroll. fling is not overridden, so starting a
     * fling leaves the flag as it was.
     */
    private boolean mIsAbandoned;

    public AbandonableScroller(Context context, Interpolator interpolator, boolean flywheel) {
        super(context, interpolator, flywheel);
    }

    public AbandonableScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public AbandonableScroller(Context context) {
        super(context);
    }

    @Override
    public void abortAnimation() {
        mIsAbandoned = true;
        super.abortAnimation();
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        mIsAbandoned = false;
        super.startScroll(startX, startY, dx, dy, duration);
    }

    /**
     * 判断是否被中断了
     */
    public boolean isAbandoned() {
        return mIsAbandoned;
    }

}
