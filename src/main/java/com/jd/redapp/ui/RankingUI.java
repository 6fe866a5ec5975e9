/*
 * Shows a paged ranking of goods in a pull-to-refresh list, with a header row and a footer that
 * appears once the last page is in. load() starts page one with a fresh handler and request, and
 * loadMore() bumps the page on that same request. The handler either replaces or appends the
 * adapter's rows, then asks for prices of every loaded SKU and writes them into the beans. acts,
 * dataRequest, handler and the loadMore flag are shared by these steps. onActivityCreated must run
 * before load(), because load() uses the footer and the pull view.
 */
package com.jd.redapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jd.redapp.R;
import com.jd.redapp.bean.PriceBean;
import com.jd.redapp.bean.RankGoodsBean;
import com.jd.redapp.net.GoodsPriceRequest;
import com.jd.redapp.net.RankListRequest;
import com.jd.redapp.net.Request;
import com.jd.redapp.net.RequestRunner;
import com.jd.redapp.ui.adapter.RankListAdapter;
import com.jd.redapp.util.NetUtils;
import com.jd.redapp.widget.refresh.PullToRefreshBase;
import com.jd.redapp.widget.refresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

public class RankingUI extends BaseFragment {
	
	/**
	 * Message code for the price reply, which is handled in the same handler as the page replies.
	 */
	static final int MSG_LOAD_PRICE = 0;
	/**
	 * Holds every row the adapter currently has and is reassigned after each page; the price step
	 * and item clicks both index into it.
	 */
	ArrayList<RankGoodsBean> acts;
	private ListView lv;
	private RankListAdapter adapter;
	private RankListRequest dataRequest;
	View headerView;/*rank list's HeaderView */
	
	View footView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View current = inflater.inflate(R.layout.ranklist, container, false);
		// Inflated without a parent and kept until onActivityCreated adds it as the list header.
		headerView = inflater.inflate(R.layout.ranking_header, null);
		return current;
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
		// Both callbacks reset the refresh indicators right after starting the request, so the
		// indicators close before the handler processes the reply.
		mPullView.setOnRefreshListener(
				new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
						load();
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
		// Header and footer are added before setAdapter, which older ListView versions require;
		// list position 0 is then the header.
		lv.addHeaderView(headerView);
		footView = View.inflate(getActivity(), R.layout.typelist_not_any_more, null);
		footView.setClickable(false);
		lv.addFooterView(footView);
		// The footer stays hidden until the handler sees the last page.
		footView.setVisibility(View.GONE);
		adapter = new RankListAdapter(getActivity(), null);
		lv.setAdapter(adapter);
		load();
		lv.setOnItemClickListener(mOnItemClickListener);
	}
	@Override
	protected void load() {
		
		footView.setVisibility(View.GONE);
		// A fresh load clears any end-of-list state left by an earlier one.
		mPullView.setHasMoreData(true);	
		// A new handler is built on every load(), and loadMore() sends through this same field.
		// Code MSG_LOAD_DATA is a first page and replaces the data; MSG_LOAD_MORE is a later page and is appended.
		handler = new MyHandler(this){
			@Override
			public void handleMessage(Message msg) {
				// Drops replies to a handler that a later load() has replaced, and replies that
				// arrive after the fragment is gone.
				if(fragment.get() == null || RankingUI.this.handler != this) return;
				switch(msg.what){
				case MSG_LOAD_MORE:
				case MSG_LOAD_DATA:
					// Cleared on both success and failure so the next pull-up can send again.
					loadMore = false;
					Request request = (Request) msg.obj;
					if(checkResult(request)){
						acts = (ArrayList<RankGoodsBean>) request.resultObj;
						if(MSG_LOAD_DATA == msg.what){
							adapter.setData(acts);
						}else{
							adapter.addData(acts);
						}
						// acts now holds the full list rather than just this page, so the price
						// request below covers all rows.
						acts = adapter.getData();
						footView.setVisibility(View.GONE);
						// Example: on page 3 of 3 the footer shows and pull-up loading stops.
						if(dataRequest.getPage() >= dataRequest.getPageCount() && mPullView!=null){
							footView.setVisibility(View.VISIBLE);
							mPullView.setHasMoreData(false);
						}
						GoodsPriceRequest priceR = new GoodsPriceRequest(getActivity());
						StringBuilder skuids = new StringBuilder();
						for (RankGoodsBean rgb : acts) {
							skuids.append(rgb.getSkuId()).append(",");
						}
						priceR.setSkuids(skuids.toString());
						// Sent through this same handler so the stale-handler check also covers
						// price replies.
						RequestRunner.doRequest(priceR, this, MSG_LOAD_PRICE);
					}else if(MSG_LOAD_MORE == msg.what){
						// A failed later page rolls the counter back, so the next pull-up asks for
						// the same page again.
						dataRequest.setPage(dataRequest.getPage()-1);
					}
					break;
				case MSG_LOAD_PRICE:
					ArrayList<RankGoodsBean> goodstmp  = new ArrayList<>();
					GoodsPriceRequest priceR = (GoodsPriceRequest) msg.obj;
					@SuppressWarnings("unchecked")
					Map<String, PriceBean> prices = (Map<String, PriceBean>) priceR.resultObj;
					RankGoodsBean rgb = null;
					PriceBean priceBean = null;
					// Prices are keyed by SKU id. A row with no entry keeps its old prices but
					// stays in the list, so the rows keep the order and count of acts.
					for (int index = 0; index < acts.size(); index++) {
						rgb = acts.get(index);
						priceBean = prices.get(rgb.getSkuId());
						if(priceBean!=null)
						{
							rgb.setLodPrice(priceBean.getM());
							rgb.setNewPrice(priceBean.getP());
						}
						goodstmp.add(rgb);//追加到集合中
					}
					adapter.setData(goodstmp);
					break;
				}
			}
		};
		if(NetUtils.checkNetWork(getActivity())){
			showLoading(true);
			// A new request restarts the page count at 1; loadMore() keeps using this object.
			dataRequest = new RankListRequest(getActivity());
			dataRequest.setPage(1);
			RequestRunner.doRequest(dataRequest, handler, MSG_LOAD_DATA);
		}else {
			showError(null);
		}
		
	}
	@Override
	protected void loadMore() {
		// Nothing is sent before the first load() has built a request, or while a page is still in
		// flight.
		if(!NetUtils.checkNetWork(getActivity()) || dataRequest==null) return;
		if(loadMore){
			return;
		}
		int page = dataRequest.getPage();
		loadMore = true;
		// The page is incremented before sending, and the handler undoes this if the reply fails.
		dataRequest.setPage(page+1);
		RequestRunner.doRequest(dataRequest, handler, MSG_LOAD_MORE);
	}
	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			if(position < 1) return;// header , do nothing
			// List position 1 maps to acts index 0 because of the header row.
			int offsetPosition = position - 1;
			if(offsetPosition < acts.size()){//超出acts数据范围，择抛弃，若进行跳转，footview也将点击反应
				
				RankGoodsBean rgb = acts.get(offsetPosition);
				if(rgb == null) return;
				Intent intent = new Intent();
				
				intent.setClass(getActivity(), GoodsDetailActivity.class);
				intent.putExtra(GoodsDetailActivity.ACT_ID, Integer.valueOf(rgb.getActId()));//活动id
				// The SKU id is parsed as an int, so a non-numeric id throws
				// NumberFormatException.
				intent.putExtra(ID, Integer.parseInt(rgb.getSkuId()));//商品id
				startActivity(intent);
			}
		}
	};
	/**
	 * Sets the pull view's last-updated label to the current time using mDateFormat, and does
	 * nothing before the pull view exists.
	 */
	protected void setLastUpdateTime() {
		if(mPullView != null) {
			String text = mDateFormat.format(new Date(System.currentTimeMillis()));
			mPullView.setLastUpdatedLabel(text);
		}
	}
}
