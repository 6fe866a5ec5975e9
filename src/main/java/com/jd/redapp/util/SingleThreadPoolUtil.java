/*
 * Runs submitted tasks one at a time on a lazily created single-thread executor, keeping the
 * future of the latest submission in a public static field. cancelTask cancels that future, shuts
 * the executor down and drops it, so the next execute starts a fresh executor.
 */
package com.jd.redapp.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 单线程  Executor工具类
 */
public class SingleThreadPoolUtil {
	
	public static Future<?> feature = null;
	private static ExecutorService executor = null;
	public static final int THREAD_SLEEP_TIME = 1000;
	
	
	
	public static void execute(Runnable runnable){
		if (executor == null) {
			executor = Executors.newSingleThreadExecutor();
		}
		if (runnable != null) {
			feature = executor.submit(runnable); 
		}
		
	}
	
	/**
	 * True when nothing has been submitted; otherwise it reflects only the latest task.
	 */
	public static boolean isThreadEnd(){
		return feature == null ? true : feature.isDone();
	}
	
	public static void waitThreadEnd(){
		try {
			Thread.sleep(THREAD_SLEEP_TIME);
		} catch (InterruptedException e) {
			e.printStackTrace();
			Thread.currentThread().interrupt();
		}
	}
	
	public static void cancelTask(boolean interrupt){
		if (feature != null) {
			feature.cancel(interrupt);
		}
		if (executor != null) {
			executor.shutdown();
			if (!executor.isTerminated()) {
				executor.shutdownNow();
			}
		}
		executor = null;
	}
}
