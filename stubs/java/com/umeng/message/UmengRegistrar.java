// Stand-in for the Umeng SDK, which can't be had here: no push service, so no device gets a registration id.
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {

	public static String getRegistrationId(Context context) {
		return "";
	}
}
