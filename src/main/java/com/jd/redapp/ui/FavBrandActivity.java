/*
 * Shows the user's favourite brands in a grid, together with a count of favourite sales running
 * now. onCreate sends a brand request (what 0) and a favourite-activities request (what 1) through
 * one handler, and the replies fill the grid and the two count labels. When there are too few
 * brands, an empty view with a settings button replaces the grid. Tapping the on-sale label
 * switches to FavorActivity and finishes this screen, and tapping a brand with a nonzero status
 * opens its activity list.
 */
package com.jd.redapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ja.analytics.MobJaAgent;
import com.jd.redapp.R;
import com.jd.redapp.bean.ActBean;
import com.jd.redapp.bean.FavorBrandBean;
import com.jd.redapp.net.FavorBrandRequest;
import com.jd.redapp.net.Request;
import com.jd.redapp.net.RequestRunner;
import com.jd.redapp.net.UserFavorActRequest;
import com.jd.redapp.ui.adapter.FavorBrandAdapter;
import com.jd.redapp.ui.setting.SettingActivity;
import com.jd.redapp.util.NetUtils;

import java.util.ArrayList;

public class FavBrandActivity extends BaseActivity {

	/**
	 * Filled by the handler's what 0 branch; the item click listener indexes into it by grid
	 * position.
	 */
	ArrayList<FavorBrandBean> brands;
	private FavorBrandAdapter adapter;
	private GridView gv;
	private TextView temaiing;
	private TextView quanbu;
	private LinearLayout ll_fav_brand_tips;
	private LinearLayout empty_fav_brand;
	private Button tixingshezhi;
	private LinearLayout notempty_fav_brand;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favor_brand);

		gv = (GridView) this.findViewById(R.id.gv_brandlist);
		gv.setVerticalScrollBarEnabled(false);
		temaiing = (TextView) this.findViewById(R.id.zhengzaitiemai);
		quanbu = (TextView) findViewById(R.id.quanbu);
		empty_fav_brand = (LinearLayout) findViewById(R.id.empty_fav_brand);
		ll_fav_brand_tips = (LinearLayout) this
				.findViewById(R.id.ll_fav_brand_tips);
		notempty_fav_brand = (LinearLayout) this
				.findViewById(R.id.notempty_fav_brand);
		tixingshezhi = (Button) this.findViewById(R.id.tixingshezhi);

		// Starts with no data; the handler supplies the list once the brand reply arrives.
		adapter = new FavorBrandAdapter(this, null);
		gv.setOnScrollListener(myOnScrollListener);
		gv.setAdapter(adapter);

		// msg.what matches the last argument given to RequestRunner.doRequest below: 0 for brands
		// and 1 for favourite activities.
		Handler handler = new MyHandler(this) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					Request r = (Request) msg.obj;
					if (checkResult(r)) {
						brands = (ArrayList<FavorBrandBean>) r.resultObj;
						if (brands != null) {
							// The label counts the size minus 2, so 5 brands give "全部(3)". With 0
							// to 2 brands the adapter never receives data, the label reads "全部(0)"
							// and the empty view with its settings button is shown instead.
							if (brands.size() > 2) {
								adapter.setData(brands);
								quanbu.setText("全部(" + (brands.size() - 2) + ")");
							} else {
								quanbu.setText("全部(0)");
								notempty_fav_brand.setVisibility(View.GONE);
								empty_fav_brand.setVisibility(View.VISIBLE);
								tixingshezhi
										.setOnClickListener(new View.OnClickListener() {
											public void onClick(View arg0) {
												Intent intent = new Intent();
												intent.setClass(
														FavBrandActivity.this,
														SettingActivity.class);

												startActivity(intent);
											}
										});
							}

						}
					}

					break;

				case 1:
					Request r2 = (Request) msg.obj;
					if (checkResult(r2)) {
						ArrayList<ActBean> acts = (ArrayList<ActBean>) r2.resultObj;
						// A passing checkResult with a null list is still treated as an error.
						if (acts == null) {
							showError(null);
						} else {
							temaiing.setText("正在特卖(" + acts.size() + ")");
						}
					}
					break;
				}
			}
		};
		FavorBrandRequest favbRequest = new FavorBrandRequest(this);
		// Each request is sent only when a network is present; otherwise the error state is shown
		// and the handler never receives that message.
		if (NetUtils.checkNetWork(this)) {
			showLoading(true);
			RequestRunner.doRequest(favbRequest, handler, 0);
		} else {
			showError(null);
		}

		UserFavorActRequest favRequest = new UserFavorActRequest(this);
		if (NetUtils.checkNetWork(this)) {
			showLoading(true);
			RequestRunner.doRequest(favRequest, handler, 1);
		} else {
			showError(null);
		}

		// Finishing after the launch makes this screen and FavorActivity replace each other
		// instead of stacking; FavorActivity's brand-count label does the reverse.
		temaiing.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent intent = new Intent(FavBrandActivity.this,
						FavorActivity.class);
				startActivity(intent);
				FavBrandActivity.this.finish();
			}
		});
		gv.setOnItemClickListener(mOnItemClickListener);
		// Counts a page view for each creation.
		MobJaAgent.onEvent(FavBrandActivity.this, "red_app_pv");
	}

	AbsListView.OnScrollListener myOnScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int arg1) {
			// Runs on scroll-state changes only, so the tips follow whether the first row is
			// visible each time scrolling starts or stops.
			if (view.getFirstVisiblePosition() == 0) {
				ll_fav_brand_tips.setVisibility(View.VISIBLE);
			} else {
				ll_fav_brand_tips.setVisibility(View.GONE);
			}
		}

		@Override
		public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {

		}
	};

	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			// Items whose status is 0 do nothing. The brand id is sent as a String under ID, with
			// the brand name as the title.
			FavorBrandBean fbb = brands.get(position);
			if (fbb != null) {
				if (fbb.getStatus() != 0) {
					Intent intent = new Intent();
					intent.setClass(FavBrandActivity.this, ActList4BrandActivity.class);
					intent.putExtra(ID, fbb.getBrandId() + "");
					intent.putExtra(TITLE, fbb.getBrandName());
					startActivity(intent);
				}
			}

		}
	};

}
