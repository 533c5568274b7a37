/*
 * Checks the coach profile screens against the test server. The personal info, ID card and
 * coaching record are filled in through their own screens, and the result is read back with a
 * direct my_data call. Picture choices are played back by answering the screen's requests in
 * order, first the camera or gallery and then the crop. Text fields are filled through the small
 * input screens that the profile screens open for a result. The my-data screen marks each finished
 * part and enables its submit only once info, ID card and record are all done.
 */
package com.bridania.uu.fitness.coach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bridania.uu.fitness.coach.activity.IdCardVerificationActivity;
import com.bridania.uu.fitness.coach.activity.MainActivity;
import com.bridania.uu.fitness.coach.activity.UserCenterActivity;
import com.bridania.uu.fitness.coach.activity.UserCenterCoachExperienceActivity;
import com.bridania.uu.fitness.coach.activity.UserCenterModifyNameActivity;
import com.bridania.uu.fitness.coach.activity.UserCenterMyDataActivity;
import com.bridania.uu.fitness.coach.activity.UserCenterMyDataMyInfoActivity;
import com.bridania.uu.fitness.coach.activity.userCenterIntroduceActivity;
import com.bridania.uu.fitness.coach.bean.MyDataBean;
import com.bridania.uu.fitness.coach.engine.ConstantValue;
import com.bridania.uu.fitness.coach.engine.GlobalParams;
import com.bridania.uu.fitness.coach.util.GsonUtil;
import com.bridania.uu.fitness.coach.util.MyDataUtil;
import com.bridania.uu.fitness.coach.util.UserUtil;
import com.bridania.uu.fitness.coach.wheelview.AbstractWheel;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.util.List;

public class ProfileTest extends AppTest {

	/**
	 * Reads the profile straight from the server for the stored uid, so assertions see what was
	 * saved rather than what a screen shows.
	 */
	private MyDataBean.MyData profile() throws Exception {
		return GsonUtil.json2bean(post(ConstantValue.MY_DATA, new JSONObject().put("uid", UserUtil.getUserUid(context))), MyDataBean.class).response;
	}

	/** UserCenterMyDataActivity from MainActivity's 用户中心, with the profile loaded and stored. */
	private UserCenterMyDataActivity openMyData() throws Exception {
		MainActivity main = start(MainActivity.class);
		click(main, R.id.bt_main_title_user);
		UserCenterActivity center = start(UserCenterActivity.class, shadowOf(main).getNextStartedActivity());
		click(center, R.id.rl_user_center_my_data);
		UserCenterMyDataActivity myData = start(UserCenterMyDataActivity.class, shadowOf(center).getNextStartedActivity());
		// profile_ok is stored once the profile has loaded, so a non-empty value means the
		// screen's state can be checked.
		idleUntil(() -> !MyDataUtil.getProfileOk(context).isEmpty());
		return myData;
	}

	/** Answers the screen's picture request as the gallery, or a camera that answers with no address, and then the crop app would. */
	private void pickPicture(Activity activity, View dialogOpener, boolean camera) throws Exception {
		// The opener shows a dialog whose entries choose the camera or the gallery.
		dialogOpener.performClick();
		ShadowDialog.getLatestDialog().findViewById(camera ? R.id.tv_upload_experience_take_picture : R.id.tv_upload_experience_photo).performClick();
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(camera ? MediaStore.ACTION_IMAGE_CAPTURE : Intent.ACTION_PICK, pick.getAction());
		// The camera is answered with an empty intent, so the address must come from the
		// EXTRA_OUTPUT the screen put in its own request; the gallery answer carries a fixed media
		// address.
		Uri address = camera ? (Uri) pick.getParcelableExtra(MediaStore.EXTRA_OUTPUT) : Uri.parse("content://media/external/images/media/1");
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, camera ? new Intent() : new Intent().setData(address));
		// After the picture, the screen must ask for a crop with GET_CUT_PICTURE_CODE on that same
		// address.
		ShadowActivity.IntentForResult cropRequest = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(GlobalParams.GET_CUT_PICTURE_CODE, cropRequest.requestCode);
		Intent crop = cropRequest.intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertNotNull(address);
		assertEquals(address, crop.getData());
		// The bitmap takes its size from the crop request's outputX and outputY; if either extra
		// is missing the size is 0, createBitmap throws and the test fails.
		Bitmap picture = Bitmap.createBitmap(crop.getIntExtra("outputX", 0), crop.getIntExtra("outputY", 0), Bitmap.Config.ARGB_8888);
		// The crop result hands the bitmap back in the data extra.
		shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", picture));
	}

	/** Opens the text screen for a result, types the text there and hands its result back. */
	private void enter(Activity activity, int opener, Class<? extends Activity> screen, int edit, String text, int finish) {
		click(activity, opener);
		// The request is kept so that the input screen's result can be answered to it afterwards.
		Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
		Activity input = start(screen, request);
		type(input, edit, text);
		click(input, finish);
		// The opener gets the input screen's own result code and intent, as if that screen had
		// returned.
		shadowOf(activity).receiveResult(request, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
	}

	/**
	 * Reads the whole body at a URL, to check that an uploaded file is served and is not empty.
	 */
	private static byte[] fetch(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		byte[] data = in.readAllBytes();
		in.close();
		return data;
	}

	@Test
	public void myDataMarksEachPartDone() throws Exception {
		loggedInCoach();
		UserCenterMyDataActivity myData = openMyData();
		// With nothing filled in, the info part has no done mark and submit is disabled.
		assertNull(view(myData, R.id.iv_user_center_my_data_info).getBackground());
		assertFalse(view(myData, R.id.btn_user_center_my_data_commit).isEnabled());

		// The profile and the ID card are saved straight through the API, without the screens.
		post(ConstantValue.USER_CHANGE_PROFILE, new JSONObject().put("name", "张教练").put("intro", "十年教龄").put("age", "30").put("gender", "1"));
		post(ConstantValue.TEACHER_CHANGE_IDCARD, new JSONObject().put("idcard", "110101199001011234"), new byte[] { 1, 2, 3 });
		// The screen is opened again after each change so that it loads the profile anew.
		myData = openMyData();
		ImageView info = view(myData, R.id.iv_user_center_my_data_info);
		idleUntil(() -> info.getBackground() != null);
		assertEquals(R.drawable.user_center_my_data_data_complete, shadowOf(info.getBackground()).getCreatedFromResId());
		// Info is done but the record is missing, so the record has no mark and submit stays
		// disabled.
		assertNull(view(myData, R.id.iv_user_center_my_data_experience).getBackground());
		assertFalse(view(myData, R.id.btn_user_center_my_data_commit).isEnabled());

		// Adding the record completes all three parts: submit becomes enabled and the server marks
		// the coach verified with "1".
		post(ConstantValue.TEACHER_CHANGE_QUALIFY, new JSONObject().put("worktime", "2015.03.01").put("skill", "瑜伽").put("certified", "0").put("file_count", "0"));
		myData = openMyData();
		final View commit = view(myData, R.id.btn_user_center_my_data_commit);
		idleUntil(commit::isEnabled);
		assertEquals("1", profile().verified);
	}

	@Test
	public void editsMyInfo() throws Exception {
		loggedInCoach();
		UserCenterMyDataActivity myData = openMyData();
		click(myData, R.id.rl_user_center_my_data_info);
		UserCenterMyDataMyInfoActivity info = start(UserCenterMyDataMyInfoActivity.class, shadowOf(myData).getNextStartedActivity());
		click(info, R.id.btn_user_center_data_info_commit);
		// Submitting with empty fields shows the not-finished label and sends nothing.
		assertEquals(View.VISIBLE, view(info, R.id.tv_user_center_data_info_not_finished).getVisibility());

		enter(info, R.id.btn_user_center_data_info_circle_head_modify, UserCenterModifyNameActivity.class,
				R.id.et_user_center_modify_name, "李教练", R.id.bt_user_center_modify_name_finish_title);
		enter(info, R.id.rl_user_center_data_info_introduce, userCenterIntroduceActivity.class,
				R.id.et_user_center_introduce, "专注瑜伽", R.id.bt_user_center_introduce_finish_title);

		click(info, R.id.rl_user_center_data_info_age);
		// Wheel item 15 is chosen and OK then shows age 30, so the wheel's first item is age 15.
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		((AbstractWheel) dialog.findViewById(R.id.wv_age)).setCurrentItem(15);
		dialog.findViewById(R.id.tv_modify_age_dialog_ok).performClick();
		assertEquals("30", ((TextView) view(info, R.id.tv_user_center_data_info_age_number)).getText().toString());
		// With name, intro and age set, the not-finished label is hidden.
		assertEquals(View.INVISIBLE, view(info, R.id.tv_user_center_data_info_not_finished).getVisibility());
		click(info, R.id.btn_user_center_data_info_sex_women);

		click(info, R.id.btn_user_center_data_info_commit);
		waitForToast("个人信息修改成功!");
		assertTrue(info.isFinishing());
		MyDataBean.MyData stored = profile();
		assertEquals("李教练", stored.name);
		assertEquals("专注瑜伽", stored.intro);
		assertEquals("30", stored.age);
		// Choosing women is stored as gender "2", and a complete profile sets profile_ok to "1".
		assertEquals("2", stored.gender);
		assertEquals("1", stored.profile_ok);

		UserCenterMyDataMyInfoActivity head = start(UserCenterMyDataMyInfoActivity.class);
		// A camera picture is cropped and shown at once; the success toast follows only after the
		// upload.
		pickPicture(head, view(head, R.id.iv_user_center_data_info_circle_head), true);
		assertNotNull(((ImageView) view(head, R.id.iv_user_center_data_info_circle_head)).getDrawable());
		waitForToast("上传个人头像成功!");
		// The avatar address stored on the device matches the server's, and the file behind it is
		// served.
		assertEquals(profile().avatar, MyDataUtil.getAvatar(context));
		assertTrue(fetch(MyDataUtil.getAvatar(context)).length > 0);
	}

	@Test
	public void sendsTheIdCard() throws Exception {
		loggedInCoach();
		UserCenterMyDataActivity myData = openMyData();
		click(myData, R.id.rl_user_center_my_data_authen);
		String avatar = UserUtil.getUserAvatar(context);
		IdCardVerificationActivity idCard = start(IdCardVerificationActivity.class, shadowOf(myData).getNextStartedActivity());
		assertFalse(Files.getPosixFilePermissions(idCard.getFilesDir().toPath()).contains(PosixFilePermission.OTHERS_WRITE));
		click(idCard, R.id.btn_idcard_commit);
		// Submitting before any change shows a toast and leaves the screen open.
		assertEquals("\u6ca1\u6709\u4fee\u6539\u5185\u5bb9\uff01", ShadowToast.getTextOfLatestToast());
		assertFalse(idCard.isFinishing());

		// The ID photo is picked from the gallery this time.
		pickPicture(idCard, view(idCard, R.id.iv_id_card_photo), false);
		type(idCard, R.id.et_id_card_num, "110101199001011234");
		click(idCard, R.id.btn_idcard_commit);
		waitForToast("\u4e0a\u4f20\u8eab\u4efd\u4fe1\u606f\u6210\u529f!");
		MyDataBean.MyData stored = profile();
		assertEquals("110101199001011234", stored.idcard);
		assertEquals("1", stored.idcard_ok);
		assertEquals(stored.idcard_url, MyDataUtil.getIdcardUrl(context));
		assertTrue(fetch(stored.idcard_url).length > 0);
		// Sending the ID card must leave the stored avatar as it was before the screen opened.
		assertEquals(avatar, UserUtil.getUserAvatar(context));
	}

	@Test
	public void sendsTheCoachingRecord() throws Exception {
		loggedInCoach();
		UserCenterMyDataActivity myData = openMyData();
		click(myData, R.id.rl_user_center_my_data_experience);
		UserCenterCoachExperienceActivity record = start(UserCenterCoachExperienceActivity.class, shadowOf(myData).getNextStartedActivity());

		click(record, R.id.rl_coach_experience_start_time);
		View dates = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		AbstractWheel year = dates.findViewById(R.id.wv_year);
		AbstractWheel month = dates.findViewById(R.id.wv_month);
		AbstractWheel day = dates.findViewById(R.id.wv_day);
		// With year item 14 and month item 1, setting day item 30 leaves the day wheel at 28, its
		// last item: that month has 29 days and an out-of-range day is clamped to the last one.
		year.setCurrentItem(14);
		month.setCurrentItem(1);
		day.setCurrentItem(30);
		assertEquals(28, day.getCurrentItem());
		// Year item 13 is then set, the month is moved to item 3 and back to item 1, and day item
		// 30 again clamps to that month's last day.
		year.setCurrentItem(13);
		month.setCurrentItem(3);
		month.setCurrentItem(1);
		day.setCurrentItem(30);
		dates.findViewById(R.id.tv_modify_coach_date_dialog_ok).performClick();
		// Item 0 on each wheel is the first year, the first month and day 1, so year item 13 with
		// month item 1 prints as the 28th of the second month, dot-separated.
		assertEquals("2023.02.28", ((TextView) view(record, R.id.tv_coach_experience_start_time_content)).getText().toString());
		// opened again, the wheels stand at their first items, and OK takes those
		click(record, R.id.rl_coach_experience_start_time);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_modify_coach_date_dialog_ok).performClick();
		assertEquals("2010.01.01", ((TextView) view(record, R.id.tv_coach_experience_start_time_content)).getText().toString());

		// professionStrList is read by reflection to wait until the names of the fields have
		// loaded before the dialog is opened.
		Field fieldNames = UserCenterCoachExperienceActivity.class.getDeclaredField("professionStrList");
		fieldNames.setAccessible(true);
		idleUntil(() -> !((List<?>) fieldNames.get(record)).isEmpty());
		click(record, R.id.rl_coach_experience_professional);
		View fields = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		ListView list = fields.findViewById(R.id.lv_user_center_profession_type_list);
		// Items 0 and 2 are ticked: ticked rows show the check icon, untouched row 1 keeps it
		// invisible, and on OK the chosen names are joined with 、.
		list.performItemClick(null, 0, 0);
		list.performItemClick(null, 2, 2);
		assertEquals(View.VISIBLE, list.getAdapter().getView(2, null, list).findViewById(R.id.iv_profession_type_item).getVisibility());
		assertEquals(View.INVISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.iv_profession_type_item).getVisibility());
		fields.findViewById(R.id.tv_modify_profession_dialog_ok).performClick();
		assertEquals("瑜伽、动感单车", ((TextView) view(record, R.id.tv_coach_experience_professional_content)).getText().toString());

		// The certificate option is ticked before the certificate name is entered on the
		// modify-name screen.
		click(record, R.id.rl_coach_experience_have_certificate);
		enter(record, R.id.rl_coach_experience_certificate, UserCenterModifyNameActivity.class,
				R.id.et_user_center_modify_name, "国家健身教练证", R.id.bt_user_center_modify_name_finish_title);
		pickPicture(record, view(record, R.id.iv_add_coach_experience1), true);
		// A picture in the first slot makes the second slot visible.
		assertEquals(View.VISIBLE, view(record, R.id.iv_add_coach_experience2).getVisibility());
		pickPicture(record, view(record, R.id.iv_add_coach_experience2), false);
		pickPicture(record, view(record, R.id.iv_add_coach_experience3), false);
		// a new first picture keeps the other two
		pickPicture(record, view(record, R.id.iv_add_coach_experience1), false);

		// Three pictures give three aptitude addresses, and the first of them is also stored on
		// the device.
		click(record, R.id.btn_user_center_coach_experience_commit);
		waitForToast("上传执教经历成功!");
		MyDataBean.MyData stored = profile();
		assertEquals("2010.01.01", stored.worktime);
		assertEquals("瑜伽、动感单车", stored.skill);
		assertEquals("国家健身教练证", stored.aptitude);
		assertEquals("1", stored.aptitude_ok);
		assertEquals(3, stored.aptitude_url.size());
		assertEquals(stored.aptitude_url.get(0), MyDataUtil.getCertified1(context));
	}
}
