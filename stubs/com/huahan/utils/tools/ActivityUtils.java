/*
 * Stand-in for the maker's utility library (com.huahan.utils), which no registry serves:
 * only the members that the app calls, written from its calls.
 */
package com.huahan.utils.tools;

import android.app.Activity;

import java.util.ArrayList;

/**
 * The live activities, oldest first: BaseActivity adds each one on create and removes it on destroy.
 */
public class ActivityUtils {
	private static ActivityUtils instance;
	private final ArrayList<Activity> aliveActivity = new ArrayList<Activity>();

	public static synchronized ActivityUtils getInstance() {
		if (instance == null) {
			instance = new ActivityUtils();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		aliveActivity.add(activity);
	}

	public void removeActivity(Activity activity) {
		aliveActivity.remove(activity);
	}

	public ArrayList<Activity> getAliveActivity() {
		return aliveActivity;
	}
}
