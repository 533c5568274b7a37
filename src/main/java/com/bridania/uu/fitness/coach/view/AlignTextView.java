/*
 * Draws its own text, spreading the characters of each wrapped line across the full width between
 * the paddings. The last line of each paragraph and lines under two characters stay left-aligned.
 * Line breaks and baselines come from the TextView's own layout.
 */
package com.bridania.uu.fitness.coach.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 两端对齐的TextView: 除每段最后一行外, 每行的字均匀铺满整行
 */
public class AlignTextView extends TextView {

	public AlignTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Layout layout = getLayout();
		if (layout == null) {
			// Before the first layout there are no line breaks to use, so the default drawing
			// runs.
			super.onDraw(canvas);
			return;
		}
		TextPaint paint = getPaint();
		// Drawing by hand bypasses TextView's colour handling, so the paint takes the colour for
		// the current state.
		paint.setColor(getCurrentTextColor());
		paint.drawableState = getDrawableState();
		CharSequence text = getText();
		float width = getWidth() - getPaddingLeft() - getPaddingRight();
		for (int i = 0; i < layout.getLineCount(); i++) {
			String line = text.subSequence(layout.getLineStart(i), layout.getLineEnd(i)).toString();
			float y = getPaddingTop() + layout.getLineBaseline(i);
			boolean lastOfParagraph = i == layout.getLineCount() - 1 || line.endsWith("\n");
			line = line.replace("\n", "");
			// Lines under two characters have no gaps to spread, and the gap formula would divide
			// by zero.
			if (lastOfParagraph || line.length() < 2) {
				canvas.drawText(line, getPaddingLeft(), y, paint);
				continue;
			}
			// Width 300 with a line measuring 240 over 5 characters gives a gap of 60/4 = 15 after
			// each character, so the last one ends near the right edge.
			float gap = (width - paint.measureText(line)) / (line.length() - 1);
			float x = getPaddingLeft();
			for (int j = 0; j < line.length(); j++) {
				String c = String.valueOf(line.charAt(j));
				canvas.drawText(c, x, y, paint);
				x += paint.measureText(c) + gap;
			}
		}
	}
}
