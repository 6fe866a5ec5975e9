/*
 * Runs the app's home screen: a three-page ViewPager of fragments, a tab strip on top, a bottom
 * bar that slides in or out as the pages report scrolling, and a left SlidingMenu that fills with
 * up to seven category rows loaded from the network. onCreate wires the views, starts background
 * requests and shows a timed welcome overlay. Request results come back through the handler, which
 * either fills the category menu or swaps in a new welcome image and caches it. Every navigation
 * goes through the overridden startActivity, which ignores a launch within 500 ms of the previous
 * one. The key_user_exit flag in redapp_settings is false while the activity runs and set true in
 * onDestroy, and it decides whether the welcome overlay appears.
 */
package com.jd.redapp.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ja.analytics.MobJaAgent;
import com.jd.redapp.R;
import com.jd.redapp.bean.ActTypeBean;
import com.jd.redapp.bean.Cart;
import com.jd.redapp.config.WebConfig;
import com.jd.redapp.net.ActTypeRequest;
import com.jd.redapp.net.AppAddressRequest;
import com.jd.redapp.net.RemoteCartSyncRequest;
import com.jd.redapp.net.Request;
import com.jd.redapp.net.RequestRunner;
import com.jd.redapp.net.WelcomRequest;
import com.jd.redapp.service.UpdateService;
import com.jd.redapp.ui.login.LoginActivity;
import com.jd.redapp.ui.shopcart.CartActivity;
import com.jd.redapp.utils.AppStorageManager;
import com.jd.redapp.utils.ImageLoader;
import com.jd.redapp.util.LogUtils;
import com.jd.redapp.util.NetUtils;
import com.jd.redapp.utils.UserActiveLogUtil;
import com.jd.redapp.utils.Utils;
import com.jd.redapp.widget.OnScrollListener;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi")
public class MainActivity extends FragmentActivity implements
		View.OnClickListener,OnScrollListener {

	private ViewPager viewPager;
	/**
	 * Pages in adapter order: indexes 0, 1 and 2 match the newwest, finalsale and foreshow tabs in
	 * the click and page-change listeners.
	 */
	private ArrayList<BaseFragment> fragments = new ArrayList<BaseFragment>();
	
	/**
	 * Its tag holds the currently highlighted tab TextView, so onPageSelected can restore the
	 * previous tab's style.
	 */
	private View topBar;
	private View bottomBar;
	private TextView cartNum;
	
	/**
	 * Milliseconds the welcome overlay stays before welcomeRunnable removes it.
	 */
	private static final long WELCOME_DELAY = 5000;
	private View root;
	/**
	 * Non-null only while the overlay is attached; showStartPage(false) and welcomeRunnable set it
	 * back to null, and the welcome branch of the handler checks it.
	 */
	private View welcome;
	
	private SlidingMenu leftMenu;
	
	private Animation bottomBarIn;
	private Animation bottomBarOut;

	/**
	 * True during the two-second window after the first back press; while it is set, the handler
	 * also drops every incoming message.
	 */
	private boolean isExit = false;
	private Timer tExit = null;
	private SharedPreferences systemConfig;
	private SharedPreferences normalConfig;
	/**
	 * Shared by the tabs, the bottom bar and the menu items. Each branch that opens an activity
	 * goes through the overridden startActivity, so the tap is ignored when it comes within 500 ms
	 * of the previous launch or when NetUtils.checkNetWork fails.
	 */
	private final View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent it = new Intent();
			switch (v.getId()) {
			case R.id.menu_home:
				viewPager.setCurrentItem(0, true);
				break;
			case R.id.menu_search:
				it.setClassName(getPackageName(), TypeActivity.class.getName());
				startActivity(it);
				break;
			case R.id.menu_mine:
				it.setClassName(getPackageName(), MineActivity.class.getName());
				startActivity(it);
				break;
			case R.id.menu_cart:
				it.setClassName(getPackageName(), CartActivity.class.getName());
				startActivity(it);
				break;
			case R.id.iv_menu:
				leftMenu.toggle();
				break;
			case R.id.newwest:
				viewPager.setCurrentItem(0, true);
				break;
			case R.id.finalsale:
				viewPager.setCurrentItem(1, true);
				break;
			case R.id.foreshow:
				viewPager.setCurrentItem(2, true);
				break;
			case R.id.menu_top:
				leftMenu.toggle();
				break;
			case R.id.menu_favor:
				leftMenu.toggle();
				// An empty stored pin sends the user to LoginActivity, with FavorActivity's class
				// name passed under LoginActivity.TARGET_CLASS.
				String userPin=normalConfig.getString("key_pin", "");
				if (TextUtils.isEmpty(userPin)){
					it = new Intent(MainActivity.this, LoginActivity.class);
					it.putExtra(LoginActivity.TARGET_CLASS, FavorActivity.class.getName());
					startActivity(it);
				}else{
					it.setClassName(getPackageName(), FavorActivity.class.getName());
					startActivity(it);
				}
				break;
			case R.id.menu_me:
				it.setClassName(getPackageName(), MineActivity.class.getName());
				startActivity(it);
				leftMenu.toggle();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Keeps the tab strip in step with the pager, whether the page changed by swipe or by a tab
	 * tap: the selected page's underline turns red, the other two turn white, and its label gets
	 * txt_tab_selected.
	 */
	private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
		@Override
		public void onPageSelected(int index) {
			final int INVALID = -1;
			int id = INVALID;
			View imageLine;
			switch (index) {
			case 0:
				id = R.id.newwest;
				// Only the first page leaves the menu swipe-openable from anywhere; pages 1 and 2
				// end with TOUCHMODE_NONE, because the last setTouchModeAbove call in each branch
				// is the one that holds.
				leftMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
				imageLine = topBar.findViewById(R.id.img_bottom_left);
				imageLine.setBackgroundColor(getResources().getColor(R.color.red));
				imageLine = topBar.findViewById(R.id.img_bottom_center);
				imageLine.setBackgroundColor(getResources().getColor(R.color.white));
				imageLine = topBar.findViewById(R.id.img_bottom_right);
				imageLine.setBackgroundColor(getResources().getColor(R.color.white));
				break;
			case 1:
				id = R.id.finalsale;
				leftMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
				leftMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
				imageLine = topBar.findViewById(R.id.img_bottom_left);
				imageLine.setBackgroundColor(getResources().getColor(R.color.white));
				imageLine = topBar.findViewById(R.id.img_bottom_center);
				imageLine.setBackgroundColor(getResources().getColor(R.color.red));
				imageLine = topBar.findViewById(R.id.img_bottom_right);
				imageLine.setBackgroundColor(getResources().getColor(R.color.white));
				leftMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
				break;
			case 2:
				id = R.id.foreshow;
				leftMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
				leftMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
				imageLine = topBar.findViewById(R.id.img_bottom_left);
				imageLine.setBackgroundColor(getResources().getColor(R.color.white));
				imageLine = topBar.findViewById(R.id.img_bottom_center);
				imageLine.setBackgroundColor(getResources().getColor(R.color.white));
				imageLine = topBar.findViewById(R.id.img_bottom_right);
				imageLine.setBackgroundColor(getResources().getColor(R.color.red));
				leftMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
				break;
			default:
				break;
			}

			if (id != INVALID) {
				TextView target = (TextView) topBar.findViewById(id);
				target.setTextAppearance(MainActivity.this.getBaseContext(),
						R.style.txt_tab_selected);

				// The tag still points at the previously selected tab, which onCreate seeds with
				// newwest; it is reset to the plain style unless it is the same view.
				TextView previousTab = (TextView) topBar.getTag();
				if (previousTab != null && previousTab != target) {
					previousTab.setTextAppearance(MainActivity.this.getBaseContext(),
							R.style.txt_tab);
				}

				topBar.setTag(target);
			}
		};
	};
	
	/**
	 * Codes passed to RequestRunner with the handler and matched again in handleMessage.
	 */
	private static final int MSG_GET_TOP_TYPE = 11;
	private static final int MSG_GET_WELCOME = 12;
	/**
	 * Handles request results on the main thread; act holds the activity weakly, and a message
	 * that arrives while isExit is set is dropped.
	 */
	private Handler handler = new MyHandler(this) {
		@Override
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			Activity activity = act.get();
			if (activity == null || isExit)
				return;
			
			switch (msg.what) {
			case MSG_GET_TOP_TYPE:
			{
				Request request = (Request) msg.obj;
				types = (ArrayList<ActTypeBean>) request.resultObj;
				
				// & update ui
				// 最多显示七个分类，第七个点击后进入全部分类
				final LinearLayout lists = (LinearLayout) findViewById(R.id.menu_type);
				// A null or empty result leaves the menu's current rows untouched.
				final int count = types == null ? 0 : types.size();
				View item;
				// 如果没有数据，就不用改变了
				if (count == 0)
					;
				else {
					// Existing rows are cleared only when there is more than one child; with zero
					// or one child, the new rows are added after it.
					if (lists.getChildCount() > 1) {
						lists.removeAllViews();
					}

					final LayoutInflater inflater = LayoutInflater
							.from(MainActivity.this);
					ActTypeBean bean;

					// Caps the menu at seven rows: with ten types, rows 0 to 6 are built, and the
					// seventh (index 6) opens TypeActivity instead of its own list.
					final int displays = count > 7 ? 7 : count;
					for (int j = 0; j < displays; j++) {
						item = inflater.inflate(R.layout.menu_type_item, null);
						TextView tv = (TextView) item.findViewById(R.id.text);
						final ImageView iv = (ImageView) item
								.findViewById(R.id.icon);
						final ImageView icon2 = (ImageView) item
								.findViewById(R.id.icon2);
						final ImageView icon3 = (ImageView) item
								.findViewById(R.id.icon3);
						final ImageView icon4 = (ImageView) item
								.findViewById(R.id.icon4);
						final int position = j;
						bean = types.get(j);
						if (bean.getSmallImgUrl() != null) {
							ImageLoader.getInstance().displayImage(iv,
									bean.getSmallImgUrl(), null);
						}

						tv.setText(bean.getCname());
						item.setTag(bean);
						// Handles both press feedback and the click. ACTION_DOWN shows the
						// highlight icons, leaving icon3 hidden on the seventh row, and
						// ACTION_MOVE and ACTION_UP hide them. Returning true for every event
						// keeps the row receiving the whole gesture.
						item.setOnTouchListener(new View.OnTouchListener() {
							int index = position;

							@Override
							public boolean onTouch(View v, MotionEvent event) {
								switch (event.getAction()) {
								case MotionEvent.ACTION_DOWN:
									icon2.setVisibility(View.VISIBLE);
									icon3.setVisibility(View.VISIBLE);
									icon4.setVisibility(View.VISIBLE);
									if (index == 6) {
										icon3.setVisibility(View.GONE);
									}
									break;
								case MotionEvent.ACTION_UP:
									icon2.setVisibility(View.GONE);
									icon3.setVisibility(View.GONE);
									icon4.setVisibility(View.GONE);

									// The tap counts only if the raw release point lies strictly
									// inside the row's window bounds; for example, a row at x=0
									// with width 200 accepts rawX from 1 to 199, so dragging off
									// the row before release cancels it.
									int[] location = new int[2];
									v.getLocationInWindow(location);
									int x = location[0];
									int y = location[1];
									if (event.getRawX() > x
											&& event.getRawX() < (x + v
													.getWidth())
											&& event.getRawY() > y
											&& event.getRawY() < (y + v
													.getHeight())) {
										ActTypeBean type = (ActTypeBean) v
												.getTag();
										if (type != null) {
											Intent it;
											// The menu is closed before navigating, so it is not
											// left open when the user comes back.
											leftMenu.toggle();
											if (index == 6) {
												it = new Intent();
												it.setClassName(getPackageName(), TypeActivity.class.getName());
												startActivity(it);
											} else {
												it = new Intent();
												it.setClass(MainActivity.this,
														TypeListActivity.class);
												// The category list screen receives the id under
												// "_id" and the name under "_title".
												it.putExtra("_id", type.getCid());
												it.putExtra("_title",
														type.getCname());
												startActivity(it);
											}
										}
									}
									break;

								case MotionEvent.ACTION_MOVE:
									icon2.setVisibility(View.GONE);
									icon3.setVisibility(View.GONE);
									icon4.setVisibility(View.GONE);
									break;
								default:
									break;
								}

								return true;
							}

						});

						lists.addView(item);
					}
				}
			}
				break;
			case MSG_GET_WELCOME:
			{
				Request requestWel = (Request) msg.obj;
				// A result is used only when code is 1 and the bitmap is non-null; anything else
				// keeps the cached or bundled image.
				if (requestWel.code == 1) {
					Bitmap wel = (Bitmap) requestWel.resultObj;
					if (wel != null) {
						// The overlay may already be gone after five seconds or after onStop; in
						// that case the image is only cached, for the next overlay.
						if (welcome != null) {
							welcome.setBackgroundDrawable(new BitmapDrawable(
									wel));
						}

						// cache the new welcome image
						if (AppStorageManager.isExternlStorageExist()) {
							// Writes to the same path that showStartPage reads. createNewFile
							// leaves an existing file in place, and FileOutputStream then
							// truncates it, so the previous image is replaced.
							String path = AppStorageManager.getWelcome()
									+ File.separator + "redappWelcomImage";
							File cacheFile = new File(path);
							try {
								cacheFile.createNewFile();
								FileOutputStream out = new FileOutputStream(cacheFile);
								try {
									wel.compress(Bitmap.CompressFormat.PNG, 90,
											out);
								} finally {
									out.close();
								}
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		//异常捕获处理
		Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler());
		
		root = findViewById(R.id.root);
		viewPager = (ViewPager) findViewById(R.id.idMainViewPapger);

		BaseFragment homeUI = new HomeUI();
		homeUI.setScrollListener(this);
		fragments.add(homeUI);
		BaseFragment finalSaleUI = new FinalSaleUI();
		finalSaleUI.setScrollListener(this);
		fragments.add(finalSaleUI);
		BaseFragment forwardUI = new ForeshowUI();
		forwardUI.setScrollListener(this);
		fragments.add(forwardUI);

		viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
		viewPager.setOnPageChangeListener(mOnPageChangeListener);
		// A limit of 3 covers all three pages, so no fragment view is destroyed while swiping
		// between them.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setCurrentItem(0, true);

		topBar = (View) findViewById(R.id.topbar);
		bottomBar = (View) root.findViewById(R.id.bottombar);

		View tmp = root.findViewById(R.id.iv_menu);
		tmp.setOnClickListener(mClickListener);

		tmp = topBar.findViewById(R.id.newwest);
		// Seeds the tab tag with the first tab, so the first page change can restore its style.
		topBar.setTag(tmp);
		tmp.setOnClickListener(mClickListener);

		tmp = topBar.findViewById(R.id.finalsale);
		tmp.setOnClickListener(mClickListener);

		tmp = topBar.findViewById(R.id.foreshow);
		tmp.setOnClickListener(mClickListener);

		tmp = bottomBar.findViewById(R.id.menu_home);
		tmp.setOnClickListener(mClickListener);

		tmp = bottomBar.findViewById(R.id.menu_search);
		tmp.setOnClickListener(mClickListener);

		tmp = bottomBar.findViewById(R.id.menu_mine);
		tmp.setOnClickListener(mClickListener);

		tmp = bottomBar.findViewById(R.id.menu_cart);
		tmp.setOnClickListener(mClickListener);
		cartNum = (TextView) bottomBar.findViewById(R.id.tv_cart_count);

		systemConfig = getSharedPreferences("redapp_settings", Context.MODE_PRIVATE);
		normalConfig = getSharedPreferences("redapp_configure", Context.MODE_PRIVATE);
		// Loading images from the web follows key_image_download, which counts as enabled when
		// unset.
		ImageLoader.getInstance().enableLoadFromWeb(getSharedPreferences("redapp_settings", Context.MODE_PRIVATE).getBoolean("key_image_download", true));
		
		//get configs
		new WebConfig.WebConfigPuller(this).execute(new String[]{"http://m.shop.example/appurlCfig/getConfigUrlNew.html"});
		
		// get AppAddress
		RequestRunner.doRequest(new AppAddressRequest(this), null, 0);

		//同步服务器上的购物车
		RequestRunner.doRequest(new RemoteCartSyncRequest(this), null, 0);

		leftMenu = new SlidingMenu(this);
		leftMenu.setMode(SlidingMenu.LEFT);
		leftMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);

		leftMenu.setShadowWidth(Utils.dip2px(this, 260)); 

		// 用于设置滑动菜单的宽度
		leftMenu.setBehindWidth(Utils.dip2px(this, 260));

		leftMenu.setMinimumWidth(Utils.dip2px(this, 260));
		leftMenu.setFadeDegree(0.35f);
		leftMenu.setMenu(R.layout.menu);
		leftMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);

		TextView tvMenuBackHome = (TextView) leftMenu.findViewById(R.id.menu_top);
		tvMenuBackHome.setOnClickListener(mClickListener);
		
		TextView tvMenuFavorite = (TextView) leftMenu.findViewById(R.id.menu_favor);
		tvMenuFavorite.setOnClickListener(mClickListener);

		TextView tvMenuMe = (TextView) leftMenu.findViewById(R.id.menu_me);
		tvMenuMe.setOnClickListener(mClickListener);

		// Without a network the category request is skipped, and the menu keeps whatever its
		// layout contains.
		if (NetUtils.isNetworkAvailable(this)) {
			RequestRunner.doRequest(new ActTypeRequest(this), handler, MSG_GET_TOP_TYPE);
		}

		// 显示系统启动图片
		showStartPage(true);

		// Cleared only after showStartPage has read it, so the overlay appears on first install or
		// when the previous instance reached onDestroy. If the process dies without onDestroy, the
		// flag stays false and the next start skips the overlay.
		systemConfig.edit().putBoolean("key_user_exit", false).commit();

		bottomBarOut = AnimationUtils.loadAnimation(this, R.anim.bottom_out);
		bottomBarIn = AnimationUtils.loadAnimation(this, R.anim.bottom_in);
		
		// 检查在线配置信息
		MobJaAgent.updateOnlineConfig(this);		
		// 关闭调试日志
		MobJaAgent.setDebugMode(false);
		// 设置app 退到后台 session 间隔时间
		MobJaAgent.SessionAccumulate(this, 1);
		//app错误统计
		MobJaAgent.onError(this);
		// 注册app 启动事件 日志
		MobJaAgent.onEvent(this, "red_app_start");
		//注册首页浏览事件
		MobJaAgent.onEvent(this, "red_app_pv");
		
		// A non-zero "nId" extra is logged as an opened message; onNewIntent does the same when
		// this activity is reused.
		long nId = getIntent().getLongExtra("nId", 0);
		if (nId != 0) {
			UserActiveLogUtil.writeLog(UserActiveLogUtil.LOG_TYPE_MES_SUCCESS_OPEN, String.valueOf(nId), this, "");
		}
		
	}

	private void processMessageIcon() {
	}

	@Override
	public void onNewIntent(Intent intent) {
		if (intent != null) {
			long nId = intent.getLongExtra("nId", 0);
			if (nId != 0) {
				UserActiveLogUtil.writeLog(UserActiveLogUtil.LOG_TYPE_MES_SUCCESS_OPEN, String.valueOf(nId), this, "");
			}
		}
		super.onNewIntent(intent);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		int count = Cart.getInstance(getApplication()).getGoodsCount();
		// Set again on each resume, so Cart's static field points at this activity's badge view.
		Cart.cartNum = cartNum;
		cartNum.setText(String.valueOf(count));
	}
	
	@Override
	public void onStop() {
		super.onStop();
		
		// Removes the overlay and cancels its pending removal. Coming back later doesn't bring it
		// back, since showStartPage(true) is called only from onCreate.
		showStartPage(false);
	}

	@Override
	public void onDestroy() {
		ImageLoader.getInstance().clearCacheAndExit(MainActivity.this,true);
		
		stopService(new Intent(this, UpdateService.class));
		
		// Sets the flag so the next onCreate shows the welcome overlay again.
		systemConfig.edit().putBoolean("key_user_exit", true).commit();
		
		System.gc();

		super.onDestroy();
		System.exit(0);
	}

	@Override
	public void onClick(View v) {
		LogUtils.d("---------", "-------------------onClick");
		
		// Every id falls to default, so this only logs; the views are wired to mClickListener
		// instead.
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The hardware menu key toggles the sliding menu and consumes the event.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			leftMenu.toggle();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		// Back is handled in order: close the open menu, then return to the first page, then start
		// the two-press exit.
		if (leftMenu.isMenuShowing()) {
			leftMenu.toggle();
			return;
		}

		if (viewPager.getCurrentItem() > 0) {
			viewPager.setCurrentItem(0, true);
			return;
		}

		exitBy2Click();
	}

	/**
	 * True for 500 ms after a launch; further startActivity calls in that time are ignored.
	 */
	private boolean startNewAct;
	
	@Override
	public void startActivity(Intent intent) {
		//500ms内快速点击的不进行处理
		if (!startNewAct) {
			// When checkNetWork fails, the intent is dropped and the flag stays clear, so the next
			// tap tries again.
			if (NetUtils.checkNetWork(this)) {
				startNewAct = true;
				
				// The Timer runs on its own thread and cancels itself after clearing the flag; for
				// example, taps at 0 ms and 300 ms start one activity, and a tap at 600 ms starts
				// another.
				final Timer controler = new Timer();
				controler.schedule(new TimerTask() {
					
					@Override
					public void run() {
						startNewAct = false;
						controler.cancel();
					}
				}, 500);
				
				super.startActivity(intent);
			}
		}
	}
	
	@Override
	public void onScroll(boolean up, int offset) {
		// Offset 0 hides the bottom bar and any other offset shows it; the visibility checks make
		// each animation play once per change, not on every scroll event.
		if (offset == 0) {
			if (bottomBar.getVisibility() != View.GONE) {
				bottomBar.setVisibility(View.GONE);
				bottomBar.startAnimation(bottomBarOut);
			}
		} else {
			if (bottomBar.getVisibility() != View.VISIBLE) {
				bottomBar.setVisibility(View.VISIBLE);
				bottomBar.startAnimation(bottomBarIn);
			}
		}
	}
	
	/**
	 * Serves the fixed fragments list; getItemPosition reports each fragment at its list index,
	 * which never changes.
	 */
	class MyPagerAdapter extends FragmentPagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return fragments == null ? 0 : fragments.size();
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getItemPosition(Object object) {
			return fragments.indexOf(object);
		}

	}
	
	/**
	 * The first call arms a two-second window and shows a toast, and a second call within it
	 * cancels the timer and finishes. For example, back at 0 s and again at 1.5 s exits, while
	 * back at 0 s and 2.5 s only shows the toast again.
	 */
	private void exitBy2Click() {
		if (!isExit) {
			isExit = true;
			Toast.makeText(this, "\u518d\u6309\u4e00\u6b21\u9000\u51fa\u7a0b\u5e8f", Toast.LENGTH_SHORT).show();

			tExit = new Timer();
			tExit.schedule(new TimerTask() {

				@Override
				public void run() {
					isExit = false;
				}
			}, 2000);

		} else {
			if (tExit != null) {
				tExit.cancel();
				tExit = null;
			}

			finish();
		}
	}

	/**
	 * false removes the overlay and its pending runnable, and re-enables menu swiping only on page
	 * 0. true adds the overlay with the cached, bundled or freshly fetched image, then schedules
	 * its removal.
	 */
	private void showStartPage(boolean show) {
		if (show == false) {
			// remove welcome UI.
			root.removeCallbacks(welcomeRunnable);
			((ViewGroup) root).removeView(welcome);
			welcome = null;
			if (leftMenu != null && viewPager.getCurrentItem() == 0) {
				leftMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
			}
		} else {
			// The flag counts as true when missing, so a first install shows the overlay.
			final boolean showStart = systemConfig.getBoolean("key_user_exit", true);
			if (!showStart) {
				return;
			}
			
			// 欢迎界面显示期间禁止滑出菜单
			if (leftMenu != null) {
				// Menu swiping stays disabled while the overlay covers the screen.
				leftMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
			}

			welcome = LayoutInflater.from(this).inflate(
					R.layout.welcome, null);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT);
			((ViewGroup) root).addView(welcome, lp);

			if (AppStorageManager.isExternlStorageExist()) {

				File welcomeDir = new File(AppStorageManager.getWelcome());
				// Repair welcome dir
				if (welcomeDir.exists() && welcomeDir.isDirectory() == false) {
					welcomeDir.delete();
				}
				welcomeDir.mkdirs();

				String path = welcomeDir.getPath() + File.separator
						+ "redappWelcomImage";
				File cachedFile = new File(path);
				boolean hasCached = cachedFile.exists();
				if (hasCached) {
					// If decoding fails, the overlay keeps the layout's own background rather than
					// red_welcome_new.
					Bitmap bitmap = BitmapFactory.decodeFile(path);
					if (bitmap != null) {
						welcome.setBackgroundDrawable(new BitmapDrawable(bitmap));
					}
				} else {
					welcome.setBackgroundResource(R.drawable.red_welcome_new);
				}

				//wifi环境下获取最新欢迎图
				if (NetUtils.isNetworkAvailable(this) && NetUtils.isWifi(this)) {
					RequestRunner.doRequest(new WelcomRequest(this),
							handler, MSG_GET_WELCOME);
					
				}
			} else {
				welcome.setBackgroundResource(R.drawable.red_welcome_new);
			}

			// The same Runnable instance is passed to removeCallbacks in showStartPage(false),
			// which cancels this post.
			root.postDelayed(welcomeRunnable, WELCOME_DELAY);
		}
	}

	/**
	 * Removes the overlay after WELCOME_DELAY and re-enables swiping on whatever page is showing.
	 */
	private Runnable welcomeRunnable = new Runnable() {

		@Override
		public void run() {
			((ViewGroup) root).removeView(welcome);
			welcome = null;

			if (leftMenu != null) {
				leftMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
			}
		}
	};

	/**
	 * Gives handler subclasses a weak reference to the activity, which handleMessage checks before
	 * acting.
	 */
	private static class MyHandler extends Handler {
		protected WeakReference<Activity> act;

		public MyHandler(Activity act) {
			this.act = new WeakReference<Activity>(act);
		}
	}
	
	/**
	 * Logs one line per frame of the calling thread's current stack. From the uncaught-exception
	 * path, this is the stack inside the handler, not the exception's own trace.
	 */
	public static void printCallStack() {
		Map<Thread,StackTraceElement[]> traces = Thread.getAllStackTraces();
        StackTraceElement[] stack = traces.get(Thread.currentThread());
		for (StackTraceElement stackTraceElement : stack) {
			LogUtils.v("Call Stack: " , stackTraceElement.toString());
		}
	}
	
	/**
	 * The latest category list received by the handler; it is replaced on each MSG_GET_TOP_TYPE.
	 */
	private ArrayList<ActTypeBean> types;
	
	/**
	 * Logs the exception message and the current call stack, then hands off to the default handler
	 * captured at construction, which decides what happens next.
	 */
	public class CustomExceptionHandler implements Thread.UncaughtExceptionHandler {
	    
	    private static final String TAG = "CustomExceptionHandler";
	    
	    private Thread.UncaughtExceptionHandler mDefaultUEH;
	    
	    public CustomExceptionHandler() {
	      LogUtils.d(TAG, "------------ CustomExceptionHandler ------------");
	      
	      this.mDefaultUEH = Thread.getDefaultUncaughtExceptionHandler();
	    }
	 
	    @Override
	    public void uncaughtException(Thread t, Throwable e) {
	    	LogUtils.e(TAG, "------------ uncaughtException ------------ " + e.getMessage());
	    	
	    	printCallStack();
	    	
	    	// Forwards to the handler that was the default before this one, so the normal crash
	    	// handling still runs.
	    	mDefaultUEH.uncaughtException(t, e);
	    }
	  }
};
