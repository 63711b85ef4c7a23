// Stand-in for the QQ open SDK, which can't be had here: no QQ app or server to reach, so sign-in makes
// its own session (a random token; the openid made on the first sign-in is kept on this device and
// answered again, as QQ answers the same person with the same openid) and a share completes without sending anything.
package com.tencent.tauth;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

public class Tencent {

	private String openId;
	private String accessToken;
	private long expiresAt;

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public boolean isSessionValid() {
		return accessToken != null && System.currentTimeMillis() < expiresAt;
	}

	public int login(Activity activity, String scope, IUiListener listener) {
		SharedPreferences device = activity.getSharedPreferences("qq_stand_in", Context.MODE_PRIVATE);
		if (!device.contains("openid")) {
			device.edit().putString("openid", UUID.randomUUID().toString().replace("-", "").toUpperCase()).commit();
		}
		JSONObject response = new JSONObject();
		try {
			response.put("openid", device.getString("openid", null));
			response.put("access_token", UUID.randomUUID().toString().replace("-", "").toUpperCase());
			response.put("expires_in", "7776000");
		} catch (JSONException e) {
			listener.onError(new UiError(e.getMessage(), e.toString()));
			return 0;
		}
		listener.onComplete(response);
		return 0;
	}

	public void logout(Context context) {
		openId = null;
		accessToken = null;
		expiresAt = 0;
	}

	public void setAccessToken(String token, String expiresIn) {
		accessToken = token;
		expiresAt = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		listener.onComplete(new JSONObject());
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
