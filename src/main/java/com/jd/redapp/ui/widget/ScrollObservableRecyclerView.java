/*
 * Extends RecyclerView to keep running totals of how far its children have been shifted on each
 * axis, summing every offset passed to the child-offset methods.
 */
package com.jd.redapp.ui.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class ScrollObservableRecyclerView extends RecyclerView {
	
	public int mScrollOffsetX;
	public int mScrollOffsetY;
	

	public ScrollObservableRecyclerView(Context context) {
		super(context);
	}

	public ScrollObservableRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ScrollObservableRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	

	@Override
	public void offsetChildrenHorizontal(int dx) {
		super.offsetChildrenHorizontal(dx);

		// Added after the base shift, so offsets of -10 then -5 leave a total of -15.
		mScrollOffsetX += dx;
	}

	@Override
	public void offsetChildrenVertical(int dy) {
		super.offsetChildrenVertical(dy);

		mScrollOffsetY += dy;
	}

	public int getScrollOffsetX() {
		return mScrollOffsetX;
	}

	public int getScrollOffsetY() {
		return mScrollOffsetY;
	}

}
