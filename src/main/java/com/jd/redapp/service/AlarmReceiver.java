/*
 * Posts a notification about favourited brand sales when its broadcast fires. It reads the static
 * `dataFavor` list, which `SystemNotificationService`'s polling handler fills. It keeps only
 * entries whose start time falls on today's day and month in GMT+8, and builds a Chinese message
 * from their distinct brand names. The notification opens `FavorActivity`. `onReceive` must store
 * the context and call `initNotificationAndManager` before `sendNotification`, because the latter
 * uses the notification and manager fields that the former sets.
 */
package com.jd.redapp.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jd.redapp.R;
import com.jd.redapp.bean.ActBean;
import com.jd.redapp.ui.FavorActivity;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

/**
 * 将实现根据服务发的数据，进行广播通知。
 * 
 * 
 */
public class AlarmReceiver extends BroadcastReceiver {
	/**
	 * This is shared static state written by another service; when it is null or empty,
	 * `onReceive` does nothing.
	 */
	public static List<ActBean> dataFavor;
	private Context context;
	private Notification notification;
	private NotificationManager notificationManager;

	@Override
	public void onReceive(Context mcontext, Intent intent) {
		if (dataFavor != null && dataFavor.size() > 0) {
			// The other methods read the context from this field, so it must be set first.
			context = mcontext;
			initNotificationAndManager();
			broadcastFavorNotify(formatFavorMessage(dataFavor));
		}
	}

	/**
	 * 消息推送。
	 */
	private void broadcastFavorNotify(String msg) {
		// `formatFavorMessage` returns null when no brand starts today, in which case no
		// notification is posted.
		if (msg != null && !msg.equals("")) {
			String title = context.getString(R.string.app_name);
			Intent intent = new Intent();
			intent.setClass(context, FavorActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("nId", System.currentTimeMillis());
			// The `ic_favor` resource id doubles as the notification id and the PendingIntent
			// request code. Each favour notification therefore replaces the previous one, and
			// `FLAG_UPDATE_CURRENT` refreshes the intent's extras.
			sendNotification(title, msg, R.drawable.ic_favor, intent);
		}
	}

	/**
	 * 组装收藏开团消息提示
	 * 
	 * 规则：只统计今天开始的品牌，品牌名称超过六个时，显示前六个并附上品牌个数
	 * 
	 * @return 提示内容，没有今天开始的品牌时返回 null
	 */
	private String formatFavorMessage(List<ActBean> data) {
		StringBuffer content = new StringBuffer();
		content.append("您收藏的");

		HashMap<String, String> todayBrandNames = new HashMap<String, String>();
		// 存储当前Calendar
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		// The zone is set after the instant, so the following `get` calls report day and month in
		// GMT+8. The year is never compared.
		calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		int curDay = calendar.get(Calendar.DAY_OF_MONTH);
		int curMonth = calendar.get(Calendar.MONTH);
		// 存储临时Calendar
		for (ActBean bean : data) {
			calendar.setTimeInMillis(bean.getStartTime());
			int tmpDay = calendar.get(Calendar.DAY_OF_MONTH);
			int tmpMonth = calendar.get(Calendar.MONTH);
			// The map deduplicates brand names. `HashMap` iteration order is unspecified, so the
			// order of names in the message is not the list order.
			if ((tmpDay == curDay && tmpMonth == curMonth)
					&& todayBrandNames.get(bean.getBrandName()) == null) {
				todayBrandNames.put(bean.getBrandName(), bean.getBrandName());
			}
		}
		// 超过6个后只追加品牌数量
		int size = 0;
		Iterator<String> ir = todayBrandNames.keySet().iterator();
		if (todayBrandNames.keySet().size() > 0) {
			while (ir.hasNext()) {
				// With 8 brands, six names are appended, each preceded by a comma, and then
				// "等8个品牌". With exactly 6 brands the iterator runs out first, so no count is
				// added.
				if (size > 5) {// 超过6个后只追加品牌数量
					content.append("等" + todayBrandNames.size() + "个品牌");
					break;
				} else {
					content.append(",");
					size++;
					content.append(ir.next());
				}
			}
			content.append("将于半小时后开始特卖。");
			// This removes the final character, the trailing "。". The buffer always has content
			// here, so the length check always passes.
			int len = content.length();
			if (len > 0) {
				content.deleteCharAt(len - 1);
			}
			return content.toString();
		}
		return null;
	}

	/**
	 * 初始化通知及通知栏管理者
	 * 
	 * @return 原始通知
	 */
	private Notification initNotificationAndManager() {
		// The Notification object is created once per receiver instance and reused for every send.
		if (notification == null) {
			notification = new Notification();
		}
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		notification.icon = R.drawable.red;
		notification.tickerText = context.getString(R.string.app_notify_title);
		notification.flags = Notification.FLAG_AUTO_CANCEL;// 点击状态栏,会自动消失
		return notification;
	}

	/**
	 * 发送提示信息
	 * 
	 * @param title
	 * @param contentText
	 * @param id
	 * @param intent
	 */
	private void sendNotification(String title, String contentText, int id,
			Intent intent) {
		// The timestamp is refreshed on every send, because the same Notification object is
		// reused.
		notification.when = System.currentTimeMillis();
		PendingIntent pIntent = PendingIntent.getActivity(context, id, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(context, title, contentText, pIntent);
		notificationManager.notify(id, notification);
	}
}
