/*
 * Stacks its children as full-size pages, page i placed i heights down, and shows page mCurrent by
 * scrolling the layout itself. A vertical move past the touch slop toward an existing neighbour is
 * taken from the children only when the current page cannot scroll that way. The page then follows
 * the finger and, on release, jumps to the neighbour or back. The listener hears onPull on each
 * dragged move and onFling once per release.
 */
package com.jd.redapp.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Holds pages stacked one above the other, each as tall as the layout, and shows one at a time.
 * Pulling up at the bottom of a page (or down at the top of one) drags the next page in; released
 * past a fifth of the height it switches to it, else it returns to the page it left.
 */
public class PullToSwitchLayout extends ViewGroup {

    public interface OnPullListener {
        void onPull(PullToSwitchLayout view);

        void onFling(PullToSwitchLayout view);
    }

    private final int mTouchSlop;
    private OnPullListener mListener;
    private int mCurrent;
    private float mDownY;
    private boolean mDragging;

    public PullToSwitchLayout(Context context) {
        this(context, null);
    }

    public PullToSwitchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnPullListener(OnPullListener listener) {
        mListener = listener;
    }

    public int getCurrentPosition() {
        return mCurrent;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each child is forced to exactly the layout's measured size, which makes it a full page.
        int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int h = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(w, h);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(0, i * (b - t), r - l, (i + 1) * (b - t));
        }
        if (!mDragging) {
            // Skipped during a drag so a relayout does not snap the page back under the finger.
            scrollTo(0, mCurrent * (b - t));
        }
    }

    /**
     * Also checks every visible descendant, so a list nested deep in a page keeps the gesture
     * until it reaches its end.
     */
    private static boolean canScroll(View view, int scrollT) {
        if (ScrollDetectors.canScrollVertical(view, scrollT)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i).getVisibility() == VISIBLE && canScroll(group.getChildAt(i), scrollT)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mDragging = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            checkDrag(ev);
        }
        // Once true, the rest of the gesture comes to onTouchEvent here instead of going to the
        // child.
        return mDragging;
    }

    private void checkDrag(MotionEvent ev) {
        int dy = (int) (ev.getY() - mDownY);
        if (!mDragging) {
            // A finger moving up (dy negative) means the next page and moving down the previous
            // one, and only if that page exists.
            boolean toNext = dy < -mTouchSlop && mCurrent < getChildCount() - 1;
            boolean toPrev = dy > mTouchSlop && mCurrent > 0;
            mDragging = (toNext || toPrev) && !canScroll(getChildAt(mCurrent), dy);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int dy = (int) (ev.getY() - mDownY);
        int base = mCurrent * getHeight();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                checkDrag(ev);
                if (mDragging) {
                    // The offset is the page top minus the finger's travel, clamped to the first
                    // and last page; on page 0 of 1000 px pages, dy = −300 scrolls to 300.
                    scrollTo(0, Math.max(0, Math.min(base - dy, (getChildCount() - 1) * getHeight())));
                    if (mListener != null) {
                        mListener.onPull(this);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    // More than a fifth of the height moves one page: dy = −300 of 1000 passes 200
                    // and shows page 1, while dy = −150 returns to page 0. The jump has no
                    // animation.
                    if (Math.abs(dy) > getHeight() / 5) {
                        mCurrent = Math.max(0, Math.min(mCurrent + (dy < 0 ? 1 : -1), getChildCount() - 1));
                    }
                    scrollTo(0, mCurrent * getHeight());
                    if (mListener != null) {
                        mListener.onFling(this);
                    }
                }
                return true;
        }
        return true;
    }
}
