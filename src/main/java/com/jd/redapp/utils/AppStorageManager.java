package com.jd.redapp.utils;

import android.os.Environment;

import java.io.File;

/**
 * The app's folders on external storage.
 */
public class AppStorageManager {

	private static String getRoot() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "RedApp";
	}

	public static boolean isExternlStorageExist() {
		return SDCardUtils.isSDCardExist();
	}

	/** Holds the cached welcome image. */
	public static String getWelcome() {
		return getRoot() + File.separator + "welcome";
	}

	/** Holds downloaded update packages. */
	public static String getUpdate() {
		return getRoot() + File.separator + "update";
	}
}
