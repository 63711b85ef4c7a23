/*
 * Turns ScrollView scroll changes into three callbacks: onTop at offset zero, onBottom once the
 * content's bottom edge is inside the viewport, and onScroll otherwise. getView must be called
 * before the view scrolls away from the top, because the bottom test reads the child it caches.
 */
package com.example.CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 能回调滚动到顶部、底部的ScrollView
 */
public class LazyScrollView extends ScrollView {

	private View view;
	private OnScrollListener onScrollListener;

	public LazyScrollView(Context context) {
		super(context);
	}

	public LazyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LazyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** 获得内容布局 */
	public View getView() {
		view = getChildAt(0);
		return view;
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollListener == null) {
			return;
		}
		// Example: content 2000 px tall, viewport 800 px and scrollY 1200 give 2000 <= 2000, so
		// onBottom fires.
		if (getScrollY() == 0) {
			onScrollListener.onTop();
		} else if (view.getMeasuredHeight() <= getScrollY() + getHeight()) {
			onScrollListener.onBottom();
		} else {
			onScrollListener.onScroll();
		}
	}

	public interface OnScrollListener {
		void onTop();

		void onScroll();

		void onBottom();
	}
}
