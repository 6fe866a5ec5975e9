/*
 * Builds the home tab: a pull-to-refresh list of the newest acts, topped by a carousel header of
 * slider items. load() sends a LunboRequest with MSG_SLIDER_GET and, when the network is up, a
 * NewestRequest for page 1 with MSG_LOAD_DATA; loadMore() asks for the following pages. The
 * handler created in onActivityCreated fills the adapter. On a good slider reply it also rebuilds
 * the pages and dots and, one second later, starts mViewPagerHandler's four-second auto-advance
 * loop. mCurrentViewPageIndex is shared by the auto-advance loop, flings and initSlider. Taps on
 * the carousel or on list rows open detail screens chosen by the item's type.
 */
package com.jd.redapp.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.jd.redapp.R;
import com.jd.redapp.bean.ActBean;
import com.jd.redapp.bean.LunBoBean;
import com.jd.redapp.common.MyImageView;
import com.jd.redapp.net.LunboRequest;
import com.jd.redapp.net.MaiDianRequest;
import com.jd.redapp.net.NewestRequest;
import com.jd.redapp.net.Request;
import com.jd.redapp.net.RequestRunner;
import com.jd.redapp.ui.adapter.ActionAdapter;
import com.jd.redapp.ui.adapter.ViewPagerAdapter;
import com.jd.redapp.utils.HttpUtil;
import com.jd.redapp.util.NetUtils;
import com.jd.redapp.widget.ImageLunBoView;
import com.jd.redapp.widget.refresh.PullToRefreshBase;
import com.jd.redapp.widget.refresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 首页
 */
public class HomeUI extends BaseFragment implements MyImageView.MyImageViewListener {
	/**
	 * MSG_SLIDER_GET also serves as the message code of mViewPagerHandler's advance tick, so
	 * removing MSG_SLIDER_GET from that handler cancels the pending tick.
	 */
	private static final int MSG_SLIDER_GET = 1;
	private static final int MSG_SLIDER_START = 2;
	private static final int MSG_TIMER = 3;
	private ListView lv;
	private ActionAdapter adapter;
	private NewestRequest dataRequest;
	private ArrayList<ActBean> acts;
	/**
	 * Set when the carousel header is attached. The item click listener uses it to shift list
	 * positions back by one.
	 */
	private boolean hasHeadView = false;// 是否有顶部的view

	private ViewPager mViewPager;
	private ViewPagerAdapter mPagerAdapter;
	private LinearLayout mViewPagerPointLine;
	private View headerView;
	private View footView;
	private List<LunBoBean> mBeans = new ArrayList<LunBoBean>();
	/**
	 * Sends a tracking request for the tapped slider, then opens the act, goods or forecast detail
	 * screen for types 1, 2 or 3. Any other type opens nothing.
	 */
	private ImageLunBoView.LunBoClickListener mLunBoOnClickListener = new ImageLunBoView.LunBoClickListener() {
		@Override
		public void onClick(LunBoBean bean) {
			Activity context=HomeUI.this.getActivity();
			Intent intent = new Intent();
			if (bean != null) {
				MaiDianRequest mdRequest=new MaiDianRequest(context,HttpUtil.getLunboMaidianUrl(context, bean.getId()));
				// No reply handler is given, so the result of the tracking request is not
				// delivered anywhere in this class.
				RequestRunner.doRequest(mdRequest, null, 0);
				switch (bean.getType()) {
				case 1:
					intent.setClass(HomeUI.this.getActivity(),
							ActDetailActivity.class);
					intent.putExtra(ID, bean.getId());
					context.startActivity(intent);
					break;
				case 2:
					intent.setClass(context, GoodsDetailActivity.class);
					intent.putExtra(ID, bean.getId());
					startActivity(intent);
					break;

				case 3:
					intent.setClass(HomeUI.this.getActivity(),
							ForeDetailActivity.class);
					intent.putExtra(ID, bean.getId());
					startActivity(intent);
					break;
				default:
					break;
				}
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View current = inflater.inflate(R.layout.home, container, false);
		footView = inflater.inflate(R.layout.final_not_any_more, null);
		headerView = inflater.inflate(R.layout.new_home_header, null);
		mViewPagerPointLine = (LinearLayout) headerView
				.findViewById(R.id.viewpager_point);
		mViewPager = (ViewPager) headerView.findViewById(R.id.home_viewPager);
		mPagerAdapter = new ViewPagerAdapter(getActivity(), this);
		mViewPager.setAdapter(mPagerAdapter);
		// The index is a field, so it persists if the view is recreated. It starts at 0 and is
		// reset to 0 by initSlider.
		mViewPager.setCurrentItem(mCurrentViewPageIndex);
		// Keeps up to three pages on each side of the current one alive, so the carousel does not
		// rebuild pages while it cycles.
		mViewPager.setOffscreenPageLimit(3);
		return current;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		View current = getView();
		loadRoot = current.findViewById(R.id.root_load);
		mViewPager.setOnPageChangeListener(new MyViewPagerChangeListner());
		mPullView = (PullToRefreshListView) current
				.findViewById(R.id.refresh_newest);
		setLastUpdateTime();
		mPullView.setPullLoadEnabled(true);
		mPullView.setPullRefreshEnabled(true);
		mPullView.setScrollLoadEnabled(false);

		mPullView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				load();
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

		mPullView.setScrollDirectionListener(sdListener);

		lv = mPullView.getRefreshableView();
		lv.addFooterView(footView);
		adapter = new ActionAdapter(getActivity(), null, "mainpage");
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(mOnItemClickListener);

		// The handler must exist before load() runs, since load() hands it to RequestRunner for
		// both requests.
		handler = new MyHandler(this) {
			@Override
			public void handleMessage(Message msg) {
				Fragment f = fragment.get();
				if (f != null) {
					switch (msg.what) {
					case MSG_LOAD_DATA:
					case MSG_LOAD_MORE:
						// Any data reply is accepted here. Only the page rollback after a failed
						// next page checks that the reply belongs to the current dataRequest.
						loadMore = false;
						Request r = (Request) msg.obj;
						if (checkResult(r)) {
							acts = (ArrayList<ActBean>) r.resultObj;
							if (MSG_LOAD_DATA == msg.what)
								adapter.setData(acts);
							else
								adapter.addData(acts);
							// acts is reset to the adapter's own data, so after an append it holds
							// the whole list that row clicks index into.
							acts = adapter.getData();
							if (dataRequest.getPage() >= dataRequest
									.getPageCount() && mPullView != null) {
								mPullView.setHasMoreData(false);
								footView.setVisibility(View.VISIBLE);
							}
						} else if (MSG_LOAD_MORE == msg.what && r == dataRequest) {
							dataRequest.setPage(dataRequest.getPage() - 1);
						}
						break;
					// Each tick redraws the rows and schedules the next one 1000 ms later. The
					// loop stops at the first tick that finds acts null.
					case MSG_TIMER:
						if (acts != null) {
							adapter.notifyDataSetChanged();
							handler.sendEmptyMessageDelayed(MSG_TIMER, 1000);
						}
						break;
					case MSG_SLIDER_GET:
						Request sliderRequest = (Request) msg.obj;
						ArrayList<LunBoBean> beans = (ArrayList<LunBoBean>) sliderRequest.resultObj;
						// The carousel is shown only when the reply code is 1 and the list is
						// non-empty; otherwise the header is hidden.
						if (sliderRequest.code == 1 && beans != null
								&& beans.size() > 0) {
							headerView.setVisibility(View.VISIBLE);
							initSlider(beans);
							// Any pending advance tick is cancelled first so that a refresh never
							// runs two loops at once. For a reply at t=0, the start message fires
							// at 1 s, the first advance at 5 s, and further advances every 4 s.
							mViewPagerHandler.removeMessages(MSG_SLIDER_GET);
							handler.sendEmptyMessageDelayed(MSG_SLIDER_START,
									1 * 1000);
						} else {
							headerView.setVisibility(View.GONE);
						}
						break;
					case MSG_SLIDER_START:
						mViewPagerHandler.sendEmptyMessageDelayed(
								MSG_SLIDER_GET, 4 * 1000);
						break;
					}
				}
			}
		};

		load();
	}

	@Override
	protected void load() {
		// The footer is hidden and pull-up re-enabled before the network check, and the slider
		// request is sent even when offline.
		footView.setVisibility(View.GONE);
		mPullView.setHasMoreData(true);
		RequestRunner
				.doRequest(new LunboRequest(getActivity()), handler, MSG_SLIDER_GET);

		if (NetUtils.checkNetWork(getActivity())) {
			showLoading(true);
			// Each load uses a new request, so its page count and page number start fresh from
			// page 1.
			dataRequest = new NewestRequest(getActivity());
			dataRequest.setPage(1);
			RequestRunner.doRequest(dataRequest, handler, MSG_LOAD_DATA);
		} else {
			showError(null);
		}
	}

	@Override
	protected void loadMore() {
		if (NetUtils.checkNetWork(getActivity()) && dataRequest != null
				&& !loadMore) {

			// For example, after page 4 of 4, page 5 exceeds the count, so only the footer is
			// shown and no request is sent.
			int page = dataRequest.getPage() + 1;
			if (page > dataRequest.getPageCount()) {
				mPullView.setHasMoreData(false);
				footView.setVisibility(View.VISIBLE);

			} else {
				loadMore = true;
				dataRequest.setPage(page);
				RequestRunner.doRequest(dataRequest, handler, MSG_LOAD_MORE);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		// Both carousel timers are stopped before the view is torn down; a later message would
		// otherwise move a pager that is no longer shown.
		mViewPagerHandler.removeCallbacksAndMessages(null);
		if (handler != null) {
			handler.removeMessages(MSG_SLIDER_START);
		}
		super.onDestroyView();
	}

	private SaleAlertDialog alertDialog;

	@Override
	public void onDetach() {
		if (alertDialog != null) {
			alertDialog.dismiss();
		}
		super.onDetach();
	}

	@Override
	public String getTitle() {
		return getString(R.string.red_title);
	}

	protected void setLastUpdateTime() {
		if (mPullView != null) {
			String text = mDateFormat.format(new Date(System
					.currentTimeMillis()));
			mPullView.setLastUpdatedLabel(text);
		}
	}

	/**
	 * 初始化首页轮播图区域
	 */
	private void initSlider(ArrayList<LunBoBean> beans) {
		// Clears the old pages, dots and beans, and sizes the pager to the screen width. It then
		// adds one page and one dot per bean, so dot indexes match page indexes.
		mCurrentViewPageIndex = 0;
		mViewPager.removeAllViews();
		mPagerAdapter.claerItem();
		mViewPagerPointLine.removeAllViews();
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) getActivity()
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(dm);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mViewPager.getLayoutParams();
		params.width = dm.widthPixels;
		mViewPager.setLayoutParams(params);
		mBeans.clear();

		if (beans != null && beans.size() > 0) {
			for (LunBoBean tmp : beans) {
				mPagerAdapter.addItem(tmp);
				addViewPagerPoint();
			}
		}

		mViewPager.setCurrentItem(mCurrentViewPageIndex);
		// The header is attached only the first time. A later refresh reuses it, and hasHeadView
		// stays true from then on.
		if (lv.getHeaderViewsCount() == 0) {
			hasHeadView = true;
			lv.addHeaderView(headerView);
		}
		mPagerAdapter.notifyDataSetChanged();
	}

	private void moveToNext() {
		// Moves forward with wrap-around. With 3 pages, index 2 goes back to 0.
		if (mCurrentViewPageIndex < mPagerAdapter.getCount() - 1) {
			mCurrentViewPageIndex++;
		} else {
			mCurrentViewPageIndex = 0;
		}
		mViewPager.setCurrentItem(mCurrentViewPageIndex);
	}

	private void moveToPro() {
		if (mCurrentViewPageIndex > 0) {
			mCurrentViewPageIndex--;
		} else {
			// Moves back with wrap-around: index 0 jumps to the last page. With no pages it
			// becomes -1.
			mCurrentViewPageIndex = mPagerAdapter.getCount() - 1;
		}
		mViewPager.setCurrentItem(mCurrentViewPageIndex);
	}

	private void addViewPagerPoint() {
		ImageView imageView = new ImageView(getActivity());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin = 5;
		params.rightMargin = 5;
		params.topMargin = 5;
		params.bottomMargin = 5;
		imageView.setLayoutParams(params);
		// The first dot added after the line is cleared starts as the selected one, matching the
		// reset to page 0.
		if (mViewPagerPointLine.getChildCount() == 0) {
			imageView.setImageResource(R.drawable.viewpager_point_sel);
		} else {
			imageView.setImageResource(R.drawable.viewpager_point);
		}
		mViewPagerPointLine.addView(imageView);
	}

	@Override
	public void onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A fling more than 20 px to the left with any non-zero horizontal speed goes to the next
		// page. For example, from x=200 to x=150 is 50 px, so the carousel moves forward. A fling
		// 20 px or more to the right goes back instead.
		if (e1.getX() - e2.getX() > 20 && Math.abs(velocityX) > 0) {
			moveToNext();
		} else if (e2.getX() - e1.getX() > 20 && Math.abs(velocityX) > 0) {
			moveToPro();
		}
	}

	@Override
	public void onSingleTapUp(MotionEvent arg0) {
		// Types 1, 2 and 4 open the act detail, goods detail or web screen; the web screen
		// receives the bean's custom URL. Any other type does nothing.
		LunBoBean bean = mPagerAdapter.getCurrentItem();
		Intent intent = new Intent();
		switch (bean.getType()) {
		case 1:
			intent.setClass(getActivity(), ActDetailActivity.class);
			intent.putExtra(ID, bean.getId());
			getActivity().startActivity(intent);
			break;
		case 2:
			intent.setClass(getActivity(), GoodsDetailActivity.class);
			intent.putExtra(ID, bean.getId());
			getActivity().startActivity(intent);
			break;
		case 4:
			intent.setClass(getActivity(), WebActivity.class);
			intent.putExtra(WebActivity.URL, bean.getCustomUrl());
			getActivity().startActivity(intent);
			break;
		default:
			break;
		}
	}

	public class MyViewPagerChangeListner implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// Marks only the dot at the selected page, relying on the one-dot-per-page order built
			// in initSlider.
			for (int i = 0; i < mViewPagerPointLine.getChildCount(); i++) {
				ImageView imageView = (ImageView) mViewPagerPointLine
						.getChildAt(i);
				if (i == position) {
					imageView.setImageResource(R.drawable.viewpager_point_sel);
				} else {
					imageView.setImageResource(R.drawable.viewpager_point);
				}
			}
		}
	}

	private int mCurrentViewPageIndex = 0;// 当前的viewpager（滑动器）的页数
	/**
	 * 定时切换轮播图页面的handler
	 */
	private Handler mViewPagerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (mCurrentViewPageIndex < mPagerAdapter.getCount() - 1) {
				mCurrentViewPageIndex++;
			} else {
				mCurrentViewPageIndex = 0;
			}
			mViewPager.setCurrentItem(mCurrentViewPageIndex);
			mViewPagerHandler.sendEmptyMessageDelayed(MSG_SLIDER_GET,
					4 * 1000);

		}
	};

	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// With the carousel attached, position 0 is the header. For example, a tap on position
			// 3 reads acts index 2, and the bounds check skips the header and the footer.
			int position = hasHeadView ? (arg2 - 1) : arg2;
			if (position >= 0 && position < acts.size()) {
				ActBean ab = acts.get(position);
				if (ab.getType() == 1) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), ActDetailActivity.class);
					intent.putExtra(ID, (long) ab.getActId());
					intent.putExtra(TITLE, ab.getTitle());
					getActivity().startActivity(intent);
				} else if (ab.getType() == 2) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), TopicActivity.class);
					intent.putExtra(ID, ab.getActId());
					intent.putExtra(TITLE, ab.getTitle());
					getActivity().startActivity(intent);
				}
			}
		}
	};
}
