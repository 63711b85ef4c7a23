/*
 * Shows one user's posts in a three-column grid inside the profile page and pages them in from the
 * server by offset. Each onStart clears the list and requests offset "0". addData, called by the
 * parent when the scroll reaches the bottom, asks for the next page starting at the current list
 * size. When the other field equals "other", the request goes to originalsByUser with the given
 * UUID; otherwise it goes to getNewsByUser with the given UUID or the stored one. Reposts take
 * their image, id and owner from a nested relay object, and tapping an item opens a repost or
 * original detail screen to match.
 */
package com.example.Fragment;

import android.annotation.SuppressLint;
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
import com.example.CustomView.MyRecyclerView;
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

/**
 * 我的碎片页面当中的作品页面
 */
	public class PhotoFragment extends Fragment{
	/**
	 * Cached root view, so the grid, adapter and click listener are set up only once per instance.
	 */
	private View layout;
	private MasonryAdapter adapter;
	private MyRecyclerView recyclerView;
	//列表数据集合
	private List<persomal> productList=new ArrayList<persomal>();
	/**
	 * An empty or null UUID means the current user, whose UUID is then read from local storage.
	 */
	private String UUID;
	private TextView tv;
	/**
	 * When equal to "other", the originals endpoint is used and its empty-state text is shown.
	 */
	private String  other;

	@Override
	public void onStart() {
		// The list is cleared and the adapter told before the request, so old items are not shown
		// twice when the first page is added again. The adapter exists because onCreateView runs
		// before onStart.
		productList.clear();
		adapter.notifyDataSetChanged();
		initData_News("0");
		super.onStart();
	}
		
	/**
	 * No-argument constructor, which the platform needs when it re-creates a fragment from saved
	 * state.
	 */
	public PhotoFragment(){}

	public PhotoFragment(String uuid,String other){
		this.UUID=uuid;
		this.other=other;
	}
	
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
			if (layout == null) {
			 layout = inflater.inflate(R.layout.fragment_photo, null);
	            //使用我们重写的RecyclerView
	            recyclerView = (MyRecyclerView) layout.findViewById(R.id.card_recycler_view);
	           
	            tv=(TextView)layout.findViewById(R.id.textView3);
	                       //设置3列纵向网格
	           FullyGridLayoutManager manager = new FullyGridLayoutManager(3,StaggeredGridLayoutManager.VERTICAL);
	            recyclerView.setLayoutManager(manager);
	            //设置适配器
	             adapter=new MasonryAdapter(getActivity(),productList);
	            recyclerView.setAdapter(adapter);
	            //设置item中的元素的间距
	            SpacesItemDecoration decoration = new SpacesItemDecoration(5);
	            recyclerView.addItemDecoration(decoration);
	            
	            adapter.setOnItemClickLitener(new MasonryAdapter.OnItemClickLitener() {
	     			
	     			@Override
	     			public void onItemClick(View view, int position) {
	     		    	//转发
	     		    	Intent intent=null;
	     		    	// relay_id other than "0" marks a repost, which opens
	     		    	// First_zhuanfaActivity with the repost's own id and owner. Otherwise
	     		    	// FirstActivity opens. Both screens receive the item's id and iding.
	     		    	if(!"0".equals(productList.get(position).getrelay_id())){
	     		    		intent=new Intent(getActivity(),First_zhuanfaActivity.class);
	     		    		//被转发动态ID
	     		    		intent.putExtra("HomePage", productList.get(position).getid());
	     		    		//所属用户ID
	     		    		intent.putExtra("HomePage4", productList.get(position).getowner_id2());
	     		    	}else{
	     		    		//原创详情页
	     		    		intent=new Intent(getActivity(),FirstActivity.class);
	     		    	}
	     				//新闻Id
	     				intent.putExtra("HomePage2", productList.get(position).getnews_id());
	     				//动态ID
	     				intent.putExtra("HomePage3", productList.get(position).getiding());
	     				startActivity(intent);
	     			
	     			}
	     			
	     			@Override
	     			public void onItemLongClick(View view, int position) {
	
	     					
	     			}
	     		});
			 
			 
		}
			
			return layout;
	       
	}
	
	
	   public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
		    private int space;

		    public SpacesItemDecoration(int space) {
		        this.space=space;
		    }

		    @Override
		    public void getItemOffsets(Rect outRect, View view,RecyclerView parent, RecyclerView.State state) {
		            // Every item gets space below and to its right. Only the first column also
		            // gets left space, so the outer edges match the gaps between items.
		            outRect.bottom = space;
		            outRect.right = space;
	

		            //每行3个，每行第一个的位置是3的倍数，给它加左边距
		                if (parent.getChildAdapterPosition(view) %3 == 0) {
		                    outRect.left = space;
		                }

		    }
	}
	
	// 请求网络，获取动态数据信息
		private void initData_News(final String offset){
			// Anything other than "other", including null, takes the current-user endpoint.
			if(!"other".equals(other)){
				String	url = "http://api.app-backend.example/thinkphp_3/0.1031.php?m=Admin&c=News&a=getNewsByUser";
				final Map<String, String> data=new HashMap<String, String>();
				//添加请求参数
				if(UUID==null||"".equals(UUID))
				data.put("UUID", SP_Utils.readUUID(getActivity()));
				else{
					data.put("UUID", UUID);
				}
				data.put("offset", offset);
				HTTPUtils.post(getActivity(), url, data, new VolleyListener() {
					
					@Override
					public void onResponse(String json) {
						Log.e("News", "json =  "+json);
						try {
							JSONObject jsonobject=new JSONObject(json);
							String success = jsonobject.getString("success");
							// Any success value other than "true" adds nothing, and the empty
							// check below still runs.
							if ("true".equals(success)) {
								String data=jsonobject.getString("data");
								JSONArray jsonArray=new JSONArray(data);
								for (int i=0;i<jsonArray.length();i++){
									JSONObject object=(JSONObject) jsonArray.get(i);
									String title=object.getString("title");
									String iding=object.getString("id");
									String owner_id2=object.getString("owner_id");
									// id and owner_id start as the post's own values and are
									// replaced by the relay's values only for reposts.
									String id=iding;
									String owner_id=owner_id2;
									String md5s="";
									String relay_id=object.getString("relay_id");
									String create_tm = "";
									String image_url = null;
									if(!"0".equals(relay_id)){
										String relay=object.getString("relay");
										// A relay given as the string "null" leaves id and owner
										// as the post's own and image_url as null. nickname and
										// content are read only so that a missing key throws.
										if(!"null".equals(relay)){
											JSONObject relay_object=new JSONObject(relay);
											relay_object.getString("nickname");
											relay_object.getString("content");
											id=relay_object.getString("id");
											owner_id=relay_object.getString("owner_id");
											md5s=relay_object.getString("md5s");
											 create_tm=relay_object.getString("create_tm");
											// The image URL is built by GetImage from md5s and
											// create_tm, taken from the relay for reposts or from
											// the post itself below.
											image_url = GetImage.getimage(md5s, create_tm);
										}
									}else{
										md5s=object.getString("md5s");
										 create_tm=object.getString("create_tm");
										image_url = GetImage.getimage(md5s, create_tm);
									}
									// The first argument is always "2". id and owner_id refer to
									// the shown content, while iding and owner_id2 refer to the
									// post itself.
									persomal articles = new persomal("2", title, image_url,owner_id, id,iding,relay_id,owner_id2);
									productList.add(articles);
									adapter.notifyDataSetChanged();
								}
							}
						} catch (JSONException e) {
							ToastUtil.showToast(getActivity(), "失败");
							e.printStackTrace();
						}
						
						// Runs after the catch too, so a reply that will not parse still switches
						// between the empty text and the grid.
						if(productList.size()==0){
							tv.setVisibility(View.VISIBLE);
							recyclerView.setVisibility(View.GONE);
						}else{
							tv.setVisibility(View.GONE);
							recyclerView.setVisibility(View.VISIBLE);
						}
						adapter.notifyDataSetChanged();
					}
					
					@Override
					public void onErrorResponse(VolleyError error) {
						// A failed request shows the empty text only when nothing has been loaded,
						// and it leaves the grid's visibility unchanged.
						if(productList.size()==0) tv.setVisibility(View.VISIBLE);
					}
				});
			}else{
					// Same parsing as above. Here the UUID is sent as given, with no fallback to
					// the stored one.
					String url = "http://api.app-backend.example/thinkphp_3/0.1031.php?m=Admin&c=News&a=originalsByUser";
					final Map<String, String> data=new HashMap<String, String>();
					//添加请求参数
					data.put("UUID", UUID);
					data.put("offset", offset);
					HTTPUtils.post(getActivity(), url, data, new VolleyListener() {
						
						@Override
						public void onResponse(String json) {
							Log.e("Other_News", "json =  "+json);
							try {
								JSONObject jsonobject=new JSONObject(json);
								String success = jsonobject.getString("success");
								if ("true".equals(success)) {
									String data=jsonobject.getString("data");
									JSONArray jsonArray=new JSONArray(data);
									for (int i=0;i<jsonArray.length();i++){
										JSONObject object=(JSONObject) jsonArray.get(i);
										String title=object.getString("title");
										String iding=object.getString("id");
										String owner_id2=object.getString("owner_id");
										String id=iding;
										String owner_id=owner_id2;
										String md5s="";
										 String relay_id=object.getString("relay_id");
										 String create_tm = "";
										 String image_url = null;
											if(!"0".equals(relay_id)){
												String relay=object.getString("relay");
												if(!"null".equals(relay)){
													JSONObject relay_object=new JSONObject(relay);
													relay_object.getString("nickname");
													relay_object.getString("content");
													id=relay_object.getString("id");
													owner_id=relay_object.getString("owner_id");
													md5s=relay_object.getString("md5s");
													 create_tm=relay_object.getString("create_tm");
													image_url = GetImage.getimage(md5s, create_tm);
												}
											}else{
												md5s=object.getString("md5s");
												create_tm=object.getString("create_tm");
												image_url = GetImage.getimage(md5s, create_tm);
											}
										persomal articles = new persomal("2", title, image_url,owner_id, id,iding,relay_id,owner_id2);
										productList.add(articles);
										adapter.notifyDataSetChanged();
									}
								}
							} catch (JSONException e) {
								ToastUtil.showToast(getActivity(), "失败");
								e.printStackTrace();
							}
							if(productList.size()==0){
								tv.setVisibility(View.VISIBLE);
								// Only this branch sets the empty-state text; the other branch
								// keeps the layout's own text.
								tv.setText("暂无发表作品");
								recyclerView.setVisibility(View.GONE);
							}else{
								tv.setVisibility(View.GONE);
								recyclerView.setVisibility(View.VISIBLE);
							}
							adapter.notifyDataSetChanged();
						}
						
						@Override
						public void onErrorResponse(VolleyError error) {
							if(productList.size()==0) tv.setVisibility(View.VISIBLE);
						}
					});
			}
		}
	/**
	 * Called from the parent's onBottom. With fewer than 10 items nothing more is requested.
	 * Otherwise the offset is the current count, so 10 items request offset "10".
	 */
	public void addData(){
		//滚动到底部时加载更多
		if(productList.size()>=10)
		initData_News(""+productList.size());
	}
}
