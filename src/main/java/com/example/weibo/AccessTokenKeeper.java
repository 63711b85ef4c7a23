/*
 * Stores a Weibo token's uid, token and expiry in the private "weibo_token" preferences and
 * rebuilds a token from them. When nothing is stored, the rebuilt token has an empty uid and token
 * and an expiry of 0.
 */
package com.example.weibo;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

// 保存微博授权 token
public class AccessTokenKeeper {
	private static final String NAME = "weibo_token";

	public static void writeAccessToken(Context context, Oauth2AccessToken token) {
		// commit writes synchronously, so a readAccessToken that follows sees the new values.
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit()
				.putString("uid", token.getUid())
				.putString("token", token.getToken())
				.putLong("expires_time", token.getExpiresTime())
				.commit();
	}

	public static Oauth2AccessToken readAccessToken(Context context) {
		SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		// Builds a new token object on every call; changes to it are not saved unless
		// writeAccessToken is called.
		Oauth2AccessToken token = new Oauth2AccessToken();
		token.setUid(sp.getString("uid", ""));
		token.setToken(sp.getString("token", ""));
		token.setExpiresTime(sp.getLong("expires_time", 0));
		return token;
	}
}
