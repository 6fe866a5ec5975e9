/*
 * Builds the home screen as a row of tabs over a ViewPager, with one page for each activity type
 * fetched from the server. The root view and widget fields are cached, so recreating the view
 * reuses them instead of inflating again. onActivityCreated starts the fetch only while no adapter
 * exists. The response maps each entry to a page fragment and title, while an empty or failed
 * response shows an error view whose refresh click fetches again. Selecting a page calls that
 * page's show() and sends a report event.
 */
package com.jd.redapp.ui.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jd.redapp.R;
import com.jd.redapp.net.ErrorListener;
import com.jd.redapp.net.RequestManager;
import com.jd.redapp.net.ResponseListener;
import com.jd.redapp.base.BCLocaLightweight;
import com.jd.redapp.base.BaseNavigationFragment;
import com.jd.redapp.entity.EntityFecthActType;
import com.jd.redapp.net.request.FetchActTypeRequest;
import com.jd.redapp.ui.adapter.HomeViewPagerAdapter;
import com.jd.redapp.ui.fragment.home.FragmentCategoryDetail;
import com.jd.redapp.ui.fragment.home.FragmentComingDeals;
import com.jd.redapp.ui.fragment.home.FragmentFinal;
import com.jd.redapp.ui.fragment.home.FragmentNew;
import com.jd.redapp.util.ExceptionViewUtil;
import com.jd.redapp.util.JDReportUtil;

import java.util.ArrayList;

import me.tangke.navigationbar.NavigationBar;
import me.tangke.navigationbar.NavigationBarItem;

public class FragmentHome extends BaseNavigationFragment implements
		ViewPager.OnPageChangeListener, View.OnClickListener {

	/**
	 * 获取首页分类
	 */
	private final String HTTP_ACTLIST = "actList";

	ExceptionViewUtil mExceptionViewUtil;
	HomeViewPagerAdapter mAdapter;

	TabLayout mTabLayout;
	ViewPager mViewpager;

	/**
	 * Kept across view destruction, so mTabLayout and mViewpager keep pointing into this same
	 * view.
	 */
	View mRoot;

	private NavigationBarItem mSearchBar;

	/**
	 * Compared against clicked item ids in onNavigationItemClick.
	 */
	private final int NAVIGATIONBAR_SEARCH_ID = 1;

	public FragmentHome() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			ViewGroup parent, Bundle savedInstanceState) {
		View root = null;
		// A second onCreateView returns the cached view, so tabs already built stay in place.
		if (mRoot != null) {
			root = mRoot;
		} else {
			mRoot = inflater.inflate(R.layout.fragment_home, container, false);
			root = mRoot;
		}
		return root;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		InitNavegationBar();
		InitView(view);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Created before InitData, because the request callbacks use it to show error views.
		if (null == mExceptionViewUtil) {
			mExceptionViewUtil = new ExceptionViewUtil();
		}
		InitData();
	}

	private void InitNavegationBar() {
		NavigationBar bar = null;
		if (null == mSearchBar) {
			bar = getNavigationBar();
			bar.setTitle(R.string.framgent_home_title);
			bar.setDisplayOptions(4);
		}
	}

	private void InitView(View view) {
		// Guarded so the page listener is registered once, even though onViewCreated runs again
		// for the cached view.
		if (null == mTabLayout) {
			mTabLayout = (TabLayout) view.findViewById(R.id.home_tabs);
			mViewpager = (ViewPager) view.findViewById(R.id.home_vp_view);
			mViewpager.addOnPageChangeListener(this);
		}
	}

	private void InitData() {
		// A non-null adapter means the tabs were already built, so returning to this fragment does
		// not fetch again.
		if (null == mAdapter) {
			getActType();

		}
	}

	/**
	 * 获取首页分类。
	 */
	private void getActType() {
		FetchActTypeRequest request = new FetchActTypeRequest(
				new ResponseListener<EntityFecthActType>() {

					@Override
					public void onResponse(EntityFecthActType response) {
						// The progress dialog is dismissed on success, on empty data and on error.
						dismissProgressDialog();
						// Any null level or an empty list falls through to the no-data view.
						if (null != response && null != response.body
								&& null != response.body.actTypeList
								&& response.body.actTypeList.size() > 0) {
                            ArrayList<String> mTitles = new ArrayList<String>();
                            ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
							// Titles and fragments are appended in the same order, so title i
							// belongs to page i.
							for (EntityFecthActType.ActTypeItem actType : response.body.actTypeList) {
								mTitles.add(actType.name);
                                // Ids map to pages: -3 gives a web page whose URL is the entry's
                                // description, -2 coming deals, -1 final, 0 new, and any other id,
                                // e.g. 57, gives a category page with cid 57.
                                switch (actType.id) {
                                    case -3:
                                        FragmentHomeWeb homeWeb = new FragmentHomeWeb();
                                        Bundle args = new Bundle();
                                        args.putString("url", actType.description);
                                        homeWeb.setArguments(args);
                                        mFragments.add(homeWeb);
                                        break;
                                    case -2:
                                        mFragments.add(new FragmentComingDeals());
                                        break;
                                    case -1:
                                        mFragments.add(new FragmentFinal());
                                        break;
                                    case 0:
                                        mFragments.add(new FragmentNew());
                                        break;
                                    default:
                                        FragmentCategoryDetail disFragment = new FragmentCategoryDetail();
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("cid", actType.id);
                                        disFragment.setArguments(bundle);
                                        mFragments.add(disFragment);
                                        break;
                                }
                                mTabLayout.addTab(mTabLayout.newTab().setText(actType.name).setIcon(R.drawable.icon));
							}

							// Pages are managed by the activity's fragment manager, not this
							// fragment's child manager.
							mAdapter = new HomeViewPagerAdapter(
									getActivity().getSupportFragmentManager(),
									mFragments, mTitles);
							mViewpager.setAdapter(mAdapter);
                            mTabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);

                            mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                            // setupWithViewPager rebuilds the tabs from the adapter, which is why
                            // the loop below sets the icon on every tab again.
                            mTabLayout.setupWithViewPager(mViewpager);
                            for (int i = 0; i < mTabLayout.getTabCount(); i++) {
                                mTabLayout.getTabAt(i).setIcon(R.drawable.icon);
                            }
						} else {
							// This fragment is passed as the click listener, so the refresh click
							// arrives in onClick.
							mExceptionViewUtil.noDataView(mRoot,
									FragmentHome.this);
						}
					}

				}, new ErrorListener<Exception>() {

					@Override
					public void onErrorResponse(Exception error) {
						dismissProgressDialog();
						mExceptionViewUtil.networkErrView(mRoot,
								FragmentHome.this);
					}

				});

		// The dialog is shown before queueing, so both callbacks have one to dismiss.
		showProgressDialog(true);
		RequestManager.getInstance().addRequest(request, HTTP_ACTLIST);
	}

	@Override
	public void onNavigationItemClick(NavigationBarItem item) {
		super.onNavigationItemClick(item);
		switch (item.getId()) {
		case NAVIGATIONBAR_SEARCH_ID:// 进入搜索，需要切换到搜索的fragment
			BCLocaLightweight.sendChangeMainIndex(getActivity(), 1);
			break;
		default:
			break;
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
	}

	/*
	 * (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onPause()
	 */
	@Override
	public void onPause() {
		super.onPause();
	}

	/*
	 * (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onDestroyView()
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击刷新按钮
		case R.id.layout_null_click_view:
			// Hides the error view before retrying; getActType shows the progress dialog again.
			mExceptionViewUtil.HideView();

			getActType();
			break;
		default:
			break;
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onDestroy()
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels requests still queued under HTTP_ACTLIST when the fragment goes away.
		RequestManager.getInstance().cancelAll(HTTP_ACTLIST);
	}

	/**
	 * Returns null until the tabs are loaded, and otherwise returns the adapter's item for the
	 * visible page.
	 */
	public Fragment getCurrentFragment() {
		if (mAdapter == null || mViewpager == null) {
			return null;
		}
		return mAdapter.getItem(mViewpager.getCurrentItem());
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Only the four listed page types get show() and a report event, so a FragmentHomeWeb page
		// is matched by none and nothing is sent.
		if (mAdapter.getItem(position) instanceof FragmentNew) {
			FragmentNew fragmentNew = (FragmentNew) mAdapter.getItem(position);
			fragmentNew.show();
			JDReportUtil.getInstance().sendClickData(JDReportUtil.EVENT_CLICK_NEWTODY, -1);
		} else if (mAdapter.getItem(position) instanceof FragmentFinal) {
			FragmentFinal fragmentFinal = (FragmentFinal) mAdapter.getItem(position);
			fragmentFinal.show();
			JDReportUtil.getInstance().sendClickData(JDReportUtil.EVENT_CLICK_HOME_FINAL, -1);
		} else if (mAdapter.getItem(position) instanceof FragmentCategoryDetail) {
			FragmentCategoryDetail categoryDetail = (FragmentCategoryDetail) mAdapter
					.getItem(position);
			categoryDetail.show();
			// The category id comes back from the arguments set when the page was built; the other
			// types report -1.
			Bundle b = categoryDetail.getArguments();
			if (b != null) {
				int cid = b.getInt("cid");
				JDReportUtil.getInstance().sendClickData(JDReportUtil.EVENT_CLICK_HOME_CATEGORY, cid);
			}
		}else if (mAdapter.getItem(position) instanceof FragmentComingDeals) {
			FragmentComingDeals comingDeals = (FragmentComingDeals) mAdapter.getItem(position);
			comingDeals.show();
			JDReportUtil.getInstance().sendClickData(JDReportUtil.EVENT_CLICK_HOME_COMING, -1);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

}
