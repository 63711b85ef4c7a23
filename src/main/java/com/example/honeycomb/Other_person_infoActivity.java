/*
 * Shows another user's profile page, identified by the "UUID" intent extra. onCreate posts that
 * UUID to the getInfo endpoint, and the reply handler builds a User_info and calls init to fill
 * the name, counts, introduction and job and to load the avatar. A follow button is hidden on
 * one's own profile; otherwise its state comes from the cached "Myidol" map, and add_delete sends
 * addIdol or deleteIdol, updating the button and cache on success. Two tabs swap a PhotoFragment
 * or CollectFragment into fl_faxian, and the scroll view's bottom callback asks whichever fragment
 * is current for more data.
 */
package com.example.honeycomb;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.example.CustomView.LazyScrollView;
import com.example.Fragment.CollectFragment;
import com.example.Fragment.PhotoFragment;
import com.example.Utils.MyTask;
import com.example.Utils.SP_Utils;
import com.example.homepage_data.User_info;
import com.fengchao.zidingyi.ToastUtil;
import com.github.volley.HTTPUtils;
import com.github.volley.VolleyListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Other_person_infoActivity extends FragmentActivity implements View.OnClickListener {
	private String  UUID;
	TextView tv_name,tv_photographer,tv_idol,tv_fans,tv_introduction;
	private User_info user;
	/**
	 * Request parameters for getInfo; only the "UUID" key is ever put here.
	 */
	private Map<String, String> person_data = new HashMap<String, String>();
	private Bitmap bitmap;
	ImageView im_Editinfo,im_Editinfo2;  //用户头像
	RelativeLayout rl;
	private TextView textView111,textView112;
	private LazyScrollView LazyScrollView;
	private Fragment myFragment;
	/**
	 * True while myFragment is a PhotoFragment, false while it is a CollectFragment; onBottom
	 * casts by this flag, so it must change together with myFragment.
	 */
	private boolean biaoji = true; //作品 和 转发 的标记
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_other_person_info);
		
		UUID = getIntent().getStringExtra("UUID");
		// initdata runs before the views below are looked up; its reply handler calls init, which
		// relies on those fields being assigned by the time the response is delivered.
		initdata();
		// The works tab is the initial content.
		addFragment();
		LazyScrollView = (LazyScrollView) findViewById(R.id.scrollView1);
		LazyScrollView.getView();
		
		tv_name = (TextView)findViewById(R.id.tv_name);
		tv_photographer = (TextView)findViewById(R.id.tv_photographer);
		tv_idol = (TextView)findViewById(R.id.tv_fansman);
		tv_fans = (TextView)findViewById(R.id.tv_fans);
		tv_introduction = (TextView)findViewById(R.id.tv_introduction);
		im_Editinfo=(ImageView)findViewById(R.id.im_Editinfo);
		im_Editinfo2=(ImageView)findViewById(R.id.im_Editinfo2);
		rl=(RelativeLayout)findViewById(R.id.rl);
		
		tv_name.setOnClickListener(this);
		tv_photographer.setOnClickListener(this);
		tv_idol.setOnClickListener(this);
		tv_fans.setOnClickListener(this);
		tv_introduction.setOnClickListener(this);
		im_Editinfo.setOnClickListener(this);
		
		textView111 = (TextView)findViewById(R.id.textView111);
		textView111.setOnClickListener(this);
		textView112 = (TextView)findViewById(R.id.textView112);
		textView112.setOnClickListener(this);
		
		final Button button1 = (Button)findViewById(R.id.button1);
		// Viewing one's own profile: INVISIBLE hides the follow button but keeps its layout space.
		if(UUID.equals(SP_Utils.readUUID(this))){
			button1.setVisibility(View.INVISIBLE);
		}else{
			
		
		Map<String,Boolean> info = SP_Utils.readInfo(Other_person_infoActivity.this,"Myidol");
		Boolean idolState = info.get(UUID);
		// 取消关注后会保存为 false
		if(idolState == null || !idolState){
			button1.setText("关注");
			button1.setBackground(getResources().getDrawable(R.drawable.button31_style));
		}else{
			button1.setText("已关注");
			button1.setBackground(getResources().getDrawable(R.drawable.button32_style));
		}
    	
		}
    	button1.setOnClickListener(new View.OnClickListener() {
			

			@SuppressLint("NewApi")
			public void onClick(View v) {
				// The label doubles as the follow state; add_delete changes it only after a
				// successful reply, so after a failed request the next tap repeats the same
				// action.
				if("关注".equals(button1.getText())){
					add_delete(button1,"addIdol");
				}else{
					add_delete(button1,"deleteIdol");
				}
				
			}
		});
        
        // Matches the PhotoFragment created by addFragment earlier in onCreate.
        biaoji = true;
        LazyScrollView.setOnScrollListener(new LazyScrollView.OnScrollListener() {
			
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
				if(myFragment != null){
					if(biaoji){
						PhotoFragment fm = (PhotoFragment) myFragment; 
						fm.addData();
					}else{
						CollectFragment collectFragment = (CollectFragment)myFragment;
						collectFragment.addData();
					}
				}
				
			}
		});
	}
	
	
	private void initdata() {
		final String url1="http://api.example/thinkphp_3/0.1031.php?m=Admin&c=Relation&a=getInfo";
		person_data.put("UUID", UUID);
		HTTPUtils.post(this ,url1, person_data,new VolleyListener() {
			public void onResponse(String s) {
				Log.e("userinfo", "json = " + s);
				JSONObject jobj = null;
				try {
					jobj = new JSONObject(s);
					// getString returns the value under "data" as text, whether it is a nested
					// object or a JSON string, and it is parsed again as the profile object.
					String data = jobj.getString("data");
					JSONObject jobj2 = new JSONObject(data);
					String nickname = jobj2.getString("nickname");
					String job = jobj2.getString("job");
					String sex = jobj2.getString("sex");
					String city = jobj2.getString("city");
					String birthday = jobj2.getString("birthday");
					String icon = jobj2.getString("icon");
					String idol_num = jobj2.getString("idol_num");
					String fans_num = jobj2.getString("fans_num");
					// The server key is "create_tm", not "create_time".
					String create_time = jobj2.getString("create_tm");
					String introduction = jobj2.getString("introduction");
					// original_num and relay_num are not kept in User_info; they only feed the two
					// tab labels.
					String original_num = jobj2.getString("original_num");
					String relay_num = jobj2.getString("relay_num");
					user = new User_info(nickname, job, sex, city, birthday, icon, idol_num, fans_num, create_time,introduction);
					
					textView111.setText("作品（" + original_num + "）");
					textView112.setText("转发（" + relay_num + "）");
					
					// Reached only if every key above was present; a missing key throws
					// JSONException, shows the toast and leaves user null.
					init();

				} catch (JSONException e) {
					ToastUtil.showToast(Other_person_infoActivity.this, "失败");
				} 
				
				
			}

			
			public void onErrorResponse(VolleyError volleyError) {
				ToastUtil.showToast(Other_person_infoActivity.this, "网络异常");				
			}
		});
	}
	private void init() {
		tv_name.setText(user.getNickname());
		tv_fans.setText(user.getFans_num()+"个粉丝");
		tv_idol.setText("关注"+user.getIdol_num()+"人");
		String introduction = user.getIntroduction();
		// A null or empty introduction is replaced by the placeholder text.
		if(introduction == null||"".equals(introduction)){
			introduction = "暂无个人简介";
		}
		tv_introduction.setText("简介:"+ introduction);
		
		String job = user.getJob();
		// Codes "1", "2", "3" and "99" get labels here; any other code is shown as the raw string.
		switch(job){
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
		}
		tv_photographer.setText(job);
		initicon();
	}
	
	private void initicon() {
		final String url="http://photo.example/"+user.getIcon();
		new MyTask(bitmap,this,rl,im_Editinfo2).execute(url);
	}
	
	public void fanhui(View v){
		finish();
	}

	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		// tv_fansman shows the idol count but sends fans="fans", while tv_fans sends "fansman";
		// "other" tells FansActivity it was opened from someone else's page.
		case R.id.tv_fansman:  //他的关注
			Intent fansIntent = new Intent(this, FansActivity.class);
			fansIntent.putExtra("other", "other");  //区分是从他人页面进入
			fansIntent.putExtra("fans", "fans");
			fansIntent.putExtra("UUID", UUID);
			startActivity(fansIntent);
			break;
			
		case R.id.tv_fans:  //他的粉丝
			Intent fansmanIntent = new Intent(this, FansActivity.class);
			fansmanIntent.putExtra("other", "other");  //区分是从他人页面进入
			fansmanIntent.putExtra("fans", "fansman");
			fansmanIntent.putExtra("UUID", UUID);
			startActivity(fansmanIntent);
			break;
			
		
		case R.id.im_Editinfo:
			// user stays null until getInfo has been parsed successfully, so a tap before that
			// does nothing.
			if(user == null) break;
			Intent intent = new Intent(this,Other_person_detailsActivity.class);
			intent.putExtra("user2", user);
			startActivity(intent);
			break;
		
		case R.id.textView111:  //作品
			textView111.setTextColor(getResources().getColor(R.color.Text_Select));
			textView112.setTextColor(getResources().getColor(R.color.Text_UnSelect));
			biaoji = true;
			// Each tap builds a fresh PhotoFragment rather than reusing the previous one.
			addFragment();
			break;
			
		case R.id.textView112:  //转发
			textView112.setTextColor(getResources().getColor(R.color.Text_Select));
			textView111.setTextColor(getResources().getColor(R.color.Text_UnSelect));
			// Each tap creates a new CollectFragment in "zhuanfa" mode for the viewed UUID.
			myFragment = new CollectFragment(UUID,"zhuanfa");
			biaoji = false;
			replaceFragment(myFragment);
			break;
		default:
			break;
		}
	}

	private void addFragment(){
		myFragment = new PhotoFragment(UUID,"other");
		replaceFragment(myFragment);
	}
	
	 /**
	  * replace removes whatever fragment fl_faxian holds, and the transaction is not added to the
	  * back stack, so Back leaves the activity instead of returning to the previous tab.
	  */
	 private void replaceFragment(Fragment fragment) {
	        FragmentManager fm = getSupportFragmentManager();
	        FragmentTransaction ft = fm.beginTransaction();
	        ft.replace(R.id.fl_faxian, fragment);
	        ft.commit();
	    }
	 
	 
		/**
		 * action becomes the "a" query value; the request pairs the signed-in user's UUID from
		 * SP_Utils with the viewed UUID as "idol".
		 */
		private void add_delete(final Button btn_idol, final String action) {
		final String url="http://api.example/thinkphp_3/0.1031.php?m=Admin&c=User&a="+action;
		Map<String, String> Idol_state = new HashMap<String, String>();
		Idol_state.put("UUID", SP_Utils.readUUID(this));
		Idol_state.put("idol", UUID);
		HTTPUtils.post(Other_person_infoActivity.this, url,  Idol_state, new VolleyListener() {

			@SuppressLint("NewApi")
			
			
			public void onResponse(String s) {
				Log.e("addIdol", "json = " + s);
				JSONObject jobj;
				
				try {
					jobj = new JSONObject(s);
					String success = jobj.getString("success");
					// getString renders a boolean true or the string "true" as the same text, so
					// either form counts as success.
					if("true".equals(success)){
						
						if("deleteIdol".equals(action)){
						
							btn_idol.setText("关注");
							btn_idol.setBackground(Other_person_infoActivity.this.getResources().getDrawable(R.drawable.button31_style));
							// Read-modify-write of the "Myidol" map, so the button shows the right
							// state the next time this profile is opened; false is stored rather
							// than removing the key.
							Map<String,Boolean> info = SP_Utils.readInfo(Other_person_infoActivity.this,"Myidol");
							info.put(UUID,false);
							SP_Utils.saveInfo(Other_person_infoActivity.this, "Myidol", info);
						
						}else{
							btn_idol.setText("已关注");
							btn_idol.setBackground(Other_person_infoActivity.this.getResources().getDrawable(R.drawable.button32_style));
							Map<String,Boolean> info = SP_Utils.readInfo(Other_person_infoActivity.this,"Myidol");
							info.put(UUID,true);
							SP_Utils.saveInfo(Other_person_infoActivity.this, "Myidol", info);
							
						}
					}else{
						Toast.makeText(Other_person_infoActivity.this, "系统错误", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(Other_person_infoActivity.this, "异常", Toast.LENGTH_SHORT).show();
				}

			}

			
			public void onErrorResponse(VolleyError volleyError) {
				Toast.makeText(Other_person_infoActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
			}
		});
	}

}
