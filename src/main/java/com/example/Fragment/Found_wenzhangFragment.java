/*
 * Shows a list of articles fetched in one HTTP POST, with a loading animation shown until the
 * response or a failure. Each onStart empties articles_list and starts the request; the response
 * callback parses a top-level JSON array into Found_articles, appends them and refreshes the
 * Mylist adapter. Mylist reads articles_list directly, so the callback and the adapter share that
 * list. The ListView sits inside a LazyScrollView whose scroll listener only logs top, middle and
 * bottom positions.
 */
package com.example.Fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.example.CustomView.LazyScrollView;
import com.example.Utils.SP_Utils;
import com.example.fengchao.R;
import com.example.homepage_data.Found_articles;
import com.github.volley.HTTPUtils;
import com.github.volley.VolleyListener;
import com.xinbo.utils.UILUtils;
import com.xinbo.widget.ListView4ScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Found_wenzhangFragment extends Fragment {

	/**
	 * Shared by the response callback, which appends, and Mylist, which reads by position.
	 */
	private List<Found_articles> articles_list = new ArrayList<Found_articles>();

	private View inflate;

	private ListView4ScrollView mlistView;
	
	private Mylist mylist;

	private LazyScrollView LazyScrollView;

	private ImageView image_load;

	private TextView tv_load;

	private AnimationDrawable drawable;

	@Override
	public void onStart() {
		// Emptying the list stops a restarted fragment from showing each article twice; the
		// adapter sees the change when the response or failure path calls notifyDataSetChanged.
		articles_list.clear();
		initdata();
		initAnim();
		super.onStart();
	}

	private void initAnim() {
		image_load.setImageResource(R.drawable.refreshing_animtaion);
		drawable = (AnimationDrawable) image_load.getDrawable();
		image_load.setVisibility(View.VISIBLE);
		tv_load.setVisibility(View.VISIBLE);
		drawable.start();			
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept in a field, so this setup runs once and later calls return the
		// same view.
		if (inflate == null) {
			inflate = inflater
					.inflate(com.example.honeycomb.R.layout.activity_found_list, null);
			
			mlistView = (ListView4ScrollView) inflate.findViewById(com.example.honeycomb.R.id.found_listview);
			LazyScrollView = (LazyScrollView) inflate.findViewById(com.example.honeycomb.R.id.scrollView1);
			image_load = (ImageView)inflate.findViewById(com.example.honeycomb.R.id.image_load);
			tv_load = (TextView)inflate.findViewById(com.example.honeycomb.R.id.tv_load);
			
			LazyScrollView.getView();
			mylist = new Mylist();
			mlistView.setAdapter(mylist);
			// The list stays hidden until initdata's callback or loadFailed makes it visible.
			mlistView.setVisibility(View.INVISIBLE);
			LazyScrollView.setOnScrollListener(new LazyScrollView.OnScrollListener() {
				public void onTop() {
					Log.d("", "------滚动到最上方------");
				}
				public void onScroll() {
					Log.d("", "没有到最下方，也不是最上方");
				}
				public void onBottom() {
					Log.d("", "------滚动到最下方------");
					
				}
			});
		}
		return inflate;
	}
	class Mylist extends BaseAdapter {
		
		public int getCount() {
			// The row count always equals the current list size, so rows appear only after an
			// append plus notifyDataSetChanged.
			return articles_list.size();
		}
		
		public Object getItem(int position) {
			return null;
		}
		
		public long getItemId(int position) {
			return articles_list.size();
		}
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vHolder;
			// A new row inflates the layout and stores its child views in a ViewHolder tag; a
			// recycled row reads them back from the tag instead of searching again.
			if (convertView == null) {
				vHolder = new ViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(
						com.example.honeycomb.R.layout.wenzhang_item, parent, false);
				vHolder.iv = (ImageView) convertView
						.findViewById(com.example.honeycomb.R.id.img_picture);
				vHolder.tv_title = (TextView) convertView
						.findViewById(com.example.honeycomb.R.id.textV_title);
				vHolder.tv_comm = (TextView) convertView
						.findViewById(com.example.honeycomb.R.id.tv_comm);
				vHolder.tv_agree = (TextView) convertView
						.findViewById(com.example.honeycomb.R.id.tv_agree);
				convertView.setTag(vHolder);

			} else {
				vHolder = (ViewHolder) convertView.getTag();
			}
			vHolder.tv_title.setText(articles_list.get(position).getTitle());
			vHolder.tv_comm.setText(articles_list.get(position).getcomm_num());
			vHolder.tv_agree.setText(articles_list.get(position).getagree_num());
			// The image address is built from a fixed host plus the article's md5, and a fixed
			// suffix is added before UILUtils loads it into the row's ImageView.
			String getimage = "http://photo.app.example/"+articles_list.get(position).getmd5();
			UILUtils.displayImage(getimage+"@100w_100h_70Q.jpg",vHolder.iv);
			return convertView;
		}
		public class ViewHolder {
			ImageView iv;
			TextView tv_title;
			TextView tv_comm;
			TextView tv_agree;
		}
	}
	private void initdata() {
		// 向服务器发送和获取方法
		String url1 = "http://api.app.example/thinkphp_3/0.1031.php?m=Admin&c=Search&a=news";
		Map<String, String> map = new HashMap<String, String>();
		map.put("UUID", SP_Utils.readUUID(getActivity()));

		HTTPUtils.post(getActivity(), url1, map, new VolleyListener() {
			public void onResponse(String json) {
				Log.e("articles", "json =  " + json);
				try {
					// The body is parsed as a bare JSON array, with no success or data wrapper.
					JSONArray jArray = new JSONArray(json);
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject object = (JSONObject) jArray.get(i);
						String title = object.getString("title");
						String contents = object.getString("contents");
						String md5 = object.getString("md5");
						String comm_num = object.getString("comm_num");
						String agree_num = object.getString("agree_num");
						// contents is stored in the model even though getView shows only title,
						// comment count, agree count and image.
						Found_articles articles = new Found_articles(title,
								contents, md5, comm_num, agree_num);
						articles_list.add(articles);
					}
					mylist.notifyDataSetChanged();
					drawable.stop();
					image_load.setVisibility(View.INVISIBLE);
					tv_load.setVisibility(View.INVISIBLE);
					mlistView.setVisibility(View.VISIBLE);
					
				} catch (JSONException e) {
					// Articles parsed before the failing element stay in the list and are shown by
					// loadFailed.
					e.printStackTrace();
					loadFailed();
				}
			}

			@Override
			public void onErrorResponse(VolleyError volleyError) {
				loadFailed();
			}
		});

	}
	// 加载失败: 停下加载动画, 显示列表
	private void loadFailed() {
		mylist.notifyDataSetChanged();
		drawable.stop();
		image_load.setVisibility(View.INVISIBLE);
		tv_load.setVisibility(View.INVISIBLE);
		mlistView.setVisibility(View.VISIBLE);
	}
}
