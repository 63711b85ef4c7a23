/*
 * Screen for changing the password using three fields: old password, new password and repeated new
 * password. change checks the input locally, then posts the old password, new password and stored
 * UUID. A "true" success flag shows a confirmation and closes the screen. Any other server answer
 * is reported as a wrong old password. change and fanhui take a View, which is the signature used
 * for click handlers declared in a layout.
 */
package com.example.honeycomb;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.example.Utils.SP_Utils;
import com.github.volley.HTTPUtils;
import com.github.volley.VolleyListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangepasswordActivity extends Activity {
	private EditText jiumima;
	private EditText xinmima;
	private EditText zaicimima;

	private String old;
	private String new1;
	private String new2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changepassword);
		jiumima = (EditText) findViewById(R.id.editText1);
		xinmima = (EditText) findViewById(R.id.editText2);
		zaicimima = (EditText) findViewById(R.id.editText3);
	}

	public void fanhui(View v) {
		finish();
		// Called after finish so the closing screen uses the left-to-right slide animations.
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

	public void change(View v) {
		if (isValid()) {
			Map<String, String> params = new HashMap<String, String>();
			String url = "http://api.example/thinkphp_3/0.1031.php?m=Admin&c=User&a=alterPwd";
			String mUUID = SP_Utils.readUUID(ChangepasswordActivity.this);
			// new2 is used only for the local match check and is not sent.
			params.put("old_password", old);
			params.put("password", new1);
			params.put("UUID", mUUID);
			HTTPUtils.post(this, url, params, new VolleyListener() {
				@Override
				public void onErrorResponse(VolleyError arg0) {
					toast("修改密码失败");
				}

				@Override
				public void onResponse(String json) {
					try {
						Log.e("", "json = " + json);
						JSONObject jsonobject = new JSONObject(json);
						String success = jsonobject.getString("success");
						if ("true".equals(success)) {
							toast("修改密码成功");
							finish();
						} else {
							// Any success value other than "true" is shown as a wrong old
							// password.
							toast("旧密码错误");
						}
					} catch (JSONException e) {
					}
				}
			});
		}
	}

	/**
	 * Checks run in a fixed order and stop at the first failure: each field is non-empty, the
	 * repeat matches, and the length is within range.
	 */
	private boolean isValid() {
		boolean result = false;
		old = jiumima.getText().toString();
		new1 = xinmima.getText().toString();
		new2 = zaicimima.getText().toString();
		if (old == null || "".equals(old)) {
			toast("请输入旧密码");
		} else {
			if (new1 == null || "".equals(new1)) {
				toast("请输入新密码");
			} else {
				if (new2 == null || "".equals(new2)) {
					toast("请再次输入密码");
				} else {
					if (!new2.equals(new1)) {
						toast("密码不正确");
					} else {
						if (new1 == null || "".equals(new1)) {
							toast("请输入密码");
						} else {
							int length = new1.length();
							// Accepted lengths are 6 to 32 inclusive: 5 characters gives "密码太短",
							// and 33 gives "密码太长".
							if (length < 6) {
								toast("密码太短");
							} else {
								if (length > 32) {
									toast("密码太长");
								} else {
									result = true;
								}
							}

						}
					}
				}
			}
		}
		return result;
	}

	public void toast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}
}
