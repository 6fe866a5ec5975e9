package com.jd.redapp.registry;

import java.util.ArrayList;

/**
 * Listeners shared across screens; a fragment going away unregisters the ones it added.
 */
public class ListenerRegistry {
	private static final ListenerRegistry sInstance = new ListenerRegistry();
	private final ArrayList<Object> mListeners = new ArrayList<Object>();

	public static ListenerRegistry getInstance() {
		return sInstance;
	}

	public synchronized void unregister(Object listener) {
		mListeners.remove(listener);
	}
}
