/*
 * Drives the in-app update check against the test server. A build number above the installed one
 * makes the login screen show the update dialog, and confirming it queues an APK download. The
 * download-complete broadcast then opens the package installer only when the download succeeded.
 * The first test raises the server's build number and puts it back in a finally block, so later
 * tests see no update, and the second test checks that an equal build shows nothing.
 */
package com.bridania.uu.fitness.coach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.bridania.uu.fitness.coach.activity.LoginActivity;
import com.bridania.uu.fitness.coach.activity.MainActivity;
import com.bridania.uu.fitness.coach.engine.ConstantValue;
import com.bridania.uu.fitness.coach.util.AppUpdateUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;

public class AppUpdateTest extends AppTest {

	@Test
	public void newerBuildIsDownloadedAndInstalled() throws Exception {
		// One above the 726 that the finally block restores, which the second test treats as the
		// current build, so the check sees a newer one.
		server.latestBuild = 727;
		try {
			LoginActivity login = start(LoginActivity.class);
			idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(string(R.string.setting_app_update_title), shadowOf(dialog).getTitle().toString());
			assertEquals("新版本：课程列表加载更快", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
			idleUntil(() -> shadowOf(manager).getRequestCount() == 1);
			ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(manager).getRequest(AppUpdateUtil.dwonLoadReference));
			// The APK address is built from the API base: the "index.php?r=api/" tail is swapped
			// for "image/UUFitnessCoach.apk" and the host part is kept.
			assertEquals(ConstantValue.COMMONURI.replace("index.php?r=api/", "image/UUFitnessCoach.apk"), request.getUri().toString());

			// Takes the intent the login screen has already started off the queue, so the null
			// check after the failed broadcast sees only what the receiver starts.
			shadowOf(login).getNextStartedActivity();
			// the app was killed while it downloaded: the id is read back from the preferences
			long id = AppUpdateUtil.dwonLoadReference;
			// With the in-memory id zeroed, the receiver can match the broadcast only through the
			// id it stored.
			AppUpdateUtil.dwonLoadReference = 0;
			Intent complete = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id);
			// A failed download must start nothing; the same broadcast is sent again below once
			// the status is successful.
			request.setStatus(DownloadManager.STATUS_FAILED);
			context.sendBroadcast(complete);
			idleUntil(() -> true);
			assertNull(shadowOf(login.getApplication()).getNextStartedActivity());

			request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
			context.sendBroadcast(complete);
			idleUntil(() -> true);
			Intent install = shadowOf(login.getApplication()).getNextStartedActivity();
			assertNotNull(install.getData());
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals("application/vnd.android.package-archive", install.getType());
		} finally {
			server.latestBuild = 726;
		}
	}

	@Test
	public void sameBuildShowsNoDialog() throws Exception {
		loggedInCoach();
		MainActivity main = start(MainActivity.class);
		// The sleep gives the build check time to get its answer before the dialog is looked for;
		// without it the null check could pass before any reply came.
		Thread.sleep(500);
		idleUntil(() -> true);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(AppUpdateUtil.isShowedDialog);
		assertNotNull(main);
	}
}
