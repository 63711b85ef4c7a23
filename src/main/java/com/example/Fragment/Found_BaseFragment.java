/*
 * Shows a scrolling list of news items fetched by HTTP POST, with a loading animation that stays
 * up until the first response or failure. news_list is shared by the adapter and the response
 * callback, which appends parsed items and refreshes the adapter. Views and the adapter are built
 * once in onCreateView, which the fragment lifecycle runs before onStart, so onStart can clear the
 * list and request the first page. Load-more sends the current list size as the offset, and jishu
 * stops the same offset from being requested twice in a row.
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

/**
 * Subclasses choose the layout manager and whether swipe-to-dismiss is on; the listener interfaces
 * are all served by this class.
 */
public abstract class Found_BaseFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener,SwipeDismissRecyclerViewTouchListener.DismissCallbacks{

	protected abstract boolean isSwipeToDismissEnabled();

	protected abstract int getLayoutId();

	protected abstract RecyclerView.LayoutManager getLayoutManager();

	private SparseItemRemoveAnimator mSparseAnimator;
	private View inflate;
	private SuperRecyclerView mRecycler;
	private StringListAdapter mAdapter;
	/**
	 * Backing list handed to the adapter by reference, so appends here show after
	 * notifyDataSetChanged; cleared on every onStart.
	 */
	private List<Found_news> news_list = new ArrayList<Found_news>();
	private RecyclerView.LayoutManager mLayoutManager;
    private Handler mHandler;
    private ImageView image_load;
	private TextView tv_load;
	private AnimationDrawable drawable;
	/**
	 * List size at the last load-more request; while the list size still equals it, no new page
	 * has arrived and load-more stops.
	 */
	private int jishu;

	@Override
	public void onStart() {
		// Clearing and resetting the counter first means a restarted fragment reloads from the
		// first page instead of appending duplicates.
		news_list.clear();
		mAdapter.notifyDataSetChanged();
		jishu = 0;
		initData("");
		initAnim();
		super.onStart();
	}
	private void initAnim() {
		image_load.setImageResource(R.drawable.refreshing_animtaion);
		drawable = (AnimationDrawable) image_load.getDrawable();
		image_load.setVisibility(View.VISIBLE);
		tv_load.setVisibility(View.VISIBLE);
		drawable.start();			
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached in a field, so a recreated view reuses it and all this setup
		// runs only once per fragment instance.
		if (inflate == null) {
			inflate = inflater.inflate(com.example.honeycomb.R.layout.zuoping, null);
			mAdapter = new StringListAdapter(news_list, getActivity());
			
			image_load = (ImageView) inflate.findViewById(com.example.honeycomb.R.id.image_load);
			tv_load = (TextView) inflate.findViewById(com.example.honeycomb.R.id.tv_load);
			mRecycler = (SuperRecyclerView) inflate.findViewById(com.example.honeycomb.R.id.list);
			mLayoutManager = getLayoutManager();
			mRecycler.setLayoutManager(mLayoutManager);
			//数据接受之前  先为不可见
			mRecycler.setVisibility(View.INVISIBLE);
			// When enabled, swipes go to canDismiss and onDismiss below, and
			// SparseItemRemoveAnimator replaces the default item animator.
			boolean swipeToDismissEnabled = isSwipeToDismissEnabled();
            if (swipeToDismissEnabled) {
                mRecycler.setupSwipeToDismiss(this);
                mSparseAnimator = new SparseItemRemoveAnimator();
                mRecycler.getRecyclerView().setItemAnimator(mSparseAnimator);
            }
            
            // Bound to the main looper, so the delayed runnables below touch the adapter and views
            // on the UI thread.
            mHandler = new Handler(Looper.getMainLooper());
			
			mRecycler.setAdapter(mAdapter);
			
			//为每个Item设置间隔
			SpacesItemDecoration itemDecoration = new SpacesItemDecoration(5);
			// Each item gets 5 pixels of spacing; see SpacesItemDecoration for which sides.
			mRecycler.addItemDecoration(itemDecoration);
			//设置刷新监听
			mRecycler.setRefreshListener(this);
			//设置刷新颜色
			mRecycler.setRefreshingColorResources(android.R.color.holo_orange_light, android.R.color.holo_blue_light,
                    android.R.color.holo_green_light, android.R.color.holo_red_light);
			//添加加载更多的监听
			mRecycler.setupMoreListener(this, 1);
			//设置 item 的点机事件
			mAdapter.setOnItemClickLitener(new StringListAdapter.OnItemClickLitener() {
				
				@Override
				public void onItemLongClick(View view, int position) {
					
					
				}
				
				@Override
				public void onItemClick(View view, int position) {
					// The position indexes news_list, the same list the adapter shows, and the
					// tapped item's id and owner_id go to FirstActivity as extras.
					Intent intent = new Intent(getActivity(),
							FirstActivity.class);
					intent.putExtra("HomePage3",news_list.get(position).getid());
					intent.putExtra("HomePage2", news_list.get(position).getowner_id());
					startActivity(intent);		
				}
			});
		}
		return inflate;
	}
	// 下拉刷新的逻辑关系 1：mRecycler.setRefreshListener(this);给SuperRecyclerView设置
	@Override
	public void onRefresh() {
		 // After 2 seconds this only re-notifies the adapter with the items already held and shows
		 // a toast; no request is sent.
		 mHandler.postDelayed(new Runnable() {
			 
	            @Override
	            public void run() {
	            	mAdapter.notifyDataSetChanged();
	                ToastUtil.showToast(getActivity(), "更新完成");
	            }
	        }, 2000);
	}
	//上拉加载更多   用OnMoreListener 这个接口  同 mRecycler.setupMoreListener(this, 1);设置 数字表示 相差多少时候回调
	@Override
	public void onMoreAsked(int overallItemsCount, int itemsBeforeMore,
			int maxLastVisiblePosition) {
		 // The context is captured when the callback fires and used for the toast inside the
		 // delayed runnable.
		 final Context context = getActivity();
		 mHandler.postDelayed(new Runnable() {
	            @Override
	            public void run() {
	            	//添加数据
	            	if(news_list.size() >= 10&&news_list.size()!=jishu){
	            		jishu = news_list.size();
	            		String offset = news_list.size()+"";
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
		// Every position may be swiped away when swipe-to-dismiss is enabled.
		return true;
	}
	  @Override
	    public void onDismiss(RecyclerView view, int[] reverseSortedPositions) {
	        for (int position : reverseSortedPositions) {
	           
	        }
	    }
	// 瀑布流的间隙
	public class SpacesItemDecoration extends
			RecyclerView.ItemDecoration {
		private int space;

		public SpacesItemDecoration(int space) {
			this.space = space;
		}

		@Override
		public void getItemOffsets(Rect outRect, View view,
				RecyclerView parent, RecyclerView.State state) {
			// Every item gets bottom and right spacing; only items at even adapter positions also
			// get left spacing, e.g. position 0 gets left 5 and position 1 gets left 0.
			outRect.bottom = space;// 所有都向上移动
			outRect.right = space;
			if (parent.getChildAdapterPosition(view) % 2 == 0) {
				outRect.left = space;
			}
		}
	}
	/**
	 * The offset is sent as a string form field with the stored UUID; an empty string requests the
	 * first page.
	 */
	private void initData(String offset){
				// 向服务器发送和获取方法
				String url1 = "http://api.app.example/thinkphp_3/0.1031.php?m=Admin&c=Rank&a=news";
				Map<String, String> map = new HashMap<String, String>();
				map.put("UUID", SP_Utils.readUUID(getActivity()));
				map.put("offset", offset);
	
				HTTPUtils.post(getActivity(), url1, map, new VolleyListener() {
					public void onResponse(String json) {
						Log.e("news", "json =  " + json);
						try {
							JSONObject all = new JSONObject(json);
							String success = all.getString("success");
							// Items are parsed only when the success field reads "true"; the array
							// is taken from the data field as a string and parsed again.
							if ("true".equals(success)) {
								String data = all.getString("data");
								JSONArray jArray = new JSONArray(data);
								for (int i = 0; i < jArray.length(); i++) {
									JSONObject object = (JSONObject) jArray.get(i);
									String id = object.getString("id");
									String title = object.getString("title");
									String owner_id = object.getString("owner_id");
									String md5s = object.getString("md5s");
									String create_tm = object.getString("create_tm");
									// The image address comes from GetImage, built from the item's
									// md5s and create_tm values.
									String getimage = GetImage.getimage(md5s,create_tm );
									Found_news articles = new Found_news(title, getimage,owner_id,id);
									// Parsed items are appended, not replaced, so each load-more
									// page extends the list.
									news_list.add(articles);
								}
								mAdapter.notifyDataSetChanged();
								drawable.stop();
								image_load.setVisibility(View.INVISIBLE);
								tv_load.setVisibility(View.INVISIBLE);
								mRecycler.setVisibility(View.VISIBLE);
							}

						} catch (JSONException e) {
							e.printStackTrace();
							// Items parsed before a JSON error stay in news_list; the failure path
							// still hides the animation and shows the list.
							loadFailed();
						}
					}

					@Override
					public void onErrorResponse(VolleyError volleyError) {
						loadFailed();
					}
				});

	}
	// 加载失败: 停下加载动画, 显示列表, 这一页可再请求
	private void loadFailed() {
		// With jishu back at 0, the next load-more call fails the equality check and sends the
		// current size as the offset again.
		jishu = 0;
		mAdapter.notifyDataSetChanged();
		drawable.stop();
		image_load.setVisibility(View.INVISIBLE);
		tv_load.setVisibility(View.INVISIBLE);
		mRecycler.setVisibility(View.VISIBLE);
	}

}
