package com.jd.redapp;

import java.util.List;

/**
 * State shared by the screens of the start.
 */
public class AppState {
	private static final AppState sInstance = new AppState();

	public List<Object> flashCache;

	public static AppState getInstance() {
		return sInstance;
	}
}
