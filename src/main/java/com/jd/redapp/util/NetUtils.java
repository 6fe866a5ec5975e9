package com.jd.redapp.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.jd.redapp.net.RequestManager;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Proxy;
import java.net.SocketException;
import java.net.URL;
import java.util.Collections;

/**
 * The network now in use, and HTTP connections over it.
 */
public class NetUtils {
	/** The proxy of the network in use, read by setNetworkEvnParameter; null for none. */
	private static Proxy sProxy;

	public static class NetType {
		/** 0 none, 1 wifi, 2 mobile */
		public int summaryType;
		/** "none", "wifi" or the mobile network's subtype, e.g. "LTE" */
		public String networkTypeName;
	}

	private static NetworkInfo getActiveNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static NetType getNetType(Context context) {
		NetType type = new NetType();
		NetworkInfo info = getActiveNetwork(context);
		if (info == null || !info.isConnected()) {
			type.networkTypeName = "none";
		} else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			type.summaryType = 1;
			type.networkTypeName = "wifi";
		} else {
			type.summaryType = 2;
			type.networkTypeName = info.getSubtypeName();
		}
		return type;
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		return info != null && info.isConnected();
	}

	public static boolean isWifi(Context context) {
		return 1 == getNetType(context).summaryType;
	}

	/** Checked before a page or a request is started; a failed check drops it silently. */
	public static boolean checkNetWork(Context context) {
		return isNetworkAvailable(context);
	}

	public static boolean is2GNetwork(Context context) {
		NetworkInfo info = getActiveNetwork(context);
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

	/**
	 * The first IPv4 address of this device that is not the loopback one, or null.
	 */
	public static String getIPAddress() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			LogUtils.e("NetUtils", "getIPAddress", e);
		}
		return null;
	}

	/**
	 * An IPv4 address as WifiInfo gives it (lowest byte first) in dotted form.
	 */
	public static String intToIp(int ip) {
		return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >>> 24) & 0xFF);
	}

	/**
	 * Reads the proxy of the network now in use after a network change.
	 */
	@SuppressWarnings("deprecation")
	public static void setNetworkEvnParameter() {
		String host = android.net.Proxy.getDefaultHost();
		int port = android.net.Proxy.getDefaultPort();
		sProxy = TextUtils.isEmpty(host) || port <= 0 ? null
				: new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved(host, port));
	}

	/**
	 * Opens a connection to url (its server as RequestManager.serverUrl gives it), through the
	 * network's proxy if there is one; null when it cannot be opened.
	 */
	public static HttpURLConnection getConncetion(Context context, String url) {
		try {
			URL u = new URL(RequestManager.serverUrl(url));
			return (HttpURLConnection) (sProxy == null ? u.openConnection() : u.openConnection(sProxy));
		} catch (IOException e) {
			LogUtils.e("NetUtils", "getConncetion " + url, e);
			return null;
		}
	}
}
