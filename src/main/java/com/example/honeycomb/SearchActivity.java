/*
 * Runs a keyword search against the server in one of two modes, content posts or users, picked by
 * tapping one of two tabs. The biaoji flag records the active tab. Pressing the keyboard search
 * action clears that mode's list and posts the query together with the stored UUID. Each response
 * is parsed into HomePage rows added to the matching list, and the ListView then gets a fresh
 * ListViewAdapter: "InterFace" for content, "Search" for users. Every place that replaces the
 * adapter calls unregister on the old one first, and onDestroy does the same.
 */
package com.example.honeycomb;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.example.CustomView.ListViewAdapter;
import com.example.Utils.GetImage;
import com.example.Utils.MyToastUtil;
import com.example.Utils.SP_Utils;
import com.example.homepage_data.HomePage;
import com.fengchao.zidingyi.ToastUtil;
import com.github.volley.HTTPUtils;
import com.github.volley.VolleyListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends Activity implements android.view.View.OnClickListener {
	private TextView textView1;
	private TextView textView3;
	private View user;
	private View content;
	private View user_xian;
	private View content_xian;
	private View btn_cancel;
	private EditText eT_seach;// 搜索输入框
	private ListViewAdapter mSearchAdapter;// 搜索界面适配器
	private ListView listViewSearch;// 搜索界面list
	/**
	 * Content and user results are kept in separate lists, so switching tabs shows that mode's
	 * last results again without a new request.
	 */
	private List<HomePage> mSearchData = new ArrayList<HomePage>(); // 搜索内容的数据
	private List<HomePage> mSearchData_user = new ArrayList<HomePage>(); // 搜索用户的数据
	private TextView tv_tishi;// 提示没有搜索到内容
	/**
	 * Starts as true to match the content-mode adapter installed in onCreate.
	 */
	private boolean biaoji = true; // 记录点击的哪个， true说明点击的是内容，false说明点击的是用户
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		user = findViewById(R.id.rl_user);
		content = findViewById(R.id.rl_content);
		user_xian = findViewById(R.id.TextView02);
		content_xian = findViewById(R.id.textView4);
		btn_cancel = findViewById(R.id.btn_cancel);
		textView1 = (TextView) findViewById(R.id.textView1);
		textView3 = (TextView) findViewById(R.id.textView3);
		tv_tishi = (TextView) findViewById(R.id.tv_tishi);
		eT_seach = (EditText) findViewById(R.id.EditText01);

		btn_cancel.setOnClickListener(this);
		user.setOnClickListener(this);
		content.setOnClickListener(this);
		listViewSearch = (ListView) findViewById(R.id.list_seach);
		mSearchAdapter = new ListViewAdapter(SearchActivity.this,
				"InterFace", content, mSearchData);// 创建适配器对listview填充
		listViewSearch.setAdapter(mSearchAdapter);

		eT_seach.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// A hardware Enter key reports IME_NULL, so both the soft-keyboard search button
				// and Enter start a search. Returning true consumes the event even when the input
				// is empty.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| actionId == EditorInfo.IME_NULL) {
					// 判断是否有内容，有则请求
					String data = eT_seach.getText().toString();
					// Only a completely empty field is rejected; whitespace-only text is still
					// sent as the query.
					if ("".equals(data)) {
						MyToastUtil.showToast(SearchActivity.this, "请输入搜索内容", 1000);
					} else {
						if (biaoji) {
							// Clearing before the request makes new results replace the old ones
							// instead of appending to them. The notify call empties the visible
							// list while the request is pending.
							mSearchData.clear();
							mSearchAdapter.notifyDataSetChanged();
							initNewsData(data);// 内容
						} else {
							mSearchData_user.clear();
							mSearchAdapter.notifyDataSetChanged();
							initUserData(data);// 用户
						}
					}
					return true;
				}
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The handler uses three independent identity checks on the clicked view, one for each
		// registered view.
		if (v == user) {
			biaoji = false;
			// The old adapter is unregistered before it is replaced, the same order used wherever
			// the adapter is swapped.
			mSearchAdapter.unregister();
			mSearchAdapter = new ListViewAdapter(SearchActivity.this, "Search", content, mSearchData_user);// 创建适配器对listview填充
			listViewSearch.setAdapter(mSearchAdapter);
			// The two underline views and the two label colours mark the selected tab: textView1
			// is highlighted in user mode and textView3 in content mode.
			user_xian.setVisibility(View.VISIBLE);
			content_xian.setVisibility(View.INVISIBLE);
			textView3.setTextColor(getResources().getColor(
					R.color.Text_UnSelect));
			textView1.setTextColor(getResources().getColor(R.color.Text_Select));
		}
		if (v == content) {
			biaoji = true;
			mSearchAdapter.unregister();
			mSearchAdapter = new ListViewAdapter(SearchActivity.this, "InterFace", content, mSearchData);// 创建适配器对listview填充
			listViewSearch.setAdapter(mSearchAdapter);
			user_xian.setVisibility(View.INVISIBLE);
			content_xian.setVisibility(View.VISIBLE);
			textView3.setTextColor(getResources().getColor(R.color.Text_Select));
			textView1.setTextColor(getResources().getColor(
					R.color.Text_UnSelect));
		}
		if (v == btn_cancel) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// onCreate always assigns mSearchAdapter, so it is non-null by the time onDestroy runs.
		mSearchAdapter.unregister();
		super.onDestroy();
	}

	/** 请求数据 */
	private void initNewsData(String data) {
		String url = "http://api.app-server.example/thinkphp_3/0.1031.php?m=Admin&c=Search&a=news";
		Map<String, String> params = new HashMap<String, String>();
		params.put("name", data);
		params.put("UUID", SP_Utils.readUUID(SearchActivity.this));
		HTTPUtils.post(SearchActivity.this, url, params, new VolleyListener() {
			@Override
			public void onResponse(String json) {
				Log.e("news","json = " + json);
				try {
					JSONObject jsonObject = new JSONObject(json);
					String success = jsonObject.getString("success");
					// Only the literal string "true" is accepted. Any other value leaves the list
					// as cleared and changes no views.
					if("true".equals(success)){
						String data = jsonObject.getString("data");
						// An empty data string skips parsing and also skips the visibility update
						// below, so the no-results hint is not shown.
						if(!"".equals(data)){
							JSONArray jsonArray = new JSONArray(data);
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject object = (JSONObject) jsonArray.get(i);
								String id = object.getString("id");
								// iding and owner_id2 keep the outer post's own id and owner,
								// because the repost branch may overwrite id and owner_id.
								String iding = id;
								String owner_id = object.getString("owner_id");
								String owner_id2 = owner_id;
								String collection_id = object.getString("collection_id");
								String agree_id = object.getString("agree_id");
								String relay_id = object.getString("relay_id");
								String content = object.getString("content");
								String nickname = object.getString("nickname");
								String photo = object.getString("photo");
								String title = object.getString("title");
								String comm_num = object.getString("comm_num");
								String agree_num = object.getString("agree_num");
								String icon = object.getString("icon");
								String nickN = "";
								String content_ = "";
								List<String> url = null;// URL地址
								
								// For example, with relay_id "12" and a relay object present, the
								// row takes id, owner_id and images from the reposted item, and
								// nickN and content_ take its author and text. Title, content and
								// the counts still come from the outer object. If relay is the
								// string "null", url stays null and nickN and content_ stay empty.
								if(!"0".equals(relay_id)){//转发了内容。需要再次解析重复操作
									String relay = object.getString("relay");
									if(!"null".equals(relay)){
										JSONObject relay_obj = new JSONObject(relay);
										nickN = relay_obj.getString("nickname");
										content_ = relay_obj.getString("content");
										id = relay_obj.getString("id");
										owner_id = relay_obj.getString("owner_id");
										String md5s = relay_obj.getString("md5s");
										String create_tm = relay_obj.getString("create_tm");
										url = GetImage.getImage(md5s, create_tm);
									}
								}else{
									String md5s = object.getString("md5s");
									String create_tm = object.getString("create_tm");
									url = GetImage.getImage(md5s, create_tm);
								}
								HomePage homePage = new HomePage(id,owner_id,photo,iding,title,content,comm_num,agree_num,nickN,content_,owner_id2,url,nickname,icon,collection_id,agree_id,relay_id);
								mSearchData.add(homePage);
							}
							// A size of zero here means the server returned an empty array, so the
							// hint is shown and the list is hidden.
							if(mSearchData.size() == 0){
								tv_tishi.setVisibility(View.VISIBLE);
								listViewSearch.setVisibility(View.GONE);
							}else{
								tv_tishi.setVisibility(View.GONE);
								listViewSearch.setVisibility(View.VISIBLE);
								mSearchAdapter.unregister();
								mSearchAdapter = new ListViewAdapter(SearchActivity.this,
										"InterFace", content, mSearchData);// 创建适配器对listview填充
								listViewSearch.setAdapter(mSearchAdapter);
							}
						}
					}
				} catch (JSONException e) {
					// A missing key or a body that is not JSON makes getString or the parser
					// throw, which stops the loop. Rows parsed before that point stay in
					// mSearchData.
					MyToastUtil.showToast(SearchActivity.this, "请求失败", 1000);
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtil.showToast(SearchActivity.this, "网络异常");
			}
		});
	}
	
	/** 请求用户数据  */
	private void initUserData(String data){
		String url = "http://api.app-server.example/thinkphp_3/0.1031.php?m=Admin&c=Search&a=user";
		Map<String, String> params = new HashMap<String, String>();
		params.put("name", data);
		params.put("UUID", SP_Utils.readUUID(this));
		HTTPUtils.post(this, url, params, new VolleyListener() {
			@Override
			public void onResponse(String json) {
				Log.e("user","json = " + json);
				try {
					JSONObject jsonObject = new JSONObject(json);
					// Unlike the content search, this response is parsed without checking its
					// success field.
					String data = jsonObject.getString("data");
					if(!"".equals(data)){
						//解析json
						JSONArray jsonArray = new JSONArray(data);
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject object = (JSONObject) jsonArray.get(i);
							String owner_id = object.getString("uuid");
							String nickname = object.getString("nickname");
							String icon = object.getString("icon");
							String idol = object.getString("idol");
							// User rows fill only owner_id from uuid, nickname, icon, and idol,
							// which goes into the slot the content rows use for photo. Every other
							// field is null.
							HomePage homePage = new HomePage(null, owner_id,idol,null,null,null,null,null,null,null,null,null,nickname,icon,null, null, null);
							mSearchData_user.add(homePage);
						}
						if(mSearchData_user.size() == 0){
							tv_tishi.setVisibility(View.VISIBLE);
							listViewSearch.setVisibility(View.GONE);
						}else{
							tv_tishi.setVisibility(View.GONE);
							listViewSearch.setVisibility(View.VISIBLE);
							mSearchAdapter.unregister();
							mSearchAdapter = new ListViewAdapter(SearchActivity.this, "Search", content, mSearchData_user);
							listViewSearch.setAdapter(mSearchAdapter);
						}
					}
				} catch (JSONException e) {
					ToastUtil.showToast(SearchActivity.this, "网络异常");
				}
			}

			@Override
			public void onErrorResponse(VolleyError arg0) {
				ToastUtil.showToast(SearchActivity.this, "网络异常");
			}
		});
	}
}
