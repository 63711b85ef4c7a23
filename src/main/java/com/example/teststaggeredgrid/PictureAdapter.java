/*
 * Base RecyclerView adapter for image grids. Subclasses supply the item count, plus an image URL
 * and a title for each position, and the constructor receives the layout to inflate. Each bind
 * loads the image through UILUtils, sets the title when the layout has a title view, and forwards
 * taps and long presses to an optional OnItemClickLitener.
 */
package com.example.teststaggeredgrid;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.honeycomb.R;
import com.xinbo.utils.UILUtils;

/**
 * 瀑布流适配器的共同部分：条目是一张图（和标题），点击、长按交给 OnItemClickLitener
 */
public abstract class PictureAdapter extends RecyclerView.Adapter<PictureAdapter.PictureView> {

	private Context context;
	private int layout;
	/**
	 * Optional. When it is null, taps do nothing, but long presses are still consumed.
	 */
	private OnItemClickLitener mOnItemClickLitener;

	public interface OnItemClickLitener {
		void onItemClick(View view, int position);

		void onItemLongClick(View view, int position);
	}

	public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
		this.mOnItemClickLitener = mOnItemClickLitener;
	}

	PictureAdapter(Context context, int layout) {
		this.context = context;
		this.layout = layout;
	}

	/** 条目图片的地址 */
	abstract String getUrl(int position);

	/** 条目的标题，没有标题的条目不会用到 */
	abstract String getTitle(int position);

	@Override
	public PictureView onCreateViewHolder(ViewGroup viewGroup, int i) {
		// Inflates against the parent for layout params, but does not attach; RecyclerView
		// attaches the view itself.
		return new PictureView(LayoutInflater.from(context).inflate(layout, viewGroup, false));
	}

	@Override
	public void onBindViewHolder(final PictureView holder, int position) {
		// textView is null for layouts without masonry_title, such as those used without titles.
		if (holder.textView != null) {
			holder.textView.setText(getTitle(position));
		}
		// The same fixed suffix is appended to every URL before loading.
		UILUtils.displayImage(getUrl(position) + "@300w_300h_90Q.jpg", holder.imageView);
		// Listeners are set again on every bind because recycled views arrive carrying the
		// previous item's handlers.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnItemClickLitener != null) {
					// The position is read at click time rather than captured at bind, so it
					// reflects items moved since binding.
					mOnItemClickLitener.onItemClick(holder.itemView, holder.getLayoutPosition());
				}
			}
		});
		holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (mOnItemClickLitener != null) {
					mOnItemClickLitener.onItemLongClick(holder.itemView, holder.getLayoutPosition());
				}
				// Returning true consumes the long press, so no tap follows, even when no listener
				// is set.
				return true;
			}
		});
	}

	public static class PictureView extends RecyclerView.ViewHolder {
		ImageView imageView;
		TextView textView;

		public PictureView(View itemView) {
			super(itemView);
			// Supports layouts whose root is itself the ImageView; otherwise it looks up
			// masonry_image inside the layout.
			imageView = itemView instanceof ImageView ? (ImageView) itemView
					: (ImageView) itemView.findViewById(R.id.masonry_image);
			textView = (TextView) itemView.findViewById(R.id.masonry_title);
		}
	}
}
