package com.renvelor.etc;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.renvelor.boothdata.ItemSingleton;

/**
 * A SeekBar drawn and touched upright: 0 at the bottom, max at the top. Its size is recorded in
 * ItemSingleton, so that a later onSizeChanged with those values lays the bar out again.
 */
public class VerticalSeekBar extends SeekBar {

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The bar is laid out lying down, so its length is the view's height.
		super.onSizeChanged(h, w, oldh, oldw);
		// The upright w and h are stored, not the swapped pair passed above.
		ItemSingleton.getInstanace().setSizewidth(w);
		ItemSingleton.getInstanace().setSizeheight(h);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measured with width and height swapped, then the result swapped back, so the lying bar
		// is as long as the view is tall.
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected void onDraw(Canvas c) {
		// Turning -90 degrees puts the bar's start at the bottom; the translate brings it back
		// into view.
		c.rotate(-90);
		c.translate(-getHeight(), 0);
		super.onDraw(c);
	}

	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
		// Puts the thumb back where the upright bar has it.
		onSizeChanged(getWidth(), getHeight(), 0, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			// Top gives max, bottom 0. With max 90 and height 200, y = 50 gives 90 - 22 = 68.
			// Touches past the ends fall outside 0..max, and SeekBar clamps them.
			setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
			break;
		}
		return true;
	}
}
