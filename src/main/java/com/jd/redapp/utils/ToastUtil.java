/*
 * Shows a toast, then cancels it after a caller-chosen delay using a delayed handler message.
 */
package com.jd.redapp.utils;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

public class ToastUtil {

	public static void show(Toast toast, long duration){

		// A Handler built without a Looper binds to the calling thread's looper, so show must run
		// on a looper thread.
		Handler mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				Toast toast = (Toast) msg.obj;
				if(toast != null){
					toast.cancel();
				}
			}
		};

		Message msg = Message.obtain(mHandler);
		msg.obj = toast;
		mHandler.sendMessageDelayed(msg, duration);

		toast.show();

	}


}
