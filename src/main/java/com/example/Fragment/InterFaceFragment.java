/*
 * Shows a pull-to-refresh feed of posts that are fetched from a server one page at a time. The
 * view is inflated once and kept in a field. Later onCreateView calls therefore return the same
 * view, adapter and listeners, while onStart clears the shared HomePage_list and reloads from
 * offset "0". initData posts the stored UUID and an offset, turns each returned item into a
 * HomePage, appends it to HomePage_list and notifies the adapter, which was built over that same
 * list. Pull-down clears the list and reloads, and pull-up asks for the next page using the
 * current list size as the offset.
 */
package com.example.Fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.example.CustomView.ListViewAdapter;
import com.example.Utils.GetImage;
import com.example.Utils.MyToastUtil;
import com.example.Utils.SP_Utils;
import com.example.fengchao.R;
import com.example.homepage_data.HomePage;
import com.example.honeycomb.GuideActivity;
import com.example.honeycomb.HomePageActivity;
import com.fengchao.zidingyi.ToastUtil;
import com.github.volley.HTTPUtils;
import com.github.volley.VolleyListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams") public class InterFaceFragment extends Fragment {


	private ListViewAdapter adapter;
	private AnimationDrawable drawable;
	private View inflate;
	private ImageView image_load;
	private PullToRefreshListView PtrlistView;
	private TextView tv_load;
	/**
	 * Backing list handed to ListViewAdapter, so every change to it must be followed by
	 * notifyDataSetChanged on the main thread, or the list view draws stale rows.
	 */
	private List<HomePage> HomePage_list = new ArrayList<HomePage>();

	@Override
	public void onStart() {

		// Clearing before reloading from "0" keeps a return to this fragment from doubling the
		// entries. The adapter is told at once so it does not draw rows for items that were just
		// removed.
		HomePage_list.clear();
		adapter.notifyDataSetChanged();

		initData("0");

		super.onStart();
	}

	/**
	 * The cast requires refreshing_animtaion to be an animation-list drawable. The animation keeps
	 * running until initData gets a non-empty response or fails to parse one.
	 */
	private void initAnim() {
		image_load.setImageResource(R.drawable.refreshing_animtaion);
		drawable = (AnimationDrawable) image_load.getDrawable();
		image_load.setVisibility(View.VISIBLE);
		tv_load.setVisibility(View.VISIBLE);
		drawable.start();
	}

	@Override
	public void onDestroy() {
		if (adapter != null) {
			adapter.unregister();
		}
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {


		// Inflating only when the field is null keeps one view, adapter and listener set for the
		// fragment's whole life. Passing a null parent leaves the view unattached here.
		if (inflate == null) {
			inflate = inflater.inflate(com.example.honeycomb.R.layout.activity_inter_face, null);
			
			PtrlistView = (PullToRefreshListView) inflate.findViewById(com.example.honeycomb.R.id.listView1);

			adapter = new ListViewAdapter(getActivity(), "InterFace",
					PtrlistView, HomePage_list);
			ListView listview = PtrlistView.getRefreshableView();
			listview.setAdapter(adapter);
			image_load = (ImageView) inflate.findViewById(com.example.honeycomb.R.id.image_load);
			tv_load = (TextView) inflate.findViewById(com.example.honeycomb.R.id.tv_load);

			initAnim();

			// OnRefreshListener2 gives separate callbacks for pulling down and pulling up.
			PtrlistView
					.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

						@Override
						public void onPullDownToRefresh(
								PullToRefreshBase<ListView> refreshView) {

							new GetDataTask_Down().execute();
						}

						@Override
						public void onPullUpToRefresh(
								PullToRefreshBase<ListView> refreshView) {
							new GetDataTask().execute();
						}

					});

		}
		return inflate;

	}

	/**
	 * Callers pass "0" from onStart, "" on pull-down and the current item count on pull-up. The
	 * offset is sent as given.
	 */
	private void initData(String offset) {

		// The UUID lookup and the request both need the activity as a context, so a detached
		// fragment sends nothing.
		if (getActivity() == null) { // 已离开此页面
			return;
		}
		String url = "http://api.app.example/thinkphp_3/0.1031.php?m=Admin&c=User&a=browseNews";

		Map<String, String> params = new HashMap<String, String>();

		params.put("UUID", SP_Utils.readUUID(getActivity()));
		params.put("offset", offset);

		HTTPUtils.post(getActivity(), url, params, new VolleyListener() {

			@Override
			public void onResponse(String json) {

				// The response can arrive after the user has left this page, and the code below
				// casts and uses the activity.
				if (getActivity() == null) { // 结果到达前已离开此页面
					return;
				}
				Log.e("browseNews", "json = " + json);

				try {
					JSONObject jsonObject = new JSONObject(json);
					String data = jsonObject.getString("data");

					String notify = jsonObject.getString("notify");
					// notify is split on commas and the pieces go to HomePageActivity.change, so
					// this fragment must be hosted by HomePageActivity for the cast to work.
					String[] split = notify.split(",");
					
					HomePageActivity mainactivity = (HomePageActivity)getActivity();
					mainactivity.change(split);

					// org.json returns the text "null" for a JSON null. In that case only a toast
					// is shown and nothing is added.
					if (!"null".equals(data)) {

						JSONArray jsonArray = new JSONArray(data);

						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject1 = (JSONObject) jsonArray
									.get(i);

							String id = jsonObject1.getString("id");
							// id and owner_id may be replaced by the relayed post's; keep the originals
							String origin_id = id;
							String owner_id = jsonObject1.getString("owner_id");
							String origin_owner_id = owner_id;
							String collection_id = jsonObject1
									.getString("collection_id");
							String agree_id = jsonObject1.getString("agree_id");
							String relay_id = jsonObject1.getString("relay_id");
							String content = jsonObject1.getString("content");
							String nickname = jsonObject1.getString("nickname");
							String photo = jsonObject1.getString("photo");
							String title = jsonObject1.getString("title");
							String comm_num = jsonObject1.getString("comm_num");
							String agree_num = jsonObject1
									.getString("agree_num");
							String icon = jsonObject1.getString("icon");

							String relay_nickname = "";
							String relay_content = "";

							List<String> ctr = null;

							// A relay_id of "0" marks an original post, whose images come from its
							// own md5s and create_tm. Otherwise id, owner_id and the images are
							// taken from the relayed post. If relay is "null", ctr stays null and
							// both relay strings stay empty.
							if (!"0".equals(relay_id)) {

								String relay = jsonObject1.getString("relay");
								if (!"null".equals(relay)) {

									JSONObject jsonObject4_1 = new JSONObject(
											relay);

									relay_nickname = jsonObject4_1
											.getString("nickname");
									relay_content = jsonObject4_1
											.getString("content");
									id = jsonObject4_1.getString("id");
									owner_id = jsonObject4_1.getString("owner_id");
									String md5s_higher = jsonObject4_1
											.getString("md5s");
									String create_tm_higher = jsonObject4_1
											.getString("create_tm");

									ctr = GetImage
											.getImage(md5s_higher, create_tm_higher);
									
								}
							} else {

								String md5s_higher = jsonObject1
										.getString("md5s");
								String create_tm_higher = jsonObject1
										.getString("create_tm");
								ctr = GetImage.getImage(md5s_higher,
										create_tm_higher);
							}

							// For a non-relayed item, id equals origin_id and owner_id equals
							// origin_owner_id, so the adapter receives the same pair twice.
							HomePage HomePage_single = new HomePage(id,
									owner_id, photo, origin_id, title, content,
									comm_num, agree_num, relay_nickname,
									relay_content, origin_owner_id, ctr, nickname,
									icon, collection_id, agree_id,relay_id);

							HomePage_list.add(HomePage_single);		
							
						}

						
						// The loading indicators are hidden and the list is shown only after a
						// response that carries items.
						drawable.stop();
						image_load.setVisibility(View.INVISIBLE);
						tv_load.setVisibility(View.INVISIBLE);
						PtrlistView.setVisibility(View.VISIBLE);
					
						// The guide opens only the first time data loads. The flag is saved
						// immediately afterwards so it does not open again.
						if (!SP_Utils.readGuide(getActivity())) {
							getActivity().startActivity(new Intent(getActivity(),GuideActivity.class));
							SP_Utils.saveGuide(getActivity(), true);
						}
						
						
						adapter.notifyDataSetChanged();


					} else {
						MyToastUtil.showToast(getActivity(), "沒有更多数据", 1000);
					}

				} catch (JSONException e) {
					// Items parsed before the failing one have already been added and stay in the
					// list. The indicators are hidden, but the list's visibility is left
					// unchanged.
					drawable.stop();
					image_load.setVisibility(View.INVISIBLE);
					tv_load.setVisibility(View.INVISIBLE);
					adapter.notifyDataSetChanged();
					ToastUtil.showToast(getActivity(), "网络异常");
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				if (getActivity() != null) {
					ToastUtil.showToast(getActivity(), "网络异常");
				}
			}
		});

	}

	/**
	 * The background step only waits 1.5 s. onPostExecute runs on the main thread, clears the list
	 * and reloads with offset "". It ends the refresh gesture straight away, before the new
	 * response arrives.
	 */
	private class GetDataTask_Down extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {

			try {
				Thread.sleep(1500);
			} catch (InterruptedException e) {
			}

			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {

			HomePage_list.clear();
			adapter.notifyDataSetChanged();
			initData("");
			
			PtrlistView.onRefreshComplete();

			super.onPostExecute(result);
		}
	}
	/**
	 * After 2 s, the next page is requested only when at least 10 items are loaded, with the count
	 * as the offset. For example, 20 items send "20". With fewer items nothing is requested and
	 * only the refresh indicator closes.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {

			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
			}

			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {

			if(HomePage_list.size()>=10){
			    initData(HomePage_list.size()+"");
			}
			
			PtrlistView.onRefreshComplete();

			super.onPostExecute(result);
		}
	}




}
