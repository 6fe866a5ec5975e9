// Stand-in for the analytics SDK com.jingdong.jdma, written for this app: it accepts every record
// and drops it.
package com.jingdong.jdma.entrance;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.webkit.WebView;

import com.jingdong.jdma.domain.MaInitCommonInfo;
import com.jingdong.jdma.domain.MaReportCommonInfo;

import java.util.List;

public class JDMaManager {
    public enum LogType { LOGPV, LOGCLICK, LOGERROR }

    /** The name of the process this runs in. */
    public static String getProcessName(Context context) {
        List<ActivityManager.RunningAppProcessInfo> processes =
                ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == Process.myPid()) {
                    return process.processName;
                }
            }
        }
        return context.getApplicationInfo().processName;
    }

    public static void onCreateProcess(Context context, MaInitCommonInfo info) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void sendClickData(Context context, MaReportCommonInfo info, Object callback) {
    }

    public static void sendPagePv(Context context, MaReportCommonInfo info, Object callback) {
    }

    public static void sendException(Context context, MaReportCommonInfo info, Object callback) {
    }

    /** Would add the tracking values to a page's address; the caller loads the page itself. */
    public static void formatMUrlV3(Activity activity, WebView webView, String url, String pin, String uuid,
            String siteId, String version) {
    }
}
