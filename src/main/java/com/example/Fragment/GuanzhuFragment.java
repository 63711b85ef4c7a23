/*
 * Shows a pull-to-refresh list of users being followed, either for the signed-in user or, when a
 * UUID is passed to the constructor, for that other user. Each onStart clears the list and loads
 * the first page at offset "0", and each pull appends the next page using the current row count as
 * the offset. Both loaders parse a JSON reply with "success" and "data" into User_Idols_Fans
 * entries in the shared Idols_list, which MyAdapter renders. A row's button follows or unfollows
 * through add_delete, which on success rewrites that list entry and records the new state in the
 * "Myidol" map saved through SP_Utils.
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

/**
 * 关注界面
 */
public class GuanzhuFragment extends Fragment{

	/**
	 * Assigned in onCreateView; the network callbacks call onRefreshComplete on it, which relies
	 * on onCreateView having run before the onStart that starts a fetch.
	 */
	private PullToRefreshListView ptr_listview;
	/**
	 * Shared by both loaders, add_delete and the adapter; its size is both the row count and the
	 * paging offset for the next request.
	 */
	private List<User_Idols_Fans> Idols_list = new ArrayList<User_Idols_Fans>();
	private MyAdapter myAdapter;
	/**
	 * Null selects initData and paging through initData; non-null selects initOther_Data and is
	 * appended to that request's URL as the "other" parameter.
	 */
	private String UUID;  //他人的UUID,用来区分是自己的界面，还是他人的界面
	/**
	 * Any non-null value makes getView show every row as followed, whatever its relation id.
	 */
	private String flag;  //传递的标记用来关注写真作者

	/**
	 * Leaves UUID and flag null, so the fragment shows the signed-in user's own list.
	 */
	public GuanzhuFragment(){}
	
	public GuanzhuFragment(String Uuid,String flag){
		this.UUID = Uuid;
		this.flag = flag;
	}

	@Override
	public void onStart() {
		// Clearing before reloading offset 0 keeps rows from being appended twice each time the
		// fragment is started again.
		if(UUID == null){
			//如果没有传递UUID，则认为是自己的界面
			Idols_list.clear();
			initData("0");
		}else{
			Idols_list.clear();
			initOther_Data("0");
		}
		
		super.onStart();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.fragment_guanzhu, null);
		ptr_listview = (PullToRefreshListView) layout.findViewById(R.id.listView1);
		ListView listview = ptr_listview.getRefreshableView();
		
		myAdapter = new MyAdapter();
		listview.setAdapter(myAdapter);
		
		//刷新
		ptr_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull appends the next page rather than reloading from the start.
				More_Data();
			}
		});
		
		return layout;
	}

	//自己的关注列表
	private void initData(String offset) {
		// Posts the stored UUID with the offset; the reply's friend field is turned into a
		// relation id, so the adapter's button follows that field.
		String url = "http://api.appserver.example/thinkphp_3/0.1031.php?m=Admin&c=Relation&a=getIdols";
		Map<String , String> Idols_data = new HashMap<String, String>();
		Idols_data.put("UUID",SP_Utils.readUUID(getActivity()));
		Idols_data.put("offset", offset);

		HTTPUtils.post(getActivity(), url, Idols_data, new VolleyListener() {
			
			@Override
			public void onErrorResponse(VolleyError error) {
				// Ends the refresh on failure too, so the pull header does not stay spinning.
				ptr_listview.onRefreshComplete();
				Toast.makeText(ptr_listview.getContext(), "网络异常", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onResponse(String json) {
				Log.e("Idols", " json = "+json);
				
				try {
					//解析服务器的返回值
					JSONObject jsonObject = new JSONObject(json);
					// getString throws JSONException if "success" is absent, which sends control
					// to the catch branch below.
					String success = jsonObject.getString("success");
					//从JSONArray中遍历出想要的值
					if("true".equals(success)){
						JSONArray jsonArray = jsonObject.getJSONArray("data");
						for(int i = 0; i < jsonArray.length();i++){
							JSONObject jsonObject2 = (JSONObject) jsonArray.get(i);
							String nickname = jsonObject2.getString("nickname");
							String icon = jsonObject2.getString("icon");
							String uuid = jsonObject2.getString("uuid");
							String friend = jsonObject2.getString("friend");
							
							//封装到JavaBean当中
							User_Idols_Fans idols_Fans = new User_Idols_Fans(nickname, icon, uuid, friend, "1".equals(friend) ? 1 : -1);
							Idols_list.add(idols_Fans);
						}
					}
					//更新数据
					myAdapter.notifyDataSetChanged();
					ptr_listview.onRefreshComplete();
				} catch (JSONException e) {
					ptr_listview.onRefreshComplete();
					MyToastUtil.showToast(getActivity(), "异常", 2000);
					e.printStackTrace();
				}
			}
		});
		
	}
	
	//别人的关注列表
	private void initOther_Data(String offset) {
		// Same flow as initData, but the target user goes in the URL and the relation id comes
		// straight from the reply instead of from friend.
		String url = "http://api.appserver.example/thinkphp_3/0.1031.php?m=Admin&c=User&a=getIdols&other="+UUID;
		Map<String , String> Idols_data = new HashMap<String, String>();
		Idols_data.put("UUID",SP_Utils.readUUID(getActivity()));
		Idols_data.put("offset", offset);

		HTTPUtils.post(getActivity(), url, Idols_data, new VolleyListener() {
			
			@Override
			public void onErrorResponse(VolleyError error) {
				ptr_listview.onRefreshComplete();
				Toast.makeText(ptr_listview.getContext(), "网络异常", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onResponse(String json) {
				Log.e("initOther_Data", " json = "+json);
				
				try {
					//解析服务器的返回值
					JSONObject jsonObject = new JSONObject(json);
					String success = jsonObject.getString("success");
					//从JSONArray中遍历出想要的值
					if("true".equals(success)){
						JSONArray jsonArray = jsonObject.getJSONArray("data");
						for(int i = 0; i < jsonArray.length();i++){
							JSONObject jsonObject2 = (JSONObject) jsonArray.get(i);
							String nickname = jsonObject2.getString("nickname");
							String icon = jsonObject2.getString("icon");
							String uuid = jsonObject2.getString("uuid");
							String friend = jsonObject2.getString("friend");
							// getInt throws if relation_id is missing or not numeric, which sends
							// control to the catch branch.
							int relation_id = jsonObject2.getInt("relation_id");
							
							//封装到JavaBean当中
							User_Idols_Fans idols_Fans = new User_Idols_Fans(nickname, icon, uuid, friend, relation_id);
							Idols_list.add(idols_Fans);
						}
					}
					//更新数据
					myAdapter.notifyDataSetChanged();
					ptr_listview.onRefreshComplete();
				} catch (JSONException e) {
					ptr_listview.onRefreshComplete();
					MyToastUtil.showToast(getActivity(), "异常", 2000);
					e.printStackTrace();
				}
			}
		});
		
	}
	
	
	//关注和取消关注数据的传递
	private void add_delete(final int pos, final Button btn_idol, final String action) {
		// Index pos is read here and written back in the callback, so the entry changed is
		// whichever sits at pos when the reply arrives.
		final String uuid = Idols_list.get(pos).getUUid();
		// action picks the endpoint; the click handler passes only "addIdol" or "deleteIdol".
		String url = "http://api.appserver.example/thinkphp_3/0.1031.php?m=Admin&c=User&a="+action;
		Map<String , String> Idol_state = new HashMap<String, String>();
		Idol_state.put("UUID", SP_Utils.readUUID(getActivity()));
		Idol_state.put("idol",uuid);

		HTTPUtils.post(getActivity(), url, Idol_state, new VolleyListener() {
			
			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
			}
			
			@SuppressLint("NewApi")
			@Override
			public void onResponse(String json) {
				Log.e("addIdol", "json = " + json);
				
				try {
					JSONObject jsonObject = new JSONObject(json);
					String success = jsonObject.getString("success");
					
					if("true".equals(success)){
						// Any action other than "deleteIdol" takes the follow branch.
						if ("deleteIdol".equals(action)) {
							btn_idol.setText("关注");
							btn_idol.setTextColor(Color.WHITE);
							btn_idol.setBackground(getResources().getDrawable(R.drawable.fans_button_style));
							// Replacing the entry keeps the new state when the row is rebound,
							// since getView derives the button from the relation id: -1 here, 1
							// after a follow.
							Idols_list.set(pos, new User_Idols_Fans(Idols_list.get(pos).getNickname(), Idols_list.get(pos).getIcon(), uuid, "0", -1));
							//保存到本地，提供给刷新其它界面使用
							Map<String, Boolean> info = SP_Utils.readInfo(getActivity(), "Myidol");
							info.put(uuid, false);
							
							SP_Utils.saveInfo(getActivity(), "Myidol", info);
						}else {
							btn_idol.setText("已关注");
							btn_idol.setTextColor(Color.GRAY);
							btn_idol.setBackground(getResources().getDrawable(R.drawable.guanzhu_button_style));
							Idols_list.set(pos, new User_Idols_Fans(Idols_list.get(pos).getNickname(), Idols_list.get(pos).getIcon(), uuid, "1", 1));
							MyToastUtil.showToast(getActivity(), "关注成功", 1000);
							//保存到本地，提供给刷新其它界面使用
							Map<String, Boolean> info = SP_Utils.readInfo(getActivity(), "Myidol");
							info.put(uuid, true);
							
							SP_Utils.saveInfo(getActivity(), "Myidol", info);
						}
						
					}else{
						// A reply without success "true" leaves the button and the list as they
						// were.
						Toast.makeText(getActivity(), "系统错误", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(getActivity(), "异常", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
	}
	
	
	//ListView的条目上拉
	private void More_Data() {
		// Example: with 20 rows loaded, the request is sent with offset "20".
		if(UUID == null){
			//自己的界面加载自己的关注，否则加载他人的关注，偏移量为已加载的条数
			initData(Idols_list.size()+"");
		}else{
			initOther_Data(Idols_list.size()+"");
		}
	}

	/**
	 * Rows are looked up directly in Idols_list by position; getItem returns null and getItemId
	 * returns 0.
	 */
	class MyAdapter extends BaseAdapter{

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
		
		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			View view;
			
			// A recycled row reuses the holder stored in its tag, so findViewById runs only when a
			// row is inflated.
			if(convertView == null){
				//没有缓存
				holder = new ViewHolder();
				view = getActivity().getLayoutInflater().inflate(R.layout.guanzhu_list_item, null);
				holder.image_icon = (ImageView) view.findViewById(R.id.image_icon);
				holder.tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);
				holder.btn_idol = (Button) view.findViewById(R.id.btn_idol);
				view.setTag(holder);
				
			}else{
				//有缓存
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			
			//取自己UUID和列表中循环的UUID比较，相同则不显示关注按钮
			if(SP_Utils.readUUID(getActivity()).equals(Idols_list.get(position).getUUid())){
				//不显示关注按钮
				holder.btn_idol.setVisibility(View.INVISIBLE);
			}else{
				//显示关注按钮
				holder.btn_idol.setVisibility(View.VISIBLE);
			}
			
			if(Idols_list.size()>0){
				holder.tv_nickname.setText(Idols_list.get(position).getNickname());
				String url_icon = "http://img.appserver.example/"+Idols_list.get(position).getIcon();
				//加载服务器的网络图片
				UILUtils.displayImage(url_icon+"@100w_100h_70Q.jpg", holder.image_icon);
			}
			//获取Button对象传递到事件里，根据Button的文字改变状态
			final Button b1 = holder.btn_idol;
			// Listeners are set again on every bind, so a recycled row acts on the position it now
			// shows.
			final int pos = position;
			holder.btn_idol.setOnClickListener(new View.OnClickListener() {
				
				@SuppressLint("NewApi")
				@Override
				public void onClick(View v) {
					// The button's current text decides the action: "关注" follows at once, and any
					// other text asks for confirmation before unfollowing.
					if("关注".equals(b1.getText())){
						add_delete(pos, b1, "addIdol");
					}else{
						AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
						builder.setTitle("提示");
						builder.setMessage("确认取消关注吗？");
						builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								add_delete(pos, b1, "deleteIdol");
							}
						});
						// Cancelling only closes the dialog; nothing is sent.
						builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								
							}
						});
						builder.create().show();
					}
					
				}
			});
			//跳转其他人的个人信息(头像)
			holder.image_icon.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), Other_person_infoActivity.class);
					intent.putExtra("UUID", Idols_list.get(pos).getUUid());
					startActivity(intent);
				}
			});
			//跳转其他人的个人信息(昵称)
			holder.tv_nickname.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), Other_person_infoActivity.class);
					intent.putExtra("UUID", Idols_list.get(pos).getUUid());
					startActivity(intent);
				}
			});
			
			//取自己UUID和列表中循环的UUID比较，相同则不显示关注按钮
			if(SP_Utils.readUUID(getActivity()).equals(Idols_list.get(position).getUUid())){
				//不显示关注按钮
				holder.btn_idol.setVisibility(View.INVISIBLE);
			}
			
			//初始化关注状态
			if(Idols_list.get(position).getRelation_id()>0){
				// Both branches set text, colour and background so a recycled row never keeps the
				// previous row's look; the text set here also steers onClick.
				holder.btn_idol.setText("已关注");
				holder.btn_idol.setTextColor(Color.GRAY);
				holder.btn_idol.setBackground(getResources().getDrawable(R.drawable.guanzhu_button_style));
			}else{
				holder.btn_idol.setText("关注");
				holder.btn_idol.setTextColor(Color.WHITE);
				holder.btn_idol.setBackground(getResources().getDrawable(R.drawable.fans_button_style));
			}
			//写真带过来的数据，在写真详情页的关注状态
			if(flag != null){
				// Applied after the relation state, so it overrides it for every row.
				holder.btn_idol.setText("已关注");
				holder.btn_idol.setTextColor(Color.GRAY);
				holder.btn_idol.setBackground(getResources().getDrawable(R.drawable.guanzhu_button_style));
			}
	
			return view;
		}
		
	}

	//优化ListView的对象封装
	class ViewHolder{
		/**
		 * Views found once when a row is inflated and reused whenever that row is recycled.
		 */
		ImageView image_icon;
		TextView tv_nickname;
		Button btn_idol;
	}
}
