/*
 * ListView form of PullToRefreshBase. It tells the base when the list sits at its top or its end,
 * so a pull may start. It makes itself the list's scroll listener to start loads at the end and to
 * report scroll direction. It passes every scroll event on to the listener given through
 * setOnScrollListener.
 */
package com.jd.redapp.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A pull-to-refresh ListView. With scroll load on, reaching the end of the list loads more while
 * there is more data.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements
		AbsListView.OnScrollListener {

	private boolean mHasMoreData = true;
	private AbsListView.OnScrollListener mOnScrollListener;
	private int mLastFirstVisible;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The list's one scroll listener is this object. A caller's listener must go through
		// setOnScrollListener below; setting one on the ListView itself would replace this one and
		// stop scroll load and direction reports.
		mRefreshableView.setOnScrollListener(this);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		return new ListView(context);
	}

	@Override
	protected boolean isReadyForPullDown() {
		View first = mRefreshableView.getChildAt(0);
		// An empty list counts as at its top. Otherwise the adapter's first item must be shown and
		// must not be scrolled above the top padding.
		return first == null || mRefreshableView.getFirstVisiblePosition() == 0
				&& first.getTop() >= mRefreshableView.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullUp() {
		int count = mRefreshableView.getChildCount();
		View last = mRefreshableView.getChildAt(count - 1);
		// With no children, count - 1 is -1, for which getChildAt gives null, so an empty list
		// counts as at its end. Otherwise the adapter's last item must be shown with its bottom
		// inside the bottom padding.
		return last == null || mRefreshableView.getLastVisiblePosition() == mRefreshableView.getCount() - 1
				&& last.getBottom() <= mRefreshableView.getHeight() - mRefreshableView.getPaddingBottom();
	}

	public void setHasMoreData(boolean hasMoreData) {
		mHasMoreData = hasMoreData;
	}

	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		mOnScrollListener = listener;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads only once scrolling has stopped with the last item in view. setHasMoreData(false)
		// stops it, and startLoading ignores calls while a load is running.
		if (mScrollLoadEnabled && mHasMoreData && scrollState == SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == view.getCount() - 1) {
			startLoading();
		}
		if (mOnScrollListener != null) {
			mOnScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		if (mScrollDirectionListener != null && firstVisibleItem != mLastFirstVisible) {
			// First visible 5 after 3 reports 0, and 3 after 5 reports 1. An unchanged first item
			// reports nothing.
			mScrollDirectionListener.onScrollDirectionChange(firstVisibleItem > mLastFirstVisible ? 0 : 1);
		}
		mLastFirstVisible = firstVisibleItem;
		if (mOnScrollListener != null) {
			mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
