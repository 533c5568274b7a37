/*
 * Base adapter for the wheel. Subclasses supply the count and the text for each index. getItem
 * inflates the item layout and puts that text into the TextView with itemTextResourceId, or into
 * the root itself when that id is 0.
 */
package com.bridania.uu.fitness.coach.wheelview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 滚轮的文字Adapter: 每项由布局itemResource显示, 文字放在itemTextResource中
 */
public abstract class AbstractWheelTextAdapter {

	protected Context context;

	protected int itemResourceId;

	protected int itemTextResourceId;

	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.context = context;
		itemResourceId = itemResource;
		itemTextResourceId = itemTextResource;
	}

	public void setItemTextResource(int itemTextResourceId) {
		this.itemTextResourceId = itemTextResourceId;
	}

	public abstract int getItemsCount();

	public abstract CharSequence getItemText(int index);

	/**
	 * 第index项的View
	 */
	public View getItem(int index, ViewGroup parent) {
		// Inflates a new view on each call; nothing is recycled.
		View view = LayoutInflater.from(context).inflate(itemResourceId, parent, false);
		// With id 0 the layout's root must itself be a TextView, or the cast throws.
		TextView textView = (TextView) (itemTextResourceId == 0 ? view : view.findViewById(itemTextResourceId));
		textView.setText(getItemText(index));
		return view;
	}
}
