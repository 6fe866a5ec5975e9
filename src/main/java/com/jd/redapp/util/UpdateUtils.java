/*
 * Keeps one shared UpdateUtils, created on the first getInst call, which holds two dialog slots
 * and a public force-update flag.
 */
package com.jd.redapp.util;

import android.app.Dialog;

/**
 * 检测更新功能
 * 
 */
public class UpdateUtils {

	private static final String TAG = UpdateUtils.class.getSimpleName();

	private Dialog updateTipDialog = null;
	private Dialog dialogAlarm = null;
	public boolean isForceUpdate = false;

	public static UpdateUtils inst;

	public static UpdateUtils getInst() {
		if (inst == null) {
			inst = new UpdateUtils();
		}
		return inst;
	}
}
