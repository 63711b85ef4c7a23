/*
 * Shows a splash image and, after a 2.5-second pause, routes the user. It goes to MainActivity
 * when no UUID is stored, the identity request fails, or the profile nickname is "null", and to
 * HomePageActivity otherwise. In parallel it fetches the users being followed and saves their
 * uuids as a map under "Myidol". The global ImageLoader is initialised with default settings
 * before the splash image is requested, and resume and pause are reported to the analytics agent.
 */
package com.example.honeycomb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.example.Utils.SP_Utils;
import com.fengchao.zidingyi.ToastUtil;
import com.github.volley.HTTPUtils;
import com.github.volley.VolleyListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.analytics.MobclickAgent;
import com.xinbo.utils.UILUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity {
	private ImageView im;
	/**
	 * Keys are followed uuids, and every value is true, so the map works as a set.
	 */
	private HashMap<String, Boolean> Myidol = new HashMap<String, Boolean>();

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		im = (ImageView) findViewById(R.id.imageView1);
		TextView tv = (TextView) findViewById(R.id.textView1);

		UILUtils.displayImage2("http://tool.app-server.example/advertisement.jpg",
				im);

		// The sleep and routing run on a worker thread so the UI thread is not blocked. The 2500
		// ms matches the animation delay below, so the fade-out starts as routing begins.
		new Thread() {
			public void run() {
				try {
					Thread.sleep(2500);
					check();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}.start();

		im.postDelayed(new Runnable() {
			public void run() {
				// 加载动画      
				Animation animation = AnimationUtils.loadAnimation(
						SplashActivity.this, R.anim.donghua_out);
				im.startAnimation(animation);
			}
		}, 2500);
		initAllData();
	}

	/** 判断当前账号要进入的页面 */
	private void check() {
		Map<String, String> person_data = new HashMap<String, String>();
		String url = "http://api.app-server.example/thinkphp_3/0.1031.php?m=Admin&c=Identity&a=identity";
		String UUID = SP_Utils.readUUID(SplashActivity.this);
		// Logout in SettingActivity stores this empty value.
		if ("".equals(UUID)) { //以前没有登录
			startActivityForResult(
					new Intent().setClass(SplashActivity.this,
							MainActivity.class), 1);
			finish();
		} else { //以前登录过用户
			person_data.put("UUID", UUID);
			HTTPUtils.post(this, url, person_data, new VolleyListener() {
				@Override
				public void onResponse(String json) {
					Log.e("check", "json = " + json);
					try {
						JSONObject jsonObject = new JSONObject(json);
						String success = jsonObject.getString("success");
						// Only the literal "false" sends the user to MainActivity directly; any
						// other value goes on to parse data.
						if ("false".equals(success)) {
							startActivityForResult(new Intent().setClass(
									SplashActivity.this, MainActivity.class), 1);
						} else {
							String data = jsonObject.getString("data");
							JSONObject object = new JSONObject(data);
							String nickname = object.getString("nickname");
							// org.json's getString returns the string "null" for a JSON null, so a
							// profile without a nickname is routed to MainActivity.
							if ("null".equals(nickname)) {
								Intent intent = new Intent(SplashActivity.this,
										MainActivity.class);
								startActivity(intent);
							} else {
								Intent intent = new Intent(SplashActivity.this,
										HomePageActivity.class);
								startActivity(intent);
							}
						}
						// The splash finishes in every branch once the next screen has been
						// started.
						finish();
					} catch (JSONException e) {
						e.printStackTrace();
						startActivityForResult(new Intent().setClass(
								SplashActivity.this, MainActivity.class), 1);
						finish();
					}
				}

				@Override
				public void onErrorResponse(VolleyError arg0) {
					// 走闪屏页，请求失败
					startActivityForResult(
							new Intent().setClass(SplashActivity.this,
									MainActivity.class), 1);
					finish();
					ToastUtil.showToast(SplashActivity.this, "网络异常");
				}
			});
		}
	}
	
	/** 初始化我关注的数据	 */
	private void initAllData(){
		String url = "http://api.app-server.example/thinkphp_3/0.1031.php?m=Admin&c=Relation&a=getIdols";
		Map<String, String> data = new HashMap<String, String>();
		data.put("UUID", SP_Utils.readUUID(this));
		data.put("offset", "");
		HTTPUtils.post(this, url, data, new VolleyListener() {
			@Override
			public void onResponse(String json) {
				Log.e("getIdols", "json =  " + json);

				try {
					JSONObject jsonObject = new JSONObject(json);
					String success = jsonObject.getString("success");
					// The map is saved once, after all uuids are added. A non-"true" result or a
					// JSONException part-way through leaves the stored preferences unchanged.
					if("true".equals(success)){
						String data = jsonObject.getString("data");
						JSONArray jsonArray = new JSONArray(data);
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject object = (JSONObject) jsonArray.get(i);
							String uuid = object.getString("uuid");
							Myidol.put(uuid, true);
						}
						SP_Utils.saveInfo(SplashActivity.this, "Myidol", Myidol);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onErrorResponse(VolleyError arg0) {}
		});
	}
}
