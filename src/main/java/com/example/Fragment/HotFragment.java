/*
 * Runs a discover screen with two tabs that swap child fragments into fl_faxian: the first tab
 * shows Hot_zuopingFragment, and the second shows Hot_renwuFragment. Tapping the second tab again,
 * or tapping the arrow, opens a popup with three filters; choosing one saves it through
 * SP_Utils.saveHot_pop2, closes the popup and puts a new Hot_renwuFragment in place. Each onStart
 * also fetches user info and passes the comma-split "notify" value to HomePageActivity.change.
 */
package com.example.Fragment;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.example.Utils.SP_Utils;
import com.example.honeycomb.HomePageActivity;
import com.example.honeycomb.R;
import com.github.volley.HTTPUtils;
import com.github.volley.VolleyListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//发现界面
public class HotFragment extends Fragment implements View.OnClickListener{

	private View inflate;
	private View nvshen;
	private View sheyingshi;
	private TextView nvs_xiahuaxian;
	private TextView sys_xiahuaxian;
	private Fragment myFragment;
	private ImageView imageV_xiala;
	private PopupWindow popupWindow2;
	private TextView tv_All;
	private TextView tv_Camerist;
	private TextView tv_Model;
	private RelativeLayout ll_touming;
	
	/**
	 * Counts taps on the second tab since the first tab was last chosen: 1 loads the list, 2 or
	 * more opens the popup.
	 */
	private int biaoji;//标记摄影师标签的点击次数

	@Override
	public void onStart() {
		initData();//初始化数据
		super.onStart();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is cached, so when onCreateView runs again the same view is returned and the
		// first child fragment is added only on first creation.
		if(inflate == null){
			 
			addFragment();
			
			inflate = inflater.inflate(R.layout.activity_hot, null);
			nvshen = inflate.findViewById(R.id.rl_nvshen);
			sheyingshi = inflate.findViewById(R.id.rl_sheyingshi);
			nvs_xiahuaxian = (TextView) inflate.findViewById(R.id.imageView4);
			sys_xiahuaxian = (TextView) inflate.findViewById(R.id.imageView6);
			imageV_xiala = (ImageView) inflate.findViewById(R.id.imageV_xiala);
			ll_touming = (RelativeLayout) inflate.findViewById(R.id.ll_touming);
			
			nvshen.setOnClickListener(this);
			sheyingshi.setOnClickListener(this);
			imageV_xiala.setOnClickListener(this);
			// The arrow stays hidden until the second tab is chosen.
			imageV_xiala.setVisibility(View.INVISIBLE);
			
		}
		
		return inflate;
	}

	@Override
	public void onClick(View v) {
		// tv_All, tv_Camerist and tv_Model are null until tangPOP first runs, so those comparisons
		// are simply false before then.
		if(v == nvshen){
			nvs_xiahuaxian.setVisibility(View.VISIBLE);
			sys_xiahuaxian.setVisibility(View.INVISIBLE);
			imageV_xiala.setVisibility(View.INVISIBLE);
			biaoji = 0;
			
			//显示对应女神的Frgament页面
			addFragment();
			
		}
		if(v == sheyingshi){
			nvs_xiahuaxian.setVisibility(View.INVISIBLE);
			sys_xiahuaxian.setVisibility(View.VISIBLE); 
			imageV_xiala.setVisibility(View.VISIBLE);
			// Example: the first tap sets 1 and loads Hot_renwuFragment, the second sets 2 and
			// opens the popup, and tapping the first tab resets it to 0.
			biaoji++;
			//显示对应摄影师的Frgament页面
			if(biaoji==1){
				myFragment = new Hot_renwuFragment();
				replaceFragment(myFragment);
			}else{
				tangPOP();//摄影师的POP
			}
		}
		//下拉箭头弹出POP
		if(v == imageV_xiala){
			tangPOP();
		}
		//全部
		if(v == tv_All){
			// Each popup option saves its key, closes the popup and then replaces the child with a
			// new Hot_renwuFragment.
			SP_Utils.saveHot_pop2(getActivity(), "All");
			popupWindow2.dismiss();
			//更新
			myFragment = new Hot_renwuFragment();
			replaceFragment(myFragment);
		}
		//摄影师
		if(v == tv_Camerist){
			SP_Utils.saveHot_pop2(getActivity(), "Camerist");
			popupWindow2.dismiss();
			//更新
			myFragment = new Hot_renwuFragment();
			replaceFragment(myFragment);
		}
		//模特
		if(v == tv_Model){
			SP_Utils.saveHot_pop2(getActivity(), "Model");
			popupWindow2.dismiss();
			//更新
			myFragment = new Hot_renwuFragment();
			replaceFragment(myFragment);
			
		}
	}
	
	//摄影师的POP
	private void tangPOP(){
		// A new popup layout is inflated on each call and the tv_ fields are rebound to it, so
		// onClick matches the views of the latest popup.
		View layout = getActivity().getLayoutInflater().inflate(R.layout.custom_popupwindow_item, null);
		tv_All = (TextView) layout.findViewById(R.id.tv_All);
		tv_Camerist = (TextView) layout.findViewById(R.id.tv_Camerist);
		tv_Model = (TextView) layout.findViewById(R.id.tv_Model);
		
		tv_All.setOnClickListener(this);
		tv_Camerist.setOnClickListener(this);
		tv_Model.setOnClickListener(this);
		
		// The saved choice is highlighted: "All", "Camerist", or for any other value, including
		// none saved, "Model".
		String renwu = SP_Utils.readHot_pop2(getActivity());
		if("All".equals(renwu)){
			tv_All.setTextColor(getResources().getColor(R.color.Text_pop));
			tv_Camerist.setTextColor(getResources().getColor(R.color.white));
			tv_Model.setTextColor(getResources().getColor(R.color.white));
		}else if("Camerist".equals(renwu)){
			tv_All.setTextColor(getResources().getColor(R.color.white));
			tv_Camerist.setTextColor(getResources().getColor(R.color.Text_pop));
			tv_Model.setTextColor(getResources().getColor(R.color.white));
		}else{
			tv_All.setTextColor(getResources().getColor(R.color.white));
			tv_Camerist.setTextColor(getResources().getColor(R.color.white));
			tv_Model.setTextColor(getResources().getColor(R.color.Text_pop));
		}
		
		popupWindow2 = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow2.setFocusable(true);
		// Setting a background drawable together with outside touch lets a tap outside the popup
		// dismiss it.
		popupWindow2.setOutsideTouchable(true);
		Drawable background = new BitmapDrawable();
		popupWindow2.setBackgroundDrawable(background);
		
		//在ll_touming的下方弹出
		popupWindow2.showAsDropDown(ll_touming);
		
		// Moves the underline to the second tab even when the popup was opened from the arrow.
		nvs_xiahuaxian.setVisibility(View.INVISIBLE);
		sys_xiahuaxian.setVisibility(View.VISIBLE);
	}
	
	private void addFragment(){
		myFragment = new Hot_zuopingFragment();
		replaceFragment(myFragment);
	}
	
	/**
	 * Uses the child fragment manager, so the swapped fragments belong to this fragment; replace
	 * removes whatever is in fl_faxian.
	 */
	private void replaceFragment(Fragment fragment){
		FragmentManager fm = getChildFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.fl_faxian, fragment);
		ft.commit();
	}
	
	//获取通知数据并传给主界面
	private void initData() {
		String url = "http://api.appserver.example/thinkphp_3/0.1031.php?m=Admin&c=User&a=getInfo";
		Map<String , String> person_data = new HashMap<String, String>();
		person_data.put("UUID", SP_Utils.readUUID(getActivity()));
		// onErrorResponse is empty, so a failed request changes nothing.
		HTTPUtils.post(getActivity(), url, person_data, new VolleyListener() {
			
			@Override
			public void onErrorResponse(VolleyError error) {
				
			}
			
			@Override
			public void onResponse(String json) {
				Log.e("userinfo", "json = " + json);
				
				try {
					JSONObject jsonObject = new JSONObject(json);
					
					String notify = jsonObject.getString("notify");
					// Example: a notify of "a,b,c" is passed on as three strings.
					String[] message = notify.split(",");
					//转化为强制类型，调用方法传递值
					HomePageActivity mainactivity = (HomePageActivity) getActivity();
					if (mainactivity != null) mainactivity.change(message); // 离开后才回答时已没有主界面
				} catch (JSONException e) {
					
				}
			}
		});
	}
	
}
