/*
 * Drains the shared `HttpExceptionQueue` on a worker thread. Each entry is timestamped and passed
 * through `getDeviceAndNetInfo` and `SendErrorInfo`. Entries that are not sent are stored in the
 * `dianoses_info` preferences as indexed keys (`errorType0`, `datetime0`…) together with a
 * `count`. On creation, if the network is up, stored entries are replayed in index order until the
 * first failed send. The unsent tail is then shifted down to index 0. `onDestroy` ends the loop by
 * clearing `isRunning` and interrupting the thread, which wakes `pop`, which then returns null.
 */
package com.jd.redapp.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.jd.redapp.util.LogUtils;
import com.jd.redapp.util.NetUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ErrorProcessService extends Service {

	/**
	 * This preference key holds how many stored entries exist; valid indexes run from 0 to
	 * count-1.
	 */
	public static final String COUNT = "count";

	// 添加移动端错误监听
	public static int START = 0;
	public static int EXCEPTION_UI = 1;
	public static int EXCEPTION_CLIENT = 11;
	public static int EXCEPTION_NET = 12;
	public static int EXCEPTION_SERVER = 13;
	public static int EXCEPTION_DATA = 14;

	/**
	 * This is a static queue, so any code can push into it while this service's worker consumes
	 * from it.
	 */
	public static HttpExceptionQueue heq = new HttpExceptionQueue();
	SharedPreferences sp;
	/**
	 * The formatter is used only by the worker thread.
	 */
	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	boolean isRunning = true;

	public Thread checkHttpError = new Thread() {
		@Override
		public void run() {
			while (isRunning) {

				HttpExceptionQueue.DiagnosesInfo dsi = heq.pop();
				// 线程被中断时队列返回 null
				if (dsi == null) {
					// `pop` returns null after an interrupt, and `continue` makes the loop
					// re-check `isRunning`, so the thread exits after `onDestroy`.
					continue;
				}
				boolean isNetworkAvailable = NetUtils
						.isNetworkAvailable(ErrorProcessService.this);
				// Network-type errors raised while offline are dropped entirely rather than
				// stored.
				if (!isNetworkAvailable && dsi.errorType == EXCEPTION_NET) {
					continue;
				}
				dsi.datetime = format.format(new Date(System
						.currentTimeMillis()));
				dsi = getDeviceAndNetInfo(dsi);
				// When offline, `&&` short-circuits and `SendErrorInfo` is not called, so the
				// entry is saved. For example, with count 3 the entry goes under `errorType3`… and
				// count becomes 4.
				if (!(isNetworkAvailable && SendErrorInfo(dsi))) {
					int count = sp.getInt(COUNT, 0);
					SharedPreferences.Editor et = sp.edit();
					et.putInt("errorType" + count, dsi.errorType);
					et.putString("datetime" + count, dsi.datetime);
					et.putString("errorInfo" + count, dsi.errorInfo);
					et.putString("deviceInfo" + count, dsi.deviceInfo);
					et.putString("networkinfo" + count, dsi.networkinfo);
					et.putInt(COUNT, count + 1);
					et.commit();
				}
				LogUtils.e("ErrorProcessService", "error message send or save.");
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		isRunning = true;
		// `sp` must be assigned before `checkHttpError.start()` below, because the worker writes
		// through it.
		sp = getSharedPreferences("dianoses_info", 0);
		boolean isNetworkAvailable = NetUtils.isNetworkAvailable(this);

		if (isNetworkAvailable) {
			int count = sp.getInt(COUNT, 0);
			LogUtils.e("ErrorProcessService", "error message count=" + count);
			if (count > 0) {
				int i = 0;
				for (; i < count; i++) {
					HttpExceptionQueue.DiagnosesInfo dsi = new HttpExceptionQueue.DiagnosesInfo();
					dsi.errorType = sp.getInt("errorType" + i, 0);
					dsi.datetime = sp.getString("datetime" + i, null);
					dsi.errorInfo = sp.getString("errorInfo" + i, null);
					dsi.deviceInfo = sp.getString("deviceInfo" + i, null);
					dsi.networkinfo = sp.getString("networkinfo" + i, null);
					// A failed send stops the replay; `i` then holds the index of the first unsent
					// entry.
					if (!SendErrorInfo(dsi)) {
						break;
					}
				}
				SharedPreferences.Editor et = sp.edit();
				// Unsent entries move down by `i`. With count 5 and i 2, entries 2–4 become 0–2
				// and count becomes 3. When everything was sent, i equals count and nothing moves.
				for (int j = i; j < count; j++) {
					et.putInt("errorType" + (j - i), sp.getInt("errorType" + j, 0));
					et.putString("datetime" + (j - i), sp.getString("datetime" + j, null));
					et.putString("errorInfo" + (j - i), sp.getString("errorInfo" + j, null));
					et.putString("deviceInfo" + (j - i), sp.getString("deviceInfo" + j, null));
					et.putString("networkinfo" + (j - i), sp.getString("networkinfo" + j, null));
				}
				count = count - i;
				et.putInt(COUNT, count).commit();
			}
		}

		checkHttpError.start();
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		isRunning = false;
		try {
			// `interrupt` breaks the worker out of `wait()` in `pop`, and `join` blocks until the
			// loop has exited.
			checkHttpError.interrupt();
			checkHttpError.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	/**
	 * As written this returns true for every entry, so entries are stored only when the network is
	 * unavailable.
	 */
	public boolean SendErrorInfo(HttpExceptionQueue.DiagnosesInfo dsi) {
		return true;
	}

	public HttpExceptionQueue.DiagnosesInfo getDeviceAndNetInfo(HttpExceptionQueue.DiagnosesInfo dsi) {
		return dsi;
	}
}
