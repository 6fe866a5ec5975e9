/*
 * Shows a sales ranking list with two rank-type tabs and a row of category chips, paged by
 * pull-to-refresh. onCreate builds the views, then getLeaderBroad loads the top image and
 * categories and chains into getLeaderBroadHot. That call fetches one ranking page for mRankType,
 * mCurrentCid and mCurrentPage, adds its rows to the adapter, and then asks getPriceAndStock for
 * the prices and stock of those SKUs. Tabs, chips and pull gestures all change the shared paging
 * state (mCurrentPage, mNeedClear, mCurrentCid) before calling getLeaderBroadHot again. Each
 * request carries a tag so it can be cancelled when the dialog is cancelled or the activity is
 * destroyed.
 */
package com.jd.redapp.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.jd.redapp.R;
import com.jd.redapp.net.ErrorListener;
import com.jd.redapp.net.RequestManager;
import com.jd.redapp.net.ResponseListener;
import com.jd.redapp.base.BaseActivity;
import com.jd.redapp.entity.PriceStockEntity;
import com.jd.redapp.entity.RankingResponse;
import com.jd.redapp.entity.TypeResponse;
import com.jd.redapp.net.request.OnlineAppTypeRequest;
import com.jd.redapp.net.request.PriceStockRequest;
import com.jd.redapp.net.request.SalesRankingRequest;
import com.jd.redapp.ui.adapter.LeaderBroadAdapter;
import com.jd.redapp.util.ImageLoaderUtils;
import com.jd.redapp.util.LogUtils;
import com.jd.redapp.util.PullRefreshUtils;
import com.jd.redapp.util.SharePreferenceUtil;

import java.util.ArrayList;

public class ActivityLeaderBroad extends BaseActivity implements View.OnClickListener {

    /**
     * Tags under which requests are added to RequestManager, so each kind can be cancelled by tag.
     */
    private final String REQUEST_PRICE = "request_price";

    final String LEADERBROAD_REQUEST = "leaderbroad_get";
    final String LEADERBROAD_HOT_REQUEST = "leaderbroad_hot_get";

    private View mTabLeft, mTabRight;
    View mTopImg;
    ImageView mAdImg;
    private LinearLayout mCategoryLine;
    PullToRefreshRecyclerView mRecyclerView;

    LeaderBroadAdapter mAdapter;
    private LinearLayoutManager mLinearLayoutManager;

    private View mBackTopRoot;//返回顶部

    private TextView mCurrentCount, mTotalCountView;

    private View mBackTopImg, mBackTopLine;

    /**
     * mTotalCount is only shown in the scroll counter, while mTotalPage is the upper bound checked
     * by pull-up paging.
     */
    int mTotalCount, mTotalPage;
    /**
     * Page numbers start at 1, and page 1 is the page that adds the countdown row.
     */
    int mCurrentPage = 1;

    /**
     * Both stay 0 until addCategoryItem runs. mFirstCid is the category that a tab switch returns
     * to.
     */
    private long mCurrentCid, mFirstCid;
    /**
     * Rank type is 1 for the left tab and 2 for the right tab. It goes into the ranking request
     * and to the adapter.
     */
    private int mRankType = 1;
    /**
     * When true, the next successful ranking response empties the adapter before adding rows. The
     * error paths only step the page back while it is false.
     */
    boolean mNeedClear;//下拉刷新时使用

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leaderbroad);
        InitView();

        // InitView has already created mRecyclerView and mAdapter, so TabStatus sets them up. The
        // category row is still empty here, so its selection loop does nothing.
        TabStatus(true);
        getLeaderBroad();
    }

    private void InitView(){
        getNavigationBar().setDisplayOptions(5);
        getNavigationBar().setTitle(R.string.leaderbroad_title);

        mTabLeft = findViewById(R.id.activity_leaderbroad_tab_left);
        mTabRight = findViewById(R.id.activity_leaderbroad_tab_right);
        mTabLeft.setOnClickListener(ActivityLeaderBroad.this);
        mTabRight.setOnClickListener(ActivityLeaderBroad.this);

        mTopImg = findViewById(R.id.activity_leaderbroad_topImg);
        mAdImg = (ImageView) findViewById(R.id.activity_leaderbroad_ad);

        mCategoryLine = (LinearLayout) findViewById(R.id.activity_leaderbroad_category);

        mRecyclerView = (PullToRefreshRecyclerView) findViewById(R.id.activity_leaderbroad_list);

        mAdapter = new LeaderBroadAdapter(this);

        mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // Mode BOTH enables both pull-down refresh and pull-up loading. setBottomView later
        // narrows it to pull-down only.
        PullRefreshUtils.setPullRecyclerRefreshStyle(ActivityLeaderBroad.this, mRecyclerView, mLinearLayoutManager, PullToRefreshBase.Mode.BOTH);
        mRecyclerView.getRefreshableView().setAdapter(mAdapter);
        mRecyclerView.setOnRefreshListener(new MyRefreshListener());
        mRecyclerView.getRefreshableView().addOnScrollListener(new MyScrollListener());

        mBackTopRoot = findViewById(R.id.back_to_top_root);
        // Stays hidden until MyScrollListener sees a last visible position of 11 or more.
        mBackTopRoot.setVisibility(View.GONE);
        mBackTopRoot.setOnClickListener(this);
        mBackTopImg = findViewById(R.id.back_to_top_img);

        mBackTopLine = findViewById(R.id.back_to_top_line);
        mCurrentCount = (TextView) findViewById(R.id.back_to_top_current);
        mTotalCountView = (TextView) findViewById(R.id.back_to_top_total);
    }

    private void getLeaderBroad(){
        OnlineAppTypeRequest request = new OnlineAppTypeRequest(this, new ResponseListener<TypeResponse>() {
            @Override
            public void onResponse(TypeResponse typeResponse) {
                // Only code 1 with a body counts as success. In that case the progress dialog
                // stays up for the ranking request, which dismisses it itself; any other result
                // dismisses it here.
                if (typeResponse != null && 1 == typeResponse.code && typeResponse.body != null){
                    if (TextUtils.isEmpty(typeResponse.body.appTopImg))
                        mTopImg.setVisibility(View.GONE);
                    else {
                        mTopImg.setVisibility(View.VISIBLE);
                        // The image is loaded into mAdImg, while visibility is switched on
                        // mTopImg, its container view.
                        ImageLoaderUtils.displayImage(ActivityLeaderBroad.this, typeResponse.body.appTopImg, mAdImg, 0);
                    }
                    addCategoryItem(typeResponse.body.typeList);
                    // Runs after addCategoryItem so mCurrentCid already holds the first category.
                    // It passes false because the dialog shown by getLeaderBroad is still visible.
                    getLeaderBroadHot(false);
                }else {
                    dismissProgressDialog();
                }
            }
        }, new ErrorListener<Exception>() {
            @Override
            public void onErrorResponse(Exception exception) {
                dismissProgressDialog();
            }
        });
        // The dialog is shown before the request is queued, so either listener can dismiss it.
        showProgressDialog(true);
        RequestManager.getInstance().add(request, LEADERBROAD_REQUEST);
    }

    final void addCategoryItem(ArrayList<TypeResponse.TypeItem> values){
        // On a null or empty list the old chips and the current category are left as they are.
        if (values == null || values.isEmpty())
            return;
        boolean isFirst = true;
        // Old chips are removed first so that a repeated load does not add duplicates.
        mCategoryLine.removeAllViews();
        for (TypeResponse.TypeItem value : values){
            View item = LayoutInflater.from(ActivityLeaderBroad.this).inflate(R.layout.item_leaderbroad_category, mCategoryLine, false);
            TextView name = (TextView) item;
            name.setText(value.typeName);
            // The id is stored boxed as a Long, and onClick and the selection loops read it back
            // with a (long) cast.
            item.setTag(Long.valueOf(value.typeId));
            item.setOnClickListener(ActivityLeaderBroad.this);
            mCategoryLine.addView(item);
            // The first chip starts out selected, and its id becomes both the first and the
            // current category.
            if (isFirst) {
                item.setSelected(true);
                mFirstCid = value.typeId;
                mCurrentCid = value.typeId;
                isFirst = false;
            }
        }
    }

    @Override
    public void onNetworkChanged() {}

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activity_leaderbroad_tab_left:
                TabStatus(true);
                // TabStatus has already reset the page to 1 and the category to the first one.
                // mNeedClear makes the response replace the list instead of appending to it.
                mNeedClear = true;
                getLeaderBroadHot(true);
                break;
            case R.id.activity_leaderbroad_tab_right:
                TabStatus(false);
                mNeedClear = true;
                getLeaderBroadHot(true);
                break;
            case R.id.item_leaderbroad_category:
                // Every inflated chip has the item_leaderbroad_category id, so this case matches
                // whichever chip was tapped.
                long cid = (long)v.getTag();
                updateCategoryStatus(cid);
                TextView name = (TextView) v;
                LogUtils.e("TK", "-----------click name = " + name.getText());
                break;
            case R.id.back_to_top_root://返回顶部
                mRecyclerView.getRefreshableView().scrollToPosition(0);
                break;
        }
    }

    /**
     * Resets the paging and the category for the chosen tab without sending a request. Callers
     * then request data themselves.
     */
    private void TabStatus(boolean isLeft){
        if (isLeft){
            mTabLeft.setSelected(true);
            mTabRight.setSelected(false);
            mRankType = 1;
        }else {
            mTabLeft.setSelected(false);
            mTabRight.setSelected(true);
            mRankType = 2;
        }

        mCurrentPage = 1;
        if (mRecyclerView != null)
            mRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        // Switching tabs always goes back to the first category, whichever chip was selected
        // before.
        mCurrentCid = mFirstCid;
        if (mAdapter != null)
            mAdapter.setRankType(mRankType);

        updateCategoryStatusWithOutGetData(mCurrentCid);
    }

    /**
     * Marks the chip whose tag equals cid as selected and reloads page 1 with the dialog showing.
     * If no chip matches, mCurrentCid keeps its old value but the request is still sent.
     */
    private void updateCategoryStatus(long cid){
        int childCount = mCategoryLine.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = mCategoryLine.getChildAt(i);
            //tag 在 addCategoryItem 中设置为分类 id
            long tmpCid = (long) child.getTag();
            if (tmpCid == cid) {
                mCurrentCid = tmpCid;
                child.setSelected(true);
            } else
                child.setSelected(false);
        }
        mNeedClear = true;//下拉刷新时使用
        mCurrentPage = 1;
        mRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        getLeaderBroadHot(true);
    }

    /**
     * Same selection loop as updateCategoryStatus, but it neither resets paging nor sends a
     * request. TabStatus relies on that.
     */
    private void updateCategoryStatusWithOutGetData(long cid){
        int childCount = mCategoryLine.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = mCategoryLine.getChildAt(i);
            //tag 在 addCategoryItem 中设置为分类 id
            long tmpCid = (long) child.getTag();
            if (tmpCid == cid) {
                mCurrentCid = tmpCid;
                child.setSelected(true);
            } else
                child.setSelected(false);
        }
    }

    /**
     * show decides whether this call opens the progress dialog. Both listeners dismiss it and end
     * the pull-to-refresh indicator on their own paths.
     */
    final void getLeaderBroadHot(boolean show){
        SalesRankingRequest request = new SalesRankingRequest(ActivityLeaderBroad.this, new ResponseListener<RankingResponse>() {
            @Override
            public void onResponse(RankingResponse rankingResponse) {
                dismissProgressDialog();
                if (rankingResponse == null || rankingResponse.body == null) {
                    dismissProgressDialog();
                    mRecyclerView.onRefreshComplete();
                    // A failed pull-up page is stepped back, so the next pull-up asks for it again.
                    if (!mNeedClear && mCurrentPage > 1)
                        mCurrentPage--;
                    return;
                }
                // Totals are stored from every page, so mTotalPage is always taken from the latest
                // response.
                mTotalCount = rankingResponse.body.totalNum;
                mTotalPage = rankingResponse.body.totalPage;
                // The list is cleared when new data arrives, not when the request is sent, so the
                // old rows stay visible while the request is pending.
                if (mNeedClear) {
                    mNeedClear = false;
                    mAdapter.removeAll();
                    mRecyclerView.getRefreshableView().scrollToPosition(0);
                }
                // The countdown row (TYPE_TIME) is added only for page 1, after any clear. This keeps
                // it at position 0, ahead of the items, and later pages never repeat it.
                if (1 == mCurrentPage){
                    LeaderBroadAdapter.LeaderBroadData time = new LeaderBroadAdapter.LeaderBroadData();
                    time.type = LeaderBroadAdapter.TYPE_TIME;
                    time.remainTime = rankingResponse.body.remainTime;
                    mAdapter.addItemNoNotifyUI(time);
                }
                if (rankingResponse.body.skuRankingList != null && !rankingResponse.body.skuRankingList.isEmpty()){
                    // The SKU ids are joined with commas, for example "A", then "A,B", then
                    // "A,B,C", for the single price and stock request.
                    String SkuIds = null;
                    for (RankingResponse.RankItem item : rankingResponse.body.skuRankingList){
                        LeaderBroadAdapter.LeaderBroadData value = new LeaderBroadAdapter.LeaderBroadData();
                        value.type = LeaderBroadAdapter.TYPE_ITEM;
                        value.data = item;
                        // Each item's quantity is set to -1 before it is added. The stock from the
                        // price response is applied afterwards through the adapter.
                        value.data.quantity = -1;
                        mAdapter.addItemNoNotifyUI(value);
                        if (TextUtils.isEmpty(SkuIds))
                            SkuIds = item.skuId;
                        else
                            SkuIds = SkuIds + "," + item.skuId;
                    }
                    // Rows are added without notifying, then the list is refreshed once for the
                    // whole page.
                    mAdapter.notifyDataSetChanged();
                    // On this path the refresh indicator is ended by the price request's
                    // listeners.
                    getPriceAndStock(SkuIds);
                } else {
                    // An empty page sends no price request, so the indicator is ended here. The
                    // dialog was already dismissed above.
                    mAdapter.notifyDataSetChanged();
                    mRecyclerView.onRefreshComplete();
                }
            }
        }, new ErrorListener<Exception>() {
            @Override
            public void onErrorResponse(Exception exception) {
                dismissProgressDialog();
                mRecyclerView.onRefreshComplete();
                // Same step back as in onResponse: a failed pull-up page will be asked for again
                // on the next pull-up.
                if (!mNeedClear && mCurrentPage > 1)
                    mCurrentPage--;
            }
        });

        if (show)
            showProgressDialog(true);
        // The arguments are read from the current state at call time, so callers must set the
        // page, category and type before calling.
        request.setArgs(mRankType, mCurrentCid, mCurrentPage);
        // Any pending request under this tag is cancelled before the new one is added, so
        // overlapping tab or chip clicks leave one ranking request queued.
        RequestManager.getInstance().cancel(LEADERBROAD_HOT_REQUEST);
        RequestManager.getInstance().add(request, LEADERBROAD_HOT_REQUEST);
    }

    final void getPriceAndStock(String skuIds) {
        PriceStockRequest request = new PriceStockRequest(new ResponseListener<PriceStockEntity>() {
            @Override
            public void onResponse(PriceStockEntity response) {
                // A pull gesture ends its indicator, while any other call closes the dialog
                // instead.
                if (mRecyclerView.isRefreshing()) {
                    mRecyclerView.onRefreshComplete();
                } else {
                    dismissProgressDialog();
                }
                // Stock is applied only inside this check, so a response without prices also skips
                // stock.
                if (response != null && response.body != null && response.body.priceList != null && response.body.priceList.size() > 0) {
                    mAdapter.updatePrice(response.body.priceList);
                    if (response.body.stock != null && response.body.stock.size() > 0)
                        mAdapter.updateStock(response.body.stock);
                }
                // The list is refreshed even on empty or failed responses, so rows added without
                // prices are still drawn.
                mAdapter.notifyDataSetChanged();
            }
        }, new ErrorListener<Exception>() {
            @Override
            public void onErrorResponse(Exception error) {
                if (mRecyclerView.isRefreshing()) {
                    mRecyclerView.onRefreshComplete();
                } else {
                    dismissProgressDialog();
                }
                mAdapter.notifyDataSetChanged();
            }
        });
        // The first location argument joins the three stored values with a trailing 0. For
        // example, province 1, city 72 and country 2799 give "1,72,2799,0". The same three values
        // are then passed one by one.
        request.setArgs(skuIds, SharePreferenceUtil.getInstance().getProvince() + "," +
                SharePreferenceUtil.getInstance().getCity() + "," + SharePreferenceUtil.getInstance().getCountry() + ",0",
                SharePreferenceUtil.getInstance().getProvince(),
                SharePreferenceUtil.getInstance().getCity(), SharePreferenceUtil.getInstance().getCountry());
        // Unlike the ranking request, no earlier price request is cancelled before this one is
        // added.
        RequestManager.getInstance().add(request, REQUEST_PRICE);
    }

    /**
     * 列表滑动监听
     */
    private class MyScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            //当前最后一项在列表中的位置
            int nLastIndex = mLinearLayoutManager.findLastVisibleItemPosition();
            // Position 0 is the countdown row, so items sit at positions 1 to N. A last position
            // of 11 therefore means the eleventh item is on screen.
            if (nLastIndex >= 11) {
                mBackTopRoot.setVisibility(View.VISIBLE);
            } else {
                mBackTopRoot.setVisibility(View.GONE);
            }
            //出现到底条目的时候，需要再减去1
            if (mAdapter != null && mAdapter.hasNoMore()){
                nLastIndex = nLastIndex - 1;
            }
            // With the countdown row at position 0, the last visible position equals the count of
            // items scrolled through, for example position 5 shows "5" out of mTotalCount.
            mCurrentCount.setText(String.valueOf(nLastIndex));
            mTotalCountView.setText(String.valueOf(mTotalCount));
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            //静止时显示回到顶部图标，滑动时显示当前位置
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                mBackTopLine.setVisibility(View.GONE);
                mBackTopImg.setVisibility(View.VISIBLE);
            } else {
                mBackTopImg.setVisibility(View.GONE);
                mBackTopLine.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 添加底部条目，并关闭上拉加载
     */
    private void setBottomView(){
        // Uses addItem rather than addItemNoNotifyUI, so no separate notify follows here.
        LeaderBroadAdapter.LeaderBroadData value = new LeaderBroadAdapter.LeaderBroadData();
        value.type = LeaderBroadAdapter.TYPE_BOTTOM;
        mAdapter.addItem(value);
        // Leaves only pull-down enabled, so no further pull-up reaches onPullUpToRefresh until the
        // mode is set back to BOTH.
        mRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    /**
     * 下拉刷新与上拉加载
     */
    private class MyRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // Mode BOTH is restored because setBottomView may have disabled pull-up on an earlier
            // last page.
            mRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
            mCurrentPage = 1;//重新从第一页开始获取
            mNeedClear = true;
            getLeaderBroadHot(false);//已经有顶部数据，不用重接口
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {//上拉加载
            // The page is advanced before the request is sent. The error paths in
            // getLeaderBroadHot step it back if the load fails.
            mCurrentPage++;
            // For example, with mTotalPage 3 and mCurrentPage 3, the page becomes 4, which is
            // greater than 3, so it returns to 3 and the bottom row is added without a request.
            if (mCurrentPage > mTotalPage) {  //已经是最后一页，不用再去请求网络
                mRecyclerView.onRefreshComplete();
                --mCurrentPage;
                setBottomView();
            } else {
                // mNeedClear is false so the response appends the new page after the existing
                // rows.
                mNeedClear = false;
                getLeaderBroadHot(false);
            }
        }
    }

    @Override
    public void onProgressDialogCancel() {
        super.onProgressDialogCancel();
        // All three tags are cancelled so no listener runs after the user cancels the dialog.
        RequestManager.getInstance().cancel(LEADERBROAD_REQUEST);
        RequestManager.getInstance().cancel(LEADERBROAD_HOT_REQUEST);
        RequestManager.getInstance().cancel(REQUEST_PRICE);
    }

    @Override
    protected void onDestroy() {
        // Message 0 is removed from the adapter's handler, and the handler is dropped before the
        // activity goes away.
        if (mAdapter != null && mAdapter.mTimleHandler != null){
            mAdapter.mTimleHandler.removeMessages(0);
            mAdapter.mTimleHandler = null;
        }
        super.onDestroy();

        // The pending requests are cancelled so their listeners do not touch views after destroy.
        RequestManager.getInstance().cancel(LEADERBROAD_REQUEST);
        RequestManager.getInstance().cancel(LEADERBROAD_HOT_REQUEST);
        RequestManager.getInstance().cancel(REQUEST_PRICE);
    }

    /**
     * Reloads page 1 of the current tab and category with the dialog showing, replacing the list
     * when the response arrives.
     */
    public void ResetData(){
        mCurrentPage = 1;
        mNeedClear = true;
        getLeaderBroadHot(true);
    }
}
