/*
 * Shows a radio group preselected from SP_Utils.readzihao. Picking another option stores the
 * checked button's id through SP_Utils.savezihao and immediately reopens SettingActivity.
 */
package com.example.honeycomb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.example.Utils.SP_Utils;

/**
 * 字号选择
 */
public class FontActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_font);
		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroup1);
		// The selection is set before the listener is attached, so restoring the saved choice
		// neither saves again nor leaves the page.
		radioGroup.check(SP_Utils.readzihao(this));
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The raw view id is what gets stored, so changing the buttons' ids changes what
				// the stored value refers to.
				SP_Utils.savezihao(FontActivity.this, checkedId);
				fanhui(group);
			}
		});
	}

	/** 回到设置页面 */
	public void fanhui(View v) {
		// Starts a fresh SettingActivity rather than only finishing.
		startActivity(new Intent(this, SettingActivity.class));
		finish();
	}
}
