/*
 * Lets a coach edit their teaching experience and send it to the server. The fields are a start
 * date, a set of specialty fields, whether they hold a qualification, a qualification text and up
 * to three certificate photos. onCreate fills the screen from values stored through MyDataUtil,
 * copies stored certificate images to local files, and posts a request whose reply, routed back
 * through initDataOnSucess, supplies the specialty names. The date, specialty and photo dialogs
 * write their choices into the screen's text views and image slots. A photo passes from camera or
 * gallery through a crop step, and mCurrentUpLoadIndex carries the target slot across those
 * activity results. Commit reads the text views and the certificateN.jpg files back into one
 * multipart POST, and a successful reply is written back to MyDataUtil.
 */
package com.bridania.uu.fitness.coach.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.bridania.uu.fitness.coach.adapter.UserCenterModifyCoachDateAdapter;
import com.bridania.uu.fitness.coach.adapter.UserCenterProfessionAdapter;
import com.bridania.uu.fitness.coach.base.BaseActivity;
import com.bridania.uu.fitness.coach.bean.CoachExperienceBean;
import com.bridania.uu.fitness.coach.bean.IsSuccess;
import com.bridania.uu.fitness.coach.bean.ProfessionTypeBean;
import com.bridania.uu.fitness.coach.bean.ProfessionalBean;
import com.bridania.uu.fitness.coach.engine.XUtilsManager;
import com.bridania.uu.fitness.coach.util.BitmapUtils;
import com.bridania.uu.fitness.coach.util.GsonUtil;
import com.bridania.uu.fitness.coach.util.MyDataUtil;
import com.bridania.uu.fitness.coach.util.ShellUtils;
import com.bridania.uu.fitness.coach.util.ToastUtil;
import com.bridania.uu.fitness.coach.util.UserUtil;
import com.bridania.uu.fitness.coach.util.Utils;
import com.bridania.uu.fitness.coach.wheelview.AbstractWheel;
import com.bridania.uu.fitness.coach.wheelview.OnWheelChangedListener;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * @Description: 修改教练经历
 */
public class UserCenterCoachExperienceActivity extends BaseActivity implements
        OnClickListener {

    /**
     * Clickable rows bound in findViews and routed by view id through onClick.
     */
    private RelativeLayout rl_coach_experience_start_time;
    private RelativeLayout rl_coach_experience_professional;
    private RelativeLayout rl_coach_experience_have_certificate;
    private RelativeLayout rl_coach_experience_certificate;
    private RelativeLayout rl_coach_experience_push_certificate;

    /**
     * First year on the year wheel: wheel index n stands for START_YEAR + n, so index 3 is 2013.
     */
    private static final int START_YEAR = 2010;
    /**
     * 展示当前的年份、月份、天
     */
    private TextView tv_coach_experience_start_time_content;
    /**
     * Rebound from a newly inflated layout each time showDateDialog runs, so they refer only to
     * the most recent date dialog.
     */
    private AbstractWheel wv_year;
    private AbstractWheel wv_month;
    private AbstractWheel wv_day;
    private Button bt_user_center_coach_experience_title_back;

    /**
     * Created anew for each date dialog; mDayAdapter is later refilled by resetDay when the year
     * or month wheel moves.
     */
    private UserCenterModifyCoachDateAdapter mYearAdapter;
    private UserCenterModifyCoachDateAdapter mMonthAdapter;
    private UserCenterModifyCoachDateAdapter mDayAdapter;
    /**
     * Filled by initDateList when the date dialog opens and cleared when it is dismissed, so
     * reopening the dialog does not append a second copy of each entry.
     */
    private ArrayList<String> yearList = new ArrayList<String>();
    private ArrayList<String> monthList = new ArrayList<String>();
    private ArrayList<String> dayList = new ArrayList<String>();

    /**
     * Wheel indexes, not calendar values: the year index is an offset from START_YEAR, the month
     * index runs 0 to 11 as Calendar.MONTH does, and the day index is 0-based. All three are reset
     * to 0 when the date dialog opens.
     */
    private int mCurrentYear;
    private int mCurrentMonth;
    private int mCurrentDay;
    /**
     * 存放专业的数据
     */
    private ArrayList<ProfessionTypeBean> professionList = new ArrayList<ProfessionTypeBean>();
    /**
     * Specialty names appended by initDataOnSucess from the server reply. Until that reply arrives
     * this list is empty, and so is the specialty dialog.
     */
    private ArrayList<String> professionStrList = new ArrayList<String>();
    /**
     * 处理每个月的天数
     */
    private int mMaxDayOfMonth = 31;

    /**
     * Rebuilt each time the specialty dialog opens; the item click handler refreshes it after
     * toggling a selection.
     */
    private UserCenterProfessionAdapter mProfessionAdapter;

    private TextView tv_coach_experience_professional_content;
    private TextView tv_coach_experience_certificate_content;

    /**
     * Request code for the certificate text screen, passed to startActivityForResult and matched
     * in onActivityResult.
     */
    private static final int CERTIFICATE = 5;

    private CheckBox cb_coach_experience_have_certificate;
    private Button btn_user_center_coach_experience_commit;

    /**
     * Three certificate slots, disabled until the checkbox is checked. A slot is made visible when
     * the slot before it receives an image.
     */
    private ImageView iv_add_coach_experience1;
    private ImageView iv_add_coach_experience2;
    private ImageView iv_add_coach_experience3;

    /**
     * Holds the size of slot 1 as measured by getImageHW. It is applied to whichever slot receives
     * a cropped bitmap so that slot keeps the placeholder's size.
     */
    private ViewGroup.LayoutParams mAddCoachExperienceLayoutParams;

    /**
     * App-private files directory with a trailing slash. certificate1.jpg to certificate3.jpg are
     * written here and read back when committing.
     */
    private String mTmpImagePath;

    /**
     * MediaStore entry created before the camera starts. It is cropped instead when the camera
     * result carries no data Uri.
     */
    private Uri mCameraUri;
    private Bitmap mBitMap;
    private String mProfessionalUrl;
    private String mCertifiedUrl;
    /**
     * Slot number, 1 to 3, chosen in showUpLoadExperienceDialog. It is read when the crop result
     * comes back to pick the ImageView and the file name.
     */
    private int mCurrentUpLoadIndex;

    /**
     * Highest slot number holding an image. Commit uploads file1 through this number.
     */
    private int mCertifiedCount = 0;

    /**
     * Gate for the certificate text row. It becomes true from the stored flag or after a crop, and
     * is mirrored from the checkbox by MyOnCheckedChangeListener.
     */
    private boolean haveCertified = false;

    /**
     * The text views are used right after super.onCreate, so they must already be bound by then.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTmpImagePath = getFilesDir().getPath() + "/";
        ShellUtils.ChangeReadWritePermission(mTmpImagePath);
        // Fill the start date and specialty text from the stored profile.
        tv_coach_experience_start_time_content.setText(MyDataUtil
                .getWorktime(mContext));
        tv_coach_experience_professional_content.setText(MyDataUtil
                .getSkill(mContext));
        // Only a stored certified flag of "1" restores the checkbox, the certificate images and
        // the qualification text.
        if ("1".equals(MyDataUtil.getCertified(mContext))) {
            cb_coach_experience_have_certificate.setChecked(true);
            initCertified();
            tv_coach_experience_certificate_content.setText(MyDataUtil
                    .getAptitude(mContext));
            haveCertified = true;
        }

        // Send the specialty list request now, so the names are normally loaded before the user
        // opens the specialty dialog.
        initProfessional();

    }

    /**
     * Shows each stored certificate URL in its slot and reveals the next slot. Commit uploads only
     * files on disk, so this also makes sure a local copy certificateN.jpg exists for each stored
     * URL. A download starts only when the file is missing, so an earlier crop saved under that
     * name is kept. mCertifiedCount ends at the highest non-empty stored URL: with URLs 1 and 2
     * set and 3 empty it is 2.
     */
    private void initCertified() {
        try {
            if (!TextUtils.isEmpty(MyDataUtil.getCertified1(mContext))) {
                mBitmapUtils.display(iv_add_coach_experience1,
                        MyDataUtil.getCertified1(mContext));
                iv_add_coach_experience2.setVisibility(View.VISIBLE);
                cb_coach_experience_have_certificate.setChecked(true);
            }
            if (!TextUtils.isEmpty(MyDataUtil.getCertified2(mContext))) {
                mBitmapUtils.display(iv_add_coach_experience2,
                        MyDataUtil.getCertified2(mContext));
                iv_add_coach_experience3.setVisibility(View.VISIBLE);
                mBitmapUtils.display(iv_add_coach_experience3,
                        MyDataUtil.getCertified3(mContext));
            }
            // The later checks overwrite the count, so the last non-empty URL wins.
            if (!TextUtils.isEmpty(MyDataUtil.getCertified1(mContext))) {
                mCertifiedCount = 1;
                File mPhotoFile = new File(mTmpImagePath + "certificate1.jpg");
                if (!mPhotoFile.exists()) {
                    BitmapUtils.DownloadImage(MyDataUtil
                            .getCertified1(mContext), mTmpImagePath
                            + "certificate1.jpg");
                }
            }
            if (!TextUtils.isEmpty(MyDataUtil.getCertified2(mContext))) {
                mCertifiedCount = 2;
                File mPhotoFile = new File(mTmpImagePath + "certificate2.jpg");
                if (!mPhotoFile.exists()) {
                    BitmapUtils.DownloadImage(MyDataUtil
                            .getCertified2(mContext), mTmpImagePath
                            + "certificate2.jpg");
                }
            }
            if (!TextUtils.isEmpty(MyDataUtil.getCertified3(mContext))) {
                mCertifiedCount = 3;
                File mPhotoFile = new File(mTmpImagePath + "certificate3.jpg");
                if (!mPhotoFile.exists()) {
                    BitmapUtils.DownloadImage(MyDataUtil
                            .getCertified3(mContext), mTmpImagePath
                            + "certificate3.jpg");
                }
            }
        } catch (Exception e) {
            // A failure in display or download is only logged, and the count keeps the value
            // reached before the failure.
            e.printStackTrace();
        }
    }

    /**
     * Called for replies to posts started through initDataByPost. The url is compared to tell
     * which request this reply answers.
     */
    @Override
    protected void initDataOnSucess(String result, String url) {
        if (url.equals(mProfessionalUrl)) {
            ProfessionalBean mProfessionalBean = GsonUtil.json2bean(result,
                    ProfessionalBean.class);
            // Appends every returned field name without clearing the list first.
            for (int i = 0; i < mProfessionalBean.response.field.size(); i++) {
                professionStrList.add(mProfessionalBean.response.field.get(i));
            }
        }
    }

    /**
     * Posts the user's uid, wrapped by GsonUtil.getJSONObjectForUSer, to the field-list endpoint.
     * mProfessionalUrl is set before posting because initDataOnSucess compares the reply's url
     * against it.
     */
    private void initProfessional() {
        mProfessionalUrl = ConstantValue.COMMONURI + ConstantValue.TEACHER_GET_FIELD;
        JSONObject json = new JSONObject();
        try {
            // If building the JSON fails, the error is only logged and the request is still sent.
            json.put("uid", UserUtil.getUserUid(mContext));
        } catch (Exception e) {
            e.printStackTrace();
        }
        initDataByPost(mProfessionalUrl, GsonUtil.getJSONObjectForUSer(
                mContext, json));
    }

    /**
     * Routes activity results. Certificate text updates its label. Camera and gallery images are
     * both passed to BitmapUtils.startPhotoZoom, and its crop result arrives under
     * GET_CUT_PICTURE_CODE.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case CERTIFICATE:
                // The result code is not checked here. A return without extras leaves the
                // certificate label as it was.
                if (intent != null && intent.getExtras() != null) {
                    String certificateText = intent.getExtras().getString(
                            "coachCertificate");
                    tv_coach_experience_certificate_content.setText(certificateText);
                }
                break;
            case GlobalParams.CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE: // 拍照
                if (resultCode == Activity.RESULT_OK) {
                    // When the camera was given EXTRA_OUTPUT it often returns no data Uri, so the
                    // Uri inserted in getoSystemCamera is cropped instead.
                    if ((intent == null || intent.getData() == null) && mCameraUri != null) {
                        BitmapUtils.startPhotoZoom(UserCenterCoachExperienceActivity.this,
                                mCameraUri, 180, 120);
                    } else if (intent != null) {
                        BitmapUtils.startPhotoZoom(UserCenterCoachExperienceActivity.this,
                                intent.getData(), 180, 120);
                    }
                }
                break;
            case GlobalParams.GET_PICTURE_FROM_XIANGCE_CODE: // 相册
                if (resultCode == Activity.RESULT_OK) {
                    BitmapUtils.startPhotoZoom(UserCenterCoachExperienceActivity.this,
                            intent.getData(), 180, 120);
                }
                break;
            case GlobalParams.GET_CUT_PICTURE_CODE: // 剪切
                if (resultCode == Activity.RESULT_OK) {
                    // The cropped bitmap comes back in the "data" extra. It is shown in the slot
                    // recorded before the picker opened and saved as certificateN.jpg so commit
                    // can upload it.
                    mBitMap = intent.getParcelableExtra("data");
                    Drawable drawable = new BitmapDrawable(mContext.getResources(),
                            mBitMap);
                    // A cropped image counts as choosing a qualification, which unlocks the
                    // certificate text row.
                    haveCertified = true;
                    switch (mCurrentUpLoadIndex) {
                        case 1:
                            iv_add_coach_experience1.setImageDrawable(drawable);
                            iv_add_coach_experience1
                                    .setScaleType(ImageView.ScaleType.FIT_XY);
                            iv_add_coach_experience1
                                    .setLayoutParams(mAddCoachExperienceLayoutParams);
                            iv_add_coach_experience2
                                    .setVisibility(View.VISIBLE);
                            BitmapUtils.saveBitmap(mBitMap, mTmpImagePath,
                                    "certificate1.jpg");
                            break;
                        case 2:
                            iv_add_coach_experience2.setImageDrawable(drawable);
                            iv_add_coach_experience2
                                    .setScaleType(ImageView.ScaleType.FIT_XY);
                            iv_add_coach_experience2
                                    .setLayoutParams(mAddCoachExperienceLayoutParams);
                            iv_add_coach_experience3
                                    .setVisibility(View.VISIBLE);
                            BitmapUtils.saveBitmap(mBitMap, mTmpImagePath,
                                    "certificate2.jpg");
                            break;
                        case 3:
                            iv_add_coach_experience3.setImageDrawable(drawable);
                            iv_add_coach_experience3
                                    .setScaleType(ImageView.ScaleType.FIT_XY);
                            iv_add_coach_experience3
                                    .setLayoutParams(mAddCoachExperienceLayoutParams);
                            BitmapUtils.saveBitmap(mBitMap, mTmpImagePath,
                                    "certificate3.jpg");
                            break;
                        default:
                            break;
                    }
                    // Keeps the highest slot used: cropping slot 2 and then slot 1 again leaves
                    // the count at 2, so both files are still uploaded.
                    mCertifiedCount = Math.max(mCertifiedCount, mCurrentUpLoadIndex);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Dispatches clicks from every view registered in setListensers, by view id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_user_center_coach_experience_title_back:
                backActivity();
                break;
            case R.id.rl_coach_experience_start_time:
                showDateDialog();
                break;
            case R.id.rl_coach_experience_professional:
                showProfessionDialog();
                break;
            // A tap on the row toggles the checkbox. Its change listener then enables or disables
            // the slots and updates haveCertified.
            case R.id.rl_coach_experience_have_certificate:
                if (cb_coach_experience_have_certificate.isChecked()) {
                    cb_coach_experience_have_certificate.setChecked(false);
                } else {
                    cb_coach_experience_have_certificate.setChecked(true);
                }
                break;
            case R.id.rl_coach_experience_push_certificate:
                if (!haveCertified) {
                    ToastUtil.showToast(mContext, "您还未选择资质!");
                }
                break;
            case R.id.iv_add_coach_experience1:
                showUpLoadExperienceDialog(1);
                break;
            case R.id.iv_add_coach_experience2:
                showUpLoadExperienceDialog(2);
                break;
            case R.id.iv_add_coach_experience3:
                showUpLoadExperienceDialog(3);
                break;
            // Opens the text editor with "inputText" set to "coachCertificate", the same key
            // onActivityResult reads the edited text from.
            case R.id.rl_coach_experience_certificate:
                if (haveCertified) {
                    Intent intent = new Intent(UserCenterCoachExperienceActivity.this,
                            UserCenterModifyNameActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("inputText", "coachCertificate");
                    intent.putExtras(bundle);
                    startActivityForResult(intent, CERTIFICATE);
                } else {
                    ToastUtil.showToast(mContext, "您还未选择资质!");
                }
                break;
            // The upload is asynchronous, so backActivity runs before the server answers. The
            // callbacks update stored data and show toasts later.
            case R.id.btn_user_center_coach_experience_commit:
                getJSONObjectHeader();
                backActivity();
                break;
            default:
                break;
        }
    }

    @Override
    protected int setContentView() {

        // Layout resource for this screen, supplied to the base class.
        return R.layout.activity_user_center_coach_experience;
    }

    /**
     * Binds every view used by the activity.
     */
    @Override
    protected void findViews() {
        tv_coach_experience_start_time_content = (TextView) findViewById(R.id.tv_coach_experience_start_time_content);
        tv_coach_experience_professional_content = (TextView) findViewById(R.id.tv_coach_experience_professional_content);
        tv_coach_experience_certificate_content = (TextView) findViewById(R.id.tv_coach_experience_certificate_content);
        rl_coach_experience_start_time = (RelativeLayout) findViewById(R.id.rl_coach_experience_start_time);
        rl_coach_experience_professional = (RelativeLayout) findViewById(R.id.rl_coach_experience_professional);
        bt_user_center_coach_experience_title_back = (Button) findViewById(R.id.bt_user_center_coach_experience_title_back);
        rl_coach_experience_professional = (RelativeLayout) findViewById(R.id.rl_coach_experience_professional);
        bt_user_center_coach_experience_title_back = (Button) findViewById(R.id.bt_user_center_coach_experience_title_back);
        btn_user_center_coach_experience_commit = (Button) findViewById(R.id.btn_user_center_coach_experience_commit);
        cb_coach_experience_have_certificate = (CheckBox) findViewById(R.id.cb_coach_experience_have_certificate);
        rl_coach_experience_have_certificate = (RelativeLayout) findViewById(R.id.rl_coach_experience_have_certificate);
        rl_coach_experience_certificate = (RelativeLayout) findViewById(R.id.rl_coach_experience_certificate);
        rl_coach_experience_push_certificate = (RelativeLayout) findViewById(R.id.rl_coach_experience_push_certificate);
        iv_add_coach_experience1 = (ImageView) findViewById(R.id.iv_add_coach_experience1);
        iv_add_coach_experience2 = (ImageView) findViewById(R.id.iv_add_coach_experience2);
        iv_add_coach_experience3 = (ImageView) findViewById(R.id.iv_add_coach_experience3);
        // Slots stay disabled until the checkbox is checked, either here by
        // MyOnCheckedChangeListener or during onCreate.
        iv_add_coach_experience1.setEnabled(false);
        iv_add_coach_experience2.setEnabled(false);
        iv_add_coach_experience3.setEnabled(false);
    }

    @Override
    protected void setListensers() {
        rl_coach_experience_start_time.setOnClickListener(this);
        rl_coach_experience_professional.setOnClickListener(this);
        rl_coach_experience_have_certificate.setOnClickListener(this);
        rl_coach_experience_certificate.setOnClickListener(this);
        rl_coach_experience_push_certificate.setOnClickListener(this);
        bt_user_center_coach_experience_title_back.setOnClickListener(this);
        btn_user_center_coach_experience_commit.setOnClickListener(this);
        iv_add_coach_experience1.setOnClickListener(this);
        iv_add_coach_experience2.setOnClickListener(this);
        iv_add_coach_experience3.setOnClickListener(this);
        // The checkbox change, not the row click, is what updates the slots and haveCertified.
        cb_coach_experience_have_certificate
                .setOnCheckedChangeListener(new MyOnCheckedChangeListener());

    }

    /**
     * Keeps the three slots' enabled state and haveCertified equal to the checkbox state.
     */
    private class MyOnCheckedChangeListener implements OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            iv_add_coach_experience1.setEnabled(isChecked);
            iv_add_coach_experience2.setEnabled(isChecked);
            iv_add_coach_experience3.setEnabled(isChecked);
            haveCertified = isChecked;
        }

    }

    /**
     * Opens a bottom-aligned, full-width dialog with year, month and day wheels, starting at index
     * 0 each, which is January 1 of START_YEAR. Moving the year or month wheel refills the day
     * wheel through MyOnWheelChangedListener. OK joins the chosen item texts with dots, for
     * example 2015.03.07, into the start date label.
     */
    private void showDateDialog() {

        final AlertDialog mAlertDialog = new AlertDialog.Builder(mContext)
                .create();
        // The dialog is shown before its window is configured; the content view set on the window
        // afterwards replaces the dialog's own content.
        mAlertDialog.show();
        Window window = mAlertDialog.getWindow();

        window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置

        window.setWindowAnimations(R.style.dialogAnimation); // 添加动画

        int screenWidth = Utils.getWidthPixels(mContext);
        window.setLayout(screenWidth, WindowManager.LayoutParams.WRAP_CONTENT);

        final View contentView = LayoutInflater.from(mContext).inflate(
                R.layout.dialog_modify_coach_date, new LinearLayout(mContext),
                false);
        window.setContentView(contentView);
        Button btn_modify_coach_date_dialog_cancel = (Button) contentView
                .findViewById(R.id.btn_modify_coach_date_dialog_cancel);

        TextView tv_modify_coach_date_dialog_ok = (TextView) contentView
                .findViewById(R.id.tv_modify_coach_date_dialog_ok);
        wv_year = (AbstractWheel) contentView.findViewById(R.id.wv_year);
        wv_month = (AbstractWheel) contentView.findViewById(R.id.wv_month);
        wv_day = (AbstractWheel) contentView.findViewById(R.id.wv_day);

        mCurrentYear = 0;
        mCurrentMonth = 0;
        mCurrentDay = 0;
        // Computed from the indexes just reset, that is January of START_YEAR, so the first day
        // list has 31 entries.
        mMaxDayOfMonth = getDayOfMonth();
        // Must follow the mMaxDayOfMonth assignment, because the day list length is read from it.
        initDateList();

        mYearAdapter = new UserCenterModifyCoachDateAdapter(mContext, yearList);
        mMonthAdapter = new UserCenterModifyCoachDateAdapter(mContext, monthList);
        mDayAdapter = new UserCenterModifyCoachDateAdapter(mContext, dayList);
        wv_year.setViewAdapter(mYearAdapter);
        wv_month.setViewAdapter(mMonthAdapter);
        wv_day.setViewAdapter(mDayAdapter);

        MyOnWheelChangedListener changedListener = new MyOnWheelChangedListener();
        wv_year.addChangingListener(changedListener);
        wv_month.addChangingListener(changedListener);
        wv_day.addChangingListener(changedListener);

        btn_modify_coach_date_dialog_cancel
                .setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        mAlertDialog.dismiss();
                    }
                });
        tv_modify_coach_date_dialog_ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                String mYear = mYearAdapter.getItemText(mCurrentYear)
                        .toString();
                String mMonth = mMonthAdapter.getItemText(mCurrentMonth)
                        .toString();
                String mDay = "";
                // If reading the item at the stored day index throws, mDay stays empty, a toast is
                // shown and the dialog stays open.
                try {
                    mDay = mDayAdapter.getItemText(mCurrentDay).toString();
                } catch (Exception e) {
                    if ("".equals(mDay)) {
                        ToastUtil.showToast(mContext, "天数不能为空！");
                    }
                }
                if (!"".equals(mDay)) {
                    tv_coach_experience_start_time_content.setText(mYear + "."
                            + mMonth + "." + mDay);
                    mAlertDialog.dismiss();
                }
            }
        });
        // Clears the lists so the next dialog starts from a fresh initDateList.
        mAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface arg0) {
                yearList.clear();
                monthList.clear();
                dayList.clear();
            }
        });
    }

    /**
     * Recomputes the day count for the current year and month indexes, rebuilds dayList and
     * re-sets the adapter so the wheel redraws. For example, year index 2 (2012) with month index
     * 1 (February) gives 29 entries, "01" to "29".
     */
    private void resetDay() {
        mMaxDayOfMonth = getDayOfMonth();
        resetDayList();
        mDayAdapter.setData(dayList);
        wv_day.setViewAdapter(mDayAdapter);
    }

    /**
     * Rebuilds dayList as zero-padded two-digit strings from "01" to mMaxDayOfMonth.
     */
    private void resetDayList() {
        dayList.clear();
        for (int i = 1; i < mMaxDayOfMonth + 1; i++) {
            if (i < 10) {
                dayList.add("0" + i);
            } else {
                dayList.add(i + "");
            }
        }
    }

    /**
     * Converts the wheel indexes to a real month: the year is START_YEAR plus its index, and the
     * month index is used directly as Calendar.MONTH, where 0 is January. getActualMaximum then
     * handles leap years.
     */
    private int getDayOfMonth() {
        Calendar cal = Calendar.getInstance();
        // start from the first day so the month does not roll over
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.YEAR, mCurrentYear + START_YEAR);
        cal.set(Calendar.MONTH, mCurrentMonth);
        return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Years run from START_YEAR through the current year inclusive. If the current year is
     * START_YEAR + 5, there are six entries, and the last is the current year.
     */
    private void initDateList() {
        Calendar cal = Calendar.getInstance();
        int currentYear = cal.get(Calendar.YEAR);
        for (int i = START_YEAR; i < currentYear + 1; i++) {
            yearList.add("" + i);
        }
        // Months as "01" to "12"; list position i is month i+1, matching the Calendar.MONTH
        // indexes used in getDayOfMonth.
        for (int i = 1; i < 13; i++) {
            if (i < 10) {
                monthList.add("0" + i);
            } else {
                monthList.add(i + "");
            }
        }
        // Depends on mMaxDayOfMonth having been set for the current indexes before this call.
        for (int i = 1; i < mMaxDayOfMonth + 1; i++) {
            if (i < 10) {
                dayList.add("0" + i);
            } else {
                dayList.add(i + "");
            }
        }
    }

    /**
     * Rebuilds the selectable items from the fetched names each time, all unselected. The dialog
     * therefore does not preselect the specialties shown on screen.
     */
    private void initProfessionList() {
        professionList.clear();
        ProfessionTypeBean mProfessionTypeBean;
        for (int i = 0; i < professionStrList.size(); i++) {
            mProfessionTypeBean = new ProfessionTypeBean();
            mProfessionTypeBean.mTypeName = professionStrList.get(i);
            mProfessionTypeBean.isSelected = false;
            professionList.add(mProfessionTypeBean);
        }
    }

    /**
     * Opens a bottom, full-width multi-select list of specialty names. OK writes the selected
     * names, joined with "、", into the specialty label. With nothing selected, the label becomes
     * empty.
     */
    private void showProfessionDialog() {

        final AlertDialog mAlertDialog = new AlertDialog.Builder(mContext)
                .create();
        mAlertDialog.show();
        Window window = mAlertDialog.getWindow();

        window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置

        window.setWindowAnimations(R.style.dialogAnimation); // 添加动画

        int screenWidth = Utils.getWidthPixels(mContext);
        window.setLayout(screenWidth, WindowManager.LayoutParams.WRAP_CONTENT);

        final View contentView = LayoutInflater.from(mContext).inflate(
                R.layout.dialog_modify_profession, new LinearLayout(mContext),
                false);
        ListView lv_user_center_profession_type_list = (ListView) contentView
                .findViewById(R.id.lv_user_center_profession_type_list);
        initProfessionList();
        // Over four items, the list height is capped at a third of the screen height so the dialog
        // does not grow past that.
        if (professionList.size() > 4) {
            lv_user_center_profession_type_list
                    .setLayoutParams(new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, Utils.getHeightPixels(mContext)/3));
        }

        window.setContentView(contentView);
        mProfessionAdapter = new UserCenterProfessionAdapter(mContext,
                professionList);

        lv_user_center_profession_type_list.setAdapter(mProfessionAdapter);

        TextView tv_modify_profession_dialog_cancel = (TextView) contentView
                .findViewById(R.id.tv_modify_profession_dialog_cancel);
        TextView tv_modify_profession_dialog_ok = (TextView) contentView
                .findViewById(R.id.tv_modify_profession_dialog_ok);
        tv_modify_profession_dialog_cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                mAlertDialog.dismiss();
            }
        });
        tv_modify_profession_dialog_ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                String professionString = "";
                for (int i = 0; i < professionList.size(); i++) {
                    if (professionList.get(i).isSelected) {
                        professionString += professionList.get(i).mTypeName
                                + "、";
                    }
                }
                if (!"".equals(professionString)) {
                    // Drops the trailing one-character separator: selecting A and B builds "A、B、",
                    // which becomes "A、B".
                    professionString = professionString.substring(0,
                            professionString.length() - 1);
                }
                tv_coach_experience_professional_content
                        .setText(professionString);
                mAlertDialog.dismiss();
            }
        });
        mAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface arg0) {

            }
        });
        lv_user_center_profession_type_list
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // Toggles the tapped item's selection and redraws the list to show it.
                        if (professionList.get(position).isSelected) {
                            professionList.get(position).isSelected = false;
                        } else {
                            professionList.get(position).isSelected = true;
                        }
                        mProfessionAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Writes slot 1's current measured width and height into its own LayoutParams object and keeps
     * a reference to it. The same object is then applied to whichever slot receives a cropped
     * image.
     */
    private void getImageHW() {
        int width = iv_add_coach_experience1.getWidth();
        int height = iv_add_coach_experience1.getHeight();
        mAddCoachExperienceLayoutParams = iv_add_coach_experience1
                .getLayoutParams();
        mAddCoachExperienceLayoutParams.height = height;
        mAddCoachExperienceLayoutParams.width = width;
    }

    /**
     * The slot number is stored before the dialog opens because the picked image only comes back
     * later, in onActivityResult.
     */
    private void showUpLoadExperienceDialog(int index) {
        mCurrentUpLoadIndex = index;
        getImageHW();
        final AlertDialog mAlertDialog = new AlertDialog.Builder(mContext)
                .create();
        mAlertDialog.show();
        Window window = mAlertDialog.getWindow();
        window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
        window.setWindowAnimations(R.style.dialogAnimation); // 添加动画

        int screenWidth = Utils.getWidthPixels(mContext);
        window.setLayout(screenWidth, WindowManager.LayoutParams.WRAP_CONTENT);

        final View contentView = LayoutInflater.from(mContext).inflate(
                R.layout.dialog_upload_experience,
                new RelativeLayout(mContext), false);
        window.setContentView(contentView);
        TextView tv_upload_experience_take_picture = (TextView) contentView
                .findViewById(R.id.tv_upload_experience_take_picture);
        TextView tv_upload_experience_photo = (TextView) contentView
                .findViewById(R.id.tv_upload_experience_photo);
        tv_upload_experience_take_picture.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                getoSystemCamera();
                mAlertDialog.dismiss();
            }
        });
        tv_upload_experience_photo.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                getoSystemPhoto();
                mAlertDialog.dismiss();
            }
        });
    }

    /**
     * 从系统相机获取图片
     */
    private void getoSystemCamera() {
        // A MediaStore entry titled with the current time, for example in the pattern
        // yyyy_MM_dd_HH_mm_ss, is inserted first, and its Uri is given to the camera as
        // EXTRA_OUTPUT. The Uri is kept in mCameraUri for the case where the result carries no
        // data.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        SimpleDateFormat timeStampFormat = new SimpleDateFormat(
                "yyyy_MM_dd_HH_mm_ss", Locale.getDefault());
        String filename = timeStampFormat.format(new Date());
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, filename);
        mCameraUri = getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri);
        startActivityForResult(intent, GlobalParams.CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);

    }

    /**
     * 从系统相册获取图片
     */
    private void getoSystemPhoto() {
        // Gallery pick restricted to image MIME types on external storage; the result is cropped
        // in onActivityResult.
        Intent intent_pick = new Intent(
                Intent.ACTION_PICK, null);
        intent_pick.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        startActivityForResult(intent_pick, GlobalParams.GET_PICTURE_FROM_XIANGCE_CODE);
    }

    /**
     * Builds a multipart body. The "json" part holds uid, sid, ver, time and sign, and a nested
     * "request" object with the date, specialty and qualification texts. When the checkbox is
     * checked and mCertifiedCount is above 0, it also sets certified to "1", file_count to the
     * count, and adds file1 to fileN read from certificateN.jpg. Otherwise certified and
     * file_count are "0". The body is POSTed to the change-qualification endpoint.
     */
    private void getJSONObjectHeader() {
        XUtilsManager xUtilsManager = XUtilsManager.getInstance(mContext);
        mHttpUtils = xUtilsManager.getHttpUtils();
        String uId = UserUtil.getUserUid(mContext);
        String sId = UserUtil.getUserSid(mContext);
        RequestParams requestParams = new RequestParams();
        JSONObject jsonObject = new JSONObject();
        JSONObject requestJson = new JSONObject();
        try {
            jsonObject.put("uid", uId);
            jsonObject.put("sid", sId);
            jsonObject.put("ver", GlobalParams.VER);
            // Unix time in seconds as a string; the same string is signed next, so time and sign
            // always describe the same value.
            String time = (System.currentTimeMillis() / 1000) + "";
            jsonObject.put("time", time);
            jsonObject.put("sign", GsonUtil.getMd5AndReverse(time));

            requestJson.put("worktime", tv_coach_experience_start_time_content
                    .getText());
            requestJson.put("skill",
                    tv_coach_experience_professional_content.getText());
            requestJson.put("aptitude",
                    tv_coach_experience_certificate_content.getText());
            if (cb_coach_experience_have_certificate.isChecked()
                    && mCertifiedCount != 0) {
                requestJson.put("certified", "1");
                requestJson.put("file_count", mCertifiedCount + "");
                File mPhotoFile;
                ArrayList<FileInputStream> openedStreams = new ArrayList<FileInputStream>();
                // Every file from 1 up to the count must exist: a count of 3 needs
                // certificate1.jpg, certificate2.jpg and certificate3.jpg.
                for (int i = 1; i < mCertifiedCount + 1; i++) {
                    mPhotoFile = new File(mTmpImagePath + "certificate" + i + ".jpg");
                    // On a missing file, the streams opened so far are closed, a toast is shown
                    // and nothing is sent.
                    if (!mPhotoFile.exists()) {
                        for (FileInputStream openedStream : openedStreams) {
                            openedStream.close();
                        }
                        ToastUtil.showToast(mContext, "网络不给力，上传失败！");
                        return;
                    }
                    FileInputStream photoStream = new FileInputStream(mPhotoFile);
                    openedStreams.add(photoStream);
                    // The streams are left open because the request body is read from them when it
                    // is sent.
                    requestParams.addBodyParameter("file" + i, photoStream, mPhotoFile.length(), mPhotoFile.getName(), "application/octet-stream");
                }
            } else {
                requestJson.put("certified", "0");
                requestJson.put("file_count", "0");
            }
            jsonObject.put("request", requestJson);
            requestParams.addBodyParameter("json", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Stored in a field so onStart can hand the same url to initDataOnStart.
        mCertifiedUrl = ConstantValue.COMMONURI + ConstantValue.TEACHER_CHANGE_QUALIFY;
        mHttpUtils.send(HttpRequest.HttpMethod.POST, mCertifiedUrl,
                requestParams, new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        initDataOnStart(mCertifiedUrl);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            String responseData = responseInfo.result;
                            CoachExperienceBean mCoachExperienceBean = GsonUtil
                                    .json2bean(responseData,
                                            CoachExperienceBean.class);
                            if (mCoachExperienceBean != null
                                    && mCoachExperienceBean.response != null) {
                                // On success, the three texts are stored as the new profile
                                // values. Each returned URL is stored under
                                // "my_data_aptitude_url_" plus its 1-based position, so two URLs
                                // give the keys _1 and _2. Any URL at all also sets the certified
                                // flag to "1".
                                if (IsSuccess.SUCCESS.equals(mCoachExperienceBean.response.status)) {
                                    ToastUtil.showToast(mContext, "上传执教经历成功!");
                                    // 更新资料
                                    MyDataUtil.setWorkTime(mContext,
                                            tv_coach_experience_start_time_content.getText().toString());
                                    MyDataUtil.setSkill(mContext,
                                            tv_coach_experience_professional_content.getText().toString());
                                    MyDataUtil.setAptitude(mContext,
                                            tv_coach_experience_certificate_content.getText().toString());
                                    // 更新本地的执教经历
                                    if (mCoachExperienceBean.response.url.size() > 0) {
                                        MyDataUtil.setCertified(mContext, "1");
                                    }
                                    for (int i = 1; i < mCoachExperienceBean.response.url.size() + 1; i++) {
                                        MyDataUtil.setAptitudeUrl(mContext, "my_data_aptitude_url_" + i, mCoachExperienceBean.response.url.get(i - 1));
                                    }
                                    return;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Shown for any transport failure; the stored profile stays unchanged.
                        ToastUtil.showToast(mContext, "获取服务器数据失败");
                    }
                });
    }

    /**
     * A year or month change stores the new index and rebuilds the day wheel for that month's
     * length. A day change only stores its index, which the OK button reads.
     */
    private class MyOnWheelChangedListener implements OnWheelChangedListener {

        @Override
        public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
            switch (wheel.getId()) {
                case R.id.wv_year:
                    mCurrentYear = newValue;
                    resetDay();
                    break;
                case R.id.wv_month:
                    mCurrentMonth = newValue;
                    resetDay();
                    break;
                case R.id.wv_day:
                    mCurrentDay = newValue;
                    break;
                default:
                    break;
            }
        }

    }
}
