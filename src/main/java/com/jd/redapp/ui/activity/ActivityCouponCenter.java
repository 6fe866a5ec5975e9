/*
 * Shows the coupon centre. onCreate builds the list with a title row and requests the coupon map,
 * whose entries become header rows and coupon rows in the adapter. After the list loads, and on
 * each later onStart while the user is logged in and rows beyond the title exist, CouponCheck
 * fetches the user's coupons and marks the matching rows as claimed. Tapping a coupon button
 * claims it through CouponGet, opens the login screen, or opens the coupon's activity detail,
 * depending on its state. While the list scrolls, a pinned header above it shows the category of
 * the first visible row.
 */
package com.jd.redapp.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.redapp.AppSession;
import com.jd.redapp.R;
import com.jd.redapp.base.BaseActivity;
import com.jd.redapp.entity.CouponMapEntity;
import com.jd.redapp.entity.EntityBase;
import com.jd.redapp.entity.UserCouponEntity;
import com.jd.redapp.net.ErrorListener;
import com.jd.redapp.net.RequestManager;
import com.jd.redapp.net.ResponseListener;
import com.jd.redapp.net.request.CheckUserCouponRequest;
import com.jd.redapp.net.request.CouponListRequest;
import com.jd.redapp.net.request.PushCouponRequest;
import com.jd.redapp.ui.adapter.CouponCenterAdapter;
import com.jd.redapp.util.UIHelper;

import java.util.ArrayList;

/**
 * Coupon centre list. Row 0 is a title row (TYPE_COUPON_TOP), each category gets a header row
 * (TYPE_COUPON_CATEGORY), and each coupon gets a row (TYPE_COUPON_ITEM). A coupon's usedCount is 0 if it can be claimed, 1 if this user
 * has claimed it, and 2 if it is sold out.
 */
public class ActivityCouponCenter extends BaseActivity implements View.OnClickListener{
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Holds every row. CouponCheck and CouponGet also scan its mItems list directly and change
     * coupon states in place before refreshing it.
     */
    CouponCenterAdapter mAdapter;
    /**
     * Tags under which the claim and check requests are queued with RequestManager.
     */
    private final String REQUEST_COUPON_GET = "coupon_get";
    private final String REQUEST_COUPON_CHECK = "coupon_check";
    /**
     * Pinned category header over the list. MyScrollListener hides it while the first visible row
     * is the title row.
     */
    private View mCategoryView;
    private TextView mCategoryName;
    /**
     * Empty-state view. It is shown when the coupon list request fails or returns no categories.
     */
    View mNoDataView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_center);
        // InitView must run before getCouponList, because it creates the adapter and adds the
        // title row that the loaded rows follow.
        InitView();
        getCouponList();
    }

    private void InitView(){
        getNavigationBar().setTitle(R.string.coupon_center_title);
        getNavigationBar().setDisplayOptions(5);
        mRecyclerView = (RecyclerView) findViewById(R.id.activity_coupon_list);
        mLinearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mAdapter = new CouponCenterAdapter(this,this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new MyScrollListener());
        mCategoryView = findViewById(R.id.layout_coupon_center_line);
        mCategoryName = (TextView)findViewById(R.id.layout_coupon_center_category);
        // Starts hidden because the title row at position 0 is what is visible when the screen
        // opens.
        mCategoryView.setVisibility(View.GONE);
        mNoDataView = findViewById(R.id.layout_null_view);
        ((ImageView)findViewById(R.id.layout_null_img)).setImageResource(R.drawable.ic_no_coupon);
        ((TextView)findViewById(R.id.layout_null_txt)).setText(getString(R.string.coupon_no_data));
        // The title row is added before any data, so it always sits at position 0. onStart's
        // size()>1 check and the scroll listener's position>0 test both rely on this.
        CouponCenterAdapter.CouponCenterData title = new CouponCenterAdapter.CouponCenterData();
        title.type = CouponCenterAdapter.TYPE_COUPON_TOP;
        mAdapter.addItem(title);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs only when coupon rows exist beyond the title row. On the first onStart the list has
        // not loaded yet, so the check is skipped here and getCouponList triggers it instead; on
        // later returns to this screen it refreshes claimed states.
        if (AppSession.getInstance().isLogin()&&mAdapter!=null&&mAdapter.mItems.size()>1){
            CouponCheck();
        }
    }

    /**
     * Keeps the pinned header in step with the list. When the first visible position is past the
     * title row, the header shows that row's categoryName, which header rows and coupon rows both
     * carry.
     */
    private class MyScrollListener extends RecyclerView.OnScrollListener{
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();
            if (firstVisibleItem > 0){
                mCategoryView.setVisibility(View.VISIBLE);
                CouponCenterAdapter.CouponCenterData item = mAdapter.getItem(firstVisibleItem);
                mCategoryName.setText(item.categoryName);
                // The tag records which adapter position the header currently reflects.
                mCategoryView.setTag(firstVisibleItem);
            }else{
                mCategoryView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }
    }

    /**
     * 获取优惠券列表
     */
    private void getCouponList(){
        // Rows are built in a fixed order: the "new" category first, then the "final" category,
        // then the other keys in the map's iteration order. Each header is followed by its
        // coupons. Rows are added without notifying, and the adapter is refreshed once at the end.
        CouponListRequest request = new CouponListRequest(new ResponseListener<CouponMapEntity>() {
            @Override
            public void onResponse(CouponMapEntity response) {
                // A null or empty map is handled like a failure: the progress dialog closes and
                // the empty-state view appears.
                if (response!=null&&response.body!=null&&response.body.couponMap!=null && !response.body.couponMap.isEmpty()){
                    //待领取优惠券数据
                    ArrayList<CouponMapEntity.CouponInfo> couponMapData = response.body.couponMap.get(getString(R.string.coupon_category_new));
                    if (couponMapData!=null&&!couponMapData.isEmpty()){
                        addNewCategory(couponMapData);
                    }
                    //最终优惠券合计
                    ArrayList<CouponMapEntity.CouponInfo> couponMapFinalData = response.body.couponMap.get(getString(R.string.coupon_category_final));
                    if (couponMapFinalData!=null&&!couponMapFinalData.isEmpty()){
                        addFinal(couponMapFinalData);
                    }

                    // The two categories already added above are skipped here so they are not
                    // listed twice.
                    for (String key :response.body.couponMap.keySet()){
                        if (key.equals(getString(R.string.coupon_category_final))||key.equals(getString(R.string.coupon_category_new))){
                            continue;
                        }
                        ArrayList<CouponMapEntity.CouponInfo> couponMaplist = response.body.couponMap.get(key);
                        CouponCenterAdapter.CouponCenterData category = new CouponCenterAdapter.CouponCenterData();
                        category.type = CouponCenterAdapter.TYPE_COUPON_CATEGORY;
                        category.categoryName = key;
                        mAdapter.addItemNoNotifyUI(category);
                        for (CouponMapEntity.CouponInfo d : couponMaplist){
                            CouponCenterAdapter.CouponCenterData info = new CouponCenterAdapter.CouponCenterData();
                            info.type = CouponCenterAdapter.TYPE_COUPON_ITEM;
                            info.coupondata = d;
                            info.categoryName = key;
                            // Remaining stock sets the starting state. For example, num 100 with
                            // sendNum 100 leaves 0, so the coupon starts as sold out (2). Num 100
                            // with sendNum 40 leaves 60, so it starts as claimable (0).
                            if ((d.num-d.sendNum)>0){
                                d.usedCount = 0;
                            }else{
                                d.usedCount = 2; //优惠券 已抢光
                            }
                            mAdapter.addItemNoNotifyUI(info);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    // For a logged-in user the progress dialog stays up until CouponCheck's
                    // response or error closes it.
                    if (AppSession.getInstance().isLogin()){
                        CouponCheck();
                    }else {
                        dismissProgressDialog();
                    }
                }else{
                    dismissProgressDialog();
                    mNoDataView.setVisibility(View.VISIBLE);
                }
            }
        }, new ErrorListener<Exception>() {
            @Override
            public void onErrorResponse(Exception e) {
                dismissProgressDialog();
                mNoDataView.setVisibility(View.VISIBLE);
            }
        });
        // The dialog is shown before the request is queued. Each path in both listeners dismisses
        // it; on the logged-in success path this happens through CouponCheck.
        showProgressDialog(true);
        RequestManager.getInstance().addRequest(request);
    }

    /**
     * 待截获优惠券数据
     */
    final void addNewCategory(ArrayList<CouponMapEntity.CouponInfo> couponMapData){
        CouponCenterAdapter.CouponCenterData category = new CouponCenterAdapter.CouponCenterData();
        category.type = CouponCenterAdapter.TYPE_COUPON_CATEGORY;
        category.categoryName = getString(R.string.coupon_category_new);
        mAdapter.addItemNoNotifyUI(category);
        for (CouponMapEntity.CouponInfo d : couponMapData){
            CouponCenterAdapter.CouponCenterData info = new CouponCenterAdapter.CouponCenterData();
            info.type = CouponCenterAdapter.TYPE_COUPON_ITEM;
            info.coupondata = d;
            info.categoryName = category.categoryName;
            if ((d.num-d.sendNum)>0){
                d.usedCount = 0;
            }else{
                d.usedCount = 2; //已抢光
            }
            mAdapter.addItemNoNotifyUI(info);
        }
    }

    /**
     * 优惠券合计数据
     * @param couponMapFinalData
     */
    final void addFinal(ArrayList<CouponMapEntity.CouponInfo> couponMapFinalData){
        CouponCenterAdapter.CouponCenterData category = new CouponCenterAdapter.CouponCenterData();
        category.type = CouponCenterAdapter.TYPE_COUPON_CATEGORY;
        category.categoryName = getString(R.string.coupon_category_final);
        mAdapter.addItemNoNotifyUI(category);
        for (CouponMapEntity.CouponInfo d : couponMapFinalData){
            CouponCenterAdapter.CouponCenterData info = new CouponCenterAdapter.CouponCenterData();
            info.type = CouponCenterAdapter.TYPE_COUPON_ITEM;
            info.coupondata = d;
            info.categoryName = category.categoryName;
            if ((d.num-d.sendNum)>0){
                d.usedCount = 0;
            }else{
                d.usedCount = 2; //已抢光
            }
            mAdapter.addItemNoNotifyUI(info);
        }
    }

    @Override
    public void onNetworkChanged() {

    }

    /**
     * A coupon button's tag is cast to its row data. State 0 claims the coupon, or opens login
     * when the user is signed out. State 1 opens the activity detail for actId, with -1L as the
     * second argument. Any other state, such as sold out (2), does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.item_coupon_btn: //优惠券按钮
                CouponCenterAdapter.CouponCenterData tag = (CouponCenterAdapter.CouponCenterData) v.getTag();
                if (tag.coupondata.usedCount==0){
                    if (AppSession.getInstance().isLogin()){
                        CouponGet(tag.coupondata.couponId,tag.coupondata.venderId);
                    }else{
                        UIHelper.showLogin(this);
                    }
                }else if (1==tag.coupondata.usedCount){
                    UIHelper.showActDetail(this,tag.coupondata.actId,-1L);
                }
                break;
        }
    }

    /**
     * 检查有没有领取
     */
    final void CouponCheck(){
        CheckUserCouponRequest checkRequest = new CheckUserCouponRequest(new ResponseListener<UserCouponEntity>() {
            @Override
            public void onResponse(UserCouponEntity response) {
                // Closes the dialog left open by getCouponList, whether or not anything matches.
                dismissProgressDialog();
                // Rows change only when the code is 1 and the list is non-empty; otherwise states
                // stay as the stock rule set them.
                if (response!=null&&1==response.code&&response.body!=null&&response.body.userCoupon!=null&&!response.body.userCoupon.isEmpty()) {
                    for (UserCouponEntity.UserCouponBody.UserCouponItem entity : response.body.userCoupon){
                        for (CouponCenterAdapter.CouponCenterData item : mAdapter.mItems){
                            if (item.coupondata!=null&&item.coupondata.rfId == entity.batchId){
                                item.coupondata.usedCount = 1;
                            }
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        }, new ErrorListener<Exception>() {
            @Override
            public void onErrorResponse(Exception e) {
                dismissProgressDialog();
            }
        });
        RequestManager.getInstance().addRequest(checkRequest,REQUEST_COUPON_CHECK);
    }

    /**
     * 领取优惠券请求
     * @param couponId   coupon id
     */
    private void CouponGet(final long couponId,long venderId){
        PushCouponRequest request = new PushCouponRequest(new ResponseListener<EntityBase>() {
            @Override
            public void onResponse(EntityBase response) {
                dismissProgressDialog();
                if (response!=null&&1==response.code){
                    for (CouponCenterAdapter.CouponCenterData item : mAdapter.mItems){
                        // Stops at the first match, so if the same couponId appears in more than
                        // one category, only the earliest row is updated.
                        if (item.coupondata!=null&&item.coupondata.couponId == couponId){
                            item.coupondata.usedCount = 1;
                            mAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    showMessage(R.string.coupon_get_ok);
                }else{
                    if (response==null){
                        showMessage(R.string.coupon_get_err);
                    }else if ("noPaymentCode".equals(response.message)){
                        showMessage(R.string.coupon_paycode_err);
                    }else if ("repeatToPush".equals(response.message)){
                        showMessage(R.string.coupon_geted);
                    }else if ("noMoreCoupon".equals(response.message)){
                        showMessage(R.string.coupon_none);
                    }else{
                        showMessage(R.string.coupon_get_err);
                    }
                }
            }
        }, new ErrorListener<Exception>() {
            @Override
            public void onErrorResponse(Exception e) {
                dismissProgressDialog();
                showMessage(R.string.coupon_get_err);
            }
        });
        showProgressDialog(true);
        // The coupon and venderId arguments are set before the request is queued.
        request.setArgs(couponId,venderId);
        RequestManager.getInstance().addRequest(request,REQUEST_COUPON_GET);
    }

}
