package com.example.weibo;

import android.os.Handler;
import android.os.Looper;

/**
 * Returns a new Handler on the main looper on each call, for posting work to the UI thread.
 */
public class ThreadManager {

	public static Handler getMainHandler() {
		return new Handler(Looper.getMainLooper());
	}
}
