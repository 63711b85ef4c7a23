// Replacement for the app's missing image helper, working over Universal-Image-Loader.
package com.xinbo.utils;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class UILUtils {

	private static DisplayImageOptions options2;

	private static ImageLoader getLoader(ImageView iv) {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(iv.getContext().getApplicationContext()));
		}
		return loader;
	}

	public static void displayImage(String url, ImageView iv) {
		getLoader(iv).displayImage(url, iv);
	}

	/** The splash advertisement: kept in memory and on disk. */
	public static void displayImage2(String url, ImageView iv) {
		if (options2 == null) {
			options2 = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
		}
		getLoader(iv).displayImage(url, iv, options2);
	}
}
