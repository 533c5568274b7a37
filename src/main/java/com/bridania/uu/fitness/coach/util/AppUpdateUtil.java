/*
 * Handles in-app updates: it builds the version-check request body and, from the server's reply,
 * either shows an update dialog or cleans up an earlier download. Accepting the dialog enqueues
 * the APK with DownloadManager and saves the download id under download_key, which the completion
 * receiver and the no-update cleanup both read. Once a dialog has been shown, the static
 * isShowedDialog makes later calls do nothing. Forced updates make the dialog non-cancelable and
 * exit the process on cancel.
 */
package com.bridania.uu.fitness.coach.util;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import com.bridania.uu.fitness.coach.R;
import com.bridania.uu.fitness.coach.bean.AppVersion;
import com.bridania.uu.fitness.coach.engine.GlobalParams;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUpdateUtil {
	/**
	 * Values of response.update in the server reply.
	 */
	public final static int NO_NEW_VERSION = 0;
	public final static int HAVE_NEW_VERSION = 1;
	
	/**
	 * Values of response.type; FORCED blocks dismissing the dialog.
	 */
	public static final int UPDATE_TYPE_FORCED = 1;
	
	public static final int UPDATE_TYPE_NOMAL = 2;
	
	/**
	 * Folder under the public Downloads directory that holds the APK; the cleanup deletes it.
	 */
	public final static String APK_FILE_NAME = "UUFitness_apk";
	
	/**
	 * Id of the last enqueued download; it is also stored under download_key so it lasts across
	 * restarts.
	 */
	public static long dwonLoadReference;
	
	public static boolean isShowedDialog = false;
	/**
	 * @Title: getAppVersionJsonObject
	 * @Description: 返回请求appVerison json对象
	 * @param @param context
	 * @param @return   
	 * @return JSONObject  
	 * @throws
	 */
    public static JSONObject getAppVersionJsonObject(Context context){
    	// Fields are build, ver and type, with type always the string 2; a JSONException is only
    	// logged, so a partly filled object can be returned.
    	JSONObject appJsonObject = new JSONObject();
		try {
			appJsonObject.put("build", GlobalParams.BUILD);
			// getVersionName returns null if the package lookup fails.
			appJsonObject.put("ver", getVersionName(context));
			appJsonObject.put("type", "2");
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	return appJsonObject;
    }

    /**
     * @Title: downLoadApk 
     * @Description: 下在新版本apk
     * @param @param context
     * @param @param url    下载路径
     * @return void 
     * @throws
     */
    private static void downLoadApk(Context context,String url){
    	//获取系统DownLoadManager
        DownloadManager downloadManager = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
        //创建下载请求
        DownloadManager.Request down = new DownloadManager.Request(Uri.parse(url));
        //设置允许使用的网络类型，这里是移动网络和wifi都可以
        down.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        //下载显示
        down.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        //允许媒体扫描
        down.allowScanningByMediaScanner();
        //文件本地路径, Android 10起只能放在公共下载目录
        down.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, APK_FILE_NAME + "/UUFintnessCoach.apk");
        //设置显示在系统下载界面
        down.setVisibleInDownloadsUi(true);
        //开始下载
        dwonLoadReference = downloadManager.enqueue(down);
        // Storing the id lets the receiver match the completion broadcast and lets showDialog
        // remove the download later.
        SharedPreferencesUtil.getInstance(context).putLong("download_key", dwonLoadReference);
    }
    
    /**
     * @Title: getDownLoadApkPath
     * @Description: 获取apk下载路径
     * @param @return   
     * @return String  
     * @throws
     */
    private static String getDownLoadApkPath(){
        String apkPath = "";
        // Without mounted external storage the path is the bare folder name, which resolves
        // against the process working directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
        	apkPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + "/" + APK_FILE_NAME;
        }else{
        	apkPath = APK_FILE_NAME;
        }
        return apkPath;
    }
    
    /**
     * @Title: showDialog 
     * @Description: 显示版本升级弹窗
     * @param @param context
     * @param @param appVersion 版本信息
     * @return void 
     * @throws
     */
    public static void showDialog(final Context context,final AppVersion appVersion){
    	// Null replies and calls made after a dialog was shown do nothing.
    	if (!isShowedDialog && appVersion != null){
    	    //点击取消，如果是强制更新，不可用，退出
	    	if (appVersion.response.update == HAVE_NEW_VERSION){
		    	AlertDialog.Builder builder = new AlertDialog.Builder(context);
		    	builder.setTitle(context.getString(R.string.setting_app_update_title));
		    	builder.setMessage(appVersion.response.txt);
		    	builder.setNegativeButton(context.getString(R.string.setting_app_update_dialog_cancel), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Cancelling a forced update ends the process.
						if (UPDATE_TYPE_FORCED == appVersion.response.type){
					    	System.exit(0);
					    }
					}
				});
		    	//点击确定时，通过DownloadManager下载apk文件
		    	builder.setPositiveButton(context.getString(R.string.setting_app_update_dialog_ok), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
				        // Passes the application context, so the download step does not keep the
				        // dialog's context.
				        downLoadApk(context.getApplicationContext(),appVersion.response.url);
					}
				});
		    	AlertDialog alertDialog = builder.create();
		    	// Taps outside never dismiss the dialog; for forced updates the back key is
		    	// disabled too.
		    	alertDialog.setCanceledOnTouchOutside(false);
		    	if (UPDATE_TYPE_FORCED == appVersion.response.type){
		    		alertDialog.setCancelable(false);
		    	}
		    	alertDialog.show();
		    	isShowedDialog = true;
	    	}else if (appVersion.response.update == NO_NEW_VERSION){
	    		long downLoadReference = SharedPreferencesUtil.getInstance(context).getLong("download_key");
	    		// With no update pending, a stored id means an earlier download is left over, so
	    		// it is removed from DownloadManager, the preference is cleared and the APK folder
	    		// is deleted.
	    		if (downLoadReference != 0){
		    		DownloadManager dManager = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
		    		dManager.remove(downLoadReference);
		    		SharedPreferencesUtil.getInstance(context).remove("download_key");
		    		File file = new File(getDownLoadApkPath());
		    		deleteFile(file);
	    		}
	    	}
    	}
    }
    
    public static String getVersionName(Context context)  
    {  
        // Returns null if the package cannot be found; the exception is only logged.
        String versiongName = null;
        try{
	        // 获取packagemanager的实例  
	        PackageManager packageManager = context.getPackageManager();  
	        // getPackageName()是当前应用的包名，0代表是获取版本信息  
	        PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(),0);  
	        versiongName = packInfo.versionName;
        }catch (PackageManager.NameNotFoundException e) {
        	e.printStackTrace();
        }
        return versiongName;  
    }
    
    /**
     * Deletes a file, or the plain files directly inside a directory and then the directory
     * itself; subdirectories are not entered, and File.delete fails on a directory that is not
     * empty.
     */
    private static void deleteFile(File file){
    
	    if (file.exists()) {                    // 判断文件是否存在
	        if (file.isFile()) {                    // 判断是否是文件
	            file.delete();                       // 删除文件
	        } else if (file.isDirectory()) {                    // 否则如果它是一个目录
	            File[] files = file.listFiles();               // 声明目录下所有的文件 files[];
	            for (int i = 0;i < files.length;i++) {            // 遍历目录下所有的文件
	                if (files[i].isFile()) {
	                    deleteFile(files[i]);             // 只删除目录下的文件
	                }
	            }
	        }
	        file.delete();                    // 删除文件夹
	    }
	}
}
