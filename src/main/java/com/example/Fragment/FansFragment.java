/*
 * Shows a pull-to-refresh list of fans, either for the signed-in user when UUID is null or for
 * another user when UUID holds that user's id, and lets each row be followed or unfollowed. Each
 * onStart clears Idols_list and requests offset 0. A pull calls More_Data, which requests the next
 * page with the current row count as the offset, and both loaders append parsed User_Idols_Fans
 * rows to Idols_list, which MyAdapter reads. A row's button goes through add_delete, which on
 * success restyles that button, replaces the row's list entry and records the follow state in the
 * "Myidol" preference map. The flag field decides whether the adapter restyles the button from
 * relation_id after styling it from friend.
 */
package com.example.Fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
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
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.example.Utils.MyToastUtil;
import com.example.Utils.SP_Utils;
import com.example.homepage_data.User_Idols_Fans;
import com.example.honeycomb.Other_person_infoActivity;
import com.example.honeycomb.R;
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

public class FansFragment extends Fragment {
	/**
	 * Backing list for MyAdapter. Both loaders append to it, add_delete replaces single entries,
	 * and only onStart empties it.
	 */
	private List<User_Idols_Fans> Idols_list = new ArrayList<User_Idols_Fans>();
	private PullToRefreshListView ptr_listview;
	private MyAdapter myAdapter;
	/**
	 * Null selects the signed-in user's own fans. Otherwise it is the other user whose fans are
	 * listed, and it is appended to that request's URL.
	 */
	private String UUID;
	/**
	 * Read only in getView. When it is null, relation_id overrides the friend-based button style.
	 */
	private String flag;

	public FansFragment() {}

	public FansFragment(String UUID, String flag) {
		this.UUID = UUID;
		this.flag = flag;
	}

	@Override
	public void onStart() {
		// Runs on every start, so the list is cleared and reloaded from offset 0 rather than
		// appended to a stale list.
		if (UUID == null) {
			Idols_list.clear();
			initData("0");
		} else {
			Idols_list.clear();
			initOther_Data("0");
		}
		Log.e("", "Idols_list = " + Idols_list.size());
		super.onStart();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.fragment_fans, null);
		ptr_listview = (PullToRefreshListView) layout
				.findViewById(R.id.listView1);
		ListView listview = ptr_listview.getRefreshableView();
		myAdapter = new MyAdapter();
		listview.setAdapter(myAdapter);

		ptr_listview
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// The only refresh action. A pull appends the next page instead of
						// reloading the list.
						More_Data();
					}
				});

		return layout;
	}

	// getFans ---------------------------------------
	private void initData(String offset) {
		String url = "http://api.app.example/thinkphp_3/0.1031.php?m=Admin&c=Relation&a=getFans";
		Map<String, String> Fans_data = new HashMap<String, String>();
		// Sends the signed-in user's id from preferences, not the UUID field, which stays null in
		// this mode.
		Fans_data.put("UUID", SP_Utils.readUUID(getActivity()));
		// Number of rows already loaded, for example "0" on start or "20" after two pages of ten.
		Fans_data.put("offset", offset);
		HTTPUtils.post(getActivity(), url, Fans_data, new VolleyListener() {
			@Override
			public void onResponse(String json) {
				Log.e("Fans", " json = " + json);
				try {
					JSONObject jsonObject = new JSONObject(json);
					String success = jsonObject.getString("success");
					// If success is anything other than "true", no rows are added, but the adapter
					// is still notified and the refresh spinner is stopped below.
					if ("true".equals(success)) {
						JSONArray jsonArray = jsonObject.getJSONArray("data");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject2 = (JSONObject) jsonArray
									.get(i);
							String nickname = jsonObject2.getString("nickname");
							String icon = jsonObject2.getString("icon");
							String uuid = jsonObject2.getString("uuid");
							String friend = jsonObject2.getString("friend");
							User_Idols_Fans idols_Fans = new User_Idols_Fans(
									nickname, icon, uuid, friend, "1".equals(friend) ? 1 : -1);
							Idols_list.add(idols_Fans);
						}
					}
					myAdapter.notifyDataSetChanged();
					ptr_listview.onRefreshComplete();
				} catch (JSONException e) {
					ptr_listview.onRefreshComplete();
					MyToastUtil.showToast(getActivity(), "异常", 2000);
					e.printStackTrace();
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				ptr_listview.onRefreshComplete();
				Toast.makeText(ptr_listview.getContext(), "网络异常", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	// getOther_Fans ----------------------------------
	private void initOther_Data(String offset) {
		// The viewed user's id travels in the query string, while the POST body below carries the
		// signed-in user's id.
		String url = "http://api.app.example/thinkphp_3/0.1031.php?m=Admin&c=User&a=getFans&other="
				+ UUID;
		Map<String, String> Idols_data = new HashMap<String, String>();
		Idols_data.put("UUID", SP_Utils.readUUID(getActivity()));
		Idols_data.put("offset", offset);
		HTTPUtils.post(getActivity(), url, Idols_data, new VolleyListener() {
			@Override
			public void onResponse(String json) {
				Log.e("initOther_Data", " json = " + json);
				try {
					JSONObject jsonObject = new JSONObject(json);
					String success = jsonObject.getString("success");
					if ("true".equals(success)) {
						JSONArray jsonArray = jsonObject.getJSONArray("data");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject2 = (JSONObject) jsonArray
									.get(i);
							String nickname = jsonObject2.getString("nickname");
							String icon = jsonObject2.getString("icon");
							String uuid = jsonObject2.getString("uuid");
							String friend = jsonObject2.getString("friend");
							// Unlike initData, relation_id comes from the server. getInt throws
							// JSONException if it is absent or not numeric.
							int relation_id=jsonObject2.getInt("relation_id");
							User_Idols_Fans idols_Fans = new User_Idols_Fans(
									nickname, icon, uuid, friend,relation_id);
							Idols_list.add(idols_Fans);
						}
					}
					myAdapter.notifyDataSetChanged();
					ptr_listview.onRefreshComplete();
				} catch (JSONException e) {
					ptr_listview.onRefreshComplete();
					MyToastUtil.showToast(getActivity(), "异常", 2000);
					e.printStackTrace();
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				ptr_listview.onRefreshComplete();
				Toast.makeText(ptr_listview.getContext(), "网络异常", Toast.LENGTH_SHORT).show();
			}
		});
	}

	// addIdol / deleteIdol ---------------------------
	private void add_delete(final int pos, final Button btn_idol,
			final String action) {
		// Reads the target id from the row at pos when the request is made. The response handler
		// reuses pos to rewrite that entry.
		final String uuid = Idols_list.get(pos).getUUid();
		String url = "http://api.app.example/thinkphp_3/0.1031.php?m=Admin&c=User&a="
				+ action;
		Map<String, String> Idol_state = new HashMap<String, String>();
		Idol_state.put("UUID", SP_Utils.readUUID(getActivity()));
		Idol_state.put("idol", uuid);
		HTTPUtils.post(getActivity(), url, Idol_state, new VolleyListener() {
			@SuppressLint("NewApi")
			@Override
			public void onResponse(String json) {
				Log.e("addIdol", "json = " + json);
				try {
					String success = new JSONObject(json)
							.getString("success");
					if ("true".equals(success)) {
						// Unfollow path. The button goes back to the white "关注" style.
						if ("deleteIdol".equals(action)) {
							// 取消关注
							btn_idol.setText("关注");
							btn_idol.setTextColor(Color.WHITE);
							btn_idol.setBackground(getResources()
									.getDrawable(
											R.drawable.fans_button_style));
							// Replaces the entry with friend "0" and relation -1, so a later
							// redraw shows "关注" under both the friend check and the relation_id
							// override.
							Idols_list.set(pos, new User_Idols_Fans(Idols_list.get(pos).getNickname(), Idols_list.get(pos).getIcon(), uuid, "0", -1));
							// 将偏好设置中关注记录置空
							Map<String, Boolean> info = SP_Utils
									.readInfo(getActivity(), "Myidol");
							info.put(uuid, false);
							SP_Utils.saveInfo(getActivity(), "Myidol", info);
						} else {
							// 关注
							btn_idol.setText("已关注");
							btn_idol.setTextColor(Color.GRAY);
							btn_idol.setBackground(getResources().getDrawable(
									R.drawable.guanzhu_button_style));
							// Follow path mirror: friend "1" and relation 1, so redraws keep
							// showing "已关注".
							Idols_list.set(pos, new User_Idols_Fans(Idols_list.get(pos).getNickname(), Idols_list.get(pos).getIcon(), uuid, "1", 1));
							MyToastUtil.showToast(getActivity(), "关注成功",
									1000);
							// 添加关注记录
							Map<String, Boolean> info = SP_Utils
									.readInfo(getActivity(), "Myidol");
							info.put(uuid, true);
							SP_Utils.saveInfo(getActivity(), "Myidol", info);

						}
					} else {
						// Server refused. The button and the list entry are left as they were.
						Toast.makeText(getActivity(), "系统错误", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(getActivity(), "异常", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 上拉刷新更多数据
	 */
	private void More_Data() {
		// Offset equals the current row count. For example, 15 loaded rows request offset "15".
		if (UUID == null) {
			initData(Idols_list.size() + "");
		} else {
			initOther_Data(Idols_list.size() + "");
		}
	}

	/**
	 * Only getView and getCount carry data. getItem returns null and getItemId returns 0.
	 */
	class MyAdapter extends BaseAdapter {

		@SuppressLint("NewApi")
		@Override
		public View getView(final int pos, View convertView, ViewGroup parent) {
			final	ViewHolder holder;
			// Inflates a row only when there is no recycled view, caching its child views in a
			// ViewHolder tag for reuse.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getActivity().getLayoutInflater().inflate(R.layout.fans_list_item, null);
				holder.image_icon = (ImageView) convertView.findViewById(R.id.image_icon);
				holder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
				holder.btn_fans = (Button) convertView.findViewById(R.id.btn_fans);
				// 缓存入Tag
				convertView.setTag(holder);
			 
			} else {
				holder = (ViewHolder) convertView.getTag();
			}	
			final Button btn = holder.btn_fans;
			holder.tv_nickname.setText(Idols_list.get(pos).getNickname());
			// Icon path from the server is joined to the photo host. A fixed suffix is added
			// before loading.
			String url_icon = "http://photos.app.example/"+Idols_list.get(pos).getIcon();
			UILUtils.displayImage(url_icon+"@100w_100h_70Q.jpg", holder.image_icon);
			// First styling pass, driven by the friend field. The relation_id block below can
			// overwrite it.
			if ("1".equals(Idols_list.get(pos).getFriend())) {
				btn.setText("已关注");
				btn.setTextColor(Color.GRAY);
				btn.setBackground(getResources().getDrawable(R.drawable.guanzhu_button_style));
			} else {
				btn.setText("关注");
				btn.setTextColor(Color.WHITE);
				btn.setBackground(getResources().getDrawable(R.drawable.fans_button_style));
			}
			// Listeners are reattached on every bind because rows are recycled. Each one captures
			// this bind's pos and button.
			holder.btn_fans.setOnClickListener(new View.OnClickListener() {
				@SuppressLint("NewApi")
				@Override
				public void onClick(View v) {
					// Decides by the button's current text, not the list data. "关注" follows at
					// once, and any other text asks for confirmation before unfollowing.
					if ("关注".equals(btn.getText())) {
						add_delete(pos, btn, "addIdol");
					} else {
						AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
						builder.setTitle("提示");
						builder.setMessage("确认取消关注吗？");
						builder.setPositiveButton("确认",new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int which) {
								add_delete(pos, btn,
										"deleteIdol");
							}
						});
						// Cancel does nothing beyond the dialog closing itself.
						builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int which) {
							}
						});
						builder.create().show();
					}

				}
			});
			holder.image_icon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							Other_person_infoActivity.class);
					intent.putExtra("UUID", Idols_list.get(pos).getUUid());
					startActivity(intent);
				}
			});
			holder.tv_nickname.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							Other_person_infoActivity.class);
					intent.putExtra("UUID", Idols_list.get(pos).getUUid());
					startActivity(intent);
				}
			});
			// 自己不显示关注按钮
			if (SP_Utils.readUUID(getActivity()).equals(Idols_list.get(pos).getUUid())) {
				holder.btn_fans.setVisibility(View.INVISIBLE);
			}else{
				holder.btn_fans.setVisibility(View.VISIBLE);
			}
			if (flag == null) {
				// Overrides the friend-based style. For example, friend "1" with relation_id -1
				// ends up showing "关注".
				if (Idols_list.get(pos).getRelation_id()>0) {
					holder.btn_fans.setText("已关注");
					holder.btn_fans.setTextColor(Color.GRAY);
					holder.btn_fans.setBackground(getResources().getDrawable(R.drawable.guanzhu_button_style));
				}else{
					holder.btn_fans.setText("关注");
					holder.btn_fans.setTextColor(Color.WHITE);
					holder.btn_fans.setBackground(getResources().getDrawable(R.drawable.fans_button_style));
				}
			}
			
			return convertView;
		}

		@Override
		public int getCount() {
			return Idols_list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

	}
	/**
	 * Holds a row's child views so recycled rows skip findViewById.
	 */
	class ViewHolder {
		ImageView image_icon;
		TextView tv_nickname;
		Button btn_fans;

	}
}
