/*
 * Draws 27 index labels in equal vertical slots and maps touches to a slot. Touch handling sets
 * the highlighted slot in choose, and onDraw reads it after invalidate. The listener hears each
 * new letter on down or move, and hears onActionUp when the gesture ends and the highlight clears.
 */
package com.example.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 侧边字母索引栏
 */
public class LetterSideBar extends View {

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F",
			"G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
			"T", "U", "V", "W", "X", "Y", "Z", "#" };

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * -1 means no slot is highlighted.
	 */
	private int choose = -1;
	private OnLetterChangedListener onLetterChangedListener;

	public LetterSideBar(Context context) {
		super(context);
		init();
	}

	public LetterSideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public LetterSideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnLetterChangedListener(OnLetterChangedListener onLetterChangedListener) {
		this.onLetterChangedListener = onLetterChangedListener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float itemHeight = (float) getHeight() / LETTERS.length;
		float x = getWidth() / 2f;
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#FF8800") : Color.DKGRAY);
			// Centers the baseline in slot i: with a slot height of 30, ascent -10 and descent 3,
			// y = 30i + 18.5.
			float y = itemHeight * i + (itemHeight - paint.ascent() - paint.descent()) / 2;
			canvas.drawText(LETTERS[i], x, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Maps touch y to a slot, so height 540 and y 100 give 100 / 540 * 27 = 5, which is "F".
		// The clamp keeps drags above or below the view on the end slots.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		index = Math.max(0, Math.min(LETTERS.length - 1, index));
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// Reports only when the slot changes, so moving within one letter fires once.
			if (index != choose) {
				choose = index;
				if (onLetterChangedListener != null) {
					onLetterChangedListener.onLetterChanged(LETTERS[index]);
				}
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			choose = -1;
			if (onLetterChangedListener != null) {
				onLetterChangedListener.onActionUp();
			}
			invalidate();
			break;
		}
		// Consuming every event keeps the move and up events coming to this view.
		return true;
	}

	public interface OnLetterChangedListener {
		void onLetterChanged(String letter);

		void onActionUp();
	}
}
