package com.jd.redapp.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.jd.redapp.util.LogUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Network state of the device and the connections the older requests are sent through.
 */
public class NetUtils {

	public static class NetType {
		public String networkTypeName;
	}

	private static NetworkInfo getActiveInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = getActiveInfo(context);
		return info != null && info.isConnected();
	}

	/** Checked before a page or a request is started; a failed check drops it silently. */
	public static boolean checkNetWork(Context context) {
		return isNetworkAvailable(context);
	}

	public static boolean isWifi(Context context) {
		NetworkInfo info = getActiveInfo(context);
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static boolean is2GNetwork(Context context) {
		NetworkInfo info = getActiveInfo(context);
		if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE) {
			return false;
		}
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return true;
		default:
			return false;
		}
	}

	/** "wifi", the mobile network's subtype name, or "none". */
	public static NetType getNetType(Context context) {
		NetworkInfo info = getActiveInfo(context);
		NetType type = new NetType();
		if (info == null) {
			type.networkTypeName = "none";
		} else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			type.networkTypeName = "wifi";
		} else {
			type.networkTypeName = info.getSubtypeName();
		}
		return type;
	}

	/** Null when the url can't be opened (the caller then fails on it and reports the error). */
	public static HttpURLConnection getConncetion(String url, Context context) {
		try {
			return (HttpURLConnection) new URL(url).openConnection();
		} catch (IOException e) {
			LogUtils.e("NetUtils", e.getMessage());
			return null;
		}
	}
}
