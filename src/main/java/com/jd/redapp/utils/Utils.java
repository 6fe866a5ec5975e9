/*
 * Static helpers used across the app. They build share and install intents, schedule and cancel a
 * repeating broadcast alarm, and read login and registration state from the "redapp_configure"
 * preferences. They also make device and cart identifiers, resolve a short link over HTTP, and
 * turn durations, discounts and screen sizes into display strings. Three resource templates (D, H,
 * MMSS) are loaded on first use and shared by both remaining-time formatters. startSaleAlert and
 * stopSaleAlert must build identical PendingIntents so that the cancel matches the schedule.
 */
package com.jd.redapp.utils;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.jd.redapp.R;
import com.jd.redapp.util.TelephoneUtils;
import com.unionpay.upomp.bypay.activity.SplashActivity;
import com.unionpay.upomp.bypay.util.UPOMP;

import java.io.File;
import java.math.BigDecimal;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.PostMethod;
import org.json.JSONObject;

public class Utils {

    /**
     * Milliseconds per day (86,400,000), per hour (3,600,000) and per minute (60,000), used by the
     * duration formatters and by the one-day window in isFirstOrder.
     */
    static long milisInDay = 24 * 60 * 60 * 1000;
    static long milisInHour = 60 * 60 * 1000;
    static long milisInMinute = 60 * 1000;
    /**
     * Remaining-time templates read from resources on first use and then kept for the life of the
     * process; whichever formatter runs first fills them, and they are not reloaded afterwards.
     */
    static String D = null;
    static String H = null;
    static String MMSS = null;

    /**
     * search for the response to share apps
     *
     * @param context
     * @param subject
     * @param content
     * @return
     */
    public static List<ResolveInfo> queryShareApps(Context context, String subject, String content) {
        // Resolves every activity that accepts a plain-text send, then keeps only those whose
        // package name contains one of four fixed fragments.
        List<ResolveInfo> targetIntents = new ArrayList<ResolveInfo>();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        List<ResolveInfo> apps = context.getPackageManager().queryIntentActivities(intent, 0);
        Map<String, Boolean> mapInfo = new HashMap<String, Boolean>();
        for (ResolveInfo info : apps) {
            String pkg = info.activityInfo.packageName;
            if (!(pkg.contains("com.tencent.mm") || pkg.contains("com.sina.weibo") || pkg.contains("renren") || pkg
                .contains("douban"))) {
                continue;
            }
            // A package can expose several send activities; the map keeps only the first one
            // found, so the result has at most one entry per package.
            if (mapInfo.get(info.activityInfo.packageName) != null) {
                continue;
            }
            mapInfo.put(info.activityInfo.packageName, true);
            targetIntents.add(info);
        }
        return targetIntents;

    }

    public static boolean share(Context context, String subject, String content) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        // Stays true unless no activity can take the intent; any other launch failure propagates
        // to the caller.
        boolean flag = true;
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            flag = false;
        }
        return flag;
    }

    /**
     * Is login
     *
     * @param context
     * @return
     */
    public static boolean isLogin(Context context) {
        SharedPreferences sp = context.getSharedPreferences("redapp_configure", Context.MODE_PRIVATE);
        String cookie = sp.getString("key_cookie", null);
        // A cookie made only of whitespace counts as logged out, the same as a missing one.
        if (cookie == null || cookie.trim().length() <= 0) {
            return false;
        }
        return true;
    }

    /**
     * get RealUrl
     *
     * @param short_url
     * @return
     */
    public static String getRealUrl(String short_url) {
        // Posts the short link with a fixed key and reads "realUrl" from the JSON reply. On a
        // non-200 status, an empty body, a missing field or any exception, the input comes back
        // unchanged.
        HttpClient mHttpClient = new HttpClient();
        String url = "http://shorturl.example/api/real";
        PostMethod post = new PostMethod(url);

        NameValuePair key = new NameValuePair("key", "YOUR_APP_KEY");
        NameValuePair shortUrl = new NameValuePair("shortUrl", short_url);
        NameValuePair[] data = {key, shortUrl};
        post.setRequestBody(data);
        try {
            int statusCode = mHttpClient.executeMethod(post);
            if (statusCode == HttpStatus.SC_OK) {
                String executeResult = post.getResponseBodyAsString();
                if (executeResult != null && !"".equals(executeResult)) {
                    JSONObject json = new JSONObject(executeResult);
                    return (String) json.get("realUrl");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, so the connection is released even after a parse failure.
            post.releaseConnection();
        }
        return short_url;
    }

    public static void install(Context context, String apkLocal) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed because the context may not be an Activity; starting an activity from any other
        // kind of context without a new task throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(apkLocal)), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    public static void startSaleAlert(Context context, long executeTimestamps, long pendingIntervalMs, Class<?> clazz,
                                      String action) {

        // Schedules a repeating wall-clock alarm that wakes the device and broadcasts an intent
        // for clazz with the given action. It fires first at executeTimestamps (epoch ms) and then
        // every pendingIntervalMs.
        AlarmManager alarmManger = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, clazz);
        intent.setAction(action);
        // The request code, component and action identify this PendingIntent. stopSaleAlert
        // rebuilds it the same way so cancel finds it, and FLAG_UPDATE_CURRENT reuses an existing
        // match instead of adding a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), R.drawable.red,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManger.setRepeating(AlarmManager.RTC_WAKEUP, executeTimestamps, pendingIntervalMs, pendingIntent);

    }

    public static void stopSaleAlert(Context context, Class<?> clazz, String action) {
        AlarmManager alarmManger = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, clazz);
        intent.setAction(action);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), R.drawable.red,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManger.cancel(pendingIntent);
    }

    public static String getCartUUid(Context context) {

        SharedPreferences sh = context.getSharedPreferences("redapp_settings",
                Context.MODE_PRIVATE);
        // A stored id is returned as is. Otherwise one is built from the cleaned device id, "-",
        // the cleaned MAC and a random UUID appended with no separator.
        String did = sh.getString("key_cart_uuid", "");
        if ("".equals(did)) {
            String imei = TelephoneUtils.getDeviceId(context);
            imei = imei.trim().replace("-", "");
            String mac = TelephoneUtils.getWifiMacAddress(context);
            // Strips dashes, dots and colons, so a MAC such as 00:11:22:33:44:55 becomes
            // 001122334455.
            mac = mac.trim().replaceAll("-|\\.|:", "");
            did = imei + "-" + mac;
            did = did + UUID.randomUUID();
            // The id is saved only when both parts are non-empty. Otherwise this call's id is
            // returned but not stored, and the next call builds a new random one.
            if (imei.length() > 0 && mac.length() > 0) {
                sh.edit().putString("key_cart_uuid", did).commit();
            }
        }
        return did;
    }

    /**
     * 格式化时间
     */
    public static CharSequence formatTime(String format, long time) {
        SimpleDateFormat mFormat = new SimpleDateFormat(format);
        // java.sql.Date extends java.util.Date, so the formatter accepts it; an empty result, such
        // as from an empty pattern, falls back to the raw millisecond value.
        CharSequence formatted = mFormat.format(new Date(time));
        if (formatted == null || formatted.length() < 1) {
            formatted = String.valueOf(time);

        }
        return formatted;
    }

    public static String getDeviceId(Context ctx) {
        // The result is "a", then a tag for the source, then its value. Sources are tried in
        // order: Wi-Fi MAC ("wifi"), telephony device id ("imei"), SIM serial ("sn"), then a
        // random UUID ("id"). Only the first three are stable across calls.
        StringBuilder sb = new StringBuilder();
        sb.append("a");
        try {
            WifiManager wm = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm.getConnectionInfo();
            String string = info.getMacAddress();
            if (isEmpty(string)) {
                TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
                string = tm.getDeviceId();
                if (isEmpty(string)) {
                    string = tm.getSimSerialNumber();
                    if (isEmpty(string)) {
                        string = getUUID(ctx);
                        if (!isEmpty(string)) {
                            sb.append("id");
                        }
                    } else {
                        sb.append("sn");
                    }
                } else {
                    sb.append("imei");
                }
            } else {
                sb.append("wifi");
            }
            sb.append(string);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as a missing service, yields "a" + "id" + a fresh random UUID.
            sb.append("id").append(getUUID(ctx));
        }
        return sb.toString();
    }

    private static boolean isEmpty(String string) {
        // The literal text "null" is treated as empty, alongside null and "".
        return string == null || "".equals(string) || "null".equals(string);
    }

    public static String getUUID(Context ctx) {
        // Ignores ctx and returns a new random UUID on every call.
        return UUID.randomUUID().toString();
    }

    public static CharSequence formatTime(Context con, long time) {
        if (D == null) {
            D = con.getString(R.string.remaining_time_d);
        }
        if (H == null) {
            H = con.getString(R.string.remaining_time_h);

        }
        if (MMSS == null) {
            MMSS = con.getString(R.string.remaining_time_mmss);
        }
        // A remaining duration, not a date: counted out, as formatLastTime does, so that no time
        // zone or day of the month comes into it.
        CharSequence result = null;
        // Example: 90,000,000 ms is at least a day, so "d" in the day template becomes 1 (whole
        // days, truncated). 7,200,000 ms puts 2 into the hour template. Anything under an hour
        // goes to formatLastTime.
        if (time >= milisInDay) {
            result = D.replace("d", "" + (time / milisInDay));
        } else if (time >= milisInHour) {
            result = H.replace("H", "" + (time / milisInHour));
        } else {
            result = formatLastTime(con, time);
        }
        return result;
    }

    public static CharSequence formatLastTime(Context con, long time) {
        String result = "";
        // Same day and hour branches as formatTime(Context, long), each loading its template on
        // demand; only under an hour does it fill in minutes and seconds.
        if (time >= milisInDay) {
            if (D == null) {
                D = con.getString(R.string.remaining_time_d);
            }
            result = D;
            result = result.replace("d", "" + (time / milisInDay));
        } else if (time >= milisInHour) {
            if (H == null) {
                H = con.getString(R.string.remaining_time_h);

            }
            result = H;
            result = result.replace("H", "" + (time / milisInHour));
        } else {
            if (MMSS == null) {
                MMSS = con.getString(R.string.remaining_time_mmss);
            }
            result = MMSS;
            // Example: 125,000 ms gives m = 2 and s = 5, so "mm" becomes "02" and "ss" becomes
            // "05".
            int m = (int) (time / milisInMinute);
            // remaining milliseconds of the minute, in seconds
            int s = (int) (time % milisInMinute / 1000);
            if (m > 9)
                result = result.replace("mm", "" + m);
            else
                result = result.replace("mm", "0" + m);
            result = result.replace("ss", s > 9 ? "" + s : "0" + s);
            // After the padded "ss" pass, any single "s" still in the template gets the unpadded
            // seconds.
            result = result.replace("s", "" + s);
        }
        return result;
    }

    public static void doPay(Context context, String data) {
        // The payment SDK gets this app's package name and is initialised before its splash
        // activity is started with the order data under the "xml" extra.
        com.unionpay.upomp.bypay.util.Utils.setPackageName(context.getPackageName());
        UPOMP.init();
        Intent intent = new Intent(context, SplashActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("xml", data);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static String doAppendUrl(String url) {
        if (url.contains("deviceResolution")) {
        }
        return url;
    }

    /**
     * 格式化折扣信息
     */
    public static String formatDiscount(String format, String d) {
        // Returns d untouched when it does not parse as a number; otherwise the original text, not
        // the parsed value, goes into format.
        double discount = -1;
        try {
            discount = Double.parseDouble(d);
        } catch (Exception e) {
        }
        if (discount == (-1)) {
            return d;
        }
        return String.format(format, d);
    }


    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds positive values to the nearest pixel: 3 dp at
        // density 1.5 gives 4.5 + 0.5 = 5 px.
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding in reverse: 5 px at density 1.5 gives 3.33 + 0.5, which truncates to 3 dp.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * ISFIRST ORDER
     *
     * @param con
     * @return
     */
    public static boolean isFirstOrder(Context con) {
        boolean result = false;
        SharedPreferences sp = con.getSharedPreferences("redapp_configure", Context.MODE_PRIVATE);
        long timeStampe = sp.getLong("key_register_time", 0l);
        // True only when the stored registration time is strictly within the last day. For
        // example, 2 hours ago gives -7,200,000, which lies between -86,400,000 and 0. Otherwise
        // the key is removed, so later calls read 0 and also return false.
        timeStampe -= System.currentTimeMillis();
        if(timeStampe < 0  && timeStampe > -milisInDay){
            result=true;
        }else{
            sp.edit().remove("key_register_time").commit();
        }
        return result;
    }
    
    /**
	 * 得到屏幕大小
	 * 
	 * @param c
	 * @return
	 */
	public static String getDisplayMetrix(Activity c) {
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		c.getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
		int W = mDisplayMetrics.widthPixels;
		int H = mDisplayMetrics.heightPixels;
		// Width, then height, in pixels joined by "*", for example "720*1280".
		return new StringBuilder().append(W).append("*").append(H).toString();
	}
	
	public static String formatDiscount(float discount){
		// Float.toString gives the short decimal form, so 8.56f becomes 8.56 rather than its
		// binary expansion; ROUND_FLOOR then keeps one decimal, giving 8.5.
		BigDecimal rounded = new BigDecimal(Float.toString(discount)).setScale(1, BigDecimal.ROUND_FLOOR);
		String[] split = rounded.toString().split("\\.");
		// A zero tenth is dropped: 9.0 becomes "9", while 8.5 stays "8.5".
		if(split.length==2&&split[1].equals("0")){
			return split[0];
		}else{
			return rounded.toString();
		}
	}

}
