/*
 * Lists mention and notification entries of types 6, 7 and 8 from the server in a pull-to-refresh
 * list, and opens the related post when one is tapped. onCreateView clears the shared mention list
 * and requests offset "". Each refresh appends the next page using the list size as the offset.
 * The inner MyAdapter draws rows straight from mention. Tapping a row or its content goes through
 * xiaoqing, which either opens FirstActivity directly or calls jump_firstzhuanfa first.
 * jump_firstzhuanfa fetches the post detail to read the relayed post's id and owner, then opens
 * First_zhuanfaActivity. The nickname and avatar open the profile of the user stored in who.
 */
package com.example.Fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.example.Utils.MyToastUtil;
import com.example.Utils.SP_Utils;
import com.example.homepage_data.Information_mention_data;
import com.example.honeycomb.FirstActivity;
import com.example.honeycomb.First_zhuanfaActivity;
import com.example.honeycomb.Other_person_infoActivity;
import com.example.honeycomb.R;
import com.fengchao.util.Time;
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

public class MentionFragment extends Fragment {

	private PullToRefreshListView ptr_listview;
	/**
	 * Source for MyAdapter's rows and for the positions used by xiaoqing and jump_firstzhuanfa, so
	 * list order and row positions must stay in step.
	 */
	private List<Information_mention_data> mention = new ArrayList<Information_mention_data>();
	private MyAdapter myAdapter;

	private TextView textView1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// initData is called before ptr_listview, textView1 and myAdapter are assigned. This
		// relies on the response callback running only after onCreateView has returned, because
		// that callback uses those fields.
		View inflate = inflater
				.inflate(R.layout.fragment_mention, null);
		mention.clear();
		initData("");

		ptr_listview = (PullToRefreshListView) inflate
				.findViewById(R.id.listView1);

		// Empty-state text, shown instead of the list while mention holds no entries. Its id comes
		// from a different R class than the rest of the layout.
		textView1 = (TextView) inflate.findViewById(com.yuchen.lib.R.id.textView1);

		ListView listview = ptr_listview.getRefreshableView();

		myAdapter = new MyAdapter();
		listview.setAdapter(myAdapter);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// the refreshable list has a header row before the data
				xiaoqing(position - 1);
			}

		});

		// A single OnRefreshListener handles every pull gesture the view allows. Each refresh
		// appends the next page and never reloads from the start.
		ptr_listview
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(
					PullToRefreshBase<ListView> refreshView) {


				new GetData().execute();

			}
		});

		return inflate;
	}

	/**
	 * Waits 3 s off the main thread, then on the main thread requests the page after the loaded
	 * items. For example, 15 entries send offset "15". Nothing is cleared, so new entries are
	 * appended.
	 */
	private class GetData extends AsyncTask<Void, Void, String[]> {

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

			initData(mention.size() + "");
			ptr_listview.onRefreshComplete();

			super.onPostExecute(result);
		}
	}
	
	/**
	 * Unlike jump_firstzhuanfa, this has no success check that gates the visibility update. Only
	 * item parsing depends on success being "true", while the empty-state check below runs either
	 * way.
	 */
	private void initData(String offset) {

		String url = "http://api.app.example/thinkphp_3/0.1031.php?m=Admin&c=User&a=getNotify&type=7";

		Map<String, String> params = new HashMap<String, String>();

		params.put("UUID", SP_Utils.readUUID(getActivity()));
		params.put("offset", offset);

		HTTPUtils.post(getActivity(), url, params, new VolleyListener() {



			@Override
			public void onResponse(String json) {
				
				Log.e("Mention_Fragment", "json = " + json);
				
				
				try {
					JSONObject jsonObject = new JSONObject(json);
					String success = jsonObject.getString("success");
					String data = jsonObject.getString("data");

					// An empty data string leaves both the list and the empty-state text as they
					// were.
					if ("".equals(data)) {
						MyToastUtil.showToast(getActivity(), "暂无消息", 1000);
					} else {

						if ("true".equals(success)) {
							JSONArray jsonArray = new JSONArray(data);
							for (int i = 0; i < jsonArray.length(); i++) {

								JSONObject itemObject = (JSONObject) jsonArray
										.get(i);

								String type = itemObject.getString("type");

								// The defaults stay "" for types other than 6, 7 and 8. Type 7
								// reads its text from "contents" and its id from "news_id". Type 6
								// reads no relay_id, so its relay_id stays "".
								String content = "";

								String res_id = "";
								
								String relay_id = "";
								
								
								if ("8".equals(type)) {
									content = itemObject.getString("content");
									res_id = itemObject.getString("res_id");
									relay_id = itemObject.getString("relay_id");
								}

								if ("7".equals(type)) {
									content = itemObject.getString("contents");
									res_id = itemObject.getString("news_id");
									relay_id = itemObject.getString("relay_id");
								}

								if ("6".equals(type)) {
									content = itemObject.getString("content");
									res_id = itemObject.getString("res_id");
								}

								String title = itemObject.getString("title");
								String icon = itemObject.getString("icon");
								String nickname = itemObject
										.getString("nickname");
								String create_tm = itemObject
										.getString("create_tm");
								
								String who = itemObject.getString("who");
								
								
								
								// The full icon address is stored with the entry, and the adapter
								// appends a size suffix to it when loading the image.
								String icon_url = "http://photo-bucket.example/"
										+ icon;

								Information_mention_data single_mention = new Information_mention_data(
										type, content, title, icon, nickname,
										create_tm, icon_url ,who,res_id,relay_id);

								mention.add(single_mention);

							}

						}
						
						
						
						// The choice depends on the total list size, not on this page. After
						// earlier loads, a page with no new items still shows the list. The
						// adapter is notified only in the non-empty branch.
						if (mention.size()==0) {
							textView1.setVisibility(View.VISIBLE);
							ptr_listview.setVisibility(View.INVISIBLE);
						}else {
							
							textView1.setVisibility(View.INVISIBLE);
							ptr_listview.setVisibility(View.VISIBLE);
							myAdapter.notifyDataSetChanged();
							
							
						}

					}

				} catch (JSONException e) {
					// Entries parsed before the failure stay in mention, but the adapter is not
					// notified until a later successful load.
					e.printStackTrace();
				}

			}

			// Network errors change nothing and show no message.
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});

	}

	/**
	 * getItem returns null and getItemId returns 0, so rows and clicks read mention directly by
	 * position.
	 */
	class MyAdapter extends BaseAdapter {  
		
		
		
		@Override  
		
		public int getCount() {  
			return mention.size();  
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
		public View getView(final int pos, View convertView, ViewGroup parent) {  

			ViewHolder viewHolder;  

			// A new row inflates the layout and finds its views once. A recycled row reuses the
			// holder stored in its tag.
			if (convertView == null) {  
				viewHolder = new ViewHolder();  
				convertView = getActivity().getLayoutInflater().inflate(  
						R.layout.mention_list_item, null);  

				viewHolder.image_icon = (ImageView) convertView  
						.findViewById(R.id.image_icon);  

				viewHolder.tv_nickname = (TextView) convertView  
						.findViewById(R.id.tv_nickname);  

				viewHolder.tv_time = (TextView) convertView  
						.findViewById(R.id.tv_time);  

				viewHolder.tv_content = (TextView) convertView  
						.findViewById(R.id.tv_content);  

				viewHolder.tv_title = (TextView) convertView  
						.findViewById(com.yuchen.lib.R.id.tv_title);  

				viewHolder.tv_type = (TextView) convertView  
						.findViewById(R.id.textView7);  

				convertView.setTag(viewHolder);  
			} else {  
				viewHolder = (ViewHolder) convertView.getTag();  
			}  

			Information_mention_data mention_adpter = mention.get(pos);  

			UILUtils.displayImage(mention_adpter.getIcon_url()+"@100w_100h_70Q.jpg",
					viewHolder.image_icon);
			

			viewHolder.tv_nickname.setText(mention_adpter.getNickname());

			viewHolder.tv_title.setText(mention_adpter.getTitle());

			String time = Time.getStrTime3(mention_adpter.getCreate_tm());
			viewHolder.tv_time.setText(time);

			
			viewHolder.tv_content.setText(mention_adpter.getContent());
			
			
			// tv_type is set only for types 6, 7 and 8. A recycled row bound to any other type
			// keeps the text of its previous item.
			if ("6".equals(mention_adpter.getType())) {
				viewHolder.tv_type.setText("》中转发了您的作品" );
			}
			
			if ("7".equals(mention_adpter.getType())) {
				viewHolder.tv_type.setText("》中提到了你");
			}

			if ("8".equals(mention_adpter.getType())) {
				viewHolder.tv_type.setText("》中提到了你");
			}

			

			
			
			// Listeners are recreated on every bind with the current pos, so a recycled row acts
			// on its new item. Both the nickname and the icon send who as the UUID extra.
			viewHolder.tv_nickname.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					Intent intent = new Intent(
							getActivity(),
							Other_person_infoActivity.class);
					
					String UUID = mention.get(pos).getWho();
					intent.putExtra("UUID",UUID);
					startActivity(intent);
				}
			});
			
			viewHolder.image_icon.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(
							getActivity(),
							Other_person_infoActivity.class);
					String UUID = mention.get(pos).getWho();
					intent.putExtra("UUID",UUID);
					startActivity(intent);
				}
			});

			

			viewHolder.tv_content.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					// pos is already an adapter position here, so no header offset is subtracted,
					// unlike the row click handler.
					xiaoqing(pos);
					
				}
			});
			
			return convertView;  
		}  


	} 

	class ViewHolder {  

		public TextView tv_type;

		public TextView tv_time;  

		public ImageView image_icon;  

		public TextView tv_content;  

		public TextView tv_nickname;  

		public TextView tv_title;  
	}  


	/**
	 * Type 6 always goes through jump_firstzhuanfa. Types 7 and 8 open FirstActivity with who as
	 * HomePage2 and res_id as HomePage3 when relay_id is "0", and use jump_firstzhuanfa otherwise.
	 * Any other type does nothing.
	 */
	private void xiaoqing(int pos) {


		if ("6".equals(mention.get(pos).getType()) ) {
			jump_firstzhuanfa(pos);
		}



		if ("7".equals(mention.get(pos).getType())) {
			if("0".equals(mention.get(pos).getRelay_id())){
				Intent intent = new Intent(getActivity(),FirstActivity.class);
				intent.putExtra("HomePage2", mention.get(pos).getWho() );
				intent.putExtra("HomePage3", mention.get(pos).getRes_id());
				startActivity(intent);
			}

			else{
				jump_firstzhuanfa(pos);
			}

		}

		if ("8".equals(mention.get(pos).getType())) {
			if("0".equals(mention.get(pos).getRelay_id())){
				Intent intent = new Intent(getActivity(),FirstActivity.class);
				intent.putExtra("HomePage2", mention.get(pos).getWho() );
				intent.putExtra("HomePage3", mention.get(pos).getRes_id());
				startActivity(intent);
				Log.e("", "getRelay_id = 0");
			}
			else{
				jump_firstzhuanfa(pos);
				Log.e("", "getRelay_id = 1110");
			}

		}

	}

	/**
	 * Posts res_id as id, reads data → "0" → relay from the response, and opens
	 * First_zhuanfaActivity. HomePage receives the relayed post's id and HomePage2 its owner_id,
	 * alongside who as HomePage4 and res_id as HomePage3. A success value other than "true" opens
	 * nothing. A missing key, or a relay that is not an object, shows the catch toast instead. pos
	 * is read again when the response arrives, so the entry used is whatever sits at that index at
	 * that moment.
	 */
	private void jump_firstzhuanfa(final int pos) {

		String url = "http://api.app.example/thinkphp_3/0.1031.php?m=Admin&c=News&a=detail";
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", mention.get(pos).getRes_id());

		params.put("UUID", SP_Utils.readUUID(getActivity()));

		HTTPUtils.post(getActivity(), url, params, new VolleyListener() {

			// Only used to carry the relayed post's id and owner into the intent built below.
			private String id;
			private String ownerId;

			@SuppressLint("NewApi") @Override
			public void onResponse(String json) {
				Log.e("initdata_mention", "json = " + json);

				try {
					JSONObject jsonObject = new JSONObject(json);

					String success = jsonObject.getString("success");
					if ("true".equals(success)) {

						String data = jsonObject.getString("data");

						JSONObject data_object = new JSONObject(data);

						String suju = data_object.getString("0");

						JSONObject suju_object = new JSONObject(suju);

						String relay = suju_object.getString("relay");

						JSONObject relay_object = new JSONObject(relay);

						 id = relay_object.getString("id");
						

						 ownerId = relay_object.getString("owner_id");

						
						

						Intent intent = new Intent(getActivity(),First_zhuanfaActivity.class);
						intent.putExtra("HomePage4", mention.get(pos).getWho() );
						intent.putExtra("HomePage3", mention.get(pos).getRes_id());
						intent.putExtra("HomePage2", ownerId);
						intent.putExtra("HomePage", id);
						startActivity(intent);
						
					}

				} catch (JSONException e) {
					ToastUtil.showToast(getActivity(),"jump_firstzhuanfa_catch");
				}

			}

			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtil.showToast(getActivity(),"网络异常");
			}
		});

	}

}
