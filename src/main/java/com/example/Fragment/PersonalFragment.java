/*
 * Shows the signed-in user's profile page. Each onStart posts the stored UUID to the user-info
 * endpoint, fills the header views from the JSON reply and passes the split notify string to the
 * hosting HomePageActivity. Below the header, one child slot holds either a PhotoFragment or a
 * CollectFragment; the two tab TextViews pick the child, and myFragment and biaoji always change
 * together. When the scroll view reports its bottom, the current child is asked for more items.
 * Picking a new background comes back through onActivityResult, which shows the decoded file and
 * uploads it as Base64.
 */
package com.example.Fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.example.CustomView.LazyScrollView;
import com.example.Utils.MyTask;
import com.example.Utils.SP_Utils;
import com.xinbo.utils.UILUtils;
import com.example.fengchao.R;
import com.example.homepage_data.User_info;
import com.example.honeycomb.EditinfoActivity;
import com.example.honeycomb.FansActivity;
import com.example.honeycomb.HomePageActivity;
import com.example.honeycomb.PortraitActivity;
import com.example.honeycomb.SettingActivity;
import com.fengchao.util.CommonAPI;
import com.fengchao.zidingyi.ToastUtil;
import com.github.volley.HTTPUtils;
import com.github.volley.VolleyListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * “我的”页面
 */
public class PersonalFragment extends Fragment implements View.OnClickListener{
	
	//头像
	private ImageView logo;
	//姓名
	private TextView name;
	//个人简介
	private TextView tv_introduction;
	//粉丝数
	private TextView tv_fansman;
	//关注数
	private TextView tv_fans;
	// 个人信息
	private User_info user;
	//点击作品、收藏字体颜色变化的textview
	private TextView textView1,textView2;
	// 记录作品、收藏textview的状态，true作品，false收藏
	private boolean biaoji = true;
	//编辑个人信息
	private ImageView im_Editinfo;
	//修改背景图片
	private ImageView img_bg;
	//背景布局
	private RelativeLayout rl_background;
	//当前显示的子碎片（作品或收藏）
	private Fragment myFragment;
	/**
	 * Scroll container whose onBottom callback drives paging of the child list; the field has the
	 * same name as its type.
	 */
	private LazyScrollView LazyScrollView; 
	//职位信息
	private TextView photographer;
	/**
	 * Root view kept across onCreateView calls, so views and listeners are built only once per
	 * fragment instance, and later calls return the same tree.
	 */
	View layout;
	/**
	 * Loading spinner and its frame animation. They start in every onStart and stop only in
	 * init(), after a reply has been fully parsed.
	 */
	private ImageView image_load;
    private AnimationDrawable drawable;
    
    /**
     * Last background bitmap decoded in onActivityResult; it is also handed to MyTask when the
     * avatar is loaded.
     */
    private  Bitmap bitmap;
    
    
    /**
     * Both calls run on every start, so coming back from the edit, settings or fans screens
     * reloads the profile. They use views found in onCreateView, which runs before onStart.
     */
    @Override
    public void onStart() {
    	initData();
    	initAnim();
    	super.onStart();
    }
    
    // 加载动画
    private void initAnim() {
    	image_load.setImageResource(R.drawable.refreshing_animtaion);
    	// The cast holds only if refreshing_animtaion is an animation-list resource; the field is
    	// kept so init() can stop it later.
    	drawable = (AnimationDrawable) image_load.getDrawable();

    	image_load.setVisibility(View.VISIBLE);
    	// 启动动画
    	drawable.start();
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		 // The works tab is installed first, so PhotoFragment is the default child and biaoji
		 // starts as true to match it.
		 if (layout == null) {
				addFragment();
				 layout = inflater.inflate(com.example.honeycomb.R.layout.fragment_personal, null);
				 LazyScrollView = (LazyScrollView) layout.findViewById(com.example.honeycomb.R.id.scrollView1);  
				 LazyScrollView.getView();  
				 name=(TextView)layout.findViewById(com.example.honeycomb.R.id.tv_name);
				 img_bg=(ImageView)layout.findViewById(com.example.honeycomb.R.id.img_bg);
				 photographer=(TextView)layout.findViewById(com.example.honeycomb.R.id.tv_photographer);
				 textView1=(TextView)layout.findViewById(com.example.honeycomb.R.id.textView111);
				 textView2=(TextView)layout.findViewById(com.example.honeycomb.R.id.textView112);
				 logo=(ImageView)layout.findViewById(com.example.honeycomb.R.id.im_Editinfo2);
				 rl_background=(RelativeLayout)layout.findViewById(com.example.honeycomb.R.id.rl);
				 tv_fansman=(TextView)layout.findViewById(com.example.honeycomb.R.id.tv_fansman);
				 tv_fans=(TextView)layout.findViewById(com.example.honeycomb.R.id.tv_fans);
				 tv_introduction=(TextView)layout.findViewById(com.example.honeycomb.R.id.tv_introduction);
				 
				 image_load = (ImageView) layout.findViewById(com.example.honeycomb.R.id.image_load);
				 img_bg.setOnClickListener(this);
				 layout.findViewById(com.example.honeycomb.R.id.im_Set).setOnClickListener(this);
				 textView1.setOnClickListener(this);
				 textView2.setOnClickListener(this);
				 logo.setOnClickListener(this);
				 tv_fansman.setOnClickListener(this);
				 tv_fans.setOnClickListener(this);
				 tv_introduction.setOnClickListener(this);
				
				 im_Editinfo=(ImageView)layout.findViewById(com.example.honeycomb.R.id.im_Editinfo);
				 im_Editinfo.setOnClickListener(this);
				 // Stays unclickable until init() has filled user, so this button never sends an
				 // empty profile to EditinfoActivity.
				 im_Editinfo.setClickable(false);
			
					 biaoji = true;
				
				
				LazyScrollView.setOnScrollListener(new LazyScrollView.OnScrollListener() {
					
					@Override
					public void onTop() {}
					
					@Override
					public void onScroll() {}
					
					@Override
					public void onBottom() {
						// biaoji and myFragment are set together in onClick and addFragment, so
						// the cast matches the child actually shown. Nothing happens before a
						// child exists.
						if ( myFragment!= null) {
								if(biaoji){
									PhotoFragment fm = (PhotoFragment) myFragment;
									fm.addData();
								}else{
									CollectFragment fm = (CollectFragment) myFragment;
									fm.addData();
								}
						}
					}
				});
				 
		 }
		 return layout;
	}

				// 1、请求网络，获取用户的数据信息
				private void initData(){
					 // The UUID comes from local storage through SP_Utils and identifies the user
					 // to the server.
					 String uuid=SP_Utils.readUUID(getActivity());
					 String	url = "http://api.app-backend.example/thinkphp_3/0.1031.php?m=Admin&c=User&a=getInfo";
					final Map<String, String> person_data=new HashMap<String, String>();
					//添加请求参数
					person_data.put("UUID", uuid);
					HTTPUtils.post(getActivity(), url, person_data, new VolleyListener() {
						
						@Override
						public void onResponse(String json) {
							Log.e("userinfo", "json = "+json);
							// The reply can arrive after the fragment has left its activity.
							// Returning early keeps the code below from using a null activity.
							if(getActivity()==null) return;
							try {
								JSONObject jsonObject=new JSONObject(json);
								String notify=jsonObject.getString("notify");
								// 显示消息提示
								String[] notif=notify.split(",");
								HomePageActivity mainactivity=(HomePageActivity) getActivity();
								mainactivity.change(notif);
								String data=jsonObject.getString("data");
								JSONObject jsonObject2=new JSONObject(data);
								String nickname=jsonObject2.getString("nickname");
								String job=jsonObject2.getString("job");
								String sex=jsonObject2.getString("sex");
								String city=jsonObject2.getString("city");
								String birthday=jsonObject2.getString("birthday");
								String icon=jsonObject2.getString("icon");
								String idol_num=jsonObject2.getString("idol_num");
								String fans_num=jsonObject2.getString("fans_num");
								String create_time=jsonObject2.getString("create_tm");
								String introduction=jsonObject2.getString("introduction");
								String collect_num=jsonObject2.getString("collect_num");
								String news_num=jsonObject2.getString("news_num");
								// The value is discarded, but getString still throws if the key is
								// missing, which sends the whole reply to the catch branch.
								jsonObject2.getString("articles_num");
								String background=jsonObject2.getString("background");
								// An empty background keeps whatever image img_bg already shows.
								// Otherwise the key is appended to the image host and loaded
								// through UILUtils.
								if(!"".equals(background)) UILUtils.displayImage("http://photo-bucket.app-backend.example/"+background, img_bg);
								// user is replaced on every reply and is the object later passed
								// to EditinfoActivity.
								user = new User_info(nickname, job, sex, city, birthday, icon, idol_num, fans_num, create_time, introduction);
								textView1.setText("作品（"+news_num+"）");
								textView2.setText("收藏（"+collect_num+"）");
								
								// Runs only after every field parsed. Any missing key jumps to the
								// catch, leaving the spinner running and the edit button disabled.
								init();
								
							} catch (JSONException e) {
								ToastUtil.showToast(getActivity(), "失败");
							}
						}
						
						@Override
						public void onErrorResponse(VolleyError error) {
							if(getActivity()==null) return;
							ToastUtil.showToast(getActivity(), "网络异常");
						}
					});
				}
			
				//2、进一步修饰用户的信息	
				private void init(){
					name.setText(user.getNickname());
					tv_fansman.setText(user.getFans_num()+"个粉丝");
					tv_fans.setText("关注"+user.getIdol_num()+"人");
					String	introduction=user.getIntroduction();
					// Both null and empty introductions fall back to the placeholder text.
					if("".equals(introduction)||introduction==null){
						introduction="暂无个人简介";
					}
					tv_introduction.setText("简介:"+introduction);
					
					String job=user.getJob();
					// Maps the server's job code to a label. "0" and "99" both show 其他, and any
					// code not listed is shown as the raw string.
					switch (job) {
					case "0":
						job="其他";
						break;
					case "1":
						job="摄影师";
						break;
					case "2":
						job="模特";
						break;
					case "3":
						job="Vip";
						break;
					case "99":
						job="其他";
						break;
					default:
						break;
					}
					photographer.setText(job);
					initicon();
					// Ends the loading state begun in initAnim and unlocks the edit button now
					// that user is filled.
					drawable.stop(); 
					image_load.setVisibility(View.INVISIBLE);
					im_Editinfo.setClickable(true);
					
				}
				
				// 初始化头像图片
				private void initicon(){
					String icon=user.getIcon();
					// The avatar URL is the image host, then the icon key, then a fixed size and
					// quality suffix.
					String url = "http://photo-bucket.app-backend.example/"+icon+"@100w_100h_70Q.jpg";
					// MyTask gets the URL along with the activity, the bitmap field, the
					// background layout and the avatar view, and runs as an AsyncTask via execute.
					MyTask mt=new MyTask(bitmap,getActivity(),rl_background,logo);
					mt.execute(url);
				}
	

		//点击事件响应
		@Override
		public void onClick(View v) {
			Intent intent_Setting=null;
			// Built up front because two cases, the avatar and the edit button, both open
			// EditinfoActivity with the current user.
			Intent intent_EditinfoActivity=new Intent(getActivity(),EditinfoActivity.class);
			Intent intent_PortraitActivity=null;
			switch (v.getId()) {
			case com.example.honeycomb.R.id.im_Set:
				intent_Setting=new Intent(getActivity(),SettingActivity.class);
				startActivity(intent_Setting);
				break;
			case com.example.honeycomb.R.id.img_bg:
				intent_PortraitActivity=new Intent(getActivity(),PortraitActivity.class);
				// Uses request code 0, the same as the edit screen, and onActivityResult does not
				// check the code.
				startActivityForResult(intent_PortraitActivity, 0);
				// Called right after starting the picker so that it slides in from the bottom
				// instead of using the default transition.
				getActivity().overridePendingTransition(
	                    com.example.honeycomb.R.anim.in_from_bottom, com.example.honeycomb.R.anim.out_to_top);
				break;
			case com.example.honeycomb.R.id.im_Editinfo2:
				intent_EditinfoActivity.putExtra("user", user);
				startActivityForResult(intent_EditinfoActivity, 0);
				break;
			case com.example.honeycomb.R.id.tv_fansman:
				Intent intent=new Intent(getActivity(),FansActivity.class);
				intent.putExtra("fans", "fansman");
				startActivity(intent);
				break;
			case com.example.honeycomb.R.id.tv_fans:
				Intent intent2=new Intent(getActivity(),FansActivity.class);
				intent2.putExtra("fans", "fans");
				startActivity(intent2);
				break;
			case com.example.honeycomb.R.id.im_Editinfo:
				intent_EditinfoActivity.putExtra("user", user);
				startActivityForResult(intent_EditinfoActivity, 0);
				break;
			case com.example.honeycomb.R.id.textView111:
				// Swaps the selected and unselected colours, then installs a fresh PhotoFragment
				// through addFragment, which also sets myFragment.
				textView1.setTextColor(getResources().getColor(com.example.honeycomb.R.color.Text_Select));
				textView2.setTextColor(getResources().getColor(com.example.honeycomb.R.color.Text_UnSelect));
				biaoji = true;
				addFragment();
                break;
			case com.example.honeycomb.R.id.textView112:
		    	textView2.setTextColor(getResources().getColor(com.example.honeycomb.R.color.Text_Select));
		    	textView1.setTextColor(getResources().getColor(com.example.honeycomb.R.color.Text_UnSelect));
					// A new CollectFragment is created on every tap. biaoji turns false in the
					// same step, so onBottom casts to the right type.
					myFragment = new CollectFragment("","");
			    	biaoji = false;
			    	replaceFragment(myFragment);
			    	
				break;
			default:
				break;
			}
		}
		
		/**
		 * 添加Fragment
		 */
		private void addFragment() {
			// Creates a new PhotoFragment each time, so switching back to the works tab reloads it
			// from offset 0.
			myFragment = new PhotoFragment("","");
	        replaceFragment(myFragment);	
		}
		
		/**
		 * 替换Fragment
		 * @param fragment
		 */
		private void replaceFragment(Fragment fragment){
	    	// The child fragment manager ties the works and collection lists to this fragment's
	    	// lifecycle. replace removes whichever child was in fl_faxian.
	    	FragmentManager fm= getChildFragmentManager();
	    	FragmentTransaction ft=fm.beginTransaction();
	    	ft.replace(com.example.honeycomb.R.id.fl_faxian, fragment);
	    	ft.commit();
		}		 
		@SuppressLint("NewApi")
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// Both activities started for a result share code 0, so any result that carries data
			// is read as a background pick.
			if(data!=null){
				//图片路径
				String tupianlujin=data.getStringExtra("photo_btmap");
				// photo_btmap holds a file path, and BitmapFactory decodes the file into the
				// bitmap that is shown and uploaded.
				bitmap= BitmapFactory.decodeFile(tupianlujin);
				img_bg.setImageBitmap(bitmap);
				savebg(CommonAPI.bitmapToBase64(bitmap));
			}
		}

		
		//保存修改的图片
		private void savebg(String base64){
			// Posts the UUID and the Base64 image. Only a reply that will not parse, or a network
			// error, shows a toast.
			String url = "http://api.app-backend.example/thinkphp_3/0.1031.php?m=Admin&c=News&a=alterBackground";
			final Map<String, String> params=new HashMap<String, String>();
			//添加请求参数
			params.put("UUID", SP_Utils.readUUID(getActivity()));
			params.put("base64", base64);
			HTTPUtils.post(getActivity(), url, params, new VolleyListener() {
				
				@Override
				public void onResponse(String json) {
					Log.e("alterBackground", "json = "+json);
					try  {
						JSONObject jsonObject=new JSONObject(json);
						String success=jsonObject.getString("success");
						boolean isSuccess="true".equals(success) ? true : false;
						
					} catch (JSONException e) {
						ToastUtil.showToast(getActivity(), "失败");
					}
				}
				
				@Override
				public void onErrorResponse(VolleyError error) {
					ToastUtil.showToast(getActivity(), "网络异常");
				}
			});
		}
		
}
