/*
 * Static image helpers: one opens the system crop screen, one writes a bitmap to a file as JPEG,
 * and one downloads a URL to a file on a new thread. The save and download helpers print errors
 * instead of throwing them, so callers get no sign that they failed.
 */
package com.bridania.uu.fitness.coach.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.bridania.uu.fitness.coach.engine.GlobalParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * 图片工具类
 */
public class BitmapUtils {

	/**
	 * 调用系统裁剪, 裁剪后的图片以"data"返回
	 */
	public static void startPhotoZoom(Activity activity, Uri uri, int width, int height) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// The aspect ratio equals the output size; for example, 200 by 200 gives a square crop
		// returned as a 200x200 bitmap under "data" in the result for GET_CUT_PICTURE_CODE.
		intent.putExtra("aspectX", width);
		intent.putExtra("aspectY", height);
		intent.putExtra("outputX", width);
		intent.putExtra("outputY", height);
		intent.putExtra("return-data", true);
		activity.startActivityForResult(intent, GlobalParams.GET_CUT_PICTURE_CODE);
	}

	/**
	 * 保存图片到dir下的name
	 */
	public static void saveBitmap(Bitmap bitmap, String dir, String name) {
		try {
			FileOutputStream out = new FileOutputStream(new File(dir, name));
			// Quality 100 is the highest JPEG setting; the format is JPEG whatever extension the
			// name has.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 在子线程中下载图片到path
	 */
	public static void DownloadImage(final String url, final String path) {
		// Returns at once and gives no callback, so a file read at path right after this call may
		// be missing or incomplete.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					InputStream in = new URL(url).openStream();
					FileOutputStream out = new FileOutputStream(path);
					byte[] buffer = new byte[8192];
					// read returns -1 at end of stream, which ends the loop.
					for (int n; (n = in.read(buffer)) > 0;) {
						out.write(buffer, 0, n);
					}
					out.close();
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
