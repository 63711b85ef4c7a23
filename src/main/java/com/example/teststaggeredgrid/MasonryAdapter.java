package com.example.teststaggeredgrid;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.homepage_data.persomal;
import com.example.honeycomb.R;
import com.xinbo.utils.UILUtils;

import java.util.List;

/**
 * 作品/收藏的瀑布流适配器
 */
public class MasonryAdapter extends RecyclerView.Adapter<MasonryAdapter.MasonryView> {

	private Context context;
	private List<persomal> products;
	private OnItemClickLitener mOnItemClickLitener;

	public interface OnItemClickLitener {
		void onItemClick(View view, int position);

		void onItemLongClick(View view, int position);
	}

	public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
		this.mOnItemClickLitener = mOnItemClickLitener;
	}

	public MasonryAdapter(Context context, List<persomal> list) {
		this.context = context;
		this.products = list;
	}

	@Override
	public MasonryView onCreateViewHolder(ViewGroup viewGroup, int i) {
		View view = LayoutInflater.from(context).inflate(R.layout.masonry_item, viewGroup, false);
		return new MasonryView(view);
	}

	@Override
	public void onBindViewHolder(final MasonryView masonryView, int position) {
		masonryView.textView.setText(products.get(position).getTitle());
		UILUtils.displayImage(products.get(position).getImage_url() + "@300w_300h_90Q.jpg",
				masonryView.imageView);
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
		return products.size();
	}

	public static class MasonryView extends RecyclerView.ViewHolder {
		ImageView imageView;
		TextView textView;

		public MasonryView(View itemView) {
			super(itemView);
			imageView = (ImageView) itemView.findViewById(R.id.masonry_image);
			textView = (TextView) itemView.findViewById(R.id.masonry_title);
		}
	}
}
