/*
 * A blocking FIFO of `DiagnosesInfo` records, guarded by the instance's own monitor. `push`
 * appends an entry and notifies one waiter. `pop` waits while the list is empty, then removes and
 * returns the head. `pop` returns null if its thread is interrupted while waiting.
 */
package com.jd.redapp.service;

import com.jd.redapp.util.LogUtils;
import com.jd.redapp.utils.Utils;

import java.util.LinkedList;
import java.util.List;

public class HttpExceptionQueue {

	List<DiagnosesInfo> errorList = new LinkedList<DiagnosesInfo>();

	/**
	 * `push` fills `errorType`, `errorInfo` and `datetime`; `deviceInfo` and `networkinfo` stay
	 * null until a consumer sets them.
	 */
	public static class DiagnosesInfo {
		public int errorType;
		public String datetime;
		public String errorInfo;
		public String deviceInfo;
		public String networkinfo;

	}

	public synchronized void push(int errorType, String errorInfo) {
		try {
			DiagnosesInfo dif = new DiagnosesInfo();
			dif.errorType = errorType;
			dif.errorInfo = errorInfo;
			dif.datetime = Utils.formatTime("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()).toString();
			errorList.add(dif);
			
			LogUtils.e("HttpExceptionQueue", "push errorList.size = " + errorList.size());
			// This wakes one thread blocked in `pop`; it is legal because the method holds the
			// monitor.
			this.notify();
		} catch (IllegalMonitorStateException e) {
			e.printStackTrace();
		}

	}

	public synchronized DiagnosesInfo pop() {
		DiagnosesInfo info = null;
		try {
			// The `while` loop re-tests emptiness after every wake-up, so a spurious wake-up never
			// reads an empty list.
			while (errorList.size() <= 0)
				this.wait();
			info = errorList.get(0);
			errorList.remove(0);
			
			LogUtils.e("HttpExceptionQueue", "pop errorList.size = " + errorList.size());
		} catch (InterruptedException e) {
			// 被中断时返回 null
		} catch (IllegalMonitorStateException e) {
			e.printStackTrace();
		}
		// Null is returned only when the wait was interrupted.
		return info;
	}

}
