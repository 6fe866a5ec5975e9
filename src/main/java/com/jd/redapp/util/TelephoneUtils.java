package com.jd.redapp.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.UUID;

/**
 * What the requests tell the server of this device: ids, system, screen, channel.
 */
public class TelephoneUtils {

	/**
	 * This installation's id: made once, then kept in the app's preferences.
	 */
	public static synchronized String getUUID(Context context) {
		String uuid = SharePreferenceUtil.getInstance().getString("uuid");
		if (TextUtils.isEmpty(uuid)) {
			uuid = UUID.randomUUID().toString();
			SharePreferenceUtil.getInstance().putString("uuid", uuid);
		}
		return uuid;
	}

	/**
	 * The id the cart and favourites of a user not logged in are kept under.
	 */
	public static String getCartUUid(Context context) {
		return getUUID(context);
	}

	public static String getCartDeviceId(Context context) {
		return ManifestUtil.getDeviceId(context);
	}

	public static String getDeviceId(Context context) {
		return ManifestUtil.getDeviceId(context);
	}

	public static String getWifiMacAddress(Context context) {
		WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wm == null ? null : wm.getConnectionInfo();
		String mac = info == null ? null : info.getMacAddress();
		return mac == null ? "" : mac;
	}

	/** Query parameters describing the phone: "osVersion=..&dmodel=..&dbrand=..&uuid=..". */
	public static String getPhoneInfo(Context context) {
		return "osVersion=" + getSystemVersion() + "&dmodel=" + Build.MODEL.replace(" ", "-")
				+ "&dbrand=" + Build.BRAND + "&uuid=" + getDeviceId(context);
	}

	/**
	 * Meta-data "CHANNEL" of the application in the manifest, null without it.
	 */
	public static String getChannelInfo(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			return info.metaData == null ? null : info.metaData.getString("CHANNEL");
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * The screen as width*height in pixels.
	 */
	public static String getDisplayMetrix(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels + "*" + dm.heightPixels;
	}

	public static int getScreenWidth(Context context) {
		return DensityUtil.getScreenWidth(context);
	}

	public static int getScreenHight(Context context) {
		return DensityUtil.getScreenHeight(context);
	}

	public static String getSdkVersion() {
		return String.valueOf(Build.VERSION.SDK_INT);
	}

	public static String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getVersionName(Context context) {
		return ManifestUtil.getVersionName(context);
	}
}
