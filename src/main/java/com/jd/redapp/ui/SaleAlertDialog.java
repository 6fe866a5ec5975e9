/*
 * Shows a dialog where a slider from 0 to 60 picks an alert time between 9:00 and 10:00, and
 * stores that time in the redapp_settings preferences. show() loads the saved hour and minute into
 * the slider and the label, and the slider listener keeps the label in step. Confirm writes the
 * choice back. Both buttons then call dismiss(), which clears the dialog so a later show() builds
 * a new one.
 */
package com.jd.redapp.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jd.redapp.R;
import com.jd.redapp.widget.ScrollBar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class SaleAlertDialog {

	/**
	 * The default time is HOUR:MINUTE, 9:45; a stored hour of HOUR + 1 stands for the top end of
	 * the slider.
	 */
	static final int HOUR = 9;

	static final int MINUTE = 45;

	private Dialog dialog;

	private Activity context;

	private SharedPreferences mConfig;

	public SaleAlertDialog(Activity activity) {
		context = activity;
		mConfig = context.getSharedPreferences("redapp_settings", Context.MODE_PRIVATE);
	}

	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	public void show(DialogInterface.OnDismissListener onDismissListener) {
		// While a dialog is open, further calls do nothing.
		if (dialog == null) {
			View v = LayoutInflater.from(context).inflate(R.layout.sale_alert, null);
			final TextView tv = (TextView) v.findViewById(R.id.tv_time);

			final ScrollBar seekBar = (ScrollBar) v.findViewById(R.id.seekbar);
			seekBar.setMaxProgress(60);

			int h = HOUR;
			int m = MINUTE;
			int saveHour = mConfig.getInt("key_sale_alert_hour", HOUR);
			// A stored hour of 10 puts the slider at its end, 10:00. Otherwise the stored minute
			// is used, and any value outside 0 to 60 falls back to 45.
			if (saveHour == (HOUR + 1)) {
				h = (HOUR + 1);
				m = 0;
				seekBar.setProgress(60);
			} else {
				m = mConfig.getInt("key_sale_alert_minute", MINUTE);
				if (m < 0 || m > 60) {
					m = MINUTE;
				}
				seekBar.setProgress(m);
			}
			tv.setText(formatTime(context, h, m));

			dialog = new Dialog(context, R.style.Alert_Dialog);
			dialog.setContentView(v);
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnDismissListener(onDismissListener);
			dialog.show();
			View.OnClickListener clickListener = new View.OnClickListener() {
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.btn_confirm:
						int hour = HOUR;
						int minute = 0;

						int progress = seekBar.getProgress();
						int max = seekBar.getMax();
						// A slider value maps to 9:progress, except the maximum, which is saved as
						// 10:00. For example, 30 saves 9:30 and 60 saves hour 10, minute 0.
						if (progress >= max) {
							hour = HOUR + 1;
							minute = 0;
						} else {
							hour = HOUR;
							minute = progress;
						}
						SharedPreferences.Editor editor = mConfig.edit();
						editor.putBoolean("key_sale_alert", true);
						editor.putInt("key_sale_alert_hour", hour);
						editor.putInt("key_sale_alert_minute", minute);
						// commit() writes synchronously, before the dialog closes.
						editor.commit();
						break;
					}
					// Also reached by cancel, which closes the dialog without saving.
					dismiss();
				}
			};
			View btn = v.findViewById(R.id.btn_cancel);
			btn.setOnClickListener(clickListener);
			v.findViewById(R.id.btn_confirm).setOnClickListener(clickListener);

			seekBar.setOnProgressChangedListener(new ScrollBar.OnProgressChangedListener() {
				@Override
				public void OnProgressChanged(int max, int progress) {
					tv.setVisibility(View.VISIBLE);
					// Mirrors the confirm mapping so the label shows what will be saved; a
					// negative progress leaves the label unchanged.
					if (progress >= max) {
						tv.setText(formatTime(context, HOUR + 1, 0));
					} else if (progress >= 0) {
						tv.setText(formatTime(context, HOUR, progress));
					}
				}
			});
		}
	}

	/**
	 * Formats today's date at hh:mm:00 in the default time zone, using the pattern from
	 * R.string.alert_timestr; a new formatter is built on each call.
	 */
	static String formatTime(Context context, int hh, int mm) {
		SimpleDateFormat mDateFormat = new SimpleDateFormat(context.getString(R.string.alert_timestr));

		Calendar alterTime = Calendar.getInstance(TimeZone.getDefault());
		alterTime.set(Calendar.HOUR_OF_DAY, hh);
		alterTime.set(Calendar.MINUTE, mm);
		alterTime.set(Calendar.SECOND, 0);

		long begin = alterTime.getTimeInMillis();
		Date d = new Date(begin);
		return mDateFormat.format(d);
	}
}
