/*
 * Lets the coach view and change the stored ID card number and photo, then upload them. onCreate
 * shows the saved photo URL and number from MyDataUtil. Tapping the photo opens a bottom dialog to
 * choose camera or gallery; the chosen image goes through a crop step, and the cropped bitmap is
 * shown and saved as idcard.jpg in the app files directory. Commit skips the network when neither
 * photo nor number changed. Otherwise getJSONObjectHeader posts a multipart request and, on a
 * usable reply, stores the new photo URL and number locally.
 */
package com.bridania.uu.fitness.coach.activity;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bridania.uu.fitness.coach.R;
import com.bridania.uu.fitness.coach.engine.ConstantValue;
import com.bridania.uu.fitness.coach.engine.GlobalParams;
import com.bridania.uu.fitness.coach.base.BaseActivity;
import com.bridania.uu.fitness.coach.bean.IdCardBean;
import com.bridania.uu.fitness.coach.engine.XUtilsManager;
import com.bridania.uu.fitness.coach.util.BitmapUtils;
import com.bridania.uu.fitness.coach.util.GsonUtil;
import com.bridania.uu.fitness.coach.util.MyDataUtil;
import com.bridania.uu.fitness.coach.util.ShellUtils;
import com.bridania.uu.fitness.coach.util.ToastUtil;
import com.bridania.uu.fitness.coach.util.UserUtil;
import com.bridania.uu.fitness.coach.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class IdCardVerificationActivity extends BaseActivity implements View.OnClickListener {
	private ImageView iv_id_card_photo;
	private Button btn_id_card_back;
	private Button btn_idcard_commit;
	private EditText et_id_card_num;

	/**
	 * Output URI created by getoSystemCamera; onActivityResult falls back to it when the camera
	 * result carries no data URI.
	 */
	private Uri mCameraUri;
	/**
	 * App files directory with a trailing slash. idcard.jpg is written here after cropping and
	 * read back from here for upload.
	 */
	private String mTmpImagePath;
	private Context mContext = this;
	private String mIdCardUrl;
	/**
	 * Set only when a cropped photo has been saved. Together with the number comparison, it
	 * decides whether commitData contacts the server.
	 */
	private boolean isImageChanged = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This path must be set before any crop result or upload, because both build the
		// idcard.jpg path from it.
		mTmpImagePath = getFilesDir().getPath() + "/";
		ShellUtils.ChangeReadWritePermission(mTmpImagePath);
		mBitmapUtils.display(iv_id_card_photo, MyDataUtil.getIdcardUrl(mContext));
		if (!TextUtils.isEmpty(MyDataUtil.getIdcard(mContext))) {
			et_id_card_num.setText(MyDataUtil.getIdcard(mContext));
		}
	}

	@Override
	protected int setContentView() {
		return R.layout.activity_idcard;
	}

	@Override
	protected void findViews() {
		iv_id_card_photo = (ImageView) findViewById(R.id.iv_id_card_photo);
		btn_id_card_back = (Button) findViewById(R.id.btn_id_card_back);
		btn_idcard_commit = (Button) findViewById(R.id.btn_idcard_commit);
		et_id_card_num = (EditText) findViewById(R.id.et_id_card_num);
	}

	@Override
	protected void setListensers() {
		iv_id_card_photo.setOnClickListener(this);
		btn_id_card_back.setOnClickListener(this);
		btn_idcard_commit.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are ignored. Gallery and camera results go to
		// BitmapUtils.startPhotoZoom with 384 and 236, and the cropped result comes back here as
		// GET_CUT_PICTURE_CODE.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case GlobalParams.GET_PICTURE_FROM_XIANGCE_CODE:
				BitmapUtils.startPhotoZoom(this, data.getData(), 384, 236);
				break;
			case GlobalParams.CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE:
				// With EXTRA_OUTPUT set, the returned intent may be null or lack a URI, so the URI
				// inserted before the capture is used instead.
				if ((data == null || data.getData() == null) && mCameraUri != null) {
					BitmapUtils.startPhotoZoom(this, mCameraUri, 384, 236);
				} else if (data != null) {
					BitmapUtils.startPhotoZoom(this, data.getData(), 384, 236);
				}
				break;
			case GlobalParams.GET_CUT_PICTURE_CODE:
				// The cropped bitmap arrives in the "data" extra. Saving it overwrites any earlier
				// idcard.jpg.
				Bitmap mBitMap = data.getParcelableExtra("data");
				Drawable drawable = new BitmapDrawable(mContext.getResources(), mBitMap);
				iv_id_card_photo.setImageDrawable(drawable);
				// 保存起来
				BitmapUtils.saveBitmap(mBitMap, mTmpImagePath, "idcard.jpg");
				isImageChanged = true;
				break;

			default:
				break;
			}
		}
	}

	/**
	 * The dialog is shown before its window is configured with bottom gravity, full screen width
	 * and a custom content view. Each of its two options starts an intent and then dismisses the
	 * dialog.
	 */
	private void showUpLoadExperienceDialog() {
		final AlertDialog mAlertDialog = new AlertDialog.Builder(mContext).create();
		mAlertDialog.show();
		Window window = mAlertDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialogAnimation);// 添加动画
		int screenWidth = Utils.getWidthPixels(mContext);
		window.setLayout(screenWidth, LayoutParams.WRAP_CONTENT);
		View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_upload_experience,
				new RelativeLayout(mContext), false);
		window.setContentView(view);
		TextView tv_upload_experience_take_picture = (TextView) view
				.findViewById(R.id.tv_upload_experience_take_picture);
		TextView tv_upload_experience_photo = (TextView) view.findViewById(R.id.tv_upload_experience_photo);
		// 设置点击监听
		tv_upload_experience_take_picture.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getoSystemCamera();
				mAlertDialog.dismiss();
			}
		});
		tv_upload_experience_photo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getoSystemPhoto();
				mAlertDialog.dismiss();
			}
		});
	}

	/**
	 * Inserts an empty MediaStore image entry titled with a yyyy_MM_dd_HH_mm_ss timestamp and
	 * passes its URI as the camera output, so the camera writes into that entry.
	 */
	private void getoSystemCamera() {

		Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.CHINA);
		String filename = timeStampFormat.format(new Date());
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.TITLE, filename);
		mCameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri);
		startActivityForResult(intentFromCapture, GlobalParams.CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
	}

	private void getoSystemPhoto() {
		Intent intent_pick = new Intent(Intent.ACTION_PICK, null);
		intent_pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intent_pick, GlobalParams.GET_PICTURE_FROM_XIANGCE_CODE);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_id_card_photo:
			showUpLoadExperienceDialog();
			break;
		case R.id.btn_id_card_back:
			backActivity();
			break;
		case R.id.btn_idcard_commit:
			commitData();
			break;
		default:
			break;
		}
	}

	/**
	 * Compares the typed number with the stored one. If both the number and the photo are
	 * unchanged, only a toast is shown.
	 */
	private void commitData() {
		String mCurrentIdCareNum = et_id_card_num.getText().toString();
		if (isImageChanged == false && mCurrentIdCareNum.equals(MyDataUtil.getIdcard(mContext))) {
			// don't call network
			ToastUtil.showToast(mContext, "\u6ca1\u6709\u4fee\u6539\u5185\u5bb9\uff01");
		} else {
			// 图片有改动或身份证号码有改动
			getJSONObjectHeader();
			// backActivity runs right after the request is handed to HttpUtils.send, without
			// waiting for the reply.
			backActivity();	
		}
	}

	/**
	 * Builds the envelope: uid and sid from UserUtil, ver, time in whole seconds, and sign from
	 * GsonUtil.getMd5AndReverse over that same time string. The ID number is nested under
	 * "request".
	 */
	private void getJSONObjectHeader() {
		final XUtilsManager xUtilsManager = XUtilsManager.getInstance(mContext);
		mHttpUtils = xUtilsManager.getHttpUtils();
		String uId = UserUtil.getUserUid(mContext);
		String sId = UserUtil.getUserSid(mContext);

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("uid", uId);
			jsonObject.put("sid", sId);
			jsonObject.put("ver", GlobalParams.VER);
			String time = String.valueOf(System.currentTimeMillis() / 1000);
			jsonObject.put("time", time);
			jsonObject.put("sign", GsonUtil.getMd5AndReverse(time));

			JSONObject requestJson = new JSONObject();
			requestJson.put("idcard", et_id_card_num.getText());
			jsonObject.put("request", requestJson);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("json", jsonObject.toString());

		// 添加file
		try {
			// When no idcard.jpg exists, for example when no photo has been cropped and saved, the
			// FileNotFoundException is caught and the request goes out with the json part alone.
			File mPhotoFile = new File(mTmpImagePath + "idcard.jpg");
			requestParams.addBodyParameter("file", new FileInputStream(mPhotoFile), mPhotoFile.length(),
					mPhotoFile.getName(), "application/octet-stream");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		mIdCardUrl = ConstantValue.COMMONURI + ConstantValue.TEACHER_CHANGE_IDCARD;
		mHttpUtils.send(HttpRequest.HttpMethod.POST, mIdCardUrl, requestParams, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				initDataOnStart(mIdCardUrl);

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					String responseData = responseInfo.result;
					IdCardBean mIdCardBean = GsonUtil.json2bean(responseData, IdCardBean.class);
					// Local values are updated only when the parsed bean and its response are both
					// non-null. Any exception during parsing or storing is caught and printed.
					if (mIdCardBean != null) {
						if (mIdCardBean.response != null) {
							// 保存到本地
							ToastUtil.showToast(mContext, "\u4e0a\u4f20\u8eab\u4efd\u4fe1\u606f\u6210\u529f!");
							MyDataUtil.setIdcardUrl(mContext, mIdCardBean.response.url);
							// Storing the number makes later commits compare against it, so
							// resubmitting the same number with no new photo stays local.
							MyDataUtil.setIdcard(mContext, et_id_card_num.getText().toString());
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A network failure shows a fixed toast, and nothing is stored.
				ToastUtil.showToast(mContext, "\u83b7\u53d6\u670d\u52a1\u5668\u6570\u636e\u5931\u8d25");

			}
		});
	}

}
