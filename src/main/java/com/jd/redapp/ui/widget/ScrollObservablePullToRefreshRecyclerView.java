/*
 * Wraps a ScrollObservableRecyclerView in the pull-to-refresh base so that vertical pulls can
 * trigger refresh. The base builds the inner list through createRefreshableView. It then asks
 * isReadyForPullStart and isReadyForPullEnd whether the list sits at its top or bottom edge,
 * judged from laid-out children and the adapter's item count.
 */
package com.jd.redapp.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.jd.redapp.R;

public class ScrollObservablePullToRefreshRecyclerView extends PullToRefreshBase<ScrollObservableRecyclerView> {

    public ScrollObservablePullToRefreshRecyclerView(Context context) {
        super(context);
    }

    public ScrollObservablePullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollObservablePullToRefreshRecyclerView(Context context, Mode mode) {
        super(context, mode);
    }

    public ScrollObservablePullToRefreshRecyclerView(Context context, Mode mode, AnimationStyle style) {
        super(context, mode, style);
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected ScrollObservableRecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        ScrollObservableRecyclerView scrollObservableRecyclerView = new ScrollObservableRecyclerView(context, attrs);
        // A fixed resource id lets the inner list be found by that id and have its view state
        // saved and restored.
        scrollObservableRecyclerView.setId(R.id.recyclerview);
        return scrollObservableRecyclerView;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ScrollObservableRecyclerView virtualChildView = getRefreshableView();
        View lastChildView;
        lastChildView = virtualChildView.getChildAt(virtualChildView.getChildCount()-1);
        // The last laid-out child counts as the final item when its position is at least itemCount
        // - 1; with 20 items, position 19 passes and 18 does not. With no children lastChildView
        // is null, so the method returns false.
        boolean lastItemVisible = lastChildView != null && virtualChildView.getChildPosition(lastChildView) >= virtualChildView.getAdapter().getItemCount() - 1;
        if (lastItemVisible) {
            // Check if the last view is visible
            View lastVisibleChild = virtualChildView.getChildAt(virtualChildView.getChildCount() - 1);
            return lastVisibleChild.getBottom() <= virtualChildView.getBottom();
        }
        return false;
    }

    @Override
    protected boolean isReadyForPullStart() {
        ScrollObservableRecyclerView recyclerView = getRefreshableView();
        if (recyclerView.getChildCount() > 0) {
            View firstVisibleChild = recyclerView.getChildAt(0);
            int firstPosition = recyclerView.getChildPosition(firstVisibleChild);
            if(firstPosition == 0){
            	// At position 0 the list is at its top only when the first child starts exactly at
            	// the top padding; a child scrolled partway up blocks the pull.
            	return firstVisibleChild.getTop() == recyclerView.getPaddingTop();
            }
            return false;
        }
        // If the list is empty, then we can refresh
        return true;
    }
}
