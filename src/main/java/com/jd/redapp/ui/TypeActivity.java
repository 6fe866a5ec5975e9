/*
 * Shows the category grid: load fetches the categories through ActTypeRequest, the handler stores
 * them in types and feeds the adapter, and tapping a cell opens TypeListActivity with that
 * category's id and name. A bottom bar holds the navigation buttons and the cart count, which is
 * refreshed on every resume. Vertical drags on the grid slide the bar out of view or back in, and
 * the search button forwards the typed text to the search results screen.
 */
package com.jd.redapp.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.ja.analytics.MobJaAgent;
import com.jd.redapp.R;
import com.jd.redapp.bean.ActTypeBean;
import com.jd.redapp.bean.Cart;
import com.jd.redapp.net.ActTypeRequest;
import com.jd.redapp.net.Request;
import com.jd.redapp.net.RequestRunner;
import com.jd.redapp.ui.adapter.TypeAdapter;
import com.jd.redapp.ui.shopcart.CartActivity;
import com.jd.redapp.util.NetUtils;

import java.util.ArrayList;

public class TypeActivity extends BaseActivity implements View.OnTouchListener {

	private GridView gv;
	private TypeAdapter adapter;
	View bottomBar;
	private EditText etSearch;
	/** 购物车中宝贝数量 */
	private TextView cartNum;
	/**
	 * Loaded once in onCreate and replayed by onTouch each time the bar changes visibility.
	 */
	private Animation bottomBarOut, bottomBarIn;
	/**
	 * Raw screen Y of the last ACTION_DOWN; each ACTION_MOVE in the same gesture is measured from
	 * it, not from the previous move.
	 */
	private int downY = 0;

	/**
	 * The what code for the category response; the handler ignores any other code.
	 */
	public static final int MSG_TYPE = 200;
	private ArrayList<ActTypeBean> types;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.type);

		loadRoot = findViewById(R.id.root_load);
		gv = (GridView) findViewById(R.id.lv_type);
		adapter = new TypeAdapter(this, null);
		gv.setAdapter(adapter);

		// load only uses loadRoot and the adapter, both set above, so it can run before the bottom
		// bar is wired.
		load();
		gv.setOnItemClickListener(mOnItemClickListener);
		
		bottomBar = findViewById(R.id.bottombar);
		
		View tmp = bottomBar.findViewById(R.id.menu_home);
		tmp.setOnClickListener(mClickListener);
		
		tmp = bottomBar.findViewById(R.id.menu_type);
		tmp.setOnClickListener(mClickListener);
		
		tmp = bottomBar.findViewById(R.id.menu_mine);
		tmp.setOnClickListener(mClickListener);
		
		tmp = bottomBar.findViewById(R.id.menu_cart);
		tmp.setOnClickListener(mClickListener);
		
		//搜索
		tmp = findViewById(R.id.idIBSeatch);
		tmp.setOnClickListener(mClickListener);
		
		etSearch = (EditText) findViewById(R.id.idETSeatchText);
		etSearch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				etSearch.setHint("");
				
			}
		});
		
		bottomBarOut = AnimationUtils.loadAnimation(this, R.anim.bottom_out);
		bottomBarIn = AnimationUtils.loadAnimation(this, R.anim.bottom_in);

		cartNum = (TextView) bottomBar.findViewById(R.id.tv_cart_count);
		
		MobJaAgent.onEvent(this, "red_app_pv");

		gv.setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View view, MotionEvent me) {
		if (me.getAction() == MotionEvent.ACTION_DOWN) {
			downY = (int) me.getRawY();

		} else if (me.getAction() == MotionEvent.ACTION_MOVE) {
			// Positive when the finger has moved down. For example, down at 500 and now at 515
			// gives 15, which shows the bar; now at 480 gives -20, which hides it; anything from
			// -10 to 10 changes nothing.
			int move = ((int) me.getRawY() - downY);

			if (move > 10) {
				// down
				if (bottomBar.getVisibility() != View.VISIBLE) {
					bottomBar.setVisibility(View.VISIBLE);
					bottomBar.startAnimation(bottomBarIn);

				}

			} else if (move < -10) {
				// up
				if (bottomBar.getVisibility() != View.GONE) {
					bottomBar.setVisibility(View.GONE);
					bottomBar.startAnimation(bottomBarOut);

				}
			}
		}
		// Returning false leaves the event unconsumed, so the grid still scrolls and handles item
		// clicks.
		return false;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Read on each resume so the count reflects cart changes made on other screens.
		int count = Cart.getInstance(getApplication()).getGoodsCount();
		cartNum.setText("" + count);
	}

	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int pos, long arg3) {
			Intent intent = new Intent();
			intent.setClass(TypeActivity.this, TypeListActivity.class);
			// pos indexes types, which the handler assigns whenever it passes a non-empty list to
			// the adapter.
			ActTypeBean bean = types.get(pos);

			intent.putExtra(ID, bean.getCid());
			intent.putExtra(TITLE, bean.getCname());

			startActivity(intent);

		}
	};

	@Override
	protected void load() {
		MyHandler h = new MyHandler(this) {
			@Override
			public void handleMessage(Message msg) {
				Activity a = act.get();
				Request r;

				// When act.get() returns null the response is dropped.
				if (a != null) {
					switch (msg.what) {
					case MSG_TYPE:
						r = (Request) msg.obj;
						if (checkResult(r)) {
							types = (ArrayList<ActTypeBean>) r.resultObj;
							// A null or empty list leaves the adapter with its previous data.
							if ((types == null ? 0 : types.size()) == 0) {
								// 数据为空
							} else {
								adapter.setData(types);
							}
						}
						break;

					}
				}
			}
		};

		if (NetUtils.checkNetWork(this)) {
			showLoading(true);
			RequestRunner.doRequest(new ActTypeRequest(this), h, MSG_TYPE);
		} else {
			// "没有网络"提示
			showError(null);
		}
	}

	/** 底部栏和搜索按钮的点击 */
	private final View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.menu_home:
					// Home only finishes this screen; mine, cart and search start their target and
					// then finish, so back does not return here.
					finish();
				break;
			case R.id.menu_mine:
					intent.setClassName(getPackageName(), MineActivity.class.getName());
					startActivity(intent);
					finish();
				break;
			case R.id.menu_cart:
					intent.setClassName(getPackageName(), CartActivity.class.getName());
					startActivity(intent);
					finish();
				break;
			case R.id.idIBSeatch:
				intent.setClassName(getPackageName(), SearchResultActivity.class.getName());
				// The text is sent even when it is empty, under the key seatch_content.
				String sContent = etSearch.getText().toString();
				intent.putExtra("seatch_content", sContent);
				startActivity(intent);
				finish();
				break;
			}
		}
	};
}
