package com.jd.redapp.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The app's own package information.
 */
public class ManifestUtils {

	public static PackageInfo getMyPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/** The versionName, "" when unknown. */
	public static String getAppVersion(Context context) {
		PackageInfo info = getMyPackageInfo(context);
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	public static String getVersionName(Context context) {
		return getAppVersion(context);
	}
}
