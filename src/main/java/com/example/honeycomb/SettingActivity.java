/*
 * Shows the settings screen and sends each row tap to its action: privacy settings, cache
 * clearing, font-size choice, feedback, update check or logout. On creation it shows the current
 * cache size and applies one text size to all seven labels; that size is chosen from a stored
 * radio-button id. Logout empties the stored UUID, clears the "Myidol" preferences, opens
 * MainActivity, and broadcasts "finish2" before finishing.
 */
package com.example.honeycomb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.CustomView.Custom_NiftyNotification;
import com.example.Utils.SP_Utils;
import com.fengchao.util.ClearCache;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class SettingActivity extends Activity implements View.OnClickListener {
	/**
	 * Passed to setTextSize(float), which interprets the value as scaled pixels.
	 */
	private float size;
	private TextView tv_size, tv_remove, tv_font, tv_feedback, tv_update,
			tv_content, tv_cache;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		init();
		// Needs tv_cache from init, so init must run first.
		ClearCache.Init_CachSize(this, tv_cache);// 初始化缓存大小显示

		// 制定初始字号
		int checkedId = SP_Utils.readzihao(this);
		// The stored value is a radio-button resource id; for example, R.id.radio1 gives 20 and
		// the label "中". If it matches none of the three ids, size keeps its default of 0f, that
		// value is applied, and tv_size keeps its layout text.
		switch (checkedId) {
		case R.id.radio0:// 小
			size = 15.0f;
			tv_size.setText("小");
			break;
		case R.id.radio1:// 中
			size = 20.0f;
			tv_size.setText("中");
			break;
		case R.id.radio2:// 大
			size = 25.0f;
			tv_size.setText("大");
			break;
		}
		tv_size.setTextSize(size);
		tv_remove.setTextSize(size);
		tv_font.setTextSize(size);
		tv_feedback.setTextSize(size);
		tv_update.setTextSize(size);
		tv_content.setTextSize(size);
		tv_cache.setTextSize(size);
	}

	/** 初始化控件 */
	private void init() {
		tv_size = (TextView) findViewById(R.id.tv_size);
		tv_remove = (TextView) findViewById(R.id.tv_remove);
		tv_font = (TextView) findViewById(R.id.tv_font);
		tv_feedback = (TextView) findViewById(R.id.tv_feedback);
		tv_update = (TextView) findViewById(R.id.tv_update);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_cache = (TextView) findViewById(R.id.tv_cache);
		findViewById(R.id.linearLayout_security).setOnClickListener(this);
		findViewById(R.id.linearLayout_font).setOnClickListener(this);
		findViewById(R.id.linearLayout_remove).setOnClickListener(this);
		findViewById(R.id.linearLayout_feedback).setOnClickListener(this);
		findViewById(R.id.linearLayout_update).setOnClickListener(this);
		findViewById(R.id.btn_out).setOnClickListener(this);
	}

	/** 处理点击的是哪个 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linearLayout_security:
			// 隐私设置
			startActivity(new Intent(SettingActivity.this,
					SecurityActivity.class));
			overridePendingTransition(R.anim.in_from_right,
					R.anim.out_to_left);
			break;
		case R.id.linearLayout_remove:
			// 清除缓存
			ClearCache.ClearCache_Dialog(SettingActivity.this, tv_cache);
			break;
		case R.id.linearLayout_font:
			// 字号选择
			startActivity(new Intent(SettingActivity.this, FontActivity.class));
			// Settings finishes on this route, unlike the privacy route, so it is no longer on the
			// back stack when the font screen closes.
			finish();
			overridePendingTransition(R.anim.in_from_right,
					R.anim.out_to_left);
			break;
		case R.id.linearLayout_feedback:
			// 意见反馈跳转
			FeedbackAgent agent = new FeedbackAgent(SettingActivity.this);
			agent.startFeedbackActivity();
			break;
		case R.id.linearLayout_update:
			// 检测新版本
			UmengUpdateAgent.setUpdateAutoPopup(false);
			UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
				@Override
				public void onUpdateReturned(int updateStatus,
						UpdateResponse updateInfo) {
					switch (updateStatus) {
					case 0: // has update
						UmengUpdateAgent.showUpdateDialog(
								SettingActivity.this, updateInfo);
						break;
					case 1: // has no update
						Custom_NiftyNotification.showNiftyNotification(SettingActivity.this, "您目前已是最新版本", R.id.fl_notify);
						break;
					case 2: // none wifi
						Toast.makeText(SettingActivity.this,
								"没有wifi连接， 只在wifi下更新",
								Toast.LENGTH_SHORT).show();
						break;
					case 3: // time out
						Toast.makeText(SettingActivity.this, "请求超时",
								Toast.LENGTH_SHORT).show();
						break;
					}
				}
			});
			UmengUpdateAgent.update(SettingActivity.this);
			break;
		case R.id.btn_out:
			// 退出登录,跳转到登录界面
			SP_Utils.saveUUID(this, ""); //清空UUID
			// commit writes synchronously, so the preferences are cleared before MainActivity
			// starts.
			getSharedPreferences("Myidol", MODE_PRIVATE).edit().clear().commit();
			startActivity(new Intent(SettingActivity.this,MainActivity.class));
			// 发送广播,关闭此Tab
			Intent intent = new Intent();
			intent.setAction("finish2");
			sendBroadcast(intent);
			finish();
			break;
		}
	}

	/** 回退 */
	public void fanhui(View v) {
		finish();
	}
}
