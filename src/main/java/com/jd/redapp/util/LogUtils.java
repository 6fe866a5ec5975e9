/*
 * Wraps android.util.Log so each call writes only while LOG is true. LOG starts as
 * BuildConfig.DEBUG and, since it is not final, can be switched at run time; calls made while it
 * is false are simply dropped.
 */
package com.jd.redapp.util;

import android.util.Log;

import com.jd.redapp.BuildConfig;

/**
 * Logcat output, written only while LOG is on (debug builds).
 */
public class LogUtils {
	public static boolean LOG = BuildConfig.DEBUG;

	public static void d(String tag, String msg) {
		if (LOG) Log.d(tag, msg);
	}

	public static void d(String tag, String msg, Throwable tr) {
		if (LOG) Log.d(tag, msg, tr);
	}

	public static void e(String tag, String msg) {
		if (LOG) Log.e(tag, msg);
	}

	public static void e(String tag, Throwable tr) {
		// The throwable is logged under an empty message.
		if (LOG) Log.e(tag, "", tr);
	}

	public static void e(String tag, String msg, Throwable tr) {
		if (LOG) Log.e(tag, msg, tr);
	}

	public static void i(String tag, String msg) {
		if (LOG) Log.i(tag, msg);
	}

	public static void v(String tag, String msg) {
		if (LOG) Log.v(tag, msg);
	}

	public static void w(String tag, String msg) {
		if (LOG) Log.w(tag, msg);
	}

	public static void w(String tag, String msg, Throwable tr) {
		if (LOG) Log.w(tag, msg, tr);
	}
}
