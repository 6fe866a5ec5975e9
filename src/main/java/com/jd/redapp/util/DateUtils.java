package com.jd.redapp.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class DateUtils {
	private static final long SECOND = 1000;
	private static final long MINUTE = 60 * SECOND;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;
	private static final String FULL_DATE_TIME = "yyyy-MM-dd HH:mm:ss";

	/**
	 * Whether a day has passed since the last update check at time (ms).
	 */
	public static boolean canCheckUpdate(long time) {
		return System.currentTimeMillis() - time >= DAY;
	}

	/**
	 * The days of month (no leading zero) of today and the six days after it.
	 */
	public static ArrayList<String> get7Days() {
		ArrayList<String> days = new ArrayList<String>();
		Calendar c = Calendar.getInstance();
		for (int i = 0; i < 7; i++) {
			days.add(String.valueOf(c.get(Calendar.DAY_OF_MONTH)));
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
		return days;
	}

	/**
	 * Now as yyyy-MM-dd HH:mm:ss.
	 */
	public static String getFullDateTimeEN() {
		return new SimpleDateFormat(FULL_DATE_TIME, Locale.ENGLISH).format(new Date());
	}

	/**
	 * Whether time (as getFullDateTimeEN writes it) lies less than one day back; false when it is
	 * empty or unreadable.
	 */
	public static boolean isDifferOneDay(String time) {
		if (TextUtils.isEmpty(time)) {
			return false;
		}
		try {
			long saved = new SimpleDateFormat(FULL_DATE_TIME, Locale.ENGLISH).parse(time).getTime();
			long diff = System.currentTimeMillis() - saved;
			return diff >= 0 && diff < DAY;
		} catch (ParseException e) {
			return false;
		}
	}

	/**
	 * The time left until endTime (ms) as left_day, left_hour, left_min and left_second; all 0
	 * once it has passed.
	 */
	public static HashMap<String, Long> getTimeArray(long endTime) {
		long left = Math.max(0, endTime - System.currentTimeMillis());
		HashMap<String, Long> map = new HashMap<String, Long>();
		map.put("left_day", left / DAY);
		map.put("left_hour", left % DAY / HOUR);
		map.put("left_min", left % HOUR / MINUTE);
		map.put("left_second", left % MINUTE / SECOND);
		return map;
	}

	/**
	 * The time left (ms) as left_hour (all hours), left_min and left_second. Without
	 * second a started minute counts as a whole one, so a countdown by minutes reaches 0 only
	 * when the time is up.
	 */
	public static HashMap<String, Long> getLeftTime(long left, boolean second) {
		left = Math.max(0, left);
		if (!second) {
			left = (left + MINUTE - 1) / MINUTE * MINUTE;
		}
		HashMap<String, Long> map = new HashMap<String, Long>();
		map.put("left_hour", left / HOUR);
		map.put("left_min", left % HOUR / MINUTE);
		map.put("left_second", left % MINUTE / SECOND);
		return map;
	}
}
