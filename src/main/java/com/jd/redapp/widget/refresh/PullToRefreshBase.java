package com.jd.redapp.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds a scrolling view and tells its listener when the user pulls it down past its top
 * (refresh) or up past its end (load more). During a refresh a line above the view shows the last
 * update label, until onPullDownRefreshComplete(); a new load waits for onPullUpRefreshComplete().
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener<V extends View> {
		public void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		public void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/** direction: 0 when the content moves on towards its end, 1 when back towards its start. */
	public interface ScrollDirectionListener {
		public void onScrollDirectionChange(int direction);
	}

	protected T mRefreshableView;
	protected boolean mScrollLoadEnabled;
	protected ScrollDirectionListener mScrollDirectionListener;
	private TextView mHeader;
	private boolean mPullRefreshEnabled = true;
	private boolean mPullLoadEnabled;
	private boolean mRefreshing;
	private boolean mLoading;
	private OnRefreshListener<T> mRefreshListener;
	private CharSequence mLastUpdatedLabel;
	private final int mTouchSlop;
	private float mDownY;
	/** 1 while a pull down is under way, -1 while a pull up is, else 0. */
	private int mPull;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeader = new TextView(context);
		mHeader.setGravity(Gravity.CENTER);
		mHeader.setVisibility(GONE);
		addView(mHeader, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullDown();

	protected abstract boolean isReadyForPullUp();

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		mRefreshListener = listener;
	}

	public void setScrollDirectionListener(ScrollDirectionListener listener) {
		mScrollDirectionListener = listener;
	}

	public void setPullRefreshEnabled(boolean enabled) {
		mPullRefreshEnabled = enabled;
	}

	public void setPullLoadEnabled(boolean enabled) {
		mPullLoadEnabled = enabled;
	}

	/** Load more by itself once the content is scrolled to its end. */
	public void setScrollLoadEnabled(boolean enabled) {
		mScrollLoadEnabled = enabled;
	}

	public void setLastUpdatedLabel(CharSequence label) {
		mLastUpdatedLabel = label;
	}

	public void onPullDownRefreshComplete() {
		mRefreshing = false;
		mHeader.setVisibility(GONE);
	}

	public void onPullUpRefreshComplete() {
		mLoading = false;
	}

	protected void startLoading() {
		if (!mLoading && mRefreshListener != null) {
			mLoading = true;
			mRefreshListener.onPullUpToRefresh(this);
		}
	}

	private void startRefreshing() {
		if (!mRefreshing && mRefreshListener != null) {
			mRefreshing = true;
			mHeader.setText(mLastUpdatedLabel);
			mHeader.setVisibility(VISIBLE);
			mRefreshListener.onPullDownToRefresh(this);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return track(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		track(ev);
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_UP && mPull > 0) {
			startRefreshing();
		} else if (action == MotionEvent.ACTION_UP && mPull < 0) {
			startLoading();
		}
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			mPull = 0;
		}
		return true;
	}

	/** Follows a gesture; true once it has become a pull the view takes over. */
	private boolean track(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
			mPull = 0;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mPull == 0) {
			float dy = ev.getY() - mDownY;
			if (dy > mTouchSlop && mPullRefreshEnabled && isReadyForPullDown()) {
				mPull = 1;
			} else if (dy < -mTouchSlop && mPullLoadEnabled && isReadyForPullUp()) {
				mPull = -1;
			}
		}
		return mPull != 0;
	}
}
