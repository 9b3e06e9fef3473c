/*
 * Tracks live activities in creation and resume order, so topActivity returns the most recently
 * resumed or created one that has not been destroyed. The list is filled only by the lifecycle
 * callbacks.
 */
package com.renveto.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * 页面栈，由 MyApplication 注册为 ActivityLifecycleCallbacks：
 * 创建时入栈，回到前台时移到栈顶，销毁时出栈
 */
public class ActivityStack implements Application.ActivityLifecycleCallbacks {

	/**
	 * Eagerly created single instance, the one MyApplication registers.
	 */
	private static ActivityStack instance = new ActivityStack();

	private ArrayList<Activity> activities = new ArrayList<Activity>();

	private ActivityStack() {
	}

	public static ActivityStack getInstance() {
		return instance;
	}

	/**
	 * 栈顶页面，没有时为 null
	 */
	public Activity topActivity() {
		return activities.isEmpty() ? null : activities.get(activities.size() - 1);
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		// Removing before adding keeps each activity in the list at most once and moves it to the
		// end, which is the top.
		activities.remove(activity);
		activities.add(activity);
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
		activities.remove(activity);
		activities.add(activity);
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		// A destroyed activity leaves the list, so topActivity falls back to the previous entry.
		activities.remove(activity);
	}
}
