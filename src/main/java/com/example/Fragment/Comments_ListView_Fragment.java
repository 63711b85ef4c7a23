/*
 * Shows a list of comments, one row each with avatar, nickname, content and formatted time.
 * Tapping the avatar or the nickname opens Other_person_infoActivity for that comment's owner, and
 * the reply button passes nickname and owner id to the host activity's Respond method. The comment
 * list comes from the constructor and is shared by the adapter and the network callback. addData
 * stores the request keys and, once ten or more comments are present, posts for more at an offset
 * equal to the list size. Parsed comments are appended and the adapter is refreshed, so
 * onCreateView has to run before any response is handled.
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
import com.example.homepage_data.Comments_data;
import com.example.honeycomb.FirstActivity;
import com.example.honeycomb.First_zhuanfaActivity;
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

public class Comments_ListView_Fragment extends Fragment{
	
	/**
	 * Backing list read by the adapter and appended to by initdata; the constructor can replace it
	 * with the caller's list object, and appends then go into that same object.
	 */
	private List<Comments_data> Comments_list = new ArrayList<Comments_data>();
	
	// 系统重建时用，列表由所在界面重新加载后换上
	public Comments_ListView_Fragment() {
	}
	
	/**
	 * Keeps a reference to the given list rather than copying it.
	 */
	public Comments_ListView_Fragment(List<Comments_data> comments_list) {
		Comments_list = comments_list;
	}
	
	/**
	 * Created in onCreateView and refreshed from the initdata response handler, so the view must
	 * exist before a response comes back.
	 */
	private MyAdapter adapter;
	
	private String id;   //推文id
	private String UUID; //用户UUID
	private String lei;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.fragment_comments__list_view_,null);
		ListView listView = ((ListView)view.findViewById(R.id.listView_comments));
		adapter = new MyAdapter();
		listView.setAdapter(adapter);
		return view;
	}
	class MyAdapter extends BaseAdapter
	{

		@Override
		public int getCount() {
			// The row count follows the shared list, so comments appended by initdata show up
			// after notifyDataSetChanged.
			return Comments_list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int position, View arg1, ViewGroup arg2) {
			// Inflates a new row for every position; the convertView argument is not reused.
			View view = getActivity().getLayoutInflater().inflate(R.layout.comments_list_item, null);
			ImageView im_nickname = (ImageView)view.findViewById(R.id.im_nickname);
			TextView tv_nickname = (TextView)view.findViewById(R.id.tv_nickname);
			TextView tv_content = (TextView)view.findViewById(R.id.tv_content);
			TextView tv_time = (TextView)view.findViewById(R.id.tv_time);
			Button btn_reply = (Button)view.findViewById(R.id.btn_reply);
			
			Comments_list.get(position).getReply();
			
				String contents = Comments_list.get(position).getcontents();
				tv_content.setText(contents);
			
				tv_nickname.setText(Comments_list.get(position).getnickname());
				String strTime = Time.getStrTime2(Comments_list.get(position).getcreate_tm());
			tv_time.setText(strTime);
			// Appends a fixed suffix to the avatar URL built in initdata.
			UILUtils.displayImage(Comments_list.get(position).getUrl()+"@100w_100h_70Q.jpg", im_nickname);
			
			final int pos = position;
			// The avatar and the nickname both open the same profile screen, putting the comment
			// owner's id under the "UUID" extra.
			im_nickname.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(getActivity(),Other_person_infoActivity.class);
					intent.putExtra("UUID", Comments_list.get(pos).getowner_id());
					startActivity(intent);
				}
			});
			tv_nickname.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(getActivity(),Other_person_infoActivity.class);
					intent.putExtra("UUID", Comments_list.get(pos).getowner_id());
					startActivity(intent);
				}
			});
			
			btn_reply.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// The host must be FirstActivity or First_zhuanfaActivity, because any other
					// host fails the cast in the else branch; both receive the nickname, the owner
					// id and true.
					if(getActivity() instanceof FirstActivity){
					FirstActivity mainactivity=(FirstActivity) getActivity();
					mainactivity.Respond(Comments_list.get(pos).getnickname(), Comments_list.get(pos).getowner_id(), true);
					}else{
						First_zhuanfaActivity mainactivity=(First_zhuanfaActivity) getActivity();
						mainactivity.Respond(Comments_list.get(pos).getnickname(), Comments_list.get(pos).getowner_id(), true);
					}
				}
			});
			return view;
		}
	}
	
	/**
	 * Stores the keys that initdata sends. A fetch happens only when the list already holds 10 or
	 * more comments, with the current size as offset: for example, 10 comments send offset "10",
	 * and the results are appended after them.
	 */
	public void addData(String id,String UUID,String lei){
		this.id=id;
		this.UUID=UUID;
		this.lei=lei;
		if(Comments_list.size()>=10){
			int offset = Comments_list.size();
			initdata(offset+"");
		}
	}
	
	private void initdata(String offset){
		String url = "http://api.app.example/thinkphp_3/0.1031.php?m=Admin&c=News&a=comments";
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		params.put("UUID", UUID);
		params.put("offset", offset);
		HTTPUtils.post(getActivity(), url, params, new VolleyListener() {
			
			@SuppressLint("NewApi")
			@Override
			public void onResponse(String json) {
				Log.e("comments", "json = "+json);
				
				try {
					JSONObject jsonObject = new JSONObject(json);
					// Parsing starts only when "success" is exactly the string "true"; any other
					// value leaves the list as it is and refreshes nothing.
					String success = jsonObject.getString("success");
					if("true".equals(success)){
						String data = jsonObject.getString("data");
						JSONArray array = new JSONArray(data);
						for(int i = 0;i<array.length();i++)
						{
							// Every field is read with getString, so a missing key throws
							// JSONException and stops the loop; items added before it stay in the
							// list, but the adapter is not notified.
							JSONObject jobj = (JSONObject) array.get(i);
							String owner_id = jobj.getString("owner_id");
							String contents = jobj.getString("contents");
							String create_tm = jobj.getString("create_tm");
							String nickname = jobj.getString("nickname");
							String icon = jobj.getString("icon");
							String reply = jobj.getString("reply");
							// The avatar URL is the image host plus the icon path; getView adds
							// the display suffix later.
							String avatarUrl = "http://img.app.example/"+icon;
							
							Comments_list.add(new Comments_data(contents,avatarUrl,owner_id,nickname,create_tm,reply));
						}
						// Notifies once after every item of the response has been appended.
						adapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					ToastUtil.showToast(getActivity(), "失败");
				}
			}
			
			@Override
			public void onErrorResponse(VolleyError arg0) {
				
			}
		});
	}
}
