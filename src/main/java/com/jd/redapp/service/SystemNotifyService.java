/*
 * Background service that polls the server for system messages and posts one status bar
 * notification per message. A SYSMSG command in the start intent queues message 0 on
 * mSysMsgHandler. Each handling sends a BroadcastRequest through RequestManager and reschedules
 * itself thirty minutes later, until onDestroy removes the pending message. The reply listener in
 * startSysMsgPush hands each PushMessage to notifer, which relies on the notification manager that
 * onCreate sets up.
 */
package com.jd.redapp.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

import com.jd.redapp.R;
import com.jd.redapp.net.ErrorListener;
import com.jd.redapp.net.RequestManager;
import com.jd.redapp.net.ResponseListener;
import com.jd.redapp.entity.MessageResponse;
import com.jd.redapp.net.request.BroadcastRequest;
import com.jd.redapp.ui.activity.ActivityFlash;
import com.jd.redapp.util.JDReportUtil;

public class SystemNotifyService extends Service {

    public static final String SERVICE_COMMAND_KEY = "command.key";
    public static final String SERVICE_COMMAND_PARAM_KEY = "command.param";
    public static final int SERVICE_COMMAND_INVALID = -1;
    public static final int SERVICE_COMMAND_START = 1;
    public static final int SERVICE_COMMAND_SYSMSG = 2;
    /**
     * Poll interval in milliseconds: 1000 * 60 * 30 = 1,800,000, that is thirty minutes.
     */
    private final long REFRESH_TIME = 1000 * 60 * 30;
    private Notification mNotification;
    private NotificationManager mNotificationMgr;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        InitNotify();
    }

    @Override
    public void onDestroy() {
        // Drops the queued poll so the handler stops rescheduling itself after the service is
        // gone.
        mSysMsgHandler.removeMessages(0);
        super.onDestroy();
    }

    private void InitNotify() {
        if (mNotification == null) {
            mNotification = new Notification();
            mNotificationMgr = (NotificationManager) this
                    .getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        }
    }

    /**
     * The message ID serves as both the notification ID and the PendingIntent request code. A
     * repeated ID therefore replaces the earlier notification and, with FLAG_UPDATE_CURRENT, the
     * earlier intent's extras, while distinct IDs stack as separate notifications.
     */
    final void notifer(int mid, String content) {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                this);
        mBuilder.setSmallIcon(R.drawable.icon);
        mBuilder.setDefaults(Notification.DEFAULT_SOUND
                | Notification.DEFAULT_LIGHTS);
        mBuilder.setAutoCancel(true).setWhen(System.currentTimeMillis());
        Intent intent = new Intent(this, ActivityFlash.class);//点击通知栏进入的Activity
        intent.putExtra("mid", mid);
        intent.putExtra("content", content);
        PendingIntent pendingIntent = PendingIntent
                .getActivity(this, mid, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentText(content).setContentIntent(pendingIntent);
        mNotificationMgr.notify(mid, mBuilder.build());
        //推送接收时上报
        JDReportUtil.getInstance().sendPushReceveClick(mid);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY lets the system restart the service with a null intent, hence this check.
        if (intent != null) {
            int key = intent
                    .getIntExtra(SERVICE_COMMAND_KEY, SERVICE_COMMAND_INVALID);
            // Any key above -1 is passed on, but performCommand acts only on SYSMSG; START only
            // brings the service up.
            if (key > SERVICE_COMMAND_INVALID) {
                performCommand(intent, key);
            }
        }
        return START_STICKY;
    }

    private void performCommand(Intent intent, int command) {
        switch (command) {
            case SERVICE_COMMAND_SYSMSG: {
                // Starts the poll loop. A further SYSMSG command replaces the pending poll, so
                // only one chain runs.
                mSysMsgHandler.removeMessages(0);
                mSysMsgHandler.sendEmptyMessage(0);
                break;
            }
        }
    }

    /**
     * Created with no Looper argument, so it runs on the looper of the thread that builds the
     * service.
     */
    Handler mSysMsgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            startSysMsgPush();//发送请求
            // Rescheduled whether or not the request succeeds, since the reply arrives later
            // through the listeners.
            mSysMsgHandler.sendEmptyMessageDelayed(0, REFRESH_TIME);
        }
    };

    final void startSysMsgPush() {
        BroadcastRequest request = new BroadcastRequest(this, new ResponseListener<MessageResponse>() {

            @Override
            public void onResponse(MessageResponse response) {
                // Each nesting level may be null when the JSON lacks it; a missing level or an
                // empty list posts nothing.
                if (response != null && response.body != null
                        && response.body.msgList != null
                        && response.body.msgList.messageList != null) {
                    if (!response.body.msgList.messageList.isEmpty()) {
                        for (MessageResponse.PushMessage pushMessage : response.body.msgList.messageList) {
                            // The long mid is narrowed to int for use as the notification ID.
                            notifer((int) pushMessage.mid, pushMessage.content);
                        }
                    }
                }
            }
        }, new ErrorListener<Exception>() {

            //请求错误
            @Override
            public void onErrorResponse(Exception error) {

            }
        });

        RequestManager.getInstance().add(request);
    }
}
