/*
 * Wraps a single Gson for JSON-to-bean parsing, checks the status in a reply, and builds the
 * envelope every request uses: the user's uid and sid, the version, a time in seconds, a sign
 * derived from that time, and the request nested inside.
 */
package com.bridania.uu.fitness.coach.util;

import android.content.Context;

import com.bridania.uu.fitness.coach.bean.IsSuccess;
import com.bridania.uu.fitness.coach.engine.GlobalParams;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * json工具类
 */
public class GsonUtil {

	private static final Gson GSON = new Gson();

	public static <T> T json2bean(String json, Class<T> clazz) {
		return GSON.fromJson(json, clazz);
	}

	/**
	 * 返回的status是否为成功
	 */
	public static boolean isSuccess(String json) {
		IsSuccess bean = json2bean(json, IsSuccess.class);
		// False when parsing yields null or the reply has no response, so a malformed reply counts
		// as failure.
		return bean != null && bean.response != null && IsSuccess.SUCCESS.equals(bean.response.status);
	}

	/**
	 * 请求的json: uid, sid, ver, time, sign和request
	 */
	public static JSONObject getJSONObjectForUSer(Context context, JSONObject request) {
		JSONObject json = new JSONObject();
		try {
			json.put("uid", UserUtil.getUserUid(context));
			json.put("sid", UserUtil.getUserSid(context));
			json.put("ver", GlobalParams.VER);
			// Whole seconds; for example, 12345678 ms becomes "12345".
			String time = String.valueOf(System.currentTimeMillis() / 1000);
			json.put("time", time);
			// The sign is the reversed MD5 of this same time string, so a reader of the envelope
			// can recompute it from "time".
			json.put("sign", getMd5AndReverse(time));
			json.put("request", request);
		} catch (JSONException e) {
			// On JSONException the partly filled object is still returned.
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * md5后倒序
	 */
	public static String getMd5AndReverse(String str) {
		// Reverses the 32-character lowercase hex from Utils.md5, so "ab12…" becomes "…21ba".
		return new StringBuilder(Utils.md5(str)).reverse().toString();
	}
}
