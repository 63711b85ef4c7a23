/*
 * Prefills a profile form from the User_info extra, then posts the edited fields to the alterInfo
 * endpoint. It closes with RESULT_OK when the reply's success is "true". Sex and job radio ids are
 * converted to and from string codes in both onCreate and save, so the two mappings must stay in
 * step.
 */
package com.example.honeycomb;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.android.volley.VolleyError;
import com.example.Utils.API_Utils;
import com.example.Utils.SP_Utils;
import com.example.homepage_data.User_info;
import com.fengchao.zidingyi.ToastUtil;
import com.github.volley.HTTPUtils;
import com.github.volley.VolleyListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑个人资料
 */
public class EditinfoActivity extends Activity {
	private EditText edi_nickname, edi_city, edi_birthday, edi_introduction;
	private RadioGroup rg_sex, rg_job;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editinfo);
		edi_nickname = (EditText) findViewById(R.id.edi_nickname);
		edi_city = (EditText) findViewById(R.id.edi_city);
		edi_birthday = (EditText) findViewById(R.id.edi_birthday);
		edi_introduction = (EditText) findViewById(R.id.edi_introduction);
		rg_sex = (RadioGroup) findViewById(R.id.rg_sex);
		rg_job = (RadioGroup) findViewById(R.id.rg_job);

		User_info user = (User_info) getIntent().getSerializableExtra("user");
		if (user != null) {
			edi_nickname.setText(user.getNickname());
			edi_city.setText(user.getCity());
			edi_birthday.setText(user.getBirthday());
			edi_introduction.setText(user.getIntroduction());
			// Any other sex code leaves both buttons unchecked.
			if ("1".equals(user.getSex())) {
				rg_sex.check(R.id.rb_man);
			} else if ("0".equals(user.getSex())) {
				rg_sex.check(R.id.rb_woman);
			}
			switch (user.getJob()) {
			case "1":
				rg_job.check(R.id.rb_camerist);
				break;
			case "2":
				rg_job.check(R.id.rb_model);
				break;
			case "3":
				rg_job.check(R.id.rb_vip);
				break;
			// Codes "0" and "99" both select rb_other, but save sends "99", so a stored "0"
			// becomes "99" after saving.
			case "0":
			case "99":
				rg_job.check(R.id.rb_other);
				break;
			}
		}
	}

	/**
	 * Takes a View so it can serve as a click handler. It closes without setting a result, so the
	 * caller sees RESULT_CANCELED.
	 */
	public void fanhui(View v) {
		finish();
	}

	/** 保存 */
	public void save(View v) {
		String nickname = edi_nickname.getText().toString().trim();
		// Only the nickname is required and trimmed; the other text fields go out as typed, even
		// when empty.
		if ("".equals(nickname)) {
			ToastUtil.showToast(this, "请输入昵称");
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		// The saved UUID identifies the user; it is an empty string if none has been stored.
		params.put("UUID", SP_Utils.readUUID(this));
		params.put("nickname", nickname);
		params.put("city", edi_city.getText().toString());
		params.put("birthday", edi_birthday.getText().toString());
		params.put("introduction", edi_introduction.getText().toString());
		// If no button is checked, the sex or job key is left out of the request.
		switch (rg_sex.getCheckedRadioButtonId()) {
		case R.id.rb_man:
			params.put("sex", "1");
			break;
		case R.id.rb_woman:
			params.put("sex", "0");
			break;
		}
		switch (rg_job.getCheckedRadioButtonId()) {
		case R.id.rb_camerist:
			params.put("job", "1");
			break;
		case R.id.rb_model:
			params.put("job", "2");
			break;
		case R.id.rb_vip:
			params.put("job", "3");
			break;
		case R.id.rb_other:
			params.put("job", "99");
			break;
		}
		HTTPUtils.post(this, API_Utils.API.alterInfo, params, new VolleyListener() {
			@Override
			public void onResponse(String json) {
				Log.e("alterInfo", "json = " + json);
				try {
					JSONObject jsonObject = new JSONObject(json);
					// getString also yields "true" for a JSON boolean. A missing success key
					// throws, which shows the generic failure toast.
					if ("true".equals(jsonObject.getString("success"))) {
						ToastUtil.showToast(EditinfoActivity.this, "保存成功");
						// 不带数据返回，PersonalFragment会把数据当作图片
						setResult(RESULT_OK);
						finish();
					} else {
						ToastUtil.showToast(EditinfoActivity.this, "保存失败");
					}
				} catch (JSONException e) {
					ToastUtil.showToast(EditinfoActivity.this, "失败");
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				// Network or server errors from Volley end here, and the form stays open for
				// another try.
				ToastUtil.showToast(EditinfoActivity.this, "网络异常");
			}
		});
	}
}
