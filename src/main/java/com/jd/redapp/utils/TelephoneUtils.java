package com.jd.redapp.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.jd.redapp.util.LogUtils;

/**
 * Device identity sent with the older requests. The ids come back as "" when unknown.
 */
public class TelephoneUtils {

	public static String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}

	/** The IMEI, or the Android id where the phone's id can't be read. */
	public static String getDeviceId(Context context) {
		String id = null;
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			id = tm == null ? null : tm.getDeviceId();
		} catch (SecurityException e) {
			LogUtils.e("TelephoneUtils", e.getMessage());
		}
		if (id == null) {
			id = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		}
		return id == null ? "" : id;
	}

	public static String getWifiMacAddress(Context context) {
		WifiManager wm = (WifiManager) context.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wm == null ? null : wm.getConnectionInfo();
		String mac = info == null ? null : info.getMacAddress();
		return mac == null ? "" : mac;
	}

	/** Query parameters describing the phone: "osVersion=..&dmodel=..&dbrand=..&uuid=..". */
	public static String getPhoneInfo(Context context) {
		return "osVersion=" + getSystemVersion() + "&dmodel=" + Build.MODEL.replace(" ", "-")
				+ "&dbrand=" + Build.BRAND + "&uuid=" + getDeviceId(context);
	}
}
