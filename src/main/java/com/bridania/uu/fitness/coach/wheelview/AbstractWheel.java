/*
 * Vertical picker that shows five rows centred on the current item. It draws nearby adapter items
 * at row offsets, marks the centre row with two divider lines, and follows drags. A drag moves to
 * the next item once the offset passes half a row. setCurrentItem clamps the index and tells
 * listeners the old and new index. The offset resets when the finger lifts, so the wheel snaps to
 * the chosen item with no fling.
 */
package com.bridania.uu.fitness.coach.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮: 显示Adapter的各项, 拖动时转到最近的一项, 并通知监听者新旧位置
 */
public abstract class AbstractWheel extends View {

	/**
	 * The view height divided by this gives the row height.
	 */
	protected static final int VISIBLE_ITEMS = 5;

	protected AbstractWheelTextAdapter mViewAdapter;

	protected int mCurrentItem;

	/** 拖动中偏离当前项的距离 */
	protected float mScrollOffset;

	private float mLastTouch;

	private final Paint mDividerPaint = new Paint();

	private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();

	public AbstractWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDividerPaint.setColor(0xff49c0a4);
		// A 2 dp stroke converted to pixels.
		mDividerPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
	}

	public void setViewAdapter(AbstractWheelTextAdapter viewAdapter) {
		mViewAdapter = viewAdapter;
		invalidateItemsLayout(true);
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mChangingListeners.add(listener);
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	public void setCurrentItem(int index) {
		// With no adapter or no items, the call is ignored and the current index stays.
		if (mViewAdapter == null || mViewAdapter.getItemsCount() == 0) {
			return;
		}
		// Clamps into range; with 10 items, 12 becomes 9 and -3 becomes 0.
		index = Math.max(0, Math.min(index, mViewAdapter.getItemsCount() - 1));
		// Listeners fire only on a real change; the redraw happens either way.
		if (index != mCurrentItem) {
			int old = mCurrentItem;
			mCurrentItem = index;
			for (OnWheelChangedListener listener : mChangingListeners) {
				listener.onChanged(this, old, index);
			}
		}
		invalidate();
	}

	public void invalidateItemsLayout(boolean clearCaches) {
		requestLayout();
		invalidate();
	}

	/** 一项的高度 */
	protected int getItemHeight() {
		// At least 1, so that before layout the drag loops still move the offset by a nonzero
		// step.
		return Math.max(1, getHeight() / VISIBLE_ITEMS);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Preferred height is 5 rows of 40 dp, and resolveSize fits it into the parent's limits.
		int itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int itemHeight = getItemHeight();
		// Top of the centre row; height 200 gives rows of 40 and top 80.
		int top = (getHeight() - itemHeight) / 2;
		if (mViewAdapter != null) {
			int count = mViewAdapter.getItemsCount();
			// Draws current ±3 (two visible plus one extra each side), so rows sliding in during a
			// drag are already painted; indices out of range are skipped.
			for (int i = mCurrentItem - VISIBLE_ITEMS / 2 - 1; i <= mCurrentItem + VISIBLE_ITEMS / 2 + 1; i++) {
				if (i < 0 || i >= count) {
					continue;
				}
				// A fresh view is inflated for every row on every draw.
				View item = mViewAdapter.getItem(i, null);
				item.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
				item.layout(0, 0, getWidth(), itemHeight);
				item.setAlpha(i == mCurrentItem ? 1f : 0.4f);
				canvas.save();
				// Row i sits (i − current) rows from the centre plus the drag offset; with current
				// 5, i 4 and offset 10, it sits at top − 40 + 10.
				canvas.translate(0, top + (i - mCurrentItem) * itemHeight + mScrollOffset);
				item.draw(canvas);
				canvas.restore();
			}
		}
		canvas.drawLine(0, top, getWidth(), top, mDividerPaint);
		canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, mDividerPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mViewAdapter == null) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Stops a scrolling parent from taking over the vertical drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			mLastTouch = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			mScrollOffset += event.getY() - mLastTouch;
			mLastTouch = event.getY();
			int itemHeight = getItemHeight();
			// 偏离超过半项时转到相邻一项
			while (mScrollOffset > itemHeight / 2f && mCurrentItem > 0) {
				mScrollOffset -= itemHeight;
				setCurrentItem(mCurrentItem - 1);
			}
			while (mScrollOffset < -itemHeight / 2f && mCurrentItem < mViewAdapter.getItemsCount() - 1) {
				mScrollOffset += itemHeight;
				setCurrentItem(mCurrentItem + 1);
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Lifting the finger discards the leftover offset, so the current item snaps to the
			// centre.
			mScrollOffset = 0;
			invalidate();
			break;
		}
		// Once an adapter is set, every event is consumed so the wheel receives the MOVE and UP
		// events that follow.
		return true;
	}
}
