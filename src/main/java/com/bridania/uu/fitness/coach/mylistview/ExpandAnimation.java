/*
 * Animates a view's height from a start value to an end value by rewriting its LinearLayout height
 * on each animation frame. The caller passes the view, both heights and a duration, then starts
 * the animation on that view. The constructor casts the view's layout parameters, so they must be
 * LinearLayout.LayoutParams.
 */
package com.bridania.uu.fitness.coach.mylistview;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

public class ExpandAnimation extends Animation {
    //目标控件及其布局参数，起始高度，结束高度，高度差
    private View mAnimatedView;
    private LinearLayout.LayoutParams mViewLayoutParams;
    private int mFromValue;
    private int mToValue;
    private int mDeltaValue;

    /**
     * Makes the final snap to the end height happen only once, even if the last frame is applied
     * more than once.
     */
    private boolean mWasEndedAlready = false;

    public ExpandAnimation(View targetView, int startValue, int endValue, int duration) {
        setDuration(duration);
        mAnimatedView = targetView;
        mFromValue = startValue;
        mToValue = endValue;
        // Precomputed so each frame needs one multiply; it is negative when collapsing, e.g. 150
        // to 0 gives -150.
        mDeltaValue = (mToValue - mFromValue);
        mViewLayoutParams = (LinearLayout.LayoutParams) mAnimatedView
                .getLayoutParams();
    }

    /**
     * 这是实现动画的关键函数
     * 就是给定一个从0到1的变量，如果这个值是0,可以给控件设置起始个高度。
     * 如果这个值是1,可以把这个控件设置置为你想要的最终高度。
     * 如果是在0和1之间就需要计算了，为了实现向下展开且有动画效果，介于0 和1 之间的值会一直变化。
     * 然后就是一直设置控件的高度，赶上变化的速度
     */
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        // Example: from 0 to 200 at time 0.5 the height is 100; the int cast truncates, so the
        // exact end height is set in the else branch.
        if (interpolatedTime < 1.0f) {
            //算出目前的高度
            mViewLayoutParams.height = (int) (mFromValue + mDeltaValue
                    * interpolatedTime);
            mAnimatedView.setLayoutParams(mViewLayoutParams);
            mAnimatedView.requestLayout();
        } else if (!mWasEndedAlready) {
            mViewLayoutParams.height = mToValue;
            mAnimatedView.setLayoutParams(mViewLayoutParams);
            mAnimatedView.requestLayout();
            mWasEndedAlready = true;
        }
    }
}
