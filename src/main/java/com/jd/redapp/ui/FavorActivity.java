/*
 * Lists the user's favourite sales running now, with a count of favourite brands. load() sends an
 * activities request (what 1) and a brand request (what 2) through one handler. The activities
 * fill the list, or are replaced by an empty view with a settings button, and the brand count goes
 * into the all-brands label. Tapping that label switches to FavBrandActivity and finishes this
 * screen, and tapping a list row opens its detail page. A nonzero nId extra, on creation or on a
 * new intent, is logged as a successful message open.
 */
package com.jd.redapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ja.analytics.MobJaAgent;
import com.jd.redapp.R;
import com.jd.redapp.bean.ActBean;
import com.jd.redapp.bean.FavorBrandBean;
import com.jd.redapp.net.FavorBrandRequest;
import com.jd.redapp.net.Request;
import com.jd.redapp.net.RequestRunner;
import com.jd.redapp.net.UserFavorActRequest;
import com.jd.redapp.ui.adapter.FavorActionAdapter;
import com.jd.redapp.ui.setting.SettingActivity;
import com.jd.redapp.util.NetUtils;
import com.jd.redapp.utils.UserActiveLogUtil;

import java.util.ArrayList;

public class FavorActivity extends BaseActivity {

	private ListView lv;
	private View footView;
	private FavorActionAdapter adapter;
	private Button tixingshezhi;
	private LinearLayout empty_fav_brand;
	ArrayList<ActBean> acts;
	private TextView temaiing;
	private TextView quanbu;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.favor, container, false);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.favor);
		lv = (ListView) this.findViewById(R.id.lv_dazheing);
		lv.setVerticalScrollBarEnabled(false);
		// The "no more" footer is not clickable and is added before setAdapter, which older
		// platform versions require.
		footView = View.inflate(this, R.layout.final_not_any_more, null);
		footView.setClickable(false);
		empty_fav_brand = (LinearLayout) findViewById(R.id.empty_fav_brand);
		tixingshezhi = (Button) findViewById(R.id.tixingshezhi);
		temaiing = (TextView) findViewById(R.id.zhengzaitiemai);
		quanbu = (TextView) findViewById(R.id.quanbu);
		adapter = new FavorActionAdapter(this, null);
		lv.addFooterView(footView);
		lv.setAdapter(adapter);
		
		
		load();
		
		MobJaAgent.onEvent(FavorActivity.this, "red_app_pv");
		
		//用户行为统计日志
		long nId = getIntent().getLongExtra("nId", 0);
		if(nId != 0){
			UserActiveLogUtil.writeLog(UserActiveLogUtil.LOG_TYPE_MES_SUCCESS_OPEN,
					String.valueOf(nId), this, "");
		}
	}
	
	@Override
	public void onNewIntent(Intent intent){
		// Handles an intent delivered to an instance that already exists, logging it the same way
		// as onCreate before the superclass handles it.
		if(intent != null){
			long nId = intent.getLongExtra("nId", 0);
			if(nId != 0){
				
				UserActiveLogUtil.writeLog(UserActiveLogUtil.LOG_TYPE_MES_SUCCESS_OPEN,
						String.valueOf(nId), this, "");
			}
		}		
		super.onNewIntent(intent);
	}
	
	
	@Override
	protected void load(){
		// Each call builds a new handler and re-sends both requests; msg.what matches the last
		// argument given to doRequest.
		Handler handler = new MyHandler(this) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					Request r = (Request) msg.obj;
					if (checkResult(r)) {
						acts = (ArrayList<ActBean>) r.resultObj;
						// A passing checkResult with a null list is still shown as an error.
						if (acts == null) {
							showError(null);
						} else {
							temaiing.setText("正在特卖(" + acts.size() + ")");
							// With zero activities the list is hidden and the empty view with its
							// settings button takes its place; otherwise the adapter gets the
							// list.
							if (acts.size() == 0) {
								empty_fav_brand.setVisibility(View.VISIBLE);
								tixingshezhi
										.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View arg0) {
												Intent intent = new Intent();
												intent.setClass(
														FavorActivity.this,
														SettingActivity.class);
												startActivity(intent);

											}
										});
								lv.setVisibility(View.GONE);
							} else {
								adapter.setData(acts);
							}

						}
					}
					break;

				case 2:
					Request r2 = (Request) msg.obj;
					if (checkResult(r2)) {
						// The brand count is the size minus 2, floored at 0: 4 brands give
						// "全部(2)", and 2 brands or a null result give "全部(0)".
						if (r2.resultObj == null) {
							quanbu.setText("全部(0)");
						} else {
							ArrayList<FavorBrandBean> brands = (ArrayList<FavorBrandBean>) r2.resultObj;
							if (brands.size() > 2) {
								quanbu.setText("全部(" + (brands.size() - 2) + ")");
							} else {
								quanbu.setText("全部(0)");
							}
						}
					}
					break;
				}
			}
		};

		UserFavorActRequest favRequest = new UserFavorActRequest(this);
		// Each request is sent only when a network is present; otherwise the error state is shown
		// and that reply never arrives.
		if (NetUtils.checkNetWork(this)) {
			showLoading(true);
			RequestRunner.doRequest(favRequest, handler, 1);
		} else {
			showError(null);
		}

		FavorBrandRequest favBRequest = new FavorBrandRequest(this);
		if (NetUtils.checkNetWork(this)) {
			showLoading(true);
			RequestRunner.doRequest(favBRequest, handler, 2);
		} else {
			showError(null);
		}

		// Set inside load, so each call replaces the previous listeners.
		lv.setOnItemClickListener(mOnItemClickListener);
		quanbu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(FavorActivity.this,
						FavBrandActivity.class);
				startActivity(intent);
				FavorActivity.this.finish();
			}
		});
	}

	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long id) {
			// The footer sits at position getCount(), so this check ignores taps on it: with 3
			// items the footer is position 3. The row id goes as a long under ID, with the item's
			// title.
			if (position < adapter.getCount()) {
				Intent intent = new Intent();
				intent.setClass(FavorActivity.this, ForeDetailActivity.class);

				intent.putExtra(ID, id);
				intent.putExtra(TITLE, adapter.getItem(
						position).getTitle());
				startActivity(intent);
			}
		}
	};

}
