/*
 * Runs a keyword search, lists the results and lets each row favor or unfavor its brand. The first
 * load() takes the keyword from the launching intent, and later ones take it from the search box.
 * A row asks for a favor change by posting MSG_DO_FAVOR with its index, which is kept in
 * favorIndex. If no pin is stored, the login screen opens and onActivityResult finishes the change
 * through doFavor(). Dragging the list shows or hides a bottom bar whose buttons lead to other
 * screens, and onResume refreshes its cart count.
 */
package com.jd.redapp.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ja.analytics.MobJaAgent;
import com.jd.redapp.R;
import com.jd.redapp.bean.Cart;
import com.jd.redapp.bean.SearchResultBean;
import com.jd.redapp.net.FavorRequest;
import com.jd.redapp.net.Request;
import com.jd.redapp.net.RequestRunner;
import com.jd.redapp.net.SearchRequest;
import com.jd.redapp.ui.adapter.SearchResultListAdapter;
import com.jd.redapp.ui.login.LoginActivity;
import com.jd.redapp.ui.shopcart.CartActivity;
import com.jd.redapp.util.NetUtils;
import com.jd.redapp.utils.ToastUtil;

import java.util.ArrayList;

public class SearchResultActivity extends BaseActivity implements
		View.OnTouchListener {
	private ListView lvListView;
	private SearchResultListAdapter adapter;
	private SearchRequest dataRequest;
	SharedPreferences config;
	ArrayList<SearchResultBean> acts;
	private EditText etSearchContent;
	private ImageView ivSearchBtn;
	View bottomBar;
	private TextView cartNum;
	private Animation bottomBarOut;
	private Animation bottomBarIn;
	public static final int MSG_DO_FAVOR = 101;
	/**
	 * Request code for the login screen; doFavor runs only when this code comes back with
	 * RESULT_OK.
	 */
	public static final int LOGIN_REQUEST = 201;
	/**
	 * MSG_LOAD_DATA carries a search result. MSG_DO_FAVOR comes from the adapter, with arg1 as the row
	 * index.
	 */
	Handler handler = new MyHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			Request request;
			switch (msg.what) {
			case MSG_LOAD_DATA:
				request = (Request) msg.obj;
				// Rows are read from dataRequest.dataList, not from the request carried in the
				// message.
				boolean isDataExists = checkResult(request);
				if (isDataExists) {
					acts = dataRequest.dataList;
					if (MSG_LOAD_DATA == msg.what) {
						showLoading(false);
						adapter.setData(acts);
						// The adapter is updated first, so an empty result clears the list before
						// the no-data message shows.
						if (null != acts && acts.size() > 0) {
						} else {
							showError(getResources().getString(
									R.string.search_no_data));
						}
					} else {
						showError(getResources().getString(
								R.string.search_error));
					}
				} else {
					showError(getResources().getString(R.string.search_error));
				}
				break;
			case MSG_DO_FAVOR:
				// pin and cookie are read again from preferences on every favor request.
				pin = config.getString("key_pin", "");
				cookie = config.getString("key_cookie", "");
				// Stored so the same row can be used after a round trip through login.
				favorIndex = msg.arg1;
				if (TextUtils.isEmpty(pin)) {
					Intent intent = new Intent(SearchResultActivity.this,
							LoginActivity.class);
					startActivityForResult(intent, LOGIN_REQUEST);
				} else {
					doFavor();
				}
				break;
			}
		}
	};

	private Toast toast;

	private int downY = 0;
	private String pin;
	private String cookie;
	/**
	 * Row index waiting for a favor change; it stays -1 until the first MSG_DO_FAVOR arrives.
	 */
	private int favorIndex = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.seatch_result);
		lvListView = (ListView) findViewById(R.id.idLVTypeSearchResult);
		// The adapter gets the handler so rows can post MSG_DO_FAVOR.
		adapter = new SearchResultListAdapter(this, handler);
		etSearchContent = (EditText) findViewById(R.id.idSearchKeyWord);
		ivSearchBtn = (ImageView) findViewById(R.id.ivSearchBtn);
		etSearchContent.clearFocus();
		ivSearchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				load();
				// 隐藏键盘
				((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
						.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});
		// Must be set before any MSG_DO_FAVOR or any later load() reads it.
		config = getSharedPreferences("redapp_configure", MODE_PRIVATE);
		lvListView.setAdapter(adapter);
		etSearchContent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				etSearchContent.setHint("");
			}
		});
		lvListView.setOnTouchListener(this);
		bottomBar = findViewById(R.id.bottombar);
		View button = bottomBar.findViewById(R.id.menu_home);
		button.setOnClickListener(mClickListener);
		button = bottomBar.findViewById(R.id.menu_type);
		button.setOnClickListener(mClickListener);
		button = bottomBar.findViewById(R.id.menu_mine);
		button.setOnClickListener(mClickListener);
		button = bottomBar.findViewById(R.id.menu_cart);
		button.setOnClickListener(mClickListener);
		bottomBarOut = AnimationUtils
				.loadAnimation(this, R.anim.bottom_out);
		bottomBarIn = AnimationUtils.loadAnimation(this,
				R.anim.bottom_in);
		cartNum = ((TextView) bottomBar.findViewById(R.id.tv_cart_count));
		MobJaAgent.onEvent(this, "red_app_pv");

		load();
	}

	@Override
	public void load() {
		// The first call builds the request from the intent's keyword and the stored pin, and
		// copies the keyword into the search box. Later calls reuse the request with the box's
		// current text and a freshly read pin.
		if (dataRequest == null) {
			SharedPreferences config = getSharedPreferences(
					"redapp_configure", MODE_PRIVATE);
			dataRequest = new SearchRequest(this,
					getIntent().getStringExtra("seatch_content"),
					config.getString("key_pin", ""));
			etSearchContent.setText(getIntent().getStringExtra(
					"seatch_content"));
		} else {
			dataRequest.searchKey = etSearchContent.getText()
					.toString();
			dataRequest.userpin =  this.config.getString("key_pin", "");
		}
		if (NetUtils.checkNetWork(this)) {
			showLoading(true);
			RequestRunner.doRequest(dataRequest, handler, MSG_LOAD_DATA);
		} else {
			showError(getResources().getString(R.string.error_network));
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Other request codes and a cancelled login are ignored, which leaves favorIndex in place
		// for the next try.
		if(LOGIN_REQUEST == requestCode && resultCode == RESULT_OK){
			pin = config.getString("key_pin", "");
			cookie = config.getString("key_cookie", "");
			doFavor();
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downY = (int) event.getRawY();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// Example: a press at y 500 that moves to 515 gives 15, over the 10-pixel threshold,
			// so the bar slides in; moving to 485 instead hides it.
			int dlt = (int) event.getRawY() - downY;
			if (dlt > 10) {
				if (bottomBar.getVisibility() != View.VISIBLE) {
					bottomBar.setVisibility(View.VISIBLE);
					// The animation runs only when visibility actually changes, so repeated moves
					// don't restart it.
					bottomBar.startAnimation(bottomBarIn);
				}
			} else if (dlt < -10) {
				if (bottomBar.getVisibility() != View.GONE) {
					bottomBar.setVisibility(View.GONE);
					bottomBar.startAnimation(bottomBarOut);
				}
			}
		}
		// Returning false lets the list handle the touch and keep scrolling.
		return false;
	}
	@Override
	public void onResume() {
	    super.onResume();
		// Read again on each resume so the badge shows the current cart count.
		int count = Cart.getInstance(getApplication()).getGoodsCount();
		cartNum.setText(String.valueOf(count));
	}
	private final View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			// menu_type has a listener but no case here, so tapping it does nothing. Home just
			// closes this screen, while mine and cart open their screen and close this one.
			switch (v.getId()) {
			case R.id.menu_home:
				finish();
				break;
			case R.id.menu_mine:
				intent.setClassName(getPackageName(),
						MineActivity.class.getName());
				startActivity(intent);
				finish();
				break;
			case R.id.menu_cart:
				intent.setClassName(getPackageName(),
						CartActivity.class.getName());
				startActivity(intent);
				finish();
				break;
			}
		}
	};

	private void doFavor() {
		// Uses the row at favorIndex and toggles its current favFlag: a favored brand is
		// unfavored, and any other brand is favored.
		final SearchResultBean srb = adapter.getItem(favorIndex);
		Handler favorHandler;
		FavorRequest favorRequest = new FavorRequest(this);
		favorRequest.setFavorBrand(srb.brandId + "", pin, cookie);
		if (srb.favFlag) {
			favorRequest.setFavor(false);
			// Any earlier toast is cancelled before a new one appears, so only one shows at a
			// time. On failure, favFlag and the list stay as they were.
			favorHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					final int what = msg.what;
					Request request = (Request) msg.obj;
					if (request != null && request.isRequestSuccess()) {
						// The row chosen when the request was sent is updated. favFlag flips only
						// on success.
						srb.favFlag = false;
						if (toast != null) {
							toast.cancel();
						}
						toast = Toast.makeText(SearchResultActivity.this,
								R.string.calfav_success, Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						ToastUtil.show(toast, 1000L);
						adapter.notifyDataSetChanged();
					} else {
						if (toast != null) {
							toast.cancel();
						}
						toast = Toast.makeText(SearchResultActivity.this,
								R.string.dofav_error, Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						ToastUtil.show(toast, 1000L);
					}

				}
			};

		} else {
			favorRequest.setFavor(true);
			favorHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					final int what = msg.what;
					Request request = (Request) msg.obj;
					if (request != null && request.isRequestSuccess()) {
						srb.favFlag = true;
						if (toast != null) {
							toast.cancel();
						}
						toast = Toast.makeText(SearchResultActivity.this,
								R.string.fav_success, Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						ToastUtil.show(toast, 1000L);
						adapter.notifyDataSetChanged();
					} else {
						if (toast != null) {
							toast.cancel();
						}
						toast = Toast.makeText(SearchResultActivity.this,
								R.string.dofav_error, Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						ToastUtil.show(toast, 1000L);
					}
				}
			};
		}
		// Neither handler reads the message code, so 0 is passed.
		RequestRunner.doRequest(favorRequest, favorHandler, 0);
	}
}
