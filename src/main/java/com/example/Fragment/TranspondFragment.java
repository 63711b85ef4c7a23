/*
 * Shows a list of relay entries in a ListView and pages more of them in from the server. The list
 * starts empty or is handed in through the constructor, and onCreateView binds MyAdapter to it. A
 * caller then invokes addData with the news id and user UUID; once ten or more entries are
 * present, that posts a request with the current list size as offset, appends the parsed items to
 * the same list and tells the adapter to redraw. Each row links its avatar and nickname to the
 * poster's profile screen.
 */
package com.example.Fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.example.Utils.API_Utils;
import com.example.homepage_data.Comments_data;
import com.example.honeycomb.Other_person_infoActivity;
import com.example.honeycomb.R;
import com.fengchao.util.Time;
import com.fengchao.zidingyi.ToastUtil;
import com.github.volley.HTTPUtils;
import com.github.volley.VolleyListener;
import com.xinbo.utils.UILUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TranspondFragment extends Fragment {
	/**
	 * Shared by the adapter and the response handler; rows are drawn straight from it by position.
	 */
	private List<Comments_data> relay_list = new ArrayList<Comments_data>();
	private MyAdapter adapter;
	private String id;
	private String UUID;
	private String lei;

	public TranspondFragment() {}

	/**
	 * Keeps the caller's list object itself, so later appends from initdata land in that same
	 * list.
	 */
	public TranspondFragment(List<Comments_data> relay_list) {
		this.relay_list = relay_list;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.fragment_transpond, null);
		ListView listview = (ListView) layout
				.findViewById(R.id.listView_comments);
		adapter = new MyAdapter();
		listview.setAdapter(adapter);
		return layout;
	}

	/**
	 * Stores the keys that initdata sends; lei is kept but not sent.
	 */
	public void addData(String id, String UUID, String lei) {
		this.id = id;
		this.UUID = UUID;
		this.lei = lei;
		// Nothing is fetched while fewer than ten entries are held; with, say, twelve entries the
		// offset sent is "12", so the server is asked for items after those already shown.
		if (relay_list.size() >= 10) {
			initdata(relay_list.size() + "");
		}
	}

	/**
	 * Posts id, UUID and offset to the relays endpoint and appends each returned item; onResponse
	 * uses adapter, so onCreateView must have run before this is called.
	 */
	private void initdata(String offset) {
		String url = API_Utils.API.relays;
		Map<String, String> params = new HashMap<>();
		params.put("id", id);
		params.put("UUID", UUID);
		params.put("offset", offset);
		HTTPUtils.post(getActivity(), url, params, new VolleyListener() {

			@Override
			@SuppressLint("NewApi")
			public void onResponse(String json) {
				Log.e("comments", "json = " + json);
				try {
					JSONObject object = new JSONObject(json);
					// 取出success的值
					String success = object.getString("success");
					if ("true".equals(success)) {
						// The data value is read as text and then parsed again into an array.
						String data = object.getString("data");
						JSONArray jsonArray = new JSONArray(data);
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject item = (JSONObject) jsonArray.get(i);
							String owner_id = item.getString("owner_id");
							String contents = item.getString("contents");
							String createTm = item.getString("create_tm");
							String nickname = item.getString("nickname");
							String icon = item.getString("icon");
							// The icon field holds a file name that is joined to the shared image
							// prefix to form the avatar URL.
							String url = API_Utils.URL.personal_icon + icon;
							relay_list.add(new Comments_data(contents, url,
									owner_id, nickname, createTm, null));
						}
						adapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					ToastUtil.showToast(getActivity(), "失败");
				}

			}

			@Override
			public void onErrorResponse(VolleyError error) {

			}
		});
	}

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return relay_list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			View layout = getActivity().getLayoutInflater().inflate(
					R.layout.comments_list_item, null);
			ImageView im_nickname = (ImageView) layout
					.findViewById(R.id.im_nickname);
			TextView tv_nickname = (TextView) layout
					.findViewById(R.id.tv_nickname);
			TextView tv_content = (TextView) layout
					.findViewById(R.id.tv_content);
			TextView tv_time = (TextView) layout.findViewById(R.id.tv_time);
			Button btn_reply = (Button) layout.findViewById(R.id.btn_reply);

			tv_content.setText(relay_list.get(position).getcontents());
			tv_nickname.setText(relay_list.get(position).getnickname());
			String time = Time.getStrTime2(relay_list.get(position)
					.getcreate_tm());
			tv_time.setText(time);
			// A fixed suffix is added to the stored avatar URL before the image is loaded.
			UILUtils.displayImage(relay_list.get(position).getUrl()
					+ "@100w_100h_70Q.jpg", im_nickname);
			im_nickname.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							Other_person_infoActivity.class);
					// The poster's owner_id is passed under the key UUID to open that user's
					// profile.
					intent.putExtra("UUID", relay_list.get(position)
							.getowner_id());
					startActivity(intent);
				}
			});
			tv_nickname.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							Other_person_infoActivity.class);
					intent.putExtra("UUID", relay_list.get(position)
							.getowner_id());
					startActivity(intent);
				}
			});
			// The row layout has a reply button, hidden here so relay rows offer no reply.
			btn_reply.setVisibility(View.INVISIBLE);

			return layout;
		}

	}
}
