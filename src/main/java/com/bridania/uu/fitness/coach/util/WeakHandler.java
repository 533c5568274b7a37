/*
 * Sends messages to a main-thread Handler whose handleMessage reaches the callback only through a
 * WeakReference. The outer object keeps the one strong reference in mCallback, so the callback
 * lives as long as this WeakHandler. Once neither is reachable, queued messages are dropped
 * instead of delivered.
 */
package com.bridania.uu.fitness.coach.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 主线程Handler, 排队的消息只弱引用回调, 不会泄漏界面
 */
public class WeakHandler {

	private final Handler.Callback mCallback;

	private final Handler mHandler;

	public WeakHandler(Handler.Callback callback) {
		// This strong reference keeps a callback with no other owner, such as an anonymous class,
		// from being collected while the WeakHandler is still used.
		mCallback = callback;
		mHandler = new ExecHandler(new WeakReference<Handler.Callback>(callback));
	}

	public boolean sendEmptyMessage(int what) {
		return mHandler.sendEmptyMessage(what);
	}

	public boolean sendMessage(Message msg) {
		return mHandler.sendMessage(msg);
	}

	public boolean sendMessageDelayed(Message msg, long delayMillis) {
		return mHandler.sendMessageDelayed(msg, delayMillis);
	}

	public void removeMessages(int what) {
		mHandler.removeMessages(what);
	}

	/**
	 * Static, so it holds no hidden reference to the outer WeakHandler.
	 */
	private static class ExecHandler extends Handler {

		private final WeakReference<Handler.Callback> mCallback;

		ExecHandler(WeakReference<Handler.Callback> callback) {
			// Always the main looper, so callbacks run on the UI thread whichever thread sent the
			// message.
			super(Looper.getMainLooper());
			mCallback = callback;
		}

		@Override
		public void handleMessage(Message msg) {
			Handler.Callback callback = mCallback.get();
			if (callback != null) {
				callback.handleMessage(msg);
			}
		}
	}
}
