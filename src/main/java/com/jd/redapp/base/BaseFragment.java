/*
 * Base fragment that gives each fragment its own BaseHelper and DialogToastHelper, both built in
 * onCreate from the host activity. It offers the same openActivity, toast and progress methods as
 * BaseActivity by delegating to those helpers. Listeners added through addListener are
 * unregistered from ListenerRegistry in onDestroy before the helper is released. The delegating
 * methods expect onCreate to have run.
 */
package com.jd.redapp.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.jd.redapp.registry.ListenerRegistry;
import com.jingdong.jdma.entrance.JDMaManager;

public class BaseFragment extends Fragment implements LocalNotifyCallback {
	BaseHelper mBaseHelper;
	DialogToastHelper mBaseUIHelper;
	protected FragmentActivity mHostActivity;
	TextView mErrView;

    View mContentView;        //主页面View
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getActivity supplies the context the local receiver registers with, so the fragment
		// starts receiving "local.notify" events as soon as it is created.
		mBaseHelper = new BaseHelper(getActivity(), this);
		mBaseUIHelper = new DialogToastHelper(getActivity(), getChildFragmentManager(),
				this);
		mHostActivity = getActivity();
	}

	@Override
	public void onResume() {
		super.onResume();
		JDMaManager.onResume(getActivity());
	}

	@Override
	public void onDestroy() {
		// This loop must run before release, because release clears the listener list and the loop
		// would then find nothing to unregister.
		for (Object obj : mBaseHelper.getListeners()) {
			ListenerRegistry.getInstance().unregister(obj);
		}
		mBaseHelper.release();
		super.onDestroy();
	}

	public void onProgressDialogCancel() {
	}

	public void onProgressDialogDismiss() {
	}

	/**
	 * The default ignores every event, including "finish", which only BaseActivity handles.
	 * Override this method to react to specific keys.
	 */
	public void onLocalLightweightNotify(Intent intent) {
	}

	public void registerLocalNotifyReceiver() {
		mBaseHelper.register();
	}

	public void unregisterLocalNotifyReceiver() {
		mBaseHelper.unregister();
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
		// Unlike BaseActivity, this overload calls the one-argument startActivity instead of
		// passing a null Bundle.
		mBaseUIHelper.startActivity(cls);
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
		return mBaseUIHelper.getTopActivityName(getActivity());
	}

	public String getPackageName() {
		return mBaseUIHelper.getPackageName(getActivity());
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

	@Override
	public void onPause() {
		super.onPause();
		JDMaManager.onPause(getActivity());
		mBaseUIHelper.cancelToasts();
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

}
