/*
 * Builds a home screen list in a pull-to-refresh RecyclerView from two server calls. The index
 * request fills a fixed set of header rows ("floors"). Only after it succeeds are pages of
 * activity items requested and appended below those floors. A pull-down resets paging and the
 * floor count and reloads everything. A pull-up fetches the next page until mTotalPage is passed,
 * then adds a no-more row and disables pulling up. mCurrentPage, mFloorCount and mRefreshType are
 * shared by the loaders, the refresh listener and the scroll counter; the class also toggles a hot
 * topic's favourite state and reacts to login and share broadcasts.
 */
package com.jd.redapp.ui.fragment.home;

import android.content.Intent;
import android.os.Bundle;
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
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.jd.redapp.AppSession;
import com.jd.redapp.R;
import com.jd.redapp.net.ErrorListener;
import com.jd.redapp.net.RequestManager;
import com.jd.redapp.net.ResponseListener;
import com.jd.redapp.base.BCLocaLightweight;
import com.jd.redapp.base.BaseFragment;
import com.jd.redapp.entity.ActListEntity;
import com.jd.redapp.entity.EntityBase;
import com.jd.redapp.entity.HomePageEntity;
import com.jd.redapp.entity.TopicListEntity;
import com.jd.redapp.net.request.AppIndexRequest;
import com.jd.redapp.net.request.CancelFavTopicRequest;
import com.jd.redapp.net.request.FavTopicRequest;
import com.jd.redapp.net.request.HasTopicListFavRequest;
import com.jd.redapp.net.request.MainPageActListRequest;
import com.jd.redapp.ui.adapter.FragmentNewAdapter;
import com.jd.redapp.ui.adapter.FragmentNewAdapter.NewAdapterData;
import com.jd.redapp.util.ExceptionViewUtil;
import com.jd.redapp.util.JDReportUtil;
import com.jd.redapp.util.LogUtils;
import com.jd.redapp.util.PullRefreshUtils;
import com.jd.redapp.util.UIHelper;

import java.util.ArrayList;

public class FragmentNew extends BaseFragment implements View.OnClickListener{

	FragmentNewAdapter mAdapter;
	/**
	 * Tags for the two loading requests, so that onProgressDialogCancel and onDestroy can cancel
	 * them by name.
	 */
	private final String APPINDEX_REQUEST = "appIndex";
	private final String ACTLIST_REQUEST = "actlist_request";
	PullToRefreshRecyclerView mRecyclerView;
	ExceptionViewUtil mExceptionViewUtil;

	private final int REFRESH_TYPE_NONE = 0;
	private final int REFRESH_TYPE_TOP = 1;
	private final int REFRESH_TYPE_BOTTOM = 2;
	/**
	 * Set to TOP by pull-down and show(), and to BOTTOM by pull-up; addActList only checks for
	 * TOP.
	 */
	private int mRefreshType = REFRESH_TYPE_NONE;
	/**
	 * Page numbers start at 1. A pull-up increments this before requesting and decrements it back
	 * when the page fails or comes back empty, so the next pull-up retries the same page.
	 */
	int mCurrentPage = 1;
	/**
	 * Stays 0 until the first successful page, so a pull-up before then immediately ends in the
	 * no-more state.
	 */
	int mTotalPage;
	/**
	 * Adapter position of the flash-message floor, read in onClick to find the tapped message.
	 */
	private int mFlashFloorIndex = 0;
	View mRootView;
	private LinearLayoutManager mLinearLayoutManager;
	private View mBackTopRoot;
	private View mBackTopLine;
	private View mBackTopImg;
	private TextView mCurrentCount;
	private TextView mTotalCountView;
	int mTotalCount;
	/**
	 * Gates the home-load-finish broadcast on the success path so it is sent at most once per
	 * fragment instance.
	 */
	boolean mShowUpdateDialog = true;
	/**
	 * Number of header rows in front of the first activity row; the scroll counter subtracts it to
	 * number the activities from 1.
	 */
	private int mFloorCount = 0;
	/**
	 * Id of the hot topic floor, compared with the id carried by a share_success broadcast.
	 */
	private long mHotId;
	Animation mFavAnimation;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated root is cached, so a recreated view reuses the same hierarchy and its
		// existing adapter contents.
		if (null == mRootView) {
			mRootView = inflater.inflate(R.layout.fragment_new, container, false);
		}
		return mRootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		if (mExceptionViewUtil == null) {
			mExceptionViewUtil = new ExceptionViewUtil();
		}

		InitView(view);
	}

	private void InitView(View view) {
		// Runs setup and the first load only once per instance, because onViewCreated can run
		// again with the cached root.
		if (mRecyclerView == null) {
			mRecyclerView = (PullToRefreshRecyclerView) view.findViewById(R.id.fragment_new_pull);
			mLinearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
			PullRefreshUtils.setPullRecyclerRefreshStyle(getActivity(), mRecyclerView, mLinearLayoutManager,
					PullToRefreshBase.Mode.BOTH);
			mAdapter = new FragmentNewAdapter(getActivity(),this);
			mRecyclerView.getRefreshableView().setAdapter(mAdapter);
			mRecyclerView.setOnRefreshListener(new MyRecyclerViewListener());
			mRecyclerView.getRefreshableView().addOnScrollListener(new MyScrollListener());
			mBackTopRoot = view.findViewById(R.id.back_to_top_root);
			mBackTopRoot.setVisibility(View.GONE);
			mBackTopRoot.setOnClickListener(this);
			mBackTopImg = view.findViewById(R.id.back_to_top_img);
			mBackTopLine = view.findViewById(R.id.back_to_top_line);
			mCurrentCount = (TextView) view.findViewById(R.id.back_to_top_current);
			mTotalCountView = (TextView) view.findViewById(R.id.back_to_top_total);
			mFavAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fav_set);
			LogUtils.e("TK","---------------FragemntNew---InitData");
			InitData(true);
		}
	}

	private void InitData(final boolean clear) {
		AppIndexRequest request = new AppIndexRequest(new ResponseListener<HomePageEntity>() {

			@Override
			public void onResponse(HomePageEntity response) {
				// A code of 1 marks success; anything else shows the no-data view.
				if (response != null && 1 == response.code) {
					// Clearing here, only after a good response, keeps the old rows visible if the
					// reload fails.
					if (clear) {
						mAdapter.removeAllItem();
						AppSession.getInstance().recentActs.clear();
					}
					SetFragmentData(response.body);
					// The activity list is chained after the header floors so its rows are
					// appended after them and mFloorCount is already known.
					getHomeActList();
				} else {
					// A pull gesture shows its own spinner and no progress dialog, so only the
					// indicator that is actually showing gets closed.
					if (mRecyclerView.isRefreshing()) {
						mRecyclerView.onRefreshComplete();
					} else {
						dismissProgressDialog();
					}
					mExceptionViewUtil.noDataView(mRootView, FragmentNew.this);
				}
			}
		}, new ErrorListener<Exception>() {
			@Override
			public void onErrorResponse(Exception error) {
				if (mRecyclerView.isRefreshing()) {
					mRecyclerView.onRefreshComplete();
				} else {
					dismissProgressDialog();
				}
				mExceptionViewUtil.networkErrView(mRootView, FragmentNew.this);
			}
		});
		// The progress dialog appears only for loads that were not started by a pull gesture.
		if (!mRecyclerView.isRefreshing()) {
			showProgressDialog(true);
		}
		RequestManager.getInstance().addRequest(request, APPINDEX_REQUEST);
	}

	/**
	 * Appends floors in a fixed order: carousel, category, optional flash messages, ad, optional
	 * hot topic, activity title. Each one bumps mFloorCount. With both optional floors present
	 * that makes 6; with neither, 4.
	 */
	final void SetFragmentData(HomePageEntity.HomePageBody body) {
		NewAdapterData data;
		data = new NewAdapterData();
		data.type = FragmentNewAdapter.TYPE_VIEWPAGE;
		data.carouselList = body.carouselList;
		mAdapter.addItemNoRefresh(data);
		mFloorCount++;

		data = new NewAdapterData();
		data.type = FragmentNewAdapter.TYPE_CATEGORY;
		data.showSign = body.showSign;
		mAdapter.addItemNoRefresh(data);
		mFloorCount++;

		if (body.flashMessage != null && !body.flashMessage.isEmpty()) {
			data = new NewAdapterData();
			data.type = FragmentNewAdapter.TYPE_FLASHMESSAGE;
			// Position 2 holds only because the carousel and category floors are always added
			// first.
			mFlashFloorIndex = 2;
			data.flashMessages = body.flashMessage;
			mAdapter.addItemNoRefresh(data);
			mFloorCount++;
		}

		data = new NewAdapterData();
		data.type = FragmentNewAdapter.TYPE_AD;
		data.selfImgUrl = body.selfImgUrl;
		data.killImgUrl = body.killImgUrl;
		data.bigBrand = body.bigBrand;
		mAdapter.addItemNoRefresh(data);
		mFloorCount++;

		if (body.topicInfo != null) {
			data = new NewAdapterData();
			data.type = FragmentNewAdapter.TYPE_HOT;
			data.topicInfo = body.topicInfo;
			mHotId = body.topicInfo.id;
			mAdapter.addItemNoRefresh(data);
			mFloorCount++;
			// The favourite state is checked only when logged in; a later login is handled by
			// onLocalLightweightNotify.
			if(AppSession.getInstance().isLogin()){
				checkHotHasFav(body.topicInfo.id);
			}
		}
		data = new NewAdapterData();
		data.type = FragmentNewAdapter.TYPE_ACT_TITLE;
		data.new10ActCount = body.new10ActCount;
		data.allOnlineActCount = body.allOnlineActCount;
		mAdapter.addItemNoRefresh(data);
		mFloorCount++;
		mAdapter.setFloorCount(mFloorCount);

		mAdapter.notifyDataSetChanged();
	}

	final void addActList(ArrayList<ActListEntity.ActItem> items) {
		NewAdapterData data;
		// Drops any earlier load-error row before real items are appended.
		mAdapter.removeActErrView();
		// The type 6 no-more row is removed only on a pull-down reload; appended pages leave it.
		if (REFRESH_TYPE_TOP == mRefreshType) {
			mAdapter.removeNoDataView();
		}
		for (ActListEntity.ActItem item : items) {
			data = new NewAdapterData();
			data.type = FragmentNewAdapter.TYPE_ACT;
			// Every item starts collapsed, whatever state it arrived with.
			item.expanded = false;
			data.item = item;
			mAdapter.addItemNoRefresh(data);
			// recentActs keeps only the first six items added since InitData last cleared it.
			if( AppSession.getInstance().recentActs.size() < 6){
				AppSession.getInstance().recentActs.add(item);
			}
		}
		mAdapter.notifyDataSetChanged();
	}

	final void getHomeActList() {
		MainPageActListRequest request = new MainPageActListRequest(new ResponseListener<ActListEntity>() {
			@Override
			public void onResponse(ActListEntity response) {
				dismissProgressDialog();
				if (mRecyclerView.isRefreshing()) {
					mRecyclerView.onRefreshComplete();
				}
				// Success requires a non-empty list. An empty or failed first page gets an error
				// row; an empty later page rolls the page number back.
				if (response != null && 1 == response.code && response.body != null && response.body.appList != null
						&& response.body.appList.size() > 0) {
					// The totals are refreshed from every page; mTotalCount feeds the scroll
					// counter's total.
					mTotalPage = response.body.totalPage;
					mTotalCount = response.body.totalNum;
					addActList(response.body.appList);
				} else if (1 == mCurrentPage) {
					NewAdapterData data = new NewAdapterData();
					data.type = FragmentNewAdapter.TYPE_ACT_ERR;
					mAdapter.addItemNoRefresh(data);
					mAdapter.notifyDataSetChanged();
				} else {
					mCurrentPage--;
				}
				// Sent after a first-page response whether or not it had items, but only once
				// because of the flag.
				if (1 == mCurrentPage && mShowUpdateDialog) {
					mShowUpdateDialog = false;
					BCLocaLightweight.sendHomeLoadFinish(getActivity());
				}

			}
		}, new ErrorListener<Exception>() {
			@Override
			public void onErrorResponse(Exception error) {
				dismissProgressDialog();
				if (mRecyclerView.isRefreshing()) {
					mRecyclerView.onRefreshComplete();
				}
				// The error row is added only for the first page; a failed later page just rolls
				// mCurrentPage back so the next pull-up retries it.
				if (1 == mCurrentPage) {
					NewAdapterData data = new NewAdapterData();
					data.type = FragmentNewAdapter.TYPE_ACT_ERR;
					mAdapter.addItemNoRefresh(data);
					mAdapter.notifyDataSetChanged();
				}

				// Unlike the success path, this broadcast is not gated by mShowUpdateDialog.
				if (1 == mCurrentPage) {
					BCLocaLightweight.sendHomeLoadFinish(getActivity());
				} else {
					mCurrentPage--;
				}
			}
		});
		if (!mRecyclerView.isRefreshing()) {
			showProgressDialog(true);
		}
		// The second argument is the page to fetch, taken from mCurrentPage.
		request.setArgs(0,mCurrentPage);
		RequestManager.getInstance().addRequest(request, ACTLIST_REQUEST);
	}

	private class MyRecyclerViewListener implements PullToRefreshBase.OnRefreshListener2 {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			mRefreshType = REFRESH_TYPE_TOP;
			// Restores both pull directions, because setUnPullDown may have limited pulling to the
			// start.
			mRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
			mCurrentPage = 1;
			// Zeroed so that SetFragmentData counts the rebuilt floors from scratch.
			mFloorCount = 0;
			InitData(true);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			mCurrentPage++;
			// Example: with mTotalPage 3 and the page at 3, a pull-up makes it 4, which is past
			// the last page. It goes back to 3, the spinner stops and the no-more row is added.
			if (mCurrentPage > mTotalPage) {
				mRecyclerView.onRefreshComplete();
				mCurrentPage--;
				setUnPullDown();
			} else {
				mRefreshType = REFRESH_TYPE_BOTTOM;
				getHomeActList();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.fragment_new_flash_txt1:
			case R.id.fragment_new_flash_txt2:
			case R.id.fragment_new_flash_txt3: {
				// The tag holds the tapped text's index into the flash floor's flashMessages list.
				int index = (Integer)v.getTag();
				HomePageEntity.HomePageBody.FlashMessage msg = mAdapter.mObjects.get(mFlashFloorIndex).flashMessages.get(index);
				// For link type 1 the link is parsed as an activity id, and a parse failure does
				// nothing. Any other type opens the link in a web view.
				if(1 == msg.linkType){
					try {
						UIHelper.showActDetail(getActivity(), Long.parseLong(msg.linkUrl), -1L);
					}catch (Exception e){}
				}else{
					UIHelper.showWebView(getActivity(), msg.linkUrl, null, true);
				}
				JDReportUtil.getInstance().sendClickData(JDReportUtil.EVENT_CLICK_HOME_SHANBAO, -1);
			}
				break;
			case R.id.back_to_top_root:
				mRecyclerView.getRefreshableView().scrollToPosition(0);
				break;
			case R.id.layout_new_hot_fav: {
				if (AppSession.getInstance().isLogin()) {
					// The tag carries the hot topic id as a Long.
					long topicId = (Long) v.getTag();
					ImageView img = (ImageView) v.findViewById(R.id.layout_new_hot_like_img);
					TextView text = (TextView) v.findViewById(R.id.layout_new_hot_like_text);
					// A selected heart means the topic is already a favourite, so the click
					// cancels it; otherwise it adds it.
					HotFav(img.isSelected() ? false : true,topicId,img,text);
				} else {
					UIHelper.showLogin(getActivity());
				}
			}
			break;
			case R.id.layout_null_click_view: {
				// A tagged click view retries only the activity list. An untagged one hides the
				// exception view and reloads the whole page.
				if (null != v.getTag()) {
					getHomeActList();
				} else {
					mExceptionViewUtil.HideView();
					InitData(true);
				}
			}
		}
	}

	/**
	 * The heart and counter change only after the server answers with code 1. The count text moves
	 * by one only when it parses as an integer. On a failure or error the heart goes back to the
	 * state it had before the click.
	 */
	private void HotFav(final boolean isFav,long topicId,final ImageView img,final TextView text){
		if(isFav) {
			FavTopicRequest request = new FavTopicRequest(getActivity(), new ResponseListener<EntityBase>() {
				@Override
				public void onResponse(EntityBase response) {
					if( null != response && 1 == response.code){
						img.setSelected(true);
						img.startAnimation(mFavAnimation);
						String countStr = text.getText().toString();
						if(!TextUtils.isEmpty(countStr)){
							try {
								int count = Integer.parseInt(countStr);
								text.setText(String.valueOf(count + 1));
							}catch (Exception e){}
						}
					}else{
						img.setSelected(false);
					}
				}
			}, new ErrorListener<Exception>() {
				@Override
				public void onErrorResponse(Exception error) {
					img.setSelected(false);
				}
			});
			// These requests carry no tag, so the cancel calls in onProgressDialogCancel and
			// onDestroy do not stop them.
			request.setArgs(new Object[]{topicId});
			RequestManager.getInstance().addRequest(request);
		}else{
			CancelFavTopicRequest request = new CancelFavTopicRequest(getActivity(), new ResponseListener<EntityBase>() {
				@Override
				public void onResponse(EntityBase response) {
					if( null != response && 1 == response.code){
						img.setSelected(false);
						img.startAnimation(mFavAnimation);
						String countStr = text.getText().toString();
						if(!TextUtils.isEmpty(countStr)){
							try {
								int count = Integer.parseInt(countStr);
								text.setText(String.valueOf(count - 1));
							}catch (Exception e){}
						}
					}else{
						img.setSelected(true);
					}
				}
			}, new ErrorListener<Exception>() {
				@Override
				public void onErrorResponse(Exception error) {
					img.setSelected(true);
				}
			});
			request.setArgs(new Object[]{topicId});
			RequestManager.getInstance().addRequest(request);
		}
	}

	/**
	 * Asks whether the topic is a favourite and passes a non-empty topic list to the adapter.
	 * Errors are ignored and the heart is left as it is.
	 */
	private void checkHotHasFav(long topicId){
		HasTopicListFavRequest request = new HasTopicListFavRequest(getActivity(),new ResponseListener<TopicListEntity>() {
			@Override
			public void onResponse(TopicListEntity response) {
				if(null != response && null != response.body && null != response.body.topicList && !response.body.topicList.isEmpty() ) {
					mAdapter.updateHotFav(response.body.topicList);
				}
			}
		},new ErrorListener<Exception>() {
			@Override
			public void onErrorResponse(Exception error) {

			}
		});
		request.setArgs(new Object[]{String.valueOf(topicId)});
		RequestManager.getInstance().addRequest(request);
	}

	private void setUnPullDown() {
		NewAdapterData data = new NewAdapterData();
		data.type = FragmentNewAdapter.TYPE_ACT_NO_MORE;
		mAdapter.addItem(data);
		// PULL_FROM_START disables pull-up until a pull-down or show() sets BOTH again.
		mRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	}

	@Override
	public void onProgressDialogCancel() {
		super.onProgressDialogCancel();
		RequestManager.getInstance().cancelRequest(APPINDEX_REQUEST);
		RequestManager.getInstance().cancelRequest(ACTLIST_REQUEST);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		RequestManager.getInstance().cancelRequest(APPINDEX_REQUEST);
		RequestManager.getInstance().cancelRequest(ACTLIST_REQUEST);
	}
	/**
	 * Performs the same reset and reload as a pull-down, but only once InitView has created the
	 * list.
	 */
	public void show(){
		if(mRecyclerView != null) {
			LogUtils.e("TK", "---------------FragmentNew--show-----InitData---");
			mRefreshType = REFRESH_TYPE_TOP;
			mRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
			mCurrentPage = 1;
			mFloorCount = 0;
			InitData(true);
		}
	}

	private class MyScrollListener extends RecyclerView.OnScrollListener {

		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);
			int lastV = mLinearLayoutManager.findLastVisibleItemPosition();
			// Example: with 6 floors and the last visible position at 17, 17 - 6 = 11, which meets
			// the threshold, so the back-to-top control shows. The counter then reads 17 - 6 + 1 =
			// 12.
			if(lastV - mFloorCount >= 11) {
				mBackTopRoot.setVisibility(View.VISIBLE);
			}else{
				mBackTopRoot.setVisibility(View.GONE);
			}
			// When the no-more row is present it can be the last visible row, so it is left out of
			// the counter. This happens after the visibility check.
			if( null != mAdapter && mAdapter.hanNoMore()){
				lastV--;
			}
			mCurrentCount.setText(String.valueOf(lastV - mFloorCount + 1));
			mTotalCountView.setText(String.valueOf(mTotalCount));
		}

		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			super.onScrollStateChanged(recyclerView, newState);
			// When idle the arrow image shows; while scrolling a line shows instead. The adapter's
			// mViewScroll flag follows the same state, and a full refresh runs only when scrolling
			// stops.
			if( newState == RecyclerView.SCROLL_STATE_IDLE ){
				mBackTopLine.setVisibility(View.GONE);
				mBackTopImg.setVisibility(View.VISIBLE);
				if(null != mAdapter ) {
					mAdapter.mViewScroll = false;
					mAdapter.notifyDataSetChanged();
				}
			}else{
				mBackTopImg.setVisibility(View.GONE);
				mBackTopLine.setVisibility(View.VISIBLE);
				if(null != mAdapter ) {
					mAdapter.mViewScroll = true;
				}
			}
		}
	}

	@Override
	public void onLocalLightweightNotify(Intent intent) {
		super.onLocalLightweightNotify(intent);
		String key = intent.getStringExtra("key");
		// After a login, the favourite state is rechecked for the first hot floor found.
		if( "login_success".equals(key)) {
			if(null != mAdapter){
				for(NewAdapterData data : mAdapter.mObjects){
					if(FragmentNewAdapter.TYPE_HOT == data.type) {
						checkHotHasFav(data.topicInfo.id);
						break;
					}
				}
			}
		}else if( "share_success".equals(key) ){
			// The value extra carries the shared id. Only a match with mHotId bumps that floor's
			// share count, and only when the count parses as a number.
			long actId = intent.getLongExtra("value", -1L);
			if( actId == mHotId ){
				for(NewAdapterData data : mAdapter.mObjects){
					if(FragmentNewAdapter.TYPE_HOT == data.type && null != data.topicInfo) {
						if( null != mAdapter) {
							try {
								long count = Long.parseLong(data.topicInfo.shareNum);
								data.topicInfo.shareNum = String.valueOf(count + 1);
								mAdapter.notifyDataSetChanged();
							}catch (Exception e){}
							break;
						}
					}
				}

			}
		}
	}
}
