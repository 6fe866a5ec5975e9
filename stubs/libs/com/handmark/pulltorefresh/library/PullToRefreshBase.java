// Stand-in for the pull-to-refresh library's base view (com.handmark.pulltorefresh.library), written
// for this app: only the members the app calls. A header (and a footer) above and below the
// refreshable view shows the labels and drawable while pulling and refreshing.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsStart() { return this == PULL_FROM_START || this == BOTH; }

        boolean permitsEnd() { return this == PULL_FROM_END || this == BOTH; }
    }

    public enum Orientation { VERTICAL, HORIZONTAL }

    public enum AnimationStyle { ROTATE, FLIP }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Sets the labels and drawable of both loading layouts. */
    public class LoadingLayoutProxy {
        public void setPullLabel(CharSequence label) { mPullLabel = label; updateLoadingLayouts(); }

        public void setReleaseLabel(CharSequence label) { mReleaseLabel = label; updateLoadingLayouts(); }

        public void setRefreshingLabel(CharSequence label) { mRefreshingLabel = label; updateLoadingLayouts(); }

        public void setLoadingDrawable(Drawable drawable) {
            mHeaderImage.setImageDrawable(drawable);
            mFooterImage.setImageDrawable(drawable == null ? null : drawable.getConstantState() == null
                    ? drawable : drawable.getConstantState().newDrawable());
        }
    }

    private static final int PULLING = 1, RELEASE_TO_REFRESH = 2, REFRESHING = 3;

    private final T mRefreshableView;
    private final LinearLayout mHeader, mFooter;
    private final TextView mHeaderText, mFooterText;
    private final ImageView mHeaderImage, mFooterImage;
    private final LoadingLayoutProxy mProxy = new LoadingLayoutProxy();
    private CharSequence mPullLabel, mReleaseLabel, mRefreshingLabel;
    private Mode mMode;
    private int mState;
    private boolean mFromStart;
    private float mDownPos;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;

    public PullToRefreshBase(Context context) {
        this(context, null, Mode.PULL_FROM_START);
    }

    /**
     * This stub ignores the attributes when picking the mode and always starts with
     * PULL_FROM_START, while the library reads the mode from the layout attributes.
     */
    public PullToRefreshBase(Context context, AttributeSet attrs) {
        this(context, attrs, Mode.PULL_FROM_START);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        this(context, null, mode);
    }

    /**
     * The animation style is ignored here, while the library uses it to choose a rotating or
     * flipping loading layout.
     */
    public PullToRefreshBase(Context context, Mode mode, AnimationStyle animStyle) {
        this(context, null, mode);
    }

    private PullToRefreshBase(Context context, AttributeSet attrs, Mode mode) {
        super(context, attrs);
        mMode = mode;
        setOrientation(getPullToRefreshScrollDirection() == Orientation.VERTICAL ? VERTICAL : HORIZONTAL);
        mHeaderImage = new ImageView(context);
        mFooterImage = new ImageView(context);
        mHeaderText = new TextView(context);
        mFooterText = new TextView(context);
        mHeader = loadingLayout(mHeaderImage, mHeaderText);
        mFooter = loadingLayout(mFooterImage, mFooterText);
        mRefreshableView = createRefreshableView(context, attrs);
        // The view built from this view's attributes must not share its id.
        if (mRefreshableView.getId() == getId()) {
            mRefreshableView.setId(View.NO_ID);
        }
        addView(mHeader);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1));
        addView(mFooter);
    }

    private LinearLayout loadingLayout(ImageView image, TextView text) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setGravity(Gravity.CENTER);
        layout.addView(image);
        layout.addView(text);
        layout.setVisibility(GONE);
        return layout;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * The library leaves this abstract for each subclass to define; this stub answers VERTICAL
     * unless a subclass overrides it.
     */
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    private boolean vertical() {
        return getPullToRefreshScrollDirection() == Orientation.VERTICAL;
    }

    /**
     * These readiness checks are abstract in the library; this stub answers them itself from the
     * view's scroll range.
     */
    protected boolean isReadyForPullStart() {
        return vertical() ? !mRefreshableView.canScrollVertically(-1) : !mRefreshableView.canScrollHorizontally(-1);
    }

    protected boolean isReadyForPullEnd() {
        return vertical() ? !mRefreshableView.canScrollVertically(1) : !mRefreshableView.canScrollHorizontally(1);
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public LoadingLayoutProxy getLoadingLayoutProxy() {
        return mProxy;
    }

    public final Mode getMode() {
        return mMode;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    public final boolean isRefreshing() {
        return mState == REFRESHING;
    }

    /** A finished pull from the start (top) edge: refreshes if the mode and the view allow it. */
    public final boolean pullFromStart() {
        return pull(true) && startRefreshing();
    }

    /** A finished pull from the end (bottom) edge: refreshes if the mode and the view allow it. */
    public final boolean pullFromEnd() {
        return pull(false) && startRefreshing();
    }

    private boolean pull(boolean fromStart) {
        if (mState == REFRESHING || !(fromStart ? mMode.permitsStart() && isReadyForPullStart()
                : mMode.permitsEnd() && isReadyForPullEnd())) {
            return false;
        }
        mFromStart = fromStart;
        mState = PULLING;
        return true;
    }

    private boolean startRefreshing() {
        mState = REFRESHING;
        showLoadingLayout(LayoutParams.WRAP_CONTENT);
        Drawable d = (mFromStart ? mHeaderImage : mFooterImage).getDrawable();
        if (d instanceof Animatable) {
            ((Animatable) d).start();
        }
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (mFromStart) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
        return true;
    }

    /**
     * The library scrolls the header back with an animation; this stub hides both loading layouts
     * at once, and it also resets a pull that never reached refreshing.
     */
    public final void onRefreshComplete() {
        if (mState != 0) {
            mState = 0;
            for (ImageView image : new ImageView[] { mHeaderImage, mFooterImage }) {
                if (image.getDrawable() instanceof Animatable) {
                    ((Animatable) image.getDrawable()).stop();
                }
            }
            mHeader.setVisibility(GONE);
            mFooter.setVisibility(GONE);
        }
    }

    private void showLoadingLayout(int size) {
        View layout = mFromStart ? mHeader : mFooter;
        layout.setLayoutParams(vertical() ? new LayoutParams(LayoutParams.MATCH_PARENT, size)
                : new LayoutParams(size, LayoutParams.MATCH_PARENT));
        layout.setVisibility(VISIBLE);
        updateLoadingLayouts();
    }

    private void updateLoadingLayouts() {
        CharSequence label = mState == REFRESHING ? mRefreshingLabel
                : mState == RELEASE_TO_REFRESH ? mReleaseLabel : mPullLabel;
        mHeaderText.setText(label);
        mFooterText.setText(label);
    }

    private float position(MotionEvent ev) {
        return vertical() ? ev.getY() : ev.getX();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mMode == Mode.DISABLED || mState == REFRESHING) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownPos = position(ev);
            mState = 0;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && mState == 0) {
            float delta = position(ev) - mDownPos;
            if (Math.abs(delta) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                pull(delta > 0);
            }
        }
        return mState == PULLING;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mState != PULLING && mState != RELEASE_TO_REFRESH) {
            return super.onTouchEvent(ev);
        }
        // Half the finger's travel towards the content; past 60dp a release refreshes.
        int offset = (int) Math.max(0, (mFromStart ? 1 : -1) * (position(ev) - mDownPos) / 2);
        boolean release = offset >= 60 * getResources().getDisplayMetrics().density;
        switch (ev.getAction()) {
        case MotionEvent.ACTION_MOVE:
            mState = release ? RELEASE_TO_REFRESH : PULLING;
            showLoadingLayout(offset);
            return true;
        case MotionEvent.ACTION_UP:
            if (release) {
                startRefreshing();
                return true;
            }
            // fall through: a short pull is dropped
        case MotionEvent.ACTION_CANCEL:
            mState = PULLING;
            onRefreshComplete();
            return true;
        default:
            return true;
        }
    }
}
