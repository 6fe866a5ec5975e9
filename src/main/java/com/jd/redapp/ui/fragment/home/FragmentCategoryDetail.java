/*
 * Shows a paged list of activities for the "cid" argument in a pull-to-refresh RecyclerView.
 * InitData sends page mCurrentPage under a per-instance tag. CategoryDetailResponseListener and
 * CategoryDetailErrorListener read and write the package-private fields (mRefreshType,
 * mCurrentPage, mTotalPage, mTotalCount, mAdapter, mListView) to merge results. Pull-down and
 * show() restart from page 1. Pull-up advances one page until mTotalPage, then adds a bottom row
 * and turns pull-up off. A back-to-top bar shows the visible position against the total, and the
 * tagged requests are cancelled when the progress dialog is cancelled or the fragment is
 * destroyed.
 */
package com.jd.redapp.ui.fragment.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.jd.redapp.R;
import com.jd.redapp.base.BaseFragment;
import com.jd.redapp.entity.ActListEntity;
import com.jd.redapp.net.RequestManager;
import com.jd.redapp.net.request.MainPageActListRequest;
import com.jd.redapp.ui.activity.ActivityFragmentMain;
import com.jd.redapp.ui.adapter.FragmentCategoryDetailAdapter;
import com.jd.redapp.ui.fragment.FragmentHome;
import com.jd.redapp.util.ExceptionViewUtil;
import com.jd.redapp.util.LogUtils;
import com.jd.redapp.util.PullRefreshUtils;

import java.util.ArrayList;

/**
 * Description: 首页分类详情
 */
public class FragmentCategoryDetail extends BaseFragment implements View.OnClickListener {

    PullToRefreshRecyclerView mListView;
    FragmentCategoryDetailAdapter mAdapter;
    ExceptionViewUtil mExceptionViewUtil;
    View mRootView;

    private View mBottomView;

    private View mBackTopRoot;
    private View mBackTopLine;
    private View mBackTopImg;
    private TextView mCurrentCount;
    private TextView mTotalCountView;
    /**
     * Item total from the last successful response, shown in the back-to-top bar.
     */
    int mTotalCount;
    /**
     * Page total from the last successful response. It starts at 0, so a pull-up before any data
     * moves to page 2, finds 2 > 0, and stops.
     */
    int mTotalPage;

    private LinearLayoutManager mLinearLayoutManager;

    /**
     * Built from this instance's identity hash, so separate fragments normally cancel only their
     * own requests.
     */
    final String CATEGORY_DETAIL = "category_detail_" + System.identityHashCode(this);

    private final int REFRESH_TYPE_NONE = 0;
    private final int REFRESH_TYPE_TOP = 1;
    private final int REFRESH_TYPE_BOTTOM = 2;
    /**
     * Set to TOP by pull-down and show(), to BOTTOM by pull-up, and back to NONE by the listeners;
     * the value 1 tells the response listener to clear the list.
     */
    int mRefreshType = REFRESH_TYPE_NONE;
    /**
     * One-based page number sent with each request.
     */
    int mCurrentPage = 1;

    private int mCid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_category_detail, container, false);
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mExceptionViewUtil == null) {
            mExceptionViewUtil = new ExceptionViewUtil();
        }
        InitView(view);
    }

    /**
     * 初始化控件
     */
    private void InitView(View view) {
        // mListView is null only on the first call, so list setup and the first request happen
        // once per fragment instance, even when the view is recreated.
        if (mListView == null) {
            mListView = (PullToRefreshRecyclerView) view.findViewById(R.id.fragment_category_detail_list);
            mLinearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            // Mode.BOTH enables pull-down refresh and pull-up paging.
            PullRefreshUtils.setPullRecyclerRefreshStyle(getActivity(), mListView, mLinearLayoutManager, PullToRefreshBase.Mode.BOTH);
            mAdapter = new FragmentCategoryDetailAdapter(getActivity(), FragmentCategoryDetailAdapter.TYPE_CATEGORY);
            mListView.getRefreshableView().setAdapter(mAdapter);
            mListView.setOnRefreshListener(new MyRefreshListener());
            mListView.getRefreshableView().addOnScrollListener(new MyScrollListener());
            mBottomView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_list_bottom, null);

            mBackTopRoot = view.findViewById(R.id.back_to_top_root);
            // Hidden until scrolling reaches row position 11.
            mBackTopRoot.setVisibility(View.GONE);
            mBackTopRoot.setOnClickListener(this);
            mBackTopImg = view.findViewById(R.id.back_to_top_img);
            mBackTopLine = view.findViewById(R.id.back_to_top_line);
            mCurrentCount = (TextView) view.findViewById(R.id.back_to_top_current);
            mTotalCountView = (TextView) view.findViewById(R.id.back_to_top_total);

            LogUtils.e("TK", "---------------FragmentCategoryDetail---InitData");
            InitData();
        }
    }

    /**
     * 请求分类详情数据
     */
    private void InitData() {
        MainPageActListRequest request = new MainPageActListRequest(new CategoryDetailResponseListener(this),
                new CategoryDetailErrorListener(this));
        // 弹窗
        if (!mListView.isRefreshing() && isShowing()) {
            showProgressDialog(true);
        }
        // Arguments must be set, because getArguments() is dereferenced directly; a missing "cid"
        // reads as 0.
        request.setArgs(getArguments().getInt("cid"), mCurrentPage);
        RequestManager.getInstance().add(request, CATEGORY_DETAIL);
    }

    /**
     * 添加到适配器
     */
    public void setData(ArrayList<ActListEntity.ActItem> list) {
        // Rows are added without notifying, then a single notifyDataSetChanged redraws the whole
        // page.
        for (ActListEntity.ActItem actItem : list) {
            FragmentCategoryDetailAdapter.CategoryDetailData data = new FragmentCategoryDetailAdapter.CategoryDetailData();
            data.type = FragmentCategoryDetailAdapter.TYPE_ITEM;
            data.item = actItem;
            mAdapter.addNoNotifyUI(data);
        }
        mAdapter.notifyDataSetChanged();
    }

    private class MyScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            int lastPos = mLinearLayoutManager.findLastVisibleItemPosition();
            // Positions are zero-based, so the bar appears once the twelfth row or a later one is
            // the last visible row.
            if (lastPos >= 11) {
                mBackTopRoot.setVisibility(View.VISIBLE);
            } else {
                mBackTopRoot.setVisibility(View.GONE);
            }

            // When the adapter reports hasNoMore, the count drops by one, so a last visible
            // position of 20 shows 20 instead of 21.
            if (mAdapter != null && mAdapter.hasNoMore()) {
                lastPos--;
            }
            mCurrentCount.setText(String.valueOf(lastPos + 1));
            mTotalCountView.setText(String.valueOf(mTotalCount));
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // When idle, the bar shows its image and the adapter's mScrolling flag is cleared,
            // with a refresh. While scrolling, the bar shows a line and the flag is set without a
            // refresh.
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
     * 刷新操作
     */
    private class MyRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            mRefreshType = REFRESH_TYPE_TOP;
            // Pull-down restores BOTH, re-enabling the pull-up that setBottomView switched off.
            mListView.setMode(PullToRefreshBase.Mode.BOTH);
            mCurrentPage = 1;
            InitData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // The page is incremented first and rolled back if it is past the end. With mTotalPage
            // 3 and page 3, it becomes 4, exceeds 3, returns to 3, and a bottom row is added
            // instead of sending a request.
            mCurrentPage++;
            if (mCurrentPage > mTotalPage) {
                mListView.onRefreshComplete();
                mCurrentPage--;
                setBottomView();
            } else {
                mRefreshType = REFRESH_TYPE_BOTTOM;
                InitData();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Retry from the error or no-data view hides it and requests the current page again
            // with the current refresh type.
            case R.id.layout_null_click_view://重新加载
                mExceptionViewUtil.HideView();
                InitData();
                break;
            case R.id.back_to_top_root:
                mListView.getRefreshableView().scrollToPosition(0);
                break;
        }
    }

    /**
     * 底部加载文案
     */
    private void setBottomView() {
        FragmentCategoryDetailAdapter.CategoryDetailData data = new FragmentCategoryDetailAdapter.CategoryDetailData();
        data.type = FragmentCategoryDetailAdapter.TYPE_BOTTOM;
        // Pull-up is turned off right after this row is added, so only one bottom row appears
        // until a pull-down re-enables paging.
        mAdapter.addItem(data);

        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    private boolean isShowing() {
        // Returns true only when the host is ActivityFragmentMain, its current fragment is a
        // FragmentHome, and that home's current inner fragment is this instance.
        if (getActivity() instanceof ActivityFragmentMain) {
            ActivityFragmentMain activity = (ActivityFragmentMain) getActivity();
            Fragment currentFragment = activity.getCurrentFragment();
            if (currentFragment instanceof FragmentHome) {
                FragmentHome fragmentHome = (FragmentHome) currentFragment;
                Fragment innerFragment = fragmentHome.getCurrentFragment();
                if (innerFragment != null && innerFragment == this) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onProgressDialogCancel() {
        super.onProgressDialogCancel();
        // Cancelling the dialog also cancels every request sent under this fragment's tag.
        RequestManager.getInstance().cancel(CATEGORY_DETAIL);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RequestManager.getInstance().cancel(CATEGORY_DETAIL);
    }

    public void show() {
        // Before the first onViewCreated there is nothing to reload; the first request comes from
        // InitView instead.
        if (mListView == null) return;
        LogUtils.e("TK", "---------------FragmentCategoryDetail--show-----InitData---id = " + mCid);

        // Restarts from page 1 with the TOP type, the same way pull-down does, so the response
        // replaces the current list.
        mRefreshType = REFRESH_TYPE_TOP;
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mCurrentPage = 1;
        InitData();
    }
}
