/*
 * Maps a requested duration in ms to Toast's two lengths: up to 2000 gives the short toast, so
 * 3000 gives the long one.
 */
package com.example.Utils;

import android.content.Context;
import android.widget.Toast;

public class MyToastUtil {

	public static void showToast(Context context, String msg, int duration) {
		Toast.makeText(context, msg,
				duration <= 2000 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
	}
}
