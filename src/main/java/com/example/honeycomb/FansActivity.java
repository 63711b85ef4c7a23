/*
 * Hosts a single list fragment in fl_fans, chosen from the launching intent. When the "fans" extra
 * equals "fans", it shows a GuanzhuFragment titled 关注; otherwise it shows a FansFragment titled
 * 粉丝. If an "other" extra is present, the fragment is built with the intent's "UUID", so it lists
 * that user's entries instead of the default ones.
 */
package com.example.honeycomb;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.example.Fragment.FansFragment;
import com.example.Fragment.GuanzhuFragment;

/**
 * 关注、粉丝列表
 */
public class FansActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fans);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		Intent intent = getIntent();
		// 从他人页面进入时显示他人的列表
		boolean other = intent.getStringExtra("other") != null;
		// May be null when the extra is absent, but it is only read when other is true.
		String UUID = intent.getStringExtra("UUID");
		Fragment myFragment;
		// Calling equals on the literal means a missing "fans" extra does not throw; it falls
		// through to the else branch.
		if ("fans".equals(intent.getStringExtra("fans"))) {
			tv_title.setText("关注");
			myFragment = other ? new GuanzhuFragment(UUID, null) : new GuanzhuFragment();
		} else {
			tv_title.setText("粉丝");
			myFragment = other ? new FansFragment(UUID, null) : new FansFragment();
		}
		// replace, rather than add, guarantees fl_fans holds exactly one list fragment.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fl_fans, myFragment).commit();
	}

	/**
	 * Takes a View so it has the shape of a layout click handler; it just closes the page.
	 */
	public void fanhui(View v) {
		finish();
	}
}
