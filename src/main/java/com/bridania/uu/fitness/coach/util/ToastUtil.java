/*
 * Shows a toast, short by default; Toast needs a thread with a Looper, usually the main thread.
 */
package com.bridania.uu.fitness.coach.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

	public static void showToast(Context context, String text) {
		showToast(context, text, Toast.LENGTH_SHORT);
	}

	public static void showToast(Context context, String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}
}
