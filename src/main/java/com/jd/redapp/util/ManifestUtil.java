/*
 * Reads this app's version name and code from the package manager, picks a device id, and hands a
 * downloaded apk to the system installer.
 */
package com.jd.redapp.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.File;

/**
 * The app's version from its package info, the device id, and installing a downloaded apk.
 */
public class ManifestUtil {

	public static PackageInfo getMyPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// The checked exception is rethrown as an unchecked one, so callers need no try block.
			throw new IllegalStateException(e);
		}
	}

	public static String getVersionName(Context context) {
		return getMyPackageInfo(context).versionName;
	}

	public static String getAppVersion(Context context) {
		// Same value as getVersionName.
		return getVersionName(context);
	}

	public static int getAppVersionCode(Context context) {
		return getMyPackageInfo(context).versionCode;
	}

	public static String getCartUUid(Context context) {
		return TelephoneUtils.getCartUUid(context);
	}

	/**
	 * The device's ANDROID_ID, or the app's own uuid where there is none.
	 */
	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// TextUtils.isEmpty also covers null, so a missing or empty ANDROID_ID falls back to
		// TelephoneUtils.getUUID.
		return TextUtils.isEmpty(id) ? TelephoneUtils.getUUID(context) : id;
	}

	public static void installApk(Activity activity, File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The package-archive MIME type is what routes this intent to the system's package
		// installer.
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		activity.startActivity(intent);
	}
}
