/*
 * Feeds a plain list of image URLs to PictureAdapter with the masonry_item2 layout; its items have
 * no title.
 */
package com.example.teststaggeredgrid;

import android.content.Context;

import com.example.honeycomb.R;

import java.util.List;

/**
 * 首页帖子里横向图片条的适配器
 */
public class MasonryAdapter2 extends PictureAdapter {

	private List<String> urls;

	public MasonryAdapter2(Context context, List<String> urls) {
		super(context, R.layout.masonry_item2);
		this.urls = urls;
	}

	@Override
	String getUrl(int position) {
		return urls.get(position);
	}

	@Override
	String getTitle(int position) {
		// PictureAdapter only calls this when the inflated layout contains masonry_title.
		return null;
	}

	@Override
	public int getItemCount() {
		return urls.size();
	}
}
