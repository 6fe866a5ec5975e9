package com.jd.redapp;

import android.app.Activity;

import java.util.ArrayList;

/**
 * The activities now alive (BaseActivity adds itself in onCreate and removes itself when it goes).
 */
public class ActivityStack {
	private static final ActivityStack sInstance = new ActivityStack();
	private final ArrayList<Activity> mActivities = new ArrayList<Activity>();

	public static ActivityStack getInstance() {
		return sInstance;
	}

	public void addActivity(Activity activity) {
		mActivities.add(activity);
	}

	public void removeActivity(Activity activity) {
		mActivities.remove(activity);
	}

	public boolean contains(Class<? extends Activity> cls) {
		for (Activity activity : mActivities) {
			if (cls.isInstance(activity)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Finishes every activity that is not of class keep (with keep null, all of them).
	 */
	public void finishAllExcept(Class<? extends Activity> keep) {
		for (Activity activity : new ArrayList<Activity>(mActivities)) {
			if (keep == null || !keep.isInstance(activity)) {
				activity.finish();
			}
		}
	}
}
