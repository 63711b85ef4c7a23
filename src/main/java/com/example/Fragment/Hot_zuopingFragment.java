/*
 * Configures its base fragment with swipe-to-dismiss turned off, the zuoping layout, and a
 * vertical staggered grid of two columns.
 */
package com.example.Fragment;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * 热门-作品页面
 */
public class Hot_zuopingFragment extends Hot_BaseFragment {

	@Override
	protected boolean isSwipeToDismissEnabled() {
		return false;
	}

	@Override
	protected int getLayoutId() {
		return com.example.honeycomb.R.layout.zuoping;
	}

	@Override
	protected RecyclerView.LayoutManager getLayoutManager() {
		// Two spans stacked vertically, so items of different heights pack into two columns.
		return new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
	}
}
