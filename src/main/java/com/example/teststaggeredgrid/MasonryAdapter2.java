package com.example.teststaggeredgrid;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.honeycomb.R;
import com.xinbo.utils.UILUtils;

import java.util.List;

/**
 * 首页帖子里横向图片条的适配器
 */
public class MasonryAdapter2 extends RecyclerView.Adapter<MasonryAdapter2.MasonryView> {

	private Context context;
	private List<String> urls;
	private OnItemClickLitener mOnItemClickLitener;

	public interface OnItemClickLitener {
		void onItemClick(View view, int position);

		void onItemLongClick(View view, int position);
	}

	public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
		this.mOnItemClickLitener = mOnItemClickLitener;
	}

	public MasonryAdapter2(Context context, List<String> urls) {
		this.context = context;
		this.urls = urls;
	}

	@Override
	public MasonryView onCreateViewHolder(ViewGroup viewGroup, int i) {
		View view = LayoutInflater.from(context).inflate(R.layout.masonry_item2, viewGroup, false);
		return new MasonryView(view);
	}

	@Override
	public void onBindViewHolder(final MasonryView masonryView, int position) {
		UILUtils.displayImage(urls.get(position) + "@300w_300h_90Q.jpg", masonryView.imageView);
		masonryView.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnItemClickLitener != null) {
					mOnItemClickLitener.onItemClick(masonryView.itemView, masonryView.getLayoutPosition());
				}
			}
		});
		masonryView.itemView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (mOnItemClickLitener != null) {
					mOnItemClickLitener.onItemLongClick(masonryView.itemView, masonryView.getLayoutPosition());
				}
				return true;
			}
		});
	}

	@Override
	public int getItemCount() {
		return urls.size();
	}

	public static class MasonryView extends RecyclerView.ViewHolder {
		ImageView imageView;

		public MasonryView(View itemView) {
			super(itemView);
			imageView = (ImageView) itemView;
		}
	}
}
