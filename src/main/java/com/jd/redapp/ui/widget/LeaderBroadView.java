/*
 * Stacks children vertically and scrolls its own content, letting the first child slide away until
 * the second child's top reaches the view's top. onInterceptTouchEvent takes a vertical drag past
 * the touch slop, unless the body is fully up and the child under the finger can still scroll that
 * way. onTouchEvent then moves scrollY within 0..getMaxScrollY, and on release it starts a
 * Scroller fling that computeScroll plays out. Both touch methods share the press point, the last
 * point and mState, and one VelocityTracker collects every event they see.
 */
package com.jd.redapp.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.jd.redapp.util.LogUtils;

/**
 * 排行榜布局控件
 * */
public class LeaderBroadView extends LinearLayout {

    /**
     * Quintic ease-out, f(t) = (t - 1)^5 + 1, e.g. f(0.5) = 1 - 0.03125 ≈ 0.969, so most of the
     * motion happens early.
     */
    public final static Interpolator DEFAULT_INTERPOLATOR = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            t -= 1.0f;
            return t * t * t * t * t + 1.0f;
        }
    };

    private int mPressX;
    private int mPressY;
    private int mLastX;
    private int mLastY;
    /**
     * Distance in pixels a finger must move from the press point before a drag counts as a scroll.
     */
    private float mTouchSlop;

    /**
     * IDLE once a fling has settled, SCROLLING while following the finger, and FLINGING after
     * release.
     */
    private int mState = STATE_IDLE;
    private final static int STATE_IDLE = 0, STATE_SCROLLING = 1, STATE_FLINGING = 2;

    private Scroller mScroller;

    private VelocityTracker mVelocityTracker;

    public LeaderBroadView(Context context) {
        this(context, null);
    }

    public LeaderBroadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeaderBroadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mScroller = new Scroller(context);
        // One tracker is kept for the view's lifetime and is cleared after each release.
        mVelocityTracker = VelocityTracker.obtain();

        setWillNotDraw(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Places the children itself: each one sits at x 0 at its measured size, directly under
        // the previous one. Margins and gravity are not applied, so the total height can exceed
        // the view, and scrolling reaches the overflow.
        final int cnt = getChildCount();
        int startY = 0;

        for (int i = 0; i < cnt; i++) {
            View view = getChildAt(i);
            int height = view.getMeasuredHeight();
            view.layout(0, startY, view.getMeasuredWidth(), startY + height);
            startY += height;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int eventX = (int) ev.getX();
        int eventY = (int) ev.getY();

        boolean result = true;
        // Every event that passes through interception feeds the tracker, so velocity is known
        // before onTouchEvent gets the stream.
        mVelocityTracker.addMovement(ev);
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            // DOWN records the press point and falls through into default, which stores the last
            // point and does not intercept.
            case MotionEvent.ACTION_DOWN:
                {
                    mPressX = eventX;
                    mPressY = eventY;
                }

            default:
                mLastX = eventX;
                mLastY = eventY;
                result = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = eventX - mPressX;
                int dy = eventY - mPressY;
                // dy is measured from the press point. A downward drag gives a positive dy, which
                // canScrollVertically negates to ask whether the child can show content above.
                boolean shouldScroll = (Math.abs(dy) > mTouchSlop) && canScrollVertically(this, dy, eventX, eventY);
                // 内容已滚到底且子 View 还能竖直滚动时不拦截
                result = (Math.abs(dy) > mTouchSlop) && (canMove() || !shouldScroll);
                break;
        }

        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int eventX = (int) ev.getX();
        int eventY = (int) ev.getY();

        mVelocityTracker.addMovement(ev);
        // The raw action is used, so pointer-down and pointer-up events of a second finger match
        // no case.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                {
                    // A new press stops any running fling, so the content halts under the finger.
                    mScroller.abortAnimation();
                    mPressX = eventX;
                    mPressY = eventY;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                {
                    // Once set, SCROLLING lasts until release; the slop is measured from the press
                    // point, not from the last event.
                    if (!(mState == STATE_SCROLLING) && (Math.abs(eventY - mPressY) > mTouchSlop)) {
                        mState = STATE_SCROLLING;
                    }

                    if (mState == STATE_SCROLLING) {
                        // Stops ancestors from taking the gesture back while the content is being
                        // dragged.
                        getParent().requestDisallowInterceptTouchEvent(true);
                        // Moves by the change since the previous event. E.g. a finger moving from
                        // y 500 to 480 gives yoffset -20 and raises scrollY by 20, and the result
                        // is then clamped to 0..getMaxScrollY.
                        int yoffset = eventY - mLastY;
                        int newScrollY = getScrollY() - yoffset;
                        int maxY = getMaxScrollY();
                        newScrollY = Math.min(newScrollY, maxY);
                        newScrollY = Math.max(0, newScrollY);

                        scrollTo(getScrollX(), newScrollY);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                {
                    getParent().requestDisallowInterceptTouchEvent(false);

                    // Velocity is computed in pixels per 300 ms, e.g. a finger speed of 1000 px/s
                    // gives 300.
                    mVelocityTracker.computeCurrentVelocity(300);
                    mState = STATE_FLINGING;
                    // Negated because an upward finger move has negative velocity but must raise
                    // scrollY. The bounds fix x at 0 and keep y within 0..getMaxScrollY.
                    mScroller.fling(getScrollX(), getScrollY(),
                            0, -(int) mVelocityTracker.getYVelocity(),
                            0, 0,
                            0, getMaxScrollY());

                    mVelocityTracker.clear();

                    // The redraw makes computeScroll start stepping the fling.
                    invalidate();
                }
                break;
        }

        mLastX = eventX;
        mLastY = eventY;

        return true;
    }

    @Override
    public void computeScroll() {
        // Runs on each draw: while the scroller is running it applies the current y and asks for
        // another frame, and once it has finished it sets the state back to IDLE.
        if (mScroller.computeScrollOffset()) {
            scrollTo(getScrollX(), mScroller.getCurrY());
            invalidate();
        } else {
            mState = STATE_IDLE;
        }
    }

    private boolean canMove() {
        boolean result = false;
        // True while scrollY is still above the second child's top, i.e. the header is not fully
        // scrolled away; false with fewer than two children.
        View view = getChildAt(1);
        if (view != null) {
            result = getScrollY() < view.getTop();
        }

        return result;
    }

    private int getMaxScrollY() {
        // After onLayout the body's top equals the total height of the children above it; with
        // fewer than two children the content cannot scroll.
        View v = getChildAt(1);
        return v != null ? v.getTop() : 0;
    }
    /**
     *
     * @param target            要判断能否滚动的View
     * @param scrollT           从屏幕上方 滚动到下面 为负 否则为正
     * @param eventX            手指的X坐标,是相对手指触摸View的坐标
     * @param eventY            手指的Y坐标,是相对手指触摸View的坐标
     * @return
     */
    @SuppressWarnings("unused")
    protected final boolean canScrollVertically(View target, int scrollT, int eventX, int eventY) {
        // Walks down to the visible child under the finger and moves the point into that child's
        // coordinates by adding the parent's scroll and subtracting the child's left and top. It
        // returns true as soon as ScrollDetectors or a deeper level says the child can scroll, and
        // otherwise asks the target itself.
        if (target instanceof ViewGroup) {
            int scrollX = target.getScrollX();
            int scrollY = target.getScrollY();

            final ViewGroup group = (ViewGroup) target;
            final int childCount = group.getChildCount();
            for (int i = 0; i < childCount; ++i) {
                final View child = group.getChildAt(i);

                final int childLeft = child.getLeft();
                final int childTop = child.getTop();

                //scrolledX 滚动后的坐标  ;  eventX 是手指在TarGet子view中的坐标,加上TarGet的scroll的X轴的距离,相当于手指在TarGet中的输入坐标,就等于手指在当前touch的view里面的scrolledX
                final boolean scrolledX = eventX + scrollX >= childLeft && //
                        eventX + scrollX < child.getRight();
                final boolean scrolledY = eventY + scrollY >= childTop && //
                        eventY + scrollY < child.getBottom();

                final boolean condition = scrolledX && scrolledY && //
                        child.getVisibility() == VISIBLE;
                if (condition) {
                    if (ScrollDetectors.canScrollVertical(child, scrollT) //
                            || canScrollVertically(child, scrollT, eventX + scrollX - childLeft, eventY + scrollY - childTop)) {
                        return true;
                    }
                }
            }
        }

        // Negated because scrollT is positive for a downward finger, while ViewCompat treats a
        // negative direction as content above.
        return ViewCompat.canScrollVertically(target, -scrollT);
    }

    /**
     *
     * @param target            要判断能否滚动的View
     * @param scrollT           可以往左滚  往右为负
     * @param eventX            手指的X坐标,是相对手指触摸View的坐标
     * @param eventY            手指的Y坐标,是相对手指触摸View的坐标
     */
    protected final boolean canScrollHorizontally(View target, int scrollT, int eventX, int eventY) {
        // The same walk as canScrollVertically, but it asks ScrollDetectors and ViewCompat about
        // horizontal scrolling.
        if (target instanceof ViewGroup) {
            int scrollX = target.getScrollX();
            int scrollY = target.getScrollY();

            final ViewGroup group = (ViewGroup) target;
            final int childCount = group.getChildCount();
            for (int i = 0; i < childCount; ++i) {
                final View child = group.getChildAt(i);

                final int childLeft = child.getLeft();
                final int childTop = child.getTop();

                final boolean scrolledX = eventX + scrollX >= childLeft && //
                        eventX + scrollX < child.getRight();
                final boolean scrolledY = eventY + scrollY >= childTop && //
                        eventY + scrollY < child.getBottom();

                final boolean condition = scrolledX && scrolledY && //
                        child.getVisibility() == VISIBLE;
                if (condition) {
                    if (ScrollDetectors.canScrollHorizontal(child, scrollT) //
                            || canScrollHorizontally(child, scrollT, eventX + scrollX - childLeft, eventY + scrollY - childTop)) {
                        return true;
                    }
                }
            }
        }

        return ViewCompat.canScrollHorizontally(target, -scrollT);
    }

    private void setPositionUpOfContent(int to) {
        View headView = getChildAt(0);
        View bodyView = getChildAt(1);
        if (bodyView != null) {
            int height = headView.getHeight();
            int[] location = new int[2];
            bodyView.getLocationInWindow(location);
            if (location[1] <= height) {
                scrollTo(0, height);
                return;
            }
        }
        LogUtils.e("TK", "-----------------offset = " + to);
        scrollTo(0, to);
    }

    private void setPositionDownOfContent(int to) {
        View headView = getChildAt(0);
        if (headView != null) {
            int[] location = new int[2];
            headView.getLocationInWindow(location);
            if (location[1] >= 0) {
                scrollTo(0, 0);
                return;
            }
        }
        LogUtils.e("TK", "-----------------offset = " + to);
        scrollTo(0, to);

    }

    /**
     * smooth scroll
     * @param locationY     the scroll destination
     * @param velocityY     scroll animation speed
     */
     private void smoothScrollContentToLocation(int locationY, float velocityY) {
         int dx = locationY - getScrollX();
         // Start the scroller
         int duration;
         if (velocityY > 0) {
             duration = 3 * Math.round(1000 * Math.abs(Math.abs(dx / velocityY)));
         } else {
             duration = 400;
         }
         duration = Math.min(duration, 500);
         mState = STATE_FLINGING;
         mScroller.abortAnimation();
         mScroller.startScroll(getScrollX(), getScrollY(), locationY - getScrollX(), 0 - getScrollY(), duration);
         invalidate();
     }
}
