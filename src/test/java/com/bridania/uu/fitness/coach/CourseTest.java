/*
 * Walks a logged-in coach through the course screens against the test server and checks what the
 * screens show against the data behind them. Finding a course lists open lessons. Grabbing one
 * removes it from the open list and adds it to the coach's own lessons with the typed venue, and a
 * second grab of the same lesson is refused. Applying for a new course is checked field by field
 * through the validation toasts before the new course shows in the list. The in-progress list and
 * its detail screen enable roll call and notification only for a lesson that has begun.
 */
package com.bridania.uu.fitness.coach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bridania.uu.fitness.coach.activity.CourseApplyActivity;
import com.bridania.uu.fitness.coach.activity.CourseDetailsActivity;
import com.bridania.uu.fitness.coach.activity.CourseingActivity;
import com.bridania.uu.fitness.coach.activity.FindCourseActivity;
import com.bridania.uu.fitness.coach.activity.FindCourseGrabActivity;
import com.bridania.uu.fitness.coach.activity.GrabSingleActivity;
import com.bridania.uu.fitness.coach.activity.GrabSingleScuccessActivity;
import com.bridania.uu.fitness.coach.activity.MainActivity;
import com.bridania.uu.fitness.coach.bean.LessonListBean;
import com.bridania.uu.fitness.coach.engine.ConstantValue;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CourseTest extends AppTest {

	/**
	 * Reads the text of the TextView with the given id inside a list row or other view.
	 */
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Opens the find-course screen from MainActivity's find tile and returns only once the list
	 * has been given an adapter, so callers can read rows at once.
	 */
	private FindCourseActivity openFindCourse() throws Exception {
		MainActivity main = start(MainActivity.class);
		click(main, R.id.rl_main_find_course);
		FindCourseActivity find = start(FindCourseActivity.class, shadowOf(main).getNextStartedActivity());
		final ListView list = view(find, R.id.lv_find_course);
		idleUntil(() -> list.getAdapter() != null);
		return find;
	}

	@Test
	public void findsAndTakesACourse() throws Exception {
		loggedInCoach();
		FindCourseActivity find = openFindCourse();
		ListView list = view(find, R.id.lv_find_course);
		// Position 1 holds the first lesson, and its row is built with getView so each field can
		// be compared with the bean.
		LessonListBean.Lesson lesson = (LessonListBean.Lesson) list.getItemAtPosition(1);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals(lesson.name, text(row, R.id.find_course_name));
		assertEquals(lesson.detail.start_time, text(row, R.id.find_course_time));
		assertEquals(lesson.detail.address, text(row, R.id.tv_find_course_address));
		assertEquals(lesson.detail.price, text(row, R.id.tv_find_course_price));
		assertFalse(text(row, R.id.tv_find_course_release).isEmpty());

		list.performItemClick(row, 1, 1);
		Intent next = shadowOf(find).getNextStartedActivity();
		// The grab screen is started with the intent the item click produced; the intent is kept
		// in next so the same lesson can be grabbed again at the end.
		FindCourseGrabActivity grab = start(FindCourseGrabActivity.class, next);
		assertEquals(lesson.detail.title, ((TextView) view(grab, R.id.tv_find_course_grab_course_name)).getText().toString());
		assertEquals(string(R.string.find_course_grab_activity_desc) + lesson.detail.content,
				((TextView) view(grab, R.id.tv_find_course_grab_course_desc)).getText().toString());
		click(grab, R.id.btn_course_apply_grab);
		GrabSingleActivity single = start(GrabSingleActivity.class, waitForStart(grab));
		// The venue field is disabled until the check box beside it is ticked, so the typing below
		// only works after that click.
		assertFalse(view(single, R.id.et_grab_single_palce).isEnabled());
		click(single, R.id.cb_grab_single_place);
		assertTrue(view(single, R.id.et_grab_single_palce).isEnabled());
		type(single, R.id.et_grab_single_palce, "新的场馆");
		click(single, R.id.btn_grab_single_ok);
		assertEquals(GrabSingleScuccessActivity.class.getName(), waitForStart(single).getComponent().getClassName());

		// The lesson's id, as a quoted JSON field, must no longer appear in the open list: an id
		// of 12 would show as "id":"12".
		assertFalse(post(ConstantValue.TEACHER_LESSON_LISTS, new JSONObject()).contains("\"id\":\"" + lesson.id + "\""));
		// The coach's own lessons now start with the grabbed one, with cid equal to the lesson id
		// and the typed venue as its address.
		JSONObject course = new JSONObject(post(ConstantValue.TEACHER_MY_LESSON, new JSONObject())).getJSONObject("response").getJSONArray("lists").getJSONObject(0);
		assertEquals(lesson.id, course.getString("cid"));
		assertEquals("新的场馆", course.getString("address"));

		// Replaying the same intent asks to grab a lesson that is already taken, which is refused
		// and reported with a toast.
		FindCourseGrabActivity again = start(FindCourseGrabActivity.class, next);
		click(again, R.id.btn_course_apply_grab);
		waitForToast(string(R.string.find_course_grab_activity_no_success));
	}

	@Test
	public void appliesForANewCourseField() throws Exception {
		loggedInCoach();
		FindCourseActivity find = openFindCourse();
		click(find, R.id.iv_find_course_apply);
		CourseApplyActivity apply = start(CourseApplyActivity.class, shadowOf(find).getNextStartedActivity());
		// The clock suffix keeps the name apart from courses added by earlier runs, so the list
		// check at the end finds this one.
		String name = "新课" + System.nanoTime();
		// Each row is a field id, the text to type and the toast expected while that field is
		// still empty. The loop submits before filling each field, so every submit stops at the
		// first empty field; the rows must stay in the order the screen checks them, or the toasts
		// will not match.
		Object[][] steps = { { R.id.et_course_apply_name, name, R.string.course_apply_activity_course_name_null },
				{ R.id.et_course_apply_course_desc, "描述", R.string.course_apply_activity_course_desc_null },
				{ R.id.et_course_apply_place, "场馆", R.string.course_apply_activity_course_apply_place_null },
				{ R.id.et_course_apply_lesson_time, "2027-01-01 10:00", R.string.course_apply_activity_lesson_time_null },
				{ R.id.et_course_apply_course_time, "1小时", R.string.course_apply_activity_course_apply_time_null },
				{ R.id.et_course_apply_course_price, "200", R.string.course_apply_activity_course_apply_price_null },
				{ R.id.et_course_apply_student_count, "10", R.string.course_apply_activity_course_apply_student_num_null },
				{ R.id.et_course_apply_notice, "带水", R.string.course_apply_activity_course_apply_notice_null } };
		for (Object[] step : steps) {
			// The venue check box is ticked right before the venue step, ahead of the submit that
			// must report the empty venue.
			if ((Integer) step[0] == R.id.et_course_apply_place) {
				click(apply, R.id.cb_course_apply_place);
			}
			click(apply, R.id.btn_course_apply_ok);
			assertEquals(string((Integer) step[2]), ShadowToast.getTextOfLatestToast());
			type(apply, (Integer) step[0], (String) step[1]);
		}
		click(apply, R.id.btn_course_apply_ok);
		idleUntil(() -> ShadowDialog.getLatestDialog() != null);
		TextView hint = ShadowDialog.getLatestDialog().findViewById(R.id.tv_course_apply_dialog_hint);
		// The success dialog's hint is the format string with the new course name put in.
		assertEquals(String.format(string(R.string.course_apply_activity_apply_success), name), hint.getText().toString());

		ListView list = view(openFindCourse(), R.id.lv_find_course);
		// The new course comes first, at position 1 of the reloaded list.
		assertEquals(name, ((LessonListBean.Lesson) list.getItemAtPosition(1)).name);
	}

	@Test
	public void showsCoursesInProgress() throws Exception {
		loggedInCoach();
		// One lesson taken with no time given and one with the later start passed here, so the
		// list holds one lesson that has begun and one that has not.
		JSONObject inClass = takeLesson(null);
		takeLesson("2099-01-01 10:00");
		MainActivity main = start(MainActivity.class);
		click(main, R.id.rl_main_doing_course);
		// Both the doing-course tile and the course-ing tile open CourseingActivity; the first is
		// only checked by its target class.
		assertEquals(CourseingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		click(main, R.id.rl_main_course_ing);
		CourseingActivity courseing = start(CourseingActivity.class, shadowOf(main).getNextStartedActivity());
		ListView list = view(courseing, R.id.lv_courseing);
		idleUntil(() -> list.getAdapter() != null);
		ListAdapter rows = list.getAdapter();
		// Two lessons give three rows, with the begun lesson at position 1 and the later one at
		// position 2.
		assertEquals(3, rows.getCount());
		View started = rows.getView(1, null, list);
		View notStarted = rows.getView(2, null, list);
		assertEquals(string(R.string.courseing_status_classes), text(started, R.id.tv_adapter_courseing_status));
		assertTrue(started.findViewById(R.id.bt_adapter_roll_call).isEnabled());
		assertFalse(notStarted.findViewById(R.id.bt_adapter_roll_call).isEnabled());
		assertFalse(notStarted.findViewById(R.id.bt_adapter_send_notification).isEnabled());

		// Clicking the top part of a row opens the detail screen for that row's lesson.
		started.findViewById(R.id.ll_tv_adapter_courseing_top).performClick();
		idleUntil(() -> true);
		CourseDetailsActivity details = start(CourseDetailsActivity.class, shadowOf(courseing).getNextStartedActivity());
		assertEquals(inClass.getString("title"), ((TextView) view(details, R.id.tv_course_details_name)).getText().toString());
		assertEquals(inClass.getString("class_time"), ((TextView) view(details, R.id.tv_course_details_class_hour)).getText().toString());
		assertEquals(inClass.getString("address"), ((TextView) view(details, R.id.tv_course_details_address)).getText().toString());
		// The student count is the server's sign_num followed by 人, so a sign_num of 3 shows as
		// "3人".
		assertEquals(inClass.getString("sign_num") + "人", ((TextView) view(details, R.id.tv_course_details_num)).getText().toString());
		assertTrue(view(details, R.id.bt_course_details_roll_call).isEnabled());

		notStarted.findViewById(R.id.ll_tv_adapter_courseing_top).performClick();
		idleUntil(() -> true);
		CourseDetailsActivity later = start(CourseDetailsActivity.class, shadowOf(courseing).getNextStartedActivity());
		assertFalse(view(later, R.id.bt_course_details_roll_call).isEnabled());
		assertFalse(view(later, R.id.bt_course_details_notification).isEnabled());
	}
}
