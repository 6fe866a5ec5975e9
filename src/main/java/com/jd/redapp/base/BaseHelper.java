/*
 * Owns one local-broadcast receiver for a screen and forwards its Intents to the
 * LocalNotifyCallback given at construction. The constructor registers at once. register always
 * unregisters first, so repeated calls keep a single registration, and release clears the
 * listeners and unregisters.
 */
package com.jd.redapp.base;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import java.util.ArrayList;

public class BaseHelper {
	private BCLocaLightweight receiver;
	private LocalNotifyCallback callback;
	private Context context;
	/**
	 * Holds objects for the owner to unregister elsewhere; this class only stores them.
	 */
	private ArrayList<Object> listeners = new ArrayList<Object>();

	public BaseHelper(Context c, LocalNotifyCallback localCallback) {
		this.context = c;
		callback = localCallback;
		receiver = new BCLocaLightweight(this);
		register();
	}

	public void release() {
		clearListeners();
		unregister();
	}

	public void register() {
		unregister();
		try {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("local.notify");
			LocalBroadcastManager.getInstance(context).registerReceiver(
					receiver, intentFilter);
		} catch (Exception ex) {

		}
	}

	public void unregister() {
		try {
			LocalBroadcastManager.getInstance(context)
					.unregisterReceiver(receiver);
		} catch (Exception ex) {

		}
	}

	public void dispatch(Intent intent) {
		callback.onLocalLightweightNotify(intent);
	}

	public ArrayList<Object> getListeners() {
		return this.listeners;
	}

	public void addListener(Object o) {
		this.listeners.add(o);
	}

	public void removeListener(Object o) {
		this.listeners.remove(o);
	}

	public void clearListeners() {
		for (Object obj : listeners) {
		}
		listeners.clear();
		// Because the list is replaced, a reference returned earlier by getListeners is emptied
		// and is no longer the live list.
		listeners = new ArrayList<Object>();
	}
}
