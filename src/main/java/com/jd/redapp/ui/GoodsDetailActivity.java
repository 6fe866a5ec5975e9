/*
 * Shows one product's details. onCreate reads the activity and ware ids from the launching intent
 * and load() sends a detail request; its reply comes back on the handler and fills the text,
 * prices, size and color grids, a WebView description page and an image slider. That reply starts
 * follow-up requests for the stock check, the pushed goods and then their prices, and each answers
 * on the same handler under its own message code. Picking a size, color or pushed item replaces
 * wareId and calls load() again, so the whole cycle restarts. The buttons add the sku to the cart
 * with an animation or open a settle page. The chosen address is saved in shared preferences and
 * reused by later stock checks.
 */
package com.jd.redapp.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ja.analytics.MobJaAgent;
import com.jd.redapp.util.JDWebViewClient;
import com.jd.redapp.R;
import com.jd.redapp.bean.AddrBean;
import com.jd.redapp.bean.Cart;
import com.jd.redapp.bean.GoodsBean;
import com.jd.redapp.bean.GoodsColor;
import com.jd.redapp.bean.GoodsDetailBean;
import com.jd.redapp.bean.GoodsImage;
import com.jd.redapp.bean.GoodsSize;
import com.jd.redapp.bean.LunBoBean;
import com.jd.redapp.bean.PriceBean;
import com.jd.redapp.bean.Stock;
import com.jd.redapp.common.Base2M;
import com.jd.redapp.config.WebConfig;
import com.jd.redapp.net.GoodsDetailRequest;
import com.jd.redapp.net.GoodsPriceRequest;
import com.jd.redapp.net.GoodsPushRequest;
import com.jd.redapp.net.Request;
import com.jd.redapp.net.RequestRunner;
import com.jd.redapp.net.StockCheckRequest;
import com.jd.redapp.ui.adapter.ActionDetailAdapter;
import com.jd.redapp.ui.adapter.ColorAdapter;
import com.jd.redapp.ui.adapter.SizeApdater;
import com.jd.redapp.ui.shopcart.CartActivity;
import com.jd.redapp.ui.widget.AddCartAnimation;
import com.jd.redapp.utils.ImageLoader;
import com.jd.redapp.utils.ManifestUtils;
import com.jd.redapp.util.NetUtils;
import com.jd.redapp.utils.Utils;
import com.jd.redapp.widget.ImageLunBoView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 商品详情
 */
@SuppressLint({ "HandlerLeak", "SetJavaScriptEnabled" })
public class GoodsDetailActivity extends BaseActivity implements
		JDWebViewClient.OnWebViewLoadListener {

	/** 商品详情请求 */
	private GoodsDetailRequest goodsRequest;

	/** 活动ID的键 */
	public static final String ACT_ID = "key_act_id";

	/** 商品信息 */
	private GoodsDetailBean bean;

	/** 轮播图片 */
	private ImageLunBoView slider;

	// Container that most child views are looked up from; setUp and the handler read their widgets
	// through it.
	private View root;

	// Outer scroll view. The WebView's touch listener stops it from intercepting drags while a
	// finger is down, so the page can scroll on its own.
	private ScrollView sv;

	@SuppressWarnings("unused")
	private WebView wv2, wv3, wv4;
	@SuppressWarnings("unused")
	private WebView currentWebView;

	// All three grids share itemClickListener, which treats the tapped item id as the next ware id
	// to load.
	private GridView sizeGV, colorGV, postGV;

	// Each adapter is created with null data in onCreate and filled from the detail bean in setUp
	// or postGoods.
	private SizeApdater sizeAdapter;
	private ColorAdapter colorAdapter;
	private ActionDetailAdapter postAdapter;
	// Add-to-cart button; the stock reply enables or disables it together with buy.
	private Button mCartOrderButton;
	
	// Kept between taps so that btn_order can ignore new taps while isDoingAnimation() is true.
	private AddCartAnimation animation;

	// Badge with the cart goods count; it is also the end point of the add-to-cart animation.
	private TextView tv_order;

	// Typed as View but holds the buy Button; it is enabled and disabled together with
	// mCartOrderButton.
	private View buy;

	// Message codes passed to RequestRunner with each request; the handler dispatches on msg.what
	// to the matching branch.
	public static final int MSG_GOODS_DETAIL = 100;

	public static final int MSG_CHECK_STOCK = 101;

	private static final int MSG_SLIDER_START = 102;

	private static final int MSG_GOOD_PUSH = 103;

	private static final int MSG_GOOD_PRICE = 104;

	private ActDetailActivity.ShareMenuShowClickListener sscl;

	private SlidingMenu shareMenu;

	// Integer.MIN_VALUE means no activity id was given. load() then sends null for it, and
	// goSettlePage sends "0".
	private int actId = Integer.MIN_VALUE;

	// Integer.MIN_VALUE means no ware id was given, and onCreate then skips load(). Grid taps
	// overwrite this value before each reload.
	private int wareId = Integer.MIN_VALUE;

	// The first slider image that finished loading for the current product; used as the flying
	// image and recycled in onDestroy.
	private Bitmap mAnimationBitmap;

	// Cleared on each detail reply, so only the first completed image of the new product becomes
	// mAnimationBitmap.
	private boolean mIsAddBitmap = false;

	// Non-null while the address dialog is open, so repeated taps on tv_stock don't open a second
	// one; onDismiss sets it back to null.
	private AddressDialog addressDialog;

	// Set after an address is picked and cleared at each load().
	private boolean stockChanged = false;
	
	// Created anew in every setUp and reset in load(); it stays null until the first detail reply
	// arrives.
	private JDWebViewClient webViewClient;
	
	// Description page of the current sku. onPageFinished compares each finished URL against it.
	private String url;
	
	// Web loading/error overlay, found lazily on first use by showWebLoading or showWebError.
	private View webLoadRoot;

	@SuppressLint("CutPasteId")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// setContentView must run before any findViewById below, and loadRoot is the overlay that
		// showLoading and showError use.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_detail);
		loadRoot = findViewById(R.id.root_load);

		slider = (ImageLunBoView) findViewById(R.id.slider);

		sv = (ScrollView) findViewById(R.id.scroller);

		// Indicator type 1 is passed straight to the slider widget.
		slider.setIndicatorType(1);

		// Right-side share menu, 100 dp wide. TOUCHMODE_NONE disables swipe-to-open, so the menu
		// opens only through its click listener.
		shareMenu = new SlidingMenu(this);
		shareMenu.setMode(SlidingMenu.RIGHT);
		shareMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		shareMenu.setShadowWidth(Utils.dip2px(this, 100));
		shareMenu.setBehindWidth(Utils.dip2px(this, 100));
		shareMenu.setMinimumWidth(Utils.dip2px(this, 100));
		shareMenu.setFadeDegree(0.35f);
		shareMenu.setMenu(R.layout.user_share_layout);

		shareMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		TextView tvSCL = (TextView) shareMenu
				.findViewById(R.id.idTVShareCopyLink);
		tvSCL.setOnClickListener(onClickListener);
		// The listener is created empty here; initShareValue fills in its title, text and link
		// once detail data arrives.
		sscl = new ActDetailActivity.ShareMenuShowClickListener();

		// 活动ID和商品ID
		final Intent request = getIntent();
		// The id may be stored as an int or as a long extra. The int lookup returns MIN_VALUE when
		// it is absent, so the long lookup runs next and is cast down; a long of 42 gives actId
		// 42.
		actId = request.getIntExtra(ACT_ID, Integer.MIN_VALUE);
		if (actId == Integer.MIN_VALUE) {
			actId = (int) request.getLongExtra(ACT_ID, Integer.MIN_VALUE);
		}
		// Same int-then-long fallback for the ware id; if both are missing, wareId stays MIN_VALUE
		// and no load happens.
		wareId = request.getIntExtra(ID, Integer.MIN_VALUE);
		if (wareId == Integer.MIN_VALUE) {
			wareId = (int) request.getLongExtra(ID, Integer.MIN_VALUE);
		}

		root = findViewById(R.id.root);

		// tv_share may be absent from the layout, hence the null check; the other lookups below
		// are used unchecked.
		View tmp = root.findViewById(R.id.tv_share);
		if (tmp != null) {
			tmp.setOnClickListener(sscl);
		}

		buy = (Button) root.findViewById(R.id.btn_buy);
		buy.setOnClickListener(onClickListener);

		tv_order = (TextView) root.findViewById(R.id.tv_order);
		mCartOrderButton = (Button) root.findViewById(R.id.btn_order);
		mCartOrderButton.setOnClickListener(onClickListener);

		tmp = root.findViewById(R.id.go_cart);
		tmp.setOnClickListener(onClickListener);

		tmp = root.findViewById(R.id.idTVJieShao);
		tmp.setOnClickListener(onClickListener);
		tmp = root.findViewById(R.id.idTVGuiGe);
		tmp.setOnClickListener(onClickListener);
		tmp = root.findViewById(R.id.idTVQingDan);
		tmp.setOnClickListener(onClickListener);
		tmp = root.findViewById(R.id.idTVShouHou);
		tmp.setOnClickListener(onClickListener);

		// isRun becomes true 300 ms after the first detail reply, through scvRunnable.
		isRun = false;
		webview = (WebView) root.findViewById(R.id.webview);
		WebSettings webSetting = webview.getSettings();
		// Images are blocked only on a 2G network while the "key_image_download" setting is true,
		// and that setting defaults to true.
		webSetting.setAppCacheEnabled(true);
		// 2g网络下不下载图片
		webSetting.setBlockNetworkImage(NetUtils.is2GNetwork(this) && systemConfig.getBoolean("key_image_download", true));
		// 网页支持js
		webSetting.setJavaScriptEnabled(true);
		// 支持缩放
		webSetting.setSupportZoom(true);
		// 使用宽视图，图片就不会大过屏幕宽
		webSetting.setUseWideViewPort(true);
		webSetting.setLoadWithOverviewMode(true);
		// 支持缩放
		webSetting.setBuiltInZoomControls(true);

		// A blank page is shown until setUp knows the sku and loads the description URL.
		webview.loadUrl("about://blank");
		
		// On press, the scroll view is told not to intercept, and on release it is allowed again.
		// Returning false lets the WebView still handle the event itself.
		webview.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					sv.requestDisallowInterceptTouchEvent(true);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					sv.requestDisallowInterceptTouchEvent(false);
				}
				return false;
			}
		});

		sizeGV = (GridView) root.findViewById(R.id.gv_sizes);
		sizeAdapter = new SizeApdater(this, null);
		sizeGV.setAdapter(sizeAdapter);
		sizeGV.setOnItemClickListener(itemClickListener);

		colorGV = (GridView) root.findViewById(R.id.gv_colors);
		colorAdapter = new ColorAdapter(this, null);
		colorGV.setAdapter(colorAdapter);
		colorGV.setOnItemClickListener(itemClickListener);

		postGV = (GridView) root.findViewById(R.id.gv_post);
		postAdapter = new ActionDetailAdapter(this, null);
		postGV.setAdapter(postAdapter);
		postGV.setOnItemClickListener(itemClickListener);

		// Without a ware id nothing is requested, and the page keeps its empty layout.
		if (wareId != Integer.MIN_VALUE) {
			load();
		}
		
		// Counts one page view per creation of this screen.
		MobJaAgent.onEvent(this, "red_app_pv");
	}

	@Override
	public void onResume() {
		super.onResume();
		// The badge is read again from Cart each time the screen comes back to the front.
		tv_order.setText(String.valueOf(Cart.getInstance(this).getGoodsCount()));
		// Slider playback runs only while the screen is resumed; onPause stops it.
		slider.startPlay();
	}

	@Override
	protected void onPause() {
		super.onPause();
		slider.stopPlay();
	}

	@Override
	protected void load() {
		// One request object is reused for every load; only its ware and act values change between
		// calls.
		if (goodsRequest == null) {
			goodsRequest = new GoodsDetailRequest(this);
		}
		String act = actId == Integer.MIN_VALUE ? null : String
				.valueOf(actId);
		goodsRequest.setWareAndAct(wareId + "", act);
		// Without a network, showError is shown at once instead of a spinner, and no request is
		// queued.
		if (NetUtils.checkNetWork(this)) {
			showLoading(true);
			RequestRunner.doRequest(goodsRequest, handler, MSG_GOODS_DETAIL);
		} else {
			showError(null);
		}
		// The web client exists only after a first setUp, so the very first load skips this reset.
		if(webViewClient != null){
			webViewClient.reset();
		}
		stockChanged = false;
	}

	private boolean isRun = false;

	// Sets isRun. It is posted with a 300 ms delay after a detail reply while isRun is still
	// false.
	private Runnable scvRunnable = new Runnable() {

		@Override
		public void run() {
			isRun = true;
		}
	};

	private static final int MSG_ONEKEY_BUY = 110;

	// Runs on the main thread for every request result. act.get() returning null means the
	// activity is gone, and the message is dropped.
	private Handler handler = new MyHandler(this) {

		@Override
		public void handleMessage(Message msg) {
			if (act.get() == null)
				return;
			Request r = (Request) msg.obj;
			switch (msg.what) {
			case MSG_GOODS_DETAIL: // 商品详情
				// Nothing is drawn unless checkResult accepts the reply and the bean carries a
				// ware. initShareValue and setUp both read bean, so they run only after it is
				// assigned.
				if (checkResult(r)) {
					bean = (GoodsDetailBean) r.resultObj;
					if (bean != null && bean.getWare() != null) {
						initShareValue();
						setUp();
						checkStockByID(bean.getSkuId());// 初始化库存
						// 设置轮播图片
						slider.clear();
						mAnimationBitmap = null;
						mIsAddBitmap = false;
						List<GoodsImage> images = bean.getWare().getImages();
						if (images != null && images.size() > 0) {
							for (GoodsImage tmp : images) {
								String imgUrl = tmp.wareImg;
								// Everything from the first "!" is dropped before loading;
								// "a.jpg!q70" becomes "a.jpg", and a URL without "!" is kept
								// whole.
								int end = imgUrl.indexOf("!");
								if (end > -1) {
									imgUrl = imgUrl.substring(0, end);
								}
								LunBoBean lunbo = new LunBoBean(0);
								lunbo.setImgUrl(imgUrl);
								// Images load asynchronously and may finish in any order. Each
								// completion adds itself to the slider and posts MSG_SLIDER_START,
								// so the share bitmap ends up as the image that finished last.
								ImageLoader.getInstance().loadUrlDrawable(
										GoodsDetailActivity.this, imgUrl,
										new LunBoLoader(lunbo) {

											@Override
											public void onLoadingComplete(String imageUri,
													View view, Bitmap loadedImage) {
												// 第一张图片用于加入购物车的动画
												if (!mIsAddBitmap) {
													mAnimationBitmap = loadedImage;
													mIsAddBitmap = true;
												}
												// Inside this loader, bean is the inherited
												// LunBoLoader field holding the LunBoBean, not the
												// activity's GoodsDetailBean.
												bean.setBitmap(loadedImage);
												slider.addImage(this.bean);
												handler.sendEmptyMessage(MSG_SLIDER_START);
												sscl.shareBitmap = loadedImage;
											}
										});
							}
						}
					}
					// Posted only while isRun is false, so later reloads don't post the runnable
					// again.
					if (!isRun) {
						new Handler().postDelayed(scvRunnable, 300);
					}
				}
				break;
			case MSG_CHECK_STOCK:
				// A failed stock request leaves the buttons as checkStock or checkStockByID set
				// them, which is disabled.
				if(r.isRequestSuccess()){
					Stock stock = (Stock) r.resultObj;
					// An in-stock result enables both purchase buttons; otherwise both stay
					// disabled. The status text is written into the Stock object and shown.
					if(stock.stockStatus){
						stock.status = getString(R.string.label_hasstock);
						mCartOrderButton.setEnabled(true);
						buy.setEnabled(true);
					}else{
						stock.status = getString(R.string.label_nostock);
						mCartOrderButton.setEnabled(false);
						buy.setEnabled(false);
					}
					bean.setStock(stock);
					TextView  stockStatusView = (TextView) root.findViewById(R.id.tv_stock_status);
					stockStatusView.setText(stock.status);
				}
				break;
			// Sent once per loaded image, so playback restarts and the page scrolls back to the
			// top each time a new slide arrives.
			case MSG_SLIDER_START:
				slider.startPlay();
				sv.fullScroll(ScrollView.FOCUS_UP);
				break;
			case MSG_GOOD_PUSH:
				postGoods((List<GoodsBean>) r.resultObj);
				break;
			// Prices come back keyed by sku. Items without an entry keep their old values, and
			// setData is called again so the grid redraws.
			case MSG_GOOD_PRICE:
				if (r.isRequestSuccess()) {
					@SuppressWarnings("unchecked")
					Map<String, PriceBean> prices = (Map<String, PriceBean>) ((GoodsPriceRequest) r).resultObj;
					List<GoodsBean> beans = postAdapter.getData();
					if (beans != null) {
						// This loop variable hides the bean field inside the loop.
						for (GoodsBean bean : beans) {
							PriceBean p = prices.get(bean.getSkuId());
							if (p == null) {
								continue;
							}
							bean.setOldPrice(p.getM());
							bean.setPrice(p.getP());
						}
						postAdapter.setData(beans);
					}
				}
				break;
			case MSG_ONEKEY_BUY:
				// A null result or a non-zero code shows the order error; code 0 goes on to the
				// settle page for the current sku.
				if (r == null || r.code != 0) {
					Toast.makeText(getApplicationContext(),
							R.string.error_make_order, Toast.LENGTH_SHORT)
							.show();
				} else {
					// 跳转到结算中心
					goSettlePage(bean.getSkuId());
				}
				return;
			}
		}

	};

	@Override
	public void onDestroy() {
		// The slider is cleared inside a try block, so a failure there does not stop the remaining
		// teardown.
		try {
			slider.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Removes the activity as the web client's listener, so the client stops calling back into
		// it after destroy.
		if(webViewClient != null){
			webViewClient.setOnWebViewLoadListener(null);
		}
		// 释放加入购物车动画的资源
		if (mAnimationBitmap != null && !mAnimationBitmap.isRecycled()) {
			mAnimationBitmap.recycle();
			mAnimationBitmap = null;
		}
		super.onDestroy();
		// The WebView is destroyed after super.onDestroy, as the last step of teardown.
		webview.destroy();
	}

	private void setUp() {
		// 标题
		TextView nameView = (TextView) root.findViewById(R.id.tv_goods);
		nameView.setText(bean.getWare().getWname());
		// 现价
		String label = bean.getPrice();
		TextView tmp1 = (TextView) root.findViewById(R.id.tv_price);
		// Treats null, the literal text "null" and an empty string the same, and hides the current
		// price for all three.
		if (label == null || "null".equals(label) || "".equals(label)) {
			tmp1.setVisibility(View.GONE);
		} else {
			tmp1.setVisibility(View.VISIBLE);
			tmp1.setText("¥" + label);
		}
		// 原价
		tmp1 = (TextView) root.findViewById(R.id.tv_price_old);
		// The strike-through and anti-aliasing flags are added to the existing paint flags.
		tmp1.setPaintFlags(tmp1.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		label = bean.getOldPrice();
		// A missing old price shows label_noprice instead of being hidden.
		if (label == null || "null".equals(label) || "".equals(label)) {
			tmp1.setText(R.string.label_noprice);
		} else {
			tmp1.setText("¥" + label);
		}
		// 折扣
		tmp1 = (TextView) root.findViewById(R.id.tv_discount);
		String discount = bean.getDiscount();
		label = getString(R.string.label_discount);
		if (discount == null || "null".equals(discount)
				|| "".equals(discount)) {
			tmp1.setVisibility(View.GONE);
		} else {
			// Appends the discount label unless it is already at the end: "8.5" becomes "8.5" plus
			// the label, while a value that already ends with the label stays as it is.
			if (!discount.endsWith(label)) {
				discount += label;
			}
			tmp1.setText(discount);
		}
		// Only products inside an activity get the timer, the activity link and a pushed-goods
		// request, and that request answers with MSG_GOOD_PUSH.
		if (bean.getActive() != null) { // 倒计时
			TextView timerView = (TextView) root.findViewById(R.id.tv_timer);
			timerView.setText(bean.getActive().getRemainMS());
			View action = root.findViewById(R.id.action);
			action.setVisibility(View.VISIBLE);
			TextView actionTitleView = (TextView) action.findViewById(R.id.tv_action);
			actionTitleView.setText(bean.getActive().getTitle());
			action.setOnClickListener(onClickListener);

			GoodsPushRequest goodsPushRequest = new GoodsPushRequest(this);
			goodsPushRequest.setActId(String.valueOf(bean.getActive()
					.getActId()));
			goodsPushRequest.setSkuId(bean.getSkuId());

			RequestRunner.doRequest(goodsPushRequest, handler, MSG_GOOD_PUSH);
		}
		// 尺寸和颜色
		View divider = root.findViewById(R.id.size_color);
		// 尺码
		List<GoodsSize> sizes = bean.getProSizes();
		// Each adapter is told the current ware id before it gets its data.
		sizeAdapter.setSelected(bean.getWare().getWareId());
		sizeAdapter.setData(sizes);
		// Records whether either grid is shown; the shared divider is hidden only when both sizes
		// and colors are empty.
		boolean sizeColor = false;
		if (sizes == null || sizes.size() <= 0) {
			TextView sizeTitleView = (TextView) root.findViewById(R.id.tv_size_title);
			sizeTitleView.setVisibility(View.GONE);
			sizeGV.setVisibility(View.GONE);
		} else {
			sizeColor = true;
			divider.setVisibility(View.VISIBLE);
			TextView sizeTitleView = (TextView) root.findViewById(R.id.tv_size_title);
			sizeTitleView.setVisibility(View.VISIBLE);
			sizeGV.setVisibility(View.VISIBLE);
		}

		List<GoodsColor> colors = bean.getProColors();
		colorAdapter.setSelected(bean.getWare().getWareId());
		colorAdapter.setData(colors);

		if (colors == null || colors.size() <= 0) {
			TextView colorTitleView = (TextView) root.findViewById(R.id.tv_color_title);
			colorTitleView.setVisibility(View.GONE);
			colorGV.setVisibility(View.GONE);
		} else {
			sizeColor = true;
			divider.setVisibility(View.VISIBLE);
			TextView colorTitleView = (TextView) root.findViewById(R.id.tv_color_title);
			colorTitleView.setVisibility(View.VISIBLE);
			colorGV.setVisibility(View.VISIBLE);
		}

		if (!sizeColor) {
			divider.setVisibility(View.GONE);
		}

		TextView areaView = (TextView) root.findViewById(R.id.tv_stock);
		// Shows the address as "province > city > country". checkStockByID may later replace it
		// with the names saved in preferences.
		areaView.setText(bean.getProvince().name + " > " + bean.getCity().name + " > " + bean.getCountry().name);
		areaView.setOnClickListener(onClickListener);
		
		TextView stockStatusView = (TextView) root.findViewById(R.id.tv_stock_status);
		stockStatusView.setText(bean.getStock().status);

		TextView distributionView = (TextView) root.findViewById(R.id.tv_distribution);
		distributionView.setText(bean.getVender());

		// 点评
		View commentsEntry = root.findViewById(R.id.ll_pingjia);
		commentsEntry.setOnClickListener(onClickListener);

		RatingBar rateBar = (RatingBar) root.findViewById(R.id.ratingBar);
		// Scales getGood() by the star count: 0.9 with 5 stars gives a rating of 4.5.
		rateBar.setRating(bean.getGood() * rateBar.getNumStars());

		TextView showOrderView = (TextView) root.findViewById(R.id.tv_shaidan);
		showOrderView.setText(getString(R.string.label_shaidan) + bean.getShaidan());
		showOrderView.setOnClickListener(onClickListener);

		tmp1 = (TextView) root.findViewById(R.id.tv_question);
		tmp1.setText(getString(R.string.label_question) + bean.getQuestion());
		tmp1.setOnClickListener(onClickListener);

		// The field url is set here, and onPageFinished compares every finished page against it.
		url = String.format("http://m.product.example/product/jieshao/%s.html", bean.getSkuId());
		// A new client is created on every setUp, with this activity receiving its load events.
		webViewClient = new JDWebViewClient(webview);
		webViewClient.setOnWebViewLoadListener(this);
		webview.setWebViewClient(webViewClient);
		// Loads the page only when the WebView is not already showing this URL, so a repeat setUp
		// for the same sku does not reload it.
		if (!url.equals(webview.getUrl())) {
			webview.loadUrl(url);
		}
		
		// 活动标签
				ViewGroup group = (ViewGroup) findViewById(R.id.tips_root);
				ViewGroup groupDes = (ViewGroup) findViewById(R.id.tips_description);
				// Both tip containers are emptied first, so a repeat setUp doesn't add the tips a
				// second time.
				group.removeAllViews();
				groupDes.removeAllViews();
				
				LayoutInflater inflater = LayoutInflater.from(this);
				// Each tip goes into a compact row and into a detailed list. The row is shown
				// first, and tapping either container swaps it for the other.
				if(bean.getTips().size() >0){
					group.setVisibility(View.VISIBLE);
					groupDes.setVisibility(View.GONE);
					for(int i = 0;i < bean.getTips().size();i++){
						// This local bean hides the field, so the field is read here as this.bean.
						final GoodsDetailBean.TipsBean bean = this.bean.getTips().get(i);
						View tip = inflater.inflate(R.layout.tips_item, null);
						final ImageView icon = (ImageView) tip.findViewById(R.id.icon);
						ImageLoader.getInstance().displayImage(icon, bean.imgUrl, null);
						TextView tv = (TextView) tip.findViewById(R.id.tv_description);
						tv.setText(bean.name);
						
						// The first tip uses default params. Every later tip gets a left margin of
						// 10 px (pixels, not dp) from the one before it.
						if(i == 0){
							group.addView(tip);
						}else{
							LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
							lp.leftMargin = 10;
							group.addView(tip, lp);
						}
						View tip1 = inflater.inflate(R.layout.tips_item_all, null);
						TextView tv1 = (TextView) tip1.findViewById(R.id.tv_tip);
						tv1.setText(bean.name);
						TextView tv2 = (TextView) tip1.findViewById(R.id.tv_tip_detail);
						tv2.setText(bean.description);
						groupDes.addView(tip1);
					}
					
					group.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							findViewById(R.id.tips_description).setVisibility(View.VISIBLE);
							findViewById(R.id.tips_root).setVisibility(View.GONE);
						}
					});
					
					groupDes.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							findViewById(R.id.tips_root).setVisibility(View.VISIBLE);
							findViewById(R.id.tips_description).setVisibility(View.GONE);
						}
					});
				}else{
					group.setVisibility(View.GONE);
					groupDes.setVisibility(View.GONE);
				}
	}

	// 推送商品
	private void postGoods(List<GoodsBean> beans) {
		TextView tmp1 = (TextView) root.findViewById(R.id.tv_post);
		// Prices are requested for at most the first two items. The sku ids are joined with commas
		// and the last comma is cut: skus 11 and 22 give "11,22," and then "11,22".
		if (beans != null && beans.size() > 0) {
			tmp1.setVisibility(View.VISIBLE);
			postGV.setVisibility(View.VISIBLE);
			// 获取价格（最多前两个商品）
			GoodsPriceRequest request = new GoodsPriceRequest(this);
			String skuids = "";
			for (int i = 0; i < beans.size(); i++) {
				if (i == 2)
					break;
				skuids += beans.get(i).getSkuId() + ",";
			}
			request.setSkuids(skuids.substring(0, skuids.length() - 1));
			RequestRunner.doRequest(request, handler, MSG_GOOD_PRICE);
		} else {
			tmp1.setVisibility(View.GONE);
			postGV.setVisibility(View.GONE);
		}
		// The adapter gets the list in every case, so a null or empty reply clears the grid.
		postAdapter.setData(beans);
	}

	/**
	 * 修正分享信息
	 */
	private void initShareValue() {
		// The %s slots get wareId and actId. An actId of MIN_VALUE is formatted as -2147483648.
		String url = "http://m.store.example/mWare/view.html?wareId=%s&activeId=%s";
		String title = getString(R.string.share);
		String content = getString(R.string.share_header) + bean.getWare().getWname() 
				+ Utils.formatDiscount(getString(R.string.share_discount), bean.getDiscount())+"\n" + String.format(url, String.valueOf(wareId), String.valueOf(actId));
		String addr = "http://m.store.example/download.html";
		if (addr != null) {
			content += "\n" + getString(R.string.download_addr) + "\n" + addr;
		}
		// Passes the share title, the text and the product link to the share listener, which is
		// bound to shareMenu.
		sscl.setValue(shareMenu, this, title + bean.getWare().getWname(),
				content, String.format(url, String.valueOf(wareId), String.valueOf(actId)), null);
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// A fresh intent is made on each click; only the cases that start an activity use it.
			Intent intent = new Intent();
			switch (v.getId()) {
			// The buy tap is ignored when no detail is loaded, when there is no network, or when
			// isResponse() is true. A user who isn't logged in is sent to login, with this class
			// name as the place to return to.
			case R.id.btn_buy:
				if (bean == null) {
					return;
				}
				if (!NetUtils.checkNetWork(GoodsDetailActivity.this)) {
					return;
				}
				if (isResponse()) {
					return;
				}
				// 如果用户没有登录，跳转到登录页
				if (!Utils.isLogin(GoodsDetailActivity.this)) {
					startLoginAct(GoodsDetailActivity.this,
							GoodsDetailActivity.class.getName());
					return;
				}
				goSettlePage(bean.getSkuId());
				break;
			case R.id.action:
				intent.setClass(GoodsDetailActivity.this, ActDetailActivity.class);
				intent.putExtra(ID, bean.getActive().getActId());
				// CLEAR_TOP brings an existing ActDetailActivity forward and drops whatever
				// screens sit above it in the stack.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				break;
			case R.id.tv_stock:
				// When the dialog is dismissed without cancel, the picked province, city and area
				// are copied into bean. checkStock then saves them and asks for stock at that
				// address.
				if (addressDialog == null) {
					addressDialog = new AddressDialog(GoodsDetailActivity.this);
					addressDialog.setSkuId(String.valueOf(wareId));
					addressDialog.show(new DialogInterface.OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface arg0) {
							if (!addressDialog.isCanceled()) {
								AddrBean province = addressDialog.getProvice();
								AddrBean city = addressDialog.getCity();
								AddrBean area = addressDialog.getArea();
								bean.setProvince(province);
								bean.setCity(city);
								bean.setCountry(area);
								stockChanged = true;
								checkStock();
								TextView  areaView = (TextView) root.findViewById(R.id.tv_stock);
								areaView.setText(bean.getProvince().name + " > " + bean.getCity().name + " > " + bean.getCountry().name);
							}
							addressDialog = null;
						}
					});
				}
				break;
			case R.id.ll_pingjia: // 评价列表
				// This url is a local variable for the switch, declared in this case and reused by
				// the later cases. The sku fills the %s of each WebConfig template.
				String url = WebConfig.getURL(
						WebConfig.COMMENTS,
						GoodsDetailActivity.this);
				url = String.format(url, bean.getSkuId());
				intent.setClass(GoodsDetailActivity.this,
						WebActivity.class);
				intent.putExtra(TITLE,
						getString(R.string.label_pingjia));
				intent.putExtra(WebActivity.URL, url);
				startActivity(intent);
				break;
			case R.id.tv_shaidan: // 晒单列表
				url = WebConfig.getURL(WebConfig.ORDERCOMMENT,
						GoodsDetailActivity.this);
				url = String.format(url, bean.getSkuId());
				intent.setClass(GoodsDetailActivity.this,
						WebActivity.class);
				intent.putExtra(TITLE,
						getString(R.string.label_shaidan));
				intent.putExtra(WebActivity.URL, url);
				startActivity(intent);
				break;
			case R.id.tv_question:
				url = WebConfig.getURL(
						WebConfig.CONSULTATIONS,
						GoodsDetailActivity.this);
				url = String.format(url, bean.getSkuId());
				intent.setClass(GoodsDetailActivity.this,
						WebActivity.class);
				intent.putExtra(TITLE,
						getString(R.string.label_question));
				intent.putExtra(WebActivity.URL, url);
				startActivity(intent);
				break;
			// The four tab cases each load another page for the same sku into the one WebView. The
			// field url stays the description page.
			case R.id.idTVJieShao:
				String url_template = "http://m.product.example/product/jieshao/%s.html";
					url = String.format(url_template, bean.getSkuId());
					webview.loadUrl(url);
				break;
			case R.id.idTVGuiGe:
				url_template = "http://m.product.example/product/guige/%s.html";
					url = String.format(url_template, bean.getSkuId());
					webview.loadUrl(url);
				break;
			case R.id.idTVQingDan:
				url_template = "http://m.product.example/product/baozhuang/%s.html";
					url = String.format(url_template, bean.getSkuId());
					webview.loadUrl(url);
				break;
			case R.id.idTVShouHou:
				url_template = "http://m.product.example/product/shouhou/%s.html";
					url = String.format(url_template, bean.getSkuId());
					webview.loadUrl(url);
					webview.loadUrl(url);
				break;
				case R.id.btn_order:
					// Ignored when no detail is loaded or while the previous fly-to-cart animation
					// is still running.
					if(bean == null || (animation != null && animation.isDoingAnimation())){
						//动画正在执行状态，什么都不执行
						return;
					}
					//直接加入购物车
					BitmapDrawable mBitmapDrawable = new BitmapDrawable(mAnimationBitmap);
					int[] startLocation = new int[2];
					// The animation flies from the button's window position to the badge's window
					// position.
					mCartOrderButton.getLocationInWindow(startLocation);
					animation = new AddCartAnimation(GoodsDetailActivity.this);
					animation.setClickView(mCartOrderButton);
					int[] endLocation = new int[2];
					tv_order.getLocationInWindow(endLocation);
					animation.setEndLocation(endLocation);
					animation.doAnim(mBitmapDrawable, startLocation, true);

					// 保存商品所属的活动id，以SkuId为key
					SharedPreferences sp = getSharedPreferences("map_actid_skuid", MODE_PRIVATE);
					sp.edit().putString(String.valueOf(bean.getSkuId()), String.valueOf(actId)).commit();

					// The badge is updated only when Cart.add reports success; otherwise a failure
					// toast is shown.
					if(Cart.getInstance(GoodsDetailActivity.this).add(bean.getSkuId(), 1)){
						tv_order.setText(String.valueOf(Cart.getInstance(GoodsDetailActivity.this).getGoodsCount()));
					}else{
						Toast.makeText(GoodsDetailActivity.this, R.string.msg_add_cart_failed, Toast.LENGTH_SHORT).show();
					}
					break;
					
					case R.id.go_cart:
						intent.setClassName(getPackageName(), CartActivity.class.getName());
						startActivity(intent);
						break;
					case R.id.idTVShareCopyLink:
						// 复制分享链接到剪贴板
					    ClipboardManager cmb = (ClipboardManager)
					            GoodsDetailActivity.this.getSystemService(CLIPBOARD_SERVICE);

					    // Copies the same product link that initShareValue shares, formatted with
					    // wareId and actId.
					    url = "http://m.store.example/mWare/view.html?wareId=%s&activeId=%s";
					    url = String.format(url, String.valueOf(wareId), String.valueOf(actId));
						cmb.setText(url);
					    Toast.makeText(GoodsDetailActivity.this, R.string.share_has_copy, Toast.LENGTH_SHORT).show();
					default:
						return;
			}
		}
	};

	// Every grid click takes the item's id as the new ware id, cast to int, and reloads the whole
	// page through load().
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View arg1, int position,
				long arg3) {
			if (parent == postGV) {
				wareId = (int) parent.getItemIdAtPosition(position);
				load();
			} else {
				wareId = (int) parent.getItemIdAtPosition(position);
				load();
			}
		}
	};

	// Adds wareId with "&" if the order URL already has a query string and with "?" if not.
	private void goSettlePage(String sku) {
		final String action = WebConfig.ACTION_ONEKEYBUY;
		String url = WebConfig.getURL(WebConfig.ORDER, this);
		if (url.contains("?")) {
			url += "&wareId=" + sku;
		} else {
			url += "?wareId=" + sku;
		}
		ArrayList<Pair<String, ?>> params = new ArrayList<Pair<String, ?>>();
		String param = "params";
		// Built as provinceId_1_versionName_flag, where the flag is 1 for a first order; province
		// 5 on a first order gives "5_1_" plus the version name plus "_1".
		String param_value = bean.getProvince().id + "_"
					+ 1 + "_" +
				ManifestUtils.getVersionName(this)
					+ "_";
		if (Utils.isFirstOrder(this)) {
			param_value += 1;
		} else {
			param_value += 0;
		}

		params.add(new Pair<String, String>(param, param_value));

		// Built as act-lunbo-sku-, with "0" appended when the ware has images. actId 7 and sku 100
		// with images give "7-0-100-0"; with no activity the act part is "0".
		param = "wareInfo";
		String act = "0", lunbo = "0";
		if (actId != Integer.MIN_VALUE) {
			act = String.valueOf(actId);
		}
		param_value = act + "-" + lunbo + "-" + sku + "-";

		if (bean.getWare().getImages() != null && bean.getWare().getImages().size() > 0) {
			param_value += 0;
		}
		params.add(new Pair<String, String>(param, param_value));

		Base2M.gotoSettle(this, "结算", url, action, params);
	}

	// Runs only if an address was saved before by checkStock. Otherwise no request is sent and the
	// buttons keep their state.
	private void checkStockByID(String skuid){
		SharedPreferences sp = getSharedPreferences("redapp_settings", MODE_PRIVATE);
		if(sp.contains("PROVINCE_ID")){
			String province = sp.getString("PROVINCE_ID", "");
			String city = sp.getString("CITY_ID", "");
			String country = sp.getString("COUNTRY_ID", "");
			StockCheckRequest request = new StockCheckRequest(this);
			request.setSkuId(skuid);
			request.setAddress(province, city, country);
			RequestRunner.doRequest(request, handler, MSG_CHECK_STOCK);
			// Both purchase buttons stay disabled until the MSG_CHECK_STOCK reply decides.
			mCartOrderButton.setEnabled(false);
			buy.setEnabled(false);
			TextView areaView = (TextView) root.findViewById(R.id.tv_stock);
			areaView.setText(sp.getString("PROVINCE_NAME", "") + " > " 
								+ sp.getString("CITY_NAME", "") + " > " 
								+ sp.getString("COUNTRY_NAME", ""));
		}
	}
	
	
	// Uses the address now held in bean and saves both ids and names. commit writes them
	// synchronously, so later calls to checkStockByID can rely on them.
	private void checkStock(){
		StockCheckRequest request = new StockCheckRequest(this);
		request.setSkuId(bean.getSkuId());
		request.setAddress(bean.getProvince().id, bean.getCity().id, bean.getCountry().id);
		
		SharedPreferences sp = getSharedPreferences("redapp_settings", MODE_PRIVATE);
		SharedPreferences.Editor ed = sp.edit();
		ed.putString("PROVINCE_ID", bean.getProvince().id);
		ed.putString("PROVINCE_NAME", bean.getProvince().name);
		ed.putString("CITY_ID", bean.getCity().id);
		ed.putString("CITY_NAME", bean.getCity().name);
		ed.putString("COUNTRY_ID", bean.getCountry().id);
		ed.putString("COUNTRY_NAME", bean.getCountry().name);
		ed.commit();
		RequestRunner.doRequest(request, handler, MSG_CHECK_STOCK);
		mCartOrderButton.setEnabled(false);
		buy.setEnabled(false);
	}

	// An image callback with every method empty. The detail handler subclasses it and overrides
	// only onLoadingComplete, and the LunBoBean it carries becomes the slider entry.
	private class LunBoLoader implements ImageLoadingListener {

		protected LunBoBean bean;

		public LunBoLoader(LunBoBean bean) {
			this.bean = bean;
		}

		@Override
		public void onLoadingStarted(String imageUri, View view) {

		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {

		}

	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// The page is hidden and the loading overlay shown until the load finishes or fails.
		if(webview != null){
			webview.setVisibility(View.INVISIBLE);
		}
		showWebLoading(true);
	}

	@Override
	public void onLoadResource(WebView webview, String url) {
		
	}

	// A load error hides the page and shows the error overlay, whose tap reloads the WebView.
	@Override
	public void onReceivedError(WebView webview, int errorCode,
			String description, String failingUrl) {
		if(webview != null){
			webview.setVisibility(View.GONE);
		}
		showWebError(description);
	}

	// Makes the page visible again. A finished URL that is neither the description url nor
	// "about:blank" shows the error overlay; otherwise the loading overlay is hidden.
	@Override
	public void onPageFinished(WebView webview, String loadurl) {
		if(webview != null){
			webview.setVisibility(View.VISIBLE);
		}
		if (loadurl != null && !url.equals(loadurl)
				&& !loadurl.equals("about:blank")) {
			showWebError(null);
		}else{
			showWebLoading(false);
		}
	}

	// Records the loading state and replaces any pending timeout. When showing, it posts a new 30
	// s timeout (30 * 1000 ms) and the loading background; when hiding, the overlay is set to
	// GONE.
	protected void showWebLoading(boolean show){
		if(webLoadRoot == null){
			webLoadRoot = findViewById(R.id.web_root_load);
		}
		if(webLoadRoot != null){
			iswebLoading = show;
			webLoadRoot.removeCallbacks(webloadDelayRunnable);
			if(show){
				webLoadRoot.postDelayed(webloadDelayRunnable, 30 * 1000);
				webLoadRoot.setBackgroundResource(R.drawable.loading);
			}
			webLoadRoot.setVisibility(show?View.VISIBLE:View.GONE);
			View loading = webLoadRoot.findViewById(R.id.web_loading);
			if(loading != null)loading.setVisibility(View.VISIBLE);
			View error = webLoadRoot.findViewById(R.id.web_error);
			error.setOnClickListener(null);
			if(error != null)error.setVisibility(View.GONE);
		}
	}

	// Fires 30 s after showWebLoading(true). It switches to the error overlay only if no finish or
	// error has cleared iswebLoading in the meantime.
	protected Runnable webloadDelayRunnable = new Runnable() {
		
		@Override
		public void run() {
			if(iswebLoading){
				showWebError(null);
			}
		}
	};
	
	// Written by showWebLoading and showWebError and read by the timeout runnable.
	volatile boolean iswebLoading;
	
	// Clears the loading flag and cancels the timeout, then shows the error background and view
	// with the network error text. Tapping the error view reloads the WebView.
	protected void showWebError(String msg){
		if(webLoadRoot == null){
			webLoadRoot = findViewById(R.id.web_root_load);
		}
		if(webLoadRoot != null){
			iswebLoading = false;
			webLoadRoot.removeCallbacks(webloadDelayRunnable);
			webLoadRoot.setVisibility(View.VISIBLE);
			webLoadRoot.setBackgroundResource(R.drawable.load_error);
			View error = webLoadRoot.findViewById(R.id.web_error);
			if(error != null){
				error.setVisibility(View.VISIBLE);
				TextView tv_error = (TextView)error.findViewById(R.id.web_tv_error);
				tv_error.setText(R.string.error_network);
				error.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						webview.reload();
					}
				});
			}
			View loading = webLoadRoot.findViewById(R.id.web_loading);
			if(loading != null)loading.setVisibility(View.GONE);
		}
	}
	
	
	@Override
	public void onBackPressed() {
		// Back first closes an open share menu; only a second press leaves the screen.
		if(shareMenu.isMenuShowing()){
			shareMenu.toggle();
		}else{
			super.onBackPressed();
		}
	}
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}
}
