/*
 * Takes its width from the width spec and sets a height that keeps the drawable's aspect ratio,
 * ignoring the height spec. Without a drawable of positive intrinsic width it measures normally.
 */
package com.example.CustomView;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * 高度按图片宽高比自适应的ImageView
 */
public class MyImageView extends ImageView {

	public MyImageView(Context context) {
		super(context);
	}

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Drawable d = getDrawable();
		if (d != null && d.getIntrinsicWidth() > 0) {
			int width = View.MeasureSpec.getSize(widthMeasureSpec);
			// Integer math truncates: width 1080 with a 400x300 image gives 1080 * 300 / 400 =
			// 810.
			int height = width * d.getIntrinsicHeight() / d.getIntrinsicWidth();
			setMeasuredDimension(width, height);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
