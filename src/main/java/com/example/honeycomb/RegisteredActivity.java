/*
 * Collects a nickname, job and sex, then saves them to the server along one of two request chains
 * chosen from the launching intent. A phone-registered user, passed as a serialized "user" extra,
 * goes straight to alterInfo with its UUID. QQ and Weibo sign-ins first post to thirdSignup with
 * an openid, store the returned uuid through SP_Utils, and then call alterInfo. On success,
 * alterInfo broadcasts "finish", opens HomePageActivity and finishes this page.
 */
package com.example.honeycomb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.android.volley.VolleyError;
import com.example.Utils.API_Utils;
import com.example.Utils.SP_Utils;
import com.example.homepage_data.User;
import com.example.weibo.AccessTokenKeeper;
import com.fengchao.zidingyi.ToastUtil;
import com.github.volley.HTTPUtils;
import com.github.volley.VolleyListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 完善个人资料
 */
public class RegisteredActivity extends Activity {
	private EditText edi_nickname;
	private RadioGroup rg_job, rg_sex;
	/**
	 * Set in submit before any request and read by both request methods, so submit must run first.
	 */
	private String nickname, job, sex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registered);
		edi_nickname = (EditText) findViewById(R.id.edi_nickname);
		rg_job = (RadioGroup) findViewById(R.id.rg_job);
		rg_sex = (RadioGroup) findViewById(R.id.rg_sex);
	}

	/** 提交 */
	public void submit(View v) {
		nickname = edi_nickname.getText().toString().trim();
		// The input is trimmed before this check, so a nickname of only spaces counts as empty.
		if ("".equals(nickname)) {
			ToastUtil.showToast(this, "请输入昵称");
			return;
		}
		// rb_camerist maps to "1" and rb_model to "2". Anything else, including no selection (-1),
		// maps to "99".
		switch (rg_job.getCheckedRadioButtonId()) {
		case R.id.rb_camerist:
			job = "1";
			break;
		case R.id.rb_model:
			job = "2";
			break;
		default:
			job = "99";
			break;
		}
		// Only a checked rb_woman gives "0"; no selection gives "1".
		sex = rg_sex.getCheckedRadioButtonId() == R.id.rb_woman ? "0" : "1";

		// The "user" extra takes priority over the QQ marker; Weibo is the fallback when neither
		// is present.
		Intent intent = getIntent();
		User user = (User) intent.getSerializableExtra("user");
		if (user != null) {
			// 手机号注册
			alterInfo(user.getUUID());
		} else if ("QQ".equals(intent.getStringExtra("QQ"))) {
			// QQ sign-ins pass their openid in the intent.
			thirdSignup(intent.getStringExtra("openid"));
		} else {
			// 微博登录
			thirdSignup(AccessTokenKeeper.readAccessToken(this).getUid());
		}
	}

	/** 第三方注册 */
	private void thirdSignup(String openid) {
		// Sends the same profile fields as alterInfo, plus the openid that identifies the
		// third-party account.
		Map<String, String> params = new HashMap<String, String>();
		params.put("openid", openid);
		params.put("nickname", nickname);
		params.put("job", job);
		params.put("sex", sex);
		HTTPUtils.post(this, API_Utils.API.thirdSignup, params, new VolleyListener() {
			@Override
			public void onResponse(String json) {
				Log.e("thirdSignup", "json = " + json);
				try {
					JSONObject jsonObject = new JSONObject(json);
					// org.json's getString also turns a JSON boolean into "true", so either form
					// of the flag passes. A missing key throws and is handled as "失败".
					if ("true".equals(jsonObject.getString("success"))) {
						// "data" is read as text and parsed again. This works whether the server
						// sends a nested object or a JSON string.
						String data = jsonObject.getString("data");
						String UUID = new JSONObject(data).getString("uuid");
						// Saved before alterInfo runs, so the UUID is kept even if the profile
						// update then fails.
						SP_Utils.saveUUID(RegisteredActivity.this, UUID);
						alterInfo(UUID);
					} else {
						ToastUtil.showToast(RegisteredActivity.this, "注册失败");
					}
				} catch (JSONException e) {
					ToastUtil.showToast(RegisteredActivity.this, "失败");
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtil.showToast(RegisteredActivity.this, "网络异常");
			}
		});
	}

	/** 保存昵称、身份、性别 */
	private void alterInfo(String UUID) {
		Map<String, String> params = new HashMap<String, String>();
		// Identifies the account by UUID rather than openid, which is why the third-party path
		// first obtains one.
		params.put("UUID", UUID);
		params.put("nickname", nickname);
		params.put("job", job);
		params.put("sex", sex);
		HTTPUtils.post(this, API_Utils.API.alterInfo, params, new VolleyListener() {
			@Override
			public void onResponse(String json) {
				Log.e("alterInfo", "json = " + json);
				try {
					JSONObject jsonObject = new JSONObject(json);
					if ("true".equals(jsonObject.getString("success"))) {
						// 关闭登录页面
						sendBroadcast(new Intent("finish"));
						// The broadcast is sent before the home page starts, so any page listening
						// for "finish" is already closing.
						startActivity(new Intent(RegisteredActivity.this,
								HomePageActivity.class));
						finish();
					} else {
						ToastUtil.showToast(RegisteredActivity.this, "提交失败");
					}
				} catch (JSONException e) {
					ToastUtil.showToast(RegisteredActivity.this, "失败");
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtil.showToast(RegisteredActivity.this, "网络异常");
			}
		});
	}
}
