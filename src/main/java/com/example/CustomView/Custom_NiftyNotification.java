/*
 * Shows a transient message by adding an orange, centered, full-width TextView to a container
 * found in the activity's layout, then removing that same view 2500 ms later through a delayed
 * post on the TextView itself.
 */
package com.example.CustomView;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 在布局内的指定容器中显示一条提示，2.5秒后消失
 */
public class Custom_NiftyNotification {

	public static void showNiftyNotification(Activity a, String msg, int containerViewId) {
		final ViewGroup container = (ViewGroup) a.findViewById(containerViewId);
		final TextView tv = new TextView(a);
		// Ten density-independent pixels converted to px, so density 2.0 gives 20 px of padding on
		// every side.
		int padding = (int) (10 * a.getResources().getDisplayMetrics().density);
		tv.setText(msg);
		tv.setTextColor(Color.WHITE);
		tv.setBackgroundColor(Color.parseColor("#FF8800"));
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(padding, padding, padding, padding);
		container.addView(tv, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		tv.postDelayed(new Runnable() {
			@Override
			public void run() {
				container.removeView(tv);
			}
		}, 2500);
	}
}
