/*
 * A single instance over the private preference file "coach". Missing keys read as "" for strings
 * and 0 for longs, so a missing key and a stored default value look the same. Every write uses
 * commit, which writes synchronously and returns only when it is done.
 */
package com.bridania.uu.fitness.coach.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences工具类
 */
public class SharedPreferencesUtil {

	private static SharedPreferencesUtil mInstance;

	private SharedPreferences mSharedPreferences;

	private SharedPreferencesUtil(Context context) {
		// The application context is used so the instance does not hold the activity that first
		// called it.
		mSharedPreferences = context.getApplicationContext().getSharedPreferences("coach", Context.MODE_PRIVATE);
	}

	public static synchronized SharedPreferencesUtil getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new SharedPreferencesUtil(context);
		}
		return mInstance;
	}

	public String getString(String key) {
		return mSharedPreferences.getString(key, "");
	}

	public void putString(String key, String value) {
		mSharedPreferences.edit().putString(key, value).commit();
	}

	public long getLong(String key) {
		return mSharedPreferences.getLong(key, 0);
	}

	public void putLong(String key, long value) {
		mSharedPreferences.edit().putLong(key, value).commit();
	}

	public void remove(String key) {
		mSharedPreferences.edit().remove(key).commit();
	}
}
