/*
 * Shows one product's detail page: it loads the product by sku and region, fills every section of
 * the page from the one response, then chains two stock requests that disable sold-out colour and
 * size chips. The chain runs detail, then colour stock, then size stock, and the progress dialog
 * shown at the start is closed only at the end of that chain or when the detail load fails.
 * Tapping a chip changes mSkuId and reloads the whole page. Choosing a new region in the side
 * drawer updates the region ids and reloads the page. Adding to the cart either calls the server
 * or saves a row on a single-thread executor, and both paths then play the same animation using
 * mAnimation and mStart. The shared fields mWareData, mSkuId and the three region ids are read by
 * the requests, the share builder and the cart paths, and every request is tagged so it can be
 * cancelled together with the others.
 */
package com.jd.redapp.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jd.redapp.AppSession;
import com.jd.redapp.R;
import com.jd.redapp.net.ErrorListener;
import com.jd.redapp.net.RequestManager;
import com.jd.redapp.net.ResponseListener;
import com.jd.redapp.base.BCLocaLightweight;
import com.jd.redapp.base.BaseFragment;
import com.jd.redapp.db.DbHelper;
import com.jd.redapp.db.dbtable.TbProduct;
import com.jd.redapp.db.dbtable.TbProductHistory;
import com.jd.redapp.entity.CartEntity;
import com.jd.redapp.entity.SkuDetailEntity;
import com.jd.redapp.entity.SkuDetailEntity.SkuDetailBody.SkuDetailInfo;
import com.jd.redapp.entity.SkuDetailEntity.SkuDetailBody.SkuDetailInfo.ColorItem;
import com.jd.redapp.entity.SkuDetailEntity.SkuDetailBody.SkuDetailInfo.CommentData.CommentItem;
import com.jd.redapp.entity.SkuDetailEntity.SkuDetailBody.SkuDetailInfo.CommentData.CommentItem.CommentImage;
import com.jd.redapp.entity.SkuDetailEntity.SkuDetailBody.SkuDetailInfo.ImageItem;
import com.jd.redapp.entity.SkuDetailEntity.SkuDetailBody.SkuDetailInfo.SizeItem;
import com.jd.redapp.entity.SkuDetailEntity.SkuDetailBody.SkuDetailInfo.TipItem;
import com.jd.redapp.entity.StockSoldEntity;
import com.jd.redapp.entity.StockSoldEntity.StockSoldBody.StockSoldItem;
import com.jd.redapp.net.request.CartAddSuitRequest;
import com.jd.redapp.net.request.GoodsDetailRequest;
import com.jd.redapp.net.request.StockRequest;
import com.jd.redapp.ui.activity.ActivityProductDetail;
import com.jd.redapp.ui.adapter.ProductViewPager;
import com.jd.redapp.ui.widget.AddCartAnimation;
import com.jd.redapp.ui.widget.CircleImageView;
import com.jd.redapp.ui.widget.ObservableScrollView;
import com.jd.redapp.ui.widget.PullToSwitchLayout;
import com.jd.redapp.util.CartUtils;
import com.jd.redapp.util.ExceptionViewUtil;
import com.jd.redapp.util.ImageLoaderUtils;
import com.jd.redapp.util.JDReportUtil;
import com.jd.redapp.util.PriceUtils;
import com.jd.redapp.util.SharePreferenceUtil;
import com.jd.redapp.util.TelephoneUtils;
import com.jd.redapp.wxapi.ShareInfo;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apmem.tools.layouts.FlowLayout;

/**
 * Acts as the click listener for the promotion arrow, the colour and size chips, the address row
 * and the empty-page retry view, and routes each click through onClick by view id.
 */
public class FragmentProductDetail extends BaseFragment implements View.OnClickListener {
    /**
     * Request tags passed to RequestManager so onProgressDialogCancel and onDestroy can cancel the
     * requests by tag; both stock requests share REQUEST_STOCK, so one cancel covers the colour
     * request and the size request.
     */
    private final String REQUEST_PRODUCT = "product_detail";
    private final String REQUEST_STOCK = "get_stock";
    /**
     * Kept across onCreateView calls so the same hierarchy, and every view field bound to it, is
     * reused when the fragment's view is recreated.
     */
    View mRootView;
    //活动id
    long mActId;
    /**
     * Region ids start from SharePreferenceUtil, are overwritten by the response in setAddressData
     * and by the drawer result in onLocalLightweightNotify, and are saved back to preferences
     * after each load.
     */
    private String mProvinceId;
    private String mCityId;
    private String mCountryId;
    //viewpager 和其指示点
    private ViewPager mViewPager;
    /**
     * Holds one RadioButton per pager image; onPageSelected checks the button whose index matches
     * the page, so the group must be rebuilt whenever the images change.
     */
    RadioGroup mRadioGroup;
    /**
     * Besides the images, the adapter supplies the drawable that both add-to-cart paths animate.
     */
    ProductViewPager mAdapter;
    //详情的所有内容
    private PullToSwitchLayout mPullSwitch;
    private ObservableScrollView mScrollViwe;
    //侧边菜单栏
    private DrawerLayout mDrawerLayout;
    private FragmentManager mFragmentManager;
    private FragmentProductMenu mFragmentProductMenu;
    //web
    private FragmentWebView mDetailWebView;
    //上拉显示图文详情的文字
    TextView mPullIndicator;
    //是否是第一次创建，第一次创建时，第一次初始化数据
    private boolean mIsInit = true;
    //描述部分
    private TextView mDisLine1, mDisLine2, mSaleType, mJDPrice, mPrice, mDiscount, mLeftTime;
    //买手
    private View mMaishouView;
    private CircleImageView mHead;
    private TextView mName, mContent;
    //促销部分
    private View mDiscountLine;
    //单条促销项目包括以下三项
    private View mItemDiscount;
    private TextView mItemType, mItemContent;
    //促销搭配列表
    private LinearLayout mDiscountList;
    //促销列表上的下拉显示箭头
    private ImageView mDiscountArrow;
    //颜色或者尺码
    private View mColorAndSize, mColorLine, mSizeLine;
    private FlowLayout mColorFlow, mSizeFlow;
    //单线程线程池
    private ExecutorService mExecutorService = Executors.newSingleThreadExecutor();
    /*****选取*********************/
    SkuDetailInfo mWareData;
    /**
     * Starts as the sku from the arguments and is replaced whenever a chip is tapped; chips whose
     * tag equals it are drawn as selected.
     */
    String mSkuId;
    /**地址**************************/
    private View mSendToView;
    private TextView mAddress, mSendToTime;
    /*****服务用户**********************/
    private View mServiceLine;
    private TextView mServiceContent;
    private LinearLayout mServiceSubLine;
    /*****重要提示*****************/
    private View mTipLine;
    private TextView mTipContent;
    /***评论************************/
    private TextView mCommentPraise, mCommentTotal;
    private LinearLayout mCommentItem;
    private View mCommentTitleLine, mCommentLine;
    //异常View封装类
    ExceptionViewUtil mExceptionViewUtil;
    //当展开折扣列表时，是否显示展开图片，true的情况下，显示上键头
    private boolean mArrowUp = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only on the first call, with attachToRoot false, and then returns the cached
        // view so the fields bound in InitView stay valid.
        if (null == mRootView) {
            mRootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_product_detail, container, false);
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created lazily once and reused for both the no-data view and the network-error view.
        if (mExceptionViewUtil == null) {
            mExceptionViewUtil = new ExceptionViewUtil();
        }
        // Binds the views; on later calls it does nothing, because mPullSwitch is already set.
        InitView(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs only on the first call, because onActivityCreated can be called again when the view
        // is recreated.
        if (mIsInit) {
            mIsInit = false;
            Bundle bundle = getArguments();
            if (bundle != null) {
                mActId = bundle.getLong(ActivityProductDetail.PRODUCT_ACTID);
                mSkuId = bundle.getString(ActivityProductDetail.PRODUCT_SKUID);
                // Relies on InitRootView having already found mDetailWebView; onViewCreated runs
                // before onActivityCreated, so that lookup has happened by now.
                mDetailWebView.reLoadUrl(mSkuId);
            }
            // Region ids are read before the request because getProductDeatial passes them in
            // setArgs.
            mProvinceId = SharePreferenceUtil.getInstance().getProvince();
            mCityId = SharePreferenceUtil.getInstance().getCity();
            mCountryId = SharePreferenceUtil.getInstance().getCountry();
            getProductDeatial();
        }
    }

    private void InitView(View view) {
        // mPullSwitch is null only before the first bind, so listeners are not attached twice and
        // the menu fragment is not added a second time.
        if (mPullSwitch == null) {
            InitRootView(view);
            //得到root View对象
            InitViewPager(view);
            //详情的图片
            InitDiscripitonView(view);
            //商品描述部分
            InitBuyerView(view);
            //买手部分
            InitDiscountViwe(view);
            //优惠和搭配部分
            InitColorAndSize(view);
            //商品颜色和尺寸
            InitAddressView(view);
            //商品配送地
            InitServiceView(view);
            //商品服务
            InitTipView(view);
            //商品提示
            InitComment(view);
            //商品评论
        }
    }

    /**
     * 通过skuid 和地区id查询商品详情数据
     */
    private void getProductDeatial() {
        // On success the response fills every section; on any failure the dialog is closed and an
        // error view offers a retry.
        GoodsDetailRequest goodsDetailRequest = new GoodsDetailRequest(new ResponseListener<SkuDetailEntity>() {
            @Override
            public void onResponse(SkuDetailEntity response) {
                // Each level of the response is checked, and a missing body or missing appWareData
                // is treated the same as an empty result.
                if (null != response && null != response.body && null != response.body.appWareData) {
                    mWareData = response.body.appWareData;
                    // Every product shown is kept in the browsing history, under the pin that
                    // ActivityHistory lists.
                    TbProductHistory history = new TbProductHistory();
                    history.pin = "";
                    // The history row is keyed by wareId parsed as a long, and it is saved before
                    // any view is filled.
                    history.skuId = Long.parseLong(mWareData.wareId);
                    history.name = mWareData.wareName;
                    if (null != mWareData.images && !mWareData.images.isEmpty()) {
                        // The first image becomes the history thumbnail; with no images, image is
                        // left unset.
                        history.image = mWareData.images.get(0).wareImgUrl;
                    }
                    history.price = mWareData.jdPrice;
                    DbHelper.saveHistory(history);
                    // When an active block is present, its id is handed to the host activity.
                    if (null != response.body.appWareData.active) {
                        ((ActivityProductDetail) getActivity()).setActId(response.body.appWareData.active.id);
                    }
                    // Every setter receives the same detail object, and each one shows or hides
                    // its own section.
                    setViewPager(response.body.appWareData.images);
                    setDiscription(response.body.appWareData);
                    setBuyerData(response.body.appWareData);
                    setDiscountData(response.body.appWareData);
                    setColorAndSizeData(response.body.appWareData);
                    // Runs before getColorStock, so the stock requests use the region ids this
                    // call has just copied from the response.
                    setAddressData(response.body.appWareData);
                    setServiceData(response.body.appWareData);
                    setTipData(response.body.appWareData);
                    setCommentData(response.body.appWareData);
                    // Called last because updateColorView and updateSizeView look up the chips
                    // that setColorAndSizeData has just built; the progress dialog stays open
                    // until this chain ends.
                    getColorStock(response.body.appWareData);
                } else {
                    // The no-data view is shown over mRootView with this fragment as its listener,
                    // so tapping layout_null_click_view reloads the page through onClick.
                    dismissProgressDialog();
                    mExceptionViewUtil.noDataView(mRootView, FragmentProductDetail.this);
                }

            }
        }, new ErrorListener<Exception>() {
            @Override
            public void onErrorResponse(Exception error) {
                // The network-error view uses the same retry path through onClick.
                dismissProgressDialog();
                //异常处理
                mExceptionViewUtil.networkErrView(mRootView, FragmentProductDetail.this);
            }
        });
        // The dialog is shown before the request is queued; cancelling it runs
        // onProgressDialogCancel, which cancels the request by tag.
        showProgressDialog(true);
        // Arguments are the activity id, the sku and the three region ids as they stand at call
        // time.
        goodsDetailRequest.setArgs(mActId, mSkuId, mProvinceId, mCityId, mCountryId);
        RequestManager.getInstance().addRequest(goodsDetailRequest, REQUEST_PRODUCT);
    }

    /*****
     * 获取颜色id的库存信息
     ***********/
    final void getColorStock(final SkuDetailInfo info) {
        // Joins the colour wareIds with commas, for example "11","12","13" gives "11,12,13"; with
        // no colours, ids stays null and the request is still sent.
        String ids = null;
        if (null != info.proColors && info.proColors.size() > 0) {
            for (ColorItem colorItem : info.proColors) {
                ids = TextUtils.isEmpty(ids) ? colorItem.wareId : ids + "," + colorItem.wareId;
            }
        }
        // Both the success and the error callbacks go on to getSizeStock, so the size stock is
        // always requested after the colour request ends and the dialog is always closed there.
        StockRequest stockRequest = new StockRequest(new ResponseListener<StockSoldEntity>() {
            @Override
            public void onResponse(StockSoldEntity response) {
                // Chips are updated only when the list is non-empty.
                if (null != response && null != response.body && null != response.body.stockSoldList && response.body.stockSoldList.size() > 0) {
                    updateColorView(response.body.stockSoldList);
                }
                getSizeStock(info);

            }
        }, new ErrorListener<Exception>() {
            @Override
            public void onErrorResponse(Exception error) {
                getSizeStock(info);
            }
        });
        // The region argument is the three ids joined with commas in province, city, country
        // order, for example "p","c","d" gives "p,c,d".
        stockRequest.setArgs(ids, mProvinceId + "," + mCityId + "," + mCountryId);
        RequestManager.getInstance().addRequest(stockRequest, REQUEST_STOCK);
    }



    /*****
     * 获取尺寸id的库存信息
     ***********/
    final void getSizeStock(SkuDetailInfo info) {
        // Builds the size id list the same way as the colour list, with the wareIds in list order
        // joined by commas.
        String ids = null;
        if (null != info.proSizes && info.proSizes.size() > 0) {
            for (SizeItem sizeItem : info.proSizes) {
                ids = TextUtils.isEmpty(ids) ? sizeItem.wareId : ids + "," + sizeItem.wareId;
            }
        }
        StockRequest stockRequest = new StockRequest(new ResponseListener<StockSoldEntity>() {
            @Override
            public void onResponse(StockSoldEntity response) {
                // Last step of the load chain, so the progress dialog opened in getProductDeatial
                // is closed here on both success and error.
                dismissProgressDialog();
                if (null != response && null != response.body && null != response.body.stockSoldList && response.body.stockSoldList.size() > 0) {
                    updateSizeView(response.body.stockSoldList);
                }
            }
        }, new ErrorListener<Exception>() {
            @Override
            public void onErrorResponse(Exception error) {
                dismissProgressDialog();
            }
        });
        stockRequest.setArgs(ids, mProvinceId + "," + mCityId + "," + mCountryId);
        RequestManager.getInstance().addRequest(stockRequest, REQUEST_STOCK);
    }

    /********
     * InitRootView对象的初始化
     ************************/
    private void InitRootView(View view) {
        //DrawerLayout RootView内的滑动侧边栏
        mDrawerLayout = (DrawerLayout) view.findViewById(R.id.product_menu);
        // Locked closed so the drawer cannot be swiped open; it is opened only from the address
        // row, and MyDrawerLayoutListener unlocks it while it is open.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mDrawerLayout.setDrawerListener(new MyDrawerLayoutListener());
        // Adds the region menu fragment to the activity's fragment manager; it must exist before
        // the address row is tapped, because onClick calls setData on it.
        InitFragment();
        //可上下拉的scrollView RootView
        mPullSwitch = (PullToSwitchLayout) view.findViewById(R.id.product_pull);
        //可以监听scrollView滚动状态的ScrollView
        mScrollViwe = (ObservableScrollView) view.findViewById(R.id.product_scroll);
        mPullIndicator = (TextView) view.findViewById(R.id.product_pullIndicator);
        // Only onFling reacts, updating the indicator after the layout switches between the detail
        // scroll and the graphic detail.
        mPullSwitch.setOnPullListener(new PullToSwitchLayout.OnPullListener() {
            @Override
            public void onPull(PullToSwitchLayout view) {
            }

            @Override
            public void onFling(PullToSwitchLayout view) {
                if (view.getCurrentPosition() == 0) {
                }
                // At position 0 the indicator shows an up arrow with the "pull up to see detail"
                // text; at any other position it shows a down arrow with the close text.
                mPullIndicator.setCompoundDrawablesWithIntrinsicBounds(view.getCurrentPosition() == 0 ? R.drawable.ic_arrow_up : R.drawable.ic_arrow_down, 0, 0, 0);
                mPullIndicator.setText(view.getCurrentPosition() == 0 ? R.string.label_pull_up_to_see_detail : R.string.label_pull_down_to_close_detail);
            }
        });
        // The web fragment is looked up by id in the activity's support fragment manager and is
        // not created here.
        mDetailWebView = (FragmentWebView) getActivity().getSupportFragmentManager().findFragmentById(R.id.product_specification);
    }

    private void InitFragment() {
        mFragmentManager = getActivity().getSupportFragmentManager();
        // The class name serves both to instantiate the fragment and as its tag in the
        // transaction.
        String className = FragmentProductMenu.class.getName();
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        mFragmentProductMenu = (FragmentProductMenu) Fragment.instantiate(getActivity(), className);
        fragmentTransaction.add(R.id.fragment_product_menu, mFragmentProductMenu, className);
        // commit schedules the add on the activity's fragment manager rather than running it at
        // once.
        fragmentTransaction.commit();
    }

    /*************
     * viewpager的管理
     ****************************/
    private void InitViewPager(View view) {
        mViewPager = (ViewPager) view.findViewById(R.id.product_viewpager);
        // The adapter starts empty and is filled by setViewPager once the detail arrives.
        mAdapter = new ProductViewPager(getActivity());
        mViewPager.setAdapter(mAdapter);
        mRadioGroup = (RadioGroup) view.findViewById(R.id.view_pager_radiogroup);
        // Syncs the pager to the dots only; the dots have no listener that moves the pager.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
                ((RadioButton) mRadioGroup.getChildAt(i)).setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    final void setViewPager(ArrayList<ImageItem> items) {
        // A null or empty image list leaves the previous pages and dots as they were.
        if (null != items && items.size() > 0) {
            //viewpager
            mAdapter.setItems(items);
            // The dots are cleared first so a reload after a chip tap or a region change does not
            // add them twice.
            mRadioGroup.removeAllViews();
            for (int i = 0; i < items.size(); i++) {
                // Only the first image is passed to the activity as the sku image.
                if (0 == i) {
                    if (null != items.get(i) && null != getActivity()) {
                        ((ActivityProductDetail) getActivity()).setSkuImage(items.get(i).wareImgUrl);
                    }
                    //第一张图片设置为skuImage
                }
                // Inflated against mRadioGroup for its layout params, then added by hand, giving
                // one dot per image.
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_viewpager_circle, mRadioGroup, false);
                mRadioGroup.addView(view);
            }
            ((RadioButton) mRadioGroup.getChildAt(0)).setChecked(true);
        }
    }

    /*********
     * 初始化商品描述数据
     *****/
    private void InitDiscripitonView(View view) {
        //描述部分
        mDisLine1 = (TextView) view.findViewById(R.id.product_dis1);
        mDisLine2 = (TextView) view.findViewById(R.id.product_dis2);
        mSaleType = (TextView) view.findViewById(R.id.product_sale_type);
        mJDPrice = (TextView) view.findViewById(R.id.product_jd_price);
        mPrice = (TextView) view.findViewById(R.id.product_price);
        mDiscount = (TextView) view.findViewById(R.id.product_discount);
        mLeftTime = (TextView) view.findViewById(R.id.product_left_time);
    }

    final void setDiscription(SkuDetailInfo info) {
        // A non-empty redSkuFlag shows the sale-type tag; the same test is passed to cutString to
        // narrow the name lines.
        if (!TextUtils.isEmpty(info.redSkuFlag)) {
            mSaleType.setVisibility(View.VISIBLE);
            mSaleType.setText(info.redSkuFlag);
        } else {
            mSaleType.setVisibility(View.GONE);
        }
        // Both prices go through PriceUtils, and the resulting text is checked for the
        // price_unknow string to decide what to show.
        String jdPrice = PriceUtils.formatPrice(getActivity(), info.jdPrice);
        mJDPrice.setText(jdPrice);
        String mstPrice = PriceUtils.formatPrice(getActivity(), info.marketPrice);
        // The strike-through flag is OR-ed into the existing paint flags, so the market price is
        // drawn crossed out.
        mPrice.setPaintFlags(mPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        if (mstPrice.contains(getString(R.string.price_unknow))) {
            mPrice.setVisibility(View.GONE);
        } else {
            mPrice.setVisibility(View.VISIBLE);
            mPrice.setText(mstPrice);
        }
        // The discount badge needs both prices known and a non-empty discount; if either price is
        // unknown it is hidden whatever discount holds.
        if (jdPrice.contains(getString(R.string.price_unknow)) || mstPrice.contains(getString(R.string.price_unknow))) {
            mDiscount.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(info.discount)) {
                mDiscount.setVisibility(View.GONE);
            } else {
                mDiscount.setVisibility(View.VISIBLE);
                // The discount text is substituted into the item_act_product_discount format
                // string.
                mDiscount.setText(String.format(getResources().getString(R.string.item_act_product_discount), info.discount));
            }
        }


        // The remaining-time text is shown as received in active.remainMs, and the view is hidden
        // when there is no active block or the text is empty.
        if (null != info.active && !TextUtils.isEmpty(info.active.remainMs)) {
            mLeftTime.setVisibility(View.VISIBLE);
            mLeftTime.setText(info.active.remainMs);
        } else {
            mLeftTime.setVisibility(View.GONE);
        }
        //为商品名称设置数据
        ((ActivityProductDetail) getActivity()).setSkuName(info.wareName);
        // The name is split across the two description lines, with the red-flag state changing the
        // widths used.
        cutString(info.wareName, !TextUtils.isEmpty(info.redSkuFlag));
    }

    /*********
     * 商品描述部分的两行文字切割
     *****/
    private void cutString(String str, boolean isShowRed) {
        // Converts 15dp to pixels as the horizontal margin; at a density of 2.0 this gives 30.0,
        // truncated to 30 below.
        float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
                getActivity().getResources().getDisplayMetrics());
        try {
            int sp = (int) size;
            // Lays out the whole name at screen width minus the margin, using mDisLine1's paint,
            // to find where the first line breaks.
            Layout layout = new StaticLayout(str, 0, str.length(), mDisLine1.getPaint(), getActivity()
                    .getWindowManager().getDefaultDisplay().getWidth() - sp, Layout.Alignment.ALIGN_NORMAL, 1.0F,
                    0.0F, false);
            // 两行   
            if (layout.getLineCount() >= 2) {
                // 第一行文字   
                String substr1 = str.substring(0, layout.getLineStart(1) - 1);
                mDisLine1.setText(substr1);
                // 第二行文字   
                String substr2 = str.substring(substr1.length(), str.length());
                if (isShowRed) {
                    // The second line is measured narrower, by the screen width less the margin,
                    // the sale-tag width and the width of the ellipsis text, so the tag and an
                    // appended ellipsis fit beside it.
                    StaticLayout layout1 = new StaticLayout(substr2, 0, substr2.length(), mDisLine2.getPaint(), TelephoneUtils
                            .getScreenWidth(getActivity()) - sp - mSaleType.getWidth() - (int) mDisLine2.getPaint().measureText(getString(R.string.product_detail_ellipsis)), Layout.Alignment.ALIGN_NORMAL, 1.0F,
                            0.0F, false);
                    // If the remainder still wraps, it is cut at its own first break, using the
                    // same one-character-back rule, and the ellipsis string is appended.
                    if (layout1.getLineCount() >= 2) {
                        substr2 = substr2.substring(0, layout1.getLineStart(1) - 1) + getString(R.string.product_detail_ellipsis);
                    }
                    // 第二行文字   
                    mDisLine2.setText(substr2);
                } else {
                    // Without the tag, only the margin and the ellipsis width are taken off the
                    // screen width.
                    StaticLayout layout1 = new StaticLayout(substr2, 0, substr2.length(), mDisLine2.getPaint(), getActivity().getWindowManager().getDefaultDisplay().getWidth() - sp - (int) mDisLine2.getPaint().measureText(getString(R.string.product_detail_ellipsis)), Layout.Alignment.ALIGN_NORMAL, 1.0F,
                            0.0F, false);
                    if (layout1.getLineCount() >= 2) {
                        substr2 = substr2.substring(0, layout1.getLineStart(1) - 1) + getString(R.string.product_detail_ellipsis);
                    }
                    //第二行文字
                    mDisLine2.setText(substr2);
                }
            } else if (1 == layout.getLineCount()) {
                if (isShowRed) {
                    Layout layout1 = new StaticLayout(str, 0, str.length(), mDisLine1.getPaint(), getActivity()
                            .getWindowManager().getDefaultDisplay().getWidth() - sp - mSaleType.getWidth(), Layout.Alignment.ALIGN_NORMAL, 1.0F,
                            0.0F, false);
                    // When the narrower layout wraps, the text is split the same way as above, but
                    // the second line gets no ellipsis check.
                    if (layout1.getLineCount() >= 2) {
                        // 第一行文字
                        String substr1 = str.substring(0, layout1.getLineStart(1) - 1);
                        mDisLine1.setText(substr1);
                        String substr2 = str.substring(substr1.length(), str.length());
                        mDisLine2.setText(substr2);
                    } else {
                        // The name fits beside the tag, so the whole name goes on the first line.
                        mDisLine1.setText(str);
                    }
                } else {
                    mDisLine1.setText(str);
                }
            }
        } catch (Exception ex) {
        }
    }

    /*******
     * 买手部分
     ************/
    private void InitBuyerView(View view) {
        //买手部分
        mMaishouView = view.findViewById(R.id.product_maishou_line);
        mHead = (CircleImageView) view.findViewById(R.id.product_buyer_head);
        mName = (TextView) view.findViewById(R.id.product_buyer_name);
        mContent = (TextView) view.findViewById(R.id.product_buyer_content);
    }

    final void setBuyerData(SkuDetailInfo info) {
        // The buyer block is shown only when darenInfo exists and its views text is non-empty;
        // otherwise the whole block is hidden.
        if (null != info.darenInfo && !TextUtils.isEmpty(info.darenInfo.views)) {
            mMaishouView.setVisibility(View.VISIBLE);
            // ic_user_default is the placeholder while the avatar loads or if it fails.
            ImageLoaderUtils.displayImage(getActivity(), info.darenInfo.darenImg, mHead, R.drawable.ic_user_default);
            mName.setText(info.darenInfo.darenName);
            mContent.setText(info.darenInfo.views);
        } else {
            mMaishouView.setVisibility(View.GONE);
        }
    }

    /*******
     * 优惠和搭配数据初始化
     ******/
    private void InitDiscountViwe(View view) {
        //活动优点部分
        mDiscountLine = view.findViewById(R.id.product_discount_line);
        mItemDiscount = view.findViewById(R.id.item_product_discount_line);
        mItemType = (TextView) view.findViewById(R.id.product_discount_type);
        mItemContent = (TextView) view.findViewById(R.id.product_discount_content);
        mDiscountList = (LinearLayout) view.findViewById(R.id.product_discount_list);
        mDiscountArrow = (ImageView) view.findViewById(R.id.product_discount_arrow_down);
        // Arrow taps are handled in onClick, which toggles between the single summary row and the
        // full list.
        mDiscountArrow.setOnClickListener(this);
        // Starts collapsed, with only the single summary row showing.
        mDiscountList.setVisibility(View.GONE);
    }

    /********
     * 优惠不止一个时，显示下拉箭头，点击箭头时显示下拉列表，同时单条项目转为不可见
     ***********/
    final void setDiscountData(SkuDetailInfo info) {
        // With no promotion map, or an empty one, the whole promotion section is hidden.
        if (null != info.promotion && info.promotion.size() > 0) {
            // Cleared on every load, and mItemType is emptied so the loop below can tell which key
            // comes first by its empty text.
            mDiscountList.removeAllViews();
            mItemType.setText("");
            // The expand arrow appears only when there is more than one promotion key.
            if (info.promotion.size() > 1) {
                mDiscountArrow.setVisibility(View.VISIBLE);
            } else {
                mDiscountArrow.setVisibility(View.GONE);
            }
            // Every key adds a row to the full list, and the first key in map iteration order also
            // fills the summary row, because mItemType is empty only until then.
            for (String key : info.promotion.keySet()) {
                String content = null;
                ArrayList<String> contentList = info.promotion.get(key);
                for (String str : contentList) {
                    // The first string stands alone, and each later one is appended after a
                    // space; for ["A","B","C"] this gives "A B C".
                    content = TextUtils.isEmpty(content) ? str : content + " " + str;
                }
                addDiscountInfo(key, content);
                if (TextUtils.isEmpty(mItemType.getText())) {
                    mItemType.setText(key);
                    mItemContent.setText(content);
                }
            }
            mDiscountLine.setVisibility(View.VISIBLE);
        } else {
            mDiscountLine.setVisibility(View.GONE);
        }
    }

    private void addDiscountInfo(String type, String content) {
        // One row is inflated per promotion key, with its type and joined content, and appended to
        // mDiscountList.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_product_discount, mDiscountList, false);
        TextView typeTxt = (TextView) view.findViewById(R.id.product_discount_type);
        TextView contentTxt = (TextView) view.findViewById(R.id.product_discount_content);
        contentTxt.setText(content);
        typeTxt.setText(type);
        mDiscountList.addView(view);
    }

    /*****************
     * 初始化颜色和尺寸控件
     **********************/
    private void InitColorAndSize(View view) {
        //颜色和尺寸
        mColorAndSize = view.findViewById(R.id.product_color_and_size);
        mColorLine = view.findViewById(R.id.product_color_line);
        mSizeLine = view.findViewById(R.id.product_size_line);
        mColorFlow = (FlowLayout) view.findViewById(R.id.product_color);
        mSizeFlow = (FlowLayout) view.findViewById(R.id.product_size);
    }

    /************
     * 有则显示，没有不显示
     * proColors（颜色） 不为空时，显示颜色部分
     * proSizes（尺寸） 不为空时，显示尺寸部分
     *****************************/
    final void setColorAndSizeData(SkuDetailInfo info) {
        // Counts the missing attribute groups; with colours present and sizes empty the count is
        // 1, so the block stays visible with only the size line hidden, while 2 hides the whole
        // block.
        int count = 0;
        //先清空所有数据
        if (null != info.proColors && info.proColors.size() > 0) {
            // Chips are removed only when the group is refilled; when the group is absent, its
            // line is hidden instead.
            mColorFlow.removeAllViews();
            mColorLine.setVisibility(View.VISIBLE);
            for (ColorItem colorItem : info.proColors) {
                // Each chip carries its wareId as its tag, which updateColorView and
                // refreshColorOrSize match against.
                mColorFlow.addView(addColorView(colorItem.name, colorItem.wareId));
            }
        } else {
            mColorLine.setVisibility(View.GONE);
            count += 1;
        }
        if (null != info.proSizes && info.proSizes.size() > 0) {
            mSizeFlow.removeAllViews();
            mSizeLine.setVisibility(View.VISIBLE);
            for (SizeItem sizeItem : info.proSizes) {
                mSizeFlow.addView(addSizeView(sizeItem.name, sizeItem.wareId));
            }
        } else {
            count += 1;
            mSizeLine.setVisibility(View.GONE);
        }
        if (2 == count) {
            mColorAndSize.setVisibility(View.GONE);
        } else {
            mColorAndSize.setVisibility(View.VISIBLE);
        }
    }

    /**
     * updateColorView and refreshColorOrSize read tags and cast the flow's direct children, so
     * this layout's root is expected to be the tagged CheckedTextView with id sku.
     */
    private View addColorView(String txt, String skuIds) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_product_attribute, mColorFlow, false);
        CheckedTextView textview = (CheckedTextView) view.findViewById(R.id.sku);
        textview.setText(txt);
        textview.setTag(skuIds);
        // The chip for the sku now shown is marked selected and pressed.
        if (skuIds.equals(mSkuId)) {
            textview.setPressed(true);
            textview.setSelected(true);
        }
        // Colour and size chips share the id sku, so onClick handles both in one case.
        textview.setOnClickListener(this);
        return view;
    }

    /**
     * Builds size chips in the same way as colour chips, tagged with the size's wareId, inflated
     * against mSizeFlow.
     */
    private View addSizeView(String txt, String skuIds) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_product_attribute, mSizeFlow, false);
        CheckedTextView textview = (CheckedTextView) view.findViewById(R.id.sku);
        textview.setText(txt);
        textview.setTag(skuIds);
        if (skuIds.equals(mSkuId)) {
            textview.setPressed(true);
            textview.setSelected(true);
        }
        textview.setOnClickListener(this);
        return view;
    }

    /**
     * For each stock item with num equal to 0, finds the colour chip whose tag equals its skuId,
     * marks it checked, clears selected and pressed, and disables it; break stops at the first
     * match, and items with any other num leave the chips untouched.
     */
    final void updateColorView(ArrayList<StockSoldItem> stockSoldItems) {
        for (StockSoldItem stock : stockSoldItems) {
            for (int i = 0; i < mColorFlow.getChildCount(); i++) {
                View view = mColorFlow.getChildAt(i);
                String skuId = (String) view.getTag();
                if (0 == stock.num && stock.skuId.equals(skuId)) {
                    CheckedTextView textview = (CheckedTextView) view;
                    textview.setChecked(true);
                    view.setSelected(false);
                    view.setPressed(false);
                    view.setEnabled(false);
                    break;
                }
            }
        }
    }

    /**
     * Applies the same sold-out marking to the size chips as updateColorView does to the colour
     * chips.
     */
    final void updateSizeView(ArrayList<StockSoldItem> stockSoldItems) {
        for (StockSoldItem stock : stockSoldItems) {
            for (int i = 0; i < mSizeFlow.getChildCount(); i++) {
                View view = mSizeFlow.getChildAt(i);
                String skuId = (String) view.getTag();
                if (0 == stock.num && stock.skuId.equals(skuId)) {
                    CheckedTextView textview = (CheckedTextView) view;
                    textview.setChecked(true);
                    view.setSelected(false);
                    view.setPressed(false);
                    view.setEnabled(false);
                    break;
                }
            }
        }
    }

    /*******
     * 刷新颜色或者尺码
     ********************/
    private void refreshColorOrSize(View view) {
        // mSkuId is replaced before onClick reloads the page, so the next detail request loads the
        // tapped sku.
        mSkuId = (String) view.getTag();
        // Only the tapped chip's own flow is restyled; the other group is rebuilt from scratch by
        // the reload that follows.
        ViewGroup parentView = (ViewGroup) view.getParent();
        for (int i = 0; i < parentView.getChildCount(); i++) {
            View childView = parentView.getChildAt(i);
            String skuId = (String) childView.getTag();
            if (mSkuId.equals(skuId)) {
                childView.setSelected(true);
                childView.setPressed(true);
            } else {
                childView.setSelected(false);
                childView.setPressed(false);
            }
        }
    }

    /*********
     * 发货部分
     ***********/
    private void InitAddressView(View view) {
        //配送部分
        mSendToView = view.findViewById(R.id.product_sendto_line);
        mAddress = (TextView) view.findViewById(R.id.product_address);
        mSendToTime = (TextView) view.findViewById(R.id.product_sendto_time);
        // Tapping the address row opens the region drawer through onClick.
        mSendToView.setOnClickListener(this);
    }

    final void setAddressData(SkuDetailInfo info) {
        // Each level updates its name and id only when present, so a missing level keeps the
        // previous id.
        String province = null;
        if (null != info.province) {
            province = info.province.name;
            mProvinceId = info.province.id;
        }
        String city = null;
        if (null != info.city) {
            city = info.city.name;
            mCityId = info.city.id;
        }
        String country = null;
        if (null != info.country) {
            country = info.country.name;
            mCountryId = info.country.id;
        }
        // Builds "province>city>country" and drops trailing parts with empty names, for example
        // "A>B" when the country name is empty; with no province name, the text is left unchanged.
        if (!TextUtils.isEmpty(province)) {
            if (!TextUtils.isEmpty(city)) {
                if (!TextUtils.isEmpty(country)) {
                    mAddress.setText(province + ">" + city + ">" + country);
                } else {
                    mAddress.setText(province + ">" + city);
                }
            } else {
                mAddress.setText(province);
            }
        }
        mSendToTime.setText(info.stockStatus);
      // If the status text contains the fixed marker string, sendNoStock is broadcast with false;
      // otherwise it is broadcast with true.
      if (info.stockStatus.contains("无货")) {
            BCLocaLightweight.sendNoStock(getActivity(), false);
        } else {
          BCLocaLightweight.sendNoStock(getActivity(), true);
        }
        // The ids are persisted so the next detail page starts in this region, since
        // onActivityCreated reads them from preferences.
        SharePreferenceUtil.getInstance().saveProvince(mProvinceId);
        SharePreferenceUtil.getInstance().saveCity(mCityId);
        SharePreferenceUtil.getInstance().saveCountry(mCountryId);
    }

    /********
     * 服务用户
     **********************/
    private void InitServiceView(View view) {
        //服务部分
        mServiceLine = view.findViewById(R.id.product_service_line);
        mServiceContent = (TextView) view.findViewById(R.id.product_service_content);
        mServiceSubLine = (LinearLayout) view.findViewById(R.id.product_service_sub_line);
    }

    final void setServiceData(SkuDetailInfo info) {
        // An empty vendor hides the whole service section, tips included.
        if (TextUtils.isEmpty(info.vendor)) {
            mServiceLine.setVisibility(View.GONE);
        } else {
            mServiceLine.setVisibility(View.VISIBLE);
            mServiceContent.setText(info.vendor);
            if (null != info.tipList && info.tipList.size() > 0) {
                mServiceSubLine.setVisibility(View.VISIBLE);
                // The tip row is cleared before refilling so a reload does not duplicate the tips.
                mServiceSubLine.removeAllViews();
                for (TipItem tip : info.tipList) {
                    addServiceSub(tip.imageUrl, tip.name);
                }
            } else {
                mServiceSubLine.setVisibility(View.GONE);
            }
        }
    }

    private void addServiceSub(String imgUrl, String txt) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_product_service, mServiceSubLine, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.item_service_img);
        TextView txtView = (TextView) view.findViewById(R.id.item_service_txt);
        // default_image is the placeholder for each tip icon.
        ImageLoaderUtils.displayImage(getActivity(), imgUrl, imageView, R.drawable.default_image);
        txtView.setText(txt);
        mServiceSubLine.addView(view);
    }

    /********
     * 重要提示
     **************************/
    private void InitTipView(View view) {
        //提示部分
        mTipLine = view.findViewById(R.id.product_tip_line);
        mTipContent = (TextView) view.findViewById(R.id.product_tip_content);
    }

    final void setTipData(SkuDetailInfo info) {
        // The tip section is shown only for non-empty tip text.
        if (!TextUtils.isEmpty(info.tip)) {
            mTipLine.setVisibility(View.VISIBLE);
            mTipContent.setText(info.tip);
        } else {
            mTipLine.setVisibility(View.GONE);
        }
    }

    /*******
     * 早前评价
     **************************/
    private void InitComment(View view) {
        //评论部分
        mCommentPraise = (TextView) view.findViewById(R.id.product_comment_praise);
        mCommentTotal = (TextView) view.findViewById(R.id.product_comment_total);
        mCommentItem = (LinearLayout) view.findViewById(R.id.product_comment_item);
        mCommentTitleLine = view.findViewById(R.id.product_comment_title_line);
        mCommentLine = view.findViewById(R.id.product_comment);
    }

    final void setCommentData(SkuDetailInfo info) {
        // The comment section is shown whenever commentData is present, even if its list has no
        // items.
        if (null != info.commentData) {
            mCommentLine.setVisibility(View.VISIBLE);
            // The praise degree is shown with a percent sign, so 98 becomes "98%".
            mCommentPraise.setText(info.commentData.praiseDegree + "%");
            mCommentTotal.setText(String.format(getString(R.string.product_comment_totalcount), info.commentData.totalCount));
            // Rows are cleared before refilling so a reload does not duplicate them.
            mCommentItem.removeAllViews();
            for (CommentItem item : info.commentData.commentList) {
                addCommentItem(item);
            }
            // Tapping the comment title asks the activity to switch to page 2, the same as tapping
            // a row or a row's image strip.
            mCommentTitleLine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ActivityProductDetail) getActivity()).changeViewPage(2);
                }
            });
        } else {
            mCommentLine.setVisibility(View.GONE);
        }
    }

    private void addCommentItem(final CommentItem item) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_product_comment, mCommentItem, false);
        RatingBar ratingBar = (RatingBar) view.findViewById(R.id.item_product_comment_rating);
        // The bar's number of stars is set from the comment's starNum.
        ratingBar.setNumStars(item.starNum);
        TextView name = (TextView) view.findViewById(R.id.item_product_comment_nick);
        TextView date = (TextView) view.findViewById(R.id.item_product_comment_date);
        name.setText(item.nickName);
        date.setText(item.publishTime);
        TextView content = (TextView) view.findViewById(R.id.item_product_comment_content);
        content.setText(item.content);
        LinearLayout imgLayout = (LinearLayout) view.findViewById(R.id.item_product_comment_imgs);
        // One image view is added per entry in imgList.
        for (CommentImage img : item.imgList) {
            addCommentImages(imgLayout, img);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ActivityProductDetail) getActivity()).changeViewPage(2);
            }
        });
        // The image strip gets its own listener so taps on it also switch to page 2.
        imgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ActivityProductDetail) getActivity()).changeViewPage(2);
            }
        });
        mCommentItem.addView(view);
    }

    private void addCommentImages(ViewGroup imgLayout, CommentImage img) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_comment_img, imgLayout, false);
        // The inflated root is cast to ImageView, so item_comment_img's root is expected to be an
        // ImageView.
        ImageLoaderUtils.displayImage(getActivity(), img.orgImgUrl, (ImageView) view, R.drawable.default_image);
        imgLayout.addView(view);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.product_discount_arrow_down:
                // When expanded, a tap collapses the list, shows the summary row and sets the down
                // arrow; otherwise it expands the list, hides the summary row and sets the up
                // arrow.
                if (mArrowUp) {
                    mArrowUp = false;
                    mDiscountArrow.setImageResource(R.drawable.ic_arrow_down);
                    mDiscountList.setVisibility(View.GONE);
                    mItemDiscount.setVisibility(View.VISIBLE);
                } else {
                    mArrowUp = true;
                    mDiscountArrow.setImageResource(R.drawable.ic_arrow_up);
                    mDiscountList.setVisibility(View.VISIBLE);
                    mItemDiscount.setVisibility(View.GONE);
                }
                break;
            case R.id.sku:
                // The tapped chip is selected, then the whole page reloads for its sku, which
                // rebuilds the chips and marks sold-out ones again.
                refreshColorOrSize(view);
                getProductDeatial();
                break;
            case R.id.product_sendto_line:
                // The menu receives the current sku and region before the drawer opens.
                mFragmentProductMenu.setData(mSkuId, mProvinceId, mCityId, mCountryId);
                mDrawerLayout.openDrawer(Gravity.RIGHT);
                break;
            case R.id.layout_null_click_view://点击空页面，刷新接口
                // The error view is hidden before retrying, so the page shows again under the new
                // progress dialog.
                mExceptionViewUtil.HideView();
                getProductDeatial();
                break;
            default:
                break;
        }
    }



    @Override
    public void onLocalLightweightNotify(Intent intent) {
        super.onLocalLightweightNotify(intent);
        if ("close_menu".equals(intent.getStringExtra("key"))) {
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
            if (intent.getBooleanExtra("value", false)) {
                // "value2" gives the depth chosen: 1 takes the province, 2 also the city, 3 also
                // the country; deeper levels not chosen keep their previous ids.
                switch (intent.getIntExtra("value2", -1)) {
                    case 1:
                        mProvinceId = mFragmentProductMenu.getProvinceID();
                        break;
                    case 2:
                        mProvinceId = mFragmentProductMenu.getProvinceID();
                        mCityId = mFragmentProductMenu.getCityId();
                        break;
                    case 3:
                        mProvinceId = mFragmentProductMenu.getProvinceID();
                        mCityId = mFragmentProductMenu.getCityId();
                        mCountryId = mFragmentProductMenu.getCountryID();
                        break;
                    default:
                        break;
                }
               // The reload runs for any value2 once "value" is true, including depths that change
               // no id.
               getProductDeatial();
            }
        }
    }

    //商品详情侧边栏listener
    private class MyDrawerLayoutListener implements DrawerLayout.DrawerListener {

        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
        }

        @Override
        public void onDrawerOpened(View drawerView) {
            // Unlocked while open so the drawer can be swiped closed; onDrawerClosed locks it
            // again so it cannot be swiped open.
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

    /**
     * Returns null until a detail load succeeds. The title is the name plus the joined text of the
     * first non-empty promotion list in iteration order, else the name plus the discount, else the
     * name alone; for the name "Shirt" and a promotion list ["A","B"] the title is "ShirtA B".
     */
    public ShareInfo getShareInfo() {
        ShareInfo shareInfo = null;
        if (null != mWareData) {
            shareInfo = new ShareInfo();
            String content = null;
            if (null != mWareData.promotion) {
                for (String key : mWareData.promotion.keySet()) {
                    ArrayList<String> contentList = mWareData.promotion.get(key);
                    // Null or empty lists are skipped, and break stops after the first usable key.
                    if (null == contentList || contentList.isEmpty()) {
                        continue;
                    }
                    for (String str : contentList) {
                        content = TextUtils.isEmpty(content) ? str : content + " " + str;
                    }
                    break;
                }
                if (TextUtils.isEmpty(content)) {
                    if (!TextUtils.isEmpty(mWareData.discount)) {
                        shareInfo.mShareTitle = mWareData.wareName + mWareData.discount;
                    } else {
                        shareInfo.mShareTitle = mWareData.wareName;
                    }
                } else {
                    shareInfo.mShareTitle = mWareData.wareName + content;
                }
            } else {
                if (!TextUtils.isEmpty(mWareData.discount)) {
                    shareInfo.mShareTitle = mWareData.wareName + mWareData.discount;
                } else {
                    shareInfo.mShareTitle = mWareData.wareName;
                }
            }
            // The first image is the share logo; with no images the logo is left unset.
            if (null != mWareData.images && !mWareData.images.isEmpty()) {
                shareInfo.mShareLogo = mWareData.images.get(0).wareImgUrl;
            }
            shareInfo.mShareDes = getResources().getString(R.string.share_product);
            // The share link is built from mSkuId, the sku selected now.
            shareInfo.mShareUrl = String.format("http://item.m.shop.example/product/%s.html", mSkuId);
        }
        return shareInfo;
    }
    //加入购物车动画所需参数
    AddCartAnimation mAnimation;
    int[] mStart;

    /**
     * Server path: stores the animation inputs, then sends the add request.
     */
    public void AddtoCar( AddCartAnimation animation, int[] start) {
        mAnimation = animation;
        mStart = start;
        Add2CartReuqest();
    }
    /******************************
     * 向数据库中添加数据
     */
    public void addToTbCart(AddCartAnimation animation, int[] start) {
        // Local path: shows the dialog, then queues the save on the executor.
        mAnimation = animation;
        mStart = start;
        showProgressDialog(true);
        //向数据库中添加数据
        saveProductToDB();
    }

    public void saveProductToDB() {
        // Runs on the single executor thread, so saves are serialised with each other.
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                // The current pager drawable is used for the animation, with default_image when it
                // is null.
                Drawable tmpDrawable = mAdapter.getDrawable();
                // If an animation is already running, nothing is saved and only the dialog is
                // closed.
                if (!mAnimation.isDoingAnimation()) {
                    if (null == tmpDrawable) {
                        tmpDrawable = getResources().getDrawable(R.drawable.default_image);
                    }
                    final Drawable drawable = tmpDrawable;
                    // A row is saved only once a detail has loaded.
                    if (null != mWareData) {
                        TbProduct product = new TbProduct();
                        product.fillProductBySku(mWareData,mActId);
                        DbHelper.saveProduct(product);
                    }
                    // The session cart count becomes the stored row count; if the count is 0, the
                    // session count is raised by one instead.
                    int count = DbHelper.getAllProductCount();
                    if (count > 0) {
                        AppSession.getInstance().cartCount = count;
                    } else {
                        AppSession.getInstance().cartCount += 1;
                    }
                    dismissProgressDialog();
                    // Without an activity, the fragment is detached, so the animation and
                    // broadcast are skipped.
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    // The animation and cart-count broadcast are posted to the UI thread because
                    // they touch views.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mAnimation.doAnim(drawable, mStart, true);
                            BCLocaLightweight.sendCartCountChange(getActivity());
                        }
                    });

                } else {
                    dismissProgressDialog();
                }
            }
        });

    }

    private final String REQUEST_ADD_2_CART = "addtoCart";

    private void Add2CartReuqest() {


        CartAddSuitRequest request = new CartAddSuitRequest(getActivity(), new ResponseListener<CartEntity>() {
            @Override
            public void onResponse(CartEntity response) {
                dismissProgressDialog();
                // Success needs a non-null response, code 0 and a cartInfo; the session cart count
                // then takes the server's num.
                if (null != response && 0 == response.code && null != response.cartInfo) {
                    AppSession.getInstance().cartCount = response.cartInfo.num;
                    /** 添加商品到购物车上报**/
                    JDReportUtil.getInstance().sendProductAddToCart(mSkuId);
                    if (null != mAdapter) {
                        Drawable tmpDrawable = mAdapter.getDrawable();
                        // If an animation is already running, both the animation and the
                        // cart-count broadcast are skipped, although the count and report are
                        // already updated.
                        if (!mAnimation.isDoingAnimation()) {
                            if (null == tmpDrawable) {
                                tmpDrawable = getResources().getDrawable(R.drawable.default_image);
                            }
                            mAnimation.doAnim(tmpDrawable, mStart, true);
                            BCLocaLightweight.sendCartCountChange(getActivity());

                        }
                    }
                }
            }
        }, new ErrorListener<Exception>() {
            @Override
            public void onErrorResponse(Exception error) {
                dismissProgressDialog();
            }
        });
        showProgressDialog(true);
        // Adds the current sku with a quantity of "1".
        request.setArgs(CartUtils.paramSku(mSkuId, "1"));
        RequestManager.getInstance().addRequest(request, REQUEST_ADD_2_CART);
    }

    @Override
    public void onProgressDialogCancel() {
        super.onProgressDialogCancel();
        // Cancelling the dialog cancels all three tags, including both stock requests, which share
        // one tag.
        RequestManager.getInstance().cancelRequest(REQUEST_ADD_2_CART);
        RequestManager.getInstance().cancelRequest(REQUEST_PRODUCT);
        RequestManager.getInstance().cancelRequest(REQUEST_STOCK);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RequestManager.getInstance().cancelRequest(REQUEST_ADD_2_CART);
        RequestManager.getInstance().cancelRequest(REQUEST_PRODUCT);
        RequestManager.getInstance().cancelRequest(REQUEST_STOCK);
        // shutdown lets any queued cart saves finish but refuses new ones.
        mExecutorService.shutdown();
    }

}
