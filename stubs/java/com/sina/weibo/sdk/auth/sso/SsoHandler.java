// Stand-in for the Weibo SDK, which can't be had here: no Weibo app or server to reach, so
// sign-in makes its own session (a random token; the uid made on the first sign-in is kept on this
// device and answered again, as Weibo answers the same person with the same uid).
package com.sina.weibo.sdk.auth.sso;

import java.util.Random;
import java.util.UUID;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {

	private final Activity activity;

	public SsoHandler(Activity activity, AuthInfo authInfo) {
		this.activity = activity;
	}

	public void authorize(WeiboAuthListener listener) {
		SharedPreferences device = activity.getSharedPreferences("weibo_stand_in", Context.MODE_PRIVATE);
		if (!device.contains("uid")) {
			device.edit().putString("uid", String.valueOf(1000000000L + new Random().nextInt(1000000000))).commit();
		}
		Bundle values = new Bundle();
		values.putString("access_token", UUID.randomUUID().toString().replace("-", ""));
		values.putString("uid", device.getString("uid", null));
		values.putString("expires_in", "7776000");
		listener.onComplete(values);
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
