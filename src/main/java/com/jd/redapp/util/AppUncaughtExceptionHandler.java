/*
 * Turns an uncaught throwable into a short trace text, logs it and ends the process.
 * uncaughtException calls handleException, which builds the text through resolve and the recursive
 * resolveCause. When LogUtils.LOG is false it sends the text as a bug report through TCrashLog,
 * then calls exit. The static KEYWORD, set from the package name in the constructor, decides which
 * frames resolveCause keeps. Only a null throwable goes to the handler that was the default when
 * this object was built, or, if there was none, to a delayed exit.
 */
package com.jd.redapp.util;

import android.content.Context;
import android.os.Build;

import com.jd.redapp.App;
import com.jd.redapp.AppSession;
import com.jd.redapp.entity.EntityBase;
import com.jd.redapp.net.ErrorListener;
import com.jd.redapp.net.RequestManager;
import com.jd.redapp.net.ResponseListener;
import com.jd.redapp.net.request.BugReportRequest;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.HashMap;

public class AppUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
	private static String TAG =AppUncaughtExceptionHandler.class.getSimpleName();
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	private Context context = null;

	private static final int MAX_LOG_LENGTH = 2048;
	private static StringBuffer errorDataBuffer = new StringBuffer();
	/** 关键字 */
	private static String KEYWORD = null;
	/** 获取第一行的异常信息 */
	private static int FRIST_LINE = 3;

	public AppUncaughtExceptionHandler(Context ctx) {
		this.context = ctx;
		// Read at construction, so it holds whichever handler was the default at that moment.
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		// Static, so each new instance overwrites it for all; resolveCause keeps frames whose
		// class name contains it.
		KEYWORD = context.getPackageName();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		LogUtils.e(TAG,"uncaughtException() ------>");
		// handleException returns false only for a null throwable; for any other it has already
		// called exit.
		if (!handleException(ex)) {
			if (mDefaultHandler != null) {
				mDefaultHandler.uncaughtException(thread, ex);
			} else {
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					LogUtils.e(TAG,"uncaughtException->Error : ", e);
				}
				exit();
			}
		}
	}

	/**
	 * Waits a second, lets AppSession close the app, then kills this process by its own pid.
	 */
	private void exit() {
		LogUtils.e(TAG,"exit()  ----->");
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {}
		AppSession.getInstance().exitApp();
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}

	private boolean handleException(Throwable ex) {
		LogUtils.e(TAG,"handleException  -----> ex: ", ex);
		if (ex == null) {
			return false;
		}
		final String errorMsg = resolve(ex);
		LogUtils.e(TAG,errorMsg);
		if(!LogUtils.LOG){
			TCrashLog(errorMsg);
		}
		exit();
		return true;
	}

	private void TCrashLog(String errorMsg) {
		BugReportRequest r =
		        new BugReportRequest(new ResponseListener<EntityBase>() {
			        @Override
			        public void onResponse(EntityBase arg0) {}
		        }, new ErrorListener<Exception>() {
			        @Override
			        public void onErrorResponse(Exception error) {}
		        });
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", "redapp_android");
		map.put("code", "1");
		map.put("os", "android " + Build.BRAND + ":" + Build.MODEL);
		map.put("mac", ManifestUtil.getDeviceId(App.getInstance()));
		// The user's pin and sid go into the report only when a session is logged in.
		if (AppSession.getInstance().isLogin()) {
			map.put("pin", LoginUtils.getInstance().getPin());
			map.put("sid", LoginUtils.getInstance().getA2());
		}
		map.put("clienttype", "redapp_android");
		map.put("version", ManifestUtil.getVersionName(App.getInstance()));
		map.put("reason", errorMsg);
		// Both calls use the class name as tag, so a still pending earlier report from this class
		// is cancelled before the new one is queued.
		RequestManager.getInstance().cancelAll(getClass().getSimpleName());
		RequestManager.getInstance().addRequest(r, map, false, getClass().getSimpleName());
	}

	private static String resolve(Throwable e) {
		LogUtils.e(TAG,"JdUncaughtExceptionHandler->The original Exception: "+ e.toString());
		String result = null;
		// The text starts with whatever errorDataBuffer holds; if building it throws, the stack
		// trace of that failure is returned instead.
		try {
			StringBuffer tmpbuf = new StringBuffer();
			tmpbuf.append(errorDataBuffer.toString());
			AppUncaughtExceptionHandler.resolveCause(e, tmpbuf, true);
			LogUtils.e(TAG,"JdUncaughtExceptionHandler->size = " + tmpbuf.length());
			LogUtils.e(TAG,tmpbuf.toString());
			result = tmpbuf.toString();
		} catch (Exception e2) {
			final Writer writer = new StringWriter();
			final PrintWriter printWriter = new PrintWriter(writer);
			e2.printStackTrace(printWriter);
			result = writer.toString();
		}
		return result;
	}

	/**
	 * For the outermost throwable, or one with no cause, writes its toString and first FRIST_LINE
	 * frames; a throwable with a cause reached by recursion adds only its cause's text. For the
	 * root cause, later frames are kept from the first one whose class contains KEYWORD onward,
	 * e.g. ten frames with the first match at index 6 keep frames 0 to 2 and 6 to 9.
	 */
	private static void resolveCause(Throwable e, StringBuffer tmpbuf, boolean flag) {
		StringBuffer ses = null;
		if (e == null)
			return;
		ses = new StringBuffer();
		boolean isHas = false;
		if (flag || e.getCause() == null) {
			ses.append(e.toString()).append("-");
			StackTraceElement stk[] = e.getStackTrace();
			int slen = stk.length;
			for (int i = 0; i < slen; i++) {
				if (i < FRIST_LINE) {
					// 将前面第一行的异常信息存入
					addExceptionString(i, stk, ses);
					if (stk[i].getClassName().contains(KEYWORD)) {
						isHas = true;
					}
				} else {
					if (e.getCause() == null) {
						if (isHas == false) {
							if (stk[i].getClassName().contains(KEYWORD)) {
								addExceptionString(i, stk, ses);
								isHas = true;
							}

						} else {
							if (e.getCause() == null) {
								if (i >= FRIST_LINE) {
									addExceptionString(i, stk, ses);
								}
							}
						}
					}
				}
			}
			if (e.getCause() != null) {
				resolveCause(e.getCause(), ses, false);
			} else if (!isHas) {
				LogUtils.v(TAG,"JdUncaughtExceptionHandler->recordLine == -1recordLine == -1");
				// Reached only when no frame of the root cause matched KEYWORD. Starting at
				// FRIST_LINE writes only the frames not yet written.
				for (int i = FRIST_LINE; i < stk.length; i++) {
					addExceptionString(i, stk, ses);
				}
			}
		} else {
			resolveCause(e.getCause(), ses, false);
		}
		// Caps what is appended so tmpbuf stays under MAX_LOG_LENGTH: with tmpbuf empty at most
		// 2047 characters go in, and with 2047 or more already there nothing does. Each recursion
		// level applies this cap to its parent's buffer.
		int ilen = MAX_LOG_LENGTH - tmpbuf.length() - 1;
		if (ilen >= 1) {
			if (ses.length() > ilen) {
				tmpbuf.append(ses.substring(0, ilen));
			} else {
				tmpbuf.append(ses.toString());
			}
		}
	}

	private static void addExceptionString(int i, StackTraceElement stk[], StringBuffer ses) {
		ses.append(stk[i].getClassName() + "." + stk[i].getMethodName() + "(" + stk[i].getLineNumber() + ")\n");
	}
}
