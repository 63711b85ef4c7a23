/*
 * Measures with an AT_MOST height that is effectively unbounded, so the list reports the full
 * height of all its items instead of scrolling inside a scrolling parent.
 */
package com.example.CustomView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * 显示全部条目的RecyclerView，用于ScrollView / ListView当中
 */
public class MyRecyclerView extends RecyclerView {

	public MyRecyclerView(Context context) {
		super(context);
	}

	public MyRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		// Shifted right by two because MeasureSpec packs its mode into the top two bits of the
		// int.
		int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				View.MeasureSpec.AT_MOST);
		super.onMeasure(widthSpec, expandSpec);
	}
}
