/*
 * Shows a paged, pull-to-refresh list of activity items loaded with MainPageActListRequest, plus a
 * back-to-top control with position counters. The first view creation builds the widgets once and
 * loads page 1. A pull down, or a call to show(), reloads from page 1, and a pull up asks for the
 * next page. The response listener clears or appends adapter rows based on mRefreshType and
 * mCurrentPage. Every request is tagged CATEGORY_DETAIL, so closing the progress dialog or
 * destroying the fragment cancels it.
 */
package com.jd.redapp.ui.fragment.home;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.jd.redapp.R;
import com.jd.redapp.net.ErrorListener;
import com.jd.redapp.net.RequestManager;
import com.jd.redapp.net.ResponseListener;
import com.jd.redapp.base.BaseFragment;
import com.jd.redapp.entity.ActListEntity;
import com.jd.redapp.net.request.MainPageActListRequest;
import com.jd.redapp.ui.activity.ActivityFinal;
import com.jd.redapp.ui.adapter.FragmentCategoryDetailAdapter;
import com.jd.redapp.util.LogUtils;
import com.jd.redapp.util.PullRefreshUtils;

import java.util.ArrayList;

public class FragmentFinal extends BaseFragment implements View.OnClickListener {

    private View mRootView;
    PullToRefreshRecyclerView mListView;
    FragmentCategoryDetailAdapter mAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private View mBottomView;
    private int mCid;
    /**
     * Tag shared by addRequest and both cancelRequest calls, so the cancels reach only this
     * fragment's list requests.
     */
    final String CATEGORY_DETAIL = "category_detail";
    private final int REFRESH_TYPE_NONE = 0;
    private final int REFRESH_TYPE_TOP = 1;
    private final int REFRESH_TYPE_BOTTOM = 2;
    /**
     * Records which gesture started the pending request; both request listeners read it, and
     * success or error resets it to REFRESH_TYPE_NONE.
     */
    int mRefreshType = REFRESH_TYPE_NONE;
    /**
     * One-based page sent with each request; a bottom pull raises it first, and it is lowered
     * again on error or when it passes mTotalPage.
     */
    private int mCurrentPage = 1;
    int mTotalPage;
    private View mBackTopRoot;
    private View mBackTopImg;
    private View mBackTopLine;
    private TextView mCurrentCount;
    private TextView mTotalCountView;
    int mTotalCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated only once and returned again on later calls, so the fragment
        // keeps its inflated view and list widgets across view recreation.
        if (mRootView == null){
            mRootView = inflater.inflate(R.layout.fragment_category_detail, container, false);

        }
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        InitView(view);
    }

    private void InitView(View view) {
        // Because the root view is reused, onViewCreated can run again with the same views; this
        // guard keeps the listeners, the adapter and the first load from being set up twice.
        if (mListView == null) {
            mListView = (PullToRefreshRecyclerView) view.findViewById(R.id.fragment_category_detail_list);

            mBottomView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_list_bottom, null);

            mLinearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            PullRefreshUtils.setPullRecyclerRefreshStyle(getActivity(), mListView, mLinearLayoutManager, PullToRefreshBase.Mode.BOTH);
            mAdapter = new FragmentCategoryDetailAdapter(getActivity(), FragmentCategoryDetailAdapter.TYPE_FINAL);
            mListView.getRefreshableView().setAdapter(mAdapter);

            mListView.setOnRefreshListener(new MyRefreshListener());
            mListView.getRefreshableView().addOnScrollListener(new MyScrollListener());

            mBackTopRoot = view.findViewById(R.id.back_to_top_root);
            mBackTopRoot.setVisibility(View.GONE);
            mBackTopRoot.setOnClickListener(this);

            mBackTopImg = view.findViewById(R.id.back_to_top_img);
            mBackTopLine = view.findViewById(R.id.back_to_top_line);

            mCurrentCount = (TextView)view.findViewById(R.id.back_to_top_current);
            mTotalCountView = (TextView)view.findViewById(R.id.back_to_top_total);

            InitData();
        }
    }
    private void InitData() {
        LogUtils.e("TK", "---------------FragemntFinal---InitData");
        MainPageActListRequest req = new MainPageActListRequest(new ResponseListener<ActListEntity>() {
            @Override
            public void onResponse(ActListEntity response) {
                // Closes whichever indicator this request showed: the pull spinner for a gesture,
                // otherwise the progress dialog.
                if (mListView.isRefreshing()) {
                    mListView.onRefreshComplete();
                } else {
                    dismissProgressDialog();
                }
                // A null, failed or empty response changes nothing beyond closing the indicator:
                // rows, page counts and mRefreshType stay as they were.
                if (response != null && 1 == response.code && response.body != null && response.body.appList != null && response.body.appList.size() > 0) {
                    mTotalPage = response.body.totalPage;
                    mTotalCount = response.body.totalNum;
                    // Page 1 replaces the list and later pages append to it. For example, a bottom
                    // pull to page 3 keeps the rows from pages 1 and 2, while a pull down resets
                    // the page to 1 and clears everything first.
                    if (REFRESH_TYPE_TOP == mRefreshType || 1 == mCurrentPage) {
                        mAdapter.items().clear();
                    }

                    setData(response.body.appList);
                    mRefreshType = REFRESH_TYPE_NONE;
                }
            }
        }, new ErrorListener<Exception>() {
            @Override
            public void onErrorResponse(Exception error) {
                // Undoes the page increment from onPullUpToRefresh, so the next pull up asks for
                // the same page again.
                if (REFRESH_TYPE_BOTTOM == mRefreshType) {
                    mCurrentPage--;
                }
                mRefreshType = REFRESH_TYPE_NONE;
                if (mListView.isRefreshing()) {
                    mListView.onRefreshComplete();
                } else {
                    dismissProgressDialog();
                }
            }
        });
        // The dialog is shown only inside ActivityFinal and only when no pull spinner is already
        // visible.
        if ((getActivity() instanceof ActivityFinal) && !mListView.isRefreshing()){
            showProgressDialog(true);
        }
        req.setArgs(-1, mCurrentPage);
        RequestManager.getInstance().addRequest(req, CATEGORY_DETAIL);
    }

    /**
     * Adds every item as a TYPE_ITEM row without per-row notification, then redraws once at the
     * end.
     */
    public void setData(ArrayList<ActListEntity.ActItem> items) {
        for (ActListEntity.ActItem item : items) {
            FragmentCategoryDetailAdapter.CategoryDetailData category = new FragmentCategoryDetailAdapter.CategoryDetailData();
            category.type = FragmentCategoryDetailAdapter.TYPE_ITEM;
            category.item = item;
            mAdapter.addNoNotifyUI(category);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_to_top_root:
                mListView.getRefreshableView().scrollToPosition(0);
                break;
        }
    }

    /**
     * Appends a TYPE_BOTTOM row and allows only pull-from-start, which blocks further bottom pulls
     * until a pull down or show() restores Mode.BOTH.
     */
    private void setBottomView() {
        FragmentCategoryDetailAdapter.CategoryDetailData c = new FragmentCategoryDetailAdapter.CategoryDetailData();
        c.type = FragmentCategoryDetailAdapter.TYPE_BOTTOM;

        mAdapter.addItem(c);

        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }
    @Override
    public void onProgressDialogCancel() {
        super.onProgressDialogCancel();
        // Closing the dialog abandons the in-flight load by its tag.
        RequestManager.getInstance().cancelRequest(CATEGORY_DETAIL);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RequestManager.getInstance().cancelRequest(CATEGORY_DETAIL);
    }

    private class MyRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            mRefreshType = REFRESH_TYPE_TOP;
            mListView.setMode(PullToRefreshBase.Mode.BOTH);

            mCurrentPage = 1;
            InitData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // Example: with mTotalPage 3 and mCurrentPage 3, the page becomes 4, which is greater
            // than 3. It drops back to 3, the spinner stops, and the bottom row is added without
            // sending a request.
            mCurrentPage ++;
            if (mCurrentPage > mTotalPage) {
                mCurrentPage--;
                mListView.onRefreshComplete();
                setBottomView();
                return;
            } else {
                mRefreshType = REFRESH_TYPE_BOTTOM;
                InitData();
            }
        }

    }
    private class MyScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            int lastVisiblePos = mLinearLayoutManager.findLastVisibleItemPosition();

            // The back-to-top control appears once the row at index 11, the twelfth row, is the
            // last one visible.
            if (lastVisiblePos >= 11) {
                mBackTopRoot.setVisibility(View.VISIBLE);
            } else {
                mBackTopRoot.setVisibility(View.GONE);
            }

            if (mAdapter != null) {
                // The position is zero-based, so adding 1 gives a count. For example, last visible
                // index 20 shows 21, or 20 when hasNoMore() reports true.
                if (mAdapter.hasNoMore()) {
                    lastVisiblePos--;
                }
            }

            mCurrentCount.setText(String.valueOf(lastVisiblePos + 1));
            // The total comes from the last successful response's totalNum and stays 0 before the
            // first one.
            mTotalCountView.setText(String.valueOf(mTotalCount));
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // When scrolling stops, the control shows its image, the adapter's mScrolling flag is
            // cleared, and every row is rebound. During any scroll the line is shown instead and
            // the flag is set.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                mBackTopLine.setVisibility(View.GONE);
                mBackTopImg.setVisibility(View.VISIBLE);
                if (mAdapter != null) {
                    mAdapter.mScrolling = false;
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                mBackTopImg.setVisibility(View.GONE);
                mBackTopLine.setVisibility(View.VISIBLE);
                if (mAdapter != null) {
                    mAdapter.mScrolling = true;
                }
            }
        }
    }

    /**
     * Public entry that reloads from page 1 like a pull down. It does nothing until InitView has
     * created mListView.
     */
    public void show() {
        if (mListView != null){
            LogUtils.e("TK", "---------------FragmentFinal--show-----InitData---");
            mRefreshType = REFRESH_TYPE_TOP;
            mListView.setMode(PullToRefreshBase.Mode.BOTH);

            mCurrentPage = 1;
            InitData();
        }
    }
}
