/*
 * Dialog that hands its listener dismissals through OnDismissListener and, on cancel, also calls
 * onDialogCancelled after the base cancel.
 */
package com.jd.redapp.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 进度提示框: a dialog that also tells its ProgressCancelListener when it is cancelled or dismissed.
 */
public class ProgressDialog extends Dialog {
	private ProgressCancelListener mProgressCancelListener;

	public interface ProgressCancelListener extends DialogInterface.OnDismissListener {
		void onDialogCancelled(DialogInterface dialog);
	}

	public ProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public void setProgressCancelListener(ProgressCancelListener listener) {
		mProgressCancelListener = listener;
		// The same listener also becomes the dismiss listener.
		setOnDismissListener(listener);
	}

	@Override
	public void cancel() {
		super.cancel();
		// Reached only through cancel(), so a plain dismiss() reaches the listener just as
		// onDismiss.
		if (mProgressCancelListener != null) mProgressCancelListener.onDialogCancelled(this);
	}
}
