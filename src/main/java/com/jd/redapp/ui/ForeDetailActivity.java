/*
 * Shows one upcoming sale, fetched by activity id, with its brand, cover, discount, description
 * and start time, and lets the user share it or toggle a brand favourite. onCreate reads the title
 * and id from the intent, binds the views and calls load(). When a share view exists, it also
 * builds a right-side sliding share menu. The load reply fills the views, stores the favourite
 * state in iv_favor's content description, keeps the brand id and then prepares the share texts.
 * The favourite listener reads that content description to choose between adding and removing, and
 * flips it only after a successful reply.
 */
package com.jd.redapp.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ja.analytics.MobJaAgent;
import com.jd.redapp.R;
import com.jd.redapp.bean.ForeDetailBean;
import com.jd.redapp.net.FavorRequest;
import com.jd.redapp.net.ForecastDetailRequest;
import com.jd.redapp.net.Request;
import com.jd.redapp.net.RequestRunner;
import com.jd.redapp.ui.login.LoginActivity;
import com.jd.redapp.utils.ImageLoader;
import com.jd.redapp.util.NetUtils;
import com.jd.redapp.utils.ToastUtil;
import com.jd.redapp.utils.Utils;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.Calendar;
import java.util.Date;

public class ForeDetailActivity extends BaseActivity {
	
	private SlidingMenu shareMenu;
	/**
	 * Receives the share texts from initOnClickListener and the loaded cover bitmap, and handles
	 * clicks on the share view.
	 */
	private ActDetailActivity.ShareMenuShowClickListener sscl;
	private TextView tv_title = null;
	private ImageView iv_brand;
	private ImageView iv_cover;
	private ImageView iv_favor;
	private TextView tv_brandname;
	private TextView shangxinshijian;
	private TextView foreDicount;
	private TextView miaoshu;
	/**
	 * Null until the detail reply arrives; copy-link and the share text setup skip their work
	 * while it is null.
	 */
	ForeDetailBean bean;
	String actTitle;
	long actId;
	/**
	 * Set from the detail reply and sent with every favourite request; it stays 0 before the data
	 * loads.
	 */
	int brandId;
	private RelativeLayout rl_favor;
	SharedPreferences config;
	private Toast toast;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fore_detail_show);
		config = getSharedPreferences("redapp_configure", 0);
		Intent request = getIntent();
		actTitle = request.getStringExtra(TITLE);
		// Integer.MIN_VALUE marks a missing id. If no long extra is found, the id is retried as an
		// int extra, and load() does nothing if both are absent.
		actId = request.getLongExtra(ID, Integer.MIN_VALUE);
		if(actId == Integer.MIN_VALUE)
			actId = (long) request.getIntExtra(ID, Integer.MIN_VALUE);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(actTitle);
		
		iv_brand = (ImageView) findViewById(R.id.iv_fore_brand);
		iv_cover = (ImageView) findViewById(R.id.iv_fore_cover);
		iv_favor = (ImageView) findViewById(R.id.iv_favor);
		
		tv_brandname = (TextView) findViewById(R.id.tv_brandname);
		shangxinshijian = (TextView) findViewById(R.id.shangxinshijian);
		foreDicount = (TextView)  findViewById(R.id.foreDicount);
		rl_favor = (RelativeLayout) findViewById(R.id.rl_favor);
		miaoshu =  (TextView) findViewById(R.id.miaoshu);
		// Only starts the request; the views are filled later by its handler.
		load();
		
		View share = findViewById(R.id.tv_share);
		if (share != null) {
			shareMenu = new SlidingMenu(this);
			shareMenu.setMode(SlidingMenu.RIGHT);
			// Swiping over the content does not open the menu; it opens only through code.
			shareMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
			shareMenu.setShadowWidth(Utils.dip2px(this, 100));
			shareMenu.setBehindWidth(Utils.dip2px(this, 100));
			shareMenu.setMinimumWidth(Utils.dip2px(this, 100));
			shareMenu.setFadeDegree(0.35f);
			shareMenu.setMenu(R.layout.user_share_layout);
			shareMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
			sscl = new ActDetailActivity.ShareMenuShowClickListener();
			
			TextView tvSCL = (TextView) shareMenu.findViewById(R.id.idTVShareCopyLink);
			tvSCL.setOnClickListener( new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// There is nothing to copy before the detail has loaded.
					if (bean == null) {
						return;
					}
					ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
					cmb.setText("http://m.store.example/mMain/foreShowDetailPage.html?actId=" + bean.getActId() + "&vt=1");
					Toast.makeText(ForeDetailActivity.this, R.string.share_has_copy, Toast.LENGTH_SHORT).show();
				}
			});
			
			share.setOnClickListener(sscl);
		}
		
		iv_favor.setOnClickListener(myFavOnClickListener);
		rl_favor.setOnClickListener(myFavOnClickListener);
		//埋点
		MobJaAgent.onEvent(this, "red_app_pv");
	}
	
	/**
	 * 初始化分享菜单的OnClickListener
	 */
	private void initOnClickListener(){
		if (bean != null) {
			String title = getString(R.string.share);
			// The text is built from the share header, the title, the formatted discount and the
			// page link, followed by the download address.
			StringBuffer content = new StringBuffer(getString(R.string.share_header));
			content.append(bean.getTitle());
			content.append(Utils.formatDiscount(getString(R.string.share_discount), bean.getDiscount()));
			content.append(" http://m.store.example/mMain/foreShowDetailPage.html?actId=" + bean.getActId() + "&vt=1 ");
			String url = "http://m.store.example/mMain/foreShowDetailPage.html?actId=" + bean.getActId() + "&vt=1 ";
			String addr = "http://m.store.example/download.html";
			if (addr != null) {
				content.append( "\n" + getString(R.string.download_addr) + "\n" + addr);
			}
			// The title joins the share label with the brand name already set on tv_brandname, so
			// this must run after the views are filled.
			sscl.setValue(shareMenu, this, title + tv_brandname.getText().toString(), content.toString(), url, null);
		}
		
	}
	
	@Override
	protected void load() {
		// Skipped when neither extra supplied an id.
		if (actId != Integer.MIN_VALUE) {
			Handler handler = new MyHandler(this) {
				@Override
				public void handleMessage(Message msg) {
					if(null==act.get())
						return;

					switch (msg.what) {
					case 1:
						// Only what 1 is handled, matching the value passed to doRequest below.
						if (checkResult((Request) msg.obj)) {
							bean = (ForeDetailBean) ((Request) msg.obj).resultObj;
							if (bean != null) {
								ImageLoader.getInstance().displayImage(iv_brand, bean.getBrandImgUrl(), null);
								ImageLoader.getInstance().displayImage(iv_cover, bean.getCoverImgUrl(), R.drawable.default_icon, new ImageLoadingListener() {
									
									@Override
									public void onLoadingStarted(String imageUri, View view) {}
									@Override
									public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}
									@Override
									public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
										// Keeps the loaded cover for sharing; a failed or
										// cancelled load leaves shareBitmap unchanged.
										if(sscl != null && loadedImage != null)
											sscl.shareBitmap = loadedImage;
									}
									@Override
									public void onLoadingCancelled(String imageUri, View view) {}
								});
								
								tv_brandname.setText(bean.getCnBrandName());
								foreDicount.setText(bean.getDiscount());
								miaoshu.setText(bean.getDiscription());
								
								if(bean.isFavFlag()){
									iv_favor.setBackgroundResource(R.drawable.exerciseicon_liked);
									// The content description doubles as the favourite state that
									// myFavOnClickListener reads.
									iv_favor.setContentDescription("on");
								}else{
									iv_favor.setBackgroundResource(R.drawable.exerciseicon_like);
									iv_favor.setContentDescription("off");
								}
								Date date = new Date(bean.getStartTime());
								 Calendar cal = Calendar.getInstance();
								 cal.setTime(date);
								 // Calendar.MONTH is zero-based, hence the +1. DAY_OF_WEEK runs
								 // from 1 (Sunday) to 7 and indexes wee directly. Example: a start
								 // on Tuesday 5 March at 14:30 in the device time zone shows 3/5,
								 // 周二 and 14:00, as minutes are dropped.
								 int yue = cal.get(Calendar.MONTH) + 1;
								 int ri = cal.get(Calendar.DAY_OF_MONTH);
								 int shi = cal.get(Calendar.HOUR_OF_DAY);
								 int week = cal.get(Calendar.DAY_OF_WEEK);
								 shangxinshijian.setText(yue + "/" + ri + "  周" + wee[week] + "   " + shi + ":00开售");
								 
								 brandId = bean.getBrandId();
								 initOnClickListener();
							}
						}
						break;
					default:
						break;
					}
				}
			};
			ForecastDetailRequest detailRequest = new ForecastDetailRequest(this);
			detailRequest.setActId(actId + "");
			if (NetUtils.checkNetWork(this)) {
				showLoading(true);
				RequestRunner.doRequest(detailRequest, handler, 1);
			} else {
				showError(null);
			}
		}
	}
	/**
	 * Index 0 is never used because DAY_OF_WEEK starts at 1; index 1 is Sunday.
	 */
	String[] wee = {"","天","一","二","三","四","五","六"};
	View.OnClickListener myFavOnClickListener = new View.OnClickListener() {
		@SuppressLint("HandlerLeak")
		@Override
		public void onClick(View v) {
			// An empty pin means no stored login, so the user is sent to LoginActivity and no
			// request is made.
			String userPin = config.getString("key_pin", "");
			String cookie = config.getString("key_cookie", "");
			if (TextUtils.isEmpty(userPin)) {
				Intent i = new Intent(ForeDetailActivity.this, LoginActivity.class);
				startActivity(i);
				
			} else {
				// Still null before the detail reply sets a state, so clicks do nothing until
				// then.
				if (iv_favor.getContentDescription() != null) {
					String flagString = (String)iv_favor.getContentDescription();//图片状态切换
					FavorRequest favorRequest = new FavorRequest(ForeDetailActivity.this);
					favorRequest.setFavorBrand(brandId+"", userPin, cookie);
					Handler handler;
					// "on" means the brand is currently a favourite, so this click removes it.
					if (flagString.equals("on")) {
						favorRequest.setFavor(false);
						//请求返回后更新UI数据
						handler = new Handler() {
							public void handleMessage(Message msg) {
								switch(msg.what){
								}
								if (msg.obj == null || !((Request) msg.obj).isRequestSuccess()) {
									return;
								}
								// The icon and state flip only on a successful reply; msg.what
								// is not inspected.
								iv_favor.setBackgroundResource(R.drawable.exerciseicon_like);
								iv_favor.setContentDescription("off");
								
								// Cancels the previous toast so that quick repeated taps do not
								// queue messages.
								if (null != toast) {
									toast.cancel();
								}
								toast = Toast.makeText(ForeDetailActivity.this, R.string.calfav_success, Toast.LENGTH_LONG);
								toast.setGravity(Gravity.CENTER, 0, 0);
								ToastUtil.show(toast, 1000);
							}
						};
					} else {
						// Adds the favourite; its handler mirrors the one above but sets the liked
						// icon and "on".
						favorRequest.setFavor(true);
						//请求返回后更新UI数据
						handler = new Handler() {
							public void handleMessage(Message msg) {
								switch(msg.what){
								}
								if (msg.obj == null || !((Request) msg.obj).isRequestSuccess()) {
									return;
								}
								iv_favor.setBackgroundResource(R.drawable.exerciseicon_liked);
								iv_favor.setContentDescription("on");
								
								if (null != toast) {
									toast.cancel();
								}
								toast = Toast.makeText(ForeDetailActivity.this, R.string.fav_success, Toast.LENGTH_LONG);
								toast.setGravity(Gravity.CENTER, 0, 0);
								ToastUtil.show(toast, 1000);
							}
						};
					}
					// The direction of the request was fixed above from the state at click time,
					// and the icon changes only when the reply succeeds.
					RequestRunner.doRequest(favorRequest, handler, 0);
				}
			}
		}
	};
	
}
