/*
 * Shows a scrollable list of people loaded page by page from the server, in one of three
 * categories: all, camerists or models. The category comes from saved preferences in onStart,
 * which clears the list and counters and requests the first page. Scrolling to the bottom requests
 * the next page. The three loaders parse the JSON into Hot_person objects, append them to
 * person_list and refresh the adapter, which renders each row from that shared list. Row clicks
 * open a profile or a photo screen. The follow button posts add or delete, then updates the
 * button, the saved follow map and the row's Hot_person.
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

public class Found_renwuFragment extends Fragment {
	private ListView4ScrollView mlistView ; //listView
	/**
	 * The single source for the adapter: loaders append to it, getView and every click handler
	 * read it by position, and onStart clears it.
	 */
	private List<Hot_person> person_list = new ArrayList<Hot_person>(); //用来存服务器得到的数据
	private Mylist mAdapter; // adapter
	private View inflate;
	private ImageView image_load;
	private AnimationDrawable drawable;
	private TextView tv_load;	
	private LazyScrollView LazyScrollView;
	private String renwu ="All";//表示页面应该显示人物的类别, 默认为"All"
	/**
	 * Filled only by initAllData, which saves the whole map under "Myidol". add_delete instead
	 * reads the saved map, changes one entry and writes it back.
	 */
	private HashMap<String, Boolean> Myidol = new HashMap<String, Boolean>();// 人物UUID -> 是否已关注
	/**
	 * all_jishu, sheyingshi_jishu and mote_jishu each count the people received so far for one
	 * category. The next request sends that count as its offset.
	 */
	private int all_jishu;//记录从服务器拿人物的编号,知道拿到没
	private int sheyingshi_jishu;
	private int mote_jishu;
	/**
	 * Set by onBottom to the offset it has just handled, so repeated bottom events before a
	 * response arrives do not send the same offset again; loadFailed resets it to 0.
	 */
	private int qingqiu_jishu;//记录已请求的编号, 同一编号只请求一次
	
	@Override
	public void onStart() {
		// Runs on every start, so the list and all counters are rebuilt from the first page
		// instead of adding to rows from an earlier visit.
		person_list.clear();
		all_jishu = 0; // 每次计数都从0开始
		mote_jishu = 0;
		sheyingshi_jishu = 0;
		qingqiu_jishu = 0;
		// Any value other than "All" or "Camerist" falls through to the model loader.
		renwu = SP_Utils.readHot_pop(getActivity());
		if ("All".equals(renwu)) {
			// An empty offset asks for the first page; later pages pass the current count as a
			// string.
			initAllData("");
		} else if ("Camerist".equals(renwu)){ // 摄影师
			initCameristData("");
		} else {
			initModelData(""); // 模特
		}						
		initAnim();
		super.onStart();
	}

	/**
	 * Shows the loading image and text and starts the frame animation. The three loaders and
	 * loadFailed stop it later through the drawable field.
	 */
	private void initAnim() {
		//初始加载动画
		image_load.setImageResource(R.drawable.refreshing_animtaion);
		drawable = (AnimationDrawable) image_load.getDrawable();
		image_load.setVisibility(View.VISIBLE);
		tv_load.setVisibility(View.VISIBLE);
		drawable.start();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept in a field, so when the view is created again the same
		// hierarchy, adapter and scroll listener are reused instead of being built a second time.
		if (inflate==null) {
			inflate = inflater.inflate(com.example.honeycomb.R.layout.activity_found_list, null);
			mlistView = (ListView4ScrollView) inflate.findViewById(com.example.honeycomb.R.id.found_listview);
			LazyScrollView = (LazyScrollView) inflate.findViewById(com.example.honeycomb.R.id.scrollView1); 
			image_load = (ImageView) inflate.findViewById(com.example.honeycomb.R.id.image_load);
			tv_load = (TextView) inflate.findViewById(com.example.honeycomb.R.id.tv_load);
			// Stays hidden until a load succeeds or fails, and then the loading indicator is
			// swapped for the list.
			mlistView.setVisibility(View.INVISIBLE);
			LazyScrollView.getView();
			mAdapter = new Mylist();
			mlistView.setAdapter(mAdapter);
			// 监听lazyScrollView滚动到顶部、底部和正在滚动的事件
			LazyScrollView.setOnScrollListener(new LazyScrollView.OnScrollListener() {
				public void onTop() {
					Log.d("", "------滚动到最上方------");
				}
				public void onScroll() {
					Log.d("", "没有到最下方，也不是最上方");
				}
				// The same rule applies to each category. A count below 10 means the first page
				// held fewer than 10 people, so only a toast is shown. Otherwise the count becomes
				// the offset. Example: the first page brings 10 people, so the count is 10 and the
				// last offset is 0, so offset "10" is requested and the last offset becomes 10. A
				// second bottom event before the reply finds 10 == 10 and sends nothing. A reply
				// of 5 more makes the count 15, and the next bottom event requests "15".
				public void onBottom() {
					Log.d("", "------滚动到最下方------");
					if ("All".equals(renwu)) { // 全部
						if (all_jishu>=10) {
							// The last offset is updated whether or not a request was sent. If a
							// later page returns no one, the count stays equal to it, and nothing
							// more is requested and no toast is shown.
							if (all_jishu!=qingqiu_jishu) initAllData(all_jishu+""); // 从服务器读取随后的人物
							qingqiu_jishu = all_jishu;
						} else {
							MyToastUtil.showToast(getActivity(), "沒有更多数据",1000);
						}
					} else if ("Camerist".equals(renwu)){ // 摄影师
						if (sheyingshi_jishu>=10) { // 摄影师
							if (sheyingshi_jishu!=qingqiu_jishu) initCameristData(sheyingshi_jishu+"");
							qingqiu_jishu = sheyingshi_jishu;
						} else {
							MyToastUtil.showToast(getActivity(), "沒有更多摄影师数据",1000);
						}
					} else { // 模特
						if (mote_jishu>=10) { // 模特
							if (mote_jishu!=qingqiu_jishu) initModelData(mote_jishu+"");
							qingqiu_jishu = mote_jishu;
						} else {
							MyToastUtil.showToast(getActivity(), "沒有更多模特数据",1000);
						}
					}
				}
			});			
		
		} 
		return inflate;
	}	
	// adapter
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
		public View getView(int position, View convertView, ViewGroup parent) {
			// Row views are inflated once and their children cached in a ViewHolder tag. A
			// recycled row gets all of its text, images, listeners and button state set again
			// below.
			ViewHolder holder ;
			if (convertView==null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(com.example.honeycomb.R.layout.renwu_item, parent,false);
				holder.iv = (ImageView) convertView.findViewById(com.example.honeycomb.R.id.img_icon);
				holder.img_album1 = (ImageView) convertView.findViewById(com.example.honeycomb.R.id.img_album1);
				holder.img_album2 = (ImageView) convertView.findViewById(com.example.honeycomb.R.id.img_album2);
				holder.img_album3 = (ImageView) convertView.findViewById(com.example.honeycomb.R.id.img_album3);
				holder.tv = (TextView) convertView.findViewById(com.example.honeycomb.R.id.tv_nickname);
				holder.tv1 = (TextView) convertView.findViewById(com.yuchen.lib.R.id.textView1);
				holder.tv_job = (TextView) convertView.findViewById(com.example.honeycomb.R.id.job);
				holder.tv_introduction = (TextView) convertView.findViewById(com.example.honeycomb.R.id.tv_introduction);
				holder.tv_fans_num = (TextView) convertView.findViewById(com.example.honeycomb.R.id.tv_fans_num);
				holder.btn = (Button) convertView.findViewById(com.example.honeycomb.R.id.btn_focus);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}			
			// 名字
			holder.tv.setText(person_list.get(position).getNickname());
			// 取出工作id,并显示出来
			String job = person_list.get(position).getJob();
			// Server job codes "0" and "1" both show as camerist, "2" as model, "3" as Vip and
			// "99" as other. Any other code is shown as the raw string.
			switch (job) {
			case "0":
				job = "摄影师";
				break;
			case "1"://摄影师
				job = "摄影师";
				break;
			case "2"://模特
				job = "模特";
				break;
			case "3":
				job = "Vip";
				break;
			case "99"://其他
				job = "其他";
				break;
			default:
				break;
			}
			holder.tv_job.setText(job);
			// 简介
			holder.tv_introduction.setText(person_list.get(position).getIntroduction());
			holder.tv_fans_num.setText(person_list.get(position).getFans_num()+" 人关注");
			//头像
			String url_icon = "http://photos.photoapp.example/" + person_list.get(position).geticon();
			UILUtils.displayImage(url_icon+"@100w_100h_70Q.jpg", holder.iv);
			//相册
			List<Hot_news> list = person_list.get(position).getgoodlist();
			String url_img ;
			String url_img1 ;
			// Shows as many album slots as there are pictures, up to three. With no pictures, the
			// three slots are hidden and the tv1 text view is shown.
			switch (list.size()) {
			case 0://0张图片
				holder.img_album1.setVisibility(View.INVISIBLE);
				holder.img_album2.setVisibility(View.INVISIBLE);
				holder.img_album3.setVisibility(View.INVISIBLE);
				holder.tv1.setVisibility(View.VISIBLE);
				break;
			case 1: //1张图片
				holder.img_album1.setVisibility(View.VISIBLE);
				holder.img_album2.setVisibility(View.INVISIBLE);
				holder.img_album3.setVisibility(View.INVISIBLE);
				holder.tv1.setVisibility(View.INVISIBLE);
				 url_img = list.get(0).getUrl()+"@300w_300h_90Q.jpg";
				UILUtils.displayImage(url_img, holder.img_album1);
				break;
			case 2://2张图片
				holder.img_album1.setVisibility(View.VISIBLE);
				holder.img_album2.setVisibility(View.VISIBLE);
				holder.img_album3.setVisibility(View.INVISIBLE);
				holder.tv1.setVisibility(View.INVISIBLE);
				url_img = list.get(0).getUrl()+"@300w_300h_90Q.jpg";
				UILUtils.displayImage(url_img, holder.img_album1);
				 url_img1 = list.get(1).getUrl()+"@300w_300h_90Q.jpg";
				UILUtils.displayImage(url_img1, holder.img_album2);
				break;
			case 3://3张图片
				holder.img_album1.setVisibility(View.VISIBLE);
				holder.img_album2.setVisibility(View.VISIBLE);
				holder.img_album3.setVisibility(View.VISIBLE);
				holder.tv1.setVisibility(View.INVISIBLE);
				 url_img = list.get(0).getUrl()+"@300w_300h_90Q.jpg";
				UILUtils.displayImage(url_img, holder.img_album1);
				 url_img1 = list.get(1).getUrl()+"@300w_300h_90Q.jpg";
				UILUtils.displayImage(url_img1, holder.img_album2);
				String url_img2 = list.get(2).getUrl()+"@300w_300h_90Q.jpg";
				UILUtils.displayImage(url_img2, holder.img_album3);
				break;
			default:
				break;
			}
			//点击事件:用户头像
			final Button b1 = holder.btn;
			// Copied into final locals so the anonymous listeners below can use them. Listeners
			// are set on every getView call, so a recycled row always refers to its current
			// position.
			final int pos = position;
			// The avatar and the nickname both open the profile screen with that person's UUID.
			holder.iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), Other_person_infoActivity.class);
					String UUID = person_list.get(pos).getUUID();
					// 把人物的UUID传到对应人物信息界面
					intent.putExtra("UUID", UUID);
					getActivity().startActivity(intent);
				}
			});
			
			//点击事件:用户名字
			holder.tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), Other_person_infoActivity.class);
					String UUID = person_list.get(pos).getUUID();
					// 把人物的UUID传到对应人物信息界面
					intent.putExtra("UUID", UUID);
					getActivity().startActivity(intent);
				}
			});
			//点击事件
			holder.img_album1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					xiaoqing(pos,0);
				}
			});
			holder.img_album2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					xiaoqing(pos,1);
				}
			});
			holder.img_album3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					xiaoqing(pos,2);
				}
			});
			//点击事件:关注按钮
			holder.btn.setOnClickListener(new View.OnClickListener() {
				@SuppressLint("NewApi")
				@Override
				public void onClick(View v) {
					// The button's current text decides the action. "关注" means the person is not
					// yet followed, so add; any other text means delete.
					if ("关注".equals(b1.getText())) {
						add_delete(pos,b1,"addIdol");
					} else {
						add_delete(pos,b1,"deleteIdol");
					}
				}
			});
			// 是否关注
			String idol = person_list.get(position).getIdol();
			// 0表示没关注
			String myUUID = SP_Utils.readUUID(getActivity());
			// A row for the current user compares equal on UUID and hides the follow button, so no
			// one can follow themselves.
			String otherUUID = person_list.get(pos).getUUID();
			if (myUUID.equals(otherUUID)) { // 是自己，隐藏关注按钮
				b1.setVisibility(View.INVISIBLE);
			} else {
				b1.setVisibility(View.VISIBLE);
			}
			// An idol value of "0" means not followed. Any other value, including one set by
			// add_delete, shows the followed style.
			if ("0".equals(idol)) { // 没有关注			
				b1.setText("关注");
				b1.setTextColor(Color.WHITE);
				b1.setBackground(getResources().getDrawable(com.example.honeycomb.R.drawable.button31_style));
			} else {
				b1.setText("已关注");
				b1.setTextColor(Color.GRAY);
				b1.setBackground(getResources().getDrawable(com.example.honeycomb.R.drawable.biankuan_baise));
			}		
			return convertView;
		}
	}
	
	/**
	 * @Title: xiaoqing 点击图片跳转
	 * @param: @param pos list中的定位
	 * @param: @param i 第几张图片
	 * @return: void
	 */
	private void xiaoqing(int pos,int i) { 
		// Passes the picture's id as "HomePage3" and its owner id as "HomePage2". The index must
		// be below the size of getgoodlist2, which only holds as many entries as the row shows
		// slots.
		Intent intent = new Intent(getActivity(), FirstActivity.class);
		intent.putExtra("HomePage3", person_list.get(pos).getgoodlist2().get(i).getId());								
		intent.putExtra("HomePage2", person_list.get(pos).getgoodlist2().get(i).getOwnerId());								
		startActivity(intent);
	}
	/**
	 * @param pos
	 * @param btn_idol
	 * @param action 
	 * @Title: add_delete 加关注/取消关注
	 * @return: void
	 */
	private void add_delete(final int pos,final Button btn_idol,final String action) { 
		// The Hot_person and context are captured now, so the response updates the same object it
		// acted on. This holds even if person_list is cleared by onStart before the reply arrives.
		final String uuid = person_list.get(pos).getUUID();
		final Hot_person person = person_list.get(pos);
		final Context context = getActivity(); // 回答到时页面可能已离开
		String url = "http://api.photoapp.example/thinkphp_3/0.1031.php?m=Admin&c=User&a="+action;
		Map<String, String> Idol_state = new HashMap<>();
		// The request sends the current user's UUID as UUID and the target person's UUID as idol.
		// The action name is added to the query string.
		Idol_state.put("UUID", SP_Utils.readUUID(getActivity())); // 自己的UUID
		Idol_state.put("idol", uuid); //对方的UUID
		HTTPUtils.post(getActivity(), url, Idol_state, new VolleyListener() {
			@SuppressLint("NewApi")
			@Override
			public void onResponse(String json) {
				Log.e("addIdol", "json = "+ json);
				try {
					JSONObject obj = new JSONObject(json);
					String success = obj.getString("success");
					// Only a success value of exactly "true" changes anything. A different value
					// shows a toast and leaves the button and saved state as they were.
					if ("true".equals(success)) {
						// Three things change together: the button look, the saved "Myidol" entry
						// and the person's idol field. getView reads that field, so a row drawn
						// again keeps the new state.
						if ("deleteIdol".equals(action)) {
							btn_idol.setText("关注");
							btn_idol.setTextColor(Color.WHITE);
							btn_idol.setBackground(context.getResources().getDrawable(com.example.honeycomb.R.drawable.button31_style));
							Map<String, Boolean> info1 = SP_Utils.readInfo(context, "Myidol");
							info1.put(uuid, false);
							SP_Utils.saveInfo(context, "Myidol", info1);
							person.setIdol("0");
						} else {
							btn_idol.setText("已关注");
							btn_idol.setTextColor(Color.GRAY);
							btn_idol.setBackground(context.getResources().getDrawable(com.example.honeycomb.R.drawable.biankuan_baise));
							Map<String, Boolean> info1 = SP_Utils.readInfo(context, "Myidol");
							info1.put(uuid, true);
							SP_Utils.saveInfo(context, "Myidol", info1);
							person.setIdol("1");
						}
					} else { // 失败
						Toast.makeText(context, "系统错误", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(context, "异常", Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onErrorResponse(VolleyError arg0) {
				Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
			}
		});
	}		
	
	/**
	 * 全部人的数据
	 */
	private void initAllData(String offset) {
		// Captured before the request, so the response handlers use this context even if
		// getActivity is called when the fragment is no longer attached.
		final Context context = getActivity();
		String url_all = "http://api.photoapp.example/thinkphp_3/0.1031.php?m=Admin&c=Rank&a=user&offset="+offset;
		Map<String, String> params_all = new HashMap<>();
		// The user's UUID lets the server fill in each person's idol field, which tells whether
		// the current user follows that person.
		params_all.put("UUID", SP_Utils.readUUID(getActivity())); // 传UUID号，判断是否关注
		HTTPUtils.post(getActivity(), url_all, params_all, new VolleyListener() {
			@Override
			public void onResponse(String json) {
				Log.e("All", "json =  "+json);
				try {
					JSONObject obj = new JSONObject(json);
					String success = obj.getString("success");
						// When success is not "true", the list, the counters and the loading
						// animation are all left as they were.
						if ("true".equals(success)) {
							// Its value is not used, but a missing "notify" key throws
							// JSONException and ends in loadFailed. The same holds for each
							// create_tm read below.
							obj.getString("notify");	
							String data = obj.getString("data");
							JSONArray arr = new JSONArray(data);
							for (int i = 0; i < arr.length(); i++) {
								JSONObject jsonObject = (JSONObject) arr.get(i);
								String uuid = jsonObject.getString("uuid");
								String nickname = jsonObject.getString("nickname");
								String fans_num = jsonObject.getString("fans_num");
								String job = jsonObject.getString("job");
								String icon = jsonObject.getString("icon");// 头像
								jsonObject.getString("create_tm");//相册封面的生成时间
								String introduction = jsonObject.getString("introduction");
								String idol = jsonObject.getString("idol");
								// Only this loader records follow state into Myidol. A value of
								// "0" is stored as false and anything else as true.
								if ("0".equals(idol)) {
									Myidol.put(uuid, false); // 没有关注
								} else {
									Myidol.put(uuid, true);
								}
								// Each picture entry yields two objects built from the same URL
								// list. Hot_news keeps the first URL for the thumbnail, and
								// HomePage keeps the ids that xiaoqing passes on.
								JSONArray arr2 = jsonObject.getJSONArray("news");
								List <Hot_news> news_list = new ArrayList<>();//存放用来显示的图片
								List <HomePage> news_list2 = new ArrayList<>();//存放一群用来处理的picID
								for (int j = 0; j < arr2.length(); j++) {														
									JSONObject jsonObject2 = (JSONObject) arr2.get(j);
									String id = jsonObject2.getString("id");
									String owner_id = jsonObject2.getString("owner_id");
									String title = jsonObject2.getString("title");
									String md5s = jsonObject2.getString("md5s");
									String create_tm2 = jsonObject2.getString("create_tm");	
									List<String> url = GetImage.getImage(md5s,create_tm2);
									Hot_news man1 = new Hot_news(title,url.get(0));
									news_list.add(man1);		
									HomePage h1 = new HomePage(id, owner_id, title, url);
									news_list2.add(h1);
								}
								Hot_person man = new Hot_person(nickname, job,introduction, fans_num, uuid, news_list,news_list2,icon,idol);
								person_list.add(man);
								// Counts only people that parsed fully, so the next offset equals
								// the number of people appended in this category.
								all_jishu ++; // 记录全部有多少人
							}							
							// The whole map, covering every person loaded since this fragment
							// instance was created, is written to the "Myidol" preference after
							// each page.
							SP_Utils.saveInfo(context, "Myidol", Myidol);
							mAdapter.notifyDataSetChanged();
							// The animation stops and the list is shown only after the adapter has
							// been refreshed with the new rows.
							drawable.stop();
							image_load.setVisibility(View.INVISIBLE);
							tv_load.setVisibility(View.INVISIBLE);
							mlistView.setVisibility(View.VISIBLE);
						}
					} catch (JSONException e) {
						ToastUtil.showToast(context, "失败");						
						e.printStackTrace();
						loadFailed();
					}
			}
			@Override
			public void onErrorResponse(VolleyError arg0) {
				ToastUtil.showToast(context, "网络异常");
				loadFailed();
			}
		});
	}	
	/**
	 * 摄影师的数据
	 */
	private void initCameristData(String offset) {
		final Context context = getActivity();
		String url_all = "http://api.photoapp.example/thinkphp_3/0.1031.php?m=Admin&c=Rank&a=camerist&offset="+offset;
		Map<String, String> params_all = new HashMap<>();
		params_all.put("UUID", SP_Utils.readUUID(getActivity())); // 传UUID号，判断是否关注
		HTTPUtils.post(getActivity(), url_all, params_all, new VolleyListener() {
			@Override
			public void onResponse(String json) {
				Log.e("Camerist", "json =  " + json);
				try {
					JSONObject obj = new JSONObject(json);
					String success = obj.getString("success");
					// "data" is read before success is checked, so a response without a "data" key
					// goes to the JSONException path even when it reports failure.
					String data = obj.getString("data");
					if ("true".equals(success)) {
						JSONArray arr = new JSONArray(data);
						for (int i = 0; i < arr.length(); i++) {
							JSONObject jsonObject = (JSONObject) arr.get(i);
							String uuid = jsonObject.getString("uuid");
							String nickname = jsonObject.getString("nickname");
							String fans_num = jsonObject.getString("fans_num");
							String job = jsonObject.getString("job");
							String icon = jsonObject.getString("icon");// 头像
							jsonObject.getString("create_tm");//相册封面的生成时间
							String introduction = jsonObject.getString("introduction");
							String idol = jsonObject.getString("idol");
							JSONArray arr2 = jsonObject.getJSONArray("news");
							List <Hot_news> news_list = new ArrayList<>();//存放用来显示的图片
							List <HomePage> news_list2 = new ArrayList<>();//存放一群用来处理的picID
							for (int j = 0; j < arr2.length(); j++) {														
								JSONObject jsonObject2 = (JSONObject) arr2.get(j);
								String id = jsonObject2.getString("id");
								String owner_id = jsonObject2.getString("owner_id");
								String title = jsonObject2.getString("title");
								String md5s = jsonObject2.getString("md5s");
								String create_tm2 = jsonObject2.getString("create_tm");	
								List<String> url = GetImage.getImage(md5s,create_tm2);
								Hot_news man1 = new Hot_news(title,url.get(0));
								news_list.add(man1);		
								HomePage h1 = new HomePage(id, owner_id, title, url);
								news_list2.add(h1);
							}
							Hot_person man = new Hot_person(nickname, job,introduction, fans_num, uuid, news_list,news_list2,icon,idol);
							person_list.add(man);
							sheyingshi_jishu ++; // 摄影师人数
						}
						mAdapter.notifyDataSetChanged();
						drawable.stop();
						image_load.setVisibility(View.INVISIBLE);
						tv_load.setVisibility(View.INVISIBLE);
						mlistView.setVisibility(View.VISIBLE);
					}
				} catch (JSONException e) {
					ToastUtil.showToast(context, "失败");					
					e.printStackTrace();
					loadFailed();
				}
			}
			@Override
			public void onErrorResponse(VolleyError arg0) {
				ToastUtil.showToast(context, "网络异常");
				loadFailed();
			}
		});
	}
	/**
	 * 模特的数据
	 */
	private void initModelData(String offset) {
		final Context context = getActivity();
		String url_all = "http://api.photoapp.example/thinkphp_3/0.1031.php?m=Admin&c=Rank&a=model&offset="+offset;
		Map<String, String> params_all = new HashMap<>();
		// This loader alone adds an action parameter next to the UUID; its reply is parsed the
		// same way as the camerist reply.
		params_all.put("action", "Model"); 
		params_all.put("UUID", SP_Utils.readUUID(getActivity())); // 传UUID号，判断是否关注
		HTTPUtils.post(getActivity(), url_all, params_all, new VolleyListener() {
			@Override
			public void onResponse(String json) {
				Log.e("Model", "json =  " + json);
				try {
					JSONObject obj = new JSONObject(json);
					String success = obj.getString("success");
					String data = obj.getString("data");
					if ("true".equals(success)) {
						JSONArray arr = new JSONArray(data);
						for (int i = 0; i < arr.length(); i++) {
							JSONObject jsonObject = (JSONObject) arr.get(i);
							String uuid = jsonObject.getString("uuid");
							String nickname = jsonObject.getString("nickname");
							String fans_num = jsonObject.getString("fans_num");
							String job = jsonObject.getString("job");
							String icon = jsonObject.getString("icon");// 头像
							jsonObject.getString("create_tm");//相册封面的生成时间
							String introduction = jsonObject.getString("introduction");
							String idol = jsonObject.getString("idol");
							JSONArray arr2 = jsonObject.getJSONArray("news");
							List <Hot_news> news_list = new ArrayList<>();//存放用来显示的图片
							List <HomePage> news_list2 = new ArrayList<>();//存放一群用来处理的picID
							for (int j = 0; j < arr2.length(); j++) {														
								JSONObject jsonObject2 = (JSONObject) arr2.get(j);
								String id = jsonObject2.getString("id");
								String owner_id = jsonObject2.getString("owner_id");
								String title = jsonObject2.getString("title");
								String md5s = jsonObject2.getString("md5s");
								String create_tm2 = jsonObject2.getString("create_tm");	
								List<String> url = GetImage.getImage(md5s,create_tm2);
								Hot_news man1 = new Hot_news(title,url.get(0));
								news_list.add(man1);		
								HomePage h1 = new HomePage(id, owner_id, title, url);
								news_list2.add(h1);
							}
							Hot_person man = new Hot_person(nickname, job,introduction, fans_num, uuid, news_list,news_list2,icon,idol);
							person_list.add(man);
							mote_jishu++;
						}
						mAdapter.notifyDataSetChanged();
						drawable.stop();
						image_load.setVisibility(View.INVISIBLE);
						tv_load.setVisibility(View.INVISIBLE);
						mlistView.setVisibility(View.VISIBLE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showToast(context, "失败");	
					loadFailed();
				}

			}
			@Override
			public void onErrorResponse(VolleyError arg0) {
				ToastUtil.showToast(context, "网络异常");
				loadFailed();
			}
		});
	}
	/**
	 * 加载失败: 停下加载动画, 显示列表, 这一页可再请求
	 */
	private void loadFailed() {
		// Resetting the last offset lets the next bottom event ask again for the page that failed.
		// Rows already loaded stay in the list.
		qingqiu_jishu = 0;
		mAdapter.notifyDataSetChanged();
		drawable.stop();
		image_load.setVisibility(View.INVISIBLE);
		tv_load.setVisibility(View.INVISIBLE);
		mlistView.setVisibility(View.VISIBLE);
	}
	/**
	 * Caches the child views of one renwu_item row, so recycled rows skip findViewById.
	 */
	class ViewHolder {
		ImageView iv;
		public ImageView img_album1;
		public ImageView img_album2;
		public ImageView img_album3;
		TextView tv;
		public TextView tv1;
		public TextView tv_job;
		public TextView tv_introduction;
		public TextView tv_fans_num;
		Button btn;
	}
}
