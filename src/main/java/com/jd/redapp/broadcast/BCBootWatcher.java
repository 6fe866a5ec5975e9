/*
 * On each broadcast, calls TrafficStats to read the received-byte count for this process's uid.
 */
package com.jd.redapp.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.TrafficStats;

public class BCBootWatcher extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        new TrafficStats();
        TrafficStats.getUidRxBytes(android.os.Process.myUid());
    }
}
