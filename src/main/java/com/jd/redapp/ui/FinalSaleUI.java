/*
 * Shows a paged list of sale activities with pull-down refresh and pull-up paging, and opens a
 * detail or topic screen for a tapped entry. onActivityCreated wires the pull view, footer and
 * adapter, then calls load(). load() restarts paging at page 1 and installs a fresh handler, and
 * loadMore() advances the shared dataRequest page through that same handler. Each successful reply
 * replaces or appends the adapter data. acts then mirrors the adapter's full list for click
 * lookups, and the footer and hasMoreData flag show whether the last page has been reached.
 */
package com.jd.redapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.jd.redapp.R;
import com.jd.redapp.bean.ActBean;
import com.jd.redapp.net.FinalsaleRequest;
import com.jd.redapp.net.Request;
import com.jd.redapp.net.RequestRunner;
import com.jd.redapp.ui.adapter.ActionAdapter;
import com.jd.redapp.util.NetUtils;
import com.jd.redapp.widget.refresh.PullToRefreshBase;
import com.jd.redapp.widget.refresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Date;

public class FinalSaleUI extends BaseFragment {
	private ActionAdapter adapter;
	private ListView lv;
	private FinalsaleRequest dataRequest;
	View headerView;//头
	View footView;
	/**
	 * Mirrors the adapter's full data after each successful reply; the click listener indexes into
	 * it, so it must match what the list shows.
	 */
	ArrayList<ActBean> acts;
	
	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
			// The footer sits at position acts.size(), so the upper bound keeps taps on it from
			// indexing past the list; types other than 1 and 2 do nothing.
			if (acts != null && position>=0 && position<acts.size()) {
				ActBean ab = acts.get(position);
				if (ab != null) {
					if (ab.getType() == 1) {
						// Type 1 entries open only while still running; an expired one shows a
						// toast instead.
						if(!checkIsOutOfDate(ab)){
							Intent intent = new Intent();
						    intent.setClass(getActivity(), ActDetailActivity.class);
						    intent.putExtra(ID, ab.getActId());
						    intent.putExtra(TITLE, ab.getTitle());
						    getActivity().startActivity(intent);
						}
					}else if(ab.getType() == 2){
						Intent intent = new Intent();
					    intent.setClass(getActivity(), TopicActivity.class);
					    intent.putExtra(ID, ab.getActId());
					    intent.putExtra(TITLE, ab.getTitle());
					    getActivity().startActivity(intent);
					}
				}
			}
		}
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.finalsale, container, false);
		headerView = inflater.inflate(R.layout.final_sale_header, null);
		footView = inflater.inflate(R.layout.final_not_any_more, null);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		loadRoot = getView().findViewById(R.id.root_load);
		mPullView = (PullToRefreshListView) getView().findViewById(R.id.refresh_newest);
		setLastUpdateTime();
		mPullView.setPullLoadEnabled(true);
		mPullView.setPullRefreshEnabled(true);
		mPullView.setScrollLoadEnabled(false);
		mPullView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				load();
				// Both indicators are reset at once rather than when data arrives, because the
				// reply is handled later by the handler.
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
		mPullView.setScrollDirectionListener(sdListener);
		lv = mPullView.getRefreshableView();
		// Added before setAdapter, as older ListView versions require; it stays hidden until the
		// end of the data is reached.
		lv.addFooterView(footView);
		adapter = new ActionAdapter(getActivity(), null);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(mOnItemClickListener);
		
		load();
	}
	@Override
	protected void load() {
		// A reload starts again from page 1, so the end-of-list footer and the no-more-data state
		// are cleared.
		footView.setVisibility(View.GONE);
		mPullView.setHasMoreData(true);
		loadMore = false;
		// Each load gets a new handler; replies for an older one fail the identity check below and
		// are dropped.
		handler = new MyHandler(this) {
			@Override
			public void handleMessage(Message msg) {
				if(null==fragment.get() || this != FinalSaleUI.this.handler)
					return;

				switch (msg.what) {
				case MSG_LOAD_DATA:
				case MSG_LOAD_MORE:
					loadMore = false;
					Request r = (Request) msg.obj;
					if (checkResult(r)) {
						acts = (ArrayList<ActBean>) r.resultObj;
						// MSG_LOAD_DATA: refresh replaces the list, MSG_LOAD_MORE: load more appends
						if(MSG_LOAD_DATA==msg.what)
							adapter.setData(acts);
						else
							adapter.addData(acts);
						// Re-read so acts holds every loaded page, not only the one just received.
						acts = adapter.getData();
						footView.setVisibility(View.GONE);
						// Example: with pageCount 3, the reply for page 3 marks the end and shows
						// the footer.
						if(dataRequest.getPage() >= dataRequest.getPageCount()){
							if(mPullView!=null){
								mPullView.setHasMoreData(false);
								footView.setVisibility(View.VISIBLE);
							}
						}
					} else if (MSG_LOAD_MORE == msg.what) {
						// A failed page is rolled back so the next pull-up asks for the same page
						// again.
						dataRequest.setPage(dataRequest.getPage() - 1);
					}
					break;
				default:
					break;
				}
			}
		};
		if (NetUtils.checkNetWork(FinalSaleUI.this.getActivity())) {
			showLoading(true);
			dataRequest = new FinalsaleRequest(FinalSaleUI.this.getActivity());
			dataRequest.setPage(1);
			RequestRunner.doRequest(dataRequest, handler, MSG_LOAD_DATA);
		} else {
			showError(null);
		}
	}
	@Override
	protected void loadMore() {
		if (!NetUtils.checkNetWork(FinalSaleUI.this.getActivity())) {
			return;
		}
		// dataRequest stays null until load() has found a network, and the loadMore flag blocks a
		// second page request while one is pending.
		if (dataRequest != null && !loadMore) {
			int page = dataRequest.getPage();
			page += 1;
			// Example: on page 3 of 3, page becomes 4, so no request is sent and the end state is
			// shown.
			if(page > dataRequest.getPageCount()){
				mPullView.setHasMoreData(false);
				footView.setVisibility(View.VISIBLE);
			}else{
				loadMore = true;
				dataRequest.setPage(page);
				RequestRunner.doRequest(dataRequest, handler, MSG_LOAD_MORE);
			}
		}
	}
	protected void setLastUpdateTime() {
		if (mPullView != null) {
			String text = mDateFormat.format(new Date(System.currentTimeMillis()));
			mPullView.setLastUpdatedLabel(text);
		}
	}

	private boolean checkIsOutOfDate(ActBean ab){
		
		long now = System.currentTimeMillis();
		// getEndTime is compared with currentTimeMillis, so it is read as epoch milliseconds; the
		// end instant itself already counts as expired.
		if(now >= ab.getEndTime()){
			Toast toast = Toast.makeText(getActivity(), R.string.act_out_od_date, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
		    toast.show();
			return true;
		}
		return false;
	}
}
