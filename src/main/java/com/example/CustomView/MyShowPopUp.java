/*
 * Shows a drop-down popup listing the current user's notifications, fetched from the server by
 * POST and drawn through the inner adapter. showPopUp clears the shared notification list, starts
 * a fetch at offset 0, then builds the popup and looks up its views. The response handler appends
 * parsed entries to that list and sets a fresh adapter. Pull-to-refresh waits three seconds in a
 * background task, then fetches again using the current list size as the offset, so later pages
 * are appended. Tapping a row opens either the work or the sender's profile, depending on the
 * notification type.
 */
package com.example.CustomView;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.example.Utils.SP_Utils;
import com.example.homepage_data.Notification_data;
import com.example.honeycomb.FirstActivity;
import com.example.honeycomb.Other_person_infoActivity;
import com.example.honeycomb.R;
import com.fengchao.zidingyi.ToastUtil;
import com.github.volley.HTTPUtils;
import com.github.volley.VolleyListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.xinbo.utils.UILUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyShowPopUp {

	private Context mContext;
	private PopupWindow popupWindow;
	private View rl_kong;
	private View contentView;
	private ListView listView;
	/**
	 * Shared by the response handler, the adapter, both click handlers and the refresh offset; it
	 * is cleared only in showPopUp and grows with each successful response.
	 */
	private List<Notification_data> notification = new ArrayList<Notification_data>();
	private Mylist mylist;
	private TextView tongzhi;
	private PullToRefreshListView ptr_listView;

	public void showPopUp(View v, final Context mContext) {
		this.mContext = mContext;
		notification.clear();
		// The request is sent before the views below are looked up. Its response handler writes to
		// listView and tongzhi, so those assignments must stay in this method.
		initNotification("0");
		contentView = LayoutInflater.from(mContext).inflate(
				R.layout.pop_notification, null);
		// PopupWindow(View contentView, int width, int height, boolean
		// focusable)

		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);

		// A non-null background lets setOutsideTouchable take effect on older Android releases, so
		// a tap outside the popup dismisses it.
		Drawable drawable = new BitmapDrawable();
		// 使其聚集
		popupWindow.setFocusable(true);
		// 设置允许在外点击消失
		popupWindow.setOutsideTouchable(true);
		// 设置背景
		popupWindow.setBackgroundDrawable(drawable);
		// 设置好参数之后再show
		popupWindow.showAsDropDown(v);

		// A tap on this area of the content closes the popup.
		rl_kong = contentView.findViewById(R.id.rl_kong);
		rl_kong.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		ptr_listView = (PullToRefreshListView) contentView
				.findViewById(R.id.listView1);
		// The adapter is set on this inner ListView, not on the pull-to-refresh wrapper.
		listView = ptr_listView.getRefreshableView();
		tongzhi = (TextView) contentView.findViewById(R.id.textView2);
		ptr_listView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						new GetNotificationData().execute();
					}
				});
		ptr_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Clicked positions are treated as one higher than indexes into notification, so
				// position 1 reads entry 0. Type "2" opens FirstActivity with the owner and
				// resource ids; any other type opens the profile of the entry's who value.
				if ("2".equals(notification.get(position - 1).getType())) {
					Intent intent = new Intent(mContext, FirstActivity.class);
					intent.putExtra("HomePage2", notification.get(position - 1)
							.getOwner_id());
					intent.putExtra("HomePage3", notification.get(position - 1)
							.getRes_id());
					mContext.startActivity(intent);
				} else {
					Intent intent = new Intent(mContext,
							Other_person_infoActivity.class);
					intent.putExtra("UUID", notification.get(position - 1)
							.getWho());
					mContext.startActivity(intent);
				}
			}
		});
	}

	/**
	 * Posts the stored UUID and the given offset. For each item in a successful "data" array it
	 * builds an icon URL by prefixing the photo host to "icon" and appends a Notification_data
	 * entry. Network errors only show a toast.
	 */
	private void initNotification(String offset) {
		String url = "http://api.appserver.example/thinkphp_3/0.1031.php?m=Admin&c=User&a=getNotify&type=1";
		Map<String, String> params = new HashMap<String, String>();
		params.put("UUID", SP_Utils.readUUID(mContext));
		params.put("offset", offset);
		HTTPUtils.post(mContext, url, params, new VolleyListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtil.showToast(mContext, "网络异常");
			}

			@Override
			public void onResponse(String json) {
				Log.e("Notification1", "json = " + json);
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(json);
					String success = jsonObject.getString("success");
					if ("true".equals(success)) {
						String data = jsonObject.getString("data");
						JSONArray jsonArray = new JSONArray(data);
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject object = (JSONObject) jsonArray.get(i);
							String owner_id = object.getString("owner_id");
							String res_id = object.getString("res_id");
							String type = object.getString("type");
							// Only type "2" items carry a title; every other type keeps "".
							String title = "";
							if ("2".equals(type)) {
								title = object.getString("title");
							}
							String checked = object.getString("checked");
							String nickname = object.getString("nickname");
							String create_tm = object.getString("create_tm");
							String icon = object.getString("icon");
							String who = object.getString("who");
							String icon_url = "http://photos.example/"
									+ icon;
							Notification_data notification_data = new Notification_data(
									owner_id, res_id, type, checked, title,
									nickname, icon_url, create_tm, who);
							notification.add(notification_data);
						}
						// An empty list shows tongzhi and returns before any adapter is set. After
						// a refresh the list still holds earlier pages, so this branch only fires
						// when nothing has loaded at all.
						if (notification.size() == 0 || notification == null) {
							tongzhi.setVisibility(View.VISIBLE);
							return;
						}
						tongzhi.setVisibility(View.INVISIBLE);
					}
					// Also reached when success is not "true", so the adapter is rebuilt over
					// whatever the list already holds.
					mylist = new Mylist();
					listView.setAdapter(mylist);
				} catch (JSONException e) {
					ToastUtil.showToast(mContext, "失败");
				}
			}
		});
	}

	/**
	 * Reads the shared notification list directly. getItem returns null and getItemId returns 0,
	 * so callers index notification themselves.
	 */
	class Mylist extends BaseAdapter {

		@Override
		public int getCount() {
			return notification.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// New rows inflate the item layout and store a ViewHolder in the tag; recycled rows
			// reuse it.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.pop_notification_item, null);
				holder.image_icon = (ImageView) convertView
						.findViewById(R.id.image_icon);
				holder.image_notification = (ImageView) convertView
						.findViewById(R.id.imageView1);
				holder.tv_nickname = (TextView) convertView
						.findViewById(R.id.tv_nickname);
				holder.tv = (TextView) convertView.findViewById(R.id.tv1);
				holder.tv_type = (TextView) convertView
						.findViewById(R.id.tv_type);
				holder.tv_title = (TextView) convertView
						.findViewById(R.id.tv_title);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// tv is hidden on the last row only. The else branch is needed because a recycled row
			// keeps whatever visibility it was last given.
			if (position == notification.size() - 1)
				holder.tv.setVisibility(View.INVISIBLE);
			else
				holder.tv.setVisibility(View.VISIBLE);
			holder.tv_nickname.setText(notification.get(position).getNickname());
			// A fixed suffix is appended to the icon URL before the image loader fetches it.
			UILUtils.displayImage(
					notification.get(position).getIcon_url() + "@100w_100h_70Q.jpg",
					holder.image_icon);
			String type = notification.get(position).getType();
			// Type "1" and type "2" replace the raw code with a label and set tv_title's
			// visibility explicitly for recycling. Any other code is shown as it is, in front of
			// the same fixed ending.
			switch (type) {
			case "1":
				type = "关注";
				holder.tv_title.setVisibility(View.INVISIBLE);
				break;
			case "2":
				type = "点赞";
				holder.tv_title.setVisibility(View.VISIBLE);
				holder.tv_title.setText("作品标题："
						+ notification.get(position).gettitle());
				break;
			default:
				break;
			}
			holder.tv_type.setText(type + "了你");
			// A checked value of "1" selects one status icon, and any other value selects the
			// other.
			if ("1".equals(notification.get(position).getChecked()))
				holder.image_notification.setImageResource(R.drawable.tz_yidu);
			else
				holder.image_notification.setImageResource(R.drawable.tz_weidu);
			// Unlike the list's click listener, this uses the adapter's own position with no
			// shift.
			final int pos = position;
			holder.image_icon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,
							Other_person_infoActivity.class);
					intent.putExtra("UUID", notification.get(pos).getWho());
					mContext.startActivity(intent);
				}
			});
			return convertView;
		}
	}

	/**
	 * Holds the row's child views so getView skips findViewById on recycled rows.
	 */
	class ViewHolder {
		public ImageView image_icon;
		public ImageView image_notification;
		public TextView tv_nickname;
		public TextView tv;
		public TextView tv_type;
		public TextView tv_title;
	}

	/**
	 * Only a delay. doInBackground sleeps three seconds off the main thread and returns null, and
	 * the result is ignored.
	 */
	private class GetNotificationData extends
			AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			// The offset is the current size. With 10 entries loaded it requests "10", so new
			// items are appended after the existing ones. onRefreshComplete runs straight away and
			// does not wait for the response.
			initNotification(notification.size() + "");
			ptr_listView.onRefreshComplete();
			super.onPostExecute(result);
		}

	}

}
