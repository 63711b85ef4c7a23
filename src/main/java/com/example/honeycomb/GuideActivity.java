/*
 * Shows the guide layout and closes itself when zhidaole is invoked from a view click.
 */
package com.example.honeycomb;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * 首次使用的引导页
 */
public class GuideActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
	}

	public void zhidaole(View v) {
		finish();
	}
}
