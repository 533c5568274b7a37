/*
 * Pull-to-refresh header: a LinearLayout wrapping an inflated layout whose height starts at zero
 * and is resized by the owning list as the user drags. A small state machine swaps the hint text,
 * an arrow frame animation and a progress bar. The list calls setHeaderViewHeight while dragging
 * and setState on each transition, and reads getCurrentState to decide what a release does. Values
 * other than the named states are stored without touching the views.
 */
package com.bridania.uu.fitness.coach.mylistview;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bridania.uu.fitness.coach.R;

/**
 * 头部刷新组件View
 */
public class HeaderView extends LinearLayout {

    //headview显示前状态
    public static final int NORMAL = -1;
    //下拉刷新状态
    public static final int PULL_TO_REFRESH = 0;
    //释放刷新状态
    public static final int RELEASE_TO_REFRESH = 1;
    //刷新中状态
    public static final int REFRESHING = 2;

    //headview 渲染View
    private LinearLayout rootView;
    //刷新文案
    private TextView tvRefreshState;
    //动画背景对象
    private AnimationDrawable animationDrawable;
    //当前状态
    private int currentState = NORMAL;

    /**
     * Kept for the resource lookups in setState.
     */
    private Context context;

    public HeaderView(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    /**
     * Returns the inflated inner layout, whose height is what actually changes; bounce animations
     * run on it rather than on this wrapper.
     */
    public LinearLayout getHeadView() {
        return rootView;
    }


    /**
     * Arrow frame animation shown while pulling or armed, hidden while refreshing.
     */
    private ImageView iv_anim;
    /**
     * Progress indicator, made visible only in REFRESHING.
     */
    private ProgressBar pb_anim;

    /**
     * 初始化View
     *
     * @param context
     */
    public void initView(Context context) {
        //定义headview View并添加至HeaderView
        rootView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.header, null);
        // Added with height 0 so the header takes no space until the list is dragged.
        addView(rootView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));

        //通过id获取刷新文案控件
        tvRefreshState = (TextView) rootView.findViewById(R.id.tv_refresh_state);
        //通过id获取进度条控件
        pb_anim = (ProgressBar) rootView.findViewById(R.id.pb_anim);
        //通过id获取动画背景控件
        iv_anim = (ImageView) rootView.findViewById(R.id.iv_anim);
        //从背景获取帧动画对象
        animationDrawable = (AnimationDrawable) iv_anim.getBackground();
    }

    /**
     * 设置HeaderView高度
     *
     * @param height
     */
    public void setHeaderViewHeight(int height) {
        // A negative value clamps to 0, which fully hides the header.
        if (height < 0) height = 0;
        // The cast holds because initView added rootView to this LinearLayout.
        LayoutParams layoutParams = (LayoutParams) rootView.getLayoutParams();
        layoutParams.height = height;
        rootView.setLayoutParams(layoutParams);
    }

    /**
     * 根据listview状态切换HeaderView状态
     *
     * @param state
     */
    public void setState(int state) {
        switch (state) {
            case PULL_TO_REFRESH:
                iv_anim.setVisibility(VISIBLE);
                pb_anim.setVisibility(GONE);
                tvRefreshState.setText(context.getResources().getString(R.string.header_pull_down_to_refresh));
                // Setting a new background creates a new AnimationDrawable, so the field is
                // re-read and started; the old reference would point at the replaced drawable.
                iv_anim.setBackground(context.getResources().getDrawable(R.drawable.mylistview_header_down_animation));
                animationDrawable = (AnimationDrawable) iv_anim.getBackground();
                if (!animationDrawable.isRunning())
                    animationDrawable.start();
                switch (currentState) {
                    case RELEASE_TO_REFRESH:
                        break;
                    case REFRESHING:
                        break;
                    case NORMAL:
                        break;
                    case PULL_TO_REFRESH:
                        break;
                }
                currentState = state;
                break;
            case RELEASE_TO_REFRESH:
                iv_anim.setVisibility(VISIBLE);
                pb_anim.setVisibility(GONE);
                tvRefreshState.setText(context.getResources().getString(R.string.header_release_to_refresh));
                // The up-arrow animation replaces the down one, so the field again has to be taken
                // from the new background.
                iv_anim.setBackground(context.getResources().getDrawable(R.drawable.mylistview_header_up_animation));
                animationDrawable = (AnimationDrawable) iv_anim.getBackground();
                if (!animationDrawable.isRunning())
                    animationDrawable.start();
                switch (currentState) {
                    case RELEASE_TO_REFRESH:
                        break;
                    case REFRESHING:
                        break;
                    case NORMAL:
                        break;
                    case PULL_TO_REFRESH:
                        break;
                }
                currentState = state;
                break;

            // Only swaps visibility and text; the arrow drawable stays as it was but is hidden.
            case REFRESHING:
                pb_anim.setVisibility(VISIBLE);
                iv_anim.setVisibility(GONE);
                tvRefreshState.setText(context.getResources().getString(R.string.header_refreshing));
                switch (currentState) {
                    case RELEASE_TO_REFRESH:
                        break;
                    case REFRESHING:
                        break;
                    case NORMAL:
                        break;
                    case PULL_TO_REFRESH:
                        break;
                }
                currentState = state;
                break;

            // NORMAL and any unknown value only update the stored state; the views keep what the
            // previous state showed.
            default:
                currentState = state;
                break;
        }
    }

    /**
     * Measured height from the last layout pass, so it is 0 before the first layout or while
     * collapsed.
     */
    public int getHeadHeight() {
        return rootView.getHeight();
    }

    public int getCurrentState() {
        return currentState;
    }
}
