/*
 * Handles download-complete broadcasts. When the finished download's id matches the one saved
 * under download_key, it asks DownloadManager for the file's URI and opens it with the
 * package-archive MIME type so the system installer shows it. Downloads with other ids are
 * ignored.
 */
package com.bridania.uu.fitness.coach.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bridania.uu.fitness.coach.util.SharedPreferencesUtil;

/**
 * apk下载完成后广播监听
 */

public class DownloadManagerReceiver extends BroadcastReceiver {


	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.endsWith(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
			// Defaults to -1 when the broadcast carries no id.
			long downId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
			if (SharedPreferencesUtil.getInstance(context).getLong("download_key") == downId){
			    //开始安装下载后apk
	            DownloadManager dManager = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
	            Intent install = new Intent(Intent.ACTION_VIEW);
	            Uri downloadFileUri = dManager.getUriForDownloadedFile(downId);
	            if (downloadFileUri == null) { // 下载失败
	                return;
	            }
	            install.setDataAndType(downloadFileUri, "application/vnd.android.package-archive");
	            // Needed to start an activity from a receiver's context, which is not an activity.
	            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            context.startActivity(install);
			}
		}
	}
}
