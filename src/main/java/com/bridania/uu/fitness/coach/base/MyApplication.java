/*
 * Keeps the open activities in the order they were created, added and removed by BaseActivity, so
 * that all of them can be finished with one call.
 */
package com.bridania.uu.fitness.coach.base;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用, 记录已经打开的界面
 */
public class MyApplication extends Application {

	private List<Activity> mTempActivityInBackStack = new ArrayList<Activity>();

	public void addTempActivityInBackStack(Activity activity) {
		mTempActivityInBackStack.add(activity);
	}

	public void removeTempActivityInBackStack(Activity activity) {
		mTempActivityInBackStack.remove(activity);
	}

	/**
	 * 关闭所有打开的界面
	 */
	public void clearTempActivityInBackStack() {
		// The loop walks a copy, so it stays valid even if removeTempActivityInBackStack changes
		// the list while it runs.
		for (Activity activity : new ArrayList<Activity>(mTempActivityInBackStack)) {
			activity.finish();
		}
		mTempActivityInBackStack.clear();
	}
}
