/*
 * Lets the user pick one person, either from the followed-idols list loaded from the server at
 * start or from a name search typed into the edit box. Both lists are filled by asynchronous POST
 * requests whose callbacks fill mPersons or mPersons_search and then refresh the adapters. One
 * list is visible at a time: a search hit shows the search list and hides the main one, and
 * emptying the text box swaps them back. Picking a row hands the person's id and "@name" back by
 * broadcast or as the activity result, depending on the "Adapte" extra, then closes the screen.
 */
package com.example.honeycomb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.example.CustomView.PersonAdapter;
import com.example.Utils.MyToastUtil;
import com.example.Utils.SP_Utils;
import com.example.homepage_data.Person;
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

public class PersonActivity extends Activity implements View.OnClickListener
{
	private ListView mListView;
	private ListView mListView_Search;
	/**
	 * Backs mAdapter on the main list and is refilled by inflateListView.
	 */
	private List<Person> mPersons = new ArrayList<Person>();
	/**
	 * Rows of the latest search; getView and the search click handler both index into it by
	 * position.
	 */
	private List<Person> mPersons_search = new ArrayList<Person>();
	private PersonAdapter mAdapter;
	private EditText eT_seach;
	private String mIniSelectedCids;
	public final static String KEY_NAME = "name";
	public final static String KEY_SELECTED = "selected";
	public final static String KEY_CID = "cid";
	/**
	 * Value of the "Adapte" extra: "NO" and "NO2" choose a broadcast, and any other value, null
	 * included, returns the pick through setResult.
	 */
	private String mMode;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_at);
		// 选择默认id
		Intent intent = getIntent();
		mIniSelectedCids = intent.getStringExtra(KEY_SELECTED);
		mMode = intent.getStringExtra("Adapte");
		findViewById();
		// mPersons is passed here and later only mutated in place, never reassigned, so
		// notifyDataSetChanged in inflateListView is what refreshes the main list.
		mAdapter = new PersonAdapter(mPersons, this);
		mListView.setAdapter(mAdapter);
		// Starts the idol request, and the list stays empty until the response arrives.
		inflateListView();
	}

	/**
	 * Looks up the views and wires the cancel button, both row click handlers and the two
	 * search-box listeners; it must run before onCreate sets the adapter on mListView.
	 */
	private void findViewById()
	{
		mListView = (ListView) findViewById(R.id.lv);
		mListView_Search = (ListView) findViewById(R.id.listview_search);
		eT_seach = (EditText) findViewById(R.id.EditText01);
		final Button btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				Person person = (Person) parent.getItemAtPosition(position);
				Intent intent = new Intent();
				// The extras carry a trailing space, so id "42" and name "Ann" give cid "42 " and
				// name "@Ann ", while UUID stays the bare id.
				if ("NO".equals(mMode))
				{
					intent.setAction("guangbo");
					intent.putExtra("cid", person.getId() + "" + " ");
					intent.putExtra("name", "@" + person.getName() + " ");
					intent.putExtra("UUID", mPersons.get(position).getId());
					PersonActivity.this.sendBroadcast(intent);

				} else if ("NO2".equals(mMode))
				{
					intent.setAction("guangbo2");
					intent.putExtra("cid", person.getId() + "" + " ");
					intent.putExtra("name", "@" + person.getName() + " ");
					intent.putExtra("UUID", mPersons.get(position).getId());
					PersonActivity.this.sendBroadcast(intent);

				} else
				{

					intent.putExtra(KEY_CID, person.getId() + "" + " ");
					intent.putExtra(KEY_NAME, "@" + person.getName() + " ");
					intent.putExtra("UUID", mPersons.get(position).getId());
					// Without a "NO" or "NO2" mode the pick goes back to the caller as RESULT_OK.
					setResult(Activity.RESULT_OK, intent);
				}
				// Every branch closes the screen after a single pick.
				finish();
			}
		});
		mListView_Search.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				// Rows are read from mPersons_search because SearchAdapter.getItem returns null,
				// so parent.getItemAtPosition would give nothing here.
				Person person = mPersons_search.get(position);
				Intent intent = new Intent();
				intent.putExtra(KEY_CID, person.getId() + "" + " ");
				intent.putExtra(KEY_NAME, "@" + person.getName() + " ");
				intent.putExtra("UUID", mPersons_search.get(position).getId());
				// Same mode rules and extras as the main list.
				if ("NO".equals(mMode))
				{
					intent.setAction("guangbo");
					PersonActivity.this.sendBroadcast(intent);
				} else if ("NO2".equals(mMode))
				{
					intent.setAction("guangbo2");
					PersonActivity.this.sendBroadcast(intent);
				} else
				{
					setResult(Activity.RESULT_OK, intent);
				}
				finish();
			}
		});
		eT_seach.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event)
			{

				// Runs the search on the keyboard's search action or on an Enter key event; event
				// can be null for IME actions, hence the check, and returning true consumes the
				// action.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
				{
					String data = eT_seach.getText().toString();
					initSearchData(data);
					return true;
				}
				return false;
			}
		});
		eT_seach.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count)
			{
				String text = s.toString();
				// "".endsWith(text) holds only when text is empty, so clearing the box hides the
				// search results and shows the idol list again.
				if ("".endsWith(text))
				{
					mListView_Search.setVisibility(View.INVISIBLE);
					mListView.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{

			}
		});
	}

	/**
	 * Posts the keyword with the stored UUID and shows the matches in the search list.
	 */
	private void initSearchData(String data)
	{
		//   搜索user接口
		String url = "http://api.example/thinkphp_3/0.1031.php?m=Admin&c=Search&a=user";
		Map<String, String> params = new HashMap<String, String>();
		params.put("name", data);// 	需要搜索关键字
		params.put("UUID", SP_Utils.readUUID(this));
		HTTPUtils.post(this, url, params, new VolleyListener()
		{

			@Override
			public void onResponse(String json)
			{
				Log.e("user", "json = " + json);
				try
				{
					JSONObject object = new JSONObject(json);
					String data = object.getString("data");
					// A literal "[]" means no hits, so the earlier search rows and the visible
					// list stay as they were and only a toast appears.
					if (!"[]".equals(data))
					{
						// Old rows are dropped before each new result set is appended.
						mPersons_search.clear();
						JSONArray array = new JSONArray(data);
						for (int i = 0; i < array.length(); i++)
						{
							JSONObject ob = (JSONObject) array.get(i);
							String uuid = ob.getString("uuid");
							String nickname = ob.getString("nickname");
							String icon = ob.getString("icon");
							// The server sends only a file name for icon, so the host is prefixed
							// here.
							String icon_url = "http://photos.example/"
									+ icon;
							Person person = new Person(uuid, nickname, icon_url);
							mPersons_search.add(person);
						}

						mListView_Search.setVisibility(View.VISIBLE);
						mListView.setVisibility(View.INVISIBLE);
						// A fresh adapter is set on every search, and it reads mPersons_search
						// directly.
						mListView_Search.setAdapter(new SearchAdapter());
					} else
					{
						MyToastUtil.showToast(PersonActivity.this, "暂无搜索结果",
								1000);
					}
				} catch (JSONException e)
				{
					ToastUtil.showToast(PersonActivity.this, "网络异常");
				}
			}

			@Override
			public void onErrorResponse(VolleyError error)
			{
				ToastUtil.showToast(PersonActivity.this, "网络异常");
			}
		});
	}

	/**
	 * Loads the followed idols into mPersons; rows are added only when success is the string
	 * "true", and a network error is ignored.
	 */
	private void inflateListView()
	{
		// Cleared before the request so that a repeat call does not duplicate rows.
		mPersons.clear();
		//   获取关注的idols 接口
		String url = "http://api.example/thinkphp_3/0.1031.php?m=Admin&c=Relation&a=getIdols";
		Map<String, String> Idols_data = new HashMap<String, String>();
		Idols_data.put("UUID", SP_Utils.readUUID(this));
		Idols_data.put("offset", -1 + "");
		HTTPUtils.post(this, url, Idols_data, new VolleyListener()
		{
			@Override
			public void onResponse(String json)
			{
				Log.e("Idols", " json = " + json);
				try
				{
					JSONObject obj = new JSONObject(json);
					String success = obj.getString("success");
					if ("true".equals(success))
					{
						JSONArray array = obj.getJSONArray("data");
						for (int i = 0; i < array.length(); i++)
						{
							JSONObject ob = (JSONObject) array.get(i);
							String uuid = ob.getString("uuid");
							String nickname = ob.getString("nickname");
							String icon = ob.getString("icon");
							String icon_url = "http://photos.example/"
									+ icon;
							Person idol = new Person(uuid, nickname, icon_url);
							mPersons.add(idol);
						}
						// Notified once, after the whole array has been parsed.
						mAdapter.notifyDataSetChanged();
					}

				} catch (JSONException e)
				{
					MyToastUtil.showToast(PersonActivity.this, "异常", 2000);
					e.printStackTrace();
				}
			}

			@Override
			public void onErrorResponse(VolleyError error)
			{

			}
		});

	}

	/**
	 * Draws mPersons_search rows; getItem and getItemId return placeholders, so callers look rows
	 * up in mPersons_search by position.
	 */
	private final class SearchAdapter extends BaseAdapter
	{

		@Override
		public int getCount()
		{
			return mPersons_search == null ? 0 : mPersons_search.size();
		}

		@Override
		public Object getItem(int position)
		{
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View view = convertView;
			ViewHolder holder = null;
			// Inflates person_item only when no recycled view is given, caching its two child
			// views in a ViewHolder tag for reuse.
			if (convertView == null)
			{
				holder = new ViewHolder();
				view = getLayoutInflater().inflate(R.layout.person_item, null);
				holder.tv_nickname = (TextView) view
						.findViewById(R.id.textView1);
				holder.icon = (ImageView) view.findViewById(R.id.imageView1);
				view.setTag(holder);
			} else
			{
				holder = (ViewHolder) view.getTag();
			}

			String nickname = mPersons_search.get(position).getName();
			String url = mPersons_search.get(position).getIcon();
			holder.tv_nickname.setText(nickname);
			// The same fixed suffix is appended to every icon URL before UILUtils loads it into
			// the row image.
			UILUtils.displayImage(url + "@100w_100h_70Q.jpg", holder.icon);
			return view;
		}

		/**
		 * Swaps in the given list on the UI thread and redraws, after which mPersons_search refers
		 * to that list itself.
		 */
		public synchronized void refreshAdapter(final List<Person> list)
		{
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					mPersons_search = list;
					notifyDataSetChanged();
				}
			});
		}
	}

	/**
	 * Caches a row's text and image views so getView skips findViewById on recycled rows.
	 */
	class ViewHolder
	{
		TextView tv_nickname;
		ImageView icon;
	}

	@Override
	public void onClick(View v)
	{
		// Only the cancel button is handled, and it closes the screen without setting a result.
		switch (v.getId())
		{
			case R.id.btn_cancel :
				finish();
				break;
			default :
				break;
		}
	}
}
