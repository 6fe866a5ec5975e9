/*
 * Shows a paged, pull-to-refresh list of sale activities, with a carousel row and a channel row at
 * the top of the first page. First creation, pulling down and choosing a category through
 * setCurrentCid all go through refreshData, which resets to page 1; pulling up moves mCurrentPage
 * forward instead. Both paths end in InitData, which sends one tagged request. The response
 * callback reads mRefreshType to decide whether to clear the adapter first and then resets it, so
 * the refresh type must be set before InitData runs. A scroll listener drives the back-to-top
 * button and a position counter, and the request is cancelled by its tag when the dialog is
 * cancelled or the activity is destroyed.
 */
package com.jd.redapp.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.jd.redapp.R;
import com.jd.redapp.net.ErrorListener;
import com.jd.redapp.net.RequestManager;
import com.jd.redapp.net.ResponseListener;
import com.jd.redapp.base.BaseActivity;
import com.jd.redapp.entity.ActListEntity;
import com.jd.redapp.entity.HomeResponse;
import com.jd.redapp.net.request.SelfSaleRequest;
import com.jd.redapp.ui.adapter.JDSaleAdapter;
import com.jd.redapp.util.ExceptionViewUtil;
import com.jd.redapp.util.LogUtils;
import com.jd.redapp.util.NetUtils;
import com.jd.redapp.util.PullRefreshUtils;
import com.jd.redapp.util.UIHelper;
import com.jd.redapp.wxapi.ShareInfo;

import java.util.ArrayList;

import me.tangke.navigationbar.NavigationBar;
import me.tangke.navigationbar.NavigationBarItem;

public class ActivityJDSale extends BaseActivity implements View.OnClickListener {
    PullToRefreshRecyclerView mListView;
    JDSaleAdapter mAdapter;
    /**
     * Shows the no-data and network-error views in the layout_null_view area; while one of them is
     * showing, onNetworkChanged retries the load.
     */
    ExceptionViewUtil mExceptionViewUtil;
    /**
     * Total pages reported by the last non-empty response; it stays 0 until one arrives, and it
     * caps pull-up paging.
     */
    int mTotalPage;
    /**
     * Total item count from the last non-empty response, shown as the denominator of the scroll
     * counter.
     */
    int mTotalSize;
    private View mBackTopRoot, mBackTopImg, mBackTopLine;
    private TextView mCurrentCount, mTotalCountView;
    private LinearLayoutManager mLinearLayoutManager;

    /**
     * Tag shared by every request this screen sends, so the cancel calls reach whichever one is in
     * flight.
     */
    final String JD_SALE_REQUEST = "jd_sale";

    /**
     * 刷新类型
     */
    private final int REFRESH_TYPE_NONE = 0;
    private final int REFRESH_TYPE_TOP = 1;
    private final int REFRESH_TYPE_BOTTOM = 2;
    /**
     * Which load is in flight: TOP replaces the list and re-adds the header rows, BOTTOM appends a
     * page, and NONE means nothing is pending or the last load succeeded.
     */
    int mRefreshType = REFRESH_TYPE_NONE;

    /**
     * Category id sent with every request; it is 0 until setCurrentCid changes it.
     */
    private long mCurrentCid = 0;
    /**
     * 1-based page number sent with the next request.
     */
    private int mCurrentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jd_sale);

        if (mExceptionViewUtil == null) {
            mExceptionViewUtil = new ExceptionViewUtil();
        }
        // InitView must run before refreshData, since refreshData and InitData use mListView and
        // mAdapter.
        InitNavegationBar();
        InitView();
        refreshData();
    }

    private void InitNavegationBar() {
        NavigationBar mNavigationBar = getNavigationBar();
        mNavigationBar.setTitle(R.string.jd_sale_title);
        mNavigationBar.setDisplayOptions(5);
        NavigationBarItem mShare = mNavigationBar.newNavigationBarItem(1, null,
                R.drawable.ic_product_share, 5);
        mNavigationBar.getSecondaryNavigationBarItemGroup().addNavigationBarItem(mShare);
    }

    @Override
    public void onNavigationItemClick(NavigationBarItem navigationBarItem) {
        super.onNavigationItemClick(navigationBarItem);
        // Id 1 is the share item added in InitNavegationBar.
        switch (navigationBarItem.getId()) {
            case 1:
                ShareInfo mShareInfo = new ShareInfo();
                mShareInfo.mShareTitle = getString(R.string.jd_sale_title);
                mShareInfo.mShareDes =getString(R.string.share_sale);
                mShareInfo.mShareUrl = "http://red.m.shop.example/shopapp/self.html";
                mShareInfo.mShareLogo = "";
                UIHelper.showShare(this, mShareInfo);
                break;
        }
    }

    private void InitView() {
        mListView = (PullToRefreshRecyclerView) findViewById(R.id.acty_jd_sale_list);
        mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // Mode.BOTH enables both pull-down refresh and pull-up paging; setUnPullDown later narrows
        // it.
        PullRefreshUtils.setPullRecyclerRefreshStyle(this, mListView,
                mLinearLayoutManager, PullToRefreshBase.Mode.BOTH);
        mAdapter = new JDSaleAdapter(this);
        mListView.getRefreshableView().setAdapter(mAdapter);
        mListView.setOnRefreshListener(new MyRefreshListener());
        // Besides moving the back-to-top button, the scroll listener toggles the adapter's
        // mViewScroll flag.
        mListView.getRefreshableView().addOnScrollListener(new MyScrollListener());
        // 设置回到顶部按钮
        mBackTopRoot = findViewById(R.id.back_to_top_root);
        mBackTopRoot.setVisibility(View.GONE);
        mBackTopRoot.setOnClickListener(this);
        mBackTopImg = findViewById(R.id.back_to_top_img);
        mBackTopLine = findViewById(R.id.back_to_top_line);
        mCurrentCount = (TextView) findViewById(R.id.back_to_top_current);
        mTotalCountView = (TextView) findViewById(R.id.back_to_top_total);
    }

    /**
     * Builds the request for mCurrentPage and mCurrentCid and queues it, so callers must set
     * mCurrentPage and mRefreshType first. The blocking progress dialog is shown only when no pull
     * gesture is already showing its own indicator, and both callbacks close whichever of the two
     * is active.
     */
    private void InitData() {
        SelfSaleRequest mJdSaleRequest = new SelfSaleRequest(
                new ResponseListener<HomeResponse>() {

                    @Override
                    public void onResponse(HomeResponse response) {
                        if (mListView.isRefreshing()) {
                            mListView.onRefreshComplete();
                        } else {
                            dismissProgressDialog();
                        }
                        // A response whose code is not 1, or whose body is null, changes nothing
                        // on screen apart from closing the indicator.
                        if (response != null && 1 == response.code && response.body != null) {
                            // Only a top refresh clears the adapter, so the carousel and channel
                            // rows always come before the activity rows; a bottom load appends
                            // after the existing rows.
                            if (REFRESH_TYPE_TOP == mRefreshType) {
                                mAdapter.items().clear();
                                if (response.body.carouselList != null && !response.body.carouselList.isEmpty()) {
                                    setViewPager(response.body.carouselList);
                                }
                                if (response.body.channelList != null && !response.body.channelList.isEmpty()) {
                                    setChannelData(response.body.channelList);
                                }
                            }
                            if (response.body.actList != null
                                    && response.body.actList.appList != null && response.body.actList.appList.size() > 0) {
                                // Totals are taken only from non-empty pages, so an empty page
                                // leaves the previous totals in place.
                                mTotalPage = response.body.actList.totalPage;
                                mTotalSize = response.body.actList.total;
                                if (mListView.isRefreshing()) {
                                    mListView.onRefreshComplete();
                                }
                                setData(response.body.actList.appList);
                            } else {
                                // An empty activity list shows the no-data view, even on a page
                                // after the first.
                                mExceptionViewUtil.noDataView(findViewById(R.id.layout_null_view), ActivityJDSale.this);
                            }
                        }
                        // Reset after every response. The error path keeps it, so a retry repeats
                        // the failed load in the same way.
                        mRefreshType = REFRESH_TYPE_NONE;
                    }
                }, new ErrorListener<Exception>() {
                    @Override
                    public void onErrorResponse(Exception exception) {
                        // mRefreshType is kept, so a retry repeats the failed load in the same way.
                        if (mListView.isRefreshing()) {
                            mListView.onRefreshComplete();
                        } else {
                            dismissProgressDialog();
                        }
                        mExceptionViewUtil.networkErrView(findViewById(R.id.layout_null_view), ActivityJDSale.this);
                    }

                });
        if (!mListView.isRefreshing()) {
            showProgressDialog(true);
        }
        // For example, the second pull-up in category 7 sends page 3 with cid 7.
        mJdSaleRequest.setArgs(Integer.valueOf(mCurrentPage), Long.valueOf(mCurrentCid));
        RequestManager.getInstance().add(mJdSaleRequest, JD_SALE_REQUEST);
    }

    /**
     * Adds the carousel as one TYPE_VIEWPAGER row.
     */
    final void setViewPager(ArrayList<HomeResponse.CarouselItem> carouseList) {
        JDSaleAdapter.JdSaleData mJdSaleData = new JDSaleAdapter.JdSaleData();
        mJdSaleData.type = JDSaleAdapter.TYPE_VIEWPAGER;
        mJdSaleData.carouseList = carouseList;
        mAdapter.addItem(mJdSaleData);
    }

    /**
     * Adds the channels as one TYPE_SCROLL row with refresh set.
     */
    final void setChannelData(ArrayList<HomeResponse.HomeChannel> channels) {
        JDSaleAdapter.JdSaleData mJdSaleData = new JDSaleAdapter.JdSaleData();
        mJdSaleData.type = JDSaleAdapter.TYPE_SCROLL;
        mJdSaleData.channels = channels;
        mJdSaleData.refresh = true;
        mAdapter.addItem(mJdSaleData);
    }

    /**
     * Adds each activity without notifying and then notifies once, so a whole page costs one
     * redraw; the rows are appended after the existing ones.
     */
    public void setData(ArrayList<ActListEntity.ActItem> mList) {
        for (ActListEntity.ActItem item : mList) {
            JDSaleAdapter.JdSaleData mJdSaleData = new JDSaleAdapter.JdSaleData();
            mJdSaleData.type = JDSaleAdapter.TYPE_ITEM;
            mJdSaleData.item = item;
            mAdapter.addNoNotifyUI(mJdSaleData);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_to_top_root:
                // Jumps to row 0 without animating.
                mListView.getRefreshableView().scrollToPosition(0);
                break;
            case R.id.layout_null_click_view:
                // Retrying here keeps mCurrentPage and mRefreshType as they are, so the failed
                // load is repeated in the same way.
                mExceptionViewUtil.HideView();
                InitData();
                break;
        }
    }

    /**
     * Switching category starts over at page 1 with a full top refresh.
     */
    public void setCurrentCid(long mCid) {
        mCurrentCid = mCid;
        refreshData();
    }

    /**
     * Resets paging to page 1 and restores Mode.BOTH, which setUnPullDown may have narrowed,
     * before loading.
     */
    public void refreshData() {
        mRefreshType = REFRESH_TYPE_TOP;
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mCurrentPage = 1;
        InitData();
    }

    // 没有更多数据时添加底部项并只允许下拉刷新
    private void setUnPullDown() {
        JDSaleAdapter.JdSaleData mJdSaleData = new JDSaleAdapter.JdSaleData();
        mJdSaleData.type = JDSaleAdapter.TYPE_BOTTOM;
        mAdapter.addItem(mJdSaleData);
        // Pull-up stays disabled until refreshData restores Mode.BOTH.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    private class MyRefreshListener implements
            PullToRefreshBase.OnRefreshListener2<RecyclerView> {

        @Override
        public void onPullDownToRefresh(
                PullToRefreshBase<RecyclerView> refreshView) {
            refreshData();
        }

        @Override
        public void onPullUpToRefresh(
                PullToRefreshBase<RecyclerView> refreshView) {
            LogUtils.e("SALE", "mCurrentPage: " + mCurrentPage);
            // Moves to the next page, unless the last pull-up load failed and is repeated. If that
            // passes mTotalPage, it steps back and adds the footer
            // instead, e.g. page 3 of 3 goes to 4, 4 > 3, then back to 3. mTotalPage is 0 before
            // any non-empty response, so a pull-up then goes straight to the footer.
            if (REFRESH_TYPE_BOTTOM != mRefreshType) {
                mCurrentPage = ++mCurrentPage;
            }
            if (mCurrentPage > mTotalPage) {
                // The pull-up indicator is ended here because no request is sent whose callback
                // would end it.
                mListView.onRefreshComplete();
                mCurrentPage = --mCurrentPage;
                setUnPullDown();
                return;
            }
            mRefreshType = REFRESH_TYPE_BOTTOM;
            InitData();
        }
    }

    @Override
    public void onNetworkChanged() {
        if (mExceptionViewUtil.isShow()) {
            // Acts only while an error or empty view is showing. Once the network is back, the
            // pending load is retried with the kept page and refresh type; if it is still down,
            // the network-error view is shown only when the list has no rows.
            if (NetUtils.isNetworkAvailable(getApplicationContext())) {
                mExceptionViewUtil.HideView();
                InitData();
            } else {
                if (mAdapter.items().isEmpty()) {
                    mExceptionViewUtil.networkErrView(findViewById(R.id.layout_null_view), this);
                }
            }
        }
    }

    @Override
    public void onProgressDialogCancel() {
        super.onProgressDialogCancel();
        // Cancels the in-flight load by its tag when the user dismisses the dialog.
        RequestManager.getInstance().cancel(JD_SALE_REQUEST);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending load by its tag before the adapter's handler is released.
        RequestManager.getInstance().cancel(JD_SALE_REQUEST);
        if (mAdapter != null) {
            mAdapter.clearHanlder();
        }
    }

    private class MyScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // findLastVisibleItemPosition is 0-based and counts the header rows. So the button
            // appears once index 11, the twelfth row, is the last one visible, and the counter
            // shows that index next to mTotalSize.
            int position = mLinearLayoutManager.findLastVisibleItemPosition();
            if (position >= 11) {
                mBackTopRoot.setVisibility(View.VISIBLE);
            } else {
                mBackTopRoot.setVisibility(View.GONE);
            }
            mCurrentCount.setText(String.valueOf(position));
            mTotalCountView.setText(String.valueOf(mTotalSize));
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // While scrolling, the button shows a line instead of the image and the adapter's
            // mViewScroll flag is set. When scrolling stops, the flag is cleared and every row is
            // rebound through notifyDataSetChanged.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                mBackTopLine.setVisibility(View.GONE);
                mBackTopImg.setVisibility(View.VISIBLE);
                if (mAdapter != null) {
                    mAdapter.mViewScroll = false;
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                mBackTopImg.setVisibility(View.GONE);
                mBackTopLine.setVisibility(View.VISIBLE);
                if (mAdapter != null) {
                    mAdapter.mViewScroll = true;
                }
            }
        }
    }
}
