/*
 * Shows flash-sale sessions as a pull-to-refresh list. A session request fills the adapter with an
 * optional banner row, a category row with session times, and product rows from either the current
 * or the next session list. It then sends one price-and-stock request for the comma-joined SKU ids
 * of those rows and merges the reply into the adapter. The last good session response is cached,
 * so switching category rebuilds the product rows without reloading sessions. A scroll listener
 * drives a back-to-top control with a position counter.
 */
package com.jd.redapp.ui.fragment;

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
import com.jd.redapp.entity.PriceStockEntity;
import com.jd.redapp.entity.SessionResponse;
import com.jd.redapp.net.request.TodayKillPriceRequest;
import com.jd.redapp.net.request.TodayKillRequest;
import com.jd.redapp.ui.adapter.KillTodayListAdapter;
import com.jd.redapp.util.ExceptionViewUtil;
import com.jd.redapp.util.PullRefreshUtils;
import com.jd.redapp.util.SharePreferenceUtil;

/**
 * 今日加入的抢购List（即限时抢购）
 */
public class FragmentKillTodaySub extends BaseFragment implements View.OnClickListener {

    /**
     * Tags for the two request kinds, so onProgressDialogCancel can cancel whichever requests are
     * still pending.
     */
    public final String REUQEST_KILL_TODAY = "request_kill";
    public final String REQUEST_PRICE = "request_price";

    /**
     * mCurrentType is only compared with TYPE_SUB_TODAY; any other value selects the next-session
     * goods. Its default of 0 means today.
     */
    public final static int TYPE_SUB_TODAY = 0;
    public final static int TYPE_SUB_TOMORROW = 1;
    public final static int TYPE_SUB_MINE = 2;

    PullToRefreshRecyclerView mListView;
    View mRootView;
    private int mType;
    ExceptionViewUtil mExceptionViewUtil;
    KillTodayListAdapter mAdapter;
    /**
     * Last successful session response; setCurrentCategory rebuilds product rows from it.
     */
    SessionResponse mKillTodayData;
    private LinearLayoutManager mLinearLayoutManager;
    private View mBackTopRoot, mBackTopImg, mBackTopLine;
    private TextView mCurrentCount;
    private TextView mTotalCountView;
    private int mCurrentType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept and returned again when the view is recreated, so the list and
        // its loaded rows survive.
        if (null == mRootView) {
            mRootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_kill_today, container, false);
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

    private void InitView(View view) {
        // A non-null list means setup already ran on this cached root, so a recreated view does
        // not register listeners again or send a second request.
        if (mListView == null) {
            mListView = (PullToRefreshRecyclerView) view.findViewById(R.id.fragment_kill_list);
            mLinearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            // Only pulling from the top is enabled, so there is no load-more.
            PullRefreshUtils.setPullRecyclerRefreshStyle(getActivity(), mListView, mLinearLayoutManager, PullToRefreshBase.Mode.PULL_FROM_START);
            mAdapter = new KillTodayListAdapter(getActivity(), this);
            mListView.getRefreshableView().setAdapter(mAdapter);
            mListView.setOnRefreshListener(new MyRecyclerViewListener());
            mListView.getRefreshableView().addOnScrollListener(new MyScrollListener());
            mBackTopRoot = view.findViewById(R.id.back_to_top_root);
            mBackTopRoot.setVisibility(View.GONE);
            mBackTopRoot.setOnClickListener(this);
            mBackTopImg = view.findViewById(R.id.back_to_top_img);
            mBackTopLine = view.findViewById(R.id.back_to_top_line);
            mCurrentCount = (TextView) view.findViewById(R.id.back_to_top_current);
            mTotalCountView = (TextView) view.findViewById(R.id.back_to_top_total);
            getTodayKill();
        }
    }

    private void getTodayKill() {
        TodayKillRequest request = new TodayKillRequest(new ResponseListener<SessionResponse>() {
            @Override
            public void onResponse(SessionResponse response) {
                // Null response, code other than 1 or missing body all count as failure. The empty
                // view gets this fragment as click listener, and its retry click calls
                // getTodayKill again.
                if (response == null || (1 != response.code) || response.body == null) {
                    // Ends whichever indicator getTodayKill started: the pull spinner if
                    // refreshing, otherwise the progress dialog.
                    if (mListView.isRefreshing()) mListView.onRefreshComplete();
                    else dismissProgressDialog();
                    mExceptionViewUtil.noDataView(mRootView, FragmentKillTodaySub.this);
                    return;
                }
                mKillTodayData = response;
                // Rows are rebuilt in a fixed order: banner, category, then products. On success
                // the indicator is not closed here but in the price callback started by
                // setProductData.
                mAdapter.items().clear();
                setViewPager(response);
                setCategoryData(response);
                setProductData(response);
                mAdapter.notifyDataSetChanged();
            }
        }, new ErrorListener<Exception>() {
            @Override
            public void onErrorResponse(Exception error) {
                if (mListView.isRefreshing()) mListView.onRefreshComplete();
                else dismissProgressDialog();
                mExceptionViewUtil.networkErrView(mRootView, FragmentKillTodaySub.this);
            }
        });
        // No dialog during a pull-to-refresh, since the list's own spinner is already shown.
        if (!mListView.isRefreshing()) showProgressDialog(true);
        RequestManager.getInstance().add(request, REUQEST_KILL_TODAY);
    }

    final void setViewPager(SessionResponse response) {
        // With no banners, the category row becomes the first row.
        if (response.body.bannerList == null || response.body.bannerList.isEmpty()) {
            return;
        }
        KillTodayListAdapter.KillTodayData data = new KillTodayListAdapter.KillTodayData();
        data.type = KillTodayListAdapter.KILLTODAY_TYPE_VIEWPAGER;
        data.bannerList = response.body.bannerList;
        mAdapter.addNoNotifyUI(data);
    }

    final void setCategoryData(SessionResponse response) {
        KillTodayListAdapter.KillTodayData data = new KillTodayListAdapter.KillTodayData();
        data.type = KillTodayListAdapter.KILLTODAY_TYPE_CATEGORY;
        data.category = new KillTodayListAdapter.SubCategory();
        data.category.currStartTime = response.body.currStartTime;
        data.category.nextStartTime = response.body.nextStartTime;
        data.category.remainTime = response.body.remainTime;
        data.category.remainNextTime = response.body.remainNextTime;
        // hasTwo is true only when the next session has at least one goods item.
        if (response.body.contentNextList == null || response.body.contentNextList.isEmpty()) {
            data.category.hasTwo = false;
        } else {
            data.category.hasTwo = true;
        }
        mAdapter.addNoNotifyUI(data);
    }

    final void setProductData(SessionResponse response) {
        // Collects SKU ids, e.g. skus A, B and C give "A,B,C". It stays null when the chosen list
        // is empty.
        String goodsIds = null;
        if (mCurrentType == TYPE_SUB_TODAY) {
            if (response.body.contentList != null && !response.body.contentList.isEmpty()) {
                for (SessionResponse.SessionGoods goods : response.body.contentList) {
                    KillTodayListAdapter.KillTodayData data = new KillTodayListAdapter.KillTodayData();
                    data.type = KillTodayListAdapter.KILLTODAY_TYPE_PRODUCT;
                    // Stock is set to -1 on each goods object until the price reply arrives. These
                    // objects belong to the cached response, so a category switch resets them
                    // again.
                    goods.stock = -1;
                    data.content = goods;
                    mAdapter.addNoNotifyUI(data);
                    if (goodsIds == null) {
                        goodsIds = goods.skuId;
                    } else {
                        goodsIds += ("," + goods.skuId);
                    }
                }
            }
        } else {
            if (response.body.contentNextList != null && !response.body.contentNextList.isEmpty()) {
                for (SessionResponse.SessionGoods goods : response.body.contentNextList) {
                    KillTodayListAdapter.KillTodayData data = new KillTodayListAdapter.KillTodayData();
                    data.type = KillTodayListAdapter.KILLTODAY_TYPE_PRODUCT;
                    goods.stock = -1;
                    data.content = goods;
                    mAdapter.addNoNotifyUI(data);
                    if (goodsIds == null) {
                        goodsIds = goods.skuId;
                    } else {
                        goodsIds += ("," + goods.skuId);
                    }
                }
            }
        }
        // Sent on every call, including when goodsIds is still null.
        getPriceAndStock(goodsIds);
    }

    /**
     * 根据商品id查询价格和库存
     *
     * @param goodsId
     */
    private void getPriceAndStock(String goodsId) {
        TodayKillPriceRequest request = new TodayKillPriceRequest(new ResponseListener<PriceStockEntity>() {
            @Override
            public void onResponse(PriceStockEntity response) {
                // Closes the indicator opened by getTodayKill, on success and error alike.
                if (mListView.isRefreshing()) mListView.onRefreshComplete();
                else dismissProgressDialog();
                if (response != null && (1 == response.code) && response.body != null) {
                    if (response.body.priceList != null && response.body.priceList.size() > 0) {
                        mAdapter.updatePrice(response.body.priceList);
                        // Stock is merged only inside the price branch; a reply with stock but no
                        // prices changes nothing.
                        if (response.body.stock != null && response.body.stock.size() > 0) {
                            mAdapter.updateStock(response.body.stock);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        }, new ErrorListener<Exception>() {
            @Override
            public void onErrorResponse(Exception error) {
                if (mListView.isRefreshing()) mListView.onRefreshComplete();
                else dismissProgressDialog();
                // Still notifies, so product rows added before the request are drawn without price
                // data.
                mAdapter.notifyDataSetChanged();
            }
        });
        // The area argument joins province, city and country with a trailing 0. For example,
        // values 1, 72 and 2799 give "1,72,2799,0", and the same three values are also passed one
        // by one.
        request.setArgs(goodsId, SharePreferenceUtil.getInstance().getProvince() + ","
                        + SharePreferenceUtil.getInstance().getCity() + ","
                        + SharePreferenceUtil.getInstance().getCountry() + ",0",
                SharePreferenceUtil.getInstance().getProvince(),
                SharePreferenceUtil.getInstance().getCity(),
                SharePreferenceUtil.getInstance().getCountry());
        RequestManager.getInstance().add(request, REQUEST_PRICE);
    }

    @Override
    public void onProgressDialogCancel() {
        super.onProgressDialogCancel();
        RequestManager.getInstance().cancel(REUQEST_KILL_TODAY);
        RequestManager.getInstance().cancel(REQUEST_PRICE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_to_top_root:
                mListView.getRefreshableView().scrollToPosition(0);
                break;
            // Retry from the empty or network-error view: hide it and reload everything.
            case R.id.layout_null_click_view:
                mExceptionViewUtil.HideView();
                getTodayKill();
                break;
            default:
                break;
        }
    }

    /**
     * Drops the current product rows, switches session type and rebuilds the rows from the cached
     * response. This starts a fresh price request but shows no dialog of its own.
     */
    public void setCurrentCategory(int type) {
        mAdapter.clearProducts();
        mCurrentType = type;
        setProductData(mKillTodayData);
    }

    /**
     * Called by pull-to-refresh; resets adapter state before the full reload.
     */
    public void refreshData() {
        mAdapter.refreshData();
        getTodayKill();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAdapter != null) {
            // Lets the adapter clear its handler when the fragment is destroyed.
            mAdapter.clearHanlder();
        }
    }

    /**
     * 下拉刷新回调处理
     */
    private class MyRecyclerViewListener implements PullToRefreshBase.OnRefreshListener {
        @Override
        public void onRefresh(PullToRefreshBase refreshView) {
            refreshData();
        }
    }

    private class MyScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // While idle the image shows; while dragging or settling the line shows instead.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                mBackTopLine.setVisibility(View.GONE);
                mBackTopImg.setVisibility(View.VISIBLE);
            } else {
                mBackTopImg.setVisibility(View.GONE);
                mBackTopLine.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            int lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
            // The back-to-top button appears once the last visible row position reaches 11 and
            // hides again below that.
            if (lastVisibleItem >= 11) {
                mBackTopRoot.setVisibility(View.VISIBLE);
            } else {
                mBackTopRoot.setVisibility(View.GONE);
            }
            // The shown count is the last visible position minus two, e.g. position 11 shows 9.
            // The total is the full adapter row count, header rows included.
            mCurrentCount.setText(String.valueOf(lastVisibleItem - 2));
            mTotalCountView.setText(String.valueOf(mAdapter.items().size()));
        }
    }
}
