/*
 * Forwards spanCount and orientation to StaggeredGridLayoutManager and adds no behavior of its
 * own.
 */
package com.example.teststaggeredgrid;

import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * 在ScrollView中显示全部条目的瀑布流布局管理器
 * (recyclerview 28 的StaggeredGridLayoutManager自带auto-measure，高度不受限时会量出全部条目)
 */
public class FullyGridLayoutManager extends StaggeredGridLayoutManager {

	public FullyGridLayoutManager(int spanCount, int orientation) {
		super(spanCount, orientation);
	}
}
