/*
 * Shows a paged list of works fetched by HTTP POST, with a loading animation until the first page
 * arrives or fails. onCreateView builds the list setup only once and caches the view. On every
 * call it clears the list, resets the page counter and requests offset 0. initData appends parsed
 * items to news_list, which the adapter was given. onMoreAsked requests the next page using the
 * current list size as offset, and jishu stops a repeat request when a page added nothing.
 */
package com.example.Fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.example.Utils.GetImage;
import com.example.Utils.MyToastUtil;
import com.example.Utils.SP_Utils;
import com.example.fengchao.R;
import com.example.homepage_data.Found_news;
import com.example.honeycomb.FirstActivity;
import com.example.teststaggeredgrid.StringListAdapter;
import com.fengchao.zidingyi.ToastUtil;
import com.github.volley.HTTPUtils;
import com.github.volley.VolleyListener;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.malinskiy.superrecyclerview.swipe.SparseItemRemoveAnimator;
import com.malinskiy.superrecyclerview.swipe.SwipeDismissRecyclerViewTouchListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class Hot_BaseFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,OnMoreListener,
SwipeDismissRecyclerViewTouchListener.DismissCallbacks{
	 private SuperRecyclerView mRecycler;
    private RecyclerView.LayoutManager mLayoutManager;
    private StringListAdapter mAdapter;
    private Handler mHandler;
    private SparseItemRemoveAnimator mSparseAnimator;
    /**
     * Passed to the adapter at creation and only cleared or appended to, never reassigned; click
     * handlers index into it by adapter position.
     */
    private List<Found_news> news_list = new ArrayList<Found_news>();
    private ImageView image_load;//加载动画
    private TextView tv_load;
    private AnimationDrawable drawable;
     /** 添加布局*/
    private View inflate;
	/**
	 * List size recorded when the last next-page request went out; loadFailed and each
	 * onCreateView put it back to 0.
	 */
	int jishu;  //计数
	 
	 
	/**
     * 动画
     */
    private void initAnim() {
    	// Keeps a handle to the drawable started here so initData and loadFailed can stop it.
    	image_load.setImageResource(R.drawable.refreshing_animtaion);  
        drawable = (AnimationDrawable) image_load.getDrawable(); 
    	image_load.setVisibility(View.VISIBLE);
    	tv_load.setVisibility(View.VISIBLE);
    	drawable.start();
	}



	@Override
	public View onCreateView(LayoutInflater inflaterv, ViewGroup container,Bundle savedInstanceState) {
		// On later calls the cached view, adapter and listeners from the first call are reused,
		// and only the data reset below runs again.
		if(inflate==null){
		inflate = inflaterv.inflate(com.example.honeycomb.R.layout.zuoping, null);
		mAdapter = new StringListAdapter(news_list, getActivity());
		mRecycler = (SuperRecyclerView)inflate. findViewById(com.example.honeycomb.R.id.list);
		// The list stays hidden until the first page arrives or fails.
		mRecycler.setVisibility(View.INVISIBLE);
		image_load = (ImageView) inflate.findViewById(com.example.honeycomb.R.id.image_load);
		tv_load = (TextView) inflate.findViewById(com.example.honeycomb.R.id.tv_load);
		mLayoutManager = getLayoutManager();

		mRecycler.setLayoutManager(mLayoutManager);
		
        // Subclasses decide this; without it no dismiss touch listener or item animator is
        // installed.
        boolean swipeToDismissEnabled = isSwipeToDismissEnabled();
        if(swipeToDismissEnabled){
        mRecycler.setupSwipeToDismiss(this);
       
      
        mSparseAnimator = new SparseItemRemoveAnimator();
       
        mRecycler.getRecyclerView().setItemAnimator(mSparseAnimator);
        }
        // Main-looper handler that runs the delayed refresh and load-more runnables.
        mHandler = new Handler(Looper.getMainLooper());
        // 指定适配器  
        mRecycler.setAdapter(mAdapter);
		SpacesItemDecoration decoration=new SpacesItemDecoration(5);
		mRecycler.addItemDecoration(decoration);
		mRecycler.setRefreshListener(this);
		//下拉刷新的颜色
		 mRecycler.setRefreshingColorResources(android.R.color.holo_orange_light, android.R.color.holo_blue_light,
                 android.R.color.holo_green_light, android.R.color.holo_red_light);
		
		 // Registers onMoreAsked for load-more, with 1 passed as the library's threshold.
		 mRecycler.setupMoreListener(this, 1);
		 mAdapter.setOnItemClickLitener(new StringListAdapter.OnItemClickLitener(){

				@Override
				public void onItemClick(View view, int position) {
					Intent intent = new Intent(getActivity(),FirstActivity.class);
					// The item id and its author's id go to FirstActivity under these two keys.
					intent.putExtra("HomePage3", news_list.get(position).getid());  //item的id
					intent.putExtra("HomePage2", news_list.get(position).getowner_id());  //该作品作者id
					startActivity(intent);
				}

				@Override
				public void onItemLongClick(View view, int position) {
					
				}});
		}
		// Returning to the fragment reloads from offset 0 instead of keeping earlier pages.
		news_list.clear();
		mAdapter.notifyDataSetChanged();
		jishu = 0;
		initData("0");
		initAnim();
	
		
		 return inflate;
	}

	
	
	 private void initData(String offset) {
		 String url="http://api.app.example/thinkphp_3/0.1031.php?m=Admin&c=Rank&a=news";
			Map<String, String> map=new HashMap<String, String>();
			// The stored UUID and the offset, which is the count of items already held, are sent
			// as request parameters.
			map.put("UUID",SP_Utils.readUUID(getActivity()));
			map.put("offset", offset);
			HTTPUtils.post(getActivity(),url,map, new VolleyListener() {
				
				@Override
				public void onResponse(String json) {
					Log.e("News", "json =  "+json);
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(json);
						String success = jsonObject.getString("success");
						// Only the string "true" counts as success; anything else leaves the
						// animation running and the list hidden. A JSONException ends the loading.
						if ("true".equals(success)) {
							JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
							for (int i = 0; i < jsonArray.length(); i++) {
								// Reuses the outer variable, so after the loop it holds the last
								// item, not the response.
								jsonObject = (JSONObject)jsonArray.get(i);										// 解析数组中的jsonObject
								String id = jsonObject.getString("id");   //id
								String title = jsonObject.getString("title");
								String owner_id = jsonObject.getString("owner_id");  //该作品作者id								

								String md5s = jsonObject.getString("md5s");
								String create_tm = jsonObject.getString("create_tm");
							
								// The photo address is derived from the item's md5s and create_tm.
								String photo = GetImage.getimage(md5s, create_tm);
								Found_news news = new Found_news(title, photo, owner_id, id);
								// Appended, not replaced, so the list size stays equal to the next
								// offset.
								news_list.add(news);
							}
							mAdapter.notifyDataSetChanged();
							drawable.stop(); 
							image_load.setVisibility(View.INVISIBLE);  
							tv_load.setVisibility(View.INVISIBLE);
							mRecycler.setVisibility(View.VISIBLE);
						}
						
					} catch (JSONException e) {
						// A missing key ends parsing at that item; items already appended stay in
						// the list.
						e.printStackTrace();
						loadFailed();
					}
					
					
				}
				
				@Override
				public void onErrorResponse(VolleyError error) {
					loadFailed();
				}
			});
	 
	 }

	/** 加载失败: 停下加载动画, 显示列表, 这一页可再请求 */
	private void loadFailed() {
		// Resetting jishu lets the next onMoreAsked pass its size check and request the same
		// offset again.
		jishu = 0;
		mAdapter.notifyDataSetChanged();
		drawable.stop();
		image_load.setVisibility(View.INVISIBLE);
		tv_load.setVisibility(View.INVISIBLE);
		mRecycler.setVisibility(View.VISIBLE);
	}


	@Override
	 public  void onRefresh() {
	        // Refresh makes no request: after 2 seconds it only redraws the current list and shows
	        // a done toast.
	        mHandler.postDelayed(new Runnable() {
	            @Override
	            public void run() {
	                mAdapter.notifyDataSetChanged();
	                ToastUtil.showToast(getActivity(), "更新完成");
	            }
	        }, 2000);
	    }

	@Override
	public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
		  // Captured now because the runnable runs 300 ms later.
		  final Context context = getActivity();
		  mHandler.postDelayed(new Runnable() {
	            @Override
	            public void run() {
	            	// 只有条目数变化过才继续加载下一页
	            	if(news_list.size() >= 10 && news_list.size() != jishu){
	            		jishu = news_list.size();
	            	String offset = String.valueOf(news_list.size());
	            	initData(offset);
	                mAdapter.notifyDataSetChanged();
	            	}else{
	            		MyToastUtil.showToast(context, "沒有更多的作品", 1000);
	            	}
	            }
	        }, 300);
	}

	@Override
	public boolean canDismiss(int position) {
		// Every row is reported as dismissable.
		return true;
	}

	@Override
	public void onDismiss(RecyclerView recyclerView, int[] reverseSortedPositions) {
		for (int position : reverseSortedPositions) {
        }
	}
	
	 /**
	  * Adds a fixed gap around each item.
	  */
	 public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

	        private int space;

	        public SpacesItemDecoration(int space) {
	            this.space = space;
	        }

	        @Override
	        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
	            // With space 5, position 0 gets 5 on the left, right and bottom, while position 1
	            // gets no left gap.
	            outRect.bottom = space;
	            outRect.right = space;

	          // 偶数位置的条目额外加左边距
	          if(parent.getChildAdapterPosition(view) % 2 == 0)
	          outRect.left = space;
	        }
	    }

    /**
     * Read once, on the first view creation.
     */
    protected abstract boolean isSwipeToDismissEnabled();

	/**
	 * Called once, when the cached view is first built.
	 */
	protected abstract RecyclerView.LayoutManager getLayoutManager();

	protected abstract int getLayoutId();

}
