/*
 * Shows the items of one topic: the topic id and name come from the launching intent, a
 * TopicRequest fetches the items once in onCreate, and the handler stores the result in acts and
 * passes it to the adapter. A tap on a row opens a screen chosen by the item's type, so the click
 * listener reads the acts that the handler filled.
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
import com.jd.redapp.net.Request;
import com.jd.redapp.net.RequestRunner;
import com.jd.redapp.net.TopicRequest;
import com.jd.redapp.ui.adapter.TopicAdapter;
import com.jd.redapp.util.NetUtils;

import java.util.ArrayList;

public class TopicActivity extends BaseActivity {
	private ListView lv;
	private TopicAdapter adapter;
	ArrayList<ActBean> acts;

	private TextView topic_name_id;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topic_list);

		loadRoot = findViewById(R.id.root_load);
		lv = (ListView) findViewById(R.id.lv_topic);

		// The adapter starts with no data, so rows appear only after the handler calls setData.
		adapter = new TopicAdapter(this, null);
		lv.setAdapter(adapter);

		Intent intent = getIntent();
		// Defaults to 0 when no id was passed; type-2 rows below reopen this screen with an int
		// id, so this int read matches them.
		int tid = intent.getIntExtra(ID, 0);
		String topicname = intent.getStringExtra(TITLE);
		topic_name_id = (TextView) findViewById(R.id.topic_name_id);
		topic_name_id.setText(topicname);

		Handler handler = new MyHandler(this) {
			@Override
			public void handleMessage(Message msg) {
				int what = msg.what;
				Request r = (Request) msg.obj;
				// Only a request that checkResult accepts replaces acts; otherwise the list stays
				// empty.
				if (checkResult(r)) {
					acts = (ArrayList<ActBean>) r.resultObj;
					adapter.setData(acts);
				}

			}
		};

		TopicRequest topicRequest = new TopicRequest(this, tid, "topic");
		// Without a network the request is never sent and showError runs instead of the loading
		// view.
		if (NetUtils.checkNetWork(this)) {
			showLoading(true);
			RequestRunner.doRequest(topicRequest, handler, 0);
		} else {
			showError(null);
		}
		lv.setOnItemClickListener(mOnItemClickListener);
		
		MobJaAgent.onEvent(this, "red_app_pv");
	}

	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
			int type = acts.get(pos).getType();
				Intent intent = new Intent();
				// Types 1 and 3 send the id as a long, and type 2 as an int because it reopens
				// this screen, which reads it with getIntExtra; any other type builds an intent
				// but starts nothing.
				if (type == 1) {
					intent.setClass(TopicActivity.this, ActDetailActivity.class);
					intent.putExtra(ID, (long) acts.get(pos).getActId());
					intent.putExtra(TITLE, acts.get(pos).getTitle());
					startActivity(intent);
				} else if (type == 2) {
					intent.setClass(TopicActivity.this, TopicActivity.class);
					intent.putExtra(ID, acts.get(pos).getActId());
					intent.putExtra(TITLE, acts.get(pos).getTitle());
					startActivity(intent);
				} else if (type == 3) {
					intent.setClass(TopicActivity.this, ForeDetailActivity.class);
					 intent.putExtra(TITLE, acts.get(pos).getTitle());
					 intent.putExtra(ID, (long) acts.get(pos).getActId());
					startActivity(intent);
				}
		}
	};
}
