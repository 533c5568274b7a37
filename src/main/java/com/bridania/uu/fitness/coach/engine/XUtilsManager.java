/*
 * Lazily builds one HttpUtils and one BitmapUtils shared by every caller. getInstance is
 * synchronized, so two threads cannot create two instances. Only the context from the first call
 * reaches BitmapUtils; contexts passed later are ignored.
 */
package com.bridania.uu.fitness.coach.engine;

import android.content.Context;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;

/**
 * xUtils 网络与图片工具的单例
 */
public class XUtilsManager {

	private static XUtilsManager mInstance;

	private HttpUtils mHttpUtils;

	private BitmapUtils mBitmapUtils;

	private XUtilsManager(Context context) {
		mHttpUtils = new HttpUtils();
		mBitmapUtils = new BitmapUtils(context);
	}

	public static synchronized XUtilsManager getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new XUtilsManager(context);
		}
		return mInstance;
	}

	public HttpUtils getHttpUtils() {
		return mHttpUtils;
	}

	public BitmapUtils getBitmapUtils() {
		return mBitmapUtils;
	}
}
