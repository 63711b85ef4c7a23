package com.example.teststaggeredgrid;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.homepage_data.Found_news;
import com.example.honeycomb.R;
import com.xinbo.utils.UILUtils;

import java.util.List;

/**
 * 发现/热门作品的瀑布流适配器
 */
public class StringListAdapter extends RecyclerView.Adapter<StringListAdapter.ViewHolder> {

	private List<Found_news> news_list;
	private Context context;
	private OnItemClickLitener mOnItemClickLitener;

	public interface OnItemClickLitener {
		void onItemClick(View view, int position);

		void onItemLongClick(View view, int position);
	}

	public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
		this.mOnItemClickLitener = mOnItemClickLitener;
	}

	public StringListAdapter(List<Found_news> list, Context context) {
		this.news_list = list;
		this.context = context;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View view = LayoutInflater.from(context).inflate(R.layout.masonry_item, viewGroup, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, int position) {
		holder.textView.setText(news_list.get(position).getTitle());
		UILUtils.displayImage(news_list.get(position).getImage_url() + "@300w_300h_90Q.jpg",
				holder.imageView);
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnItemClickLitener != null) {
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
				return true;
			}
		});
	}

	@Override
	public int getItemCount() {
		return news_list.size();
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		ImageView imageView;
		TextView textView;

		public ViewHolder(View itemView) {
			super(itemView);
			imageView = (ImageView) itemView.findViewById(R.id.masonry_image);
			textView = (TextView) itemView.findViewById(R.id.masonry_title);
		}
	}
}
