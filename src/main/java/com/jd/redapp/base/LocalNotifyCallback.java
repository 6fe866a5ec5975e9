/*
 * Hooks that BaseHelper forwards local broadcasts to, plus progress-dialog cancel and dismiss.
 */
package com.jd.redapp.base;

import android.content.Intent;

public interface LocalNotifyCallback {
	void onLocalLightweightNotify(Intent intent);
	void onProgressDialogCancel();
	void onProgressDialogDismiss();
}
