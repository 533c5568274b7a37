/*
 * ListView with a pull-to-refresh header. While the first row is visible, a downward drag resizes
 * a HeaderView to the drag distance divided by RADIO and moves it through PULL_TO_REFRESH and
 * RELEASE_TO_REFRESH. On release it either animates the header to full height and then fires
 * OnRersh, or animates it back to zero. Touch handling writes headViewHeight, which the bounce
 * animation reads as its start and resets to its end when finished; aniFinish blocks a collapse
 * while an animation runs.
 */
package com.bridania.uu.fitness.coach.mylistview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ListView;

import com.bridania.uu.fitness.coach.R;

public class MyListView extends ListView{

	// 手指滑动距离与headview高度变化的比例
	private final static float RADIO = 2.3f;
	
	private HeaderView headerView;

	// 是否已记录起始触摸位置
	private boolean isRecord;
	/**
	 * Current header height in pixels from the drag; it is the start point for bounce animations
	 * and becomes the animation's end value when one finishes.
	 */
	private int headViewHeight;
	// 手指按下时候的Y值，用于在移动的时候计算移动的距离
	private int startY;
	private int startX;
	
	/**
	 * Full header height from R.dimen.header_height; dragging past it arms a refresh, and
	 * startRefresh animates to it.
	 */
	private int headViewActualHeight;
	// 刷新listener
	private OnRersh onRersh;
	private boolean mEnableRefresh = true;
	private boolean mEnableSlide = true;
	/**
	 * False while a bounce animation runs, so endRefresh does not start a second one on top of it.
	 */
	private boolean aniFinish = true;
	private String refreshKey;
	
	public MyListView(Context context, AttributeSet attrs) {
	    super(context, attrs);
		initView(context);
	}

	public MyListView(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * 描述：初始化头部. <br/>
	 * @param context
	 */
	public void initView(Context context) {
	    headerView = new HeaderView(context);
	    headViewActualHeight = context.getResources().getDimensionPixelOffset(R.dimen.header_height);;
		addHeaderView(headerView);
		setCacheColorHint(Color.TRANSPARENT);
		setOverScrollMode(OVER_SCROLL_NEVER);
	}
	
	@Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        // With sliding disabled, the list never intercepts touches meant for its children.
        if (!mEnableSlide)
        {
            return false;
        }
        else
        {
            return super.onInterceptTouchEvent(ev);
        }
    }
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		// 按住
        // 记录第一次按下的位置
		case MotionEvent.ACTION_DOWN:
			// A start point is recorded only when the list is at the top; otherwise the drag is an
			// ordinary scroll.
			if (getFirstVisiblePosition() == 0) {

				startX = (int) event.getX();
				
				startY = (int) event.getY();

				isRecord = true;
			}
			break;

			
		case MotionEvent.ACTION_UP:
			
			// A header past the threshold refreshes on release; a shorter one collapses.
			if (!mEnableRefresh)
				break;
			switch (headerView.getCurrentState()) {

			// 初始状态
			case HeaderView.NORMAL:
				endRefresh();
				break;

			// 下拉刷新状态
			case HeaderView.PULL_TO_REFRESH:
			    endRefresh();
				break;

			// 释放刷新状态
			case HeaderView.RELEASE_TO_REFRESH:
				startRefresh();
				break;

			// REFRESHING leaves the header open at full height.
			default:
				break;
			}
			isRecord = false;
            
			break;

		case MotionEvent.ACTION_CANCEL:
			
			// Collapses in any state, even when refresh is disabled, since endRefresh does not
			// check mEnableRefresh.
			endRefresh();
			break;
			
        // 滑动
		case MotionEvent.ACTION_MOVE:
			if (mEnableRefresh)
			{
				int tempX = (int) event.getX();
				int tempY = (int) event.getY();
				// If DOWN came while the list was scrolled down, the first MOVE at the top becomes
				// the start point.
				if (!isRecord && getFirstVisiblePosition() == 0) {
				    isRecord = true;
					startX = tempX;
	                   
					startY = tempY;
					       
				}
				
				float diffX = tempX - startX;
                float diffY = tempY - startY;
                // Mostly horizontal or upward moves go to normal list scrolling without resizing
                // the header.
                if (Math.abs(diffY) < Math.abs(diffX) || diffY < 0 ){
					return super.onTouchEvent(event);
	            }
                // Example: a 230 px drag with RADIO 2.3 gives a header 100 px tall.
                diffY /= RADIO;
				
				// While refreshing, drags neither change state nor resize the header, but the list
				// still scrolls.
				if (headerView.getCurrentState() == HeaderView.REFRESHING)
					break;
				if (isRecord) {

					// 如果当前headview处于正常的状态
					if (headerView.getCurrentState() == HeaderView.NORMAL) {
						// 如果下滑的距离大于0
						if (tempY - startY > 0) {
							headerView.setState(HeaderView.PULL_TO_REFRESH); 
						}
					}

					// 如果当前headview处于下拉刷新状态
					if (headerView.getCurrentState() == HeaderView.PULL_TO_REFRESH) {
						// Keeps the header row at the top while it grows.
						setSelection(0);
						// 如果下滑的位移大于headview的高度
						// 放手就刷新
						if (Math.round(diffY) >= headViewActualHeight) {
							headerView.setState(HeaderView.RELEASE_TO_REFRESH);
						}
                        else if (tempY - startY < 0){
                            headerView.setState(HeaderView.NORMAL);
                        }
					}

					// 如果当前headview处于松开刷新的状态
					if (headerView.getCurrentState() == HeaderView.RELEASE_TO_REFRESH) {
						setSelection(0);
						// 如果下拉的距离小于headview的高度
						if (Math.round(diffY) < headViewActualHeight && tempY - startY > 0) {
							headerView.setState(HeaderView.PULL_TO_REFRESH);
						}
						// 一下子推动到headview的上方了
						else if (tempY - startY <= 0) {
							headerView.setState(HeaderView.NORMAL);
						}

					}
					// Runs on every recorded move, so the header tracks the finger in every state
					// except REFRESHING.
					setHeadViewHeight(Math.round(diffY));
				}
			}
			
			break;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 描述：设置headview高度.
	 * <br/>
	 * @param changeheight
	 */
	public void setHeadViewHeight(int changeheight) {
		// 页面手势滑动距离
		headViewHeight = changeheight;
		// 对headview的高度进行相应的转化
		headerView.setHeaderViewHeight(headViewHeight);
	}

	/**
	 * 描述：下拉刷新.
	 * <br/>
	 */
	public void startRefresh() {
		// Animates from the current drag height to full height; the listener then enters
		// REFRESHING and calls back.
		if (!mEnableRefresh)
			return;

		bounceBackHeader(headViewHeight, headViewActualHeight);
	}
	
	
	public void enableRefresh(boolean bEnable) {
		this.mEnableRefresh = bEnable;

	}


	public void enableSlide(boolean bEnable) {
		this.mEnableSlide = bEnable;
	}
	

	public void endRefresh() {

		// Nothing happens if the header is already at 0 or another bounce is still running.
		if (!aniFinish || headViewHeight <= 0)
			return;

		bounceBackHeader(headViewHeight, 0);

	}

	/**
	 * 弹回动画
	 * @param yStart
	 * @param yEnd
	 */
	private void bounceBackHeader(int yStart, final int yEnd) {
		int duration;
		// Duration scales with distance: at 75 of 150 px it is 200 × 75 / 150 = 100 ms; above full
		// height it is a fixed 100 ms.
		if (headViewHeight > headViewActualHeight)
		{
		    duration = 100;
		}else
		{
		    duration = (200 * headViewHeight / headViewActualHeight);
		}
		
		final ExpandAnimation bounceAnimation = new ExpandAnimation(headerView.getHeadView(), yStart, yEnd, duration);
		bounceAnimation.setInterpolator(new DecelerateInterpolator());
		bounceAnimation.setAnimationListener(new Animation.AnimationListener(){

			@Override
			public void onAnimationEnd(Animation animation) {
				
				aniFinish = true;
				// Stores the end height so later endRefresh calls know whether anything is left to
				// collapse.
				headViewHeight = yEnd;
				
				if (yEnd == 0)
				{
				    headerView.setState(HeaderView.NORMAL);
				}else if (yEnd == headViewActualHeight)
				{
				    // With no listener set, the header stays open at full height and keeps its
				    // RELEASE_TO_REFRESH state.
				    if (null != onRersh)
	                {
	                    headerView.setState(HeaderView.REFRESHING);
	                    onRersh.OnRershListen();
	                }
				}
				
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationStart(Animation animation) {
				// Cleared here and set again in onAnimationEnd, so the flag covers only the
				// running period.
				aniFinish = false;
			}
			
		});
		
		headerView.getHeadView().startAnimation(bounceAnimation);
	}
	
	public HeaderView getHeaderView() {
		return headerView;
	}

	/**
	 * Replaces only the reference; the header added in initView stays in the list.
	 */
	public void setHeaderView(HeaderView headerView) {
		this.headerView = headerView;
	}
	
	public OnRersh getOnRersh() {
		return onRersh;
	}

	public void setOnRersh(OnRersh onRersh) {
		this.onRersh = onRersh;
	}
	
	public String getRefreshKey() {
		return refreshKey;
	}
	public void setRefreshKey(String refreshKey){
		this.refreshKey = refreshKey;
	}


}
