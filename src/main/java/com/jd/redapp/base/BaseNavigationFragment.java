/*
 * Same lifecycle wiring as BaseFragment, built on NavigationBarFragment. onCreate builds a
 * BaseHelper, which starts receiving "local.notify" events for this fragment, and a
 * DialogToastHelper used by the navigation, toast and progress methods. onDestroy unregisters each
 * tracked listener from ListenerRegistry and then releases the helper. Apart from register and
 * unregister, the delegating methods need onCreate to have run first.
 */
package com.jd.redapp.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.jd.redapp.registry.ListenerRegistry;
import com.jingdong.jdma.entrance.JDMaManager;

import me.tangke.navigationbar.NavigationBarFragment;

public class BaseNavigationFragment extends NavigationBarFragment implements
		LocalNotifyCallback {
	BaseHelper mBaseHelper;
	DialogToastHelper mBaseUIHelper;
	protected FragmentActivity mHostActivity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host activity from getActivity serves as the context for both helpers and is also
		// kept in mHostActivity.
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
		// This loop must come before release, which empties the list it walks.
		for (Object obj : mBaseHelper.getListeners()) {
			ListenerRegistry.getInstance().unregister(obj);
		}
		mBaseHelper.release();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		JDMaManager.onPause(getActivity());
		// Toasts are cancelled on every pause, as in the activity and plain fragment bases.
		mBaseUIHelper.cancelToasts();
	}

	public void onProgressDialogCancel() {

	}

	public void onProgressDialogDismiss() {

	}

	/**
	 * Ignores all events by default, including "finish"; subclasses override it to act on specific
	 * keys.
	 */
	public void onLocalLightweightNotify(Intent intent) {

	}

	public void registerLocalNotifyReceiver() {
		// The null check lets this be called before onCreate, in which case nothing is registered.
		if (mBaseHelper != null) {
			mBaseHelper.register();
		}
	}

	public void unregisterLocalNotifyReceiver() {
		if (mBaseHelper != null) {
			mBaseHelper.unregister();
		}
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
}
