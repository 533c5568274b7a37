/*
 * Keeps the user's profile data in the app's key-value store, one string per key under the
 * "my_data_" prefix, through SharedPreferencesUtil.getInstance(context). Each getter reads one key
 * and each setter writes one key, so a getter and its setter must use the same literal key.
 * setMyData copies a MyDataBean.MyData into the store by calling the setters, skipping empty
 * fields, and writes the aptitude URL list into numbered keys. removeMyData clears the same set of
 * keys the getters read. Numbers such as course counts and income are stored and returned as
 * strings.
 */
package com.bridania.uu.fitness.coach.util;

import android.content.Context;
import android.text.TextUtils;

import com.bridania.uu.fitness.coach.bean.MyDataBean;

/**
 * 我的个人资料工具类
 */
public class MyDataUtil {


    /**
     * 获得用户手机
     */
    public static String getMobile(Context context) {
        // The store is fetched from the context on every call instead of being held, so the class
        // keeps no fields and no state of its own.
        return SharedPreferencesUtil.getInstance(context).getString("my_data_mobile");
    }

    /**
     * 获得用户昵称
     */
    public static String getNick(Context context) {
        return SharedPreferencesUtil.getInstance(context).getString("my_data_nick");
    }

    /**
     * 获得用户名字
     */
    public static String getName(Context context) {
        return SharedPreferencesUtil.getInstance(context).getString("my_data_name");
    }

    /**
     * 获得用户年龄
     */
    public static String getAge(Context context) {
        return SharedPreferencesUtil.getInstance(context).getString("my_data_age");
    }

    /**
     * 获得用户性别
     */
    public static String getGender(Context context) {
        return SharedPreferencesUtil.getInstance(context).getString("my_data_gender");
    }

    /**
     * 获得用户所在城市
     */
    public static String getCity(Context context) {
        return SharedPreferencesUtil.getInstance(context).getString("my_data_city");
    }

    /**
     * 获得用户头像
     */
    public static String getAvatar(Context context) {
        return SharedPreferencesUtil.getInstance(context).getString("my_data_avatar");
    }

    /**
     * 获得个人简介
     */
    public static String getIntro(Context context) {
        return SharedPreferencesUtil.getInstance(context).getString("my_data_intro");
    }

    /**
     * 获得用户信任星级
     */

    public static String getVerified(Context context) {
        // The star level is kept as a plain string; no range or format is enforced here.
        return SharedPreferencesUtil.getInstance(context).getString("my_data_verified");
    }

    /**
     * 获得用户职称
     */

    public static String getTitle(Context context) {
        return SharedPreferencesUtil.getInstance(context).getString("my_data_title");
    }

    /**
     * 获得用户正在进行的课程数
     */

    public static String getDoing(Context context) {
        // Course counts are stored as strings and not converted here, so a caller that needs a
        // number must parse it and handle a value that is not numeric.
        return SharedPreferencesUtil.getInstance(context).getString("my_data_doing");
    }

    /**
     * 获得用户完成的课程数
     */

    public static String getDone(Context context) {
        return SharedPreferencesUtil.getInstance(context).getString("my_data_done");
    }

    /**
     * 获得用户进行中的课程收益
     */

    public static String getIncome(Context context) {
        // Income is also a string, so any rounding or currency handling is left to the caller.
        return SharedPreferencesUtil.getInstance(context).getString("my_data_income");
    }

    /**
     * 获得用户身份证号
     */

    public static String getIdcard(Context context) {
        return SharedPreferencesUtil.getInstance(context).getString("my_data_idcard");
    }

    /**
     * 获得用户身份证头像url
     */

    public static String getIdcardUrl(Context context) {
        // Reads the key written by setIdcardUrl, which setMyData fills from the idcard_url field.
        return SharedPreferencesUtil.getInstance(context).getString("my_data_idcard_url");
    }

    /**
     * 获得用户工作年限
     */

    public static String getWorktime(Context context) {
        return SharedPreferencesUtil.getInstance(context).getString("my_data_worktime");
    }

    /**
     * 获得用户技能
     */

    public static String getSkill(Context context) {
        return SharedPreferencesUtil.getInstance(context).getString("my_data_skill");
    }

    /**
     * 获得用户资质
     */

    public static String getAptitude(Context context) {
        return SharedPreferencesUtil.getInstance(context).getString("my_data_aptitude");
    }

    /**
     * 获得用户证书
     */

    public static String getCertified(Context context) {
        // Reads "my_data_certified", a different key from the three numbered slots that
        // getCertified1 to getCertified3 read.
        return SharedPreferencesUtil.getInstance(context).getString("my_data_certified");
    }

    /**
     * 获得用户证书1
     */

    public static String getCertified1(Context context) {
        // Despite the name, this reads the first numbered "my_data_aptitude_url_" slot, which
        // setMyData fills from index 0 of the aptitude_url list.
        return SharedPreferencesUtil.getInstance(context).getString("my_data_aptitude_url_1");
    }

    /**
     * 获得用户证书2
     */

    public static String getCertified2(Context context) {
        // Second slot, filled by setMyData from index 1 of aptitude_url.
        return SharedPreferencesUtil.getInstance(context).getString("my_data_aptitude_url_2");
    }

    /**
     * 获得用户证书3
     */

    public static String getCertified3(Context context) {
        // Third slot, filled from index 2; only slots 1 to 3 have getters and are cleared by
        // removeMyData.
        return SharedPreferencesUtil.getInstance(context).getString("my_data_aptitude_url_3");
    }

    /**
     * 获得个人资料审核是否通过
     */

    public static String getProfileOk(Context context) {
        // The review flag is returned exactly as it was stored, so callers compare it against the
        // literal string value rather than a boolean.
        return SharedPreferencesUtil.getInstance(context).getString("my_data_profile_ok");
    }

    /**
     * 获得身份证审核是否通过
     */

    public static String getIdcardOk(Context context) {
        return SharedPreferencesUtil.getInstance(context).getString("my_data_idcard_ok");
    }

    /**
     * 获得证书审核是否通过
     */

    public static String getAptitudeOk(Context context) {
        return SharedPreferencesUtil.getInstance(context).getString("my_data_aptitude_ok");
    }

    /**
     * 存储用户手机
     */

    public static void setMobile(Context context, String Mobile) {
        SharedPreferencesUtil.getInstance(context).putString("my_data_mobile", Mobile);
    }

    /**
     * 存储用户昵称
     */

    public static void setNick(Context context, String Nick) {
        SharedPreferencesUtil.getInstance(context).putString("my_data_nick", Nick);
    }

    /**
     * 存储用户名字
     */

    public static void setName(Context context, String Name) {
        SharedPreferencesUtil.getInstance(context).putString("my_data_name", Name);
    }

    /**
     * 存储用户年龄
     */

    public static void setAge(Context context, String Age) {
        SharedPreferencesUtil.getInstance(context).putString("my_data_age", Age);
    }

    /**
     * 存储用户性别
     */

    public static void setGender(Context context, String Gender) {
        SharedPreferencesUtil.getInstance(context).putString("my_data_gender", Gender);
    }

    /**
     * 存储用户所在城市
     */

    public static void setCity(Context context, String City) {
        SharedPreferencesUtil.getInstance(context).putString("my_data_city", City);
    }

    /**
     * 存储用户头像
     */

    public static void setAvatar(Context context, String Avatar) {
        SharedPreferencesUtil.getInstance(context).putString("my_data_avatar", Avatar);
    }

    /**
     * 存储个人简介
     */

    public static void setIntro(Context context, String Intro) {
        SharedPreferencesUtil.getInstance(context).putString("my_data_intro", Intro);
    }

    /**
     * 存储用户信任星级
     */

    public static void setVerified(Context context, String Verified) {
        SharedPreferencesUtil.getInstance(context).putString("my_data_verified", Verified);
    }

    /**
     * 存储用户职称
     */

    public static void setTitle(Context context, String Title) {
        SharedPreferencesUtil.getInstance(context).putString("my_data_title", Title);
    }

    /**
     * 存储正在进行的课程数
     */

    public static void setDoing(Context context, String Doing) {
        SharedPreferencesUtil.getInstance(context).putString("my_data_doing", Doing);
    }

    /**
     * 存储已经完成的课程数
     */

    public static void setDone(Context context, String Done) {
        SharedPreferencesUtil.getInstance(context).putString("my_data_done", Done);
    }

    /**
     * 存储进行中的课程收益
     */

    public static void setIncome(Context context, String Income) {
        SharedPreferencesUtil.getInstance(context).putString("my_data_income", Income);
    }

    /**
     * 存储用户身份证号
     */

    public static void setIdcard(Context context, String Idcard) {
        SharedPreferencesUtil.getInstance(context).putString("my_data_idcard", Idcard);
    }

    /**
     * 存储用户身份证头像
     */

    public static void setIdcardUrl(Context context, String idcardUrl) {
        SharedPreferencesUtil.getInstance(context).putString("my_data_idcard_url", idcardUrl);
    }

    /**
     * 存储用户工作年限
     */

    public static void setWorkTime(Context context, String WorkTime) {
        // The setter is spelled setWorkTime while the getter is getWorktime; both use the key
        // "my_data_worktime".
        SharedPreferencesUtil.getInstance(context).putString("my_data_worktime", WorkTime);
    }

    /**
     * 存储用户技能
     */

    public static void setSkill(Context context, String Skill) {
        SharedPreferencesUtil.getInstance(context).putString("my_data_skill", Skill);
    }

    /**
     * 存储用户资质
     */

    public static void setAptitude(Context context, String Aptitude) {
        SharedPreferencesUtil.getInstance(context).putString("my_data_aptitude", Aptitude);
    }

    /**
     * 存储用户证书
     */

    public static void setCertified(Context context, String Certified) {
        SharedPreferencesUtil.getInstance(context).putString("my_data_certified", Certified);
    }

    /**
     * 存储用户证书的url
     */

    public static void setAptitudeUrl(Context context, String key, String aptitudeUrl) {
        // Unlike the other setters, the caller supplies the key. setMyData passes
        // "my_data_aptitude_url_" followed by a 1-based slot number, and only slots 1 to 3 are
        // read by getCertified1 to getCertified3 and removed by removeMyData.
        SharedPreferencesUtil.getInstance(context).putString(key, aptitudeUrl);
    }

    /**
     * 存储个人资料是否审核通过
     */

    public static void setProfileOk(Context context, String ProfileOk) {
        SharedPreferencesUtil.getInstance(context).putString("my_data_profile_ok", ProfileOk);
    }

    /**
     * 存储身份证是否审核通过
     */

    public static void setIdcardOk(Context context, String IdcardOk) {
        SharedPreferencesUtil.getInstance(context).putString("my_data_idcard_ok", IdcardOk);
    }

    /**
     * 存储证书是否审核通过
     */

    public static void setAptitudeOk(Context context, String AptitudeOk) {
        SharedPreferencesUtil.getInstance(context).putString("my_data_aptitude_ok", AptitudeOk);
    }

    /**
     * Copies a profile bean into the store field by field. A field that is null or empty is
     * skipped rather than written, so the value already stored under that key stays. To blank a
     * field, a caller must use its setter directly or call removeMyData first. myData itself must
     * be non-null.
     */
    public static void setMyData(Context context, MyDataBean.MyData myData) {
        if (!TextUtils.isEmpty(myData.mobile)) {
            setMobile(context, myData.mobile);
        }
        if (!TextUtils.isEmpty(myData.nick)) {
            setNick(context, myData.nick);
        }
        if (!TextUtils.isEmpty(myData.name)) {
            setName(context, myData.name);
        }
        if (!TextUtils.isEmpty(myData.age)) {
            setAge(context, myData.age);
        }
        if (!TextUtils.isEmpty(myData.gender)) {
            setGender(context, myData.gender);
        }
        if (!TextUtils.isEmpty(myData.city)) {
            setCity(context, myData.city);
        }
        if (!TextUtils.isEmpty(myData.avatar)) {
            setAvatar(context, myData.avatar);
        }
        if (!TextUtils.isEmpty(myData.intro)) {
            setIntro(context, myData.intro);
        }
        if (!TextUtils.isEmpty(myData.verified)) {
            setVerified(context, myData.verified);
        }
        if (!TextUtils.isEmpty(myData.title)) {
            setTitle(context, myData.title);
        }
        if (!TextUtils.isEmpty(myData.doing)) {
            setDoing(context, myData.doing);
        }
        if (!TextUtils.isEmpty(myData.done)) {
            setDone(context, myData.done);
        }
        if (!TextUtils.isEmpty(myData.income)) {
            setIncome(context, myData.income);
        }
        if (!TextUtils.isEmpty(myData.idcard)) {
            setIdcard(context, myData.idcard);
        }
        if (!TextUtils.isEmpty(myData.idcard_url)) {
            setIdcardUrl(context, myData.idcard_url);
        }
        if (!TextUtils.isEmpty(myData.worktime)) {
            setWorkTime(context, myData.worktime);
        }
        if (!TextUtils.isEmpty(myData.skill)) {
            setSkill(context, myData.skill);
        }
        if (!TextUtils.isEmpty(myData.aptitude)) {
            setAptitude(context, myData.aptitude);
        }
        if (!TextUtils.isEmpty(myData.certified)) {
            setCertified(context, myData.certified);
        }
        // Maps list index i-1 to the 1-based key suffix i. For example, a list of two URLs writes
        // index 0 to "my_data_aptitude_url_1" and index 1 to "my_data_aptitude_url_2". Unlike the
        // fields above, entries are written without an emptiness check, and aptitude_url must be
        // non-null because size() is called on it. Slots beyond the list's size keep whatever they
        // held before.
        for (int i = 1; i < myData.aptitude_url.size() + 1; i++) {
            setAptitudeUrl(context, "my_data_aptitude_url_" + i, myData.aptitude_url.get(i - 1));
        }
        // The three review flags are written after the data fields, each skipped when empty like
        // the others.
        if (!TextUtils.isEmpty(myData.profile_ok)) {
            setProfileOk(context, myData.profile_ok);
        }
        if (!TextUtils.isEmpty(myData.idcard_ok)) {
            setIdcardOk(context, myData.idcard_ok);
        }
        if (!TextUtils.isEmpty(myData.aptitude_ok)) {
            setAptitudeOk(context, myData.aptitude_ok);
        }
    }

    /**
     * Clears every key the getters of this class read, including the three numbered URL slots,
     * using one store instance for all removals. The "user_" session keys are not touched;
     * UserUtil.removeUser clears those separately.
     */
    public static void removeMyData(Context context) {
        SharedPreferencesUtil mSharedPreferencesUtil = SharedPreferencesUtil.getInstance(context);

        mSharedPreferencesUtil.remove("my_data_mobile");
        mSharedPreferencesUtil.remove("my_data_nick");
        mSharedPreferencesUtil.remove("my_data_name");
        mSharedPreferencesUtil.remove("my_data_age");
        mSharedPreferencesUtil.remove("my_data_gender");
        mSharedPreferencesUtil.remove("my_data_city");
        mSharedPreferencesUtil.remove("my_data_avatar");
        mSharedPreferencesUtil.remove("my_data_intro");
        mSharedPreferencesUtil.remove("my_data_verified");
        mSharedPreferencesUtil.remove("my_data_title");
        mSharedPreferencesUtil.remove("my_data_doing");
        mSharedPreferencesUtil.remove("my_data_done");
        mSharedPreferencesUtil.remove("my_data_income");
        mSharedPreferencesUtil.remove("my_data_idcard");
        mSharedPreferencesUtil.remove("my_data_idcard_url");
        mSharedPreferencesUtil.remove("my_data_worktime");
        mSharedPreferencesUtil.remove("my_data_skill");
        mSharedPreferencesUtil.remove("my_data_aptitude");
        mSharedPreferencesUtil.remove("my_data_certified");
        // Only slots 1 to 3 are removed, so a slot 4 or higher written by setMyData from a longer
        // list stays in the store.
        mSharedPreferencesUtil.remove("my_data_aptitude_url_1");
        mSharedPreferencesUtil.remove("my_data_aptitude_url_2");
        mSharedPreferencesUtil.remove("my_data_aptitude_url_3");
        mSharedPreferencesUtil.remove("my_data_profile_ok");
        mSharedPreferencesUtil.remove("my_data_idcard_ok");
        mSharedPreferencesUtil.remove("my_data_aptitude_ok");

    }


}
