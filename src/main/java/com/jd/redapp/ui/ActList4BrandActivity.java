/*
 * Shows the sale events of one brand, whose id and display name come from the launching intent,
 * and opens an event's detail screen when a row is tapped. onCreate sets up the list with an empty
 * adapter and calls load. load requests the events and fills both the adapter and the shared acts
 * list from the reply, and the click listener reads titles from that same list.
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
import android.widget.ListView;
import android.widget.TextView;

import com.ja.analytics.MobJaAgent;
import com.jd.redapp.R;
import com.jd.redapp.bean.ActBean;
import com.jd.redapp.net.ActList4BrandRequest;
import com.jd.redapp.net.Request;
import com.jd.redapp.net.RequestRunner;
import com.jd.redapp.ui.adapter.FavorActionAdapter;
import com.jd.redapp.util.NetUtils;

import java.util.ArrayList;

public class ActList4BrandActivity extends BaseActivity {

	/**
	 * Set only by a successful load reply; the click listener indexes it by list position.
	 */
	ArrayList<ActBean> acts;
	private ListView lv;
	private FavorActionAdapter adapter;
	private String brandId;
	private String name;
	private TextView brandname;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(R.layout.favor, container, false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_list_4_brand);
		lv = (ListView) findViewById(R.id.lv_dazheing);
		brandname = (TextView) findViewById(R.id.tv_4brandname);
		Intent i = getIntent();
		brandId = i.getStringExtra(ID);
		name = i.getStringExtra(TITLE);
		brandname.setText(name);
		lv.setVerticalScrollBarEnabled(false);
		adapter = new FavorActionAdapter(this, null);
		lv.setAdapter(adapter);
		load();
		MobJaAgent.onEvent(this, "red_app_pv");
	}

	@Override
	protected void load() {
		// The reply arrives on this handler, and checkResult decides whether it is usable; only
		// then are acts and the adapter data replaced.
		Handler h = new BaseActivity.MyHandler(this) {
			@Override
			public void handleMessage(Message msg) {
				int what = msg.what;
				Request r = (Request) msg.obj;
				if (checkResult(r)) {
					acts = (ArrayList<ActBean>) r.resultObj;
					adapter.setData(acts);
				}
			}
		};

		Request request = new ActList4BrandRequest(this, brandId, name);

		// When offline, no request is sent and an error view is shown instead of the loading
		// indicator.
		if (NetUtils.checkNetWork(this)) {
			showLoading(true);
			RequestRunner.doRequest(request, h, 0);
		} else {
			showError(null);
		}

		lv.setOnItemClickListener(mOnItemClickListener);

	}

	// Item点击监听器
	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent i = new Intent();
			i.setClass(ActList4BrandActivity.this, ForeDetailActivity.class);
			// Passes the adapter's row id, a long, as ID, while the title comes from acts at the
			// same position.
			i.putExtra(ID, id);
			i.putExtra(TITLE, acts.get(position).getTitle());
			startActivity(i);
		}
	};
}
