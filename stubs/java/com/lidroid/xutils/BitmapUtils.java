/* Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: loads a picture from its URL off the
 * main thread and shows it in the view. */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.net.URL;

/**
 * Each call with a URL downloads and decodes the picture on a new thread, without xUtils' memory
 * and disk caches; failures are only printed.
 */
public class BitmapUtils {

	private final Context mContext;

	private final Handler mMain = new Handler(Looper.getMainLooper());

	public BitmapUtils(Context context) {
		mContext = context.getApplicationContext();
	}

	public <T extends View> void display(final T view, final String url) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					HttpUtils.copy(new URL(url).openStream(), bytes);
					final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes.toByteArray(), 0, bytes.size());
					if (bitmap == null) {
						return;
					}
					mMain.post(new Runnable() {
						@Override
						public void run() {
							if (view instanceof ImageView) {
								((ImageView) view).setImageBitmap(bitmap);
							} else {
								view.setBackground(new BitmapDrawable(mContext.getResources(), bitmap));
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
