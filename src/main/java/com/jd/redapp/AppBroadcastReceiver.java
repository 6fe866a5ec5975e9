/*
 * Reacts to two broadcasts using the sale-alert settings in the private "redapp_settings"
 * preferences. On ACTION_ALERT it posts a notification that opens MainActivity when the alert is
 * enabled, or calls Utils.stopSaleAlert when it is not. On boot completion it registers the daily
 * repeating alarm again through Utils.startSaleAlert. That alarm carries ACTION_ALERT aimed at
 * this receiver, so the boot branch is what feeds the alert branch.
 */
package com.jd.redapp;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.jd.redapp.ui.MainActivity;
import com.jd.redapp.utils.Utils;

import java.util.Calendar;
import java.util.TimeZone;

public class AppBroadcastReceiver extends BroadcastReceiver{
	/**
	 * Action string used both when the alarm is scheduled on boot and when the alert broadcast is
	 * matched here; the two uses must stay identical.
	 */
	public static final String ACTION_ALERT = "com.jd.redapp.ACTION_ALERT";

	@Override
	public void onReceive(Context context, Intent intent) {
		if(ACTION_ALERT.equals(intent.getAction())){
				SharedPreferences system = context.getSharedPreferences("redapp_settings", Context.MODE_PRIVATE);
				boolean isSaleAlert = system.getBoolean("key_sale_alert", false);
		
				// With the alert turned off, the same receiver class and action that the boot
				// branch passes to startSaleAlert are handed to Utils.stopSaleAlert.
				if(isSaleAlert){
					Calendar mCalendar = Calendar.getInstance(TimeZone.getDefault());//获取到一个时区的日期
					mCalendar.set(Calendar.HOUR_OF_DAY, system.getInt("key_sale_alert_hour", 9));
					mCalendar.set(Calendar.MINUTE, system.getInt("key_sale_alert_minute", 45));
					mCalendar.set(Calendar.SECOND, 59);
					
					NotificationManager mNM = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);

					Notification notification = new Notification();
					notification.icon = R.drawable.red;
					notification.tickerText = context.getString(R.string.app_name);
					notification.flags = Notification.FLAG_AUTO_CANCEL;
					notification.when = System.currentTimeMillis();
					
			        CharSequence msg = generateSaleAlertMessage(context);// 通知栏显示所用到的内容
					Intent i = new Intent();
					i.setClass(context, MainActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.putExtra("nId", System.currentTimeMillis());
					// Tapping the notification launches MainActivity in a new task; the current
					// time goes in as the "nId" extra.
					PendingIntent intentSaleAlert = PendingIntent.getActivity(context, R.drawable.red, i, 0);// 设置单击后的跳转页面及参数
											
					notification.setLatestEventInfo(context,
							context.getString(R.string.app_name), msg,
							intentSaleAlert);
					// The notification id is fixed at 0, so a new alert replaces one that is still
					// shown.
					mNM.notify(0, notification);
				}else{
					Utils.stopSaleAlert(context, AppBroadcastReceiver.class, AppBroadcastReceiver.ACTION_ALERT);
				}
			
		}else if(Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())){
			SharedPreferences system = context.getSharedPreferences("redapp_settings", Context.MODE_PRIVATE);
			boolean isSaleAlert = system.getBoolean("key_sale_alert", false);
			
			if(isSaleAlert){
				int hour = system.getInt("key_sale_alert_hour", 9);
				int minute = system.getInt("key_sale_alert_minute", 45);
				Calendar mCalendar = Calendar.getInstance(TimeZone.getDefault());
				mCalendar.set(Calendar.HOUR_OF_DAY, hour);
				mCalendar.set(Calendar.MINUTE, minute);
				mCalendar.set(Calendar.SECOND, 0);
				// If today's hour:minute:00 has already passed, move to tomorrow; e.g. at 10:00
				// with the default 9:45, the first trigger is 9:45 the next day.
				if(mCalendar.getTimeInMillis() <= System.currentTimeMillis()){
					mCalendar.add(Calendar.DAY_OF_MONTH, 1);
				}
				// First trigger is the next hour:minute:00 still ahead, then every 86400000 ms (24 h).
				Utils.startSaleAlert(context, mCalendar.getTimeInMillis(), 86400000L, AppBroadcastReceiver.class, ACTION_ALERT);
			}
		}
	}

	private String generateSaleAlertMessage(Context context){
		SharedPreferences system = context.getSharedPreferences("redapp_settings", Context.MODE_PRIVATE);
		int hour = system.getInt("key_sale_alert_hour", 9);
		int minute;
		String msg;
		
		// Only the default hour 9 gets the countdown message, filled with 60 - minute; with the
		// default minute 45 that gives 15. Any other hour gets the fixed sale_alert_msg_1 text.
		if(hour != 9){
			msg = context.getString(R.string.sale_alert_msg_1);
		}else{
			minute =  system.getInt("key_sale_alert_minute", 45);
			msg = context.getString(R.string.sale_alert_msg, 60 - minute);
		}
		
		return msg;
	}
}
