/*
 * Base for the app's screens that ties per-activity helpers to the lifecycle. onCreate builds a
 * BaseHelper, which starts listening for "local.notify" broadcasts and routes them to
 * onLocalLightweightNotify. It also builds a DialogToastHelper, which the openActivity,
 * showMessage and progress methods delegate to. In addition, onCreate adds the activity to
 * ActivityStack and registers a system connectivity receiver, and onDestroy undoes all three. Each
 * connectivity broadcast calls the abstract onNetworkChanged, then notifies each
 * NetworkChangeListener and compares current network details against mCurrentConnectedNetworkInfo.
 */
package com.jd.redapp.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.redapp.ActivityStack;
import com.jd.redapp.util.LogUtils;
import com.jd.redapp.util.NetUtils;
import com.jd.redapp.util.TelephoneUtils;
import com.jingdong.jdma.entrance.JDMaManager;

import java.util.ArrayList;

import me.tangke.navigationbar.NavigationBarActivity;

public abstract class BaseActivity extends NavigationBarActivity implements LocalNotifyCallback {
	BaseHelper mBaseHelper;
	DialogToastHelper mBaseUIHelper;
	TextView mErrTipText;
	ImageView mErrImageView;
	Button mErrBtn;
	ErrorInterface mErrInterface;
	TextView mErrRefreshView;

	View mContentView;

	/**
	 * Kept in a plain ArrayList, so adding the same listener twice makes it fire twice, and remove
	 * drops only the first match. A listener must not add or remove listeners inside
	 * onConnectivityChanged, because the for-each loop would then throw
	 * ConcurrentModificationException.
	 */
	private ArrayList<NetworkChangeListener> mConnectivityChangeListeners = new ArrayList<NetworkChangeListener>();

	public interface NetworkChangeListener {
		public void onConnectivityChanged();
	}

	public void setNetworkConnectivityListener(NetworkChangeListener listener) {
		mConnectivityChangeListeners.add(listener);
	}

	public void removeNetworkConnectivityListner(NetworkChangeListener listener) {
		mConnectivityChangeListeners.remove(listener);
	}

	// 网络改变监听器
	protected ConnectivityReceiver mConnectivityReceiver = new ConnectivityReceiver();

	public class ConnectivityReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			// The subclass hook runs once per broadcast, before any listener, and runs even when
			// the list is empty.
			onNetworkChanged();
			for (NetworkChangeListener listener : mConnectivityChangeListeners) {
				listener.onConnectivityChanged();
				// The check sits inside the loop, so it runs once after each listener and not at
				// all when no listener is registered. With three listeners,
				// NetUtils.setNetworkEvnParameter can be called up to three times.
				if (checkNetworkWasChanged()) {
					NetUtils.setNetworkEvnParameter();
				}
			}
		}
	}

	abstract public void onNetworkChanged();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The BaseHelper constructor registers the local receiver right away, so this activity
		// receives "local.notify" events from here until onDestroy releases it.
		mBaseHelper = new BaseHelper(this, this);
		mBaseUIHelper = new DialogToastHelper(this, getSupportFragmentManager(), this);
		ActivityStack.getInstance().addActivity(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// This registration is paired with unregisterReceiver in onDestroy, and the two calls must
		// stay balanced.
		registerReceiver(mConnectivityReceiver, intentFilter);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		JDMaManager.onResume(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	public static void removeViewFromParent(View view) {
		if (view != null) {
			ViewParent parent = view.getParent();
			if (parent != null) {
				// The cast assumes any parent is a ViewGroup. Detaching the view lets it be added
				// to another parent, which addView refuses while the view still has one.
				ViewGroup parentViewGroup = (ViewGroup) parent;
				parentViewGroup.removeView(view);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Releasing the helper clears its listener list and unregisters the local receiver, so no
		// "local.notify" event reaches an activity that is being destroyed.
		mBaseHelper.release();
		ActivityStack.getInstance().removeActivity(this);
		unregisterReceiver(mConnectivityReceiver);
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
		JDMaManager.onPause(this);
		mBaseUIHelper.cancelToasts();
	}

	public void addListener(Object o) {
		mBaseHelper.addListener(o);
	}

	public void removeListener(Object o) {
		mBaseHelper.removeListener(o);
	}

	public void clearListener() {
		mBaseHelper.clearListeners();
	}

	public void openActivity(Class<?> cls) {
		openActivity(cls, null);
	}

	public void openActivity(Class<?> cls, Bundle bundle) {
		mBaseUIHelper.startActivity(cls, bundle);
	}

	public void openActivity(String url) {
		mBaseUIHelper.startAction(url);
	}

	public void openActivity(String url, Bundle bundle) {
		mBaseUIHelper.startAction(url, bundle);
	}

	public String getTopActivityName() {
		return mBaseUIHelper.getTopActivityName(this);
	}

	/**
	 * 判断当前应用程序处于前台还是后台
	 */
	public boolean isRunningForeground() {
		return mBaseUIHelper.isTopActivityInApp();
	}

	public void showProgressDialog() {
		mBaseUIHelper.showProgress();
	}

	public void showProgressDialog(boolean cancelable) {
		mBaseUIHelper.showProgress(cancelable);
	}

	public void dismissProgressDialog() {
		mBaseUIHelper.dismissProgress();
	}

	public void showMessage(String msg) {
		mBaseUIHelper.showToast(msg);
	}

	public void showMessage(int msgId) {
		mBaseUIHelper.showToast(msgId);
	}

	public void showMessage(boolean success, int msgId) {
		mBaseUIHelper.showResultToast(success, msgId);
	}

	public void showMessage(boolean success, String msg) {
		mBaseUIHelper.showResultToast(success, msg);
	}

	public void onProgressDialogCancel() {
	}

	public void onProgressDialogDismiss() {
	}

	/**
	 * Only the "finish" key is handled, and nothing happens when the key is empty or missing. A
	 * subclass override that does not call super loses this handling.
	 */
	public void onLocalLightweightNotify(Intent intent) {
		String key = intent.getStringExtra("key");
		if (!TextUtils.isEmpty(key)) {
			if (key.equals("finish")) {
				finish();
				LogUtils.e("TK", "BaseActivity------finish");
				ActivityStack.getInstance().removeActivity(this);
			}
		}
	}

	public void registerLocalNotifyReceiver() {
		// BaseHelper.register unregisters first, so calling this repeatedly leaves a single
		// registration.
		mBaseHelper.register();
	}

	public void unregisterLocalNotifyReceiver() {
		mBaseHelper.unregister();
	}

	/**
	 * 确定导航条的高度
	 */
	protected int getNavigationBarHeight() {
		// Stays 0 when the internal dimension cannot be reached by reflection, so callers get 0
		// rather than an exception.
		int result = 0;
		try {
			final Class<?> clazz = Class.forName("com.android.internal.R$dimen");
			final Object obj = clazz.newInstance();
			final java.lang.reflect.Field field = clazz.getField("navigation_bar_height");
			// The field holds a resource id, which is read through toString, parsed, and then
			// converted to a pixel size for this display.
			final int resourceId = Integer.parseInt(field.get(obj).toString());
			result = getResources().getDimensionPixelSize(resourceId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public class NetworkInfoHolder {
		// 网络类型
		public NetUtils.NetType netType;
		// 移动网络下的设备IP地址
		public String ipAddress = null;

		// wifi网络下的设备分别获取BSSID 、 IP地址、 SSID属性
		public String bssid = null;
		public String ssid = null;

		/**
		 * The previous readings are cleared first. A summaryType other than 1 or 2, or a null
		 * WifiInfo, therefore leaves ipAddress, bssid and ssid all null.
		 */
		public void refresh() {
			ipAddress = null;
			bssid = null;
			ssid = null;

			if (netType != null) {
				StringBuffer mNetworkInfo = new StringBuffer();
				if (netType.summaryType == 2) { // 移动网络情况下
					ipAddress = NetUtils.getIPAddress();

					mNetworkInfo.append("\n获取移动网络信息");
					mNetworkInfo.append("\n获取移动网络IP地址：" + ipAddress);

				} else if (netType.summaryType == 1) {// wifi网络情况下
					WifiInfo wi = ((WifiManager) getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
					// 连接信息不为空时获取IP地址、BSSID和SSID
					if (wi != null) {
						ipAddress = NetUtils.intToIp(wi.getIpAddress());

						bssid = wi.getBSSID();
						ssid = wi.getSSID();

						mNetworkInfo.append("\n获取wifi网络信息");
						mNetworkInfo.append("\n获取BSSID属性（所连接的WIFI设备的MAC地址）：" + bssid);
						mNetworkInfo.append("\n获取IP 字符串地址：" + ipAddress);
						mNetworkInfo.append("\n获取SSID（所连接的WIFI的网络名称）：" + ssid);
					}
				}
				LogUtils
						.d("", "NotificationService->当前连接上的网络信息如下：" + mNetworkInfo.toString());
			}
		}

	};

	/**
	 * checkNetworkWasChanged reads this baseline but never writes it, so the baseline keeps
	 * whatever values were last stored in it.
	 */
	NetworkInfoHolder mCurrentConnectedNetworkInfo = new NetworkInfoHolder();
	NetworkInfoHolder mNowNetworkInfo = new NetworkInfoHolder();

	/**
	 * @return true or false 网络是否变化
	 */
	private boolean checkNetworkWasChanged() {
		// With no baseline network type, the method returns false without reading the current
		// network.
		if (mCurrentConnectedNetworkInfo.netType != null) {
			mNowNetworkInfo.netType = NetUtils.getNetType(this);
			// 如果两次网络类型不同，表明两次网络变化了
			if (mNowNetworkInfo.netType.summaryType != mCurrentConnectedNetworkInfo.netType.summaryType) {
				return true;
			}
			// 检查网络类型相同的情况下后续的网络变化
			mNowNetworkInfo.refresh();

			// 移动网络（IP地址不相同）、无线网络（wifi的IP、BSSID、SSID地址不相同）
			if ((!TextUtils.isEmpty(mNowNetworkInfo.ipAddress) && !mNowNetworkInfo.ipAddress
					.equals(mCurrentConnectedNetworkInfo.ipAddress))
					|| (!TextUtils.isEmpty(mNowNetworkInfo.bssid) && !mNowNetworkInfo.bssid.equals(mCurrentConnectedNetworkInfo.bssid))
					|| (!TextUtils.isEmpty(mNowNetworkInfo.ssid) && !mNowNetworkInfo.ssid.equals(mCurrentConnectedNetworkInfo.ssid))) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		String currentAPIVersion = TelephoneUtils.getSdkVersion();
		// The level is only logged and no resources are released here. When the SDK version string
		// is empty or below 14, nothing is logged at all.
		if (!TextUtils.isEmpty(currentAPIVersion) && Integer.parseInt(currentAPIVersion) >= 14) {
			// 表示你的应用进程正常运行时，系统资源处于极低水平，你应该把资源降到最低。
			if (TRIM_MEMORY_RUNNING_CRITICAL == level) { // 15
				LogUtils.e("Memory", "------------onTrimMemory-------------TRIM_MEMORY_RUNNING_CRITICAL");
			}
			// 表示你的应用进程正常运行时，系统资源处于较低。你应该恰当的释放一些资源。
			else if (TRIM_MEMORY_RUNNING_LOW == level) { // 10
				LogUtils.e("Memory", "------------onTrimMemory-------------TRIM_MEMORY_RUNNING_LOW");
			}
			else if (TRIM_MEMORY_BACKGROUND == level) { // 40
				LogUtils.e("Memory", "------------onTrimMemory-------------TRIM_MEMORY_BACKGROUND");
			}
			else if (TRIM_MEMORY_MODERATE == level) { // 60
				LogUtils.e("Memory", "------------onTrimMemory-------------TRIM_MEMORY_MODERATE");
			}
			else if (TRIM_MEMORY_COMPLETE == level) { // 80
				LogUtils.e("Memory", "------------onTrimMemory-------------TRIM_MEMORY_COMPLETE");
			}
		}
	}
}
