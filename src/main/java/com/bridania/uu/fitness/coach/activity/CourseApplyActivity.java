/*
 * Collects a new course's details from a form, checks that they are filled in, and posts them as
 * JSON to the course-publish endpoint. The two hint texts get mixed font sizes in onCreate, and
 * the place checkbox turns the address field on and off. Tapping the confirm button runs
 * validateContent, which stops at the first empty field and otherwise calls postCourse. The reply
 * comes back through the base class callback initDataOnSucess, which shows a success dialog. That
 * dialog highlights the course name with getBuilder and getIndexs.
 */
package com.bridania.uu.fitness.coach.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridania.uu.fitness.coach.R;
import com.bridania.uu.fitness.coach.engine.ConstantValue;
import com.bridania.uu.fitness.coach.base.BaseActivity;
import com.bridania.uu.fitness.coach.util.GsonUtil;
import com.bridania.uu.fitness.coach.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseApplyActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * All view fields below are assigned in findViews and stay null until it has run.
	 */
	private Button btn_course_apply_back;// 返回按钮
	private Button btn_course_apply_ok;// 确定按钮
	private EditText et_course_apply_name;// 课程名称
	private EditText et_course_apply_lesson_time;// 开课时间
	private EditText et_course_apply_course_price;// 课时定价
	private EditText et_course_apply_course_desc;// 课程描述
	private EditText et_course_apply_place;// 地点文本
	private EditText et_course_apply_course_time;// 课程时长
	private EditText et_course_apply_student_count;// 学员人数
	private EditText et_course_apply_notice;// 注意事项
	private CheckBox cb_course_apply_place;// 选择地点

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// These calls read the EditText fields, so they depend on findViews having assigned them
		// before this point.
		setHint(et_course_apply_course_price,
				R.string.course_apply_activity_course_price_hint);
		setHint(et_course_apply_lesson_time,
				R.string.course_apply_activity_lesson_time_hint);
	}

	@Override
	protected int setContentView() {
		return R.layout.activity_course_apply;
	}

	@Override
	protected void findViews() {
		btn_course_apply_back = (Button) findViewById(R.id.btn_course_apply_back);
		btn_course_apply_ok = (Button) findViewById(R.id.btn_course_apply_ok);
		et_course_apply_name = (EditText) findViewById(R.id.et_course_apply_name);
		et_course_apply_lesson_time = (EditText) findViewById(R.id.et_course_apply_lesson_time);
		et_course_apply_course_price = (EditText) findViewById(R.id.et_course_apply_course_price);
		et_course_apply_course_desc = (EditText) findViewById(R.id.et_course_apply_course_desc);
		et_course_apply_place = (EditText) findViewById(R.id.et_course_apply_place);
		et_course_apply_course_time = (EditText) findViewById(R.id.et_course_apply_course_time);
		et_course_apply_student_count = (EditText) findViewById(R.id.et_course_apply_student_count);
		et_course_apply_notice = (EditText) findViewById(R.id.et_course_apply_notice);
		cb_course_apply_place = (CheckBox) findViewById(R.id.cb_course_apply_place);
	}

	@Override
	protected void setListensers() {
		// Both buttons share this activity's onClick, which tells them apart by view id.
		btn_course_apply_back.setOnClickListener(this);
		btn_course_apply_ok.setOnClickListener(this);
		// 单击监听更改EditText的状态
		cb_course_apply_place
				.setOnCheckedChangeListener(mOnCheckedChangeListener);
	}

	/**
	 * 获取查找内容在指定源的所有下标
	 * 
	 * @param source
	 * @param searchKey
	 * @return
	 */
	private List<Integer> getIndexs(String source, String searchKey) {
		// Finds matches without overlap: each match moves i to the match's last character, and the
		// loop's i++ then steps past it. For source "abcab" and key "ab", it finds 0, sets i to 1,
		// then finds 3 starting from i=2, so the result is [0, 3].
		List<Integer> indexs = new ArrayList<Integer>();
		for (int i = 0; i < source.length(); i++) {
			int index = source.indexOf(searchKey, i);
			// 如果index>=i表示找到了
			if (index >= i) {
				i = index + searchKey.length() - 1;
				indexs.add(index);
			} else if (index == -1) { // 如果-1表示没有找到
				// indexOf found nothing from i onward, so no later position can match either.
				break;
			}
		}
		return indexs;
	}

	/**
	 * 更改文本中的颜色和大小
	 * 
	 * @param text
	 * @param searchKey
	 * @return
	 */
	private SpannableStringBuilder getBuilder(String text, String searchKey) {
		// Each match gets two spans, a color and a larger absolute size, over the range [index,
		// index + key length).
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		List<Integer> indexs = getIndexs(text, searchKey);
		for (int i = 0; i < indexs.size(); i++) {
			ForegroundColorSpan greenSpan = new ForegroundColorSpan(
					getResources().getColor(R.color.income_number));
			builder.setSpan(greenSpan, indexs.get(i),
					indexs.get(i) + searchKey.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.setSpan(
					new AbsoluteSizeSpan(
							getResources()
									.getDimensionPixelSize(
											R.dimen.course_apply_course_apply_success_txt_big_size)),
					indexs.get(i), indexs.get(i) + searchKey.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return builder;
	}

	/**
	 * 设置EditText提示内容的大小
	 * 
	 * @param editText
	 * @param resid
	 */
	private void setHint(EditText editText, int resid) {
		String resource = getString(resid);
		// startsize is one past the full-width opening bracket, or 0 if there is none. For
		// "Price（e.g. 100）" (length 15), the bracket is at 5, so [0,6) keeps normal size, [6,14)
		// is small, and the last character [14,15) is normal again. This assumes the last
		// character is the closing bracket.
		int startsize = resource.indexOf("（") + 1;
		Spannable WordtoSpan = new SpannableString(resource);
		// 提示
		WordtoSpan.setSpan(
				new AbsoluteSizeSpan(getResources()
						.getDimensionPixelSize(R.dimen.course_apply_course_txt_size)), 0,
				startsize, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// 例
		WordtoSpan
				.setSpan(new AbsoluteSizeSpan(getResources()
						.getDimensionPixelSize(R.dimen.course_apply_course_hint_small_size)),
						startsize, resource.length() - 1,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// ）
		WordtoSpan.setSpan(
				new AbsoluteSizeSpan(getResources()
						.getDimensionPixelSize(R.dimen.course_apply_course_txt_size)),
				resource.length() - 1, resource.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The hint is a Spannable, so each size span carries over into the hint display.
		editText.setHint(WordtoSpan);
	}

	/**
	 * Only the field's enabled state changes; its text is kept, and getPostCourseJsonObject still
	 * sends it when the box is unchecked.
	 */
	private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// 更改地点输入框状态
			et_course_apply_place.setEnabled(isChecked);
		}

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_course_apply_back:// 返回
			backActivity();
			break;
		case R.id.btn_course_apply_ok:// 确定
			// Nothing is sent unless every required field passes validateContent.
			validateContent();
			break;
		default:
			break;
		}
	}

	/**
	 * 验证输入内容
	 */
	private void validateContent() {
		// 课程名称
		if (TextUtils.isEmpty(et_course_apply_name.getText().toString())) {
			// Focus moves to the first empty field, in the order checked here, and the method
			// returns, so only one toast shows per tap.
			et_course_apply_name.requestFocus();
			ToastUtil.showToast(mContext, getString(R.string.course_apply_activity_course_name_null));
			return;
		}

		// 课程描述
		if (TextUtils.isEmpty(et_course_apply_course_desc.getText().toString())) {
			et_course_apply_course_desc.requestFocus();
			ToastUtil.showToast(mContext, getString(R.string.course_apply_activity_course_desc_null));
			return;
		}

		// 地点
		if (cb_course_apply_place.isChecked()) {
			if (TextUtils
					.isEmpty(et_course_apply_place.getText().toString())) {
				// The address is required only while the place checkbox is checked.
				et_course_apply_place.requestFocus();
				ToastUtil.showToast(mContext, getString(R.string.course_apply_activity_course_apply_place_null));
				return;
			}
		}

		// 开课时间
		if (TextUtils.isEmpty(et_course_apply_lesson_time.getText().toString())) {
			// Only emptiness is checked; time, duration, price and count are sent as typed, with
			// no format or number check.
			et_course_apply_lesson_time.requestFocus();
			ToastUtil.showToast(mContext, getString(R.string.course_apply_activity_lesson_time_null));
			return;
		}

		// 课程时长
		if (TextUtils.isEmpty(et_course_apply_course_time.getText().toString())) {
			et_course_apply_course_time.requestFocus();
			ToastUtil.showToast(mContext, getString(R.string.course_apply_activity_course_apply_time_null));
			return;
		}

		// 课程定价
		if (TextUtils.isEmpty(et_course_apply_course_price.getText()
				.toString())) {
			et_course_apply_course_price.requestFocus();
			ToastUtil.showToast(mContext, getString(R.string.course_apply_activity_course_apply_price_null));
			return;
		}

		// 学员数目
		if (TextUtils.isEmpty(et_course_apply_student_count.getText()
				.toString())) {
			et_course_apply_student_count.requestFocus();
			ToastUtil.showToast(mContext, getString(R.string.course_apply_activity_course_apply_student_num_null));
			return;
		}

		// 注意事项
		if (TextUtils.isEmpty(et_course_apply_notice.getText().toString())) {
			et_course_apply_notice.requestFocus();
			ToastUtil.showToast(mContext, getString(R.string.course_apply_activity_course_apply_notice_null));
			return;
		}

		// 验证成功，发布课程
		postCourse();
	}

	/**
	 * 发布课程
	 */
	private void postCourse() {
		// The full URL is the shared base URI plus the publish path.
		String postCourseUrl = ConstantValue.COMMONURI + ConstantValue.TEACHER_LESSON_POST;
		// The form JSON is passed through GsonUtil.getJSONObjectForUSer before posting.
		initDataByPost(
				postCourseUrl,
				GsonUtil.getJSONObjectForUSer(getApplicationContext(),
						getPostCourseJsonObject()));
	}

	/**
	 * 获取拼装的JSONObject
	 * 
	 * @return
	 */
	private JSONObject getPostCourseJsonObject() {
		JSONObject request = new JSONObject();
		try {
			// Every value is put as a String, including numeric-looking fields such as price and
			// require_num.
			request.put("name", et_course_apply_name.getText().toString());
			request.put("intro", et_course_apply_course_desc.getText()
					.toString());
			if (cb_course_apply_place.isChecked()) {
				// have_place is "1" when the place box is checked, otherwise "0"; the address is
				// sent either way.
				request.put("have_place", "1");
			} else {
				request.put("have_place", "0");
			}

			request.put("address", et_course_apply_place.getText().toString());
			request.put("start_time", et_course_apply_lesson_time.getText()
					.toString());
			request.put("duration", et_course_apply_course_time.getText()
					.toString());
			request.put("price", et_course_apply_course_price.getText()
					.toString());
			request.put("require_num", et_course_apply_student_count.getText()
					.toString());
			request.put("notice", et_course_apply_notice.getText().toString());

		} catch (JSONException e) {
			// On a JSONException, the object built so far is still returned and posted.
			e.printStackTrace();
		}

		return request;
	}

	/**
	 * 发布课程成功弹窗
	 */
	private void showSuccessDialog() {
		final Dialog dialog = new Dialog(mContext, R.style.no_title_dialog);
		// Touching outside does not close the dialog, so the close button is the intended way out.
		dialog.setCanceledOnTouchOutside(false);
		// The throwaway RelativeLayout supplies layout parameters for the inflated root, and
		// attachToRoot is false, so the view is not added to it.
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_course_apply_success,
				new RelativeLayout(mContext), false);
		Button btn_course_apply_dialog_close = (Button) view
				.findViewById(R.id.btn_course_apply_dialog_close);
		TextView tv_course_apply_dialog_hint = (TextView) view
				.findViewById(R.id.tv_course_apply_dialog_hint);
		// The course name is formatted into the success message and then passed again as the
		// search key, so each time it appears in the message it is colored and enlarged.
		tv_course_apply_dialog_hint.setText(getBuilder(
				String.format(
						getString(R.string.course_apply_activity_apply_success),
						et_course_apply_name.getText().toString()),
				et_course_apply_name.getText().toString()));
		btn_course_apply_dialog_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}

	@Override
	protected void initDataOnSucess(String result, String url) {
		// The dialog appears only when GsonUtil.isSuccess accepts the reply; on failure nothing is
		// shown and the form keeps its contents.
		if (GsonUtil.isSuccess(result)) {
			showSuccessDialog();
		}
	}
}
