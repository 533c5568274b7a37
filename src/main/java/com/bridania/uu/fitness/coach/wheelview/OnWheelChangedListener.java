/*
 * AbstractWheel.setCurrentItem calls this after the current index changes, passing the previous
 * and the new index.
 */
package com.bridania.uu.fitness.coach.wheelview;

/**
 * 滚轮当前项改变的监听
 */
public interface OnWheelChangedListener {

	void onChanged(AbstractWheel wheel, int oldValue, int newValue);
}
