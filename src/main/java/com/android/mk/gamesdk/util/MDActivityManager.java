package com.android.mk.gamesdk.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stack of the SDK's open activities (MKBaseActivity adds and removes itself).
 */
public class MDActivityManager {

	private static MDActivityManager instance;

	private final List<Activity> activityStack = new ArrayList<Activity>();

	private MDActivityManager() {
	}

	public static synchronized MDActivityManager getAppManager() {
		if (instance == null) {
			instance = new MDActivityManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	public void removeActivity(Activity activity) {
		activityStack.remove(activity);
	}

	/**
	 * 结束栈顶（最后加入的）Activity
	 */
	public void finishActivity() {
		if (!activityStack.isEmpty()) {
			Activity activity = activityStack.remove(activityStack.size() - 1);
			activity.finish();
		}
	}

	/**
	 * 结束指定类的所有Activity
	 */
	public void finishActivity(Class<?> cls) {
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			if (activity.getClass().equals(cls)) {
				activityStack.remove(activity);
				activity.finish();
			}
		}
	}

	public void finishAllActivity() {
		List<Activity> all = new ArrayList<Activity>(activityStack);
		activityStack.clear();
		for (Activity activity : all) {
			activity.finish();
		}
	}
}
