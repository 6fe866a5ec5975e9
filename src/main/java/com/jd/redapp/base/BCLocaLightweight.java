/*
 * Sends and receives in-process event broadcasts. Each static send method builds an Intent with
 * the action "local.notify", puts the event name in the "key" extra and any payload in "value",
 * "value2" or "value3", and posts it through LocalBroadcastManager. An instance is created by
 * BaseHelper, which registers it for that action. onReceive then passes every matching Intent to
 * BaseHelper.dispatch, so every registered helper gets every event and each callback must check
 * "key" itself.
 */
package com.jd.redapp.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

public final class BCLocaLightweight extends BroadcastReceiver {
	/**
	 * The helper this receiver forwards to. It is set once in the constructor and is not
	 * null-checked in onReceive.
	 */
	BaseHelper helper;

	public BCLocaLightweight(BaseHelper dispatcher) {
		this.helper = dispatcher;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// No filtering happens here: the IntentFilter registered by BaseHelper already limits
		// delivery to the "local.notify" action.
		helper.dispatch(intent);
	}

	public static void sendChangeMainIndex(Context context, int index) {
		// LocalBroadcastManager queues the Intent and delivers it later on the main thread, and
		// only to receivers in this process, so the caller returns before any handler runs.
		Intent intent = new Intent("local.notify");
		intent.putExtra("key", "change_main_index");
		// The type of "value" differs per event (int here; boolean, String, long or Bundle
		// elsewhere), so a receiver must read it with the getter that matches this key, for
		// example getIntExtra for "change_main_index".
		intent.putExtra("value", index);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	public static void sendLoginSuccess(Context context) {
		Intent intent = new Intent("local.notify");
		intent.putExtra("key", "login_success");
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	public static void sendCloseMenu(Context context, boolean bool, int position) {
		Intent intent = new Intent("local.notify");
		intent.putExtra("key", "close_menu");
		intent.putExtra("value", bool);
		// "value" carries the boolean and "value2" the position, and receivers must read them
		// under those exact names.
		intent.putExtra("value2", position);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	public static void sendCartCountChange(Context context) {
		Intent intent = new Intent("local.notify");
		intent.putExtra("key", "cart_count_change");
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	public static void sendCartGoHome(Context context) {
		Intent intent = new Intent("local.notify");
		intent.putExtra("key", "cart_go_home");
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	public static void sendNoStock(Context context, boolean isNoStock) {
		Intent intent = new Intent("local.notify");
		intent.putExtra("key", "no_stock");
		intent.putExtra("value", isNoStock);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	public static void sendLogout(Context context) {
		Intent intent = new Intent("local.notify");
		intent.putExtra("key", "logout");
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	public static void sendFilterConfirm(Context context, String group, String price, String range) {
		Intent intent = new Intent("local.notify");
		intent.putExtra("key", "filter_confirm");
		intent.putExtra("value", group);
		intent.putExtra("value2", price);
		intent.putExtra("value3", range);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	public static void sendProductFav(Context context, boolean isFav, String skuid) {
		Intent intent = new Intent("local.notify");
		intent.putExtra("key", "product_fav");
		intent.putExtra("value", isFav);
		intent.putExtra("value2", skuid);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	/**
	 * 发送通知下载apk空间不足
	 * 
	 * @param context
	 */
	public static void sendNoMoreSpaceDownloadApk(Context context) {
		Intent intent = new Intent("local.notify");
		intent.putExtra("key", "notify_nomore_space_download_apk");
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	/**
	 * 发送通知更新下载apk失败
	 * 
	 * @param context
	 * @param url
	 */
	public static void sendUpdateDownloadApkFail(Context context, String url) {
		Intent intent = new Intent("local.notify");
		intent.putExtra("key", "notify_update_download_apk_fail");
		intent.putExtra("value", url);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	/**
	 * 发送通知主页加载完成广播
	 * 
	 * @param context
	 */
	public static void sendHomeLoadFinish(Context context) {
		Intent intent = new Intent("local.notify");
		// A receiver's comparison must match this key string character for character, or the event
		// is silently ignored.
		intent.putExtra("key", "notify_home_laod_finish");
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	public static void sendShareSuccess(Context context, long shareId) {
		Intent intent = new Intent("local.notify");
		intent.putExtra("key", "share_success");
		intent.putExtra("value", shareId);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	public static void sendWxLoginSuccess(Context context, Bundle bundle) {
		Intent intent = new Intent("local.notify");
		intent.putExtra("key", "wx_login_success");
		intent.putExtra("value", bundle);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}
}
