/*
 * Lists the events of one category, given by an int id and an optional title in the launching
 * intent, and opens an event's detail screen when a row is tapped. load requests the category
 * details and merges its current and today's event lists, plus one marker entry, into acts for the
 * adapter. A footer view follows those rows.
 */
package com.jd.redapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ja.analytics.MobJaAgent;
import com.jd.redapp.R;
import com.jd.redapp.bean.ActBean;
import com.jd.redapp.bean.ActTypeDetailBean;
import com.jd.redapp.net.ActTypeDetailRequest;
import com.jd.redapp.net.Request;
import com.jd.redapp.net.RequestRunner;
import com.jd.redapp.ui.adapter.ActionAdapter;
import com.jd.redapp.util.NetUtils;

import java.util.ArrayList;

public class ActListActivity extends BaseActivity {

	/**
	 * Integer.MIN_VALUE means no id was given; load then does nothing and does not register the
	 * click listener.
	 */
	private int typeId = Integer.MIN_VALUE;
	private ListView lv;
	private ActTypeDetailBean data;
	private ActionAdapter adapter;
	public static final int MSG_ACT_LIST = 200;
	View footView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_list);
		loadRoot = findViewById(R.id.root_load);
		title = (TextView) findViewById(R.id.tv_title);
		lv = (ListView) findViewById(R.id.lv_type);
		footView = View.inflate(this, R.layout.final_not_any_more, null);
		// The footer is a list row after the adapter's items, so its position equals acts.size().
		lv.addFooterView(footView);
		adapter = new ActionAdapter(this, null);
		lv.setAdapter(adapter);

		Intent i = getIntent();
		String t = i.getStringExtra(TITLE);
		if (t != null) {
			title.setText(t);
		}
		typeId = i.getIntExtra(ID, Integer.MIN_VALUE);
		load();
		MobJaAgent.onEvent(this, "red_app_pv");
	}

	@Override
	protected void load() {
		if (typeId != Integer.MIN_VALUE) {
			Handler h = new MyHandler(this) {
				@Override
				public void handleMessage(Message msg) {
					// Skips the reply once the handler's act reference no longer yields an
					// activity.
					if (act.get() == null) {
						return;
					}
					switch (msg.what) {
					case MSG_ACT_LIST:
						Request r = (Request) msg.obj;
						if (checkResult(r)) {

							data = (ActTypeDetailBean) r.resultObj;

							if (data != null) {
								acts = new ArrayList<ActBean>();
								// Current events come first, then today's; with 2 and 3 events
								// they fill positions 0 to 4 and the marker takes position 5.
								acts.addAll(data.getActionListCurrent());
								acts.addAll(data.getActionListToday());
								ActBean act = new ActBean();
								// The marker entry goes last and is identified only by this
								// description text; how it is drawn is left to the adapter.
								act.setDiscription("notanymore");
								acts.add(act);
								adapter.setData(acts);
							} else {
								adapter.setData(null);
							}
						}
						break;
					}
				}
			};

			ActTypeDetailRequest request = new ActTypeDetailRequest(this);
			request.setCid(typeId);
			if (NetUtils.checkNetWork(this)) {
				showLoading(true);
				RequestRunner.doRequest(request, h, MSG_ACT_LIST);
			} else {
				showError(null);
			}
			lv.setOnItemClickListener(mOnItemClickListener);
		}
	}

	// Item点击监听器
	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Ignores taps that come before any data and taps on the footer, whose position is
			// acts.size(), which is 6 in the example above.
			if (acts == null || position >= acts.size()) {
				return;
			}
			Intent i = new Intent();
			i.setClass(ActListActivity.this, ActDetailActivity.class);
			i.putExtra(ID, id);
			i.putExtra(TITLE, acts.get(position).getTitle());
			startActivity(i);
		}
	};
	ArrayList<ActBean> acts;
}
