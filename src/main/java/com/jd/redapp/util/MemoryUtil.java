/*
 * Reads the per-app heap limit and the system's low-memory flag from ActivityManager.
 */
package com.jd.redapp.util;

import android.app.ActivityManager;
import android.content.Context;

public class MemoryUtil {

	/**
	 * The heap this app may use, in bytes.
	 */
	public static int getHeapSize(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// getMemoryClass is in megabytes, so 64 becomes 67,108,864 bytes.
		return am.getMemoryClass() * 1024 * 1024;
	}

	public static boolean isLowMemory(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(info);
		return info.lowMemory;
	}
}
