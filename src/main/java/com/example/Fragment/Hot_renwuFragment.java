/*
 * Shows a scrolling list of ranked people, filtered to all users, photographers or models by a
 * saved preference, and loads more pages as the user scrolls to the bottom. onCreateView resets
 * the shared person_list and counters, then starts the first request. Each of the three loaders
 * posts to the server, parses the JSON reply into Hot_person objects, appends them to person_list,
 * advances its own counter and refreshes the adapter. The counters double as the next page offset,
 * and qingqiu_jishu blocks a second request for the same offset until a failure clears it. Each
 * row can open a profile, open one of up to three works, or follow and unfollow through
 * add_delete.
 */
package com.example.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.example.CustomView.LazyScrollView;
import com.example.Utils.GetImage;
import com.example.Utils.MyToastUtil;
import com.example.Utils.SP_Utils;
import com.example.fengchao.R;
import com.example.homepage_data.HomePage;
import com.example.homepage_data.Hot_news;
import com.example.homepage_data.Hot_person;
import com.example.honeycomb.FirstActivity;
import com.example.honeycomb.Other_person_infoActivity;
import com.fengchao.zidingyi.ToastUtil;
import com.github.volley.HTTPUtils;
import com.github.volley.VolleyListener;
import com.xinbo.utils.UILUtils;
import com.xinbo.widget.ListView4ScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 热门人物
 * 
 */
public class Hot_renwuFragment extends Fragment {
	/**
	 * Root view, inflated on the first onCreateView call and reused on every later call, so the
	 * views and the scroll listener below are set up only once.
	 */
	private View inflate;
	private ImageView image_load;
	private TextView tv_load;
	/**
	 * Loading animation taken from image_load in initAnim; every completed load and loadFailed
	 * stop it.
	 */
	private AnimationDrawable drawable;
	private ListView4ScrollView mlistView;
	private LazyScrollView LazyScrollView;
	private Mylist mAdapter;
	/**
	 * Selected category: "All", "Camerist", or any other value, which the code treats as models.
	 */
	private String renwu = "All";
	/**
	 * Rows shown by the adapter; each loader appends to it, and only onCreateView clears it.
	 */
	private List<Hot_person> person_list = new ArrayList<Hot_person>();
	/**
	 * Rows received so far in each category, which is also the offset of that category's next page
	 * request. Example: after a first page of 10 rows, all_jishu is 10 and the next request asks
	 * for offset 10.
	 */
	private int all_jishu, mote_jishu, sheyingshi_jishu;
	private int qingqiu_jishu; // 已请求的编号, 同一编号只请求一次



	/**
	 * Must run after the views are found, because it assigns drawable, which the load callbacks
	 * and loadFailed stop.
	 */
	private void initAnim(){
		image_load.setImageResource(R.drawable.refreshing_animtaion);
		drawable = (AnimationDrawable) image_load.getDrawable();
		image_load.setVisibility(View.VISIBLE);
		tv_load.setVisibility(View.VISIBLE);
		drawable.start();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only the first call builds the view hierarchy; later calls reuse it and only reset the
		// data below.
		if (inflate == null) {
			inflate = inflater.inflate(com.example.honeycomb.R.layout.activity_found_list, null);
			mlistView = (ListView4ScrollView) inflate
					.findViewById(com.example.honeycomb.R.id.found_listview);

			LazyScrollView = (LazyScrollView) inflate
					.findViewById(com.example.honeycomb.R.id.scrollView1);

			image_load = (ImageView) inflate.findViewById(com.example.honeycomb.R.id.image_load);
			tv_load = (TextView) inflate.findViewById(com.example.honeycomb.R.id.tv_load);

			// The list stays hidden until a load completes or fails.
			mlistView.setVisibility(View.INVISIBLE);

			LazyScrollView.getView();
			// The adapter reads person_list directly, so appending there and then calling
			// notifyDataSetChanged is enough to show new rows.
			mAdapter = new Mylist();
			mlistView.setAdapter(mAdapter);

			LazyScrollView
					.setOnScrollListener(new LazyScrollView.OnScrollListener() {

						@Override
						public void onTop() {
							Log.d("", "------滚动到最上方------");
						}

						@Override
						public void onScroll() {
							Log.d("", "没有到最下方，也不是最上方");
						}

						@Override
						public void onBottom() {
							Log.d("", "------滚动到最下方------");
							// A counter under 10 means the first page came back short, so no
							// further page is requested. Otherwise a page is requested at offset =
							// counter, unless that offset was already requested. Example: 10 rows,
							// then bottom, requests offset 10; a second bottom before the reply
							// sees 10 == 10 and skips; a reply with 0 rows leaves the counter at
							// 10, so later bottoms keep skipping.
							if ("All".equals(renwu)) {
								if (all_jishu < 10) {
									MyToastUtil.showToast(getActivity(),
											"沒有更多数据", 1000);
								} else {
									if (all_jishu != qingqiu_jishu) initAllData("" + all_jishu);
									// Recorded even when the request is skipped; loadFailed resets
									// it to 0 so a failed offset passes the check again.
									qingqiu_jishu = all_jishu;
								}

							} else if ("Camerist".equals(renwu)) {

								if (sheyingshi_jishu < 10) {
									MyToastUtil.showToast(getActivity(),
											"沒有更多摄影师数据", 1000);
								} else {
									if (sheyingshi_jishu != qingqiu_jishu) initCameristData("" + sheyingshi_jishu);
									qingqiu_jishu = sheyingshi_jishu;
								}

							} else {

								if (mote_jishu < 10) {
									MyToastUtil.showToast(getActivity(),
											"沒有更多模特数据", 1000);
								} else {
									if (mote_jishu != qingqiu_jishu) initModelData("" + mote_jishu);
									qingqiu_jishu = mote_jishu;
								}

							}
						}
					});

		}
		// Reset on every call, so coming back to the fragment reloads the current category from
		// offset 0.
		person_list.clear();
		all_jishu = 0;
		mote_jishu = 0;
		sheyingshi_jishu = 0;
		qingqiu_jishu = 0;
		// Null, or any value other than "All" and "Camerist", falls through to the model loader.
		renwu = SP_Utils.readHot_pop2(getActivity());
		if ("All".equals(renwu)) {
			initAllData("0");

		} else if ("Camerist".equals(renwu)) {

			initCameristData("0");

		} else {
			initModelData("0");
		}
		// Starts after the request is queued; the response handlers and loadFailed stop it.
		initAnim();
		return inflate;
	}

	/** All 列表 */
	private void initAllData(String offset) {
		final Context context = getActivity();
		// The offset is appended as a query parameter, and the post body carries the user's own
		// UUID.
		String url = "http://api.photoapp.example/thinkphp_3/0.1031.php?m=Admin&c=Rank&a=user&offset=" + offset;
		Map<String, String> data = new HashMap<String, String>();
		data.put("UUID", SP_Utils.readUUID(getActivity()));
		HTTPUtils.post(getActivity(), url, data, new VolleyListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				ToastUtil.showToast(context, "网络异常");
				loadFailed();
			}

			@Override
			public void onResponse(String json) {
				Log.e("All", "json =  " + json);
				try {
					JSONObject jsonObject = new JSONObject(json);
					String success = jsonObject.getString("success");
					// Any success value other than "true" skips the update and leaves the views as
					// they are.
					if ("true".equals(success)) {
						String data = jsonObject.getString("data");
						JSONArray jsonArray = new JSONArray(data);
						// Only an exactly empty array matches; the loop then adds nothing, but the
						// views are still refreshed below.
						if ("[]".equals(data)) {
							MyToastUtil.showToast(context, "沒有更多数据",
									1000);
						}
						for (int i = 0; i < jsonArray.length(); i++) {

							JSONObject object = (JSONObject) jsonArray.get(i);
							String UUID = object.getString("uuid");
							String nickname = object.getString("nickname");
							String fans_num = object.getString("fans_num");
							String job = object.getString("job");
							String icon = object.getString("icon");
							// The value is read and discarded, but a missing create_tm still
							// throws and sends the whole reply to the catch block.
							object.getString("create_tm");
							String introduction = object
									.getString("introduction");
							String idol = object.getString("idol");
							JSONArray jsonArray2 = object
									.getJSONArray("news");
							// The two lists are filled in step, so index j in both refers to the
							// same news entry, which xiaoqing relies on. Hot_news keeps the title
							// and first image for the thumbnails; HomePage keeps the ids and every
							// image URL.
							List<Hot_news> news_list = new ArrayList<Hot_news>();
							List<HomePage> news_list2 = new ArrayList<HomePage>();
							for (int j = 0; j < jsonArray2.length(); j++) {
								JSONObject object2 = (JSONObject) jsonArray2
										.get(j);
								String id = object2.getString("id");
								String owner_id = object2.getString("owner_id");
								String title = object2.getString("title");
								String md5s = object2.getString("md5s");
								String create_tm2 = object2
										.getString("create_tm");
								// GetImage.getImage must return at least one URL for each entry,
								// since get(0) is taken as the thumbnail.
								List<String> url = GetImage.getImage(md5s,
										create_tm2);
								Hot_news articles = new Hot_news(title,
										url.get(0));
								news_list.add(articles);

								HomePage suju = new HomePage(id, owner_id,
										title, url);
								news_list2.add(suju);
							}
							Hot_person articles = new Hot_person(nickname, job,
									introduction, fans_num, UUID, news_list,
									news_list2, icon, idol);
							person_list.add(articles);
							// Counts rows, not pages, so it equals the offset for the next
							// request.
							all_jishu++;
						}
						// One refresh after the whole page is parsed covers every appended row.
						mAdapter.notifyDataSetChanged();
						drawable.stop();
						image_load.setVisibility(View.INVISIBLE);
						tv_load.setVisibility(View.INVISIBLE);
						mlistView.setVisibility(View.VISIBLE);
						
					}
				} catch (JSONException e1) {
					// A bad field anywhere stops the rest of the page; rows appended before it
					// stay in person_list and in the counter, and loadFailed shows them.
					ToastUtil.showToast(context, "失败");
					e1.printStackTrace();
					loadFailed();
				}

			}
		});
	}


	/**
	 * Adapter over person_list; rows are read by position directly, so getItem and getItemId are
	 * not used in this class.
	 */
	class Mylist extends BaseAdapter {

		@Override
		public int getCount() {
			return person_list.size();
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
		public View getView(int position, View convertView,
				ViewGroup parent) {

			ViewHolder holder;
			View view;
			// New rows inflate renwu_item and cache their views in a ViewHolder tag; recycled rows
			// reuse the holder, so every field below must be set again on each bind.
			if (convertView == null) {
				holder = new ViewHolder();
				view = LayoutInflater.from(getActivity()).inflate(
						com.example.honeycomb.R.layout.renwu_item, parent, false);


				holder.iv = (ImageView) view.findViewById(com.example.honeycomb.R.id.img_icon);
				holder.img_album1 = (ImageView) view
						.findViewById(com.example.honeycomb.R.id.img_album1);
				holder.img_album2 = (ImageView) view
						.findViewById(com.example.honeycomb.R.id.img_album2);
				holder.img_album3 = (ImageView) view
						.findViewById(com.example.honeycomb.R.id.img_album3);

				holder.tv = (TextView) view.findViewById(com.example.honeycomb.R.id.tv_nickname);
				holder.tv1 = (TextView) view.findViewById(com.yuchen.lib.R.id.textView1);
				holder.tv_job = (TextView) view.findViewById(com.example.honeycomb.R.id.job);
				holder.tv_introduction = (TextView) view
						.findViewById(com.example.honeycomb.R.id.tv_introduction);
				holder.tv_fans_num = (TextView) view
						.findViewById(com.example.honeycomb.R.id.tv_fans_num);

				holder.btn = (Button) view.findViewById(com.example.honeycomb.R.id.btn_focus);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			
			
			holder.tv
					.setText(person_list.get(position)
							.getNickname());
			String job = person_list
					.get(position).getJob();
			// Job codes "0" and "1" both show as photographer, "2" as model, "3" as Vip and "99"
			// as other; any other code is shown as its raw text.
			switch (job) {
			case "0":
				job = "摄影师";
				break;
			case "1":
				job = "摄影师";
				break;
			case "2":
				job = "模特";
				break;
			case "3":
				job = "Vip";
				break;
			case "99":
				job = "其他";
				break;
			default:
				break;
			}
			holder.tv_job.setText(job);
			holder.tv_introduction
					.setText(person_list.get(position)
							.getIntroduction());

			holder.tv_fans_num.setText(person_list.get(position)
					.getFans_num() +" 人关注");
			// The icon path from the server is wrapped with a fixed host prefix and a fixed
			// suffix.
			String url_icon = "http://img.photoapp.example/"
					+ person_list.get(position).geticon()
					+ "@100w_100h_70Q.jpg";
			UILUtils.displayImage(url_icon, holder.iv);

			final List<Hot_news> list = person_list.get(position)
					.getgoodlist();
			// Shows one thumbnail per news entry, up to three, and tv1 when there are none. More
			// than three entries match no case and leave the recycled row's visibility and images
			// unchanged.
			switch (list.size()) {
			case 0:
				holder.img_album1.setVisibility(View.INVISIBLE);
				holder.img_album2.setVisibility(View.INVISIBLE);
				holder.img_album3.setVisibility(View.INVISIBLE);
				holder.tv1.setVisibility(View.VISIBLE);
				break;
			case 1:
				holder.img_album1.setVisibility(View.VISIBLE);
				holder.img_album2.setVisibility(View.INVISIBLE);
				holder.img_album3.setVisibility(View.INVISIBLE);
				holder.tv1.setVisibility(View.INVISIBLE);

				String url_img = list.get(0).getUrl()
						+ "@300w_300h_90Q.jpg";
				UILUtils.displayImage(url_img, holder.img_album1);

				break;

			case 2:
				holder.img_album1.setVisibility(View.VISIBLE);
				holder.img_album2.setVisibility(View.VISIBLE);
				holder.img_album3.setVisibility(View.INVISIBLE);
				holder.tv1.setVisibility(View.INVISIBLE);

				String url_img2 = list.get(0).getUrl()
						+ "@300w_300h_90Q.jpg";
				UILUtils.displayImage(url_img2, holder.img_album1);
				String url_img3 = list.get(1).getUrl()
						+ "@300w_300h_90Q.jpg";
				UILUtils.displayImage(url_img3, holder.img_album2);
				break;

			case 3:
				holder.img_album1.setVisibility(View.VISIBLE);
				holder.img_album2.setVisibility(View.VISIBLE);
				holder.img_album3.setVisibility(View.VISIBLE);
				holder.tv1.setVisibility(View.INVISIBLE);

				String url_img_1 = list.get(0).getUrl()
						+ "@300w_300h_90Q.jpg";
				UILUtils.displayImage(url_img_1, holder.img_album1);
				String url_img_2 = list.get(1).getUrl()
						+ "@300w_300h_90Q.jpg";
				UILUtils.displayImage(url_img_2, holder.img_album2);
				String url_imgs = list.get(2).getUrl()
						+ "@300w_300h_90Q.jpg";
				UILUtils.displayImage(url_imgs, holder.img_album3);
				break;

			default:
				break;
			}

			// Listeners are reattached on every bind with the current position, so a recycled row
			// acts on the person it now shows.
			final Button b1 = holder.btn;
			final int pos = position;

			holder.iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							Other_person_infoActivity.class);
					String UUID = person_list.get(pos)
							.getUUID();
					intent.putExtra("UUID", UUID);
					getActivity().startActivity(intent);
				}
			});
			holder.tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							Other_person_infoActivity.class);
					String UUID = person_list.get(pos)
							.getUUID();
					intent.putExtra("UUID", UUID);
					getActivity().startActivity(intent);
				}
			});
			holder.img_album1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					xiaoqing(pos, 0);
				}
			});
			holder.img_album2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					xiaoqing(pos, 1);
				}
			});

			holder.img_album3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					xiaoqing(pos, 2);
				}
			});

			holder.btn.setOnClickListener(new View.OnClickListener() {
				@SuppressLint("NewApi")
				@Override
				public void onClick(View v) {
					// The button text decides the action, so the text set below and in add_delete
					// also serves as the follow state.
					if ("关注".equals(b1.getText())) {
						add_delete(pos, b1, "addIdol");
					} else {
						add_delete(pos, b1, "deleteIdol");
					}
				}
			});

			String idol = person_list.get(position)
					.getIdol();
			// The user's own row hides the follow button; the stored UUID is compared with the
			// row's UUID.
			if (SP_Utils.readUUID(getActivity()).equals(
					person_list.get(pos).getUUID())) {

				b1.setVisibility(View.INVISIBLE);
			} else {
				b1.setVisibility(View.VISIBLE);
			}

			// Only idol "0" counts as not followed; any other value shows the followed style.
			if ("0".equals(idol)) {
				b1.setText("关注");
				b1.setTextColor(Color.WHITE);
				b1.setBackground(getResources().getDrawable(
						com.example.honeycomb.R.drawable.button31_style));
			} else {
				b1.setText("已关注");
				b1.setTextColor(Color.GRAY);
				b1.setBackground(getResources().getDrawable(
						com.example.honeycomb.R.drawable.biankuan_baise));
			}
			return view;
		}

	}

	/**
	 * Holds the row views found once for each inflated row.
	 */
	class ViewHolder {
		ImageView iv;
		public ImageView img_album1, img_album2, img_album3;
		public TextView tv1, tv_introduction, tv_job, tv_fans_num;
		TextView tv;
		Button btn;
	}

	/**
	 * 模特	案例查询
	 * */
	private void initModelData(String offset) {
		final Context context = getActivity();
		// Same flow as initAllData, except that the body adds action=Model and mote_jishu
		// advances.
		String url = "http://api.photoapp.example/thinkphp_3/0.1031.php?m=Admin&c=Rank&a=model&offset=" + offset;
		Map<String, String> data = new HashMap<String, String>();
		data.put("action", "Model");
		data.put("UUID", SP_Utils.readUUID(getActivity()));
		HTTPUtils.post(getActivity(), url, data, new VolleyListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				ToastUtil.showToast(context, "网络异常");
				loadFailed();
			}

			@Override
			public void onResponse(String json) {
				Log.e("Model", "json =  " + json);
				try {
					JSONObject jsonObject = new JSONObject(json);
					String success = jsonObject.getString("success");
					// Read before success is checked, so a reply without data goes to the catch
					// block and loadFailed even when success is not "true".
					String data = jsonObject.getString("data");
					if ("true".equals(success)) {
						JSONArray jsonArray = new JSONArray(data);
						if ("[]".equals(data)) {
							MyToastUtil.showToast(context, "沒有更多模特数据",
									1000);
						}
						for (int i = 0; i < jsonArray.length(); i++) {

							JSONObject object = (JSONObject) jsonArray.get(i);
							String UUID = object.getString("uuid");
							String nickname = object.getString("nickname");
							String fans_num = object.getString("fans_num");
							String job = object.getString("job");
							String icon = object.getString("icon");
							object.getString("create_tm");
							String introduction = object
									.getString("introduction");
							String idol = object.getString("idol");
							JSONArray jsonArray2 = object
									.getJSONArray("news");
							List<Hot_news> news_list = new ArrayList<Hot_news>();
							List<HomePage> news_list2 = new ArrayList<HomePage>();
							for (int j = 0; j < jsonArray2.length(); j++) {
								JSONObject object2 = (JSONObject) jsonArray2
										.get(j);

								String id = object2.getString("id");
								String owner_id = object2.getString("owner_id");
								String title = object2.getString("title");
								String md5s = object2.getString("md5s");
								String create_tm2 = object2
										.getString("create_tm");
								List<String> url = GetImage.getImage(md5s,
										create_tm2);
								Hot_news articles = new Hot_news(title,
										url.get(0));
								news_list.add(articles);

								HomePage suju = new HomePage(id, owner_id,
										title, url);
								news_list2.add(suju);

							}
							Hot_person articles = new Hot_person(nickname, job,
									introduction, fans_num, UUID, news_list,
									news_list2, icon, idol);
							person_list.add(articles);
							// Counts model rows only, so the other categories' offsets are
							// unaffected.
							mote_jishu++;
						}
						mAdapter.notifyDataSetChanged();
						drawable.stop();
						image_load.setVisibility(View.INVISIBLE);
						tv_load.setVisibility(View.INVISIBLE);
						mlistView.setVisibility(View.VISIBLE);
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
					ToastUtil.showToast(context, "失败");
					loadFailed();
				}

			}
		});
	}

	/** 	摄影师案例查询	
	 *  */
	private void initCameristData(String offset) {
		final Context context = getActivity();
		// Same flow as initAllData, but with its own path and sheyingshi_jishu as the offset.
		String url = "http://api.photoapp.example/thinkphp_3/0.1031.php?m=Admin&c=Rank&a=camerist&offset=" + offset;
		Map<String, String> data = new HashMap<String, String>();
		data.put("UUID", SP_Utils.readUUID(getActivity()));
		HTTPUtils.post(getActivity(), url, data, new VolleyListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				ToastUtil.showToast(context, "网络异常");
				loadFailed();
			}

			@Override
			public void onResponse(String json) {
				Log.e("Camerist", "json =  " + json);
				try {
					JSONObject jsonObject = new JSONObject(json);
					String success = jsonObject.getString("success");
					String data = jsonObject.getString("data");
					if ("true".equals(success)) {
						JSONArray jsonArray = new JSONArray(data);
						if ("[]".equals(data)) {
							MyToastUtil.showToast(context,
									"沒有更多摄影师数据", 1000);
						}
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject object = (JSONObject) jsonArray.get(i);
							String UUID = object.getString("uuid");
							String nickname = object.getString("nickname");
							String fans_num = object.getString("fans_num");
							String job = object.getString("job");
							String icon = object.getString("icon");
							object.getString("create_tm");
							String introduction = object
									.getString("introduction");
							String idol = object.getString("idol");

							JSONArray jsonArray2 = object
									.getJSONArray("news");
							List<Hot_news> news_list = new ArrayList<Hot_news>();
							List<HomePage> news_list2 = new ArrayList<HomePage>();
							for (int j = 0; j < jsonArray2.length(); j++) {
								JSONObject object2 = (JSONObject) jsonArray2
										.get(j);

								String id = object2.getString("id");
								String owner_id = object2.getString("owner_id");
								String title = object2.getString("title");
								String md5s = object2.getString("md5s");
								String create_tm2 = object2
										.getString("create_tm");
								List<String> url = GetImage.getImage(md5s,
										create_tm2);
								Hot_news articles = new Hot_news(title,
										url.get(0));
								news_list.add(articles);

								HomePage suju = new HomePage(id, owner_id,
										title, url);
								news_list2.add(suju);
							}
							Hot_person articles = new Hot_person(nickname, job,
									introduction, fans_num, UUID, news_list,
									news_list2, icon, idol);
							person_list.add(articles);
							sheyingshi_jishu++;
						}
						mAdapter.notifyDataSetChanged();
						drawable.stop();
						image_load.setVisibility(View.INVISIBLE);
						tv_load.setVisibility(View.INVISIBLE);
						mlistView.setVisibility(View.VISIBLE);
					}
				} catch (JSONException e1) {
					ToastUtil.showToast(context, "失败");
					e1.printStackTrace();
					loadFailed();
				}
			}
		});
	}


	/* 加载失败: 停下加载动画, 显示列表, 这一页可再请求 */
	private void loadFailed() {
		// Example: a request at offset 10 fails, so qingqiu_jishu becomes 0; the next bottom then
		// sees 10 != 0 and sends offset 10 again.
		qingqiu_jishu = 0;
		// The refresh shows any rows that a partly parsed page managed to append.
		mAdapter.notifyDataSetChanged();
		drawable.stop();
		image_load.setVisibility(View.INVISIBLE);
		tv_load.setVisibility(View.INVISIBLE);
		mlistView.setVisibility(View.VISIBLE);
	}

	/* 效果图点击事件 */
	private void xiaoqing(int pos, int i) {
		// i is 0, 1 or 2 from the tapped thumbnail and indexes the HomePage list, which lines up
		// with the thumbnails. The news id and owner id go to FirstActivity under HomePage3 and
		// HomePage2.
		Intent intent = new Intent(getActivity(), FirstActivity.class);
		intent.putExtra("HomePage3", person_list.get(pos).getgoodlist2()
				.get(i).getId());
		intent.putExtra("HomePage2",person_list.get(pos).getgoodlist2()
				.get(i).getOwnerId());
		startActivity(intent);
	}

	/**
	 * Posts the user's own UUID and the target's UUID to addIdol or deleteIdol. On success it
	 * restyles the button, stores the follow flag in the shared Myidol map and updates the
	 * Hot_person, so later binds of that row show the same state.
	 */
	private void add_delete(int pos, final Button btn_idol, final String action) {
		final String uuid = person_list.get(pos).getUUID();
		// Captured now rather than looked up by position inside the callback.
		final Hot_person person = person_list.get(pos);
		final Context context = getActivity(); // 回答到时页面可能已离开

		String url = "http://api.photoapp.example/thinkphp_3/0.1031.php?m=Admin&c=User&a=" + action;
		final Map<String, String> Idol_state = new HashMap<String, String>();
		Idol_state.put("UUID", SP_Utils.readUUID(getActivity()));
		Idol_state.put("idol", uuid);
		HTTPUtils.post(getActivity(), url, Idol_state, new VolleyListener() {

			@SuppressLint("NewApi")
			@Override
			public void onResponse(String json) {
				Log.e("addIdol", "json = " + json);
				String msg;
				try {
					JSONObject jsonObject = new JSONObject(json);
					msg = jsonObject.getString("success");
					// Any success value other than "true" changes nothing and only shows an error
					// toast.
					if ("true".equals(msg)) {
						if ("deleteIdol".equals(action)) {

							btn_idol.setText("关注");
							btn_idol.setTextColor(Color.WHITE);
							btn_idol.setBackground(context.getResources().getDrawable(
									com.example.honeycomb.R.drawable.button31_style));
							// Reads, modifies and writes back the whole Myidol map; unfollowing
							// stores false rather than removing the key.
							Map<String, Boolean> info = SP_Utils.readInfo(
									context, "Myidol");
							info.put(uuid, false);
							SP_Utils.saveInfo(context, "Myidol", info);
							person.setIdol("0");
						} else {
							btn_idol.setText("已关注");
							btn_idol.setTextColor(Color.GRAY);
							btn_idol.setBackground(context.getResources().getDrawable(
									com.example.honeycomb.R.drawable.biankuan_baise));
							Map<String, Boolean> info = SP_Utils.readInfo(
									context, "Myidol");
							info.put(uuid, true);
							SP_Utils.saveInfo(context, "Myidol", info);
							person.setIdol("1");
						}
					} else {
						Toast.makeText(context, "系统错误", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e1) {
					Toast.makeText(context, "异常", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onErrorResponse(VolleyError arg0) {
				Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
			}
		});

	}

}
