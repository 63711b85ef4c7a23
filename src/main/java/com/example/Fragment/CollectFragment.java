/*
 * Shows a three-column staggered grid of a user's works. By default these are the user's
 * collections. When the second constructor argument is "zhuanfa", the grid shows that user's
 * relays instead. onCreateView builds the layout and adapter once. onStart, which runs after
 * onCreateView in the fragment lifecycle, clears the shared Collect list and loads offset 0.
 * addData loads later pages using the list size as the offset. Both response handlers append to
 * Collect, refresh the adapter, and switch between the grid and an empty-state text. Tapping an
 * item opens First_zhuanfaActivity for relayed items and FirstActivity otherwise.
 */
package com.example.Fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.example.Utils.GetImage;
import com.example.Utils.SP_Utils;
import com.example.homepage_data.persomal;
import com.example.honeycomb.FirstActivity;
import com.example.honeycomb.First_zhuanfaActivity;
import com.example.honeycomb.R;
import com.example.teststaggeredgrid.FullyGridLayoutManager;
import com.example.teststaggeredgrid.MasonryAdapter;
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

public class CollectFragment extends Fragment {

	private RecyclerView recyclerView;
	/**
	 * Shared by the adapter, the click handler and the offset arithmetic; it is cleared in onStart
	 * and appended to by every response.
	 */
	private List<persomal> Collect = new ArrayList<persomal>();
	private View layout;
	private MasonryAdapter adapter;
	/**
	 * In collections mode a null or empty value falls back to the UUID stored by SP_Utils; relay
	 * mode posts it unchanged.
	 */
	private String UUID;
	private String zhuanfa;

	/**
	 * A fragment that the system recreates goes through this constructor. UUID and zhuanfa are
	 * then null, so the stored user's collections load.
	 */
	public CollectFragment() {}

	public CollectFragment(String uuid, String zhunfa) {
		this.UUID = uuid;
		this.zhuanfa = zhunfa;
	}

	@Override
	public void onStart() {
		// Clearing and notifying first stops stale items from showing while the offset-0 request
		// is pending. Each start reloads from the beginning.
		Collect.clear();
		adapter.notifyDataSetChanged();
		initData("0");
		super.onStart();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated layout is kept, so a later onCreateView returns the same view with its
		// adapter and listener already attached.
		if (layout == null) {
			layout = inflater.inflate(R.layout.fragment_collect, null);
			recyclerView = (RecyclerView) layout
					.findViewById(R.id.card_recycler_view);
			tv = (TextView) layout.findViewById(R.id.textView3);
			FullyGridLayoutManager manager = new FullyGridLayoutManager(3,
					StaggeredGridLayoutManager.VERTICAL);
			recyclerView.setLayoutManager(manager);
			adapter = new MasonryAdapter(getActivity(), Collect);
			recyclerView.setAdapter(adapter);
			SpacesItemDecoration decoration = new SpacesItemDecoration(5);
			recyclerView.addItemDecoration(decoration);
			adapter.setOnItemClickLitener(new MasonryAdapter.OnItemClickLitener() {
				@Override
				public void onItemClick(View view, int position) {
					Intent intent;
					// A relay_id other than "0" marks a relayed item, which also carries the
					// HomePage and HomePage4 extras. Both branches pass HomePage2 and HomePage3.
					if (!"0".equals(Collect.get(position).getrelay_id())) {
						intent = new Intent(getActivity(),
								First_zhuanfaActivity.class);
						intent.putExtra("HomePage", Collect.get(position)
								.getid());
						intent.putExtra("HomePage4", Collect.get(position)
								.getowner_id2());
					} else {
						intent = new Intent(getActivity(), FirstActivity.class);
					}
					intent.putExtra("HomePage2", Collect.get(position)
							.getnews_id());
					intent.putExtra("HomePage3", Collect.get(position)
							.getiding());
					startActivity(intent);
				}

				@Override
				public void onItemLongClick(View view, int position) {
				}
			});
		}
		return layout;
	}

	private void initData(final String offset) {

		// Any zhuanfa value other than "zhuanfa", including null, selects collections mode.
		if (!"zhuanfa".equals(zhuanfa)) {

			String url = "http://api.appserver.example/thinkphp_3/0.1031.php?m=Admin&c=User&a=getCollections";
			Map<String, String> data = new HashMap<>();
			if (!"".equals(UUID) && UUID != null) {
				data.put("UUID", UUID);
			} else {
				data.put("UUID", SP_Utils.readUUID(getActivity()));
			}
			data.put("offset", offset);
			HTTPUtils.post(getActivity(), url, data, new VolleyListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
				}

				@Override
				public void onResponse(String json) {
					Log.e("Collects", "json =  " + json);
					JSONObject jsonobject;
					try {
						jsonobject = new JSONObject(json);
						String success = jsonobject.getString("success");
						if ("true".equals(success)) {
							// The value is discarded, but getString throws if the key is missing,
							// and that sends the parse to the catch below.
							jsonobject.getString("notify");
							String data = jsonobject.getString("data");
							JSONArray jsonArray = new JSONArray(data);
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject object = (JSONObject) jsonArray
										.get(i);
								String type = object.getString("type");
								String title = object.getString("title");
								String id = object.getString("id");
								// iding and owner_id2 keep the outer item's id and owner before
								// the relay branch may overwrite id and owner_id.
								String iding = id;
								String owner_id = object
										.getString("owner_id");
								String owner_id2 = owner_id;
								String relay_id = object.getString("relay_id");
								String image_url = null;
								if (!"0".equals(relay_id)) {
									String relay = object.getString("relay");
									// When relay is the text "null", image_url stays null and the
									// item keeps its outer id and owner.
									if (!"null".equals(relay)) {

										// a relayed item shows the original work
										JSONObject relay_object = new JSONObject(
												relay);
										// These results are discarded; a missing key still throws
										// and ends the parse.
										relay_object.getString("nickname");
										relay_object.getString("content");
										id = relay_object.getString("id");
										owner_id = relay_object
												.getString("owner_id");
										String md5s = relay_object
												.getString("md5s");
										String create_tm = relay_object
												.getString("create_tm");
										image_url = GetImage.getimage(md5s,
												create_tm);
									}
								} else {
									String md5s = object.getString("md5s");
									String create_tm = object
											.getString("create_tm");
									image_url = GetImage.getimage(md5s,
											create_tm);
								}
								persomal articles = new persomal(type,
										title, image_url, owner_id, id,
										iding, relay_id, owner_id2);
								Collect.add(articles);
							}
						}
						// Items added before a JSONException stay in Collect, because each one is
						// appended inside the loop.
						adapter.notifyDataSetChanged();
					} catch (JSONException e) {
						ToastUtil.showToast(getActivity(), "失败");
						e.printStackTrace();
					}
					// An empty list hides the grid and shows tv instead. In this mode tv keeps the
					// layout's own text.
					if (CollectFragment.this.Collect.size() == 0) {
						tv.setVisibility(View.VISIBLE);
						recyclerView.setVisibility(View.GONE);
					} else {
						tv.setVisibility(View.GONE);
						recyclerView.setVisibility(View.VISIBLE);
					}
					adapter.notifyDataSetChanged();
				}
			});
		} else {
			Map<String, String> data = new HashMap<>();
			String url = "http://api.appserver.example/thinkphp_3/0.1031.php?m=Admin&c=News&a=relaysByUser";
			data.put("UUID", UUID);
			data.put("offset", offset);
			HTTPUtils.post(getActivity(), url, data, new VolleyListener() {

				@Override
				public void onErrorResponse(VolleyError error) {

				}

				@Override
				public void onResponse(String json) {
					// Same parsing as collections mode, except that no "type" is read and the item
					// type is set to "".
					Log.e("relaysByUser", "json =  " + json);
					JSONObject jsonobject;

					try {
						jsonobject = new JSONObject(json);
						String success = jsonobject.getString("success");
						if ("true".equals(success)) {
							String data = jsonobject.getString("data");
							JSONArray jsonArray = new JSONArray(data);
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject object = (JSONObject) jsonArray
										.get(i);
								String title = object.getString("title");
								String id = object.getString("id");
								String iding = id;
								String owner_id = object
										.getString("owner_id");
								String owner_id2 = owner_id;
								String relay_id = object.getString("relay_id");
								String image_url = null;
								if (!"0".equals(relay_id)) {
									String relay = object.getString("relay");
									if (!"null".equals(relay)) {

										JSONObject relay_object = new JSONObject(
												relay);
										relay_object.getString("nickname");
										relay_object.getString("content");
										id = relay_object.getString("id");
										owner_id = relay_object
												.getString("owner_id");
										String md5s = relay_object
												.getString("md5s");
										String create_tm = relay_object
												.getString("create_tm");
										image_url = GetImage.getimage(md5s,
												create_tm);
									}
								} else {
									String md5s = object.getString("md5s");
									String create_tm = object
											.getString("create_tm");
									image_url = GetImage.getimage(md5s,
											create_tm);
								}
								persomal articles = new persomal("",
										title, image_url, owner_id, id,
										iding, relay_id, owner_id2);
								Collect.add(articles);
							}
						}
						adapter.notifyDataSetChanged();
					} catch (JSONException e) {
						ToastUtil.showToast(getActivity(), "失败");
						e.printStackTrace();
					}
					if (CollectFragment.this.Collect.size() == 0) {
						tv.setVisibility(View.VISIBLE);
						// Relay mode replaces tv's text before showing it.
						tv.setText("暂无转发作品");
						recyclerView.setVisibility(View.GONE);
					} else {
						tv.setVisibility(View.GONE);
						recyclerView.setVisibility(View.VISIBLE);
					}
					adapter.notifyDataSetChanged();
				}
			});
		}
	}

	private TextView tv;

	/**
	 * Fetches the next page only once at least ten items exist. The offset equals the count, so 10
	 * items request offset "10".
	 */
	public void addData() {
		if (Collect.size() >= 10)
			initData(Collect.size() + "");
	}

	/**
	 * Adds space to the right and bottom of every item. Left space is added only at adapter
	 * positions divisible by 3, such as 0, 3 and 6.
	 */
	public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
		private int space;

		public SpacesItemDecoration(int space) {
			this.space = space;
		}

		@Override
		public void getItemOffsets(Rect outRect, View view,
				RecyclerView parent, RecyclerView.State state) {
			outRect.right = space;
			outRect.bottom = space;

			if (parent.getChildAdapterPosition(view) % 3 == 0) {
				outRect.left = space;
			}
		}
	}
}
