/*
 * Runs the app's entry screen: a timed splash animation reveals a phone-and-password form that
 * switches between sign-up, login and password-reset modes, and offers sign-in through the Weibo,
 * QQ and WeChat SDKs. On creation, check() posts any stored UUID to the identity endpoint and
 * sends the user to HomePageActivity or RegisteredActivity, depending on the returned nickname. A
 * successful login saves the new UUID and calls check() again, so both paths share that routing.
 * Sign-up and reset run isValid() and then verify(), which picks its endpoint from a flag string.
 * The UUID saved through SP_Utils is the state that check() and initAllData() both read back.
 */
package com.example.honeycomb;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.example.Utils.MyToastUtil;
import com.example.Utils.SP_Utils;
import com.example.Utils.ShowTime;
import com.example.homepage_data.User;
import com.example.weibo.AccessTokenKeeper;
import com.example.weibo.Util;
import com.fengchao.zidingyi.ToastUtil;
import com.github.volley.HTTPUtils;
import com.github.volley.VolleyListener;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.UmengRegistrar;
import com.xinbo.utils.RegexValidateUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity implements View.OnClickListener {

	private EditText musername, mpassword, mcode;
	private TextView mloging, mloging2, textView2, textView3, textView4,
			textView7, textView8, textView9, tv_forget;
	private Button but_login, btn_code, btn_change, but_registered;
	private String username, password, UUID, device_token;
	private ImageView logo, imag_qq, imag_weixin, imag_weibo, im_bz;

	/**
	 * Static, so one QQ client is shared by every instance of this activity; initQQ() creates it
	 * only while it is still null, and the static initOpenidAndToken() writes the token into it.
	 */
	private static Tencent mTencent;
	private boolean isServerSideLogin;

	private static final String QQ_APP_ID = "YOUR_QQ_APP_ID"; //qq后台注册的
	private static final String weixin_APP_ID="YOUR_WEIXIN_APP_ID";
	

	/**
	 * Request body for the password-reset call in verify(). Being static and reused, each call
	 * overwrites the same three keys rather than building a fresh map.
	 */
	private static final Map<String, String> map = new HashMap<String, String>();

	/**
	 * Request body for the sign-up call in verify(), reused the same way as map, with four keys
	 * overwritten on each call.
	 */
	private static final Map<String, String> data = new HashMap<String, String>();

	/**
	 * Collects the UUIDs returned by the idols request as keys mapped to true. It lives as long as
	 * the activity, so entries from earlier calls stay in it.
	 */
	private HashMap<String, Boolean> Myidol = new HashMap<String, Boolean>();
	/**
	 * Registered in onCreate and unregistered in onDestroy, so it listens only while this activity
	 * exists.
	 */
	private MyBroadcastReciver reciver = new MyBroadcastReciver();

	private int i;
	/**
	 * Set by the first back press and cleared by the second press or by a timer 3000 ms later; see
	 * onKeyDown.
	 */
	private boolean isFirstClick;
	protected int mSmsID;

	private AuthInfo mAuthInfo;
	/** 封装了 "access_token"，"expires_in"，"refresh_token"，并提供了他们的管理功能 */
	private Oauth2AccessToken mAccessToken;
	/** 注意：SsoHandler 仅当 SDK 支持 SSO 时有效 */
	private SsoHandler mSsoHandler;
	private IWXAPI api;
	
	
	/**
	 * Paired with onPause so the analytics agent sees this screen's start and end.
	 */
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
		setContentView(R.layout.activity_main);
		// check() only sends an async request, so the views below are bound before any response
		// can route away. initweibo() must run before a Weibo tap, because onClick uses
		// mSsoHandler without a null check.
		check();
		findView();

		initweibo();

		initQQ();
		initweixin();

		// The push registration id read here is later sent as the "umeng" field of the login and
		// sign-up requests.
		device_token = UmengRegistrar.getRegistrationId(this);
		IntentFilter filter = new IntentFilter();
		// Any broadcast with this action finishes the activity; see MyBroadcastReciver.
		filter.addAction("finish");
		registerReceiver(reciver, filter);
		Log.e("", "device_token==================" + device_token);
	
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(reciver);
	}

	// 页面初始化后检查 是否已经登录
	private void check() {
		// Skips the request when no UUID is stored. The success test only rejects the literal
		// "false", so any other value counts as logged in. A nickname that is the text "null"
		// means the profile is unfinished and opens RegisteredActivity, carrying whatever the
		// username and password fields currently hold. Any other nickname opens the home page and
		// finishes this screen. When the server reports failure, nothing happens and the form
		// stays. login() calls this again after saving a fresh UUID.
		Map<String, String> person_data = new HashMap<String, String>();
		String url = "http://api.app.example/thinkphp_3/0.1031.php?m=Admin&c=Identity&a=identity";
		// This local UUID hides the field of the same name; the field is not touched here.
		String UUID = SP_Utils.readUUID(MainActivity.this);
		if (!"".equals(UUID)) {

			person_data.put("UUID", UUID);
			
			HTTPUtils.post(MainActivity.this, url,
					person_data, new VolleyListener() {
						@Override
						public void onResponse(String json) {
							Log.e("check", "json = " + json);

							try {
								JSONObject jsonObject = new JSONObject(json);
								String success = jsonObject
										.getString("success");
								if (!"false".equals(success)) {
									String data = jsonObject.getString("data");
									JSONObject dataObject = new JSONObject(
											data);
									String nickname = dataObject
											.getString("nickname");
									if ("null".equals(nickname)) {
										User user = new User(username,
												password, UUID);
										Intent intent = new Intent(
												MainActivity.this,
												RegisteredActivity.class);
										intent.putExtra("user", user);
										startActivity(intent);
									} else {
										toast("登录成功");
										Intent intent = new Intent(
												MainActivity.this,
												HomePageActivity.class);
										startActivity(intent);
										finish();
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onErrorResponse(VolleyError error) {
							ToastUtil.showToast(MainActivity.this, "网络异常");
						}
					});
		}

	}

	private void initweixin(){
		// Registering the app id lets the later sendReq call in onClick hand the auth request to
		// the WeChat app.
		api = WXAPIFactory.createWXAPI(this, weixin_APP_ID, true);
	    api.registerApp(weixin_APP_ID);
	}
	
	private void initQQ() {
		// The client is created only while the static field is null, so activities created later
		// reuse the first one.
		String mAppid = null;
		if (mTencent == null) {
			mAppid = QQ_APP_ID;
			mTencent = Tencent.createInstance(mAppid, MainActivity.this);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Example trace. First back press: the flag goes false to true, a toast shows, and
		// super.onKeyDown is skipped. A second press within 3000 ms: the flag goes true to false
		// and falls through to super. After 3000 ms the runnable clears the flag, so the next
		// press counts as a first press again.
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			isFirstClick = !isFirstClick;
			if (isFirstClick) {
				Toast.makeText(this, "快速双击推出应用", Toast.LENGTH_SHORT).show();
				musername.postDelayed(new Runnable() {
					@Override
					public void run() {
						isFirstClick = false;
					}
				}, 3000);
				return flag;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	// 找控件
	private void findView() {
		// The three delayed posts build a timed intro. At 1500 ms im_bz fades out over 500 ms. At
		// 2000 ms it is removed and the logo slides up over 800 ms. At 2800 ms, just after that
		// slide ends, the form views appear and each fades in over 200 ms.
		musername = (EditText) findViewById(R.id.edi_username);
		mpassword = (EditText) findViewById(R.id.edi_password);

		mcode = (EditText) findViewById(R.id.edi_code);
		mloging = (TextView) findViewById(R.id.tv_login);
		mloging2 = (TextView) findViewById(R.id.TextView01);
		textView2 = (TextView) findViewById(R.id.textView2);
		textView3 = (TextView) findViewById(R.id.textView3);
		textView4 = (TextView) findViewById(R.id.textView4);
		textView7 = (TextView) findViewById(R.id.textView7);
		textView8 = (TextView) findViewById(R.id.textView8);
		textView9 = (TextView) findViewById(R.id.textView9);
		tv_forget = (TextView) findViewById(R.id.tv_forget);

		but_login = (Button) findViewById(R.id.but_login);

		btn_code = (Button) findViewById(R.id.btn_code);
		btn_change = (Button) findViewById(R.id.btn_change);
		but_registered = (Button) findViewById(R.id.but_registered);
		logo = (ImageView) findViewById(R.id.imag_logo);

		imag_qq = (ImageView) findViewById(R.id.imag_qq);
		imag_weixin = (ImageView) findViewById(R.id.imag_weixin);
		imag_weibo = (ImageView) findViewById(R.id.imag_weibo);

		im_bz = (ImageView) findViewById(R.id.im_bz);
		// Only these seven views route through onClick; the other buttons are not wired to this
		// listener here.
		mloging.setOnClickListener(this);
		mloging2.setOnClickListener(this);
		tv_forget.setOnClickListener(this);
		btn_change.setOnClickListener(this);
		imag_weibo.setOnClickListener(this);
		imag_qq.setOnClickListener(this);
		imag_weixin.setOnClickListener(this);

		logo.postDelayed(new Runnable() {

			@Override
			public void run() {
				YoYo.with(Techniques.FadeOut).duration(500).playOn(im_bz);
			}
		}, 1500);

		logo.postDelayed(new Runnable() {

			@Override
			public void run() {
				im_bz.setVisibility(View.GONE);
				logo.setVisibility(View.VISIBLE);
				YoYo.with(Techniques.SlideInUp).duration(800).playOn(logo);
			}
		}, 2000);

		logo.postDelayed(new Runnable() {

			@Override
			public void run() {

				but_registered.setVisibility(View.VISIBLE);
				btn_code.setVisibility(View.VISIBLE);
				mloging.setVisibility(View.VISIBLE);
				musername.setVisibility(View.VISIBLE);
				mpassword.setVisibility(View.VISIBLE);
				mcode.setVisibility(View.VISIBLE);
				textView2.setVisibility(View.VISIBLE);
				textView3.setVisibility(View.VISIBLE);
				textView4.setVisibility(View.VISIBLE);
				textView7.setVisibility(View.VISIBLE);
				textView8.setVisibility(View.VISIBLE);
				textView9.setVisibility(View.VISIBLE);
				tv_forget.setVisibility(View.INVISIBLE);
				imag_qq.setVisibility(View.VISIBLE);
				imag_weixin.setVisibility(View.VISIBLE);
				imag_weibo.setVisibility(View.VISIBLE);

				YoYo.with(Techniques.FadeIn).duration(200).playOn(musername);
				YoYo.with(Techniques.FadeIn).duration(200).playOn(mpassword);
				YoYo.with(Techniques.FadeIn).duration(200).playOn(mcode);
				YoYo.with(Techniques.FadeIn).duration(200)
						.playOn(but_registered);
				YoYo.with(Techniques.FadeIn).duration(200).playOn(btn_code);
				YoYo.with(Techniques.FadeIn).duration(200).playOn(mloging);
				YoYo.with(Techniques.FadeIn).duration(200).playOn(textView2);
				YoYo.with(Techniques.FadeIn).duration(200).playOn(textView3);
				YoYo.with(Techniques.FadeIn).duration(200).playOn(textView4);
				YoYo.with(Techniques.FadeIn).duration(200).playOn(textView7);
				YoYo.with(Techniques.FadeIn).duration(200).playOn(textView8);
				YoYo.with(Techniques.FadeIn).duration(200).playOn(textView9);
				YoYo.with(Techniques.FadeIn).duration(200).playOn(tv_forget);
				YoYo.with(Techniques.FadeIn).duration(200).playOn(imag_qq);
				YoYo.with(Techniques.FadeIn).duration(200).playOn(imag_weixin);
				YoYo.with(Techniques.FadeIn).duration(200).playOn(imag_weibo);

			}
		}, 2800);

	}

	@Override
	public void onClick(View v) {
		// The mode toggles. Tapping mloging switches to login mode: each label and button slides
		// out, and 200 ms later, once the 200 ms slide-out has ended, its partner is made visible
		// and slides in. The SMS-code row is hidden and the forgot-password link is shown. Tapping
		// mloging2 reverses each of these steps.
		if (v == mloging) {
			YoYo.with(Techniques.SlideOutLeft).duration(200).playOn(mloging);

			musername.postDelayed(new Runnable() {
				@Override
				public void run() {
					mloging2.setVisibility(View.VISIBLE);
					mloging.setVisibility(View.INVISIBLE);

					YoYo.with(Techniques.SlideInRight).duration(200)
							.playOn(mloging2);
				}
			}, 200);

			YoYo.with(Techniques.SlideOutLeft).duration(200)
					.playOn(but_registered);

			mpassword.postDelayed(new Runnable() {
				@Override
				public void run() {
					but_login.setVisibility(View.VISIBLE);
					but_registered.setVisibility(View.INVISIBLE);

					YoYo.with(Techniques.SlideInRight).duration(200)
							.playOn(but_login);
				}
			}, 200);

			mcode.setVisibility(View.GONE);
			textView8.setVisibility(View.GONE);
			btn_code.setVisibility(View.GONE);
			tv_forget.setVisibility(View.VISIBLE);

		} else if (v == mloging2) {

			YoYo.with(Techniques.SlideOutRight).duration(200).playOn(mloging2);
			musername.postDelayed(new Runnable() {
				@Override
				public void run() {
					mloging.setVisibility(View.VISIBLE);
					mloging2.setVisibility(View.INVISIBLE);
					YoYo.with(Techniques.SlideInLeft).duration(200)
							.playOn(mloging);
				}
			}, 200);

			YoYo.with(Techniques.SlideOutRight).duration(200).playOn(but_login);
			mpassword.postDelayed(new Runnable() {
				@Override
				public void run() {
					but_login.setVisibility(View.INVISIBLE);
					but_registered.setVisibility(View.VISIBLE);
					YoYo.with(Techniques.SlideInLeft).duration(200)
							.playOn(but_registered);
				}
			}, 200);

			mcode.setVisibility(View.VISIBLE);
			textView8.setVisibility(View.VISIBLE);
			btn_code.setVisibility(View.VISIBLE);
			tv_forget.setVisibility(View.INVISIBLE);

		}

		// Enters reset mode. The code row and the change button are shown, the mode toggles and
		// submit buttons are hidden, and all three inputs are cleared so old credentials don't
		// carry over. The password box then takes the new password.
		if (v == tv_forget) {
			tv_forget.setVisibility(View.INVISIBLE);
			btn_code.setVisibility(View.VISIBLE);
			mcode.setVisibility(View.VISIBLE);
			textView8.setVisibility(View.VISIBLE);
			btn_change.setVisibility(View.VISIBLE);

			but_registered.setVisibility(View.INVISIBLE);
			but_login.setVisibility(View.INVISIBLE);
			mloging.setVisibility(View.INVISIBLE);
			mloging2.setVisibility(View.INVISIBLE);

			musername.setText("");
			mcode.setText("");
			mpassword.setText("");
			mpassword.setHint("请输入新密码");

		}

		// isValid() also copies the phone and new password into the fields that verify() sends.
		if (v == btn_change) {
			boolean b = isValid();
			if (!b) {
				return;
			} else {
				String smsCode = mcode.getText().toString();
				// 验证请求
				verify(smsCode, "修改密码");
			}
		}

		
		if(v==imag_weibo){
			// The authorization result comes back through onActivityResult, which forwards it to
			// mSsoHandler and then to AuthListener.
			mSsoHandler.authorize(new AuthListener());
		}
		
		if(v==imag_qq){
			onClickLogin();
		}

		if (v==imag_weixin) {
			// The request is sent only when the WeChat app is installed; otherwise the user gets a
			// toast asking them to install it.
			if (!api.isWXAppInstalled()) {
				toast("请安装微信");
			} else {
				SendAuth.Req req = new SendAuth.Req();
				req.scope ="snsapi_userinfo";
				req.state = "wechat_sdk_demo_test";
				api.sendReq(req);
			}
		}
	
	}

	
	/**
	 * 获取验证码
	 * 
	 * @param v
	 */
	public void code(View v) {
		// The phone number must be non-empty and pass RegexValidateUtil's mobile check before a
		// code is requested. After that the focus moves to the code box and ShowTime is started on
		// btn_code.
		username = musername.getText().toString();
		boolean b = TextUtils.isEmpty(username)
				|| !RegexValidateUtil.checkMobileNumber(username);
		if (b) {
			toast("手机号码格式不对");
		} else {
			mcode.requestFocus();
			requestCode(username);
			ShowTime showTime = new ShowTime();
			showTime.start(1, btn_code);
		}
	}

	/**
	 * 请求验证码
	 * 
	 * @param phone
	 */
	private void requestCode(String phone) {
		// Only the literal "true" in success counts as sent. A body that doesn't parse shows a
		// system-error toast, and a network failure shows the same message as a refused send.
		Map<String, String> params = new HashMap<String, String>();

		String url = "http://api.app.example/thinkphp_3/0.1031.php?m=Admin&c=SmsCode&a=get";
		params.put("phone_number", phone);
		
		HTTPUtils.post(this, url, params, new VolleyListener() {
			@Override
			public void onResponse(String json) {
				Log.e("requestCode", "json = " + json);
				try {
					JSONObject jsonObject = new JSONObject(json);
					String success = jsonObject.getString("success");
					if ("true".equals(success)) {
						toast("验证码发送成功");
					} else {
						toast("验证码发送失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					toast("系统错误");
				}

			}

			@Override
			public void onErrorResponse(VolleyError error) {
				toast("验证码发送失败");
			}
		});
	}

	private void initweibo(){
		
		// The arguments are the app key, the redirect address and a comma-separated list of
		// requested permission scopes.
		mAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		mSsoHandler = new SsoHandler(MainActivity.this, mAuthInfo);
	}
	/**
	 * 注册
	 * 
	 * @param v
	 */
	public void registered(View v) {
		// Nothing is sent unless isValid() passes; isValid() shows its own toast when it fails.
		boolean b = isValid();
		if (b) {
			String smsCode = mcode.getText().toString();
			// 验证请求
			verify(smsCode, "注册");
		}
	}

	/**
	 * 验证请求
	 * 
	 * @param smsCode 验证码
	 */
	private void verify(String smsCode, final String flag) {

		// The flag string chooses the request: "注册" posts sign-up data, and any other value posts
		// a password reset. Both send the username and password fields that isValid() last filled.
		// The local success flags below are true when the server answered "false", meaning the
		// request failed.
		String url;

		if ("注册".equals(flag)) {
			url = "http://api.app.example/thinkphp_3/0.1031.php?m=Admin&c=Identity&a=signup";

			data.put("phone", username);
			data.put("passwd", password);
			data.put("verify_code", smsCode);
			data.put("umeng", device_token);

			HTTPUtils.post(this, url, data,
					new VolleyListener() {
						@Override
						public void onResponse(String json) {
							Log.e("", "json = " + json);

							try {
								JSONObject jsonObject = new JSONObject(json);
								boolean success = jsonObject.getString(
										"success").equals("false");

								if (success) {
									int error_no = jsonObject
											.getInt("error_no");
									// Only error codes 12202 and 12204 get a message. Other
									// failure codes show nothing, and so do network errors,
									// because onErrorResponse is empty.
									if (error_no == 12202) {
										MyToastUtil.showToast(MainActivity.this,
												"验证码错误", 1000);
									} else if (error_no == 12204) {
										MyToastUtil.showToast(MainActivity.this,
												"手机号码已注册", 1000);
									}
								} else {
									MyToastUtil.showToast(MainActivity.this,
											"注册成功", 1000);
									toast("注册成功");
									// For sign-up the data field is the UUID itself. It is saved
									// before RegisteredActivity opens, so a later check() can find
									// it.
									UUID = jsonObject.getString("data");

									SP_Utils.saveUUID(MainActivity.this, UUID);

									User user = new User(username, password,
											UUID);
									Intent intent = new Intent(
											MainActivity.this,
											RegisteredActivity.class);
									intent.putExtra("user", user);
									startActivity(intent);
									overridePendingTransition(
											R.anim.in_from_right,
											R.anim.out_to_left);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

						@Override
						public void onErrorResponse(VolleyError error) {
						}
					});
		} else {
			url = "http://api.app.example/thinkphp_3/0.1031.php?m=Admin&c=Identity&a=forgetPwd";
			map.put("phone", username);
			map.put("verify_code", smsCode);
			map.put("password", password);

			HTTPUtils.post(this, url, map,
					new VolleyListener() {
						@Override
						public void onResponse(String json) {
							Log.e("", "json = " + json);
							try {

								JSONObject jsonObject = new JSONObject(json);

								boolean success = jsonObject.getString(
										"success").equals("false");

								// A failed reset clears only the code and password, keeping the
								// phone number for a retry. A successful one returns the form to
								// login mode and restores the password hint.
								if (success) {
									mcode.setText("");
									mpassword.setText("");
									toast("验证码错误");
								} else {
									btn_change.setVisibility(View.INVISIBLE);
									btn_code.setVisibility(View.GONE);
									mcode.setVisibility(View.GONE);
									textView8.setVisibility(View.GONE);

									but_login.setVisibility(View.VISIBLE);
									tv_forget.setVisibility(View.VISIBLE);
									mloging2.setVisibility(View.VISIBLE);

									mpassword.setHint("密码");
									toast("修改密码成功");
								}
							} catch (JSONException e) {
								toast("异常");
								e.printStackTrace();
							}
						}

						@Override
						public void onErrorResponse(VolleyError error) {
							toast("修改密码失败");
						}
					});
		}

	}

	/**
	 * 登陆
	 * 
	 * @param v
	 */
	public void login(View v) {

		// The literal body "null" is treated as a wrong password. On a failure response, code
		// 12205 adds a credentials toast, then the generic failure toast always follows and the
		// password is cleared.
		boolean b = isValid();
		if (b) {
			String url = "http://api.app.example/thinkphp_3/0.1031.php?m=Admin&c=Identity&a=login";
			Map<String, String> map = new HashMap<String, String>();
			map.put("phone", username);
			map.put("passwd", password);
			map.put("umeng", device_token);
		

			HTTPUtils.post(this, url, map,
					new VolleyListener() {
						@Override
						public void onResponse(String json) {
							Log.e("", "json = " + json);
							if (json.equals("null")) {
								toast("密码错误");
							} else {
								try {
									JSONObject jsonObject = new JSONObject(json);
									boolean success = jsonObject.getString(
											"success").equals("false");
									if (success) {
										String error = jsonObject.getString("error_no");
										if("12205".equals(error)){
											toast("用户名或密码错误");
										}
										
										toast("登录失败");
										mpassword.setText("");
									} else {
										// Unlike sign-up, here data is an object whose uuid field
										// holds the id.
										String data = jsonObject.getString("data");
										JSONObject dataObject = new JSONObject(
												data);
										String UUID = dataObject
												.getString("uuid");
										// The UUID must be saved first, because initAllData() and
										// check() both read it back through SP_Utils.
										SP_Utils.saveUUID(MainActivity.this,
												UUID);

										initAllData();
										check();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}

						@Override
						public void onErrorResponse(VolleyError error) {
							toast("网络异常");
						}
					});
		}
	}

	/**
	 * 检查用户名和密码的输入 是否合法
	 * 
	 * @return 通过返回true，未通过返回false;
	 */
	private boolean isValid() {
		// Also stores the inputs in the username and password fields for the request methods.
		// Rules, in order: the phone is non-empty, the phone passes the mobile regex, the password
		// is non-empty, and the password is 6 to 32 characters inclusive. For example, 5
		// characters give "too short", 33 give "too long", and 6 or 32 pass. Only the first
		// failing rule's toast is shown.
		username = musername.getText().toString();
		password = mpassword.getText().toString();

		if (username == null || "".equals(username)) {

			toast("请输入手机号码");
		} else if (!RegexValidateUtil.checkMobileNumber(username)) {
			toast("输入的手机号不合法");
		} else if (password == null || "".equals(password)) {
			toast("请输入密码");
		} else {
			int pwdLen = password.length();
			if (pwdLen < 6) {
				toast("密码太短");
			} else if (pwdLen > 32) {
				toast("密码太长");
			} else {
				// 通过校验
				return true;
			}
		}
		return false;
	}

	private void initAllData() {
		// Sends the stored UUID with an empty offset. The data field is parsed as an array, and
		// each element's uuid becomes a key in Myidol, so a repeated uuid collapses into one
		// entry. The whole map is then saved under "Myidol". Failures and parse errors are silent.
		String url = "http://api.app.example/thinkphp_3/0.1031.php?m=Admin&c=Relation&a=getIdols";

		Map<String, String> data = new HashMap<String, String>();
		data.put("UUID", SP_Utils.readUUID(MainActivity.this));
		data.put("offset", "");
		
		HTTPUtils.post(this, url, data, new VolleyListener() {

			@Override
			public void onResponse(String json) {
				Log.e("getIdols", "json =  " + json);
				try {
					JSONObject jsonObject = new JSONObject(json);

					String success = jsonObject.getString("success");
					if ("true".equals(success)) {
						String data = jsonObject.getString("data");
						JSONArray jsonArray = new JSONArray(data);

						for (int i = 0; i < jsonArray.length(); i++) {
							Object idol = jsonArray.get(i);
							String UUID = ((JSONObject) idol)
									.getString("uuid");

							Myidol.put(UUID, true);

						}
						SP_Utils.saveInfo(MainActivity.this, "Myidol", Myidol);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
	}

	public void toast(String msg) {

		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // SSO 授权回调
        // 重要：发起 SSO 登陆的 Activity 必须重写 onActivityResult
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
	 /**
	  * Callback for the Weibo SSO flow started in onClick. A valid session is saved and opens
	  * RegisteredActivity with no extras. An invalid one shows the failure text plus any returned
	  * code.
	  */
	 class AuthListener implements WeiboAuthListener{
	        
		  @Override
		  public void onComplete(Bundle values) {
		     // 从 Bundle 中解析 Token
		     mAccessToken = Oauth2AccessToken.parseAccessToken(values);
		     String phoneNum =  mAccessToken.getPhoneNum();
		     if (mAccessToken.isSessionValid()) {
		        // 保存 Token 到 SharedPreferences
		         AccessTokenKeeper.writeAccessToken(MainActivity.this, mAccessToken);
		         Toast.makeText(MainActivity.this, 
		                  R.string.weibosdk_demo_toast_auth_success, Toast.LENGTH_SHORT).show();
		         Intent intent = new Intent(MainActivity.this, RegisteredActivity.class);
				 startActivity(intent);
		     } else {
		         // 当您注册的应用程序签名不正确时，就会收到 Code，请确保签名正确
		         String code = values.getString("code");
		         String message = getString(R.string.weibosdk_demo_toast_auth_failed);
		         if (!TextUtils.isEmpty(code)) {
		             message = message + "\nObtained the code: " + code;
		         }
		         Toast.makeText(MainActivity.this, message, Toast.LENGTH_LONG).show();
		     }
		  }

		  @Override
		  public void onCancel() {
		     Toast.makeText(MainActivity.this, 
		           R.string.weibosdk_demo_toast_auth_canceled, Toast.LENGTH_LONG).show();
		  }

		  @Override
		  public void onWeiboException(WeiboException e) {
		     Toast.makeText(MainActivity.this, 
		          "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
		  }
	 }
	 
	
	 
	 /**
	  * Stores the QQ token and openid in the shared client once BaseUiListener has accepted the
	  * response.
	  */
	 IUiListener loginListener = new BaseUiListener() {
			@Override
			protected void doComplete(JSONObject values) {
				initOpenidAndToken(values);
			}
		};

	private void onClickLogin() {
		
		// With no valid session, this starts a login with scope "all". With a valid session and
		// the server-side flag set, it logs out and logs in again. Otherwise it only logs out, so
		// the next tap starts a new login.
		if (!mTencent.isSessionValid()) {
			mTencent.login(this, "all", loginListener);
			isServerSideLogin = false;
			Log.d("SDKQQAgentPref",
					"FirstLaunch_SDK:" + SystemClock.elapsedRealtime());
		} else {
			if (isServerSideLogin) { // Server-Side 模式的登陆, 先退出，再进行SSO登陆
				mTencent.logout(this);
				mTencent.login(this, "all", loginListener);
				isServerSideLogin = false;
				Log.d("SDKQQAgentPref",
						"FirstLaunch_SDK:" + SystemClock.elapsedRealtime());
				return;
			}
			mTencent.logout(this);
		
		}
	}

	/**
	 * Checks the QQ login response in order: null, then an empty JSON object, then a missing
	 * openid, which is caught as a JSONException. Only a response that passes all three opens
	 * RegisteredActivity with the "QQ" marker and the openid, and then calls doComplete.
	 */
	private class BaseUiListener implements IUiListener {

		@Override
		public void onComplete(Object response) {
			Log.e("BaseUiListener", "response = " + response);
			if (null == response) {
				Util.showResultDialog(MainActivity.this, "返回为空", "登录失败");
				return;
			}
			JSONObject jsonResponse = (JSONObject) response;
			if (null != jsonResponse && jsonResponse.length() == 0) {
				Util.showResultDialog(MainActivity.this, "返回为空", "登录失败");
				return;
			}
			try {
				String openid = jsonResponse.getString("openid");
				Intent intent = new Intent(MainActivity.this, RegisteredActivity.class);
				Log.e("BaseUiListener", "openid = " + openid);
				intent.putExtra("QQ", "QQ");
				intent.putExtra("openid", openid);
				startActivity(intent);
				doComplete((JSONObject)response);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Does nothing here; subclasses override it to handle a response that has already passed
		 * the checks in onComplete.
		 */
		protected void doComplete(JSONObject values) {

		}

		@Override
		public void onError(UiError e) {
			Util.toastMessage(MainActivity.this, "onError: " + e.errorDetail);
			Util.dismissDialog();
		}

		@Override
		public void onCancel() {
			Util.toastMessage(MainActivity.this, "取消授权");
			Util.dismissDialog();
			if (isServerSideLogin) {
				isServerSideLogin = false;
				
			}
		}

	}

	
	/**
	 * Static because it only touches the static client. The token, expiry and openid must all be
	 * present and non-empty. A missing key throws inside the try and is swallowed, so the client
	 * is left unchanged.
	 */
	public static void initOpenidAndToken(JSONObject jsonObject) {
		try {
			String token = jsonObject.getString("access_token");
			String expires = jsonObject.getString("expires_in");
			String openId = jsonObject.getString("openid");
			if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
					&& !TextUtils.isEmpty(openId)) {
				mTencent.setAccessToken(token, expires);
				mTencent.setOpenId(openId);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Lets other screens close the login screen by sending the "finish" action.
	 */
	private class MyBroadcastReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("finish")) {
				finish();
			}
		}

	}
	
}
