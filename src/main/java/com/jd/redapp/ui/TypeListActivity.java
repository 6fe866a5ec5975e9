/*
 * Shows the activities of one category in a pull-to-refresh list that pages through two result
 * sets in turn: the request named "type" first, then "type_next" once "type" runs past its page
 * count. A single TopicRequest in dataRequest is reused and carries the current name and page.
 * load resets it to the first page and loadMore advances it. The shared handler replaces or
 * appends adapter data and rolls the page back when a load-more fails, and after the last
 * "type_next" page it turns off pull-up loading and shows a footer row.
 */
package com.jd.redapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ja.analytics.MobJaAgent;
import com.jd.redapp.R;
import com.jd.redapp.bean.ActBean;
import com.jd.redapp.bean.ActTypeDetailBean;
import com.jd.redapp.net.Request;
import com.jd.redapp.net.RequestRunner;
import com.jd.redapp.net.TopicRequest;
import com.jd.redapp.ui.adapter.TypeListAdapter;
import com.jd.redapp.util.NetUtils;
import com.jd.redapp.widget.refresh.PullToRefreshBase;
import com.jd.redapp.widget.refresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Date;

public class TypeListActivity extends BaseActivity {
	private ListView lv;
	private ActTypeDetailBean data;
	private TypeListAdapter adapter;
	ArrayList<ActBean> acts;
	private TopicRequest dataRequest;
	
	View footView;
	/**
	 * Category id from the intent, or Integer.MIN_VALUE when none was passed.
	 */
	int cid;
	int pageCount = 1;



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.type_list);

		loadRoot = findViewById(R.id.root_load);
		title = (TextView)findViewById(R.id.topic_name_id);
		mPullView = (PullToRefreshListView) findViewById(R.id.refresh_newest);
		
		setLastUpdateTime();
		
		mPullView.setPullLoadEnabled(true);
		mPullView.setPullRefreshEnabled(true);
		mPullView.setScrollLoadEnabled(false);
		
		mPullView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				load();
				// The pull indicators close as soon as the request is queued, not when its
				// response arrives.
				mPullView.onPullDownRefreshComplete();
				mPullView.onPullUpRefreshComplete();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadMore();
				mPullView.onPullDownRefreshComplete();
				mPullView.onPullUpRefreshComplete();
			}
		});
		
		mPullView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
		
		lv = mPullView.getRefreshableView();
		//新增尾标 不可点击
		footView = View.inflate(TypeListActivity.this, R.layout.typelist_not_any_more, null);
		footView.setClickable(false);
		// The footer is added before setAdapter and starts visible; load hides it right away.
		lv.addFooterView(footView);
		adapter = new TypeListAdapter(this, null);
		lv.setAdapter(adapter);
		
		Intent intent = getIntent();
		String titleStr = intent.getStringExtra(TITLE);
		if(titleStr != null)
			title.setText(titleStr);
		
		cid = intent.getIntExtra(ID, Integer.MIN_VALUE);
		// Must follow the cid read, because dataRequest is built from cid only once.
		load();
		
		MobJaAgent.onEvent(this, "red_app_pv");
	}
	protected void setLastUpdateTime() {
		if(mPullView != null){
			String text = mDateFormat.format( new Date(System.currentTimeMillis()));
			mPullView.setLastUpdatedLabel(text);
		}
	}
	@Override
	protected void load() {
		// 再次进入则隐藏尾标
		footView.setVisibility(View.GONE);
		// Reopens pull-up loading that a finished "type_next" sequence switched off.
		mPullView.setHasMoreData(true);
		if(dataRequest == null)
			dataRequest = new TopicRequest(TypeListActivity.this, cid, "type");
		// Resetting the name and page sends a reused request back to the first "type" page after
		// any earlier paging.
		dataRequest.setName("type");
		dataRequest.setPage(1);
		
		if (NetUtils.checkNetWork(this)) {
			showLoading(true);
			RequestRunner.doRequest(dataRequest, handler, MSG_LOAD_DATA);
		} else {
			// "没有网络"提示
			showError(null);
		}
		lv.setOnItemClickListener(mOnItemClickListener);
	}
	private void loadMore(){
		int page;
		if (NetUtils.checkNetWork(this) && dataRequest != null) {
			// Example with a page count of 3: on page 3 of "type" the next page is 4, which is
			// above 3, so the request switches to "type_next" page 1; once on "type_next" the page
			// just keeps increasing.
			page = dataRequest.getPage();
			page++;
			if("type".equals(dataRequest.getName())){
				if(page > dataRequest.getPageCount()){
					dataRequest.setName("type_next");
					page = 1;
				}
			}
			// Set before sending; the handler clears it for both response codes.
			loadMore = true;
			dataRequest.setPage(page);
			RequestRunner.doRequest(dataRequest, handler, MSG_LOAD_MORE);
		}
	}
	Handler handler = new MyHandler(TypeListActivity.this) {
		@Override
		public void handleMessage(Message msg) {
			Request r;

			switch (msg.what) {
			// MSG_LOAD_DATA replaces the list and MSG_LOAD_MORE appends to it.
			case MSG_LOAD_DATA://首次加载数据
			case MSG_LOAD_MORE://加载下一页数据
				loadMore = false;
				r = (Request) msg.obj;
				if (checkResult(r)) {
					//隐藏尾标
					footView.setVisibility(View.GONE);
					
					acts = (ArrayList<ActBean>) r.resultObj;
					
					// Initial data replaces the list, and three items or fewer trigger loadMore at
					// once to fetch the next page without a pull.
					if(MSG_LOAD_DATA == msg.what){
						adapter.setData(acts);
						if(acts.size() <= 3){
							loadMore();
						}
					} else {
						adapter.addData(acts);
						// Only the "type_next" sequence can end paging: a page count of 0, or
						// reaching its last page, turns off pull-up and shows the footer.
						if ("type_next".equals(dataRequest.getName())) {
							if(dataRequest.getPageCount() == 0 || (dataRequest.getPage() >= dataRequest.getPageCount())){
								loadMore = false;
								mPullView.setHasMoreData(false);
								footView.setVisibility(View.VISIBLE);
							}
						}
					}
					// After an append, acts holds the adapter's full list, not just the latest
					// page.
					acts = adapter.getData();
				} else if (MSG_LOAD_MORE == msg.what) {
					// Undoes the increment from loadMore so the next pull asks for the same page
					// again.
					dataRequest.setPage(dataRequest.getPage() - 1);
				}
				break;
			default:
				break;
			}
		}
	};

	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
			// Positions at or past the adapter's count, such as the footer row, are ignored.
			if(pos < adapter.getCount()){
				ActBean ab = adapter.getItem(pos);
				int type = ab.getType();
				Intent intent = new Intent();
				// The routing matches TopicActivity: types 1 and 3 send the id as a long, and type
				// 2 sends it as an int.
				if (type == 1) {
					intent.setClass(TypeListActivity.this, ActDetailActivity.class);
					intent.putExtra(ID, (long) ab.getActId());
					intent.putExtra(TITLE, ab.getTitle());
					startActivity(intent);
				} else if (type == 2) {
					intent.setClass(TypeListActivity.this, TopicActivity.class);
					intent.putExtra(ID, ab.getActId());
					intent.putExtra(TITLE, ab.getTitle());
					startActivity(intent);
				} else if (type == 3) {
					intent.setClass(TypeListActivity.this, ForeDetailActivity.class);
					intent.putExtra(TITLE, ab.getTitle());
					intent.putExtra(ID, (long) ab.getActId());
					startActivity(intent);
				}
			}
		}
	};
}
