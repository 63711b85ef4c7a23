/*
 * Lists the users the current user follows, sorted by the first pinyin letter of each nickname,
 * and lets a row tap open a RongIM private chat with that user. initData posts the stored UUID to
 * the idols endpoint, fills myDatums, sorts it and refreshes MyAdapter. shetlistAndSidelist links
 * the list to a floating letter overlay and a LetterSideBar, whose letters jump the list through
 * findLetterPos. Pressing search or Enter in the EditText posts the query to the user-search
 * endpoint, and the results replace mSearchData_user and appear in a second list through
 * SearchAdapter. Both adapters share the ViewHolder class and the messages_item row layout.
 */
package com.example.honeycomb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.example.CustomView.LetterSideBar;
import com.example.Utils.CnToSpell;
import com.example.Utils.MyToastUtil;
import com.example.Utils.SP_Utils;
import com.example.Utils.getpinyin;
import com.example.homepage_data.HomePage;
import com.fengchao.zidingyi.ToastUtil;
import com.github.volley.HTTPUtils;
import com.github.volley.VolleyListener;
import com.xinbo.utils.UILUtils;

import io.rong.imkit.RongIM;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 私信列表
 */
public class MessaGesActivity extends Activity {

	private EditText eT_seach;
	private TextView tvOverlay;
	/**
	 * Main list data, in sorted order after initData finishes. MyAdapter, the scroll listener,
	 * findLetterPos and the row click all index into it by position.
	 */
	ArrayList<HomePage> myDatums = new ArrayList<HomePage>();
	/**
	 * Search results, cleared and refilled on each non-empty search reply and read by
	 * SearchAdapter and the search row click.
	 */
	private List<HomePage> mSearchData_user = new ArrayList<HomePage>();
	private ListView listViewSearch,mListView;
	private MyAdapter adapter;//主列表

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_messa_ges);
		eT_seach = (EditText) findViewById(R.id.edi_sixin);
		listViewSearch = (ListView) findViewById(R.id.list_seach);
		mListView = (ListView) findViewById(R.id.listView1);
		// The adapter is attached while the list is still empty; initData fills myDatums later and
		// calls notifyDataSetChanged.
		adapter = new MyAdapter();
		mListView.setAdapter(adapter);
		shetlistAndSidelist();
		initData();

		eT_seach.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Fires on the keyboard's search action or a hardware Enter key, and returning
				// true consumes the event. An empty query shows a toast instead of sending a
				// request.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

					String data = eT_seach.getText().toString();
					if ("".equals(data)) {
						MyToastUtil.showToast(MessaGesActivity.this, "请输入搜索内容", 1000);
					} else {
						initUserData(data);
					}
					return true;
				}
				return false;
			}
		});
	 
		listViewSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Starts a chat using the tapped result's owner id and nickname; unlike the main
				// list, this screen stays open afterwards.
				String ownerId = mSearchData_user.get(position).getOwnerId();
				// 启动单聊
				String biaoti = mSearchData_user.get(position).getOwner_nickname();
				RongIM.getInstance().startPrivateChat(MessaGesActivity.this, ownerId, biaoti);
			}
		});
	}

	private void initData() {
		// Posts the UUID; only a reply whose "success" field is the string "true" is processed.
		String url = "http://api.app.example/thinkphp_3/0.1031.php?m=Admin&c=Relation&a=getIdols";
		Map<String, String> Fans_data = new HashMap<String, String>();
		Fans_data.put("UUID", SP_Utils.readUUID(MessaGesActivity.this));

		HTTPUtils.post(MessaGesActivity.this, url, Fans_data,
				new VolleyListener() {

					@Override
					public void onResponse(String json) {
						Log.e("Idols", " json = " + json);
						try {
							JSONObject jsonObject = new JSONObject(json);
							String success = jsonObject
									.getString("success");
							if ("true".equals(success)) {
								JSONArray data = jsonObject.getJSONArray("data");
			
								for (int i = 0; i < data.length(); i++) {
									JSONObject jsonObj = (JSONObject) data
											.get(i);
									
									String nickname = jsonObj
											.getString("nickname");
									String icon = jsonObj
											.getString("icon");
									String uuid = jsonObj
											.getString("uuid");
									// iconAdapter is built but not used; the raw icon path is
									// stored, and the adapters add the photo host prefix when
									// displaying it.
									String iconAdapter = "http://photo.app.example/"+icon;

									// Only the uuid, nickname and icon arguments are filled; every
									// other field of the HomePage is null.
									HomePage homePageUser = new HomePage(
																		 null, 
																		 uuid, 
																		 null,
																		 null, 
																		 null, 
																		 null, 
																		 null,
																		 null,
																		 null, 
																		 null, 
																		  null, 
																		  null, 
																		 nickname, 
																		  icon, 
																		 null, 
																		 null, 
																		 null);
									// Entries are appended to myDatums, which is never cleared
									// here.
									myDatums.add(homePageUser);
								}

								// 更新排列数据源
								Collections.sort(myDatums, new Comparator<HomePage>() {
									@Override
									public int compare(HomePage lhs,HomePage rhs) {
										// Compares only the uppercase first letter of each
										// nickname's pinyin index, so "Bo" and "Ben" are equal.
										// Collections.sort is stable, so names with the same
										// letter keep their server order.
										String pinyinStr = lhs.getOwner_nickname();
										String lhsSortLetters = getpinyin.getPYIndexStr(pinyinStr, true).substring(0, 1).toUpperCase();// 获取该位置的索引
										String pinyinStr2 = rhs.getOwner_nickname();
										String rhsSortLetters  = getpinyin.getPYIndexStr(pinyinStr2, true).substring(0, 1).toUpperCase();// 获取该位置的索引
										return (lhsSortLetters).compareTo(rhsSortLetters);// 比较
									}
								});
								// The redraw must follow the sort, because the section headers in
								// MyAdapter depend on neighbouring rows being grouped by letter.
								adapter.notifyDataSetChanged();
								
							}
						} catch (JSONException e) {
							MyToastUtil.showToast(MessaGesActivity.this, "异常", 2000);
							e.printStackTrace();
						}
					}

					@Override
					public void onErrorResponse(VolleyError arg0) {
					}
				});
	}


	private void initUserData(String data) {
		String url = "http://api.app.example/thinkphp_3/0.1031.php?m=Admin&c=Search&a=user";
		Map<String, String> params = new HashMap<String, String>();
		params.put("name", data);
		params.put("UUID", SP_Utils.readUUID(MessaGesActivity.this));

		HTTPUtils.post(MessaGesActivity.this, url, params, new VolleyListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				ToastUtil.showToast(MessaGesActivity.this, "网络异常");
			}

			@Override
			public void onResponse(String json) {
				Log.e("user", "json = " + json);
				try {
					JSONObject jsonObject = new JSONObject(json);
					// "data" is read as a string and parsed again as a JSON array. An empty string
					// skips the update entirely, so the previous results stay on screen.
					String name = jsonObject.getString("data");
					if (!"".equals(name)) {
						mSearchData_user.clear();
						JSONArray array = new JSONArray(name);
						for (int i = 0; i < array.length(); i++) {
							JSONObject object = (JSONObject) array.get(i);
							String owner_id = object.getString("uuid");
							String nickname = object.getString("nickname");
							String icon = object.getString("icon");
							String idol = object.getString("idol");
							
						
							HomePage homePage = new HomePage(
															 null, 
															 owner_id, 
															 idol, 
															 null, 
															 null, 
															 null, 
															 null, 
															 null, 
															 null, 
															 null, 
															 null, 
															 null, 
															 nickname,
															 icon, 
															 null, 
															 null, 
															 null);
						
							mSearchData_user.add(homePage);
							
						}
						listViewSearch.setVisibility(View.VISIBLE);
						// A new SearchAdapter is created for each search result, and the search
						// list is made visible only once results arrive.
						listViewSearch.setAdapter(new SearchAdapter());
					}
				} catch (JSONException e) {
					ToastUtil.showToast(MessaGesActivity.this, "网络异常");
				}
			}
		});

	}
	
	/**
	 * getItem and getItemId return placeholders; rows are taken straight from mSearchData_user by
	 * position.
	 */
	private final class SearchAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mSearchData_user.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			ViewHolder viewHolder;
			// Reuses a recycled row and its ViewHolder tag when one is offered, and inflates a new
			// row only otherwise.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				view = getLayoutInflater().inflate(R.layout.messages_item, null);

				viewHolder.tvLetter = (TextView) view.findViewById(R.id.tv_catalog);
				viewHolder.tv_nickname = (TextView) view.findViewById(R.id.tv_nick);
				viewHolder.icon = (ImageView) view.findViewById(R.id.contactitem_avatar_iv);
				view.setTag(viewHolder);
			} else {
				view = convertView;
				viewHolder = (ViewHolder) view.getTag();
			}

			// Search results are not grouped, so the letter header is always hidden.
			viewHolder.tvLetter.setVisibility(View.GONE);

			String nickname = mSearchData_user.get(position).getOwner_nickname();
			String url = mSearchData_user.get(position).getIcon();
			viewHolder.tv_nickname.setText(nickname);
			// Appends a size and quality suffix to the icon path to request a 100x100 thumbnail
			// from the photo host.
			UILUtils.displayImage("http://photo.app.example/"+url+ "@100w_100h_70Q.jpg",
					viewHolder.icon);
			return view;
		}

	}

	static class ViewHolder {
		TextView tvLetter;
		TextView tv_nickname;
		ImageView icon;
	}

	/**
	 * Finishes the activity; the View parameter gives it the signature that a layout's onClick
	 * binding needs.
	 */
	public void fanhui(View view) {
		finish();
	}

	public void shetlistAndSidelist() {
		tvOverlay = (TextView) findViewById(R.id.tv_overlay);
		// Looks up the same list that onCreate already assigned, so both references point to the
		// same view.
		mListView = (ListView) findViewById(R.id.listView1);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	 
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Opens the chat with the followed user at that row, then closes this list.
				String ownerId = myDatums.get(position).getOwnerId();
				// 启动单聊
				String biaoti = myDatums.get(position).getOwner_nickname();
				RongIM.getInstance().startPrivateChat(MessaGesActivity.this, ownerId, biaoti);
				MessaGesActivity.this.finish();
			}
		});
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			private boolean postDelayed;
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// While the finger drags, the overlay shows and stays visible. Any other state
				// (idle or fling) schedules a hide 2000 ms later.
				if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
					tvOverlay.setVisibility(View.VISIBLE);
					postDelayed = false;
				} else {
					postDelayed = new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							tvOverlay.setVisibility(View.INVISIBLE);
						}
					}, 2000);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int item,
					int arg3) {
				// Shows the first visible row's pinyin letter in the overlay. The size check keeps
				// it from indexing into an empty list.
				if (myDatums.size() > 0) {
					String nickname = myDatums.get(firstVisibleItem).getOwner_nickname();
					String firstLetter = getpinyin.getPYIndexStr(nickname, true).substring(0, 1).toUpperCase();
					tvOverlay.setText(firstLetter+"");
				}
			}
		});
		
		// 侧边字母
		LetterSideBar mLetterSideBar = (LetterSideBar) findViewById(R.id.letterSideBar1);
		mLetterSideBar
				.setOnLetterChangedListener(new LetterSideBar.OnLetterChangedListener() {

					@Override
					public void onLetterChanged(String s) {
						tvOverlay.setText(s); // 悬浮框
						tvOverlay.setVisibility(View.VISIBLE);
						
						// findLetterPos returns -1 when no nickname matches, and the list is then
						// left where it is.
						int position = findLetterPos(s); // 寻找改字母开头的位置
						if (position >= 0) {
							mListView.setSelection(position);
						}
					}

					@Override
					public void onActionUp() {
						// Hides the overlay one second after the finger leaves the side bar.
						tvOverlay.postDelayed(new Runnable() {
							@Override
							public void run() {
								tvOverlay.setVisibility(View.GONE);
							}
						}, 1000);
					}
				});

	}

	/**
	 * 寻找相应字母在数据源中对应的位置
	 * 
	 * @param letter 字母
	 * @return position 位置
	 */
	@SuppressLint("DefaultLocale")
	protected int findLetterPos(String letter) {
		// Scans linearly and returns the first index whose full spelling starts with the letter,
		// or -1 if none does. Because myDatums is sorted by first letter, that index is the start
		// of the letter's group.
		int position = -1;
		for (int i = 0; i < myDatums.size(); i++) {
			HomePage datum = myDatums.get(i);
			String nickname = datum.getOwner_nickname();
			String utf_8 = null;
			try {
				// Round-trips the nickname through GBK before spelling it. If GBK were
				// unsupported, utf_8 would stay null when passed on.
				utf_8 = new String(nickname.getBytes("GBK"), "GBK");
			} catch (UnsupportedEncodingException e) {}
			String firstLetter = CnToSpell.getFullSpell(utf_8);
			// Only the spelling is uppercased, so the letter passed in must already be uppercase
			// to match.
			if (firstLetter.toUpperCase().startsWith(letter)) {
				position = i;
				break;
			}
		}
		return position;
	}

	private final class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return myDatums.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Unlike SearchAdapter, this inflates a fresh row for every call and ignores
			// convertView.
			viewHolder = new ViewHolder();
			convertView = getLayoutInflater().inflate(R.layout.messages_item, null);

			viewHolder.tvLetter = (TextView) convertView.findViewById(R.id.tv_catalog);
			viewHolder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nick);
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.contactitem_avatar_iv);

			HomePage homePage = myDatums.get(position);
			String nickname = homePage.getOwner_nickname();
			viewHolder.tv_nickname.setText(nickname);
			String firstLetter = getpinyin.getPYIndexStr(nickname, true).substring(0, 1).toUpperCase();
			viewHolder.tvLetter.setText(firstLetter+"");
			
			String url = "http://photo.app.example/"+homePage.getIcon()+"@100w_100h_70Q.jpg";
			UILUtils.displayImage(url, viewHolder.icon);

			// A letter header is shown only where the first letter changes from the previous row.
			// For "Anna", "Bo", "Ben" it shows at "Bo" and is hidden at "Ben"; row 0 keeps the
			// layout's default visibility.
			if (position > 0) {
				String prePinyinStr = myDatums.get(position - 1).getOwner_nickname();
				String preFirstLetter = getpinyin.getPYIndexStr(prePinyinStr, true).substring(0, 1).toUpperCase();
				if (!firstLetter.equals(preFirstLetter)) {
					viewHolder.tvLetter.setVisibility(View.VISIBLE);
				} else {
					viewHolder.tvLetter.setVisibility(View.GONE);
				}
			}
			return convertView;
		}
	}
}
