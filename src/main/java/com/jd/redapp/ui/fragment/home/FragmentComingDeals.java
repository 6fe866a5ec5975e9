/*
 * Shows a pull-to-refresh list of upcoming deals, grouped into as many as three date sections, and
 * lets the user open a deal or follow or unfollow its brand. onViewCreated calls InitView, which
 * builds the list and the back-to-top views and starts getActList. A good response goes to
 * progressResult, which builds the rows on a single-thread executor and swaps them into the
 * adapter on the UI thread. When the user is logged in, checkActFav then marks followed brands
 * before the refresh ends. mTipCount and mToalCount are rebuilt with the rows and read by the
 * scroll listener. Requests carry string tags so that cancleRequest can cancel all of them when
 * the dialog is cancelled or the fragment is destroyed.
 */
package com.jd.redapp.ui.fragment.home;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.jd.redapp.AppSession;
import com.jd.redapp.R;
import com.jd.redapp.net.ErrorListener;
import com.jd.redapp.net.RequestManager;
import com.jd.redapp.net.ResponseListener;
import com.jd.redapp.base.BaseFragment;
import com.jd.redapp.entity.ActListEntity.ActItem;
import com.jd.redapp.entity.BrandListEntity;
import com.jd.redapp.entity.DateAppEntity;
import com.jd.redapp.entity.EntityBase;
import com.jd.redapp.net.request.BrandFavCheckRequest;
import com.jd.redapp.net.request.CancelFavBrandRequest;
import com.jd.redapp.net.request.FavBrandRequest;
import com.jd.redapp.net.request.MainPageActListPageRequest;
import com.jd.redapp.ui.activity.ActivityComingDeals;
import com.jd.redapp.ui.activity.ActivityFragmentMain;
import com.jd.redapp.ui.adapter.ComingDealsAdapter;
import com.jd.redapp.ui.adapter.ComingDealsAdapter.DealsData;
import com.jd.redapp.ui.fragment.FragmentHome;
import com.jd.redapp.util.ExceptionViewUtil;
import com.jd.redapp.util.JDReportUtil;
import com.jd.redapp.util.LogUtils;
import com.jd.redapp.util.PullRefreshUtils;
import com.jd.redapp.util.UIHelper;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The adapter and ExceptionViewUtil are handed this fragment as their click listener, so row taps,
 * follow buttons and the retry view all reach onClick.
 */
public class FragmentComingDeals extends BaseFragment implements View.OnClickListener {
	View mRootView;
	PullToRefreshRecyclerView mRecyclerView;
	ComingDealsAdapter mAdapter;
	private LinearLayoutManager mLinearLayoutManager;
	ExceptionViewUtil mExceptionViewUtil;

	private final String ACTLIST_REQUEST = "actlist_request";//红包-折扣即将开始
	private final String REQEUST_CHECK_ACT_FAV = "coming_check_act_fav";//活动收藏检测
	private final String REQEUST_ACT_FAV = "coming_act_fav";//添加活动收藏
	private final String REQEUST_ACT_UNFAV = "coming_act_unfav";//去除活动收藏
	
	int mToalCount;//条目数量，用于滚动时底部显示总数
	
	//返回顶部区域相关：包括返回顶部、当前位置/总共多少、当前最顶部tip
	private View mBackTopRoot;
    private View mBackTopImg;
    private View mBackTopLine;
    private TextView mCurrentCount;
    private TextView mTotalCountView;
    private TextView mTopDesView;
    /**
     * Number of non-product rows: the header tip plus one title per non-empty date section. The
     * scroll listener subtracts it to turn a row position into an item count.
     */
    int mTipCount;
    /**
     * Runs the row-building work of progressResult off the UI thread. It has one thread, so tasks
     * run in the order they were submitted.
     */
    private ExecutorService mExecutorService = Executors.newSingleThreadExecutor();
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated root is kept and reused if the view is created again, so the views found in
		// InitView remain valid.
		if (mRootView == null) {
			mRootView = LayoutInflater.from(getActivity()).inflate(
					R.layout.fragment_coming_deals, container, false);
		}
		return mRootView;
	}

	@Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mExceptionViewUtil == null)
            mExceptionViewUtil = new ExceptionViewUtil();
        InitView(view);
    }
	
	/**
	 * The mRecyclerView null check makes setup, listener registration and the first load happen
	 * once per fragment instance, even if onViewCreated runs again.
	 */
	private void InitView(View rootView) {
		if (mRecyclerView == null) {
			mRecyclerView = (PullToRefreshRecyclerView) rootView
					.findViewById(R.id.fragment_coming_deals_pull);
			mLinearLayoutManager = new LinearLayoutManager(getActivity(),
					LinearLayoutManager.VERTICAL, false);
			// Only PULL_FROM_START is enabled, so a pull can refresh the list but cannot load more
			// at the bottom.
			PullRefreshUtils.setPullRecyclerRefreshStyle(getActivity(),
					mRecyclerView, mLinearLayoutManager, Mode.PULL_FROM_START);
			mAdapter = new ComingDealsAdapter(getActivity(),this);
			mRecyclerView.getRefreshableView().setAdapter(mAdapter);
			mRecyclerView.setOnRefreshListener(new MyRecyclerViewListener());
			
			//滚动时更新返回顶部区域
			mRecyclerView.getRefreshableView().addOnScrollListener(new MyScrollListener());
			
			//返回顶部区域
			mBackTopRoot = rootView
					.findViewById(R.id.back_to_top_root);//返回顶部区域：1、可点击返回顶部；2、根据列表滚动与否切换形态
			// The back-to-top area stays hidden until MyScrollListener sees the list scrolled far
			// enough.
			mBackTopRoot.setVisibility(View.GONE);
			mBackTopRoot.setOnClickListener(this);
			mBackTopImg = rootView
					.findViewById(R.id.back_to_top_img);
			mBackTopLine = rootView
					.findViewById(R.id.back_to_top_line);
			mCurrentCount = (TextView) rootView
					.findViewById(R.id.back_to_top_current);
			mTotalCountView = (TextView) rootView
					.findViewById(R.id.back_to_top_total);
			mTopDesView = (TextView)rootView.findViewById(R.id.fragment_coming_desc);
			mTopDesView.setVisibility(View.GONE);
			
			getActList();
		}
	}

	//红包-折扣即将开始
	private void getActList() {
		LogUtils.e("TK", "---------------FragmentComingDeals---getActList");
		if (mRecyclerView == null) {
			// InitView starts the load once the view exists.
			return;
		}
		MainPageActListPageRequest rtRequest = new MainPageActListPageRequest(
				new ResponseListener<DateAppEntity>() {
					@Override
					public void onResponse(DateAppEntity response) {
						// Only code 1 with a non-null body counts as data. Anything else ends the
						// pull refresh or the dialog, whichever is active, and shows the no-data
						// view, whose click retries through onClick.
						if (response == null || 1 != response.code
								|| response.body == null ) {
							if (mRecyclerView.isRefreshing()) {
								mRecyclerView.onRefreshComplete();
							}else {
								dismissProgressDialog();
							}
							mExceptionViewUtil.noDataView(mRootView, FragmentComingDeals.this);
							return;
						}
						
						progressResult(response.body);
					}
				}, new ErrorListener<Exception>() {
					@Override
					public void onErrorResponse(Exception error) {
						if (mRecyclerView.isRefreshing()) {
							mRecyclerView.onRefreshComplete();
						}else {
							dismissProgressDialog();
						}
						mExceptionViewUtil.networkErrView(mRootView, FragmentComingDeals.this);
					}
				});
		
		// During a pull refresh the pull header already shows progress. Otherwise a dialog is
		// shown, but only while isShowing() reports this fragment as the visible page.
		if (!mRecyclerView.isRefreshing()){
			if (isShowing())
				showProgressDialog(true);
		}
		rtRequest.setArgs(-2,1);
		RequestManager.getInstance().addRequest(rtRequest,ACTLIST_REQUEST);
	}
	
	//结果数据处理：将list拆成datadeal
	final void progressResult(final DateAppEntity.DateAppBody body){
		// Rows are built on the executor into a separate list; the adapter is emptied, refilled
		// and notified back on the UI thread. The
		// single-thread executor keeps one refresh's rows from interleaving with the next's.
		mExecutorService.execute(new Runnable() {
			@Override
			public void run() {
				final ArrayList<DealsData> rows = new ArrayList<DealsData>();
				String brandIds1 = "";
				String brandIds2 = "";
				String brandIds3 = "";
				// Both counters are reset here because every response rebuilds all rows from
				// scratch.
				mTipCount = 0;
				mToalCount = 0;
				
				// Position 0 is always a TYPE_TIP header with no desc, which is why the scroll
				// listener hides the top tip at position 0.
				DealsData header = new DealsData();
				header.type = ComingDealsAdapter.TYPE_TIP;
				mTipCount++;
				rows.add(header);
				
				if (body.appList1 != null && !body.appList1.isEmpty()) {
					DealsData dateTitle = new DealsData();
					dateTitle.type = ComingDealsAdapter.TYPE_DESC;
					dateTitle.desc = body.dateDesc1;
					mTipCount++;
					rows.add(dateTitle);
					brandIds1 = addItem(rows, body.appList1,body.dateDesc1);
				}
				if (body.appList2 != null && !body.appList2.isEmpty()){
					DealsData dateTitle = new DealsData();
					dateTitle.type = ComingDealsAdapter.TYPE_DESC;
					dateTitle.desc = body.dateDesc2;
					mTipCount++;
					rows.add(dateTitle);
					brandIds2 = addItem(rows, body.appList2,body.dateDesc2);
				}
				if (body.appList3 != null && !body.appList3.isEmpty()){
					DealsData dateTitle = new DealsData();
					dateTitle.type = ComingDealsAdapter.TYPE_DESC;
					dateTitle.desc = body.dateDesc3;
					mTipCount++;
					rows.add(dateTitle);
					brandIds3 = addItem(rows, body.appList3,body.dateDesc3);
				}
				
				// The three id strings are joined with commas even when empty. For example, "5,7",
				// "" and "9" become "5,7,,9".
				String tempStr = brandIds1;
				tempStr += ",";
				tempStr += brandIds2;
				tempStr += ",";
				tempStr += brandIds3;
				
				//去掉空列表留下的"null"及首尾逗号
				if (!TextUtils.isEmpty(tempStr)) {
					// Collapsing ",," and trimming the ends turn "5,7,,9" into "5,7,9". When all
					// three lists are empty, ",," becomes "," and then "", so checkActFav is
					// skipped.
					tempStr = tempStr.replace("null", "");
					while (tempStr.contains(",,")) {
						tempStr = tempStr.replace(",,", ",");
					}
					if (tempStr.startsWith(",")) {
						tempStr = tempStr.substring(1, tempStr.length());
					}
					if (tempStr.endsWith(",")) {
						tempStr = tempStr.substring(0, tempStr.length() - 1);
					}
				}
				
				final String allIds = tempStr;

				// The fragment may have been detached while the rows were being built. Without an
				// activity there is no UI thread to post to, so the rows are dropped.
				final Activity activity = getActivity();
				if (activity == null) {
					return;
				}
				activity.runOnUiThread(new Runnable(){

					@Override
					public void run() {
						// The adapter is cleared and refilled on the UI thread and notified once,
						// so the list never shows a mix of old and new rows.
						mAdapter.removeAllItem();
						for (DealsData row : rows) {
							mAdapter.addItemNoRefresh(row);
						}
						mAdapter.notifyDataSetChanged();
						// When logged in with ids, the refresh end is left to checkActFav's
						// callbacks, which notify again once favourite state is set.
						if (AppSession.getInstance().isLogin() && !TextUtils.isEmpty(allIds)) {
							checkActFav(allIds,-1);
						}else {
							if (mRecyclerView.isRefreshing()) {
								mRecyclerView.onRefreshComplete();
							}else {
								dismissProgressDialog();
							}
							mAdapter.notifyDataSetChanged();
						}
					}});
			}});
	}
	
	//将返回list两两拆分为DealsData，返回以逗号分隔的品牌id
	final  String addItem(ArrayList<DealsData> rows, ArrayList<ActItem> itemLists,String date) {
		// Returns null for an empty or null list. progressResult only calls this for non-empty
		// lists, so its id strings keep their "" default otherwise.
		if (itemLists == null || itemLists.isEmpty()) {
			return null;
		}
		String allIds = null;
		// Items are paired two to a row. For five items the rows hold (0,1), (2,3) and (4) with
		// item2 left null, mToalCount rises by 5, and five ids are returned.
		for (int i = 0; i < itemLists.size(); i=i+2) {
			DealsData dealsData = new DealsData();
			dealsData.type = ComingDealsAdapter.TYPE_PRODUCT;
			dealsData.item1 = itemLists.get(i);
			// favored starts from the server's favFlag. checkActFav can later set it to true, but
			// never clears it.
			dealsData.item1.favored = dealsData.item1.favFlag;
			dealsData.desc = date;
			mToalCount++;
			if (TextUtils.isEmpty(allIds)) {
				allIds = String.valueOf(dealsData.item1.brandId);
			}else {
				allIds += ",";
				allIds += String.valueOf(dealsData.item1.brandId);
			}
			
			if (i+1 < itemLists.size()) {
				dealsData.item2 = itemLists.get(i+1);
				dealsData.item2.favored = dealsData.item2.favFlag;
				mToalCount++;
				allIds += ",";
				allIds += String.valueOf(dealsData.item2.brandId);
			}
			rows.add(dealsData);
		}
		
		return allIds;
	}
	
	//即将开始-活动数据展示
	public void goDetailList(View v,boolean isFirst) {
		// The view's tag holds the adapter row index. isFirst selects the left item (item1) or the
		// right item (item2) of that row's pair.
		int index = (Integer) v.getTag();
		ActItem item = null;
		if (isFirst) {
			item = mAdapter.mItems.get(index).item1;
		}else {
			item = mAdapter.mItems.get(index).item2;
		}
		long actId = item.actId;

		String actTitle = item.title;

		UIHelper.showAnnouncedDetail(getActivity(),actId,actTitle);
	}
	
	@Override
	public void onClick(View v) {
		// Follow buttons and the followed-list entry send a logged-out user to the login screen
		// instead of acting.
		switch (v.getId()) {
		case R.id.item_coming1://即将开始行1item点击
			goDetailList(v,true);
			break;
		case R.id.item_coming_fav1:
			if (AppSession.getInstance().isLogin()) {
				setFav(v,true);
			}else{
				UIHelper.showLogin(getActivity());
			}
			break;
		case R.id.item_coming2://即将开始--行2item点击
			goDetailList(v,false);
			break;
		case R.id.item_coming_fav2:
			if (AppSession.getInstance().isLogin()) {
				setFav(v,false);
			}else{
				UIHelper.showLogin(getActivity());
			}
			break;
		case R.id.back_to_top_root://返回顶部
			// Jumps straight to row 0 without animating; the scroll listener then hides the
			// back-to-top area again.
			mRecyclerView.getRefreshableView().scrollToPosition(0);;
			break;
		case R.id.coming_fav://关注列表
			if (AppSession.getInstance().isLogin()) {
				UIHelper.showFav(getActivity(),1);
			}else{
				UIHelper.showLogin(getActivity());
			}
			break;
		case R.id.layout_null_click_view://来自异常页面
			// The error view is hidden before the reload, so the reload's own failure path can
			// show it again.
			mExceptionViewUtil.HideView();
			getActList();
			break;
		default:
			break;
		}
	}
	
	//活动详情
	private void goActDetail(View v,boolean isFirst){
		int index = (Integer) v.getTag();
		DealsData data = mAdapter.mItems.get(index);
		long actId;
		long brandId;
		if (isFirst) {
			actId = data.item1.actId;
			brandId = data.item1.brandId;
		}else {
			actId = data.item2.actId;
			brandId = data.item2.brandId;
		}
		
		UIHelper.showActDetail(getActivity(), actId,brandId);
	}
	
	//关注
	private void setFav(final View view,boolean isfirst) {
		// Like goDetailList, it reads the row index from the tag and picks item1 or item2 with
		// isfirst; the clicked view must be the ImageView follow button.
		int index = (Integer) view.getTag();
		final DealsData data = mAdapter.mItems.get(index);
		
		//ImageView用于动画使用
		final ImageView checkBox = (ImageView)view;
		
		long brandId;
		if (isfirst) {
			brandId = data.item1.brandId;
		}else {
			brandId = data.item2.brandId;
		}
		
		final long actId;
		if (isfirst) {
			actId = data.item1.actId;
		}else {
			actId = data.item2.actId;
		}
		
		// The button's selected state is the only record consulted here: unselected sends a follow
		// request, selected sends an unfollow.
		if (!checkBox.isSelected()) {
			FavAct(checkBox,brandId,actId);
		}else {
			UnFavAct(checkBox,brandId,actId);
		}
	}
	//添加收藏
	private void FavAct(final ImageView checkBox,long brandId,final long actId){
		FavBrandRequest favRequest = new FavBrandRequest(getActivity(),
				new ResponseListener<EntityBase>() {
					@Override
					public void onResponse(EntityBase response) {
						dismissProgressDialog();
						
						// A failed follow resets the button to unselected. A success selects it
						// and reports the click with the activity id.
						if (response == null || 1 != response.code){
							checkBox.setSelected(false);
							return;
						}

						checkBox.setSelected(true);
						//统计
						JDReportUtil.getInstance().sendComingFavClick(actId);
					}
				}, new ErrorListener<Exception>() {
					@Override
					public void onErrorResponse(Exception error) {
						dismissProgressDialog();
						checkBox.setSelected(false);
					}
				});
		
		Animation shake = AnimationUtils.loadAnimation(getActivity(), R.anim.fav_set);
		checkBox.startAnimation(shake);
		
		favRequest.setArgs(new Object[]{String.valueOf(brandId),actId});
		RequestManager.getInstance().addRequest(favRequest, REQEUST_ACT_FAV);
	}
	
	//去除收藏
	private void UnFavAct(final ImageView checkBox,long brandId,long actId){
		CancelFavBrandRequest cancelFavReq = new CancelFavBrandRequest(getActivity(),
				new ResponseListener<EntityBase>() {
					@Override
					public void onResponse(EntityBase response) {
						// Mirror of FavAct: a failed unfollow keeps the button selected, and a
						// success clears it.
						if (response == null || 1 != response.code) {
							checkBox.setSelected(true);
							return;
						}
						checkBox.setSelected(false);
					}
				}, new ErrorListener<Exception>() {
					@Override
					public void onErrorResponse(Exception error) {
						checkBox.setSelected(true);
					}
				});
		
		Animation shake = AnimationUtils.loadAnimation(getActivity(), R.anim.fav_set);
		checkBox.startAnimation(shake);
		
		cancelFavReq.setArgs(new Object[]{String.valueOf(brandId),actId});
		RequestManager.getInstance().addRequest(cancelFavReq,
				REQEUST_ACT_UNFAV);
	}
	//检测收藏状态
	final void checkActFav(final String brandIds, final long actId){
		// For each returned brand id only the first row match is marked favored, because of the
		// break. Both callbacks end the refresh or dialog and notify, since progressResult left
		// the refresh end to this request.
		BrandFavCheckRequest checkRequest = new BrandFavCheckRequest(getActivity(),
				new ResponseListener<BrandListEntity>() {
					@Override
					public void onResponse(BrandListEntity response) {
						 // An empty or missing brand list just skips the marking. Refresh and
						 // dialog are still ended below, so the list is never left spinning.
						 if (response != null
								&& response.body != null
								&& response.body.brandList != null
								&& !response.body.brandList.isEmpty()) {
							 for (String brandId : response.body.brandList) {
								for (DealsData data : mAdapter.mItems) {
									if (ComingDealsAdapter.TYPE_PRODUCT == data.type
											&& data.item1 != null
											&& brandId.equals(String.valueOf(data.item1.brandId))){
										data.item1.favored = true;
										break;
									}else if (ComingDealsAdapter.TYPE_PRODUCT == data.type 
											&& data.item2 != null
											&& brandId.equals(String.valueOf(data.item2.brandId))){
										data.item2.favored = true;
										break;
									}
								}
							}
						}
						if (mRecyclerView.isRefreshing()) {
							mRecyclerView.onRefreshComplete();
						}else {
							dismissProgressDialog();
						}
						mAdapter.notifyDataSetChanged();
					}
				}, new ErrorListener<Exception>() {
					@Override
					public void onErrorResponse(Exception error) {
						if (mRecyclerView.isRefreshing()) {
							mRecyclerView.onRefreshComplete();
						}else {
							dismissProgressDialog();
						}
						mAdapter.notifyDataSetChanged();
					}
				});
		checkRequest.setArgs(new Object[]{brandIds,actId});
		RequestManager.getInstance().addRequest(checkRequest, REQEUST_CHECK_ACT_FAV);
	}
	
	private boolean isShowing(){
		// True when this fragment is the current page of FragmentHome inside ActivityFragmentMain,
		// or when it is hosted by ActivityComingDeals. Any other host returns false, so no dialog
		// is shown.
		if (getActivity() instanceof ActivityFragmentMain) {
			Fragment fragment = ((ActivityFragmentMain)getActivity()).getCurrentFragment();
			if (fragment instanceof FragmentHome) {
				Fragment currentFragment = ((FragmentHome) fragment).getCurrentFragment();
				if (currentFragment != null && currentFragment == this) {
					return true;
				}
			}
		}else if (getActivity() instanceof ActivityComingDeals) {
			return true;
		}
		return false;
	}
	
	private class MyRecyclerViewListener implements OnRefreshListener {

		@Override
		public void onRefresh(PullToRefreshBase refreshView) {
			getActList();
		}
		
	}
	//for back to top区域
	private class MyScrollListener extends RecyclerView.OnScrollListener{

		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);
			// The back-to-top area appears once the last visible position reaches 12 (12 - 1 >=
			// 11) and hides again below that.
			int lastPos = mLinearLayoutManager.findLastVisibleItemPosition();
			if (lastPos - 1 >= 11) {
				mBackTopRoot.setVisibility(View.VISIBLE);
			}else {
				mBackTopRoot.setVisibility(View.GONE);
			}
			// Each product row holds two items, so the item count is twice the rows after the tip
			// rows. With mTipCount 3 and lastPos 10, it shows 10*2 - 3*2 = 14.
			mCurrentCount.setText(String.valueOf(lastPos*2-mTipCount*2));
			mTotalCountView.setText(String.valueOf(mToalCount));
			//更改顶部tip显示
			final int findFirstVisibleItemPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
			// Beyond position 0, the top tip shows the date desc of the first visible row. Product
			// rows and date titles both carry it. An empty desc leaves the previous text on
			// screen.
			if (findFirstVisibleItemPosition > 0) {
				mTopDesView.setVisibility(View.VISIBLE);
				String desc = mAdapter.mItems.get(findFirstVisibleItemPosition).desc;
				if (!TextUtils.isEmpty(desc)) {
					mTopDesView.setText(desc);
				}
			}else {
				mTopDesView.setVisibility(View.GONE);
			}
		}
		
		@Override
		public void onScrollStateChanged(RecyclerView recyclerView,
				int newState) {
			super.onScrollStateChanged(recyclerView, newState);
			// While the list moves, a line replaces the back-to-top image. The image returns when
			// scrolling settles into the idle state.
			if (newState == RecyclerView.SCROLL_STATE_IDLE) {
				mBackTopLine.setVisibility(View.GONE);
				mBackTopImg.setVisibility(View.VISIBLE);
			}else {
				mBackTopImg.setVisibility(View.GONE);
				mBackTopLine.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Cancelling the dialog asks RequestManager to cancel every tagged request from this fragment,
	 * not just the list load.
	 */
	@Override
	public void onProgressDialogCancel() {
		super.onProgressDialogCancel();
		cancleRequest();
	}
	
	private void cancleRequest(){
		RequestManager.getInstance().cancelRequest(ACTLIST_REQUEST);
		RequestManager.getInstance().cancelRequest(REQEUST_CHECK_ACT_FAV);
		RequestManager.getInstance().cancelRequest(REQEUST_ACT_FAV);
		RequestManager.getInstance().cancelRequest(REQEUST_ACT_UNFAV);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		cancleRequest();
		// shutdown stops the executor from accepting new tasks, though a task already queued still
		// runs.
		mExecutorService.shutdown();
	}

	public void show() {
		if (mRecyclerView == null){
			LogUtils.e("TK", "---------------FragmentComing--show-----InitData---");
			getActList();
		}
	}
}
