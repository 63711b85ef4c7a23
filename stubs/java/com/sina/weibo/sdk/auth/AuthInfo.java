// Stand-in for the Weibo SDK, which can't be had here: the app's key, redirect URL and scope (nothing reads them).
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {

	public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
	}
}
