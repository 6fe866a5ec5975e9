/*
 * Base fragment that owns a shared loading/error overlay, found by the id root_load in the
 * fragment's view. showLoading(true) shows the overlay and starts a 30-second timeout that
 * switches it to the error state if loading has not ended by then. showError shows a tappable
 * message that retries through load(), and checkResult maps a Request outcome onto these two
 * states. It also drops repeated or offline activity launches, opens two private preference files
 * on attach and reports resume and pause to the analytics agent.
 */
package com.jd.redapp.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ja.analytics.MobJaAgent;
import com.jd.redapp.R;
import com.jd.redapp.net.Request;
import com.jd.redapp.util.NetUtils;
import com.jd.redapp.widget.OnScrollListener;
import com.jd.redapp.widget.refresh.PullToRefreshBase;
import com.jd.redapp.widget.refresh.PullToRefreshListView;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Timer;
import java.util.TimerTask;

public class BaseFragment extends Fragment {

	/**
	 * Keys for the id and title extras put into launch intents.
	 */
	public static final String ID = "_id";
	public static final String TITLE = "_title";

	/**
	 * One formatter shared by all subclasses; the pattern gives month-day and 24-hour hour:minute.
	 */
	protected static final SimpleDateFormat mDateFormat = new SimpleDateFormat(
			"MM-dd HH:mm");

	/**
	 * Message codes for subclass handlers; this class never reads them.
	 */
	protected static final int MSG_LOAD_DATA = -10;
	protected static final int MSG_LOAD_MORE = -9;

	protected Handler handler;

	protected OnScrollListener mScrollListener;

	protected View loadRoot;
	protected PullToRefreshListView mPullView;

	/**
	 * True while the loading overlay is up; the timeout runnable checks it so a load that finished
	 * in time is not turned into an error.
	 */
	volatile boolean isLoadding;

	/**
	 * Posted 30 seconds after showLoading(true); if loading is still in progress, it shows the
	 * default network error.
	 */
	protected Runnable loadDelayRunnable = new Runnable() {
		@Override
		public void run() {
			if (isLoadding) {
				showError(null);
			}
		}
	};

	protected boolean loadMore = true;

	protected SharedPreferences systemConfig;
	protected SharedPreferences normalConfig;

	/**
	 * Set for 500 ms after a launch so that repeated taps in that window start only one activity.
	 */
	private boolean startNewAct;

	/**
	 * Holds the fragment weakly, so a message still queued does not keep a destroyed fragment
	 * reachable.
	 */
	static class MyHandler extends Handler {
		protected WeakReference<Fragment> fragment;

		public MyHandler(Fragment fragment) {
			this.fragment = new WeakReference<Fragment>(fragment);
		}
	}

	/**
	 * loading
	 * 
	 * @param show
	 */
	protected void showLoading(boolean show) {
		// Looked up lazily and cached, so getView() must already be non-null here.
		if (loadRoot == null) {
			loadRoot = this.getView().findViewById(R.id.root_load);
		}
		// If the layout has no root_load view, the call does nothing and the loading flag is left
		// as it was.
		if (loadRoot != null) {
			isLoadding = show;
			if (show) {
				loadRoot.postDelayed(loadDelayRunnable, 30 * 1000);
				loadRoot.setBackgroundResource(R.drawable.loading);
			} else {
				loadRoot.removeCallbacks(loadDelayRunnable);
			}
			loadRoot.setVisibility(show ? View.VISIBLE : View.GONE);
			// Both branches reset the inner views to loading-visible and error-hidden, so the next
			// show starts from the loading state.
			View loading = loadRoot.findViewById(R.id.loading);
			if (loading != null) {
				loading.setVisibility(View.VISIBLE);
			}
			View error = loadRoot.findViewById(R.id.error);
			if (error != null) {
				error.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * error
	 * 
	 * @param msg
	 */
	protected void showError(String msg) {
		if (loadRoot == null) {
			loadRoot = this.getView().findViewById(R.id.root_load);
		}
		if (loadRoot != null) {
			// Ending the load here and removing the timeout keeps the runnable from calling
			// showError a second time.
			isLoadding = false;
			loadRoot.removeCallbacks(loadDelayRunnable);
			View error = null;
			loadRoot.setVisibility(View.VISIBLE);
			loadRoot.setBackgroundResource(R.drawable.load_error);
			error = loadRoot.findViewById(R.id.error);
			if (error != null) {
				error.setVisibility(View.VISIBLE);
				TextView tv = (TextView) error.findViewById(R.id.tv_error);
				if (msg != null) {
					tv.setText(msg);
				} else {
					tv.setText(R.string.error_network);
				}
				// A tap retries through load(), which does nothing unless a subclass overrides it.
				error.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						load();
					}
				});
			}
			View loading = loadRoot.findViewById(R.id.loading);
			if (loading != null) {
				loading.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Returns false and shows the error for a null result or the code Integer.MAX_VALUE. Any other
	 * code returns true, but only code 1 hides the overlay: code 1 gives true with the overlay
	 * hidden, while code 0 gives true and leaves the overlay as it was.
	 */
	protected final boolean checkResult(Request result) {
		boolean isOK = false;
		if ((result == null || result.code == Integer.MAX_VALUE)) {
			showError(null);
		} else {
			isOK = true;
			if (result.code == 1) {
				showLoading(false);
			}
		}
		return isOK;
	}

	/**
	 * Override to send the page's requests; the error view's tap handler calls it to retry.
	 */
	protected void load() {

	}

	protected void loadMore() {

	}

	/**
	 * Passes every scroll-direction change to the registered listener, with true as the first
	 * argument.
	 */
	public PullToRefreshBase.ScrollDirectionListener sdListener = new PullToRefreshBase.ScrollDirectionListener() {
		@Override
		public void onScrollDirectionChange(int direction) {
			if (mScrollListener != null) {
				mScrollListener.onScroll(true, direction);
			}
		}
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Reopened on each attach, and the launch guard is cleared so that a re-attached fragment
		// can start activities.
		this.systemConfig = activity.getSharedPreferences("redapp_settings",
				Activity.MODE_PRIVATE);
		this.normalConfig = activity.getSharedPreferences("redapp_configure",
				Activity.MODE_PRIVATE);
		startNewAct = false;
	}

	@Override
	public void onDestroy() {
		// Removing the pending timeout keeps it from touching the views after the fragment is
		// destroyed.
		if (loadRoot != null) {
			loadRoot.removeCallbacks(loadDelayRunnable);
		}
		isLoadding = false;
		super.onDestroy();
	}

	@Override
	public void startActivity(Intent intent) {
		// The launch is silently dropped when there is no network or when another launch happened
		// less than 500 ms ago. The Timer resets the guard on its own thread and then cancels
		// itself, so its thread ends.
		if (!startNewAct) {
			if (NetUtils.checkNetWork(getActivity())) {
				startNewAct = true;
				final Timer controler = new Timer();
				controler.schedule(new TimerTask() {
					@Override
					public void run() {
						startNewAct = false;
						controler.cancel();
					}
				}, 500);
				super.startActivity(intent);
			}

		}
	}

	/**
	 * 返回页面自定义标题
	 * 
	 * @return
	 */
	public String getTitle() {
		// Default is an empty title.
		return "";
	}

	/**
	 * 自定义标题区域,如添加标题名称
	 * 
	 * @param bar
	 */
	public void changeTitleUI(ViewGroup bar) {

	}

	public void setScrollListener(OnScrollListener l) {
		this.mScrollListener = l;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPause so the analytics agent sees each visible period of the host
		// activity.
		MobJaAgent.onResume(this.getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobJaAgent.onPause(this.getActivity());
	}
}
