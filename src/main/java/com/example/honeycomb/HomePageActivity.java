/*
 * Hosts four tab fragments in fl_home and switches between them by hiding the current one and
 * showing or adding the chosen one. On each switch it recolors the tab labels and copies the
 * chosen label into the title. Other clicks open the search, information or article page, or a
 * MyShowPopUp anchored at the tapped view. A receiver registered in onCreate and released in
 * onDestroy finishes the page on a "finish2" broadcast, and change() turns five unread counts into
 * a badge.
 */
package com.example.honeycomb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.example.CustomView.MyShowPopUp;
import com.example.Fragment.FoundFragment;
import com.example.Fragment.HotFragment;
import com.example.Fragment.InterFaceFragment;
import com.example.Fragment.PersonalFragment;

/**
 * 主页面：首页、热门、发现、我的
 */
public class HomePageActivity extends FragmentActivity implements View.OnClickListener {

	private TextView tv_title, tv_badge;
	private TextView[] tabs;
	// 四个页面只建一次，切换时隐藏/显示，不会被移除
	private Fragment[] fragments = { new InterFaceFragment(), new HotFragment(),
			new FoundFragment(), new PersonalFragment() };
	/**
	 * -1 means no fragment has been shown yet, so the first showFragment call has nothing to hide.
	 */
	private int current = -1;
	private MyBroadcastReciver reciver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_page);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_badge = (TextView) findViewById(R.id.tv_badge);
		tabs = new TextView[] { (TextView) findViewById(R.id.tv_home),
				(TextView) findViewById(R.id.tv_hot),
				(TextView) findViewById(R.id.tv_found),
				(TextView) findViewById(R.id.tv_personal) };
		for (TextView tab : tabs) {
			tab.setOnClickListener(this);
		}
		findViewById(R.id.tv_search).setOnClickListener(this);
		findViewById(R.id.tv_notify).setOnClickListener(this);
		findViewById(R.id.rl_information).setOnClickListener(this);
		findViewById(R.id.tv_publish).setOnClickListener(this);
		// Must run after tabs and tv_title are assigned, because showFragment reads both.
		showFragment(0);

		// 设置页面退出登录时关闭此页面
		IntentFilter filter = new IntentFilter();
		// Any sender must use exactly this action string to close the page.
		filter.addAction("finish2");
		reciver = new MyBroadcastReciver();
		// Paired with unregisterReceiver in onDestroy, so each created instance holds exactly one
		// registration.
		registerReceiver(reciver, filter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_home:
			showFragment(0);
			break;
		case R.id.tv_hot:
			showFragment(1);
			break;
		case R.id.tv_found:
			showFragment(2);
			break;
		case R.id.tv_personal:
			showFragment(3);
			break;
		case R.id.tv_search:
			startActivity(new Intent(this, SearchActivity.class));
			break;
		case R.id.tv_notify:
			new MyShowPopUp().showPopUp(v, this);
			break;
		case R.id.rl_information:
			startActivity(new Intent(this, InformationActivity.class));
			break;
		case R.id.tv_publish:
			startActivity(new Intent(this, ArticleActivity.class));
			break;
		}
	}

	/**
	 * Example: going from tab 0 to tab 2 for the first time hides fragments[0] and adds
	 * fragments[2]. Going back to 0 hides fragments[2] and shows fragments[0], since it is already
	 * added.
	 */
	private void showFragment(int index) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (current >= 0) {
			ft.hide(fragments[current]);
		}
		if (fragments[index].isAdded()) {
			ft.show(fragments[index]);
		} else {
			ft.add(R.id.fl_home, fragments[index]);
		}
		// commitNow applies the change immediately, so isAdded is accurate on the next call. With
		// a deferred commit, a quick second tap could add the same fragment twice.
		ft.commitNow();
		current = index;
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setTextColor(getResources().getColor(
					i == index ? R.color.Text_Select : R.color.Text_UnSelect));
		}
		tv_title.setText(tabs[index].getText());
	}

	/** 显示未读消息数：评论、回复、提到、赞、新粉丝 */
	public void change(String[] notify) {
		int num = 0;
		for (int i = 2; i <= 6; i++) {
			num += Integer.valueOf(notify[i].replace("[", "").replace("]", ""));
		}
		if (num > 0) {
			tv_badge.setText(num > 99 ? "99" : num + "");
			tv_badge.setVisibility(View.VISIBLE);
		} else {
			tv_badge.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		// Unregisters before super.onDestroy so the receiver never outlives the page.
		unregisterReceiver(reciver);
		super.onDestroy();
	}

	private class MyBroadcastReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The filter only admits "finish2", so this check simply guards against any other
			// action.
			if (intent.getAction().equals("finish2")) {
				finish();
			}
		}

	}
}
