/*
 * Hosts three tabs (works, articles and people), each of which swaps a new child fragment into
 * fl_faxian through replaceFragment. Clicking the people tab again, or its dropdown arrow, opens a
 * popup with three filters. A filter choice saves that value with saveHot_pop and recreates the
 * people fragment. The root view is inflated once and cached, and the works tab is loaded only
 * then. On each start, initData posts a getInfo request and hands the comma-split notify string to
 * HomePageActivity.change.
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

public class FoundFragment extends Fragment implements View.OnClickListener{
	/**
	 * The most recently created child fragment. It is overwritten on each tab or filter switch.
	 */
	private Fragment myFragment;
	private ImageView imageV_xiala;
	private TextView tv_All,tv_Camerist,tv_Model;
	private PopupWindow popupWindow2;
	/**
	 * The cached root view is reused across onCreateView calls so the tabs and child fragment are
	 * set up only once.
	 */
	private View inflate,zuoping,wenzhang,renwu;
	private TextView zp_xiahuaxian,wz_xiahuaxian,rw_xiahuaxian;
	
	public FoundFragment(){}

	@Override
	public void onStart() {
		initData();
		super.onStart();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
			if(inflate==null){
				inflate = inflater.inflate(R.layout.activity_found, null);  
				zuoping=inflate.findViewById(R.id.rl_zuoping);
				wenzhang=inflate.findViewById(R.id.rl_wenzhang);
				renwu=	inflate.findViewById(R.id.rl_renwu);
				zuoping.setOnClickListener(this);
				wenzhang.setOnClickListener(this);
				renwu.setOnClickListener(this);
				zp_xiahuaxian=(TextView) inflate.findViewById(R.id.imageView4);
				wz_xiahuaxian=(TextView) inflate.findViewById(R.id.imageView5);
				rw_xiahuaxian=(TextView) inflate.findViewById(R.id.imageView6);
				imageV_xiala=(ImageView) inflate.findViewById(R.id.imageV_xiala);
				imageV_xiala.setOnClickListener(this);
				imageV_xiala.setVisibility(View.INVISIBLE);
				// The works tab is the default content on first creation.
				addFragment();
			}
		return inflate;
	}
	/**
	 * Counts consecutive clicks on the people tab. Other tabs reset it to 0. A count of 1 loads
	 * the people list, and 2 or more opens the filter popup instead.
	 */
	int biaoji;
	@Override
	public void onClick(View v) 
	{
		if(v==zuoping){
			zp_xiahuaxian.setVisibility(View.VISIBLE);
			wz_xiahuaxian.setVisibility(View.INVISIBLE);
			rw_xiahuaxian.setVisibility(View.INVISIBLE);
			imageV_xiala.setVisibility(View.INVISIBLE);
			biaoji=0;
			addFragment();;//点击：作品
		}
		if(v==wenzhang){
			zp_xiahuaxian.setVisibility(View.INVISIBLE);
			wz_xiahuaxian.setVisibility(View.VISIBLE);
			rw_xiahuaxian.setVisibility(View.INVISIBLE);
			imageV_xiala.setVisibility(View.INVISIBLE);
			biaoji=0;
			myFragment = new Found_wenzhangFragment();// 创建将要切换的Fragment
			replaceFragment(myFragment);
		}
		if(v==renwu){
			zp_xiahuaxian.setVisibility(View.INVISIBLE);
			wz_xiahuaxian.setVisibility(View.INVISIBLE);
			rw_xiahuaxian.setVisibility(View.VISIBLE);
			imageV_xiala.setVisibility(View.VISIBLE);
			biaoji++;
			if (biaoji ==1) {
				myFragment = new Found_renwuFragment();// 创建将要切换的Fragment
				replaceFragment(myFragment);
			}else {
				tangPOP();
			}
		}
		if(v==imageV_xiala){//下拉按钮
			tangPOP();
		}
		// tv_All, tv_Camerist and tv_Model are assigned only in tangPOP, so these branches can
		// match only after the popup has been shown.
		if (v==tv_All) {
			SP_Utils.saveHot_pop(getActivity(), "All");
			myFragment = new Found_renwuFragment();// 创建将要切换的Fragment
			replaceFragment(myFragment);
			popupWindow2.dismiss();
		}
		if (v==tv_Camerist) {
			SP_Utils.saveHot_pop(getActivity(), "Camerist");
			myFragment = new Found_renwuFragment();// 创建将要切换的Fragment
			replaceFragment(myFragment);
			popupWindow2.dismiss();
		}
		if (v==tv_Model) {
			SP_Utils.saveHot_pop(getActivity(), "Model");
			myFragment = new Found_renwuFragment();// 创建将要切换的Fragment
			replaceFragment(myFragment);
			popupWindow2.dismiss();
		}
	}
	/**
	 * Builds a fresh popup on every call and highlights the saved filter. Any saved value other
	 * than "All" or "Camerist", including none, highlights Model.
	 */
	private void tangPOP() {
		final View layout = getActivity()
				.getLayoutInflater().inflate(R.layout.custom_popupwindow_item2,
						null);
		tv_All = (TextView) layout.findViewById(R.id.tv_All);
		tv_Camerist = (TextView) layout.findViewById(R.id.tv_Camerist);
		tv_Model = (TextView) layout.findViewById(R.id.tv_Model);
		tv_All.setOnClickListener(this);
		tv_Camerist.setOnClickListener(this);
		tv_Model.setOnClickListener(this);
		String str=SP_Utils.readHot_pop(getActivity());
		if ("All".equals(str)) {
			tv_All.setTextColor(getResources().getColor(R.color.Text_pop));
			tv_Camerist.setTextColor(getResources().getColor(R.color.white));
			tv_Model.setTextColor(getResources().getColor(R.color.white));
		} else if ("Camerist".equals(str)) {
			tv_All.setTextColor(getResources().getColor(R.color.white));
			tv_Camerist
					.setTextColor(getResources().getColor(R.color.Text_pop));
			tv_Model.setTextColor(getResources().getColor(R.color.white));			
		} else {
			tv_All.setTextColor(getResources().getColor(R.color.white));
			tv_Camerist.setTextColor(getResources().getColor(R.color.white));
			tv_Model.setTextColor(getResources().getColor(R.color.Text_pop));
		}
		// Focusable, so the popup takes touches and the back key. Outside touches dismiss it
		// together with the background set below.
		popupWindow2 = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow2.setFocusable(true);
		popupWindow2.setOutsideTouchable(true);
		// 这个是为了点击“返回Back”也能使其消失,并且并不会影响你的背景。
		Drawable background = new BitmapDrawable();
		// 这个方法传的参数一定不能为空，若为空时使用PopupWindow按返回键时就无法消失。
		popupWindow2.setBackgroundDrawable(background);
		// Anchored under the people tab.
		popupWindow2.showAsDropDown(renwu);
		
		// Keeps the underline on the people tab while the popup is open.
		zp_xiahuaxian.setVisibility(View.INVISIBLE);
		wz_xiahuaxian.setVisibility(View.INVISIBLE);
		rw_xiahuaxian.setVisibility(View.VISIBLE);
		
	}
	
	private void addFragment(){
		myFragment = new Found_zuopingFragment();// 创建将要切换的Fragment
		replaceFragment(myFragment);
	}
	/**
	 * Uses the child fragment manager because these fragments are nested in this one. replace
	 * removes whatever fl_faxian held before.
	 */
	private void replaceFragment(Fragment fragment){
		
		// 在FragmentActivity中,这个方法是:getSupportFragmentManager();
		FragmentManager fm = getChildFragmentManager();
		// 开启事务
		FragmentTransaction ft = fm.beginTransaction();
		// 参数一:将要被替换的布局控件
		// 参数二:要切换的Fragment
		ft.replace(R.id.fl_faxian, fragment);
		// 提交事务
		ft.commit();
		
	}
	// 获得状态信息
	private void initData() {
		// Runs on every onStart and refreshes the host's status indicators.
		String url = "http://api.app.example/thinkphp_3/0.1031.php?m=Admin&c=User&a=getInfo";
		Map<String, String> person_data = new HashMap<String, String>();
		person_data.put("UUID", SP_Utils.readUUID(getActivity()));
		HTTPUtils.post(getActivity(), url, person_data, new VolleyListener() {
			@Override
			public void onResponse(String json) {
				Log.e("userinfo", "json = " + json);
				try {
					JSONObject jsonObject = new JSONObject(json);
					// The notify value is split on commas, so for example "1,0,3" becomes three
					// entries passed to change.
					String Msg = jsonObject.getString("notify");
					String msg[] = Msg.split(",");
					 // The cast requires the host to be HomePageActivity. getActivity is null once
					 // the fragment is detached, which is what the null check covers.
					 HomePageActivity mainactivity = (HomePageActivity) getActivity();
	                 if (mainactivity != null) mainactivity.change(msg); // 离开后才回答时已没有主界面
				} catch (JSONException e) {
				}
			}
			// Network failures are ignored, and the host's indicators keep their previous state.
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
	}

}
