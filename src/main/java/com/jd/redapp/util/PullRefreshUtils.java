/*
 * Applies one shared look to pull-to-refresh lists and recycler views. Each method sets the
 * loading drawable and the refreshing, release and pull labels on the view's loading layout proxy,
 * then sets the refresh mode. The plain variants use one string resource for all three labels,
 * while the NoTip variants blank them so only the drawable shows. The recycler variants also
 * install the given LinearLayoutManager on the wrapped RecyclerView before the mode is set. None
 * of them keeps state, so each call overwrites whatever the view had.
 */
package com.jd.redapp.util;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.jd.redapp.R;

/**
 * list和RecyclerView刷新样式的公共方法
 */
public class PullRefreshUtils {
    /**
     * The same resource text is used while pulling, at the release point and while refreshing, so
     * the label does not change between stages.
     */
    public static void setPullListRefreshStyle(Context context, PullToRefreshListView pullToRefreshListView,PullToRefreshBase.Mode mode) {
        pullToRefreshListView.getLoadingLayoutProxy().setLoadingDrawable(context.getResources().getDrawable(R.drawable.progress_pull));
        pullToRefreshListView.getLoadingLayoutProxy().setRefreshingLabel(context.getString(R.string.pull_refresh_lable));
        pullToRefreshListView.getLoadingLayoutProxy().setReleaseLabel(context.getString(R.string.pull_refresh_lable));
        pullToRefreshListView.getLoadingLayoutProxy().setPullLabel(context.getResources().getString(R.string.pull_refresh_lable));
        pullToRefreshListView.setMode(mode);
    }

    public static void setPullListRefreshStyleWithNoTip(Context context, PullToRefreshListView pullToRefreshListView,PullToRefreshBase.Mode mode) {
        pullToRefreshListView.getLoadingLayoutProxy().setLoadingDrawable(context.getResources().getDrawable(R.drawable.progress_pull));
        // Empty labels, not null ones, hide the text while the drawable still shows.
        pullToRefreshListView.getLoadingLayoutProxy().setRefreshingLabel("");
        pullToRefreshListView.getLoadingLayoutProxy().setReleaseLabel("");
        pullToRefreshListView.getLoadingLayoutProxy().setPullLabel("");
        pullToRefreshListView.setMode(mode);
    }
    
    public static void setPullRecyclerRefreshStyle(Context context, PullToRefreshRecyclerView pullToRefreshRecyclerView,LinearLayoutManager linearLayoutManager,PullToRefreshBase.Mode mode) {
        pullToRefreshRecyclerView.getLoadingLayoutProxy().setLoadingDrawable(context.getResources().getDrawable(R.drawable.progress_pull));
        pullToRefreshRecyclerView.getLoadingLayoutProxy().setRefreshingLabel(context.getString(R.string.pull_refresh_lable));
        pullToRefreshRecyclerView.getLoadingLayoutProxy().setReleaseLabel(context.getString(R.string.pull_refresh_lable));
        pullToRefreshRecyclerView.getLoadingLayoutProxy().setPullLabel(context.getResources().getString(R.string.pull_refresh_lable));
        // The layout manager goes on the inner RecyclerView returned by getRefreshableView, not on
        // the pull-to-refresh wrapper.
        pullToRefreshRecyclerView.getRefreshableView().setLayoutManager(linearLayoutManager);
        pullToRefreshRecyclerView.setMode(mode);
    }

    public static void setPullRecyclerRefreshStyleWithNoTip(Context context, PullToRefreshRecyclerView pullToRefreshRecyclerView,LinearLayoutManager linearLayoutManager,PullToRefreshBase.Mode mode) {
        pullToRefreshRecyclerView.getLoadingLayoutProxy().setLoadingDrawable(context.getResources().getDrawable(R.drawable.progress_pull));
        pullToRefreshRecyclerView.getLoadingLayoutProxy().setRefreshingLabel("");
        pullToRefreshRecyclerView.getLoadingLayoutProxy().setReleaseLabel("");
        pullToRefreshRecyclerView.getLoadingLayoutProxy().setPullLabel("");
        pullToRefreshRecyclerView.getRefreshableView().setLayoutManager(linearLayoutManager);
        pullToRefreshRecyclerView.setMode(mode);
    }
    
  
    
}
