/*
 * Feeds a list of persomal items to PictureAdapter with the masonry_item layout, giving each
 * item's image_url and title by position.
 */
package com.example.teststaggeredgrid;

import android.content.Context;

import com.example.homepage_data.persomal;
import com.example.honeycomb.R;

import java.util.List;

/**
 * 作品/收藏的瀑布流适配器
 */
public class MasonryAdapter extends PictureAdapter {

	private List<persomal> products;

	public MasonryAdapter(Context context, List<persomal> list) {
		super(context, R.layout.masonry_item);
		// Keeps the caller's list reference, so later changes to it appear after the adapter is
		// notified.
		this.products = list;
	}

	@Override
	String getUrl(int position) {
		return products.get(position).getImage_url();
	}

	@Override
	String getTitle(int position) {
		return products.get(position).getTitle();
	}

	@Override
	public int getItemCount() {
		return products.size();
	}
}
