/*
 * Shows one promotion as a scrolling list of header rows followed by product rows, loaded one page
 * at a time from the detail request. After each page arrives, follow-up requests fill in price and
 * stock, product and brand favourite state, and which coupons the user already holds. Sort, stock
 * and filter choices reset the list to page 1, while a pull-up appends the next page. Actions that
 * need login are stored in mEventId and replayed when a "login_success" notification arrives.
 * Every request is tagged so that cancleRequest can drop them all when the spinner is cancelled or
 * the page is destroyed.
 */
package com.jd.redapp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.jd.redapp.AppSession;
import com.jd.redapp.R;
import com.jd.redapp.net.ErrorListener;
import com.jd.redapp.net.RequestManager;
import com.jd.redapp.net.ResponseListener;
import com.jd.redapp.base.BaseActivity;
import com.jd.redapp.entity.ActDetailEntity;
import com.jd.redapp.entity.BrandListEntity;
import com.jd.redapp.entity.EntityBase;
import com.jd.redapp.entity.PriceStockEntity;
import com.jd.redapp.entity.SkuListEntity;
import com.jd.redapp.entity.UserCouponEntity;
import com.jd.redapp.net.request.ActDetailRequest;
import com.jd.redapp.net.request.BrandFavCheckRequest;
import com.jd.redapp.net.request.CancelFavBrandRequest;
import com.jd.redapp.net.request.CancelFavSkuRequest;
import com.jd.redapp.net.request.CheckUserCouponRequest;
import com.jd.redapp.net.request.FavBrandRequest;
import com.jd.redapp.net.request.FavSkuRequest;
import com.jd.redapp.net.request.HasSkuFavRequest;
import com.jd.redapp.net.request.PriceStockRequest;
import com.jd.redapp.net.request.PushCouponRequest;
import com.jd.redapp.ui.adapter.ActDetailAdapter;
import com.jd.redapp.ui.fragment.FragmentFilter;
import com.jd.redapp.util.ExceptionViewUtil;
import com.jd.redapp.util.ImageLoaderUtils;
import com.jd.redapp.util.JDReportUtil;
import com.jd.redapp.util.NetUtils;
import com.jd.redapp.util.PullRefreshUtils;
import com.jd.redapp.util.SharePreferenceUtil;
import com.jd.redapp.util.TelephoneUtils;
import com.jd.redapp.util.UIHelper;
import com.jd.redapp.wxapi.ShareInfo;

import java.util.ArrayList;

import me.tangke.navigationbar.NavigationBar;
import me.tangke.navigationbar.NavigationBarItem;

/**
 * The adapter is constructed with this activity, and onClick dispatches on view ids from both the
 * activity layout and the list rows, such as coupons, favourite buttons and the filter bar.
 */
public class ActivityActDetail extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys read in onCreate. A missing extra leaves the matching id at -1.
     */
    public static final String EXTRA_ACT_ID = "act_id";
    public static final String EXTRA_BRAND_ID = "brand_id";
    /**
     * Tags passed to RequestManager.add, so that cancleRequest can cancel each outstanding call by
     * the same string.
     */
    public static final String REQUEST_ACT_FAV = "act_fav";
    public static final String REQUEST_ACT_UNFAV = "act_unfav";
    private final String REQUEST_ACT_DETAIL = "request_act_detail";
    private final String REQUEST_STOCK = "reqeust_stock";
    private final String REQUEST_PRICE = "request_price";
    private final String REQUEST_ACT_FAV_CHECK = "act_fav_check";
    private final String REQUEST_SKU_FAV_CHECK = "sku_fav_check";
    private final String REQUEST_SKU_FAV = "sku_fav";
    private final String REQUEST_SKU_UNFAV = "sku_unfav";
    private final String REQUEST_COUPON_GET = "coupon_get";
    private final String REQUEST_COUPON_CHECK = "coupon_check";
    /**
     * Identifies the action waiting on login or on the favourite animation.
     * onLocalLightweightNotify replays it and onAnimationEnd reads it, and resetFav sets it back
     * to EVENT_NONE.
     */
    private final int EVENT_NONE = 0;
    private final int EVENT_FAV_ACT = 1;
    private final int EVENT_FAV_PRODUCT = 2;
    private final int EVENT_UNFAV_ACT = 3;
    private final int EVENT_UNFAV_PRODUCT = 4;
    private final int EVENT_COUPON_GET = 5;
    private int mEventId = EVENT_NONE;
    /**
     * Tells SetActDetail whether the next detail response rebuilds the list (top) or is appended
     * to it (bottom). SetActDetail puts it back to NONE after each response.
     */
    private final int REFRESH_TYPE_NONE = 0;
    private final int REFRESH_TYPE_TOP = 1;
    private final int REFRESH_TYPE_BOTTOM = 2;
    /**
     * Ids given to the navigation items and switched on in onNavigationItemClick.
     */
    private final int NAVEGATION_BACK = 0;
    private final int NAVEGATION_FAV = 1;
    private final int NAVEGATION_SHARE = 2;
    long mActId;
    long mBrandId;
    private DrawerLayout mDrawerLayout;
    private FragmentFilter mFilterFragment;
    private FragmentManager mFragmentManager;
    /**
     * Categories from the latest detail response, handed to the filter fragment each time the
     * drawer is opened.
     */
    private ArrayList<ActDetailEntity.CateItem> mCateList;
    private View mBackTopRoot;
    private View mBackTopImg;
    private View mBackTopLine;
    /**
     * Share image, title and link are filled by LoadTopItem and stay null until the first header
     * load.
     */
    private String mShareImage;
    private TextView mCurrentCount;
    private TextView mTotalCountView;
    /**
     * Filter selection taken from the "filter_confirm" notification and sent with every detail
     * request. All three are null until the first confirm.
     */
    private String mCateIds;
    private String mColors;
    private String mSizes;
    private int mRefreshType = REFRESH_TYPE_NONE;
    private NavigationBarItem mBackBtn;
    NavigationBarItem mFavBtn;
    private NavigationBarItem mShareBtn;

    /**
     * mCurrentPage is 1-based and mTotalPage comes from the response; onPullUpToRefresh compares
     * the two. mTotalCount feeds the back-to-top counter.
     */
    int mTotalCount;
    int mCurrentPage = 1;
    int mTotalPage;

    PullToRefreshRecyclerView mRecyclerView;
    ActDetailAdapter mAdapter;
    /**
     * Coupon list from the latest header load. onClick indexes it by the row's tag, and
     * CouponCheck marks entries in it.
     */
    ArrayList<ActDetailEntity.ActDetailBody.CouponItem> mCoupons;
    ExceptionViewUtil mExceptionViewUtil;
    /**
     * Row data and view of the pending product favourite. They are kept across the login screen
     * and the animation, then cleared by resetFav.
     */
    private ActDetailAdapter.ActDetailData mFavData;
    Animation mFavAnimation;
    private View mFavView;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Sort argument for the detail request: 0 is no sort, 1 and 2 are the two price orders, 4 and
     * 5 the two sales orders, cycled in onClick.
     */
    private int msortFlag = 0;
    private ImageView mSaleView;
    private ImageView mPriceView;
    private ImageView mFilterView;
    /**
     * 1 while the has-product filter is on, otherwise 0. It is sent with every detail request.
     */
    private int mStockFlag = 0;
    private String mShareTitel;
    private String mShareLink;
    View mTimeOut;
    TextView mTimeOutCount;
    /**
     * Seconds left on the timeout countdown. It is shown in mTimeOutCount and decremented by
     * mTimeOutHanlder.
     */
    int mTimeOutTime = 3 ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_act_detail);
        // Extras are read before InitView because InitFragment passes mActId to the filter
        // fragment.
        mActId = getIntent().getLongExtra(EXTRA_ACT_ID, -1);
        mBrandId = getIntent().getLongExtra(EXTRA_BRAND_ID, -1);
        if (mExceptionViewUtil == null) {
            mExceptionViewUtil = new ExceptionViewUtil();
        }
        InitNavegationBar();
        // InitView must run before getActDetail, which reads mRecyclerView and writes into
        // mAdapter.
        InitView();
        getActDetail();
    }

    private void InitNavegationBar() {
        NavigationBar navigationBar = getNavigationBar();
        navigationBar.setDisplayOptions(4);

        // Back goes in the primary group; favourite and share go in the secondary group, in that
        // order.
        mBackBtn = navigationBar.newNavigationBarItem(NAVEGATION_BACK, null, R.drawable.ic_back, 3);
        mFavBtn = navigationBar.newNavigationBarItem(NAVEGATION_FAV, null, R.drawable.bg_act_detail_fav, 5);
        mShareBtn = navigationBar.newNavigationBarItem(NAVEGATION_SHARE, null, R.drawable.ic_product_share, 5);
        navigationBar.getPrimaryNavigationBarItemGroup().addNavigationBarItem(mBackBtn);
        navigationBar.getSecondaryNavigationBarItemGroup().addNavigationBarItem(mFavBtn);
        navigationBar.getSecondaryNavigationBarItemGroup().addNavigationBarItem(mShareBtn);
    }

    @Override
    public void onNavigationItemClick(NavigationBarItem item) {
        super.onNavigationItemClick(item);
        switch (item.getId()) {
            case NAVEGATION_BACK:
                // Back first closes an open filter drawer and finishes only when none is open,
                // matching onKeyDown.
                if(mDrawerLayout.isDrawerOpen(Gravity.RIGHT)){
                    mDrawerLayout.closeDrawer(Gravity.RIGHT);
                }else{
                    finish();
                }
                break;
            case NAVEGATION_FAV:
                // The favourite button's selected state mirrors the brand favourite status set by
                // checkActFav, FavAct and UnFavAct, so it decides between removing and adding.
                if (AppSession.getInstance().isLogin()){
                    if(mFavBtn.getView().isSelected()){
                        UnFavAct(mBrandId);
                    }else{
                        FavAct(mBrandId);
                    }
                }else{
                    // Without login, the intended action is stored and replayed in
                    // onLocalLightweightNotify once login succeeds.
                    if(mFavBtn.getView().isSelected()){
                        mEventId = EVENT_UNFAV_ACT;
                    }else{
                        mEventId = EVENT_FAV_ACT;
                    }
                    UIHelper.showLogin(ActivityActDetail.this);
                }
                break;


            case NAVEGATION_SHARE:
                // The share data comes from fields filled by LoadTopItem, so sharing before the
                // first load sends null title and image values.
                ShareInfo shareInfo = new ShareInfo();
                if (shareInfo != null) {
                    setShareInfo(shareInfo);
                    UIHelper.showShare(ActivityActDetail.this, shareInfo);
                }
                break;
        }
    }

    /**
     * 把分享的内容添加到shareinfo中
     */
    private void setShareInfo(ShareInfo shareInfo)
    {
        // The title is the activity title plus any discount and promotion text, as built in
        // LoadTopItem.
        shareInfo.mShareTitle = mShareTitel;
        shareInfo.mShareLogo = ImageLoaderUtils.makeUrl(this,mShareImage,true);
        shareInfo.mShareDes =  getString(R.string.share_act);
        // Prefers the short link from the response; otherwise it formats a page URL with the act
        // id, so mActId 12 gives "...actId=12".
        if(!TextUtils.isEmpty(mShareLink)){
            shareInfo.mShareUrl = mShareLink;
        }else{
            shareInfo.mShareUrl = String.format("http://m.shop.example/detailNew.html?vs=app&actId=%s", mActId);
        }
    }

    private void InitView() {
        // The null check makes setup run once, even if InitView is called again.
        if(mDrawerLayout == null){
            mDrawerLayout = (DrawerLayout) findViewById(R.id.activity_act_detail_drawer);
            // The drawer is locked shut so swiping cannot open it; only the filter button opens
            // it. MyDrawerLayoutListener unlocks it while open so it can be swiped closed, and
            // locks it again on close.
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            mDrawerLayout.setDrawerListener(new MyDrawerLayoutListener());
            InitFragment();

            mRecyclerView = (PullToRefreshRecyclerView) findViewById(R.id.activity_act_detail_list);

            mLinearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
            // Mode.BOTH allows both pull-down reload and pull-up paging. setBottomData narrows
            // this to pull-down at the last page, and refreshData restores it.
            PullRefreshUtils.setPullRecyclerRefreshStyle(this,mRecyclerView,mLinearLayoutManager, PullToRefreshBase.Mode.BOTH);

            mAdapter = new ActDetailAdapter(this,this);
            mRecyclerView.getRefreshableView().setAdapter(mAdapter);
            mRecyclerView.setOnRefreshListener(new MyRecyclerViewListener());
            mRecyclerView.getRefreshableView().addOnScrollListener(new MyScrollListener());

            mBackTopRoot = findViewById(R.id.back_to_top_root);
            // Stays hidden until MyScrollListener sees enough product rows scrolled past.
            mBackTopRoot.setVisibility(View.GONE);
            mBackTopRoot.setOnClickListener(this);

            mBackTopImg = findViewById(R.id.back_to_top_img);
            mBackTopLine = findViewById(R.id.back_to_top_line);
            mCurrentCount = (TextView) findViewById(R.id.back_to_top_current);
            mTotalCountView = (TextView) findViewById(R.id.back_to_top_total);
            mFavAnimation = AnimationUtils.loadAnimation(this, R.anim.fav_set);
            // The listener applies the product favourite state only when the animation ends, using
            // mEventId and mFavData.
            mFavAnimation.setAnimationListener(new MyAnmitionListener());

            mTimeOut = findViewById(R.id.layout_act_timeout);
            mTimeOutCount = (TextView)findViewById(R.id.act_timeout_time);
            // The countdown text starts at the full mTimeOutTime before any failure.
            mTimeOutCount.setText(String.valueOf(mTimeOutTime));
        }
    }

    private void InitFragment() {
        mFragmentManager = getSupportFragmentManager();
        String tag = FragmentFilter.class.getName();
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // The filter fragment is created once and placed in the drawer frame. Its arguments carry
        // the act id under "actId".
        mFilterFragment = (FragmentFilter) FragmentFilter.instantiate(this, tag);
        Bundle bundle = new Bundle();
        bundle.putLong("actId",mActId);
        mFilterFragment.setArguments(bundle);
        transaction.add(R.id.layout_drawer_frame, mFilterFragment, tag);
        transaction.commit();

        View view =findViewById(R.id.layout_drawer_frame);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // The drawer is as wide as the shorter screen side. On a 1080 by 1920 screen it is 1080
        // pixels wide in either orientation.
        lp.width = Math.min(TelephoneUtils.getScreenWidth(this),TelephoneUtils.getScreenHight(this));
        view.setLayoutParams(lp);
    }

    /**
     * Requests one page of the promotion with the current sort, category, colour, size, stock flag
     * and page number. Success goes through SetActDetail; failure shows the error view.
     */
    private void getActDetail() {

        ActDetailRequest request = new ActDetailRequest(new ResponseListener<ActDetailEntity>() {
            @Override
            public void onResponse(ActDetailEntity entity) {
                // isRefresh is true only when a pull gesture started this load. SetActDetail uses
                // it to decide between appending and rebuilding.
                boolean isRefresh = false;
                if(mRecyclerView.isRefreshing()){
                    mRecyclerView.onRefreshComplete();
                    isRefresh = true;
                }
                // Code 1 is treated as success; any other code or a null entity starts the timeout
                // countdown, which closes the page.
                if(entity != null && 1 == entity.code){
                    mTotalPage = entity.body.totalPage;
                    mTotalCount = entity.body.totalRecords;
                    getNavigationBar().setTitle(entity.body.actTitle);
                    SetActDetail(entity.body,isRefresh);
                    // Brand favourite status is checked only on page 1 with a logged-in user, so
                    // paging does not repeat the check.
                    if(AppSession.getInstance().isLogin()&&1 == mCurrentPage){
                        checkActFav(String.valueOf(mBrandId));
                    }
                }else{
                    dismissProgressDialog();
                    mTimeOut.setVisibility(View.VISIBLE);
                    // The first tick comes one second later; mTimeOutHanlder then counts
                    // mTimeOutTime down to zero before finishing.
                    mTimeOutHanlder.sendEmptyMessageDelayed(0,1000);
                }
            }
        }, new ErrorListener<Exception>() {
            @Override
            public void onErrorResponse(Exception error) {
                if(mRecyclerView.isRefreshing()){
                    mRecyclerView.onRefreshComplete();
                }
                // A failed pull-up gives the page number back, so the next pull-up asks for the
                // same page again. For example, a failed page 3 drops mCurrentPage back to 2.
                if(REFRESH_TYPE_BOTTOM == mRefreshType && mCurrentPage > 1){
                    mCurrentPage -= 1;
                    mRefreshType = REFRESH_TYPE_NONE;
                }
                dismissProgressDialog();
                // The error view offers a retry through layout_null_click_view, and
                // onNetworkChanged reloads when the network returns.
                mExceptionViewUtil.networkErrView(findViewById(R.id.layout_null_view),ActivityActDetail.this);
            }
        });

        // The blocking spinner is shown only for loads not started by a pull, since a pull already
        // shows its own indicator.
        if(!mRecyclerView.isRefreshing()){
            showProgressDialog(true);
        }
        request.setArgs(mActId,msortFlag,mCateIds,mCurrentPage,mStockFlag,mColors,mSizes);
        RequestManager.getInstance().add(request, REQUEST_ACT_DETAIL);
    }

    final void SetActDetail(ActDetailEntity.ActDetailBody body,boolean isRefresh){
        // Rebuilds the whole list unless this load ends a pull-up (mRefreshType REFRESH_TYPE_BOTTOM
        // while refreshing), in which case the next page's products are appended under the rows
        // already shown. A load started without a pull gesture always rebuilds, whatever
        // mRefreshType holds.
        if(!isRefresh || (REFRESH_TYPE_TOP == mRefreshType) || (REFRESH_TYPE_NONE == mRefreshType)){
            mAdapter.removeAllItems();
            LoadTopItem(body);
            LoadProduct(body);
        }else if(REFRESH_TYPE_BOTTOM == mRefreshType){
            LoadProduct(body);
        }
        // Categories are stored for later drawer openings and pushed to the fragment now, together
        // with the current selection.
        mCateList = body.cateList;
        mFilterFragment.setCateList(mCateIds,body.cateList,mColors,mSizes);
        mAdapter.notifyDataSetChanged();
        // Resetting here means a later load not started by a pull rebuilds the list.
        mRefreshType = REFRESH_TYPE_NONE;
    }

    /**
     * Adds header rows in display order: TYPE_AD_DISCRIPTION is the cover, TYPE_COUPON the coupons
     * (only when present), TYPE_WEB the html (only when non-empty), TYPE_TIME the end time and
     * TYPE_SELECT the filter bar. Product rows (TYPE_PRODUCT) and the end row (TYPE_BOTTOM) follow.
     */
    private void LoadTopItem(ActDetailEntity.ActDetailBody body) {
        ActDetailAdapter.ActDetailData data;
        //顶部
        data = new ActDetailAdapter.ActDetailData();
        data.type = ActDetailAdapter.TYPE_AD_DISCRIPTION;
        data.titleUrl = body.coverImg;
        data.titleShare = body.brandDesc;
        data.brandCnname = body.brandCnName;
        // Builds the share title from the parts that are present. "Sale" with discount "50% off"
        // and no promotion gives "Sale 50% off".
        mShareTitel = body.actTitle;
        if(!TextUtils.isEmpty(body.discountInfo)){
            mShareTitel = mShareTitel + " " +body.discountInfo;
        }
        if(!TextUtils.isEmpty(body.promotionInfo)){
            mShareTitel = mShareTitel + " " +body.promotionInfo;
        }
        // Image and link are replaced only by non-empty values, so earlier values survive a
        // response that lacks them.
        if(!TextUtils.isEmpty(body.preImgUrl)){
            mShareImage = body.preImgUrl;
        }
        if(!TextUtils.isEmpty(body.shareShortUrl)){
            mShareLink = body.shareShortUrl;
        }

        data.brandImg = body.brandImg;
        mAdapter.addItemNoRefresh(data);

        //优惠券
        if (body.detailCoupon != null && body.detailCoupon.size() > 0) {
            data = new ActDetailAdapter.ActDetailData();
            data.type = ActDetailAdapter.TYPE_COUPON;
            data.coupons = body.detailCoupon;
            // mCoupons is replaced only when coupons are present, so a response without coupons
            // leaves the earlier list in place.
            mCoupons = body.detailCoupon;
            mAdapter.addItemNoRefresh(data);
            // The held-coupon check runs silently here, without a spinner, and marks coupons
            // already taken.
            if(AppSession.getInstance().isLogin()){
                CouponCheck(false);
            }
        }

        //活动html信息
        if (!TextUtils.isEmpty(body.htmlContent)) {
            data = new ActDetailAdapter.ActDetailData();
            data.type = ActDetailAdapter.TYPE_WEB;
            data.htmlContent = body.htmlContent;
            mAdapter.addItemNoRefresh(data);
        }

        //结束时间
        data = new ActDetailAdapter.ActDetailData();
        data.type = ActDetailAdapter.TYPE_TIME;
        data.endTime = body.endTime;
        mAdapter.addItemNoRefresh(data);

        // 活动筛选
        data = new ActDetailAdapter.ActDetailData();
        data.type = ActDetailAdapter.TYPE_SELECT;
        mAdapter.addItemNoRefresh(data);
    }

    /**
     * Adds one product row per item in the response, then sends one price and stock request and,
     * for a logged-in user, one favourite check covering the SKUs of this page only.
     */
    private void LoadProduct(ActDetailEntity.ActDetailBody body) {
        // 商品信息
        ActDetailAdapter.ActDetailData data;
        if (body.goods != null && body.goods.size() > 0) {
            String skuIds = null;
            for (ActDetailEntity.ActDetailBody.GoodsItem item : body.goods) {
                data = new ActDetailAdapter.ActDetailData();
                data.type = ActDetailAdapter.TYPE_PRODUCT;
                item.count = -1;
                data.good = item;
                data.actId = mActId;
                mAdapter.addItemNoRefresh(data);
                // Joins SKU ids with commas in list order, so ids 101, 102 and 103 become
                // "101,102,103".
                skuIds = (skuIds == null ? "" + item.skuId : skuIds + "," + item.skuId);
            }
            // The spinner started by getActDetail is dismissed in the price and stock callbacks,
            // not here.
            getPriceAndStock(skuIds);
            if(AppSession.getInstance().isLogin()){
                checkSkusFav(skuIds);
            }
        } else {
            // An empty page sends no follow-up request, so the spinner must be dismissed here.
            dismissProgressDialog();
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Marks favourited SKUs in the adapter when the response lists any. Errors are ignored, so
     * rows keep their current state.
     */
    private void checkSkusFav(String skuIds) {
        HasSkuFavRequest request = new HasSkuFavRequest(ActivityActDetail.this, new ResponseListener<SkuListEntity>() {

            @Override
            public void onResponse(SkuListEntity entity) {
                if(entity != null && entity.body != null
                        && entity.body.skuList != null && !entity.body.skuList .isEmpty()){
                    mAdapter.updateProductFav(entity.body.skuList);
                }
            }
        }, new ErrorListener<Exception>() {
            @Override
            public void onErrorResponse(Exception error) {
            }
        });
        request.setArgs(skuIds);
        RequestManager.getInstance().add(request, REQUEST_SKU_FAV_CHECK);
    }

    /**
     * Favourites a single SKU. On success the heart animation starts, and onAnimationEnd sets
     * good.checked from mEventId; on failure the pending state is cleared and the row is left
     * unchanged.
     */
    private void ProductFav(final ActDetailAdapter.ActDetailData data, final View view) {

        FavSkuRequest favRequest = new FavSkuRequest(ActivityActDetail.this,
                new ResponseListener<EntityBase>() {

            @Override
            public void onResponse(EntityBase entity) {
                if(entity != null && 1 == entity.code){
                    if(ActDetailAdapter.TYPE_PRODUCT == data.type && data.good != null){
                        view.startAnimation(mFavAnimation);
                    }
                }else{
                    resetFav();
                }

            }
        }, new ErrorListener<Exception>() {
            @Override
            public void onErrorResponse(Exception error) {
                resetFav();
            }
        });
        // data.good must be non-null here, because its id, image and name are read before the
        // request is sent.
        favRequest.setArgs(data.good.skuId, data.good.imageUrl, data.good.name);
        RequestManager.getInstance().add(favRequest, REQUEST_SKU_FAV);
    }

    /**
     * Removes a single SKU from favourites. It follows the same animation-then-update path as
     * ProductFav, with onAnimationEnd clearing good.checked.
     */
    private void ProductUnFav(final ActDetailAdapter.ActDetailData data, final View view) {
        CancelFavSkuRequest request = new CancelFavSkuRequest(ActivityActDetail.this,
                new ResponseListener<EntityBase>() {

                    @Override
                    public void onResponse(EntityBase entity) {
                        if(entity != null && 1 == entity.code){
                            if(ActDetailAdapter.TYPE_PRODUCT == data.type && data.good != null){
                                view.startAnimation(mFavAnimation);
                            }
                        }else{
                            resetFav();
                        }
                    }
                }, new ErrorListener<Exception>() {
                    @Override
                    public void onErrorResponse(Exception error) {
                        resetFav();
                    }
                });
        request.setArgs(data.good.skuId);
        RequestManager.getInstance().add(request, REQUEST_SKU_UNFAV);
    }

    /**
     * Fetches price and stock for a comma-separated SKU list and writes them into the matching
     * adapter rows.
     */
    private void getPriceAndStock(String skuIds) {

        PriceStockRequest request = new PriceStockRequest(new ResponseListener<PriceStockEntity>() {


            @Override
            public void onResponse(PriceStockEntity entity) {
                // Ends whichever indicator is active: the pull indicator when refreshing,
                // otherwise the spinner.
                if(mRecyclerView.isRefreshing()){
                    mRecyclerView.onRefreshComplete();
                }else{
                    dismissProgressDialog();
                }
                if (entity != null && entity.body != null && entity.body.priceList != null && entity.body != null
                        && entity.body.priceList != null && entity.body.priceList.size() > 0) {
                    mAdapter.updatePrice(entity.body.priceList);
                    // Stock is applied only together with a non-empty price list; stock arriving
                    // alone is not shown.
                    if(entity.body.stock != null && entity.body.stock.size() > 0){
                        mAdapter.updateStock(entity.body.stock);
                    }
                }
                // The list is redrawn even when nothing was updated, so rows added by LoadProduct
                // appear either way.
                mAdapter.notifyDataSetChanged();
            }
        }, new ErrorListener<Exception>() {
            @Override
            public void onErrorResponse(Exception error) {
                if(mRecyclerView.isRefreshing()){
                    mRecyclerView.onRefreshComplete();
                }else{
                    dismissProgressDialog();
                }
                mAdapter.notifyDataSetChanged();
            }
        });
        // The area argument is province, city and country joined by commas with a trailing 0, for
        // example "1,2,3,0", followed by the same three values as separate arguments.
        request.setArgs(skuIds, SharePreferenceUtil.getInstance().getProvince()+","
                        +SharePreferenceUtil.getInstance().getCity()+","
                        +SharePreferenceUtil.getInstance().getCountry()+","+ "0",
                SharePreferenceUtil.getInstance().getProvince(),SharePreferenceUtil.getInstance().getCity(),
                SharePreferenceUtil.getInstance().getCountry());
        RequestManager.getInstance().add(request, REQUEST_PRICE);
    }

    /**
     * Cancelling the spinner drops every outstanding request, including a detail load still in
     * flight.
     */
    @Override
    public void onProgressDialogCancel() {
        super.onProgressDialogCancel();
        cancleRequest();
    }


    @Override
    public void onNetworkChanged() {
        // Only reacts while the error view is showing: it reloads from page 1 when the network is
        // back, and otherwise redraws the error view.
        if(mExceptionViewUtil.isShow()){
            if (NetUtils.isNetworkAvailable(getApplicationContext())) {
                mExceptionViewUtil.HideView();
                refreshData();
            }else{
                mExceptionViewUtil.networkErrView(findViewById(R.id.layout_null_view),this);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.item_act_coupon1:
            case R.id.item_act_coupon2:
            case R.id.item_act_coupon3:
            case R.id.item_act_coupon4:
                // Coupon taps need login, and a tap before any coupons have loaded does nothing.
                if(AppSession.getInstance().isLogin()){
                    if(null == mCoupons || mCoupons.isEmpty()){
                        break;
                    }
                    // The row's tag holds the coupon's index in mCoupons.
                    int index = (Integer) view.getTag();
                    ActDetailEntity.ActDetailBody.CouponItem item = mCoupons.get(index);
                    // An empty coupon shows coupon_null, and one already held (selected) shows
                    // coupon_used; only the remaining case requests it.
                    if(item.remainAmount > 0){
                        if(item.selected){
                            showMessage(R.string.coupon_used);
                        }else{
                            JDReportUtil.getInstance().sendActDetailCouponClick(mActId,item.couponId);
                            CouponGet(item.couponId,item.venderId);
                        }
                    }else {
                        showMessage(R.string.coupon_null);
                    }
                }else{
                    // After login, this event runs CouponCheck(true) to refresh held-coupon marks;
                    // it does not take the coupon that was tapped.
                    mEventId = EVENT_COUPON_GET;
                    UIHelper.showLogin(ActivityActDetail.this);
                }
                break;

            case R.id.item_act_detail_product_fav_img:
                // The tag holds the adapter position of the product row.
                int position = (Integer) view.getTag();
                ActDetailAdapter.ActDetailData data = mAdapter.Items().get(position);
                // Stored so that onAnimationEnd, or the replay after login, knows which row and
                // view to use.
                mFavData = data;
                mFavView = view;
                if(AppSession.getInstance().isLogin()){
                    // Selected means the product is currently a favourite, so a tap removes it.
                    if(view.isSelected()){
                        mEventId = EVENT_UNFAV_PRODUCT;
                        ProductUnFav(data, view);
                    }else{
                        mEventId = EVENT_FAV_PRODUCT;
                        ProductFav(data, view);
                    }
                }else{
                    if(view.isSelected()){
                        mEventId = EVENT_UNFAV_PRODUCT;
                    }else{
                        mEventId = EVENT_FAV_PRODUCT;
                    }
                    UIHelper.showLogin(ActivityActDetail.this);
                }
                break;

            case R.id.item_detail_fav:
                // The favourite button on the header row follows the same rules as the navigation
                // favourite button.
                if(AppSession.getInstance().isLogin()){
                    if(view.isSelected()){
                        UnFavAct(mBrandId);
                    }else{
                        FavAct(mBrandId);
                    }
                }else{
                    if(view.isSelected()){
                        mEventId = EVENT_UNFAV_ACT;
                    }else{
                        mEventId = EVENT_FAV_ACT;
                    }
                    mFavView = view;
                    UIHelper.showLogin(ActivityActDetail.this);
                }

                break;

            case R.id.item_act_filter_hasproduct:
                // Toggles the stock flag between 0 and 1, swaps the tick icon and reloads from
                // page 1.
                if(0 == mStockFlag){
                    mStockFlag = 1;
                    ((ImageView)view.findViewById(R.id.item_act_product_img)).setImageResource(R.drawable.ic_item_selected);
                }else{
                    mStockFlag = 0;
                    ((ImageView)view.findViewById(R.id.item_act_product_img)).setImageResource(R.drawable.ic_item_unselected);
                }
                JDReportUtil.getInstance().sendActDetailStockClick(mActId);
                refreshData();
                break;

            case R.id.item_act_filter_sales:

                if(null == mSaleView){
                    mSaleView = (ImageView) view.findViewById(R.id.item_act_sales_img);
                }
                // Sales sort cycles from none or any price sort to 4, then 5, then back to 0. A
                // sales tap while on price order 2 gives 4.
                switch (msortFlag){
                    case 0:
                    case 1:
                    case 2:
                        msortFlag = 4;
                        mSaleView.setImageResource(R.drawable.ic_filter_arrow_down);
                        break;
                    case 4:
                        msortFlag = 5;
                        mSaleView.setImageResource(R.drawable.ic_filter_arrow_up);
                        break;
                    case 5:
                        msortFlag = 0;
                        mSaleView.setImageResource(R.drawable.ic_filter_arrow);
                        break;
                }
                // Only one sort is active at a time, so the price arrow is reset whenever sales
                // sort changes.
                if(mPriceView != null){
                    mPriceView.setImageResource(R.drawable.ic_filter_arrow);
                }
                JDReportUtil.getInstance().sendActDetailSaleClick(mActId);
                refreshData();
                break;

            case R.id.item_act_filter_price:

                if(null == mPriceView){
                    mPriceView = (ImageView) view.findViewById(R.id.item_act_price_img);
                }
                // Price sort cycles from none or any sales sort to 1, then 2, then back to 0.
                switch (msortFlag){
                    case 0:
                    case 4:
                    case 5:
                        msortFlag = 1;
                        mPriceView.setImageResource(R.drawable.ic_filter_arrow_up);
                        break;
                    case 1:
                        msortFlag = 2;
                        mPriceView.setImageResource(R.drawable.ic_filter_arrow_down);
                        break;
                    case 2:
                        msortFlag = 0;
                        mPriceView.setImageResource(R.drawable.ic_filter_arrow);
                        break;
                }

                if(mSaleView != null){
                    mSaleView.setImageResource(R.drawable.ic_filter_arrow);
                }
                JDReportUtil.getInstance().sendActDetailPriceClick(mActId);
                refreshData();
                break;

            case R.id.item_act_filter_filter:
                // The icon is cached so that "filter_confirm" can show whether a category filter
                // is active.
                if(null == mFilterView){
                    mFilterView =(ImageView)view.findViewById(R.id.item_act_filter_img);
                }
                JDReportUtil.getInstance().sendActDetailFilterClick(mActId);
                // The fragment is refreshed with the current selection and categories before the
                // drawer slides in.
                mFilterFragment.setCateList(mCateIds, mCateList,mColors,mSizes);
                mDrawerLayout.openDrawer(Gravity.RIGHT);
                break;

            case R.id.back_to_top_root:
                mRecyclerView.getRefreshableView().scrollToPosition(0);
                break;

            case R.id.layout_null_click_view:
                // The retry tap hides the error view and reloads from page 1.
                mExceptionViewUtil.getCurrentView().setVisibility(View.GONE);
                refreshData();
                break;
        }
    }

    /**
     * Asks which coupons the user holds and marks as selected every loaded coupon whose rfId
     * equals a held batchId. A held batch 7 marks the coupon with rfId 7. Any mismatch leaves
     * coupons unchanged.
     */
    private void CouponCheck(boolean showDialog){
        CheckUserCouponRequest request = new CheckUserCouponRequest(new ResponseListener<UserCouponEntity>() {
            @Override
            public void onResponse(UserCouponEntity entity) {
               // Dismissed on every response, because a spinner may have been shown when
               // showDialog was true.
               dismissProgressDialog();
                if(entity != null && 1 == entity.code&&entity.body!=null
                        && entity.body.userCoupon != null && !entity.body.userCoupon.isEmpty()){
                    for(UserCouponEntity.UserCouponBody.UserCouponItem item : entity.body.userCoupon){
                        for(ActDetailEntity.ActDetailBody.CouponItem couponItem : mCoupons){
                            if(item.batchId == couponItem.rfId){
                                couponItem.selected = true;
                            }
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        }, new ErrorListener<Exception>() {
            @Override
            public void onErrorResponse(Exception error) {
                dismissProgressDialog();
            }
        });
        // Only the replay after login passes true; the silent check from LoadTopItem shows no
        // spinner.
        if(showDialog){
            showProgressDialog(true);
        }
        RequestManager.getInstance().add(request, REQUEST_COUPON_CHECK);
    }

    /**
     * On success, marks the coupon selected in the first coupon row (TYPE_COUPON) only. Failure
     * messages are matched by their text: "noPaymentCode", "repeatToPush" (already held, so the
     * status is updated) and "noMoreCoupon".
     */
    private void CouponGet(final long couponId, final long venderId){
        PushCouponRequest request = new PushCouponRequest(new ResponseListener<EntityBase>() {
            @Override
            public void onResponse(EntityBase entity) {
                dismissProgressDialog();
                if (entity != null && 1 == entity.code){
                    // Set once the claimed coupon is found, so the list is redrawn only when a row
                    // actually changed.
                    boolean isExit = false;
                    for(ActDetailAdapter.ActDetailData data:mAdapter.Items()){
                        if(ActDetailAdapter.TYPE_COUPON == data.type){
                            for(ActDetailEntity.ActDetailBody.CouponItem item :data.coupons){
                                if(couponId == item.couponId){
                                    item.selected = true;
                                    isExit = true;
                                    break;
                                }
                            }
                            if(isExit){
                                mAdapter.notifyDataSetChanged();
                            }
                            break;
                        }

                    }
                    showMessage(R.string.coupon_get_ok);
                }else{
                    if(entity != null && "noPaymentCode".equals(entity.message)){
                        showMessage(R.string.coupon_paycode_err);
                    }else if(entity == null){
                        showMessage(R.string.coupon_get_err);
                    }else if("repeatToPush".equals(entity.message)){
                        if(mAdapter!= null){
                            // "repeatToPush" means the coupon is already held, so its row is
                            // marked by vendor and coupon id.
                            mAdapter.updateCouponStatus(venderId,couponId);
                        }
                        showMessage(R.string.coupon_geted);
                    }else if("noMoreCoupon".equals(entity.message)){
                        showMessage(R.string.coupon_none);
                    }else{
                        showMessage(R.string.coupon_get_err);
                    }
                }
            }
        }, new ErrorListener<Exception>() {
            @Override
            public void onErrorResponse(Exception error) {
                dismissProgressDialog();
                showMessage(R.string.coupon_get_err);
            }
        });
        // The blocking spinner stops repeated taps while the claim is in flight.
        showProgressDialog(true);
        request.setArgs(couponId,venderId);
        RequestManager.getInstance().add(request, REQUEST_COUPON_GET);
    }

    /**
     * Starts again from page 1 with a full rebuild. Mode.BOTH re-enables the pull-up that
     * setBottomData turned off at the last page.
     */
    private void refreshData() {
        mRefreshType = REFRESH_TYPE_TOP;
        mRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        mCurrentPage = 1;
        getActDetail();
    }

    /**
     * Appends the end row and turns off pull-up, so the end row is not added again until
     * refreshData restores Mode.BOTH.
     */
    private void setBottomData() {
        ActDetailAdapter.ActDetailData data = new ActDetailAdapter.ActDetailData();
        data.type = ActDetailAdapter.TYPE_BOTTOM;
        mAdapter.addItemNoRefresh(data);
        mAdapter.notifyDataSetChanged();
        mRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    private class MyRecyclerViewListener implements PullToRefreshBase.OnRefreshListener2 {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            refreshData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // Moves to the next page. When it passes mTotalPage, the increment is undone and the
            // end row is shown instead of a request. With mTotalPage 3 and page 3 loaded, the page
            // goes to 4, which is over the limit, and back to 3.
            mRefreshType = REFRESH_TYPE_BOTTOM;
            mCurrentPage += 1;
            if(mCurrentPage > mTotalPage){
                mRecyclerView.onRefreshComplete();
                mCurrentPage -=1;
                setBottomData();
            }else{
                getActDetail();
            }
        }
    }

    private class MyDrawerLayoutListener implements DrawerLayout.DrawerListener{

        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {

        }

        @Override
        public void onDrawerOpened(View drawerView) {
            // The drawer is unlocked while open so a swipe can close it, and locked closed again
            // in onDrawerClosed.
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }

        @Override
        public void onDrawerClosed(View drawerView) {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }

        @Override
        public void onDrawerStateChanged(int newState) {

        }
    }

    private class MyScrollListener extends RecyclerView.OnScrollListener{
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Counts header rows before the first product or end row, so the counter shows
            // products rather than list positions.
            int position = mLinearLayoutManager.findLastVisibleItemPosition();
            int headerCount = 0;
            for(ActDetailAdapter.ActDetailData data : mAdapter.Items()){
                if(ActDetailAdapter.TYPE_PRODUCT == data.type || ActDetailAdapter.TYPE_BOTTOM == data.type){
                    break;
                }
                headerCount++;
            }
            // The back-to-top button appears once the last visible position minus the header rows
            // reaches 11. For example, position 14 with three header rows shows "11" and the button.
            if((position-headerCount) >= 11){
                mBackTopRoot.setVisibility(View.VISIBLE);
            }else{
                mBackTopRoot.setVisibility(View.GONE);
            }
            // The counter shows scrolled products over the total number of records from the
            // response.
            mCurrentCount.setText(String.valueOf(position-headerCount));
            mTotalCountView.setText(String.valueOf(mTotalCount));
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // While idle the button shows the arrow image; while scrolling it shows the count line
            // instead.
            if(newState == RecyclerView.SCROLL_STATE_IDLE){
                mBackTopLine.setVisibility(View.GONE);
                mBackTopImg.setVisibility(View.VISIBLE);
            }else{
                mBackTopImg.setVisibility(View.GONE);
                mBackTopLine.setVisibility(View.VISIBLE);
            }
        }
    }

    private class MyAnmitionListener implements Animation.AnimationListener{
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Applies the pending product favourite now that the animation has finished, then
            // clears the pending state. Other event values leave the rows untouched.
            switch (mEventId){
                case EVENT_FAV_PRODUCT:
                    mFavData.good.checked = true;
                    mAdapter.notifyDataSetChanged();
                    break;
                case EVENT_UNFAV_PRODUCT:
                    mFavData.good.checked = false;
                    mAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
            resetFav();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    @Override
    public void onLocalLightweightNotify(Intent intent) {
        super.onLocalLightweightNotify(intent);
        // Handles "filter_confirm" from the filter drawer, "login_success" from the login screen
        // and "product_fav" from elsewhere in the app.
        String key = intent.getStringExtra("key");
        if("filter_confirm".equals(key)){
            mCateIds = intent.getStringExtra("value");
            mColors = intent.getStringExtra("value2");
            mSizes = intent.getStringExtra("value3");
            if(mFilterView != null){
                // A category value of "0" shows the plain filter icon and any other non-empty
                // value the selected one; an empty value leaves the icon as it was.
                if(!TextUtils.isEmpty(mCateIds)&&!"0".equals(mCateIds)){
                    mFilterView.setImageResource(R.drawable.ic_filter_sel);
                }else if(!TextUtils.isEmpty(mCateIds)){
                    mFilterView.setImageResource(R.drawable.ic_filter);

                }
            }
            // Reloads only when a category value arrived, but the drawer closes in every case.
            if(!TextUtils.isEmpty(mCateIds)){
                refreshData();
            }
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
        }else if("login_success".equals(key)){
            // Replays the action tapped before login. Product favourites go through the animation
            // path; brand favourites clear the pending state straight away because they need no
            // animation.
            switch (mEventId){
                case EVENT_FAV_PRODUCT:
                    ProductFav(mFavData,mFavView);
                    break;
                case EVENT_UNFAV_PRODUCT:
                    ProductUnFav(mFavData,mFavView);
                    break;
                case EVENT_FAV_ACT:
                    FavAct(mBrandId);
                    resetFav();
                    break;
                case EVENT_UNFAV_ACT:
                    UnFavAct(mBrandId);
                    resetFav();
                    break;
                case EVENT_COUPON_GET:
                    CouponCheck(true);
                    break;
            }
            mEventId = EVENT_NONE;
            mRefreshType = REFRESH_TYPE_TOP;
            // After login the list reloads from page 1, so brand, SKU and coupon checks run for
            // the now logged-in user.
            refreshData();
        }else if("product_fav".equals(key)){
            boolean isFav = intent.getBooleanExtra("value",false);
            String skuId = intent.getStringExtra("value2");
            // Keeps a product row in step when its favourite state changes elsewhere in the app.
            mAdapter.updateProductFav(skuId,isFav);
        }
    }

    /**
     * Clears the pending action. It is called on request failure, at animation end and after a
     * brand replay.
     */
    final void resetFav(){
        mEventId = EVENT_NONE;
        mFavData = null;
        mFavView = null;
    }

    /**
     * Cancels by each tag declared above, so cancelling the spinner or leaving the page drops any
     * outstanding callback.
     */
    private void cancleRequest(){
        RequestManager.getInstance().cancel(REQUEST_ACT_DETAIL);
        RequestManager.getInstance().cancel(REQUEST_STOCK);
        RequestManager.getInstance().cancel(REQUEST_PRICE);
        RequestManager.getInstance().cancel(REQUEST_ACT_FAV_CHECK);
        RequestManager.getInstance().cancel(REQUEST_SKU_FAV_CHECK);
        RequestManager.getInstance().cancel(REQUEST_ACT_UNFAV);
        RequestManager.getInstance().cancel(REQUEST_ACT_FAV);
        RequestManager.getInstance().cancel(REQUEST_SKU_FAV);
        RequestManager.getInstance().cancel(REQUEST_SKU_UNFAV);
        RequestManager.getInstance().cancel(REQUEST_COUPON_GET);
        RequestManager.getInstance().cancel(REQUEST_COUPON_CHECK);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Queued ticks are removed so the countdown cannot call finish on a destroyed page.
        cancleRequest();
        mTimeOutHanlder.removeMessages(0);
        mTimeOutHanlder = null;
    }

    /**
     * A non-empty brand list in the response means the brand is a favourite. An empty list or an
     * error leaves the current state as it is.
     */
    final void checkActFav(String brandId) {
        BrandFavCheckRequest request = new BrandFavCheckRequest(ActivityActDetail.this,
                new ResponseListener<BrandListEntity>() {

                    @Override
                    public void onResponse(BrandListEntity entity) {
                        if (entity != null && entity.body != null && entity.body.brandList != null
                                && !entity.body.brandList.isEmpty()) {
                            mAdapter.updateActFav(true);
                            updateFavView(true);
                            // The header row, its visible text and the navigation button are
                            // updated together, so all three agree.
                            mFavBtn.getView().setSelected(true);
                        }
                    }

                }, new ErrorListener<Exception>() {
            @Override
            public void onErrorResponse(Exception error) {

            }

        });
        request.setArgs(brandId,mActId);
        RequestManager.getInstance().add(request, REQUEST_ACT_FAV_CHECK);
    }

    /**
     * Favourites the brand. Success sets all three favourite displays to on, while any failure
     * sets them to off, whatever they showed before the tap.
     */
    public void FavAct(long brandId) {
        FavBrandRequest request = new FavBrandRequest(ActivityActDetail.this,
                new ResponseListener<EntityBase>() {
                    @Override
                    public void onResponse(EntityBase entity) {
                        dismissProgressDialog();
                        if (entity != null && 1 == entity.code) {
                            // Reported only after the server confirms the favourite.
                            JDReportUtil.getInstance().sendFavAct(mActId);
                            mAdapter.updateActFav(true);
                            updateFavView(true);
                            mFavBtn.getView().setSelected(true);
                        }else{
                            mAdapter.updateActFav(false);
                            updateFavView(false);
                            mFavBtn.getView().setSelected(false);
                        }
                    }
                }, new ErrorListener<Exception>() {
            @Override
            public void onErrorResponse(Exception error) {
                dismissProgressDialog();
                mAdapter.updateActFav(false);
                updateFavView(false);
                mFavBtn.getView().setSelected(false);
            }
        });
        showProgressDialog(true);
        request.setArgs(String.valueOf(brandId),mActId);
        RequestManager.getInstance().add(request, REQUEST_ACT_FAV);
    }

    /**
     * Removes the brand from favourites. Failure restores all three displays to on, so a failed
     * removal still shows as favourited.
     */
    public void UnFavAct(long brandId) {
        CancelFavBrandRequest request = new CancelFavBrandRequest(ActivityActDetail.this,
                new ResponseListener<EntityBase>() {
                    @Override
                    public void onResponse(EntityBase entity) {
                        dismissProgressDialog();
                        if (entity != null && 1 == entity.code) {
                            mAdapter.updateActFav(false);
                            updateFavView(false);
                            mFavBtn.getView().setSelected(false);
                        }else{
                            mAdapter.updateActFav(true);
                            updateFavView(true);
                            mFavBtn.getView().setSelected(true);
                        }
                    }
                }, new ErrorListener<Exception>() {
            @Override
            public void onErrorResponse(Exception error) {
                dismissProgressDialog();
                mAdapter.updateActFav(true);
                updateFavView(true);
                mFavBtn.getView().setSelected(true);
            }
        });
        showProgressDialog(true);
        request.setArgs(String.valueOf(brandId),mActId);
        RequestManager.getInstance().add(request, REQUEST_ACT_UNFAV);
    }

    /**
     * Updates the favourite text of the header row (TYPE_AD_DISCRIPTION) while it is on screen. Off-screen rows
     * take the state from mAdapter.updateActFav when they are bound.
     */
    final void updateFavView(boolean value){
        // Scans the rows between the first and last visible positions for the header row.
        int firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
        for(int i=firstVisibleItem;i<lastVisibleItem;++i){
            if(mAdapter.getItemData(i).type == ActDetailAdapter.TYPE_AD_DISCRIPTION){
                View view = mRecyclerView.getRefreshableView().getChildAt(i);
                if(view != null){
                    TextView favView =(TextView)(view.findViewById(R.id.item_detail_fav));

                    if(favView != null){
                        if(value){
                            favView.setText(getString(R.string.detail_fav_has));
                        }else{
                            favView.setText(getString(R.string.detail_fav_brand));
                        }
                        // Selected state drives the button's look and tells onClick which action
                        // to take.
                        favView.setSelected(value);
                    }
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        // Back is always consumed: it closes an open drawer or finishes the page. Other keys go to
        // the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(mDrawerLayout.isDrawerOpen(Gravity.RIGHT)){
                mDrawerLayout.closeDrawer(Gravity.RIGHT);
            }else{
                finish();
            }
        }else{
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    // Counts down once a second after a failed load, then closes the page
    Handler mTimeOutHanlder = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Starting from 3, ticks show 2, 1 and 0 at one-second intervals, and the tick after 0
            // finishes the page, about four seconds after the failure.
            if(mTimeOutTime >0){
                mTimeOutTime -= 1;
                mTimeOutCount.setText(String.valueOf(mTimeOutTime));
                mTimeOutHanlder.sendEmptyMessageDelayed(0,1000);
            }else {
                finish();
            }
        }
    };
}
