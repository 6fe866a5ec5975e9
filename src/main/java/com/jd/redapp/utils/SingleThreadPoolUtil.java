/*
 * Runs each task on a newly created thread, with no pooling or queueing.
 */
package com.jd.redapp.utils;

public class SingleThreadPoolUtil {

	public static void execute(Runnable runnable) {
		Thread mThread = new Thread(runnable);
		mThread.start(); 
	}
}
