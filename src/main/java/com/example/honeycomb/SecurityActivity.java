/*
 * Shows the privacy settings layout. xiugaimima opens ChangepasswordActivity with a slide
 * animation, and fanhui closes the page.
 */
package com.example.honeycomb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * 隐私设置
 */
public class SecurityActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_security);
	}

	/** 修改密码 */
	public void xiugaimima(View v) {
		startActivity(new Intent(this, ChangepasswordActivity.class));
		// Must follow startActivity to apply to that transition.
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}

	public void fanhui(View v) {
		finish();
	}
}
