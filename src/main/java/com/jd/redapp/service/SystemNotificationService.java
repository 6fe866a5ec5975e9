/*
 * Polls the server from a `HandlerThread` for two kinds of notice, each enabled by a preference
 * flag read in `onStartCommand`. With message push on, every hour it fetches the system broadcast
 * list and keeps only items whose id exceeds the last stored maximum. It then sends a local
 * broadcast with their count and posts one notification per item that opens `MainActivity`. With
 * favour notify on, every hour it fetches the user's preview alerts by pin and hands a non-empty
 * result to `AlarmReceiver.dataFavor`. It also arms a daily 9:30 GMT+8 alarm broadcast. When both
 * flags are off, the loops and the alarm are cancelled and the service stops.
 */
package com.jd.redapp.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;

import com.jd.redapp.R;
import com.jd.redapp.bean.ActBean;
import com.jd.redapp.bean.RedAppBroadcast;
import com.jd.redapp.config.Config;
import com.jd.redapp.ui.FavorActivity;
import com.jd.redapp.ui.MainActivity;
import com.jd.redapp.utils.HttpUtil;
import com.jd.redapp.util.LogUtils;
import com.jd.redapp.utils.ManifestUtils;
import com.jd.redapp.utils.ObjectUtil;
import com.jd.redapp.utils.UserActiveLogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用来轮询服务器，查看是否有系统消息更新
 */
public class SystemNotificationService extends Service {
	/** {@value} 本地广播，信息广播 **/
	public final static String ACTION_GET_BROADCAT = "com.jd.redapp.service.SystemNotificationService.ACTION_GET_BROADCAT";
	public final static String ACTION_GET_FAVOR_NOTIFY = "com.jd.redapp.service.SystemNotificationService.ACTION_GET_FAVOR_NOTIFY";

	/** {@value} 系统消息请求间隔时间 */
	private static final int DELAY_SYSTEM_BRODCAST = 1 * 60 * 60 * 1000 * 1;// 一小时
	/** {@value} 判断推送消息 */
	private static final int MSG_SYSTEM_BRODCAST = 0;
	private static final int MSG_FAVOR_NOTIFY = 1;
	/** {@value} 标签 */
	private static final String TAG = "SystemNotificationService";
	/** 点击状态栏，发送通知 */
	private Notification notification;
	private NotificationManager notificationManager;
	private Handler assistantHandler;// 用于处理异步请求的handler
	private HandlerThread pullingThread;// 轮询线程，在子线程中轮询
	private SharedPreferences system;// 存储上一次请求成功返回的结果
	private PendingIntent sender;// 定时推送

	private static List<ActBean> dataFavor;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		initNotificationAndManager();
		system = getSharedPreferences(Config.SYSTEM, 0);

		pullingThread = new HandlerThread("pullingThread");
		pullingThread.start();

		// The handler runs on `pullingThread`, so the blocking HTTP calls stay off the main
		// thread. Each case re-posts its own message after an hour, forming a loop that lasts
		// until the message is removed.
		assistantHandler = new Handler(pullingThread.getLooper()) {
			private List<RedAppBroadcast> broadcats;

			@Override
			public void handleMessage(Message msg) {
				List<ActBean> dataFavorTemp;
				switch (msg.what) {
				case MSG_SYSTEM_BRODCAST:
					broadcats = pullingSystemBroadcast();
					processBroadcast(broadcats);
					this.sendEmptyMessageDelayed(MSG_SYSTEM_BRODCAST, DELAY_SYSTEM_BRODCAST);
					LogUtils.v(TAG, "MSG_SYSTEM_BRODCAST");
					break;
				case MSG_FAVOR_NOTIFY:
					LogUtils.v(TAG, "MSG_FAVOR_NOTIFY");
					dataFavorTemp = fetchFavorNotity();
					// An empty or failed fetch keeps the list set by the previous successful
					// fetch.
					if (dataFavorTemp != null && dataFavorTemp.size() > 0) {
						AlarmReceiver.dataFavor = dataFavorTemp;
					}
					this.sendEmptyMessageDelayed(MSG_FAVOR_NOTIFY, DELAY_SYSTEM_BRODCAST);
					break;
				default:
					break;
				}
			}

		};
	}

	/**
	 * 在每天 9:30 启动定时器
	 */
	private void startDayTimer() {
		Intent intent = new Intent("com.jd.redapp.MSG_FAVOR_NOTIFY_ALARMRECEIVER");// 准备启动常规广播服务
		// The fixed request code 9876 and the same action let `stopDayTimer` rebuild a matching
		// PendingIntent to cancel the alarm.
		sender = PendingIntent.getBroadcast(this, 9876, intent, 0);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		// The instant is set first, so the following hour and minute fields apply to the GMT+8
		// calendar day.
		calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		calendar.set(Calendar.HOUR_OF_DAY, 9);// 定时推送
		calendar.set(Calendar.MINUTE, 30);// 定时推送
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);

		long selectTime = calendar.getTimeInMillis();
		long systemTime = System.currentTimeMillis();
		// For example, at 10:00 GMT+8 today's 9:30 has already passed, so the first trigger moves
		// to 9:30 tomorrow.
		if (systemTime > selectTime) {
			calendar.add(Calendar.DAY_OF_MONTH, 1);// 改完这个之后，需要取一下时间戳,否则是错误的
			selectTime = calendar.getTimeInMillis();
		}
		long firstTime = selectTime;
		AlarmManager manager = (AlarmManager) this
				.getSystemService(Context.ALARM_SERVICE);// 开始启动服务
		// `RTC_WAKEUP` wakes the device, and `setRepeating` with the same PendingIntent replaces
		// any earlier alarm rather than adding another.
		manager.setRepeating(AlarmManager.RTC_WAKEUP, firstTime,
				AlarmManager.INTERVAL_DAY, sender);
	}

	/**
	 * 停止定时器
	 */
	private void stopDayTimer() {
		// After a process restart the field is null. An equal PendingIntent (same request code and
		// action) is rebuilt so that `cancel` matches the alarm set earlier.
		if (sender == null) {
			sender = PendingIntent.getBroadcast(this, 9876, new Intent("com.jd.redapp.MSG_FAVOR_NOTIFY_ALARMRECEIVER"), 0);
		}
		if (sender != null) {
			AlarmManager manager = (AlarmManager) this
					.getSystemService(Context.ALARM_SERVICE);
			manager.cancel(sender);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		boolean systemPush,favorNotify;
		// Both flags default to false, so a fresh install with no saved settings stops the
		// service.
		systemPush = system.getBoolean(Config.KEY_MESSAGE_PUSH, false);
		favorNotify = system.getBoolean(Config.KEY_FAVOR_NOTIFY, false);
		// 两种推送都关闭时停止此服务
		if (!(systemPush | favorNotify)) {
			assistantHandler.removeMessages(MSG_SYSTEM_BRODCAST);
			assistantHandler.removeMessages(MSG_FAVOR_NOTIFY);
			stopDayTimer();// 关闭定时器
			stopSelf();
		}else{
			// The `hasMessages` checks keep repeated start commands from launching a second
			// polling loop.
			if( systemPush && !assistantHandler.hasMessages(MSG_SYSTEM_BRODCAST)){//开启手机推送
				assistantHandler.sendEmptyMessage(MSG_SYSTEM_BRODCAST);
			}
			if(!favorNotify){//关闭收藏推送
				assistantHandler.removeMessages(MSG_FAVOR_NOTIFY);
				stopDayTimer();
			}
			if(favorNotify && !assistantHandler.hasMessages(MSG_FAVOR_NOTIFY)){//开启收藏推送
				assistantHandler.sendEmptyMessage(MSG_FAVOR_NOTIFY);
				startDayTimer();
			}
		}
		// `START_STICKY` asks the system to recreate the service after it is killed;
		// `onStartCommand` then re-reads the flags.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		// Quitting the looper discards any queued poll messages.
		pullingThread.quit();
		super.onDestroy();
	}

	/**
	 * 初始化通知及通知栏管理者
	 * 
	 * @return 原始通知
	 */
	private Notification initNotificationAndManager() {
		if (notification == null) {
			notification = new Notification();
		}
		notificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);

		notification.icon = R.drawable.red;
		notification.tickerText = getString(R.string.app_notify_title);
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
		notification.when = System.currentTimeMillis();
		PendingIntent pIntent = PendingIntent.getActivity(this, id, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(this, title, contentText, pIntent);
		// Each system broadcast uses its own server id as the notification id, so distinct ids
		// produce separate notifications, and a repeated id replaces its earlier notification.
		notificationManager.notify(id, notification);
	}

	private List<RedAppBroadcast> pullingSystemBroadcast() {
		List<RedAppBroadcast> broadcats = null;

		String versionNum = ManifestUtils.getAppVersion(this);
		String response = HttpUtil.executeGet("http://m.sale.example/app/api/fetchBroadcast.html"
				+ "?" + "clientVersion=" + versionNum + "&"
				+ "deviceType=" + "1",
				null, this);

		// A null response or the literal text "null" returns null without parsing.
		if (response == null || response == null || "null".equals(response)) {
			return broadcats;
		}
		JSONObject object;
		try {
			// The list is created before parsing. A failure partway through the array returns the
			// items parsed so far, and invalid top-level JSON returns an empty list.
			broadcats = new ArrayList<RedAppBroadcast>();
			object = new JSONObject(response);
			JSONArray arr = object.getJSONArray("messageList");
			for (int i = 0; i < arr.length(); i++) {
				object = arr.getJSONObject(i);
				RedAppBroadcast broadcast = new RedAppBroadcast();
				broadcast.setId(object.getInt("mid"));
				broadcast.setBroadcastContent(object.getString("content"));
				broadcast.setSendTime(object.getString("sendTime"));
				broadcast.setPlatformId(object.getInt("platForm"));
				broadcast.setVersion(object.getString("version"));
				broadcats.add(broadcast);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return broadcats;
	}

	/**
	 * 判断广播是否可以被推送并推送
	 * 
	 * @param brodcasts
	 */
	private void processBroadcast(List<RedAppBroadcast> brodcasts) {
		List<RedAppBroadcast> list = findNeedSendNotification(brodcasts);
		// `findNeedSendNotification` never returns null, so the local broadcast and log run on
		// every poll, even with `key_msg_count` 0.
		if (list != null) {
			Intent intent = new Intent(ACTION_GET_BROADCAT);
			intent.putExtra("key_msg_count", list.size());
			sendBroadcast(intent);
			UserActiveLogUtil
					.writeLog(UserActiveLogUtil.LOG_TYPE_MES_SUCCESS_IN,
							"receive system message", getApplicationContext(),
							"");
		}

		String title = getString(R.string.app_name);
		for (RedAppBroadcast rabc : list) {
			Intent intent = new Intent();
			intent.setClass(SystemNotificationService.this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("nId", System.currentTimeMillis());
			sendNotification(title, rabc.getBroadcastContent(), rabc.getId(),
					intent);
		}
	}

	/**
	 * 获取没有推送过的广播（未推送的）
	 * 
	 * @param brodcasts
	 *            服务器返回过来的 消息列表
	 * @return
	 */
	public List<RedAppBroadcast> findNeedSendNotification(
			List<RedAppBroadcast> brodcasts) {
		// 获取上一次轮询时，相应的最大的id
		int lastedId = system.getInt(Config.KEY_SYSTEM_NOTIFICATION, 0);
		int newId = lastedId;
		List<RedAppBroadcast> toBroadcast = new ArrayList<RedAppBroadcast>();

		// 获取未推送的消息
		if (brodcasts != null) {
			for (RedAppBroadcast brodcast : brodcasts) {
				if (newId < brodcast.getId()) {// 如果是大的，才需要推送
					newId = brodcast.getId();
					toBroadcast.add(brodcast);
					// The new maximum is committed at once, so the selected items count as pushed
					// before any notification is sent.
					system.edit().putInt(Config.KEY_SYSTEM_NOTIFICATION, newId)
							.commit();
				}
			}
			return toBroadcast;
		}
		return toBroadcast;

	}

	/**
	 * 保存消息提示到存储，用于消息查看
	 * 
	 * @param sharedPre
	 *            SharedPreferences
	 * @param brodcasts
	 *            广播列表
	 */
	private void saveBroadcastToSharedPreferences(
			SharedPreferences sharedPre, List<RedAppBroadcast> brodcasts) {
		// 如果存储中的数据不为空，先取出并和新消息合并
		String broadcastListString = sharedPre.getString(
				Config.KEY_MESSAGE_CONTENT, null);
		
		// Stored items are decoded and appended after the new ones in the caller's list, which is
		// modified in place. If decoding fails, only the new items are saved.
		if (broadcastListString != null) {
			try {
				List<RedAppBroadcast> oldBroadcsts = (List<RedAppBroadcast>) ObjectUtil
						.base64StringToObject(broadcastListString);
				brodcasts.addAll(oldBroadcsts);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// 转为String进行存储，同时存储消息长度
		try {
			String msg = ObjectUtil.listToBase64(brodcasts);
			sharedPre.edit().putString(Config.KEY_MESSAGE_CONTENT, msg)
					.commit();
			// The message count written here is the merged list's size.
			sharedPre.edit().putInt(Config.KEY_MSG_COUNT, brodcasts.size())
					.commit();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取收藏的活动预告
	 * 
	 * @return
	 */
	private List<ActBean> fetchFavorNotity() {
		List<ActBean> beans = new ArrayList<ActBean>();
		String url = "http://m.sale.example/app/api/fetchAllPreviewAlertList.html";

		SharedPreferences sharedPreferences = getSharedPreferences(
				Config.CONFIGURE, 0);
		String pin = sharedPreferences.getString(Config.KEY_PIN, "");
		// An empty pin skips the request and yields an empty list.
		if (!"".equals(pin)) {
			String result = HttpUtil.executeGet(url + "?"
					+ "userPin=" + pin, null, null);

			if (result != null && !result.equals("null")) {
				try {
					JSONObject obj = new JSONObject(result);
					// Only replies with `code` 1 are parsed. A parse failure partway through
					// returns the beans read so far, because `beans` is the same list.
					if (obj.getInt("code") == 1) {
						JSONArray array = obj.getJSONArray("actList");
						if (array != null) {
							final int length = array.length();
							for (int i = 0; i < length; i++) {
								JSONObject actJson = array.getJSONObject(i);
								ActBean bean = new ActBean(actJson.getInt("id"), actJson.getString("title"));
								bean.setBrandId(actJson.getInt("brandId"));
								bean.setBrandName(actJson.getString("brandName"));
								bean.setDiscount(actJson.getString("discount"));
								bean.setStartTime(actJson.getLong("startTime"));
								bean.setEndTime(actJson.getLong("endTime"));
								beans.add(bean);
							}
							return beans;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return beans;
	}

	/**
	 * 消息推送。
	 */
	private void broadcastFavorNotify(String msg) {
		String title = getString(R.string.app_name);
		Intent intent = new Intent();
		intent.setClass(this, FavorActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("nId", System.currentTimeMillis());
		// As in `AlarmReceiver`, the `ic_favor` id serves as the notification id, so a new favour
		// notice replaces the previous one.
		sendNotification(title, msg, R.drawable.ic_favor, intent);
	}

	/**
	 * 组装收藏开团消息提示
	 * 
	 * @param data
	 */
	private String formatFavorMessage(List<ActBean> data) {
		StringBuffer content = new StringBuffer();
		int i = 0;
		content.append("您收藏的");
		for (ActBean bean : data) {
			content.append(bean.getBrandName() + ",");
			// The count is checked after appending, so a 6th brand already triggers it. With 7
			// brands the result is "您收藏的A,B,C,D,E,F,等7个品牌…". With fewer than 6 the last name keeps
			// its trailing comma.
			if (++i > 5) {// 超过5个后追加品牌数量
				content.append("等" + data.size() + "个品牌");
				break;
			}
		}
		content.append("将于半小时后开始特卖。");
		int len = content.length();
		if (len > 0) {
			// This removes the trailing "。" appended just before.
			content.deleteCharAt(len - 1);
		}
		return content.toString();
	}
}
