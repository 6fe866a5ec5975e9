/*
 * Shows one product in three tabs (the product itself, a detail web page and a comment web page)
 * that share one container, and handles favouriting, adding to cart, sharing and the cart badge.
 * onCreate reads the intent extras, sets up the navigation bar and views, then InitData builds the
 * three fragments and adds the tabs. Adding the first tab to the empty TabLayout selects it, which
 * runs onTabSelected, then changeViewPage and ChangeFragment to show the product fragment. The
 * selected state of mFavImg is the favourite state: each network reply sets it, and onClick reads
 * it to choose between favouriting and unfavouriting. Local broadcasts keep the cart badge, stock
 * state and favourite state current.
 */
package com.jd.redapp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.redapp.AppSession;
import com.jd.redapp.R;
import com.jd.redapp.net.ErrorListener;
import com.jd.redapp.net.RequestManager;
import com.jd.redapp.net.ResponseListener;
import com.jd.redapp.base.BCLocaLightweight;
import com.jd.redapp.base.BaseActivity;
import com.jd.redapp.entity.EntityBase;
import com.jd.redapp.entity.SkuListEntity;
import com.jd.redapp.net.request.CancelFavSkuRequest;
import com.jd.redapp.net.request.FavSkuRequest;
import com.jd.redapp.net.request.HasSkuFavRequest;
import com.jd.redapp.ui.fragment.FragmentProductDetail;
import com.jd.redapp.ui.fragment.FragmentWebView;
import com.jd.redapp.ui.widget.AddCartAnimation;
import com.jd.redapp.util.JDReportUtil;
import com.jd.redapp.util.LogUtils;
import com.jd.redapp.util.UIHelper;
import com.jd.redapp.wxapi.ShareInfo;

import me.tangke.navigationbar.NavigationBar;

public class ActivityProductDetail extends BaseActivity implements View.OnClickListener, TabLayout.OnTabSelectedListener {
	/**
	 * These keys name the extras read from the launching intent, and the same keys are reused in
	 * the fragments' argument bundles.
	 */
	public static final String PRODUCT_SKUID = "skuId";
	public static final String PRODUCT_FROM_ACTCART = "actCart";
	public static final String PRODUCT_ACTID = "actId";
	public static final String PRODUCT_NAME = "name";
	public static final String PRODUCT_IMG = "imgUrl";

	private TabLayout mTabLayout;
	private FragmentManager mFragmentManager;
	private Fragment mCurrentFragment;
	private FragmentProductDetail mFragmentProduct;

	private View mCartView;
	TextView mFavTxt;
	ImageView mFavImg;
	Animation mFavAnimation;
	/**
	 * Fragment tags let ChangeFragment find an existing instance in the FragmentManager, including
	 * one restored after the activity is recreated.
	 */
	private static final String TAG_PRODUCT = "procudt";
	private static final String TAG_PRODUCT_DETAIL = "procudt_detail";
	private static final String TAG_PRODUCT_COMMENT = "procudt_comment";

	/**
	 * Request tags are passed to RequestManager so that each kind of favourite request can be
	 * cancelled by name.
	 */
	private final String REQUEST_CHECK_SKU_FAV = "product_detail_sku_fav_check";
	private final String REQUEST_SKU_FAV = "product_detail_sku_fav";
	private final String REQUEST_SKU_UNFAV = "product_detail_sku_unfav";

	private FragmentWebView mFragmentDetail, mFragmentComment;
	String mSkuId;
	/**
	 * -1 means no activity id was given, and setActId only replaces the value while it is still
	 * -1.
	 */
	private long mActId = -1L;
	private AddCartAnimation mAnimation;
	private TextView mAddToCar;
	/**
	 * This holds the window position of the add-to-cart button's horizontal centre and top edge,
	 * computed once together with mAnimation.
	 */
	private int[] mStart;

	private String mImageUrl; // 用于收藏
	private String mProductName;
	/**
	 * When this is true, the cart button closes this screen instead of opening the shopping cart.
	 */
	private boolean mIsFromActyCart; // 是否来源于活动购物车

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_detail);
		mSkuId = getIntent().getStringExtra(PRODUCT_SKUID);
		mActId = getIntent().getLongExtra(PRODUCT_ACTID, -1);
		mProductName = getIntent().getStringExtra(PRODUCT_NAME);
		mImageUrl = getIntent().getStringExtra(PRODUCT_IMG);
		mIsFromActyCart = getIntent().getBooleanExtra(PRODUCT_FROM_ACTCART, false);
		mFragmentManager = getSupportFragmentManager();
		InitNavegationBar();
		InitView();
		InitData();
	}

	/**
	 * The fragment already registered under the tag wins over the passed instance, so state kept
	 * by a detached fragment is reused; the method does nothing when the target is already
	 * current.
	 */
	private void ChangeFragment(Fragment fragment, String tag) {
		Fragment targetFragment = mFragmentManager.findFragmentByTag(tag);
		if (mCurrentFragment == null || mCurrentFragment != targetFragment) {
			FragmentTransaction transaction = mFragmentManager.beginTransaction();
			if (null != mCurrentFragment)
				transaction.detach(mCurrentFragment);
			else
				for (String t : new String[] {TAG_PRODUCT, TAG_PRODUCT_DETAIL, TAG_PRODUCT_COMMENT}) {
					Fragment restored = mFragmentManager.findFragmentByTag(t);
					if (null != restored && restored != targetFragment)
						transaction.detach(restored);
				}

			// Detach keeps the fragment in the manager, so a later switch reattaches it and
			// rebuilds its view instead of adding a second copy.
			if (null == targetFragment) {
				transaction.add(R.id.product_fragment, fragment, tag);
			} else {
				transaction.attach(targetFragment);
			}
			// Allowing state loss lets a tab switch go through even after the activity state is
			// saved; that switch may then be missing on restore.
			transaction.commitAllowingStateLoss();
			// This records the instance actually shown, which is the manager's copy when one
			// existed.
			mCurrentFragment = null == targetFragment ? fragment : targetFragment;
		}
	}

	private void InitNavegationBar() {
		NavigationBar navigationBar = getNavigationBar();
		navigationBar.setDisplayOptions(2);
		navigationBar.setTitle(getIntent().getStringExtra(PRODUCT_NAME));
		navigationBar.setCustomView(R.layout.layout_product_title);
	}

	private void InitView() {
		findViewById(R.id.product_back).setOnClickListener(this);
		findViewById(R.id.product_share).setOnClickListener(this);
		mTabLayout = (TabLayout) findViewById(R.id.product_tabs);
		mTabLayout.setOnTabSelectedListener(this);
		findViewById(R.id.product_fav).setOnClickListener(this);
		mCartView = findViewById(R.id.product_car);
		mAddToCar = (TextView) findViewById(R.id.product_add_car);
		mCartView.setOnClickListener(this);
		mAddToCar.setOnClickListener(this);

		mFavImg = (ImageView) findViewById(R.id.product_fav_img);
		mFavTxt = (TextView) findViewById(R.id.product_fav_txt);
		// The animation is loaded once and replayed after each successful favourite or
		// unfavourite.
		mFavAnimation = AnimationUtils.loadAnimation(this, R.anim.fav_set);
	}

	/**
	 * All three fragments receive the skuId and actId; the two web fragments differ only by "type"
	 * (0 for detail, 1 for comment). Tab positions 0 to 2 match the cases in changeViewPage.
	 */
	private void InitData() {
		mFragmentProduct = new FragmentProductDetail();
		Bundle data = new Bundle();
		data.putString(PRODUCT_SKUID, mSkuId);
		data.putLong(PRODUCT_ACTID, mActId);
		mFragmentProduct.setArguments(data);

		mFragmentDetail = new FragmentWebView();
		data = new Bundle();
		data.putInt("type", 0);
		data.putString(PRODUCT_SKUID, mSkuId);
		data.putLong(PRODUCT_ACTID, mActId);
		mFragmentDetail.setArguments(data);

		mFragmentComment = new FragmentWebView();
		data = new Bundle();
		data.putInt("type", 1);
		data.putString(PRODUCT_SKUID, mSkuId);
		data.putLong(PRODUCT_ACTID, mActId);
		mFragmentComment.setArguments(data);

		mTabLayout.addTab(mTabLayout.newTab().setText(getResources().getString(R.string.product_title_product)).setTag(0));
		mTabLayout.addTab(mTabLayout.newTab().setText(getResources().getString(R.string.product_title_detail)).setTag(1));
		mTabLayout.addTab(mTabLayout.newTab().setText(getResources().getString(R.string.product_title_product_comment)).setTag(2));

		if (AppSession.getInstance().cartCount > 0) {
			setCartCount(true);
		} else {
			setCartCount(false);
		}

		// The favourite state is only queried for a logged-in user; otherwise it keeps the layout
		// default until a login_success broadcast arrives.
		if (AppSession.getInstance().isLogin()) {
			checkSkusFav();
		}
	}

	public void setSkuImage(String imageUrl) {
		mImageUrl = imageUrl;
	}

	public void setSkuName(String skuName) {
		mProductName = skuName;
	}

	/**
	 * An id from the intent takes priority, and once any id other than -1 is stored, later calls
	 * change nothing.
	 */
	public void setActId(long actId) {
		if (-1 == mActId)
			mActId = actId;
	}

	@Override
	public void onNetworkChanged() {

	}

	/**
	 * The animation and both end points are built lazily on the first click, when the views have
	 * been laid out. For example, a button at x=100 with width 200 gives mStart[0] = 100 + 200/2 =
	 * 200.
	 */
	private void AddToCart(final FragmentProductDetail fragmentDetail) {
		if (null == mAnimation) {
			mStart = new int[2];
			mAddToCar.getLocationInWindow(mStart);
			mStart[0] = mStart[0] + mAddToCar.getWidth() / 2;
			mAnimation = new AddCartAnimation(this);
			mAnimation.setClickView(mAddToCar);
			int[] end = new int[2];
			mCartView.getLocationInWindow(end);
			end[0] = end[0] + mCartView.getWidth() / 2;
			mAnimation.setEndLocation(end);
		}

		// The product fragment performs the add and runs the animation from mStart.
		fragmentDetail.AddtoCar(mAnimation, mStart);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.product_back:
				finish();
				break;
			case R.id.product_share:

				// The product fragment supplies the share data; a null result means nothing is
				// shared.
				ShareInfo info = mFragmentProduct.getShareInfo();

				// 需要传入Context
				if (null != info) {
					UIHelper.showShare(this, info);
				}
				break;
			case R.id.product_fav:
				if (AppSession.getInstance().isLogin()) {
					// 取消收藏
					if (mFavImg.isSelected()) {
						ProductUnFav();
					} else {
						// 增加收藏
						ProductFav();
					}
				} else {
					UIHelper.showLogin(this);
				}
				break;
			case R.id.product_car:
				// 如果来源于活动购物车，直接关闭页面，不做跳转
				if (mIsFromActyCart) {
					this.finish();
				} else {
					JDReportUtil.getInstance().sendClickData(16, -1);
					UIHelper.showShoppingCart(this);
				}
				break;
			// A logged-in user goes through AddtoCar; otherwise saveProduct calls addToTbCart.
			case R.id.product_add_car:
				if (AppSession.getInstance().isLogin()) {
					AddToCart(mFragmentProduct);
				} else {
					saveProduct(mFragmentProduct);
				}
				break;
		}
	}

	/**
	 * Setup is the same as in AddToCart. Unlike AddToCart, a click is ignored while the animation
	 * is still running.
	 */
	private void saveProduct(FragmentProductDetail fragmentDetail) {
		if (null == mAnimation) {
			mStart = new int[2];
			mAddToCar.getLocationInWindow(mStart);
			mStart[0] = mStart[0] + mAddToCar.getWidth() / 2;
			mAnimation = new AddCartAnimation(this);
			mAnimation.setClickView(mAddToCar);
			int[] end = new int[2];
			mCartView.getLocationInWindow(end);
			end[0] = end[0] + mCartView.getWidth() / 2;
			mAnimation.setEndLocation(end);
		}

		if (!mAnimation.isDoingAnimation())
			fragmentDetail.addToTbCart(mAnimation, mStart);
	}

	/**
	 * The badge text is set even when the badge is hidden. Counts up to 99 show as digits, so 99
	 * shows "99", while 100 or more shows "···".
	 */
	public void setCartCount(boolean visible) {
		TextView v = (TextView) mCartView.findViewById(R.id.count);
		if (v != null) {
			v.setVisibility(visible ? View.VISIBLE : View.GONE);
			v.setText(AppSession.getInstance().cartCount <= 99 ? String.valueOf(AppSession.getInstance().cartCount) : "···");
		}
	}

	@Override
	public void onLocalLightweightNotify(Intent intent) {
		super.onLocalLightweightNotify(intent);
		// The "key" extra selects which of the three events this broadcast carries; any other key
		// is ignored here.
		String key = intent.getStringExtra("key");
		if ("cart_count_change".equals(key)) {
			// 更新购物车
			if (AppSession.getInstance().cartCount > 0) {
				setCartCount(true);
			} else {
				setCartCount(false);
			}
		} else if ("no_stock".equals(key)) {
			// 根据库存启用或禁用加入购物车
			boolean hasStock = intent.getBooleanExtra("value", false);
			if (hasStock) {
				mAddToCar.setBackgroundColor(getResources().getColor(R.color.product_cart_bg));
				mAddToCar.setEnabled(true);
			} else {
				mAddToCar.setBackgroundColor(getResources().getColor(R.color.gray));
				mAddToCar.setEnabled(false);
			}
		} else if ("login_success".equals(key)) {
			// 登录成功
			checkSkusFav();
		}
	}

	/**
	 * The icon is not changed before the reply arrives. Only code 1 marks the product as a
	 * favourite, plays the animation, reports the event and broadcasts it; any other code, a null
	 * reply or an error resets the icon to unselected.
	 */
	private void ProductFav() {
		final FavSkuRequest request = new FavSkuRequest(this, new ResponseListener<EntityBase>() {
			@Override
			public void onResponse(EntityBase response) {
				if (response != null && 1 == response.code) {
					mFavImg.setSelected(true);
					mFavTxt.setText(getString(R.string.product_fav_sel));
					mFavImg.startAnimation(mFavAnimation);
					JDReportUtil.getInstance().sendProductDetailFav(mSkuId);
					BCLocaLightweight.sendProductFav(ActivityProductDetail.this, true, mSkuId);
				} else {
					mFavImg.setSelected(false);
					mFavTxt.setText(getString(R.string.product_fav));
				}
			}
		}, new ErrorListener<Exception>() {

			@Override
			public void onErrorResponse(Exception error) {
				mFavImg.setSelected(false);
				mFavTxt.setText(getString(R.string.product_fav));
			}

		});

		request.setArgs(mSkuId, mImageUrl, mProductName);
		RequestManager.getInstance().addRequest(request, REQUEST_SKU_FAV);
	}

	/**
	 * This mirrors ProductFav: code 1 clears the favourite and broadcasts the change, while any
	 * other outcome restores the selected state.
	 */
	private void ProductUnFav() {

		final CancelFavSkuRequest request = new CancelFavSkuRequest(this, new ResponseListener<EntityBase>() {
			@Override
			public void onResponse(EntityBase response) {
				if (response != null && 1 == response.code) {
					mFavImg.setSelected(false);
					mFavTxt.setText(getString(R.string.product_fav));
					mFavImg.startAnimation(mFavAnimation);
					BCLocaLightweight.sendProductFav(ActivityProductDetail.this, false, mSkuId);
				} else {
					mFavImg.setSelected(true);
					mFavTxt.setText(getString(R.string.product_fav_sel));
				}
			}
		}, new ErrorListener<Exception>() {

			@Override
			public void onErrorResponse(Exception error) {
				mFavImg.setSelected(true);
				mFavTxt.setText(getString(R.string.product_fav_sel));
			}

		});

		request.setArgs(mSkuId);
		RequestManager.getInstance().addRequest(request, REQUEST_SKU_UNFAV);
	}

	/**
	 * A null or empty skuList counts as not favourited. Otherwise only the first entry is compared
	 * with mSkuId.
	 */
	private void checkSkusFav() {
		final HasSkuFavRequest request = new HasSkuFavRequest(this, new ResponseListener<SkuListEntity>() {
			@Override
			public void onResponse(SkuListEntity response) {
				if (response == null
						|| response.body == null
						|| response.body.skuList == null
						|| response.body.skuList.isEmpty()) {
					mFavTxt.setText(getString(R.string.product_fav));
					mFavImg.setSelected(false);
					return;
				}

				if (mSkuId.equals(response.body.skuList.get(0))) {
					mFavImg.setSelected(true);
					mFavTxt.setText(getString(R.string.product_fav_sel));
				} else {
					mFavImg.setSelected(false);
					mFavTxt.setText(getString(R.string.product_fav));
				}
			}
		}, new ErrorListener<Exception>() {
			@Override
			public void onErrorResponse(Exception error) {
				mFavImg.setSelected(false);
				mFavTxt.setText(getString(R.string.product_fav));
			}

		});

		request.setArgs(String.valueOf(mSkuId));
		RequestManager.getInstance().addRequest(request, REQUEST_CHECK_SKU_FAV);
	}

	/**
	 * Positions 0 to 2 move the tab indicator and swap the fragment; any other value does nothing.
	 */
	public void changeViewPage(int p) {
		switch (p) {
			case 0:
				mTabLayout.setScrollPosition(0, 0, true);
				ChangeFragment(mFragmentProduct, TAG_PRODUCT);
				break;
			case 1:
				mTabLayout.setScrollPosition(1, 0, true);
				ChangeFragment(mFragmentDetail, TAG_PRODUCT_DETAIL);
				break;
			case 2:
				mTabLayout.setScrollPosition(2, 0, true);
				ChangeFragment(mFragmentComment, TAG_PRODUCT_COMMENT);
				break;

		}
	}

	/**
	 * Cancelling the progress dialog also cancels all three favourite requests by their tags.
	 */
	@Override
	public void onProgressDialogCancel() {
		super.onProgressDialogCancel();
		RequestManager.getInstance().cancelRequest(this.REQUEST_CHECK_SKU_FAV);
		RequestManager.getInstance().cancelRequest(this.REQUEST_SKU_FAV);
		RequestManager.getInstance().cancelRequest(this.REQUEST_SKU_UNFAV);
	}

	/**
	 * Pending favourite requests are cancelled here so their callbacks do not update the views of
	 * a destroyed activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		RequestManager.getInstance().cancelRequest(this.REQUEST_CHECK_SKU_FAV);
		RequestManager.getInstance().cancelRequest(this.REQUEST_SKU_FAV);
		RequestManager.getInstance().cancelRequest(this.REQUEST_SKU_UNFAV);
	}

	@Override
	public void onTabSelected(TabLayout.Tab tab) {
		changeViewPage(tab.getPosition());
		LogUtils.e("TK", "----------------------tabName" + tab.getPosition());
	}

	@Override
	public void onTabUnselected(TabLayout.Tab tab) {

	}

	@Override
	public void onTabReselected(TabLayout.Tab tab) {
		// Reselecting runs changeViewPage again; ChangeFragment finds the fragment already current
		// and changes nothing.
		changeViewPage(tab.getPosition());
		LogUtils.e("TK", "-------onTabReselected---------------tabName" + tab.getPosition());
	}
}
