/*
 * Keeps the logged-in user's session and basic profile in the key-value store under "user_" keys,
 * plus a long under "valid_time", through SharedPreferencesUtil.getInstance(context). setUser
 * copies a login response into the store, skipping empty fields, and getUser rebuilds a User from
 * the stored strings. removeUser deletes each key that setUser can write. checkUserIsLogin depends
 * on the "user_uid" key that setUser writes and removeUser deletes, so the login state follows
 * those two calls.
 */
package com.bridania.uu.fitness.coach.util;

import android.content.Context;
import android.text.TextUtils;

import com.bridania.uu.fitness.coach.bean.User;
import com.bridania.uu.fitness.coach.engine.GlobalParams;

/**
 * 用户工具类
 */
public class UserUtil {


    /**
     * 判断用户是否登录
     * 已登录返回0   未登录返回-1
     * 根据存储的用户uid是否为空来判断
     */
    public static int checkUserIsLogin(Context context) {
        // Login is judged only by a non-empty "user_uid"; sid and valid_time are not checked.
        // Returns LOGIN_TYPE_UU (0) when logged in and LOGIN_TYPE_NULL (-1) otherwise, so callers
        // compare with LOGIN_TYPE_UU rather than treating the result as a boolean.
        String uid = SharedPreferencesUtil.getInstance(context).getString("user_uid");
        if (!TextUtils.isEmpty(uid)) {
            return GlobalParams.LOGIN_TYPE_UU;
        } else {
            return GlobalParams.LOGIN_TYPE_NULL;
        }
    }

    /**
     * 获得用户uid （登录成功之后用户id）
     */
    public static String getUserUid(Context context) {
        return SharedPreferencesUtil.getInstance(context).getString("user_uid");
    }

    /**
     * 获得用户sid （登录成功之后用户sid）
     */
    public static String getUserSid(Context context) {
        return SharedPreferencesUtil.getInstance(context).getString("user_sid");
    }

    /**
     * 获得用户nick （登录成功之后用户nick）
     */
    public static String getUserNick(Context context) {
        return SharedPreferencesUtil.getInstance(context).getString("user_nick");
    }

    /**
     * 获得用户validtime （登录成功之后用户validtime）
     */
    public static long getValidTime(Context context) {
        // "valid_time" is written with putLong by setValidTime, and this read with getLong expects
        // that same type under the key.
        return SharedPreferencesUtil.getInstance(context).getLong("valid_time");
    }

    /**
     * 获得用户avatar （登录成功之后用户avatar）
     */
    public static String getUserAvatar(Context context) {
        return SharedPreferencesUtil.getInstance(context).getString("user_avatar");
    }


    /**
     * 存储用户id  的方法
     * context 是上下文，uid是用户id
     */

    public static void setUserUid(Context context, String uid) {
        SharedPreferencesUtil.getInstance(context).putString("user_uid", uid);
    }


    /**
     * 存储用户sid  的方法
     * context 是上下文，sid是用户sid
     */

    public static void setUserSid(Context context, String sid) {
        SharedPreferencesUtil.getInstance(context).putString("user_sid", sid);
    }

    /**
     * 存储用户nick  的方法
     * context 是上下文，usernick是用户nick
     */

    public static void setUserNick(Context context, String usernick) {
        SharedPreferencesUtil.getInstance(context).putString("user_nick", usernick);
    }

    /**
     * 存储用户avatar  的方法
     * context 是上下文，userAvatar是用户avatar
     */

    public static void setUserAvatar(Context context, String userAvatar) {
        SharedPreferencesUtil.getInstance(context).putString("user_avatar", userAvatar);
    }

    /**
     * 存储用户身材数据  的方法
     */
    public static void setUserShape(Context context, String shpe) {
        // The shape data is kept as one opaque string; nothing is parsed or validated here.
        SharedPreferencesUtil.getInstance(context).putString("user_shape", shpe);

    }

    /**
     * 获得用户身材数据
     */
    public static String getUserShape(Context context) {

        return SharedPreferencesUtil.getInstance(context).getString("user_shape");

    }

    /**
     * 存储用户级别  的方法
     */
    public static void setUserLevel(Context context, String level) {
        SharedPreferencesUtil.getInstance(context).putString("user_level", level);

    }

    /**
     * 存储用户手机  的方法
     */
    public static void setUserMobile(Context context, String mobile) {
        SharedPreferencesUtil.getInstance(context).putString("user_mobile", mobile);
    }

    /**
     * 获得用户手机
     */
    public static String getUserMobile(Context context) {
        return SharedPreferencesUtil.getInstance(context).getString("user_mobile");
    }


    /**
     * 获得用户级别
     */
    public static String getUserLevel(Context context) {
        return SharedPreferencesUtil.getInstance(context).getString("user_level");

    }

    /**
     * 存储用户validtime  的方法
     * context 是上下文，validtime是validtime
     */

    public static void setValidTime(Context context, long validtime) {
        // This is the only writer of "valid_time", keeping it a long so that getValidTime can read
        // it back.
        SharedPreferencesUtil.getInstance(context).putLong("valid_time", validtime);
    }

    /**
     * 存储用户登录之后返回的信息  user
     */

    public static void setUser(Context context, User user) {
        // Each field is written only when non-empty, so a response missing a field keeps the
        // previous value under that key instead of clearing it. Both user and user.response must
        // be non-null.
        if (!TextUtils.isEmpty(user.response.uid)) {
            setUserUid(context, user.response.uid);
        }

        if (!TextUtils.isEmpty(user.response.sid)) {
            setUserSid(context, user.response.sid);
        }

        if (!TextUtils.isEmpty(user.response.mobile)) {
            setUserMobile(context, user.response.mobile);
        }

        if (!TextUtils.isEmpty(user.response.avatar)) {
            setUserAvatar(context, user.response.avatar);
        }

        if (!TextUtils.isEmpty(user.response.nick)) {
            setUserNick(context, user.response.nick);
        }

        // validtime is numeric, so zero or a negative value is the skip case; for example, a
        // response with validtime 0 leaves the stored "valid_time" unchanged.
        if (user.response.validtime > 0) {
            setValidTime(context, user.response.validtime);
        }

        if (!TextUtils.isEmpty(user.response.age)) {
            // Age has no setter, so the literal key "user_age" here must match the one read in
            // getUser and removed in removeUser.
            SharedPreferencesUtil.getInstance(context).putString("user_age", user.response.age);
        }


        /**
         * 用户身材
         */
        if (!TextUtils.isEmpty(user.response.shape)) {
            setUserShape(context, user.response.shape);
        }

        /**
         * 用户等级
         */
        if (!TextUtils.isEmpty(user.response.level)) {
            setUserLevel(context, user.response.level);
        }

        /**
         * 用户性别
         */
        if (!TextUtils.isEmpty(user.response.gender)) {
            // Like age, gender is written by a literal key that getUser and removeUser repeat.
            SharedPreferencesUtil.getInstance(context).putString("user_gender", user.response.gender);
        }

    }


    /**
     * 清除用户信息  user
     */


    public static void removeUser(Context context) {
        // Removes the ten keys that setUser can write. Removing "user_uid" is what makes
        // checkUserIsLogin stop reporting a login. The "my_data_" keys of MyDataUtil are not
        // removed here.
        SharedPreferencesUtil mSharedPreferencesUtil = SharedPreferencesUtil.getInstance(context);

        mSharedPreferencesUtil.remove("user_uid");
        mSharedPreferencesUtil.remove("user_sid");
        mSharedPreferencesUtil.remove("user_mobile");
        mSharedPreferencesUtil.remove("user_age");
        mSharedPreferencesUtil.remove("user_avatar");
        mSharedPreferencesUtil.remove("user_nick");
        mSharedPreferencesUtil.remove("user_shape");
        mSharedPreferencesUtil.remove("user_level");
        mSharedPreferencesUtil.remove("user_gender");
        mSharedPreferencesUtil.remove("valid_time");


    }


    /**
     * 获得用户信息
     */
    public static User getUser(Context context) {

        User user = new User();

        // Response is created through the user instance with user.new, which Java requires for a
        // non-static inner class.
        user.response = user.new Response();

        // Only the profile fields are rebuilt; sid and validtime are not set here, so callers that
        // need them use getUserSid and getValidTime.
        user.response.uid = getUserUid(context);
        user.response.nick = getUserNick(context);
        user.response.mobile = getUserMobile(context);
        user.response.avatar = getUserAvatar(context);
        user.response.age = SharedPreferencesUtil.getInstance(context).getString("user_age");
        user.response.shape = getUserShape(context);
        user.response.level = getUserLevel(context);
        user.response.gender = SharedPreferencesUtil.getInstance(context).getString("user_gender");

        return user;

    }


}
