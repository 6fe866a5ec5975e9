/*
 * Shows the detail page of an announced activity whose id and title arrive as intent extras.
 * onCreate builds a navigation bar with a share item, then a pull-to-refresh list, then requests
 * the detail. That order matters because the bar needs the title and the request needs the list
 * and adapter. The response fills the adapter with a header row and rows of paired goods, then a
 * second request asks whether a reminder is set for this act and passes the answer to the adapter.
 * A scroll listener shows a back-to-top button once the list is far enough down.
 */
package com.jd.redapp.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.jd.redapp.R;
import com.jd.redapp.net.request.ForeshowDetailRequest;
import com.jd.redapp.net.request.HasRemindListRequest;
import com.jd.redapp.net.RequestManager;
import com.jd.redapp.net.ResponseListener;
import com.jd.redapp.net.ErrorListener;
import com.jd.redapp.entity.ActIdListEntity;
import com.jd.redapp.entity.GoodsListEntity;
import com.jd.redapp.base.BaseActivity;
import com.jd.redapp.ui.adapter.AnnouncedDetailAdapter;
import com.jd.redapp.util.LogUtils;
import com.jd.redapp.util.PullRefreshUtils;
import com.jd.redapp.util.UIHelper;
import com.jd.redapp.wxapi.ShareInfo;

import me.tangke.navigationbar.NavigationBar;
import me.tangke.navigationbar.NavigationBarItem;

/**
 * 预告活动详情
 */
public class ActivityAnnouncedDetails extends BaseActivity implements View.OnClickListener{
    /**
     * Intent extra keys for the act id and title, read in onCreate.
     */
    public static final String ANNOUNCED_ID ="announced_id";
    public static final String ANNOUNCED_TITLE ="announced_title";
    /**
     * Holds the header and goods rows; it is created with the act id and also receives the
     * reminder state.
     */
    AnnouncedDetailAdapter mMyAdapter;
    private PullToRefreshRecyclerView myRecyclerView;
    private LinearLayoutManager myLinearLayoutManager;
    private View myBackToRoot;
    private View myBackToRootImage;

    private NavigationBarItem mShare;
    /**
     * Id of the share item, matched in onNavigationItemClick.
     */
    private final int NAVEGATION_SHARE = 1;

    long mActId;
    private String title;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announced_deals);
        // Falls back to -1 when the extra is missing, and that value is still sent in both
        // requests.
        mActId = getIntent().getLongExtra(ANNOUNCED_ID,-1);
        title= getIntent().getStringExtra(ANNOUNCED_TITLE);

        InitNavigationBar();
        InitView();
        InitData();
    }

    private void InitNavigationBar() {
        // 获取 NavigationBar 对象
        NavigationBar navigationBar = getNavigationBar();
        navigationBar.setDisplayOptions(5);
        mShare =  navigationBar.newNavigationBarItem(NAVEGATION_SHARE, null, R.drawable.ic_product_share, 5);
        navigationBar.getSecondaryNavigationBarItemGroup().addNavigationBarItem(mShare);

        // Title comes from the intent and may be null when the extra is absent.
        navigationBar.setTitle(title);

    }
    private void InitView(){
        myRecyclerView = (PullToRefreshRecyclerView)findViewById(R.id.activity_announced_detail_list);
        myLinearLayoutManager= new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        // The adapter gets mActId, so the id must be read before InitView runs.
        mMyAdapter = new AnnouncedDetailAdapter(this,mActId);
        PullRefreshUtils.setPullRecyclerRefreshStyle(ActivityAnnouncedDetails.this,myRecyclerView,myLinearLayoutManager, PullToRefreshBase.Mode.PULL_FROM_START);
        myRecyclerView.getRefreshableView().setAdapter(mMyAdapter);
        myRecyclerView.getRefreshableView().addOnScrollListener(new myScrollListener());

        myBackToRoot =findViewById(R.id.back_to_top_root);
        myBackToRoot.setVisibility(View.GONE);
        myBackToRoot.setOnClickListener(this);

        myBackToRootImage= findViewById(R.id.back_to_top_img);
        findViewById(R.id.back_to_top_line).setVisibility(View.GONE);

    }

    @Override
    public void onNavigationItemClick(NavigationBarItem item) {
        super.onNavigationItemClick(item);
        switch (item.getId()) {
            case NAVEGATION_SHARE:{
                ShareInfo shareInfo = new ShareInfo();
                shareInfo.mShareDes = "我在示例商城上发现了预告活动，快来围观吧~";

                // The share link embeds mActId through %d, so it points at the same act this page
                // shows.
                shareInfo.mShareUrl = String.format("http://shop.example/appv2/api/foreshowDetailInfo.html?actId=%d", mActId);
                shareInfo.mShareLogo = getString(R.string.app_logo_url);
                shareInfo.mShareTitle = title;
                UIHelper.showShare(this, shareInfo);
            }break;
        }

    }


    /**
     * Builds one header row (TYPE_DETAIL_TOP) from the body fields, then item rows
     * (TYPE_DETAIL_PRODUCT) holding two goods each. For example, 5 items give rows (0,1), (2,3)
     * and (4), with item2 left unset on the last row.
     */
    private void InitData(){
        ResponseListener<GoodsListEntity> listener = new ResponseListener<GoodsListEntity>() {
            @Override
            public void onResponse(GoodsListEntity response) {
                // Rows are added only when a goods list is present; otherwise the list is left
                // unchanged but the reminder check below still runs.
                if ((null != response) && (null != response.body.goodList)){

                    AnnouncedDetailAdapter.AnnouncedDetailData topData = new AnnouncedDetailAdapter.AnnouncedDetailData();
                    topData.type= AnnouncedDetailAdapter.TYPE_DETAIL_TOP;
                    topData.img = response.body.bannerImg;
                    topData.favNum = response.body.favNum;
                    topData.startTime = response.body.startTime;
                    topData.remainTime = response.body.remainTime;
                    // The header is added before any goods, so it comes ahead of them in the list.
                    mMyAdapter.addItem(topData);

                    LogUtils.e("AnnouncedDetails", "----------------" + mMyAdapter.mList.size());

                    // Steps by two because each product row carries two goods.
                    for (int i = 0; i < response.body.goodList.size(); i = i + 2) {
                        AnnouncedDetailAdapter.AnnouncedDetailData data = new AnnouncedDetailAdapter.AnnouncedDetailData();
                        data.type = AnnouncedDetailAdapter.TYPE_DETAIL_PRODUCT;
                        data.item1 = response.body.goodList.get(i);

                        // Guards odd-sized lists; for 3 goods the second row has item1 only and
                        // item2 left unset.
                        if ((i + 1) < response.body.goodList.size()) {
                            data.item2 = response.body.goodList.get(i + 1);
                        }
                        mMyAdapter.addItemNoRefresh(data);
                    }
                    // A single refresh after all the no-refresh additions.
                    mMyAdapter.notifyDataSetChanged();
                }
                // Runs after the rows exist, so updateRemind has a header to update; it runs even
                // for an empty or null response.
                checkRemind(String.valueOf(mActId));
                dismissProgressDialog();
            }
        };

        ErrorListener<Exception> errorListener = new ErrorListener<Exception>() {
            @Override
            public void onErrorResponse(Exception error) {
                dismissProgressDialog();
                LogUtils.e("AnnouncedDetails","~~~~~~~~~~ error");
            }
        };

        ForeshowDetailRequest request = new ForeshowDetailRequest(listener, errorListener);
        // A pull-triggered load shows the list's own refresh indicator, so the dialog appears only
        // otherwise.
        if (!myRecyclerView.isRefreshing()) {
            showProgressDialog(true);
        }
        // The act id is the only request argument.
        request.setArgs(new Object[]{mActId});
        RequestManager.getInstance().addRequest(request);
    }
    @Override
    public void onNetworkChanged() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_to_top_root:
                myRecyclerView.getRefreshableView().scrollToPosition(0);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mMyAdapter) {
            // Lets the adapter stop its own handler work once the page is destroyed.
            mMyAdapter.clearHandler();
        }
    }




    private class  myScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // State 0 is RecyclerView's idle state, so the back-to-top image shows only while the
            // list is at rest.
            if (newState == 0) {
                myBackToRootImage.setVisibility(View.VISIBLE);
            } else {
                myBackToRootImage.setVisibility(View.GONE);
            }

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // Shows the button once the last visible position is 14 or more: 14 - 3 = 11 passes,
            // while 13 - 3 = 10 hides it.
            if ((myLinearLayoutManager.findLastVisibleItemPosition() - 3) >= 11) {
                myBackToRoot.setVisibility(View.VISIBLE);
            } else {
                myBackToRoot.setVisibility(View.GONE);
            }
        }
    }

    // 查询当前活动是否已设置提醒
    final void  checkRemind(String actId){
        ResponseListener<ActIdListEntity> listener = new ResponseListener<ActIdListEntity>() {
            @Override
            public void onResponse(ActIdListEntity response) {
                // Only code 1 is treated as an answer; other codes leave the adapter's reminder
                // state unchanged.
                if ((null != response)&&(1== response.code)) {
                    if ((null != response.body)&&(null != response.body.actList)&&(!response.body.actList.isEmpty())) {
                        for (Long id : response.body.actList) {
                            // Unboxes each Long and compares it with mActId by value, so the first
                            // match marks the act as reminded.
                            if (mActId== id){
                                mMyAdapter.updateRemind(true);
                                return;
                            }
                        }
                    }
                    // Reached when the list is null, empty or has no matching id.
                    mMyAdapter.updateRemind(false);
                }
            }
        };

        ErrorListener<Exception> errorListener = new ErrorListener<Exception>() {
            @Override
            public void onErrorResponse(Exception error) {
                // A failed request is shown as no reminder set.
                mMyAdapter.updateRemind(false);
            }
        };
        HasRemindListRequest  request = new HasRemindListRequest(listener, errorListener);
        // Unlike the detail request, this one sends the id as a string.
        request.setArgs(new Object[]{actId});
        RequestManager.getInstance().addRequest(request);
    }



}
