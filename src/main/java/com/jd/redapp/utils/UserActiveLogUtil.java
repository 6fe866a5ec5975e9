/*
 * Sends one user activity event to a remote log endpoint. writeLog resolves the user pin and reads
 * the app version and device id. It packs them with the log type and content into name-value pairs
 * and posts them through HttpUtil.doPostTask. The LOG_TYPE constants are values for logType.
 */
package com.jd.redapp.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Pair;

import com.jd.redapp.util.TelephoneUtils;

import java.util.ArrayList;

/**
 * 写用户活动的工具
 */
public class UserActiveLogUtil {
    
    public static String LOG_TYPE_REGISTER = "1";//注册
    public static String LOG_TYPE_LOGIN = "2";//登录
    public static String LOG_TYPE_NERUSER_ORDER = "3";//新用户下单
    public static String LOG_TYPE_OLDUSER_ORDER = "4";//老用户下单
    public static String LOG_TYPE_MES_SUCCESS_IN ="5";
    public static String LOG_TYPE_MES_SUCCESS_OPEN = "6";
    /**
     * Sent as appType to mark the client platform.
     */
    public static String ANDROID = "1";
    
    /**
     * 写入用户行为日志
     * @param logType
     * @param logContent
     * @param context
     * @param pin 为空时从sp里面获取
     */
    public static void writeLog(String logType,String logContent,Context context,String pin){
        // Any failure, including a null context, is caught and only printed, so callers never see
        // an error.
        try {
            // Preferences are read here only as the fallback source of the pin.
            SharedPreferences sharedPreferences = context.getSharedPreferences("redapp_configure",
                    Context.MODE_PRIVATE);
            String optionsUrl = "http://m.shop.example/userLog/appUserActiveLog.html";
            // A null or empty pin falls back to the stored one; if nothing is stored, an empty pin
            // is sent.
            if(pin==null||"".equals(pin)){
                pin = sharedPreferences.getString("pin", "");
            }
            String versionNum = ManifestUtils.getVersionName(context);
            String moblieCode = TelephoneUtils.getDeviceId(context);
            ArrayList<Pair<String, ?>> params = new ArrayList<Pair<String, ?>>();
            Pair<String, String> pinpara = new Pair<String, String>("pin",pin);
            Pair<String, String> versionpara = new Pair<String, String>("appVersion", versionNum);
            Pair<String, String> appTypepara = new Pair<String, String>("appType", ANDROID);
            Pair<String, String> logTypepara = new Pair<String, String>("logType", logType);
            Pair<String, String> logContentpara = new Pair<String, String>("logContent", logContent);
            Pair<String, String> moblieCodepara = new Pair<String, String>("appMobileCode", moblieCode);
            params.add(pinpara);
            params.add(versionpara);
            params.add(logTypepara);
            params.add(logContentpara);
            params.add(moblieCodepara);
            params.add(appTypepara);

            // Any result of the post is not used here.
            HttpUtil.doPostTask(optionsUrl, params, null, "", context);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
