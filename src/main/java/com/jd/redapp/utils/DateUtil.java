/*
 * Static helpers that format dates as strings in many fixed patterns and parse them back, work out
 * day boundaries and month ends, and convert between Date, Timestamp and XMLGregorianCalendar.
 * Most methods build a new SimpleDateFormat per call, while yesterDay, parseDatetoString,
 * startDate and endDate reuse the two static formatters. startDate, endDate and
 * getStartDateAndEndDate first reduce their argument to a yyyy-MM-dd string through
 * parseDatetoString, then append a fixed time and parse the result. The locale-aware methods
 * choose an English pattern for any non-null locale whose language is neither zh nor zh_cn, and
 * the Chinese pattern otherwise.
 */
package com.jd.redapp.utils;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

public class DateUtil {
	/**
	 * Keys under which getStartDateAndEndDate stores the start and the end of the day.
	 */
	public static final String BEGIN_DATE = "beginDate";
	public static final String END_DATE = "endDate";
	/** 默认日期格式 **/
	public static final String DATE_FORMAT = "yyyy-MM-dd";
	/** 日期时间 **/
	public static final String DATE_FORMAT_B = "yyyy-MM-dd HH:mm:ss";
	public final static String DATE_FORMAT_C = "yyyy年MM月dd日 HH:mm";
	public final static String DATE_FORMAT_C_EN = "yyyy-MM-dd HH:mm";
	public final static String DATE_FORMAT_D = "EEE, d MMM yyyy HH:mm:ss Z";
	/**
	 * Digits, dashes, spaces and colons are not pattern letters, so the fixed parts of these four
	 * patterns are written literally. Formatting any instant with MONTH_BEG gives the first of its
	 * month at midnight, while MONTH_END, like DATE_END, keeps the given day and writes 23:59:59.
	 */
	public final static String DATE_FORMAT_MONTH_BEG = "yyyy-MM-01 00:00:00";
	public final static String DATE_FORMAT_MONTH_END = "yyyy-MM-dd 23:59:59";
	public final static String DATE_FORMAT_DATE_BEGIN = "yyyy-MM-dd 00:00:00";
	public final static String DATE_FORMAT_DATE_END = "yyyy-MM-dd 23:59:59";
	public static final String WS_DATE_FORMAT = "yyyy/MM/dd HH:mm:ss Z";
	public static final String DATE_FORMAT_SEQUENCE = "yyyyMMddHHmmss";
	public static final String DATE_FORMAT_SEQUENCEB = "yyyyMMdd";
	public static final String DATE_FORMAT_ZONE = "yyyy/MM/dd HH:mm:ss Z";
	public static final String DATE_FORMAT_VIEW_EN = "yyyy-MM-dd HH:mm:ss";
	public static final String DATE_FORMAT_VIEW_CN = "yyyy年MM月dd日(EEE) HH:mm";
	public static final String DATE_FORMAT_REPLY_CN = "yyyy年MM月dd日 HH:mm";
	public static final String DATE_FORMAT_REPLY_EN = "yyyy-MM-dd HH:mm";
	public final static String DATE_FORMAT_SEND_MAIL = "yyyy-MM-dd HH:mm:ss Z";
	public final static String TIME_FORMAT = "HH:mm";
	public final static String DAY_FORMAT = "MM月dd日";
	public final static String DAY_FORMAT_EN = "MM-dd";
	public final static String DAY_FORMAT_YESTERDAY = "昨天HH:mm";
	public final static String DAY_FORMAT_YESTERDAY_EN = "HH:mm";

	public static final int DAY_FLAG_NEXTYEAR = -1;
	public static final int DAY_FLAG_TOMORROW = 0;
	public static final int DAY_FLAG_TODAY = 1;
	public static final int DAY_FLAG_YESTERDAY = 2;

	public static final int DAY_FLAG_CURRENT_WEEK = 3;
	public static final int DAY_FLAG_LAST_WEEK = 4;
	public static final int DAY_FLAG_THIS_YEAR = 5;
	public static final int DAY_FLAG_OTHER = 6;

	/**
	 * Ordered Sunday first, so Calendar.DAY_OF_WEEK minus one indexes them; the two short-name
	 * arrays below follow the same order.
	 */
	public final static String[] DAY_OF_WEEK_NAME = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

	public final static String[] DAY_OF_WEEK_NAME_EN = { "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday",
			"Friday", "Saturday" };
	private final static String[] DAY_OF_WEEK_SHORT_NAME = { "日", "一", "二", "三", "四", "五", "六" };
	private final static String[] DAY_OF_WEEK_SHORT_NAME_EN = { "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" };
	/**
	 * Shared formatters that use the default locale and time zone; yesterDay, parseDatetoString,
	 * startDate and endDate all reuse these two instances.
	 */
	private static final SimpleDateFormat simpleFormate = new SimpleDateFormat(DATE_FORMAT);
	private static final SimpleDateFormat hoursFormate = new SimpleDateFormat(DATE_FORMAT_B);

	/**
	 * 获取当前日期的前一天
	 * 
	 * @return
	 */
	public static String yesterDay() {
		Calendar calendar = Calendar.getInstance();
		// Calendar.add rolls over month and year, so on the first of a month the result is the
		// last day of the previous month.
		calendar.add(Calendar.DATE, -1);
		Date date = calendar.getTime();
		return simpleFormate.format(date);
	}

	/**
	 * 获得当前日期的开始时间
	 * 
	 * @param date
	 * @return
	 * @throws ParseException
	 */
	public static Date startDate(Object date) throws ParseException {
		// The string must read yyyy-MM-dd, because the time is appended and parsed with yyyy-MM-dd
		// HH:mm:ss; any other layout throws ParseException.
		Object o = parseDatetoString(date);
		return hoursFormate.parse(o + " 00:00:00");
	}

	/**
	 * 获得当前日期的结束时间
	 * 
	 * @param day
	 * @return
	 * @throws ParseException
	 */
	public static Date endDate(Object day) throws ParseException {
		Object o = parseDatetoString(day);
		return hoursFormate.parse(o + " 23:59:59");
	}

	/**
	 * 获得指定日期stringFormat的开始时间和结束时间
	 * 
	 * @param day
	 * @return 保存开始时间和结束时间的Map对象
	 * @throws ParseException
	 */
	public static Map<String, Date> getStartDateAndEndDate(Object day) throws ParseException {
		Map<String, Date> result = new HashMap<String, Date>();
		Object date = parseDatetoString(day);
		Date startTime = startDate(date);
		Date endTime = endDate(date);
		result.put(BEGIN_DATE, startTime);
		result.put(END_DATE, endTime);
		return result;
	}

	/**
	 * Null becomes today and a Date becomes its yyyy-MM-dd form in the default time zone; every
	 * other type, including a String in any layout, is returned unchanged.
	 */
	public static Object parseDatetoString(Object date) {
		if (date == null) {
			date = simpleFormate.format(new Date());
		} else if (date instanceof Date) {
			date = simpleFormate.format(date);
		}
		return date;
	}

	/**
	 * 将给定的日期格式化为指定格式的字符串
	 * 
	 * @param date
	 * @param format
	 * @return
	 */
	public static String formateDate(Date date, String format) {
		String result = "";
		if (date == null) {
			result = "";
		} else {
			SimpleDateFormat dateFormat = new SimpleDateFormat(format);
			result = dateFormat.format(date);
		}
		return result;

	}

	/**
	 * Parses the text with the pattern and formats it again with the same pattern, so the input is
	 * re-rendered: leading and trailing spaces are dropped and lenient overflow is resolved, for
	 * example a month of 13 rolls into January of the next year. Null or blank input returns null,
	 * and text that does not match throws RuntimeException from parseDate.
	 */
	public static String formateDate(String date, String format) {
		String result = null;
		if (date != null) {
			date = date.trim();
			if (date.length() != 0) {
				SimpleDateFormat dateFormat = new SimpleDateFormat(format);
				result = dateFormat.format(parseDate(date, format));
			}
		}
		return result;
	}

	public static String formateDate(Long date, String format) {
		String result = "";
		if (date == null) {
			result = "";
		} else {
			SimpleDateFormat dateFormat = new SimpleDateFormat(format);
			result = dateFormat.format(new Date(date));
		}
		return result;
	}

	/**
	 * Null or blank input yields null; a mismatch is rethrown as a RuntimeException that wraps the
	 * ParseException.
	 */
	public static Date parseDate(String date, String format) {
		Date result = null;
		if (date != null) {
			date = date.trim();
			if (date.length() != 0) {
				SimpleDateFormat dateFormat = new SimpleDateFormat(format);
				try {
					result = dateFormat.parse(date);
				} catch (ParseException e) {
					throw new RuntimeException(e);
				}
			}
		}
		return result;
	}

	public static String formateDateB(Date date, Locale locale) {
		String result = "";
		if (date == null) {
			result = "";
		} else {
			StringBuilder sb = new StringBuilder();
			String format;
			// A non-null locale whose language is neither zh nor zh_cn selects the English
			// pattern; a null locale takes the Chinese path.
			if (locale != null && !("zh".equals(locale.getLanguage()) || "zh_cn".equals(locale.getLanguage()))) {
				format = DATE_FORMAT_REPLY_EN;
			} else {
				format = DATE_FORMAT_REPLY_CN;
			}
			sb.append(formateDate(date, format));

			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			if (locale != null && !("zh".equals(locale.getLanguage()) || "zh_cn".equals(locale.getLanguage()))) {
				// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). A Wednesday gives 4 and so
				// index 3, which appends "(Wed)" here, or "（三）" with full-width brackets on the
				// Chinese path.
				sb.append("(").append(DAY_OF_WEEK_SHORT_NAME_EN[calendar.get(Calendar.DAY_OF_WEEK) - 1]).append(")");
			} else {
				sb.append("（").append(DAY_OF_WEEK_SHORT_NAME[calendar.get(Calendar.DAY_OF_WEEK) - 1]).append("）");
			}
			result = sb.toString();
		}
		return result;
	}

	// "EEE, d MMM yyyy HH:mm:ss Z"
	public static Date parse(String date) throws ParseException {
		Date result = null;
		if (date != null) {
			date = date.trim();
			if (date.length() != 0) {
				// Locale.US lets the English day and month names in DATE_FORMAT_D parse whatever
				// the device locale is; blank input returns null and a mismatch throws
				// ParseException.
				SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT_D, Locale.US);
				result = format.parse(date);
			}
		}
		return result;
	}

	/**
	 * Uses the same US pattern that parse reads, so its output parses back; null input, or any
	 * exception while formatting, yields null.
	 */
	public static String formateDataC(Date date) {
		String result = null;
		if (date != null) {
			try {
				SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT_D, Locale.US);
				result = format.format(date);
			} catch (Exception e) {

			}
		}
		return result;
	}

	/**
	 * 格式化邮件中显示的时间
	 * 
	 * @param date
	 * @return
	 */
	public static String formatMailViewDate(Date date, Locale locale) throws ParseException {
		String result = "";
		if (date == null) {
			result = "";
		} else {
			if (locale != null && !("zh".equals(locale.getLanguage()) || "zh_cn".equals(locale.getLanguage()))) {
				result = new SimpleDateFormat(DATE_FORMAT_VIEW_EN, Locale.CHINA).format(date);
			} else {
				result = new SimpleDateFormat(DATE_FORMAT_VIEW_CN, Locale.CHINA).format(date);
			}
		}
		return result;
	}

	/**
	 * 格式化回复中显示的时间
	 * 
	 * @param date
	 * @return
	 */
	public static String formatReplyDate(Date date, Locale locale) throws ParseException {
		String result = "";
		if (date == null) {
			result = "";
		} else {
			if (locale != null && !("zh".equals(locale.getLanguage()) || "zh_cn".equals(locale.getLanguage()))) {
				result = new SimpleDateFormat(DATE_FORMAT_REPLY_EN, Locale.CHINA).format(date);
			} else {
				result = new SimpleDateFormat(DATE_FORMAT_REPLY_CN, Locale.CHINA).format(date);
			}
		}
		return result;
	}

	public static Date parseWsDate(String date) throws ParseException {
		// Blank input gives null; a string that does not match yyyy/MM/dd HH:mm:ss Z surfaces as a
		// RuntimeException from parseDate.
		return DateUtil.parseDate(date, WS_DATE_FORMAT);
	}

	/*
	 * 将日期转换为XMLGregorianCalendar格式
	 */
	public static XMLGregorianCalendar convertToXMLGregorianCalendar(Date date) {
		// The calendar uses the default time zone, whose offset the XML value carries; a
		// DatatypeFactory failure is printed and null is returned.
		GregorianCalendar cal = new GregorianCalendar();
		cal.setTime(date);
		XMLGregorianCalendar gc = null;
		try {
			gc = DatatypeFactory.newInstance().newXMLGregorianCalendar(cal);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return gc;
	}

	/*
	 * 将日期转换为XMLGregorianCalendar格式
	 */
	public static XMLGregorianCalendar convertToXMLGregorianCalendar(String date) {
		GregorianCalendar cal = new GregorianCalendar();
		cal.setTime(parseDate(date, DATE_FORMAT_C_EN));
		XMLGregorianCalendar gc = null;
		try {
			gc = DatatypeFactory.newInstance().newXMLGregorianCalendar(cal);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return gc;
	}

	/**
	 * XMLGregorianCalendar格式转换为Date
	 * 
	 * @param cal
	 * @return
	 */
	public static Date convertXMLGregorToDate(XMLGregorianCalendar cal) {
		if (cal == null) 
			return null;
		return cal.toGregorianCalendar().getTime();
	}

	/*
	 * 用默认格式将string转换为TimeStamp
	 */
	public static Timestamp formatStr2TimeStamp(String date) {
		return formatStr2TimeStamp(date,DATE_FORMAT_B);
	}
	/*
	 * 用指定格式将string转换为TimeStamp
	 */
	public static Timestamp formatStr2TimeStamp(String date,String dateformat) {
		SimpleDateFormat format = new SimpleDateFormat(dateformat);
		Timestamp ts = null;
		try {
			// Text that does not match the pattern yields null instead of an exception, so callers
			// must check the result.
			ts = new Timestamp(format.parse(date).getTime());
		} catch (ParseException e) {
		}
		return ts;
	}
	
	/**
	 * 得到某个月份的最后一天
	 * @param date
	 * @param format
	 * @return
	 */
	public static String getCurMonthLastDay (Date date, String format){
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// getActualMaximum gives the real length of that month, 28 to 31, so a February date in a
		// leap year becomes day 29; the time of day is kept.
		calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
		return formateDate(calendar.getTime(), format);
	}
	
	/**
	 * 得到某个时间的上个月的最后一天
	 * @param date
	 * @return
	 */
	public static String getPreMonthLastDay(Date date, String format) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// The lenient calendar resolves day 0 as the day before the 1st, the last day of the
		// previous month: a date in March becomes the last day of February, and a January date
		// becomes 31 December of the year before.
		calendar.set(Calendar.DAY_OF_MONTH, 0);
		return formateDate(calendar.getTime(), format);
	}
}
