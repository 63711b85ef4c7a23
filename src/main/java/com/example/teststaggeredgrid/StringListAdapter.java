/*
 * Feeds a list of Found_news items to PictureAdapter with the masonry_item layout, giving each
 * item's image_url and title by position.
 */
package com.example.teststaggeredgrid;

import android.content.Context;

import com.example.homepage_data.Found_news;
import com.example.honeycomb.R;

import java.util.List;

/**
 * 发现/热门作品的瀑布流适配器
 */
public class StringListAdapter extends PictureAdapter {

	private List<Found_news> news_list;

	/**
	 * Note the argument order (list, context), which is the reverse of MasonryAdapter's
	 * constructor.
	 */
	public StringListAdapter(List<Found_news> list, Context context) {
		super(context, R.layout.masonry_item);
		this.news_list = list;
	}

	@Override
	String getUrl(int position) {
		return news_list.get(position).getImage_url();
	}

	@Override
	String getTitle(int position) {
		return news_list.get(position).getTitle();
	}

	@Override
	public int getItemCount() {
		return news_list.size();
	}
}
