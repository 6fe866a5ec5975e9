/*
 * Shows one sale event: its header, goods list, favorite toggle, coupon link, countdown, share
 * menu and a filter panel for category, colour, size, sort order and stock. onCreate wires the
 * views and calls load(), which asks for page 1 of the event and, separately, for the filter
 * options; every network reply comes back as a message on the shared handler, which fills the
 * adapter and then asks for prices of the goods it just received. Pulling up calls loadMore() or
 * loadMoreByShaiXuan() depending on isShaiXuanSearch. The loadMore flag and the request objects'
 * page numbers are shared state: a page is bumped before sending and rolled back if the reply
 * fails.
 */
package com.jd.redapp.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ja.analytics.MobJaAgent;
import com.jd.redapp.BaseApplication;
import com.jd.redapp.R;
import com.jd.redapp.bean.ActBean;
import com.jd.redapp.bean.ActDetailBean;
import com.jd.redapp.bean.GoodsBean;
import com.jd.redapp.bean.PriceBean;
import com.jd.redapp.common.Base2M;
import com.jd.redapp.config.WebConfig;
import com.jd.redapp.net.ActDetailFilterRequest;
import com.jd.redapp.net.ActDetailRequest;
import com.jd.redapp.net.ActDetailShaiXuanRequest;
import com.jd.redapp.net.FavorRequest;
import com.jd.redapp.net.GoodsDetailRequest;
import com.jd.redapp.net.GoodsPriceRequest;
import com.jd.redapp.net.MaiDianRequest;
import com.jd.redapp.net.Request;
import com.jd.redapp.net.RequestRunner;
import com.jd.redapp.ui.adapter.ActionDetailAdapter;
import com.jd.redapp.ui.adapter.ActDetailFilterAdapter;
import com.jd.redapp.ui.login.LoginActivity;
import com.jd.redapp.utils.HttpUtil;
import com.jd.redapp.utils.ImageLoader;
import com.jd.redapp.utils.ImageUtil;
import com.jd.redapp.util.NetUtils;
import com.jd.redapp.utils.ToastUtil;
import com.jd.redapp.utils.Utils;
import com.jd.redapp.utils.WeiXinUtil;
import com.jd.redapp.widget.refresh.PullToRefreshBase;
import com.jd.redapp.widget.refresh.PullToRefreshListView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 
 * 活动详情
 * 
 */
public class ActDetailActivity extends BaseActivity {

	private PullToRefreshListView mPullView;
	private ListView lv;
	private ImageView iv_favor;
	/**
	 * Integer.MIN_VALUE means no event id was supplied; load() and loadByShaiXuan() return early
	 * on it, and the goods click sends a null event id.
	 */
	long actId = Integer.MIN_VALUE;
	private ActDetailRequest actDetail;
	private TextView brandName;
	private ImageView brandIcon;
	private ImageView iv_act_cover;
	private TextView tv_time;
	private LinearLayout ll_coup;
	private TextView coup_msg;
	private RelativeLayout rl_fav;
	private LinearLayout rl_datu_xx;
	/**
	 * Null until the first successful event reply; the coupon click, copy-link and share text all
	 * check it first.
	 */
	private ActDetailBean detailBean;
	/**
	 * Set from the event reply and sent with favorite requests, so a favorite tap before the reply
	 * arrives sends 0.
	 */
	private int brandId = 0;
	/**
	 * Starts from the event's favorite count and moves by one on each successful add or remove.
	 */
	int favcount = 0;
	String pin = "";
	String cookie = "";

	// ////////////////////////////////////////////////
	// 分享设置
	private SlidingMenu shareMenu;
	private ViewGroup shareApps;
	private View shareViews;
	private StringBuffer shareContent;
	private String shareTitle;
	TextView tvSCL;
	/**
	 * Share click handler, kept so the cover image and the rebuilt share text can be passed to it
	 * once the event reply arrives.
	 */
	private ShareMenuShowClickListener smsc;

	// ////////////////////////////////////////////////
	private boolean isShaiXuanSearch = false;
	// //////////////////////////////////////
	private LinearLayout llShaixuan;
	private CheckBox cbHasStock;
	private LinearLayout llShaiXuanContent;
	private Animation menuUp;
	private Animation menuDown;
	private ListView lvAllClass;
	private ActDetailFilterAdapter adfaAllClass;
	private ActDetailFilterRequest adfrAllRequest;
	private ListView lvAllColor;
	private ActDetailFilterAdapter adfaAllColor;
	private ListView lvAllSize;
	private ActDetailFilterAdapter adfaAllSize;
	private ActDetailShaiXuanRequest adsxRequest;
	final String LINK_STR_START_RIGHT = "<font color=\"red\">";
	final String lINK_STR_END = "</font>";
	private View headerView;
	private View footView;
	private TextView mHotText;
	private TextView mPromotion;
	private TextView mLeftTime;
	private int mDay;
	private int mMinite;
	private int mSecond;
	private int mHour;
	/**
	 * Countdown ticker. Each message takes one second off day/hour/minute/second, borrowing from
	 * the next unit when a unit is 0. For example, 1d 0h 0m 0s becomes 0d 23h 59m 59s, and 0d 1h
	 * 0m 0s becomes 0h 59m 59s. It reposts itself every 1000 ms until all four reach 0.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (mSecond == 0) {
				mSecond = 59;
				if (mMinite == 0) {
					mMinite = 59;
					if (mHour == 0) {
						mHour = 23;
						// Guard so a borrow with no days left cannot drive mDay negative.
						if (mDay != 0) {
							mDay--;
						}
					} else {
						mHour--;
					}
				} else {
					mMinite--;
				}
			} else {
				mSecond--;
			}
			String format = null;

			// Under one day the hours, minutes and seconds are shown in red HTML font tags; with
			// days left the text is plain.
			if (mDay == 0) {
				format = "剩余  "+ "<font color=\"red\">" + mHour
						+ "</font>小时<font color=\"red\">" + mMinite
						+ "</font>分<font color=\"red\">" + mSecond+"</font>";
			} else {
				format = "剩余  "+ mDay + "天" + mHour + "小时" + mMinite
						+ "分" + mSecond ;
			}
			mLeftTime.setText(Html.fromHtml(format));

			// At 0d 0h 0m 0s the chain stops because no further message is posted; onDestroy also
			// clears it.
			if (mSecond == 0 && mMinite == 0 && mHour == 0 && mDay == 0) {
				mHandler.removeMessages(0);
			} else {
				mHandler.sendEmptyMessageDelayed(0, 1000);
			}

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actdetail);
		mPullView = (PullToRefreshListView) findViewById(R.id.refresh_view);

		// Only scroll-to-bottom loading is on; pull-down refresh is off, and its callback just
		// ends the refresh state.
		mPullView.setPullLoadEnabled(false);
		mPullView.setPullRefreshEnabled(false);// 下拉刷新false
		mPullView.setScrollLoadEnabled(true);// 手动加载更多true

		mPullView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						mPullView.onPullDownRefreshComplete();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// isShaiXuanSearch is set once a filtered reply succeeds, so paging
						// follows whichever list is on screen.
						if (isShaiXuanSearch) {
							loadMoreByShaiXuan();
						} else {
							loadMore();
						}
						mPullView.onPullUpRefreshComplete();
					}
				});
		// Header and footer are added before load() sets the adapter, because ListView on older
		// platform versions rejects addHeaderView after setAdapter.
		lv = mPullView.getRefreshableView();// 列表对象
		headerView = LayoutInflater.from(this).inflate(
				R.layout.act_detail_header, null);
		lv.addHeaderView(headerView);
		InitHeadView();
		footView = LayoutInflater.from(this).inflate(
				R.layout.final_not_any_more, null);
		lv.addFooterView(footView);

		title = (TextView) findViewById(R.id.tv_title);
		brandIcon = (ImageView) findViewById(R.id.iv_act_brand);
		iv_act_cover = (ImageView) findViewById(R.id.iv_act_cover);
		brandName = (TextView) findViewById(R.id.tv_brandname);
		tv_time = (TextView) findViewById(R.id.tv_time);
		ll_coup = (LinearLayout) findViewById(R.id.ll_coup);
		ll_coup.setOnClickListener(myOnClickListener);
		coup_msg = (TextView) findViewById(R.id.coup_msg);

		iv_favor = (ImageView) findViewById(R.id.iv_favor);
		rl_fav = (RelativeLayout) findViewById(R.id.rl_fav);
		rl_datu_xx = (LinearLayout) findViewById(R.id.rl_datu_xx);

		// ///////////////////////////////////////////////////////////////
		// //筛选项操作
		llShaixuan = (LinearLayout) findViewById(R.id.idShaiXuanLL);
		selectedTabView = (TextView) findViewById(R.id.idShaiXuan);
		llShaixuan.setOnClickListener(shaixuanOnClickListener);
		View vTemp = findViewById(R.id.idJiaGeItem);
		vTemp.setOnClickListener(shaixuanOnClickListener);
		vTemp = findViewById(R.id.idZheKouItem);
		vTemp.setOnClickListener(shaixuanOnClickListener);
		ivl2hJiaGe = (ImageView) findViewById(R.id.idIVJiaGe);
		ivl2hZheKou = (ImageView) findViewById(R.id.idIVZheKou);
		cbHasStock = (CheckBox) findViewById(R.id.idHasStockCB);
		// Toggling the in-stock box closes the filter panel and starts a fresh filtered query from
		// page 1.
		cbHasStock
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton arg0,
							boolean arg1) {
						switchShaiXuanMenu(false);
						loadByShaiXuan();
					}
				});
		llShaiXuanContent = (LinearLayout) findViewById(R.id.idShaiXuanLayOut);
		lvAllClass = (ListView) findViewById(R.id.idLVAllClass);
		lvAllColor = (ListView) findViewById(R.id.idLVAllColors);
		lvAllSize = (ListView) findViewById(R.id.idLVAllSize);
		llShaiXuanContent.setVisibility(View.GONE);
		llShaiXuanContent
				.setOnClickListener(midShaiXuanLayOutClickListener);
		// The second argument (1 category, 2 colour, 3 size) is the type that onItemClick receives
		// back through MSG_ACT_SHAIXUAN_DATA_CHANGE, as arg2, when a row is picked.
		adfaAllClass = new ActDetailFilterAdapter(this, 1, handler);
		adfaAllColor = new ActDetailFilterAdapter(this, 2, handler);
		adfaAllSize = new ActDetailFilterAdapter(this, 3, handler);
		lvAllClass.setAdapter(adfaAllClass);
		lvAllColor.setAdapter(adfaAllColor);
		lvAllSize.setAdapter(adfaAllSize);
		// ///////////////////////////////////////////////////////////////
		//// 分享Menu项端操作
		shareMenu = new SlidingMenu(this);
		// The share menu slides in from the right and cannot be opened by a swipe
		// (TOUCHMODE_NONE); only the share button or back key toggles it.
		shareMenu.setMode(SlidingMenu.RIGHT);
		shareMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		shareMenu.setShadowWidth(Utils.dip2px(this, 100));
		shareMenu.setBehindWidth(Utils.dip2px(this, 100));
		shareMenu.setMinimumWidth(Utils.dip2px(this, 100));
		shareMenu.setFadeDegree(0.35f);
		shareMenu.setMenu(R.layout.user_share_layout);
		shareMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		tvSCL = (TextView) shareMenu
				.findViewById(R.id.idTVShareCopyLink);
		tvSCL.setOnClickListener(myOnClickListener);
		menuUp = AnimationUtils.loadAnimation(this, R.anim.actdetail_up);
		menuDown = AnimationUtils.loadAnimation(this, R.anim.actdetail_down);
		// ///////////////////////////////////////////////////////////////

		Intent request = getIntent();
		String titleStr = request.getStringExtra(TITLE);
		if (titleStr != null) {
			title.setText(titleStr);
		}
		// getLongExtra returns the default when the extra was stored as an int, so a MIN_VALUE
		// result falls back to reading an int extra.
		actId = request.getLongExtra(ID, Integer.MIN_VALUE);
		if (actId == Integer.MIN_VALUE) {// id也可能以int型传入
			actId = request.getIntExtra(ID, Integer.MIN_VALUE);
		}

		// Starts the first event request; the favorite listeners are attached afterwards and read
		// detailBean state only when tapped.
		load();
		rl_fav.setOnClickListener(myOnClickListener);
		iv_favor.setOnClickListener(myOnClickListener);
		// ////////////////////////////////////////////////////////////////统计代码
		MobJaAgent.onEvent(this, "red_app_pv");
		// ////////////////////////////////////////////////////////////////
		setUpShareView();
		// Page-view tracking request; no handler is passed, so this activity does not act on its
		// reply.
		RequestRunner.doRequest(new MaiDianRequest(this,
				HttpUtil.getActivityMaitianUrl(this, actId)), null,
				0);
	}

	private void InitHeadView() {
		mHotText = (TextView) headerView.findViewById(R.id.act_detail_header_hot);
		mPromotion =(TextView) headerView.findViewById(R.id.act_detail_header_promotion);
		mLeftTime =(TextView) headerView.findViewById(R.id.act_detail_header_left_time);
	}

	/**
	 * Decides what the list header shows. With no promotion text and a remaining time of 0 the
	 * header is removed entirely; otherwise the promotion line and the countdown line are shown or
	 * hidden independently.
	 */
	private void setHeadViewData(ActBean act) {
		if(TextUtils.isEmpty(act.getPromotionInfo())&&0==act.getRemainMSNew()){
			lv.removeHeaderView(headerView);
		}
		else{
			if(TextUtils.isEmpty(act.getPromotionInfo())){
				mHotText.setVisibility(View.GONE);
				mPromotion.setText("");
			}
			else{
				mHotText.setVisibility(View.VISIBLE);
				mPromotion.setText(act.getPromotionInfo());
			}
			// Remaining milliseconds become whole seconds, so anything under 1000 ms counts as 0
			// and hides the countdown line.
			long time = act.getRemainMSNew()/1000;
			if(0!=time){
				View view = (View)findViewById(R.id.act_deatil_header_right_line);
				ImageView icon =(ImageView)view.findViewById(R.id.act_detail_header_left_time_icon);
				// Splits seconds into units. For example, 90061 s gives 90061/3600 = 25 hours, so
				// 1 day and 25 % 24 = 1 hour; then 90061 % 3600 = 61 gives 1 minute and 1 second.
				mDay = (int) time / 3600 / 24;
				mHour = (int) time / 3600 % 24;
				mMinite = (int) time % 3600 / 60;
				mSecond = (int) time % 3600 % 60;
				String format= null;
				
				if (mDay == 0) {
					 format = "剩余  "+ "<font color=\"red\">" + mHour
							+ "</font>小时<font color=\"red\">" + mMinite
							+ "</font>分<font color=\"red\">" + mSecond+"</font>";
					 icon.setImageResource(R.drawable.timer_red);
				} else {
					icon.setImageResource(R.drawable.clockb);
					 format = "剩余  "+ mDay + "天" + mHour + "小时" + mMinite
							+ "分" + mSecond;
				}
				
				
				mLeftTime.setText(Html.fromHtml(format));
				// Pending ticks are removed before a new one is posted because a reload runs this
				// again. Without the removal two chains would each subtract a second per tick.
				mHandler.removeMessages(0);
				mHandler.sendEmptyMessageDelayed(0, 1000);
				view.setVisibility(View.VISIBLE);
				headerView.setVisibility(View.VISIBLE);
			}
			else{
				View view = (View)findViewById(R.id.act_deatil_header_right_line);
				view.setVisibility(View.GONE);
			}
			
		}
	}

	/**
	 * Does nothing when the panel is already in the requested state, so repeated calls do not
	 * replay the slide animation.
	 */
	private void switchShaiXuanMenu(boolean isShow) {
		if (isShowShaiXuan != isShow) {
			if (isShow) {
				isShowShaiXuan = true;
				llShaiXuanContent.startAnimation(menuDown);
				llShaiXuanContent.setVisibility(View.VISIBLE);
			} else {
				isShowShaiXuan = false;
				llShaiXuanContent.startAnimation(menuUp);
				llShaiXuanContent.setVisibility(View.GONE);
			}
		}
	}

	SharedPreferences config;
	private TextView selectedTabView = null;
	private boolean isShowShaiXuan = false;

	/**
	 * Sort direction flags. Each starts true, so the first tap on price flips to false and selects
	 * sort type 2 (high to low, downward icon).
	 */
	private boolean isl2hPrice = true;
	private boolean isl2hDiscount = true;

	/**
	 * The value is copied into each filtered request; it stays as last chosen across reloads.
	 */
	private int sortType = 1;// 1价格由低到高 2价格由高到低 3折扣由低到高 4折扣由高到低

	// /////////////////////////////////////////////////
	View.OnClickListener shaixuanOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Handles the three header tabs. The filter tab reloads the unfiltered event and
			// resets both arrows; the price and discount tabs flip their direction, reset the
			// other tab's arrow and run a filtered query. The touched tab's label then gets the
			// selected style while the previous one reverts.
			TextView tv = null;
			switch (v.getId()) {
			case R.id.idShaiXuanLL:
				tv = (TextView) findViewById(R.id.idShaiXuan);
				load();
				ivl2hJiaGe.setImageResource(R.drawable.darrow);
				ivl2hZheKou.setImageResource(R.drawable.darrow);
				break;
			case R.id.idJiaGeItem:
				tv = (TextView) findViewById(R.id.idJiaGe);
				isl2hPrice = !isl2hPrice;
				if (isl2hPrice) {
					ivl2hJiaGe
							.setImageResource(R.drawable.icon_to_top);
					sortType = 1;
				} else {
					ivl2hJiaGe
							.setImageResource(R.drawable.icon_to_bottom);
					sortType = 2;
				}
				ivl2hZheKou.setImageResource(R.drawable.darrow);
				loadByShaiXuan();
				break;
			case R.id.idZheKouItem:
				tv = (TextView) findViewById(R.id.idZheKou);
				ivl2hJiaGe.setImageResource(R.drawable.darrow);
				isl2hDiscount = !isl2hDiscount;
				if (isl2hDiscount) {
					ivl2hZheKou
							.setImageResource(R.drawable.icon_to_top);
					sortType = 3;
				} else {
					ivl2hZheKou
							.setImageResource(R.drawable.icon_to_bottom);
					sortType = 4;
				}
				loadByShaiXuan();
				break;

			}
			if (tv != null) {
				// The id comparison stops a second tap on the same tab from resetting its own
				// style before restyling it.
				if (selectedTabView != null && selectedTabView.getId() != tv.getId()) {

					selectedTabView.setTextAppearance(getBaseContext(),
							R.style.txt_tab);
				}
				tv.setTextAppearance(getBaseContext(),
						R.style.txt_tab_selected);
				selectedTabView = tv;
			}
			switch (v.getId()) {
			case R.id.idShaiXuanLL:
				break;
			case R.id.idJiaGeItem:
				break;
			case R.id.idZheKouItem:
				break;
			case R.id.idHasStockCB:
				break;
			}
		}
	};
	private ImageView ivl2hJiaGe;
	private ImageView ivl2hZheKou;
	/**
	 * Request code used when the favorite tap needs a login first; onActivityResult matches on it.
	 */
	private int LOGIN_REQUEST = 100;
	private Toast toast;

	View.OnClickListener myOnClickListener = new View.OnClickListener() {

		@SuppressLint("HandlerLeak")
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Coupon link: without a login this opens the login screen (not for a result, so the
			// tap has to be repeated); with a login and a coupon URL it opens the URL in
			// WebActivity under the coupon title.
			case R.id.ll_coup:
				if(detailBean!=null){
					if (!Utils.isLogin(ActDetailActivity.this)) {
						Intent intent = new Intent();
						intent.setClassName(ActDetailActivity.this,
								LoginActivity.class
										.getName());
						startActivity(intent);
					} else {
						if (detailBean.getActBean()
								.getCoupLinkUrl() != null) {
							String url = String
									.valueOf(detailBean.getActBean()
											.getCoupLinkUrl());
							Intent intent = new Intent();
							intent.setClass(ActDetailActivity.this,
									WebActivity.class);
							Base2M.openUrlWithTitle(ActDetailActivity.this,
									url, "领券", intent);
						}
					}
				}

				break;
			// Both the favorite row and its icon read the stored login pin and cookie at tap time;
			// an empty pin sends the user to log in for a result, and doFavor runs after a
			// successful return.
			case R.id.rl_fav:
			case R.id.iv_favor:
				config = ActDetailActivity.this
						.getSharedPreferences(
								"redapp_configure",
								Context.MODE_PRIVATE);
				pin = config.getString("key_pin", "");
				cookie = config.getString("key_cookie", "");
				if (TextUtils.isEmpty(pin)) {
					// 登陆操作
					Intent i = new Intent(ActDetailActivity.this,
							LoginActivity.class);
					startActivityForResult(i, LOGIN_REQUEST);
				} else {
					// 发起收藏请求
					doFavor();
				}
				break;
			case R.id.idTVShareCopyLink:
				ClipboardManager cmb = (ClipboardManager) getSystemService(
						Context.CLIPBOARD_SERVICE);
				String actUrl = WebConfig.getURL(WebConfig.ACTDETAIL,
						ActDetailActivity.this);
				// Before the event reply arrives the URL is copied exactly as WebConfig returned
				// it, without the event id filled in.
				if (null != actUrl && !"".equals(actUrl) && detailBean != null) {
					actUrl = String.format(actUrl,
							detailBean.getActBean().getActId());
				}
				cmb.setText(actUrl == null ? null : actUrl.trim());
				Toast.makeText(ActDetailActivity.this,
						R.string.share_has_copy, Toast.LENGTH_SHORT)
						.show();
				break;
			}
		}
	};

	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// config is set in the favor click before the login screen is started for a result, and
		// is read again here if the screen was recreated meanwhile.
		if (LOGIN_REQUEST == requestCode && resultCode == Activity.RESULT_OK) {
			if (config == null) {
				config = getSharedPreferences("redapp_configure",
						Context.MODE_PRIVATE);
			}
			pin = config.getString("key_pin", "");
			cookie = config.getString("key_cookie", "");
			// 发起收藏请求
			doFavor();
		}
	}

	/**
	 * Adds or removes the brand as a favorite. The icon's content description ("on"/"off"), set
	 * from the event reply and from earlier toggles, serves as the current state. A one-off
	 * handler updates the icon, favcount and toast only on success, so a failed request leaves the
	 * state as it was.
	 */
	private void doFavor() {
		String flagString = (String) iv_favor.getContentDescription();
		FavorRequest favorRequest = new FavorRequest(this);
		favorRequest.setFavorBrand(brandId + "", pin, cookie);
		Handler handler;
		if (flagString.equals("on")) {// 已收藏=〉取消收藏
			favorRequest.setFavor(false);
			handler = new Handler() {
				public void handleMessage(Message msg) {
					int what = msg.what;
					Request r = (Request) msg.obj;
					// A missing or unsuccessful reply shows the error toast and keeps the "on"
					// state.
					if (r == null || (!r.isRequestSuccess())) {
						if (toast != null) {
							toast.cancel();
						}
						toast = Toast.makeText(ActDetailActivity.this,
								R.string.dofav_error,
								Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						ToastUtil.show(toast, 1000);
					} else {
						// 设置成未收藏
						iv_favor.setBackgroundResource(R.drawable.exerciseicon_like);
						iv_favor.setContentDescription("off");
						favcount--;
						if (toast != null) {
							toast.cancel();
						}
						toast = Toast.makeText(ActDetailActivity.this,
								R.string.calfav_success, Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						ToastUtil.show(toast, 1000);
					}
				}
			};
		} else {
			favorRequest.setFavor(true);
			handler = new Handler() {
				public void handleMessage(Message msg) {
					int what = msg.what;
					Request r = (Request) msg.obj;
					if (r != null && r.isRequestSuccess()) {
						// 设置成已收藏
						iv_favor.setBackgroundResource(R.drawable.exerciseicon_liked);
						iv_favor.setContentDescription("on");
						favcount++;
						if (toast != null) {
							toast.cancel();
						}
						// 收藏成功
						toast = Toast.makeText(ActDetailActivity.this,
								R.string.fav_success, Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						ToastUtil.show(toast, 1000);
					} else {
						if (toast != null) toast.cancel();
						toast = Toast.makeText(ActDetailActivity.this,
								R.string.dofav_error, Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						ToastUtil.show(toast, 1000);
					}
				}
			};
		}
		// The message code is 0; both one-off handlers ignore what and look only at the request
		// object.
		RequestRunner.doRequest(favorRequest, handler, 0);
	}

	/**
	 * Tapping the panel background outside the lists closes the filter panel.
	 */
	private View.OnClickListener midShaiXuanLayOutClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switchShaiXuanMenu(false);
		}
	};

	/**
	 * Message codes for this activity's handler; the filter adapters also post
	 * MSG_ACT_SHAIXUAN_DATA_CHANGE to it.
	 */
	public static final int MSG_ACT_DETAIL = 50;
	public static final int MSG_GET_PRICE = 51;
	public static final int MSG_GOODS_DETAIL = 52;
	public static final int MSG_ACT_FILTER_INFO = 53;
	public static final int MSG_ACT_SHAIXUAN = 54;
	public static final int MSG_ACT_SHAIXUAN_MORE = 55;
	public static final int MSG_ACT_SHAIXUAN_DATA_CHANGE = 56;

	/**
	 * Single dispatcher for every request started here. If act.get() yields null the message is
	 * dropped, so replies arriving after the activity is gone touch no views.
	 */
	private Handler handler = new MyHandler(this) {
		public void handleMessage(Message msg) {
			if (act.get() == null)
				return;
			switch (msg.what) {
			case MSG_LOAD_MORE:
			case MSG_ACT_DETAIL:
				loadMore = false;
				headerView.setVisibility(View.VISIBLE);
				footView.setVisibility(View.VISIBLE);
				
				// The MSG_LOAD_MORE code is the page-after-first response of actDetail: it appends goods,
				// while MSG_ACT_DETAIL replaces them. Both clear loadMore so the next page may be
				// asked for.
				if (checkResult((Request) msg.obj)) {
					detailBean = (ActDetailBean) ((ActDetailRequest) msg.obj).resultObj;
					// A successful reply with no bean is treated as an ended event: toast and
					// close.
					if (detailBean == null) {
						toast = Toast.makeText(ActDetailActivity.this,
								R.string.act_out_od_date, Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						finish();
						return;
					}
					ActBean actBean = detailBean.getActBean();
					if (!TextUtils.isEmpty(actBean.getCoupText())) {
						ll_coup.setVisibility(View.VISIBLE);
						coup_msg.setText(actBean.getCoupText());
					} else {
						ll_coup.setVisibility(View.GONE);
					}
					// The first page replaces the adapter's goods and later pages are appended;
					// either way a price request follows for just the goods in this reply.
					ArrayList<GoodsBean> goods = detailBean.getGoods();
					if (msg.what == MSG_ACT_DETAIL) {
						adapter.setData(goods);
					}else if(msg.what == MSG_LOAD_MORE){
						adapter.addData(goods);
					}

					GoodsPriceRequest priceR = new GoodsPriceRequest(
							ActDetailActivity.this);
					// Sku ids are joined with a trailing comma, for example skus 101 and 102 give
					// "101,102,".
					StringBuilder skuids = new StringBuilder();
					for (GoodsBean gb : goods) {
						skuids.append(gb.getSkuId()).append(",");
					}
					priceR.setSkuids(skuids.toString());
					RequestRunner.doRequest(priceR, this, MSG_GET_PRICE);

					// Header fields, favorite state, cover, brand icon, share text and countdown
					// are set only from the first page, so paging does not reset them.
					if (msg.what == MSG_ACT_DETAIL) {

						ActBean act = detailBean.getActBean();
						title.setText(act.getTitle());
						brandName.setText(act.getBrandName());
						brandId = act.getBrandId();
						favcount = act.getFavCount();
						if (act.isFavFlag()) {
							iv_favor.setContentDescription("on");
							iv_favor.setBackgroundResource(R.drawable.exerciseicon_liked);
						} else {
							iv_favor.setContentDescription("off");
							iv_favor.setBackgroundResource(R.drawable.exerciseicon_like);
						}
						tv_time.setText(act.getRemainMS());
						ImageLoader.getInstance().displayImage(iv_act_cover,
								act.getCoverImgUrl(),
								R.drawable.default_icon,
								new ImageLoadingListener() {
									
									@Override
									public void onLoadingStarted(String imageUri, View view) {

									}
									
									@Override
									public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
									}
									
									@Override
									public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
										// The cover bitmap is handed to the share listener for the
										// friend-share entry; setShareContent later passes null,
										// which does not overwrite it.
										if(smsc!=null&&loadedImage!=null){
											smsc.shareBitmap = loadedImage;
										}
										if(loadedImage!=null&&loadedImage.getWidth()<BaseApplication.dm.widthPixels){
				    						// Scales narrow covers up to the screen width while
				    						// keeping the aspect ratio. With a 1080 px screen and
				    						// a 720×400 image, zoom = 108000/720 = 150 and the
				    						// height becomes 400*150/100 = 600.
				    						float zoom = BaseApplication.dm.widthPixels*100 / loadedImage.getWidth(); 
				    						int hight = (int) (loadedImage.getHeight()*zoom/100);
				    						final Bitmap bmp = ImageUtil.zoomImg(loadedImage, BaseApplication.dm.widthPixels, hight);
				    						// The scaled bitmap is set through a handler on the
				    						// main looper so the view is changed on the UI thread.
				    						new Handler(getMainLooper()).post(new Runnable() {
												
												@Override
												public void run() {
													iv_act_cover.setImageBitmap(bmp);
												}
											});
				    					}
									}
									
									@Override
									public void onLoadingCancelled(String imageUri, View view) {
									}
								});
						ImageLoader.getInstance().displayImage(brandIcon,
								act.getBrandImgUrl(), null);
						setShareContent();
						setHeadViewData(act);
						
					}

				} else if (msg.what == MSG_LOAD_MORE && msg.obj == actDetail) {
					// A failed next-page reply rolls the page back by one, so the next pull asks
					// for the same page again; the identity check skips replies from an older
					// request object.
					actDetail.setPage(actDetail.getPage() - 1);
				}

				break;
			// Prices come back keyed by sku id. The adapter's whole list is rebuilt, keeping a
			// good only when the map holds its sku and neither its price nor its original price is
			// "-1". A null map leaves the list unchanged.
			case MSG_GET_PRICE:
				// 给商品赋值价格
				List<GoodsBean> data = adapter.getData();
				ArrayList<GoodsBean> goodstmp = new ArrayList<GoodsBean>();
				Map<String, PriceBean> prices = (Map<String, PriceBean>) ((GoodsPriceRequest) msg.obj).resultObj;
				if (prices == null) {
					break;
				}
				for (int i = 0; i < data.size(); i++) {
					GoodsBean gb = data.get(i);

					PriceBean pb = prices.get(gb.getSkuId());
					if (pb != null) {
						gb.setOldPrice(pb.getM());
						gb.setPrice(pb.getP());
						if (!gb.getPrice().equals("-1")
								&& !gb.getOldPrice().equals("-1")) {
							goodstmp.add(gb);
						}
					}
				}
				adapter.setData(goodstmp);
				break;
			case MSG_GOODS_DETAIL:
				Request r = (Request) msg.obj;
				// Opens the goods detail only when the reply passes checkResult and its code is
				// not -3; any other outcome shows the expired toast and closes this screen. wareId
				// is the one stored when the goods row was tapped.
				if (checkResult(r) && r.code!=-3) {
					Intent intent = new Intent();
					intent.setClass(ActDetailActivity.this,
							GoodsDetailActivity.class);
					intent.putExtra(GoodsDetailActivity.ACT_ID, (int) actId);
					intent.putExtra(ID, wareId);
					startActivity(intent);
				}
				else{
					Toast.makeText(ActDetailActivity.this, getResources().getString(R.string.act_has_expire), Toast.LENGTH_LONG).show();
					finish();
				}
				break;
			case MSG_ACT_FILTER_INFO:
				// Fills all three filter lists from one reply and redraws them; the category
				// list's children later narrow the other two lists in onItemClick.
				if (msg.obj instanceof ActDetailFilterRequest) {
					ActDetailFilterRequest adfr = (ActDetailFilterRequest) msg.obj;
					if (adfr != null) {
						adfaAllClass.filterData = adfr.categoryData;
						adfaAllColor.filterData = adfr.colorData;
						adfaAllSize.filterData = adfr.sizeData;
						adfaAllClass.notifyDataSetChanged();
						adfaAllColor.notifyDataSetChanged();
						adfaAllSize.notifyDataSetChanged();
					}
				}
				break;
			case MSG_ACT_SHAIXUAN_DATA_CHANGE:
				// Posted by a filter adapter on a row pick: arg1 is the row index, arg2 the list
				// type (1, 2 or 3).
				onItemClick(msg.arg1, msg.arg2);
				break;
			case MSG_ACT_SHAIXUAN:
			case MSG_ACT_SHAIXUAN_MORE:
				loadMore = false;
				if (checkResult((Request) msg.obj)) {
					// First and later filtered pages both replace the adapter's data with the
					// request's goodsList. An empty list shows the no-results message, and
					// reaching the last page stops further loading and shows the footer.
					adapter.setData(adsxRequest.goodsList);

					if (adsxRequest.goodsList.size() <= 0) {
						showError(getResources().getString(
								R.string.shai_xuan_no_data));
					}
					if (adsxRequest.getPage() >= adsxRequest.getPageCount()&&mPullView!=null) {
						mPullView.setHasMoreData(false);// 不可加载更多
						footView.setVisibility(View.VISIBLE);
					}
					// From here on pull-up paging goes to the filtered request until load() clears
					// the flag.
					isShaiXuanSearch = true;
				} else if (msg.what == MSG_ACT_SHAIXUAN_MORE && msg.obj == adsxRequest) {
					adsxRequest.setPage(adsxRequest.getPage() - 1);
				}

				break;
			}
		}
	};

	private ActionDetailAdapter adapter;

	@Override
	protected void load() {
		// Without an event id nothing is requested and the views keep their initial state.
		if (actId == Integer.MIN_VALUE)
			return;

		// 隐藏头部和底部
		headerView.setVisibility(View.INVISIBLE);
		// Header and footer stay invisible until a detail reply arrives, so an empty frame is not
		// shown during loading.
		footView.setVisibility(View.INVISIBLE);
		isShaiXuanSearch = false;
		// A fresh adapter each time drops any goods from an earlier unfiltered or filtered list.
		adapter = new ActionDetailAdapter(this, null);
		adapter.setOnClickListener(mOnClickListener);
		lv.setAdapter(adapter);
		// The pin is reread on every load so a login made since the last load is sent with the
		// request.
		SharedPreferences config = getSharedPreferences(
				"redapp_configure", Context.MODE_PRIVATE);
		pin = config.getString("key_pin", "");
		cookie = config.getString("key_cookie", "");
		actDetail = new ActDetailRequest(this);
		actDetail.setActId((int) actId);
		actDetail.setUserPin(pin);
		actDetail.setPage(1);

		if (NetUtils.checkNetWork(this)) {
			showLoading(true);
			RequestRunner.doRequest(actDetail, handler, MSG_ACT_DETAIL);
		} else {
			showError(null);
		}
		// /////////////////////////////////////////////////////////////////////////////////////////
		// 加载筛选的信息
		adfrAllRequest = new ActDetailFilterRequest(this);
		// Type 1 asks for the category, colour and size options; the request runs only with a
		// network and has no error display of its own.
		adfrAllRequest.actId = (int) actId;
		adfrAllRequest.type = 1;
		if (NetUtils.checkNetWork(this)) {
			RequestRunner.doRequest(adfrAllRequest, handler, MSG_ACT_FILTER_INFO);
		}
	}

	/**
	 * Fetches the next unfiltered page. The loadMore flag blocks a second request until the
	 * handler clears it, and the page is advanced before sending. For example, on page 3 of 3 the
	 * next page 4 exceeds pageCount, so loading stops and the footer is shown.
	 */
	private void loadMore() {

		if (!NetUtils.checkNetWork(ActDetailActivity.this)
				|| actDetail == null || loadMore)
			return;
		int page = actDetail.getPage() + 1;
		if (page > actDetail.getPageCount()) {
			mPullView.setHasMoreData(false);// 不可加载更多
			footView.setVisibility(View.VISIBLE);
			return;
		}
		loadMore = true;
		actDetail.setPage(page);
		RequestRunner
				.doRequest(actDetail, handler, MSG_LOAD_MORE);

	}

	/**
	 * Starts a filtered query from page 1 using the current category, colour, size, sort type and
	 * stock box. The footer is hidden and more-loading is re-enabled before the id check, so this
	 * happens even when no request is made.
	 */
	protected void loadByShaiXuan() {
		footView.setVisibility(View.GONE);
		mPullView.setHasMoreData(true);
		if (actId == Integer.MIN_VALUE)
			return;
		adsxRequest = new ActDetailShaiXuanRequest(this);

		adsxRequest.setActId((int) actId);
		adsxRequest.setUserPin(pin);
		adsxRequest.setPage(1);
		try {
			// A selection index of 0 or less sends an empty value. Category sends the item's id,
			// while colour and size send the item's name. An exception while reading them is
			// caught, leaving the remaining fields at their request defaults, and the query is
			// still sent.
			if (adfaAllClass.select <= 0) {
				adsxRequest.cid = "";
			} else {
				adsxRequest.cid = adfaAllClass.getItem(adfaAllClass.select).id;
			}
			if (adfaAllColor.select <= 0) {
				adsxRequest.color = "";
			} else {
				adsxRequest.color = adfaAllColor.getItem(adfaAllColor.select).name;
			}
			if (adfaAllSize.select <= 0) {
				adsxRequest.size = "";
			} else {
				adsxRequest.size = adfaAllSize.getItem(adfaAllSize.select).name;
			}
		} catch (Exception e) {

		}
		adsxRequest.sortType = sortType;
		adsxRequest.isCheckHasStock = cbHasStock.isChecked();

		if (NetUtils.checkNetWork(this)) {
			showLoading(true);
			RequestRunner.doRequest(adsxRequest, handler, MSG_ACT_SHAIXUAN);
		} else {
			showError(null);
		}

	}

	/**
	 * Same paging rule as loadMore(), applied to the filtered request and answered as
	 * MSG_ACT_SHAIXUAN_MORE.
	 */
	private void loadMoreByShaiXuan() {
		if (!NetUtils.checkNetWork(ActDetailActivity.this)
				|| adsxRequest == null || loadMore)
			return;
		int page = adsxRequest.getPage() + 1;
		if (page > adsxRequest.getPageCount()) {
			mPullView.setHasMoreData(false);// 不可加载更多
			footView.setVisibility(View.VISIBLE);
			return;
		}
		loadMore = true;
		adsxRequest.setPage(page);
		RequestRunner.doRequest(adsxRequest, handler,
				MSG_ACT_SHAIXUAN_MORE);
	}

	/**
	 * Compares the current time with the event end time; at or past the end it shows the
	 * out-of-date toast, finishes the activity and returns true.
	 */
	private boolean checkIsOutOfDate() {
		long now = System.currentTimeMillis();
		if (now >= detailBean.getActBean().getEndTime()) {
			toast = Toast.makeText(ActDetailActivity.this,
					R.string.act_out_od_date, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			finish();
			return true;
		} else {
			return false;
		}
	}

	private int wareId = 0;
	/**
	 * Goods row click. The view tag holds the row position, which the adapter maps to a ware id. A
	 * goods detail request is then sent, and its reply decides in the handler whether the detail
	 * screen opens. A tag that does not parse as a number throws, and the catch makes the click do
	 * nothing.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@SuppressWarnings("unused")
		@Override
		public void onClick(View v) {
			try {
				long pos = Long.parseLong(v.getTag() + "");
				GoodsDetailRequest goodsRequest = new GoodsDetailRequest(
						ActDetailActivity.this);
				wareId = (int) adapter.getItemId((int) pos);
				String act = actId == Integer.MIN_VALUE ? null : actId + "";
				goodsRequest.setWareAndAct(wareId + "", act);

				if (NetUtils.checkNetWork(ActDetailActivity.this)) {
					showLoading(true);
					RequestRunner.doRequest(goodsRequest,
							handler, MSG_GOODS_DETAIL);
				} else {
					showError(null);
				}

			} catch (Exception e) {
			}
		}

	};

	@Override
	public void onBackPressed() {
		// Back closes an open share menu first; only a second press leaves the screen.
		if (shareMenu.isMenuShowing()) {
			shareMenu.toggle();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Creates the share listener with just the share header text, so sharing works before the
	 * event reply; setShareContent updates it later.
	 */
	private void setUpShareView() {
		View share = findViewById(R.id.tv_share);
		shareTitle = getString(R.string.share);
		shareContent = new StringBuffer(getString(R.string.share_header));
		if (share != null) {// 分享按钮初始化
			smsc = new ShareMenuShowClickListener(shareMenu, this, shareTitle,
					shareContent.toString());
			share.setOnClickListener(smsc);
		}
	}

	/**
	 * Rebuilds the share text from the event: header, category name, formatted discount, the event
	 * URL with the event id filled in (when WebConfig gives one), then a download line. It passes
	 * the text and URL to the share listener with the brand name appended to the title. Without
	 * detailBean only the title changes.
	 */
	private void setShareContent() {
		String url = null;
		if (detailBean != null) {
			shareContent = new StringBuffer(getString(R.string.share_header));
			shareContent.append(detailBean.getActBean().getCname());
			shareContent.append(Utils.formatDiscount(
					getString(R.string.share_discount), detailBean
							.getActBean().getDiscount()));

			String actUrl = WebConfig.getURL(WebConfig.ACTDETAIL,
					ActDetailActivity.this);
			if (null != actUrl && !"".equals(actUrl)) {
				shareContent
						.append(" "
								+ String.format(actUrl, detailBean.getActBean()
										.getActId()));
				url = String.format(actUrl, detailBean.getActBean().getActId());
			}
			String addr = "http://download.example/download.html";
			if (addr != null) {
				shareContent.append("\n" + getString(R.string.download_addr)
						+ "\n" + addr);
			}

		}
		if (smsc != null) {
			smsc.setValue(shareMenu, this, shareTitle
					+ brandName.getText().toString(), shareContent.toString(),
					url, null);
		}
	}

	/**
	 * Keeps the three filter lists consistent after a pick; type and index come from
	 * MSG_ACT_SHAIXUAN_DATA_CHANGE.
	 */
	public void onItemClick(int index, int type) {
		if (type == 1) {// 分类
			adfaAllClass.notifyDataSetChanged();
			// Category row 0 restores every colour; any other row narrows colours to that
			// category's children. Colour and size choices reset to 0 and sizes go back to the
			// full list.
			if (index == 0) {
				adfaAllColor.filterData = adfrAllRequest.colorData;
			} else {
				adfaAllColor.filterData = adfaAllClass.getItem(index).childData;
			}
			adfaAllColor.select = 0;
			adfaAllSize.select = 0;
			adfaAllSize.filterData = adfrAllRequest.sizeData;
			adfaAllColor.notifyDataSetChanged();
			adfaAllSize.notifyDataSetChanged();
		} else if (type == 2) {// 颜色
			adfaAllColor.notifyDataSetChanged();
			// Sizes narrow to the colour's children only when both a colour and a category other
			// than row 0 are chosen; otherwise the full size list returns. The size choice always
			// resets.
			if (index != 0 && adfaAllClass.select != 0) {
				adfaAllSize.filterData = adfaAllColor.getItem(index).childData;
			} else {
				adfaAllSize.filterData = adfrAllRequest.sizeData;
			}
			adfaAllSize.select = 0;
			adfaAllSize.notifyDataSetChanged();
		} else if (type == 3) {// 尺码
			// A size pick ends the selection: the panel closes without going through
			// switchShaiXuanMenu and the filtered query runs.
			isShowShaiXuan = false;
			adfaAllSize.notifyDataSetChanged();
			llShaiXuanContent.startAnimation(menuUp);
			llShaiXuanContent.setVisibility(View.GONE);
			loadByShaiXuan();
		}
	}

	/**
	 * Click handler for share buttons. It holds the title, text, URL and bitmap to share and
	 * builds the right-side menu of share targets each time the menu opens.
	 */
	public static class ShareMenuShowClickListener implements
			View.OnClickListener {
		String shareContent;
		String shareUrl;
		Context context;
		String shareTitle;
		SlidingMenu shareMenu;
		public Bitmap shareBitmap;

		private LinearLayout shareApps;

		public ShareMenuShowClickListener() {
		};

		public ShareMenuShowClickListener(SlidingMenu shareMenu,
				Context context, String shareTitle, String shareContent) {
			super();
			this.shareMenu = shareMenu;
			this.context = context;
			this.shareTitle = shareTitle;
			this.shareContent = shareContent;
		}

		/**
		 * Replaces the share values; a null bitmap keeps the one already held, such as the cover
		 * set by the image loader.
		 */
		public void setValue(SlidingMenu shareMenu, Context context,
				String shareTitle, String shareContent, String shareUrl,
				Bitmap shareBitmap) {
			this.shareMenu = shareMenu;
			this.context = context;
			this.shareTitle = shareTitle;
			this.shareContent = shareContent;
			this.shareUrl = shareUrl;
			if (shareBitmap != null) {
				this.shareBitmap = shareBitmap;
			}
		}

		@Override
		public void onClick(View v) {
			prepareView(v);
		}

		/**
		 * If the menu is open this click just closes it. Otherwise it queries the apps that can
		 * take the text. With none it starts a plain ACTION_SEND chooser-less intent directly;
		 * with some it opens the menu and refills the list.
		 */
		public void prepareView(View v) {
			if (null != shareMenu) {
				if (shareMenu.isMenuShowing()) {
					shareMenu.toggle();
				} else {

					List<ResolveInfo> targets = Utils.queryShareApps(
							context, shareTitle, shareContent);
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("text/plain");
					intent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
					intent.putExtra(Intent.EXTRA_TEXT,
							shareContent.toString());
					if (targets.size() == 0) {// 直接分享出去
						context.startActivity(intent);
					} else {
						shareMenu.toggle();
						if (shareApps == null) {
							shareApps = (LinearLayout) shareMenu
									.findViewById(R.id.ll_share_apps);
						}
						// Old rows are removed so reopening the menu does not duplicate targets.
						shareApps.removeAllViews();
						LayoutInflater inflater = LayoutInflater
								.from(context);
						// The loop starts at -1 so that one extra friend-share row comes before
						// the rows for the queried apps.
						for (int i = -1; i < targets.size(); i++) {
							View item = inflater.inflate(
									R.layout.share_item, null);
							ImageView iv = (ImageView) item
									.findViewById(R.id.icon);
							TextView tv = (TextView) item
									.findViewById(R.id.tv_description);
							shareApps.addView(item);
							if (i == -1) {// 分享给朋友
								iv.setImageResource(R.drawable.ic_share_friend);
								item.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View view) {

										// The menu closes only when WeiXinUtil reports success;
										// otherwise a failure toast is shown and the menu stays
										// open.
										if (WeiXinUtil.shareMessage2(
												context, shareUrl,
												shareBitmap, shareTitle,
												shareContent)) {
											shareMenu.toggle();
										} else
											Toast.makeText(context,
													"分享失败，请重新尝试！",
													Toast.LENGTH_SHORT)
													.show();
									}
								});
								tv.setText(R.string.share_friends);
							} else {// 分享到第三方应用
								ResolveInfo app = targets.get(i);
								// Known package-name fragments choose the icon and label; other
								// apps keep the defaults from the share_item layout.
								if (app.activityInfo.packageName
										.contains("com.sina.weibo")) {
									iv.setImageResource(R.drawable.ic_share_sina);
									tv.setText(R.string.share_weibo);
								} else if (app.activityInfo.packageName
										.contains("com.tencent.mm")) {
									iv.setImageResource(R.drawable.ic_share_weixin);
									tv.setText(R.string.share_weixin);
								} else if (app.activityInfo.packageName
										.contains("renren")) {
									iv.setImageResource(R.drawable.ic_share_renren);
									tv.setText(R.string.share_renren);
								} else if (app.activityInfo.packageName
										.contains("douban")) {
									iv.setImageResource(R.drawable.ic_share_douban);
									tv.setText(R.string.share_douban);
								}
								// Each row keeps its own copy of the send intent aimed at that
								// app's component, stored in the view tag and read back on click.
								Intent target = new Intent(intent);
								target.setClassName(
										app.activityInfo.packageName,
										app.activityInfo.name);
								item.setTag(target);
								item.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent target = (Intent) v.getTag();
										if (target != null) {
											context.startActivity(target);
										}
										shareMenu.toggle();
									}
								});
							}

						}
					}
				}
			}
		}

	}

	@Override
	public void onDestroy() {
		// Pending countdown ticks are removed so mHandler does not update mLeftTime after the
		// activity is destroyed.
		mHandler.removeMessages(0);
		super.onDestroy();
	}
}
