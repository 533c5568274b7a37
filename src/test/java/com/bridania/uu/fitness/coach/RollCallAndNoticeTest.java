/*
 * Robolectric tests that drive the coach's roll-call, notice and message screens against the test
 * server through helpers inherited from AppTest. Most tests log in a coach and take a lesson,
 * start one activity, read the Intent it fired from its Robolectric shadow, and start the next
 * activity with that same Intent, so screens are chained the way the app chains them. Some tests
 * first change server state directly with post calls to ConstantValue endpoints, then check that
 * the history screens show it. One test changes the JVM default time zone and restores it in a
 * finally block so later tests see the old zone.
 */
package com.bridania.uu.fitness.coach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bridania.uu.fitness.coach.activity.CourseDetailsActivity;
import com.bridania.uu.fitness.coach.activity.CourseingActivity;
import com.bridania.uu.fitness.coach.activity.MainActivity;
import com.bridania.uu.fitness.coach.activity.MessageActivity;
import com.bridania.uu.fitness.coach.activity.MyMessageActivity;
import com.bridania.uu.fitness.coach.activity.NotificationDetailsActivity;
import com.bridania.uu.fitness.coach.activity.NotificationHistoryActivity;
import com.bridania.uu.fitness.coach.activity.RollCallActivity;
import com.bridania.uu.fitness.coach.activity.RollCallDetailsActivity;
import com.bridania.uu.fitness.coach.activity.RollCallHistoryActivity;
import com.bridania.uu.fitness.coach.activity.SendNotificationActivity;
import com.bridania.uu.fitness.coach.activity.SendSuccessActivity;
import com.bridania.uu.fitness.coach.bean.CoureingBean;
import com.bridania.uu.fitness.coach.bean.MessageHistoryBean;
import com.bridania.uu.fitness.coach.bean.RollCallBean;
import com.bridania.uu.fitness.coach.engine.ConstantValue;
import com.bridania.uu.fitness.coach.mylistview.MyListView;
import com.bridania.uu.fitness.coach.util.GsonUtil;
import com.bridania.uu.fitness.coach.wheelview.AbstractWheel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class RollCallAndNoticeTest extends AppTest {

	/**
	 * The view under id must be a TextView, or the cast throws ClassCastException.
	 */
	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** The coach's in-class course row in CourseingActivity. */
	private View inClassRow(CourseingActivity courseing) throws Exception {
		// The adapter is set only after the course list loads, so the row can't be read before
		// this wait; position 1 is taken, so the adapter must hold at least two rows.
		final ListView list = view(courseing, R.id.lv_courseing);
		idleUntil(() -> list.getAdapter() != null);
		return list.getAdapter().getView(1, null, list);
	}

	/**
	 * Turns the course JSON into a CoureingBean.Coureing with Gson and passes it under
	 * "course_dec", as CourseDetailsActivity expects. It then presses button and checks which
	 * screen that opened, and returns that screen started with the same Intent.
	 */
	private <T extends Activity> T details(JSONObject course, int button, Class<T> opened) throws Exception {
		CoureingBean.Coureing coureing = GsonUtil.json2bean(course.toString(), CoureingBean.Coureing.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("course_dec", coureing);
		CourseDetailsActivity details = start(CourseDetailsActivity.class, new Intent().putExtras(bundle));
		click(details, button);
		Intent next = shadowOf(details).getNextStartedActivity();
		// If the button started nothing, next is null and this line throws before the class check.
		assertEquals(opened.getName(), next.getComponent().getClassName());
		return start(opened, next);
	}

	@Test
	public void callsTheRoll() throws Exception {
		// Taking a lesson gives the in-class list a row whose roll-call button can be pressed.
		loggedInCoach();
		takeLesson(null);
		CourseingActivity courseing = start(CourseingActivity.class);
		inClassRow(courseing).findViewById(R.id.bt_adapter_roll_call).performClick();
		// The condition already holds, so this call only lets idleUntil process pending
		// main-looper work before the started Intent is read.
		idleUntil(() -> true);
		RollCallActivity roll = start(RollCallActivity.class, shadowOf(courseing).getNextStartedActivity());
		final GridView grid = view(roll, R.id.gv_roll_call);
		idleUntil(() -> grid.getAdapter() != null);
		click(roll, R.id.bt_roll_call_ok);
		// The toast is read at once, so the empty-selection check runs on the click itself,
		// without a server round trip.
		assertEquals(string(R.string.roll_call_activity_no_select_data), ShadowToast.getTextOfLatestToast());

		// Two clicks on the same cell toggle it on and then off, so select ends at "0".
		grid.performItemClick(null, 0, 0);
		grid.performItemClick(null, 0, 0);
		assertEquals("0", ((RollCallBean.Detail) grid.getItemAtPosition(0)).select);
		// A third click picks the student again, so the confirm below has one selection to send.
		grid.performItemClick(null, 0, 0);
		click(roll, R.id.bt_roll_call_ok);
		waitForToast(string(R.string.roll_call_activity_success));
		final RollCallBean.Detail marked = (RollCallBean.Detail) grid.getItemAtPosition(0);
		// The success path sets selected on the same Detail object the grid already held.
		assertEquals("1", marked.selected);

		click(roll, R.id.bt_roll_call_refresh);
		// A refresh puts new Detail objects in the grid, so waiting for a different object at
		// position 0 shows the reload has landed.
		idleUntil(() -> grid.getItemAtPosition(0) != marked);
		// After reloading from the server, the first student is still checked in and the second is
		// not.
		assertEquals("1", ((RollCallBean.Detail) grid.getItemAtPosition(0)).selected);
		assertEquals("0", ((RollCallBean.Detail) grid.getItemAtPosition(1)).selected);
		RollCallBean.Detail checkedIn = (RollCallBean.Detail) grid.getItemAtPosition(0);
		grid.performItemClick(null, 0, 0);
		// Clicking a student who is already checked in leaves select at "0", so that student can't
		// be picked again.
		assertEquals("0", checkedIn.select);

		// a refresh drops what was picked in the old list
		final RollCallBean.Detail picked = (RollCallBean.Detail) grid.getItemAtPosition(1);
		grid.performItemClick(null, 1, 1);
		click(roll, R.id.bt_roll_call_refresh);
		// This waits until position 1 holds a new object, so the old pick can't be the one
		// confirmed.
		idleUntil(() -> grid.getItemAtPosition(1) != picked);
		click(roll, R.id.bt_roll_call_ok);
		assertEquals(string(R.string.roll_call_activity_no_select_data), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void showsTheRollCallHistory() throws Exception {
		loggedInCoach();
		JSONObject course = takeLesson(null);
		// Fetches the course's student list by cid so the test knows which ids the grid will show.
		JSONArray students = new JSONObject(post(ConstantValue.TEACHER_FACE_BOOK, new JSONObject().put("cid", course.getString("cid"))))
				.getJSONObject("response").getJSONArray("lists");
		String first = students.getJSONObject(0).getString("id");
		// Checks in only the first student through the API, which gives the history one roll call
		// with one student marked.
		post(ConstantValue.TEACHER_CHECKIN, new JSONObject().put("class_id", new JSONArray().put(first))
				.put("cid", course.getString("cid")).put("id", course.getString("id")));

		RollCallHistoryActivity history = details(course, R.id.bt_course_details_roll_call, RollCallHistoryActivity.class);
		final ListView list = view(history, R.id.lv_roll_call_history);
		idleUntil(() -> list.getAdapter() != null);
		// One roll call gives an adapter count of 2, and the data row is at position 1.
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals(course.getString("title"), text(row, R.id.tv_adapter_roll_call_history_name));
		// The class label is filled with the roll-call number "1" and the course's times field.
		assertEquals(String.format(string(R.string.tv_adapter_roll_call_history_class_format), "1", course.getString("times")),
				text(row, R.id.tv_adapter_roll_call_history_class));
		row.findViewById(R.id.bt_adapter_roll_call_history_details).performClick();
		idleUntil(() -> true);
		RollCallDetailsActivity detailsActivity = start(RollCallDetailsActivity.class, shadowOf(history).getNextStartedActivity());
		final GridView grid = view(detailsActivity, R.id.gv_roll_call_history);
		idleUntil(() -> grid.getAdapter() != null);
		// The details grid is disabled, so past attendance is read-only.
		assertFalse(grid.isEnabled());
		assertEquals(students.length(), grid.getAdapter().getCount());
		// The test needs at least two students: the first shows the API check-in ("1"), the second
		// shows "0".
		assertEquals("1", ((RollCallBean.Detail) grid.getAdapter().getItem(0)).selected);
		assertEquals("0", ((RollCallBean.Detail) grid.getAdapter().getItem(1)).selected);
	}

	@Test
	public void sendsANotice() throws Exception {
		loggedInCoach();
		takeLesson(null);
		CourseingActivity courseing = start(CourseingActivity.class);
		inClassRow(courseing).findViewById(R.id.bt_adapter_send_notification).performClick();
		idleUntil(() -> true);
		SendNotificationActivity send = start(SendNotificationActivity.class, shadowOf(courseing).getNextStartedActivity());
		click(send, R.id.btn_send_notification_ok);
		// Validation checks the content first, then the date, so each missing field gets its own
		// toast in that order.
		assertEquals(string(R.string.send_notification_edit_content_null), ShadowToast.getTextOfLatestToast());
		type(send, R.id.et_send_message_input, "明天提前十分钟到");
		click(send, R.id.btn_send_notification_ok);
		assertEquals(string(R.string.send_notification_date_null), ShadowToast.getTextOfLatestToast());

		click(send, R.id.rl_send_notification_time);
		idleUntil(() -> true);
		// The wheels live in the dialog's window, so they are looked up from its decor view and
		// not from the activity.
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		AbstractWheel day = dialog.findViewById(R.id.wv_day);
		// one item up by touch: the next day
		float step = day.getHeight() / 5f;
		long now = SystemClock.uptimeMillis();
		// The down, move and up events share one event time and x = 10; only y changes between
		// them.
		day.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 3 * step, 0));
		day.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 2 * step, 0));
		day.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 2 * step, 0));
		// Item 1 is the entry after the first, which the assertions below expect to be tomorrow.
		assertEquals(1, day.getCurrentItem());
		dialog.findViewById(R.id.tv_send_notification_dialog_ok).performClick();
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DATE, 1);
		String date = new SimpleDateFormat("yyyy年M月d日", Locale.CHINA).format(tomorrow.getTime());
		assertEquals(date, ((TextView) view(send, R.id.tv_send_notification_date)).getText().toString());
		// The time wheel was left untouched, so the first time offered for tomorrow is 08:00.
		assertEquals("08:00", ((TextView) view(send, R.id.tv_send_notification_time)).getText().toString());

		click(send, R.id.btn_send_notification_ok);
		// Sending goes through the server, so waitForStart waits for the Intent fired after the
		// reply instead of reading it at once.
		SendSuccessActivity success = start(SendSuccessActivity.class, waitForStart(send));
		assertEquals("明天提前十分钟到", ((TextView) view(success, R.id.tv_send_success_txt)).getText().toString());
		// The success screen formats the same date as yyyy.M.d and adds a space and the time.
		assertEquals(new SimpleDateFormat("yyyy.M.d", Locale.CHINA).format(tomorrow.getTime()) + " 08:00",
				((TextView) view(success, R.id.tv_send_success_time)).getText().toString());
	}

	/** Sets the default time zone so that it is now the given hour there. */
	private static void localHour(int hour) {
		// This is the current hour in UTC, used to work out the offset that makes local time equal
		// hour.
		int utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		// The offset is (hour - utc + 36) % 24 - 12, which always falls in -12..+11; adding 36
		// keeps the left operand positive, since hour - utc is at least -23. For example, hour 9
		// with UTC at 23 gives 22 % 24 - 12 = 10, so the zone is GMT+10 and 23 + 10 = 33, which is
		// 9 o'clock. "%+d" always writes the sign, as in "GMT+10" or "GMT-3".
		TimeZone.setDefault(TimeZone.getTimeZone(String.format(Locale.ROOT, "GMT%+d", (hour - utc + 36) % 24 - 12)));
	}

	@Test
	public void noticeTimeIsWhatTheWheelsShow() throws Exception {
		// The zone is saved before localHour changes it, and the finally block puts it back even
		// if an assertion fails.
		TimeZone zone = TimeZone.getDefault();
		try {
			localHour(9);
			// Only a course_id extra is supplied; this test needs no login or lesson because
			// nothing is sent.
			SendNotificationActivity send = start(SendNotificationActivity.class, new Intent().putExtra("course_id", "1"));
			View screen = send.getWindow().getDecorView();
			click(send, R.id.rl_send_notification_time);
			View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
			((AbstractWheel) dialog.findViewById(R.id.wv_day)).setCurrentItem(2);
			((AbstractWheel) dialog.findViewById(R.id.wv_time)).setCurrentItem(5);
			dialog.findViewById(R.id.tv_send_notification_dialog_ok).performClick();
			idleUntil(() -> true);
			// The 13:00 result fits hourly slots that start at 08:00 on a later day: 8 + 5 = 13.
			assertEquals("13:00", text(screen, R.id.tv_send_notification_time));
			// opened again, the wheels stand at today's first hour, and OK takes that
			click(send, R.id.rl_send_notification_time);
			ShadowDialog.getLatestDialog().findViewById(R.id.tv_send_notification_dialog_ok).performClick();
			idleUntil(() -> true);
			// With local time at 9:00, today's first slot is 10:00, one hour later.
			assertEquals("今天", text(screen, R.id.tv_send_notification_date));
			assertEquals("10:00", text(screen, R.id.tv_send_notification_time));

			// after 22:00 today offers only a sentence, which is no time
			localHour(22);
			click(send, R.id.rl_send_notification_time);
			ShadowDialog.getLatestDialog().findViewById(R.id.tv_send_notification_dialog_ok).performClick();
			// The toast refuses today because the time has passed, and the time label below keeps
			// its earlier 10:00.
			assertEquals("今天发送消息时间已过，请选择其他日期", ShadowToast.getTextOfLatestToast());
			assertEquals("10:00", text(screen, R.id.tv_send_notification_time));
		} finally {
			// This restores the zone saved before the try, so the zone set by localHour doesn't
			// leak into other tests.
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void showsTheNoticeHistory() throws Exception {
		loggedInCoach();
		JSONObject course = takeLesson(null);
		// Creates a notice directly through the API so the history has a known text and time to
		// show.
		post(ConstantValue.TEACHER_MESSAGE_CREATE, new JSONObject().put("id", course.getString("id")).put("txt", "带好毛巾").put("time", "2026-12-20 09:00"));
		NotificationHistoryActivity history = details(course, R.id.bt_course_details_notification, NotificationHistoryActivity.class);
		final ListView list = view(history, R.id.lv_notification_history);
		idleUntil(() -> list.getAdapter() != null);
		View row = list.getAdapter().getView(1, null, list);
		// The history row shows the time string exactly as it was posted.
		assertEquals("2026-12-20 09:00", text(row, R.id.tv_adapter_notifitcation_history_class));
		row.findViewById(R.id.bt_adapter_notifitcation_history_details).performClick();
		idleUntil(() -> true);
		NotificationDetailsActivity notice = start(NotificationDetailsActivity.class, shadowOf(history).getNextStartedActivity());
		// The details screen shows the text in a view that has the same id as the success screen.
		assertEquals("带好毛巾", ((TextView) view(notice, R.id.tv_send_success_txt)).getText().toString());
	}

	@Test
	public void pagesThroughMyMessages() throws Exception {
		loggedInCoach();
		MainActivity main = start(MainActivity.class);
		click(main, R.id.rl_main_my_message);
		MyMessageActivity messages = start(MyMessageActivity.class, shadowOf(main).getNextStartedActivity());
		final MyListView list = view(messages, R.id.lv_my_message);
		// The count leaves out the header and footer views, so 10 means one full first page of
		// messages.
		idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 10);
		// scrolled to the end, it asks for the 2 older ones
		list.setSelection(list.getAdapter().getCount() - 1);
		// Twelve data rows means the second request added the 2 older messages after the first 10.
		idleUntil(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 12);
		// Data starts at position 1 and runs from newest to oldest, so position 12 holds the
		// oldest message.
		assertEquals("感谢您对UU健身的支持", ((MessageHistoryBean.MessageHistory) list.getItemAtPosition(1)).txt);
		assertEquals("欢迎加入UU健身教练平台", ((MessageHistoryBean.MessageHistory) list.getItemAtPosition(12)).txt);

		// Taking another lesson makes the server add a new message for this coach.
		takeLesson("2099-02-01 10:00");
		// This calls the list's refresh listener directly, as a pull to refresh would, so the
		// first page is fetched again.
		list.getOnRersh().OnRershListen();
		idleUntil(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 13);
		MessageHistoryBean.MessageHistory newest = (MessageHistoryBean.MessageHistory) list.getItemAtPosition(1);
		assertTrue(newest.txt.startsWith("您已成功抢到课程"));

		list.performItemClick(null, 0, 0);
		// Position 0 is not a message, so clicking it opens no screen.
		assertNull(shadowOf(messages).getNextStartedActivity());
		list.performItemClick(null, 1, 1);
		MessageActivity message = start(MessageActivity.class, shadowOf(messages).getNextStartedActivity());
		// The message screen shows the text with eight leading spaces.
		assertEquals("        " + newest.txt, ((TextView) view(message, R.id.tv_message_txt)).getText().toString());
		assertEquals("UU健身", ((TextView) view(message, R.id.tv_message_txt_from_txt)).getText().toString());
	}
}
