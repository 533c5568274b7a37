/*
 * Lets a coach view and edit their profile (name, intro, age, gender and avatar), while the city
 * stays fixed. onCreate fills the views from MyDataUtil. Name and intro are edited in separate
 * activities started for result, and age is picked in a bottom wheel dialog. The avatar goes
 * camera or gallery, then the crop screen, then a multipart upload. onActivityResult dispatches on
 * the request code and writes a returned name or intro straight into MyDataUtil, while age and
 * gender live only in the views and mGenderState until commit; the commit button posts a JSON body
 * once isEmpty finds name, age and intro filled, and initDataOnSucess stores every field and
 * closes the screen when a reply reports success.
 */
package com.bridania.uu.fitness.coach.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import android.widget.LinearLayout;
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
import com.bridania.uu.fitness.coach.adapter.UserCenterModifyAgeAdapter;
import com.bridania.uu.fitness.coach.base.BaseActivity;
import com.bridania.uu.fitness.coach.bean.ChangeHeadImageBean;
import com.bridania.uu.fitness.coach.bean.IsSuccess;
import com.bridania.uu.fitness.coach.engine.XUtilsManager;
import com.bridania.uu.fitness.coach.util.BitmapUtils;
import com.bridania.uu.fitness.coach.util.GsonUtil;
import com.bridania.uu.fitness.coach.util.MyDataUtil;
import com.bridania.uu.fitness.coach.util.SharedPreferencesUtil;
import com.bridania.uu.fitness.coach.util.ShellUtils;
import com.bridania.uu.fitness.coach.util.ToastUtil;
import com.bridania.uu.fitness.coach.util.UserUtil;
import com.bridania.uu.fitness.coach.util.Utils;
import com.bridania.uu.fitness.coach.view.CircularImage;
import com.bridania.uu.fitness.coach.wheelview.AbstractWheel;
import com.bridania.uu.fitness.coach.wheelview.OnWheelChangedListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 显示用户中心的我的资料的activity
 *
 */
public class UserCenterMyDataMyInfoActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * The activity itself, used as the Context everywhere, including inside anonymous listeners
     * and HTTP callbacks where this would name the inner object.
     */
    private Context mContext = this;

    // 返回按钮
    private Button bt_user_center_mydata_myinfo_title_back;

    // 提交按钮
    private Button btn_user_center_data_info_commit;

    // 修改名字的按钮
    private Button btn_user_center_data_info_circle_head_modify;

    // 男性性别相关控件
    private Button btn_user_center_data_info_sex_man;

    // 女性性别相关控件
    private Button btn_user_center_data_info_sex_women;

    // 年龄相关控件
    private TextView tv_user_center_data_info_age_number;

    // 个人简介的内容
    private TextView tv_user_center_data_info_introduce_content;

    // 我所在的城市
    private TextView tv_user_center_data_info_city_content;

    // 用户名称相关控件
    private TextView tv_user_center_data_info_circle_head_name;

    // 信息尚未完善的提示字样
    private TextView tv_user_center_data_info_not_finished;

    // 修改头像部分
    private CircularImage iv_user_center_data_info_circle_head;

    // 改变年龄的相关控件
    private ArrayList<String> ageList = new ArrayList<String>();
    /**
     * Built fresh on each opening of the age dialog over ageList; the OK handler reads the picked
     * text back through it.
     */
    private UserCenterModifyAgeAdapter mUserCenterModifyAgeAdapter;
    private AbstractWheel wv_age;
    /**
     * Holds the wheel index, not the age: index 0 is "15", so index 10 stands for "25". It is
     * reset to 0 each time the age dialog opens.
     */
    private int mCurrentAge;

    // 个人资料修改提交的网址
    private String mUpdateCoachDataUrl;

    // 修改头像提交的网址
    private String mHeadImageUrl;

    // 性别
    private static final int GENDER_MAN = 1;
    /**
     * GENDER_WOMAN and INTRODUCE share the value 2 but are used apart: the gender constants go
     * into mGenderState and the stored gender string, while INTRODUCE and NAME are request codes
     * for startActivityForResult.
     */
    private static final int GENDER_WOMAN = 2;
    private static final int INTRODUCE = 2;// 个人简介
    private static final int NAME = 3;// 个人名字
    // 已经获得的性别，默认为男
    private int mGenderState = GENDER_MAN;

    // 年龄和个人简介的条目
    private RelativeLayout rl_user_center_data_info_age;
    private RelativeLayout rl_user_center_data_info_introduce;

    /**
     * Internal files directory with a trailing slash. The cropped avatar is written here as
     * headImage.jpg and read back from the same path for upload.
     */
    private String mTmpImagePath;
    /**
     * Uri of the MediaStore row created before launching the camera. It is kept so the camera
     * result can fall back to it when the returned Intent carries no data Uri.
     */
    private Uri mCameraUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The view fields are read right after this call, so findViews must already have bound
        // them by the time super.onCreate returns.
        super.onCreate(savedInstanceState);
        // The trailing slash lets later code append a file name directly, as in mTmpImagePath +
        // "headImage.jpg".
        mTmpImagePath = getFilesDir().getPath() + "/";
        ShellUtils.ChangeReadWritePermission(mTmpImagePath);


        // 填上数据
        mBitmapUtils.display(iv_user_center_data_info_circle_head,
                MyDataUtil.getAvatar(mContext));
        tv_user_center_data_info_circle_head_name.setText(MyDataUtil
                .getName(mContext));
        setGender();
        // The city has no editor on this screen; the same literal is sent as city on every commit.
        tv_user_center_data_info_city_content.setText("北京");
        tv_user_center_data_info_age_number.setText(MyDataUtil.getAge(mContext));
        tv_user_center_data_info_introduce_content.setText(MyDataUtil
                .getIntro(mContext));
    }

    /**
     * 判断性别
     */
    private void setGender() {
        // The stored gender is a string parsed with Integer.valueOf, and a value that is not a
        // decimal integer throws NumberFormatException here. Only the woman case changes anything;
        // for any other value mGenderState keeps its GENDER_MAN default and the buttons keep their
        // existing backgrounds.
        if (GENDER_WOMAN == Integer.valueOf(MyDataUtil.getGender(mContext))) { // 女性

            mGenderState = GENDER_WOMAN;

            // 女性模式点击主动，爷们被动模式
            btn_user_center_data_info_sex_women
                    .setBackgroundResource(R.drawable.user_center_data_info_sex_women_pressed);

            btn_user_center_data_info_sex_man
                    .setBackgroundResource(R.drawable.user_center_data_info_sex_man_normal);
        }
    }

    @Override
    public void onClick(View v) {

        // Single dispatcher for every click registered in setListensers; each case matches one
        // view id.
        switch (v.getId()) {

            // 返回按钮
            case R.id.bt_user_center_mydata_myinfo_title_back:

                backActivity();
                break;

            // 修改头像的点击按钮
            case R.id.iv_user_center_data_info_circle_head: {

                // Only offers camera or gallery; the avatar flow then continues through
                // onActivityResult.
                showUpLoadExperienceDialog();
            }
            break;

            // 修改名字的点击按钮
            case R.id.btn_user_center_data_info_circle_head_modify: {
                // The extra inputText carries the key userName, and the NAME request code lets
                // onActivityResult read the new name from the userName extra.
                Intent intent = new Intent(UserCenterMyDataMyInfoActivity.this,
                        UserCenterModifyNameActivity.class);

                Bundle bundle = new Bundle();
                bundle.putString("inputText", "userName");
                intent.putExtras(bundle);

                startActivityForResult(intent, NAME);
            }
            break;

            // 男性模式的点击事件，此时默认为已经选择了男性
            case R.id.btn_user_center_data_info_sex_man:
                // Only the local state and button backgrounds change here; the gender is saved
                // solely after a successful commit.
                mGenderState = GENDER_MAN;

                // 女性模式点击被动，爷们点击主动模式
                btn_user_center_data_info_sex_women
                        .setBackgroundResource(R.drawable.user_center_data_info_sex_women_normal);

                btn_user_center_data_info_sex_man
                        .setBackgroundResource(R.drawable.user_center_data_info_sex_man_pressed);
                break;

            // 女性模式的点击事件
            case R.id.btn_user_center_data_info_sex_women:
                mGenderState = GENDER_WOMAN;

                // 女性模式点击主动，爷们被动模式
                btn_user_center_data_info_sex_women
                        .setBackgroundResource(R.drawable.user_center_data_info_sex_women_pressed);

                btn_user_center_data_info_sex_man
                        .setBackgroundResource(R.drawable.user_center_data_info_sex_man_normal);
                break;

            // 点击年龄进行修改的按钮
            case R.id.rl_user_center_data_info_age:
                showDateDialog();
                break;

            // 点击个人简介的进行修改的按钮
            case R.id.rl_user_center_data_info_introduce:
                // The current intro is passed as user_intro so the editor starts from it. The
                // edited text comes back under the introduce extra with request code INTRODUCE.
                Intent intent = new Intent(UserCenterMyDataMyInfoActivity.this,
                        userCenterIntroduceActivity.class);
                intent.putExtra("user_intro", tv_user_center_data_info_introduce_content.getText().toString());
                startActivityForResult(intent, INTRODUCE);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                break;

            // 点击提交按钮的按钮
            case R.id.btn_user_center_data_info_commit:

                commitButtonOnClicked();
                break;

            // 默认情况
            default:
                break;
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_user_center_mydata_myinfo;
    }

    @Override
    protected void findViews() {

        // 返回按钮
        bt_user_center_mydata_myinfo_title_back = (Button) findViewById(R.id.bt_user_center_mydata_myinfo_title_back);

        // 提交按钮
        btn_user_center_data_info_commit = (Button) findViewById(R.id.btn_user_center_data_info_commit);

        // 修改名字的按钮
        btn_user_center_data_info_circle_head_modify = (Button) findViewById(R.id.btn_user_center_data_info_circle_head_modify);

        // 男性性别相关控件
        btn_user_center_data_info_sex_man = (Button) findViewById(R.id.btn_user_center_data_info_sex_man);

        // 女性性别相关控件
        btn_user_center_data_info_sex_women = (Button) findViewById(R.id.btn_user_center_data_info_sex_women);

        // 个人简介的内容
        tv_user_center_data_info_introduce_content = (TextView) findViewById(R.id.tv_user_center_data_info_introduce_content);

        // 用户名称
        tv_user_center_data_info_circle_head_name = (TextView) findViewById(R.id.tv_user_center_data_info_circle_head_name);

        // 年龄相关控件
        tv_user_center_data_info_age_number = (TextView) findViewById(R.id.tv_user_center_data_info_age_number);

        // 我所在城市的view
        tv_user_center_data_info_city_content = (TextView) findViewById(R.id.tv_user_center_data_info_city_content);

        // 信息尚未完善的提示字样
        tv_user_center_data_info_not_finished = (TextView) findViewById(R.id.tv_user_center_data_info_not_finished);

        // 修改头像的view
        iv_user_center_data_info_circle_head = (CircularImage) findViewById(R.id.iv_user_center_data_info_circle_head);

        // 改变年龄
        rl_user_center_data_info_age = (RelativeLayout) findViewById(R.id.rl_user_center_data_info_age);

        // 个人简介
        rl_user_center_data_info_introduce = (RelativeLayout) findViewById(R.id.rl_user_center_data_info_introduce);

    }

    /**
     * Every listener is this activity, so onClick must list each id registered here; an id it does
     * not list falls to default and does nothing.
     */
    @Override
    protected void setListensers() {
        // 设置监听事件

        // 返回按钮
        bt_user_center_mydata_myinfo_title_back.setOnClickListener(this);

        // 提交按钮
        btn_user_center_data_info_commit.setOnClickListener(this);

        // 修改名字的按钮
        btn_user_center_data_info_circle_head_modify.setOnClickListener(this);

        // 男性性别相关控件
        btn_user_center_data_info_sex_man.setOnClickListener(this);

        // 女性性别相关控件
        btn_user_center_data_info_sex_women.setOnClickListener(this);

        // 改变年龄
        rl_user_center_data_info_age.setOnClickListener(this);

        // 个人简介跳转
        rl_user_center_data_info_introduce.setOnClickListener(this);

        // 头像改变
        iv_user_center_data_info_circle_head.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored entirely, so the screen keeps its previous values.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case INTRODUCE:
                    // The intro is saved to MyDataUtil at once, before any commit, so it stays
                    // stored locally even if the user never submits.
                    String introduce = data.getExtras().getString("introduce");
                    tv_user_center_data_info_introduce_content.setText(introduce);
                    MyDataUtil.setIntro(mContext, introduce);
                    // A non-empty intro clears the row highlight to white. The not-finished hint
                    // is hidden only if isEmpty also finds name and age filled, and that call
                    // re-highlights any other empty row.
                    if (!TextUtils.isEmpty(introduce)) {
                        rl_user_center_data_info_introduce.setBackgroundColor(Color.WHITE);
                        if (!isEmpty()) {
                            tv_user_center_data_info_not_finished.setVisibility(View.INVISIBLE);
                        }
                    }
                    break;
                case NAME:
                    String name = data.getExtras().getString("userName");
                    tv_user_center_data_info_circle_head_name.setText(name);
                    MyDataUtil.setName(mContext, name);
                    if (!TextUtils.isEmpty(name)) {
                        // Same pattern as the intro case, applied to the name view's own
                        // background.
                        tv_user_center_data_info_circle_head_name.setBackgroundColor(0xFFFFFF);
                        if (!isEmpty()) {
                            tv_user_center_data_info_not_finished.setVisibility(View.INVISIBLE);
                        }
                    }
                    break;

                case GlobalParams.CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE: // 相机返回
                    // If the returned Intent is null or has no data Uri, the photo is read from
                    // mCameraUri, the row handed to the camera as EXTRA_OUTPUT. Otherwise the
                    // returned Uri is used, and either source goes to the crop step at 130 by 130.
                    // With no data and no mCameraUri, nothing happens.
                    if ((data == null || data.getData() == null) && mCameraUri != null) {
                        BitmapUtils.startPhotoZoom(UserCenterMyDataMyInfoActivity.this, mCameraUri, 130, 130);
                    } else if (data != null) {
                        BitmapUtils.startPhotoZoom(UserCenterMyDataMyInfoActivity.this, data.getData(), 130, 130);
                    }
                    break;

                case GlobalParams.GET_PICTURE_FROM_XIANGCE_CODE: // 相册返回
                    // The gallery result is expected to carry the chosen image's Uri as its data.
                    BitmapUtils.startPhotoZoom(UserCenterMyDataMyInfoActivity.this, data.getData(), 130, 130);
                    break;

                case GlobalParams.GET_CUT_PICTURE_CODE: { // 裁剪返回
                    // The crop step returns the bitmap itself under the data extra. It is shown at
                    // once and written to mTmpImagePath as headImage.jpg. The upload starts only
                    // after that, because getJSONObjectHeader reads the image from that file.
                    Bitmap mBitMap = data.getParcelableExtra("data"); // 取出Bitmap对象
                    Drawable drawable = new BitmapDrawable(mContext.getResources(), mBitMap); // 转成Drawable类
                    iv_user_center_data_info_circle_head.setImageDrawable(drawable);
                    BitmapUtils.saveBitmap(mBitMap, mTmpImagePath, "headImage.jpg");

                    getJSONObjectHeader();
                }
                break;
                default:
                    break;

            }
        }
    }

    /**
     * 当服务器返回数据后执行的操作
     *
     * @param response
     * @param url
     */
    @Override
    protected void initDataOnSucess(String response, String url) {
        super.initDataOnSucess(response, url);
        // 判断请求状态是成功还是失败
        ModifyProfileResult result = GsonUtil.json2bean(response, ModifyProfileResult.class);
        if (result != null && result.response != null && IsSuccess.SUCCESS.equals(result.response.status)) {
            ToastUtil.showToast(mContext, "个人信息修改成功!");
            // On success the values currently shown are stored: name, intro and age from the text
            // views, and gender from mGenderState as its number string.
            MyDataUtil.setName(mContext, tv_user_center_data_info_circle_head_name.getText().toString());
            MyDataUtil.setIntro(mContext, tv_user_center_data_info_introduce_content.getText().toString());
            MyDataUtil.setAge(mContext, tv_user_center_data_info_age_number.getText().toString());
            MyDataUtil.setGender(mContext, String.valueOf(mGenderState));
            // Age and gender are also written to SharedPreferences under user_age and user_gender,
            // besides MyDataUtil.
            SharedPreferencesUtil.getInstance(mContext).putString("user_age", tv_user_center_data_info_age_number.getText().toString());
            SharedPreferencesUtil.getInstance(mContext).putString("user_gender", String.valueOf(mGenderState));
            backActivity();
        } else {
            ToastUtil.showToast(mContext, "个人信息修改失败!");
        }
    }

    /**
     * 显示个人资料修改时候所需要的Dialog
     */
    private void showDateDialog() {
        // 初始化dialog容器
        final AlertDialog mAlertDialog = new AlertDialog.Builder(mContext)
                .create();
        // The dialog is shown before its window is configured. Gravity, animation, width and
        // content are then applied to the live window, and setContentView replaces the default
        // alert layout with dialog_modify_age.
        mAlertDialog.show();
        Window window = mAlertDialog.getWindow();

        // 窗口显示在底部
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogAnimation);

        // 设置宽度的个性化
        int mWidth = Utils.getWidthPixels(mContext);
        // Full screen width from Utils.getWidthPixels, with height wrapping the content.
        window.setLayout(mWidth, LayoutParams.WRAP_CONTENT);

        // 设置内容区域的view的选择
        LinearLayout mRootView = new LinearLayout(mContext);
        // mRootView only serves as the parent for inflating so layout params resolve; with
        // attachToRoot false the view is not added to it.
        final View mContentView = LayoutInflater.from(mContext).inflate(
                R.layout.dialog_modify_age, mRootView, false);
        window.setContentView(mContentView);

        // 取消按钮
        Button btn_modify_age_dialog_cancel = (Button) mContentView
                .findViewById(R.id.btn_modify_age_dialog_cancel);

        // 确定按钮
        TextView tv_modify_age_dialog_ok = (TextView) mContentView
                .findViewById(R.id.tv_modify_age_dialog_ok);

        // 选择年龄的控件view
        wv_age = (AbstractWheel) mContentView.findViewById(R.id.wv_age);
        // Until the wheel reports a change, OK reads index 0, so confirming without scrolling
        // picks "15" whatever age is currently shown.
        mCurrentAge = 0;
        // initAge appends to ageList, and the dismiss listener clears it, so each opening sees 61
        // entries rather than a growing list.
        initAge();

        mUserCenterModifyAgeAdapter = new UserCenterModifyAgeAdapter(mContext,
                ageList);
        wv_age.setViewAdapter(mUserCenterModifyAgeAdapter);
        MyOnWheelChangedListener mChangedListener = new MyOnWheelChangedListener();

        // 设置滚动监听控件
        wv_age.addChangingListener(mChangedListener);

        // 两个按钮的点击事件
        btn_modify_age_dialog_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 点击后直接消失
                mAlertDialog.dismiss();
            }
        });
        tv_modify_age_dialog_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 将数据显示
                String result = mUserCenterModifyAgeAdapter.getItemText(
                        mCurrentAge).toString();

                // An empty item text leaves the age as it was. Otherwise the age row's highlight
                // is cleared, and the hint hides only once name and intro are filled too.
                if (!TextUtils.isEmpty(result)) {
                    tv_user_center_data_info_age_number.setText(result);
                    rl_user_center_data_info_age.setBackgroundColor(Color.WHITE);
                    // 信息全部填写之后隐藏提示
                    if (!isEmpty()) {
                        tv_user_center_data_info_not_finished
                                .setVisibility(View.INVISIBLE);
                    }

                }
                // Dismissing also fires the dismiss listener, which empties ageList, the list
                // passed to the adapter; the text has already been read by then.
                mAlertDialog.dismiss();
            }
        });

        // 返回监听
        mAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            // Fires on every dismissal, cancel and OK included, so the list is always emptied
            // before the next opening refills it.
            @Override
            public void onDismiss(DialogInterface dialog) {

                // 消失的时候将所有数据信息进行清空
                ageList.clear();
            }
        });
    }

    /**
     * Passes the wheel's new index to onAgeWheelChanged; changes from any other wheel id are
     * ignored.
     */
    private class MyOnWheelChangedListener implements OnWheelChangedListener {

        @Override
        public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {

            switch (wheel.getId()) {
                case R.id.wv_age:
                    // 年龄改变监听
                    onAgeWheelChanged(newValue);
                    break;

                default:
                    break;
            }

        }
    }

    /**
     * 年龄滚轮滚动回调
     *
     * @param newValue
     */
    private void onAgeWheelChanged(int newValue) {
        // Stores the index only. Turning it into an age string happens in the OK handler through
        // the adapter.
        mCurrentAge = newValue;
    }

    /**
     * 初始化年龄信息
     */
    private void initAge() {

        // 年龄从15到75
        for (int i = 15; i < 76; i++) {
            // i runs from 15 to 75 inclusive, giving 61 strings, so index n maps to age n + 15.
            ageList.add(String.valueOf(i));
        }
    }

    /**
     * 判断输入的信息是否有空的，并标记空的条目
     *
     * @return true=有空项,false=全部填写
     */
    private boolean isEmpty() {

        // 拿取数据
        String userName = tv_user_center_data_info_circle_head_name.getText()
                .toString();
        String age = tv_user_center_data_info_age_number.getText().toString();
        String introduce = tv_user_center_data_info_introduce_content.getText()
                .toString();

        // Side effect: each empty field's view gets the highlight colour 0xFF93CEFF. Filled fields
        // are not reset here; callers whiten a row themselves after a non-empty edit.
        if (TextUtils.isEmpty(age)) {
            rl_user_center_data_info_age.setBackgroundColor(0xFF93CEFF);
        }
        if (TextUtils.isEmpty(introduce)) {
            rl_user_center_data_info_introduce.setBackgroundColor(0xFF93CEFF);
        }
        if (TextUtils.isEmpty(userName)) {
            tv_user_center_data_info_circle_head_name.setBackgroundColor(0xFF93CEFF);
        }
        // True if any of name, age or intro is empty; gender and city are not checked.
        return TextUtils.isEmpty(age) || TextUtils.isEmpty(introduce)
                || TextUtils.isEmpty(userName);
    }


    /**
     * 显示相机和相册的选项框
     */
    private void showUpLoadExperienceDialog() {
        // 初始化dialog容器
        final AlertDialog mAlertDialog = new AlertDialog.Builder(mContext)
                .create();
        // Same bottom, full-width dialog setup as the age dialog, inflating
        // dialog_upload_experience with a camera choice and a gallery choice.
        mAlertDialog.show();
        Window window = mAlertDialog.getWindow();

        // 窗口显示在底部
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogAnimation);

        // 设置宽度的个性化
        int mWidth = Utils.getWidthPixels(mContext);
        window.setLayout(mWidth, LayoutParams.WRAP_CONTENT);

        // 设置内容区域的view的选择
        RelativeLayout mRootView = new RelativeLayout(mContext);
        View mContentView = LayoutInflater.from(mContext).inflate(
                R.layout.dialog_upload_experience, mRootView, false);
        window.setContentView(mContentView);

        // 相机上传体验秀图片
        TextView tv_upload_experience_take_picture = (TextView) mContentView
                .findViewById(R.id.tv_upload_experience_take_picture);
        // 相册上传体验秀图片
        TextView tv_upload_experience_photo = (TextView) mContentView
                .findViewById(R.id.tv_upload_experience_photo);

        // 相机按钮的点击监听事件
        tv_upload_experience_take_picture.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 点击相机启动相机拍照
                getoSystemCamera();
                // The dialog closes after launching; the photo returns through onActivityResult
                // under CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE.
                mAlertDialog.dismiss();
            }
        });

        // 相册按钮的点击监听事件
        tv_upload_experience_photo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 点击相册启动相册选取图片
                getoSystemPhoto();
                mAlertDialog.dismiss();
            }
        });
    }

    /**
     * 启动手机系统相机
     */
    private void getoSystemCamera() {

        // A new row is inserted into external MediaStore images before the camera starts. Its Uri
        // is both passed as EXTRA_OUTPUT and kept in mCameraUri for the result handler.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The row title is the current time, formatted as year, month, day, hour, minute and
        // second joined by underscores.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.CHINA);
        String nowTime = sdf.format(new Date());
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, nowTime);
        mCameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri);
        startActivityForResult(intent, GlobalParams.CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
    }

    /**
     * 启动手机系统相册
     */
    private void getoSystemPhoto() {
        // Opens a picker over external-storage images; the chosen Uri returns under
        // GET_PICTURE_FROM_XIANGCE_CODE.
        Intent intent_pick = new Intent(Intent.ACTION_PICK, null);
        intent_pick.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent_pick, GlobalParams.GET_PICTURE_FROM_XIANGCE_CODE);
    }

    /**
     * 提交按钮被点击之后的执行操作
     */
    private void commitButtonOnClicked() {
        // 表示数据是否改变过
        boolean isChanged = false;
        // Nothing is sent while a required field is empty. The hint becomes visible, and isEmpty
        // has already highlighted the empty rows.
        if (isEmpty()) {
            tv_user_center_data_info_not_finished.setVisibility(View.VISIBLE);
        } else {
            // 提交数据
            mUpdateCoachDataUrl = ConstantValue.COMMONURI + ConstantValue.USER_CHANGE_PROFILE;
            // Name, intro and age are each added only when non-empty, and each addition marks the
            // body as changed.
            JSONObject json = new JSONObject();

            try {
                String nameCurrent = tv_user_center_data_info_circle_head_name.getText().toString();
                if (!TextUtils.isEmpty(nameCurrent)) {
                    json.put("name", nameCurrent);
                    isChanged = true;
                }
                String introCurrent = tv_user_center_data_info_introduce_content.getText().toString();
                if (!TextUtils.isEmpty(introCurrent)) {
                    json.put("intro", introCurrent);
                    isChanged = true;
                }
                String ageCurrent = tv_user_center_data_info_age_number.getText().toString();
                if (!TextUtils.isEmpty(ageCurrent)) {
                    json.put("age", ageCurrent);
                    isChanged = true;
                }
                // Gender is sent only when mGenderState differs from the stored value, compared as
                // strings. Stored "1" with mGenderState 1 sends nothing; stored "1" with 2 sends
                // "2".
                String gender = MyDataUtil.getGender(mContext);
                if (!gender.equals(String.valueOf(mGenderState))) {
                    json.put("gender", String.valueOf(mGenderState));
                    isChanged = true;
                }
                // The city is always sent with the same fixed value shown in onCreate.
                json.put("city", "北京");
                // When changed, the body goes through GsonUtil.getJSONObjectForUSer and is posted
                // by initDataByPost to the profile URL. Otherwise the screen closes without a
                // request.
                if (isChanged) {
                    initDataByPost(mUpdateCoachDataUrl, GsonUtil.getJSONObjectForUSer(mContext, json));
                } else {
                    backActivity();
                }
            } catch (Exception e) {
                // An exception while building the body is only printed, so no request goes out and
                // the screen stays open without a message.
                e.printStackTrace();
            }
        }
    }

    /**
     * 上传裁剪后的头像图片
     */
    private void getJSONObjectHeader() {
        // Sends the cropped avatar file with a signed JSON envelope as a multipart POST, replacing
        // mHttpUtils with the one from XUtilsManager.
        XUtilsManager xUtilsManager = XUtilsManager.getInstance(mContext);
        mHttpUtils = xUtilsManager.getHttpUtils();
        // 获取用户的uid和sid
        String uId = UserUtil.getUserUid(mContext);
        String sId = UserUtil.getUserSid(mContext);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", uId);
            jsonObject.put("sid", sId);
            jsonObject.put("ver", GlobalParams.VER);
            // Seconds since the epoch, by integer division: 12345678 ms becomes "12345". The sign
            // is derived from this same string, so both must use one time value.
            String time = String.valueOf(System.currentTimeMillis() / 1000);
            jsonObject.put("time", time);
            jsonObject.put("sign", GsonUtil.getMd5AndReverse(time));
            // The request object stays empty; the image travels in its own part.
            JSONObject requestJson = new JSONObject();
            jsonObject.put("request", requestJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams requestParams = new RequestParams();
        // The envelope is sent as the form field named json.
        requestParams.addBodyParameter("json", jsonObject.toString());
        try {
            // If the file cannot be opened, the exception is printed and the POST still goes out
            // with only the json field.
            File mPhotoFile = new File(mTmpImagePath + "headImage.jpg");
            requestParams.addBodyParameter("file", new FileInputStream(mPhotoFile), mPhotoFile.length(),
                    mPhotoFile.getName(), "application/octet-stream");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        mHeadImageUrl = ConstantValue.COMMONURI + ConstantValue.USER_CHANGE_AVATAR;
        // Asynchronous POST to the avatar URL. onStart reports this URL to initDataOnStart, and
        // the reply is handled in this callback rather than in initDataOnSucess.
        mHttpUtils.send(HttpRequest.HttpMethod.POST, mHeadImageUrl, requestParams, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                initDataOnStart(mHeadImageUrl);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                try {
                    String responseData = responseInfo.result;
                    ChangeHeadImageBean mChangeHeadImageBean = GsonUtil.json2bean(responseData, ChangeHeadImageBean.class);
                    // On success the returned url is stored in both MyDataUtil and UserUtil. Any
                    // other reply, or a parse error, shows nothing and stores nothing.
                    if (mChangeHeadImageBean != null && mChangeHeadImageBean.response != null
                            && IsSuccess.SUCCESS.equals(mChangeHeadImageBean.response.status)) {
                        // 头像上传成功
                        ToastUtil.showToast(mContext, "上传个人头像成功!");
                        MyDataUtil.setAvatar(mContext, mChangeHeadImageBean.response.url);
                        UserUtil.setUserAvatar(mContext, mChangeHeadImageBean.response.url);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Only transport failures land here; the preview keeps the cropped image either
                // way.
                ToastUtil.showToast(mContext, "获取服务器数据失败");
            }
        });
    }

    /**
     * Gson target for the profile-change reply; only response.status is read, and ret is parsed
     * but not used here.
     */
    class ModifyProfileResult {
        public int ret;
        public ModifyProfileResult.Response response;

        class Response {
            public String status;
        }

    }

}
