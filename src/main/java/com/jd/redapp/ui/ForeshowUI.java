/*
 * Shows a paged list of forecast acts in a pull-to-refresh list, with a header linking to the
 * settings screen and a footer that appears once no pages remain. load() builds a fresh
 * ForecastRequest for page 1 and runs it through RequestRunner with MSG_LOAD_DATA, while
 * loadMore() advances the page and runs it with MSG_LOAD_MORE. Both replies come back to
 * myhandler, which drops replies to any request other than the current one, then replaces or
 * appends the adapter data. The inherited loadMore flag keeps at most one next-page request in
 * flight. onScroll keeps a floating date label in step with the section description of the topmost
 * row.
 */
package com.jd.redapp.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.redapp.R;
import com.jd.redapp.bean.ActBean;
import com.jd.redapp.net.ForecastRequest;
import com.jd.redapp.net.Request;
import com.jd.redapp.net.RequestRunner;
import com.jd.redapp.ui.adapter.ForecastActionAdapter;
import com.jd.redapp.ui.setting.SettingActivity;
import com.jd.redapp.util.NetUtils;
import com.jd.redapp.utils.Utils;
import com.jd.redapp.widget.refresh.PullToRefreshBase;
import com.jd.redapp.widget.refresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Date;

/**
 * 预约
 */
public class ForeshowUI extends BaseFragment implements AbsListView.OnScrollListener {
	private LinearLayout headerView;
	private TextView tvDateDes; // 日期描述
	private ListView lv;
	private ForecastActionAdapter adapter;
	private View current;
	private RelativeLayout ll_notanymore;
	// 鼠标按下时的Y值
	private float downY = 0;
	ArrayList<ActBean> acts;
	private View footView;
	private ForecastRequest forecastRequest;
	private String currentDes; // 当前的描述

	Handler myhandler = new MyHandler(this) {

		@Override
		public void handleMessage(Message msg) {
			Fragment f = fragment.get();
			if (f != null) {
				switch (msg.what) {
				// MSG_LOAD_DATA answers a first-page load and replaces the list, while MSG_LOAD_MORE answers a
				// next-page load and appends to it.
				case MSG_LOAD_DATA:
				case MSG_LOAD_MORE:
					Request r = (Request) msg.obj;
					// load() swaps in a new forecastRequest, so a reply to an earlier request is
					// stale and is dropped before it can touch the list or the page counter.
					if (r != forecastRequest)
						break;
					// The flag is cleared on every reply to the current request, failed or not,
					// so a later pull-up can request again.
					loadMore = false;
					if (checkResult(r)) {
						acts = (ArrayList<ActBean>) r.resultObj;
						if (MSG_LOAD_DATA == msg.what)
							adapter.setData(acts);
						else
							adapter.addData(acts);
						// Once the last page has arrived (for example page 3 of 3), pull-up
						// loading is switched off and the footer is shown.
						if (forecastRequest.getPage() >= forecastRequest
								.getPageCount() && mPullView != null){
							mPullView.setHasMoreData(false);
							footView.setVisibility(View.VISIBLE);
						}
					} else if (MSG_LOAD_MORE == msg.what) {
						// loadMore() raised the page before sending, so a failed next page is
						// rolled back. If page 2 fails, the page returns to 1 and the next pull-up
						// asks for page 2 again.
						forecastRequest.setPage(forecastRequest.getPage() - 1);
					}
					break;
				}
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The views are only inflated here and are wired up in onActivityCreated. The header and
		// footer are inflated without a parent and are attached to the list later.
		current = inflater.inflate(R.layout.foreshow, container, false);
		headerView = (LinearLayout) inflater.inflate(
				R.layout.foreshow_header, null,
				false);
		footView = inflater.inflate(R.layout.final_not_any_more, null);
		return current;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadRoot = current.findViewById(R.id.root_load);
		tvDateDes = (TextView) current.findViewById(R.id.idTVTimeDescription);
		mPullView = (PullToRefreshListView) current.findViewById(R.id.idLVForesData);
		setLastUpdateTime();
		ll_notanymore = (RelativeLayout) current.findViewById(R.id.ll_notanymore);
		lv = mPullView.getRefreshableView();
		adapter = new ForecastActionAdapter(getActivity(), null);
		adapter.fsui = this;
		// The header and footer are added before setAdapter, because older platform versions
		// reject addHeaderView after an adapter is set.
		lv.addHeaderView(headerView);
		lv.addFooterView(footView);
		lv.setAdapter(adapter);
		lv.setOnScrollListener(this);
		mPullView.setPullLoadEnabled(true);
		mPullView.setPullRefreshEnabled(true);
		mPullView.setScrollLoadEnabled(false);
		mPullView.setScrollDirectionListener(sdListener);

		mPullView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				load();
				// Both refresh indicators are closed as soon as the request is sent, without
				// waiting for the reply.
				mPullView.onPullDownRefreshComplete();
				mPullView.onPullUpRefreshComplete();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				loadMore();
				mPullView.onPullDownRefreshComplete();
				mPullView.onPullUpRefreshComplete();
			}
		});

		TextView notify=(TextView) headerView.findViewById(R.id.notify_setting);
		notify.getPaint().setFlags(notify.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		notify.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), SettingActivity.class);
				startActivity(intent);
			}
		});
		load();
	}

	protected void setLastUpdateTime() {
		if (mPullView != null) {
			String text = mDateFormat.format(new Date(System
					.currentTimeMillis()));
			mPullView.setLastUpdatedLabel(text);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// The adapter sets the static isClickToLogin flag when a tap needs a login. On return, the
		// flag is cleared before doFavor so the favour action runs only once per login.
		if (adapter != null && ForecastActionAdapter.isClickToLogin
				&& Utils.isLogin(getActivity())) {
			ForecastActionAdapter.isClickToLogin = false;
			adapter.doFavor();
		}
	}

	@Override
	protected void load() {
		// A request object is created even when there is no network, so loadMore() still finds
		// one; its page stays unset in that case.
		forecastRequest = new ForecastRequest(getActivity());
		if (NetUtils.checkNetWork(getActivity())) {
			showLoading(true);
			mPullView.setHasMoreData(true);
			footView.setVisibility(View.GONE);
			forecastRequest.setPage(1);
			RequestRunner.doRequest(forecastRequest, myhandler,
					MSG_LOAD_DATA);
		} else {
			showError(null);
		}
	}

	@Override
	protected void loadMore() {
		if (NetUtils.checkNetWork(getActivity()) && forecastRequest != null
				&& !loadMore) {
			// For example, with page 2 of 2 already loaded, page 3 exceeds the count, so only the
			// footer is shown and nothing is sent.
			int page = forecastRequest.getPage() + 1;
			if (page > forecastRequest.getPageCount()){
				mPullView.setHasMoreData(false);
				footView.setVisibility(View.VISIBLE);
			} else {
				loadMore = true;
				forecastRequest.setPage(page);
				RequestRunner.doRequest(forecastRequest, myhandler,
						MSG_LOAD_MORE);
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// List positions include the header at position 0, so this lookup is only a guard against
		// an empty or short adapter.
		if (adapter.getItem(firstVisibleItem) == null) {
			return;
		}
		// At the top the header is in view, so the label is hidden. Resetting currentDes to ""
		// makes the next scroll down set the label again.
		if (firstVisibleItem == 0 && tvDateDes != null) {
			tvDateDes.setVisibility(View.INVISIBLE);
			currentDes = "";
		} else {
			if (firstVisibleItem > 0) {
				// One is subtracted for the header, and the row index is doubled to get the
				// adapter item. For example, list position 3 becomes row 2, which reads item 4.
				firstVisibleItem -= 1;
			}
			ActBean abFirst = adapter.getItem(firstVisibleItem * 2);
			// Both branches update the label whenever the row's description differs from the one
			// shown. If that description is null, currentDes becomes null and the label freezes
			// until the list returns to the top.
			if (abFirst.isSection() && currentDes != null
					&& !currentDes.equals(abFirst.getSectionDes())) {
				if (tvDateDes.getVisibility() != View.VISIBLE)
					tvDateDes.setVisibility(View.VISIBLE);
				currentDes = abFirst.getSectionDes();
				if (currentDes != null)
					tvDateDes.setText(currentDes);
			} else if (currentDes != null
					&& !currentDes.equals(abFirst.getSectionDes())) {
				if (tvDateDes.getVisibility() != View.VISIBLE)
					tvDateDes.setVisibility(View.VISIBLE);
				currentDes = abFirst.getSectionDes();
				if (currentDes != null)
					tvDateDes.setText(currentDes);
			}

		}
	}

	@Override
	public void onScrollStateChanged(AbsListView arg0, int arg1) {

	}
}
