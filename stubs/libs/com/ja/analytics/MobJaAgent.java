// Stand-in for the analytics SDK com.ja.analytics, written for this app's older screens: it
// accepts every call and drops the events.
package com.ja.analytics;

import android.content.Context;

public class MobJaAgent {
    public static void setDebugMode(boolean debug) {
    }

    public static void updateOnlineConfig(Context context) {
    }

    public static void SessionAccumulate(Context context, int count) {
    }

    public static void onError(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
