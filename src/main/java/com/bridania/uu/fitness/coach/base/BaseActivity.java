/*
 * Base for the screens. onCreate registers the activity with MyApplication, takes the shared
 * HttpUtils and BitmapUtils from XUtilsManager, sets the subclass's layout, then calls findViews
 * and then setListensers, so views exist before listeners are attached. The POST helper sends the
 * JSON as a form field and reports start, success and failure to overridable hooks, passing the
 * url so a screen can tell its requests apart. The navigation helpers pair opening and closing a
 * screen with mirrored slide animations.
 */
package com.bridania.uu.fitness.coach.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bridania.uu.fitness.coach.R;
import com.bridania.uu.fitness.coach.engine.XUtilsManager;
import com.bridania.uu.fitness.coach.util.ToastUtil;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONObject;

/**
 * 所有界面的父类
 */
public abstract class BaseActivity extends Activity {

	protected Context mContext;
	protected BitmapUtils mBitmapUtils;
	protected HttpUtils mHttpUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		((MyApplication) getApplication()).addTempActivityInBackStack(this);
		XUtilsManager xUtilsManager = XUtilsManager.getInstance(this);
		mHttpUtils = xUtilsManager.getHttpUtils();
		mBitmapUtils = xUtilsManager.getBitmapUtils();
		// The subclass's layout id must be set here before findViews runs, or its findViewById
		// calls find nothing.
		setContentView(setContentView());
		findViews();
		setListensers();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		((MyApplication) getApplication()).removeTempActivityInBackStack(this);
	}

	/**
	 * 界面布局
	 */
	protected abstract int setContentView();

	/**
	 * 查找控件
	 */
	protected abstract void findViews();

	/**
	 * 设置监听
	 */
	protected abstract void setListensers();

	/**
	 * post请求数据
	 */
	protected void initDataByPost(String url, JSONObject json) {
		initDataByPost(url, json, null);
	}

	/**
	 * post请求数据, 请求期间view不可点击
	 */
	protected void initDataByPost(final String url, JSONObject json, final View view) {
		// The body is a form with a single field named "json" holding the JSON text; json must not
		// be null, since toString is called on it.
		RequestParams params = new RequestParams();
		params.addBodyParameter("json", json.toString());
		// Disabling the view blocks repeated taps while the request runs; both onSuccess and
		// onFailure enable it again.
		if (view != null) {
			view.setEnabled(false);
		}
		mHttpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				initDataOnStart(url);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (view != null) {
					view.setEnabled(true);
				}
				// The raw response text is passed on; parsing, for example with
				// GsonUtil.isSuccess, is left to the subclass.
				initDataOnSucess(responseInfo.result, url);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				if (view != null) {
					view.setEnabled(true);
				}
				// A fixed toast is shown on every failure before the subclass hook runs.
				ToastUtil.showToast(mContext, "\u83b7\u53d6\u670d\u52a1\u5668\u6570\u636e\u5931\u8d25");
				initDataOnFailure(url);
			}
		});
	}

	/**
	 * 开始请求
	 */
	protected void initDataOnStart(String url) {
	}

	/**
	 * 请求成功
	 */
	protected void initDataOnSucess(String result, String url) {
	}

	/**
	 * 请求失败
	 */
	protected void initDataOnFailure(String url) {
	}

	/**
	 * 跳转界面
	 */
	protected void gotoActivity(Context context, Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(context, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
		// Slides in from the right and out to the left; backActivity uses the mirrored pair.
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

	/**
	 * 返回
	 */
	protected void backActivity() {
		finish();
		// Called right after finish so the exit of this screen uses the reverse slide.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}
}
