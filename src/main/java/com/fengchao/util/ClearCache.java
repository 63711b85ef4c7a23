/*
 * Measures and clears the app's internal and external cache directories. Init_CachSize sums file
 * sizes recursively and shows the total in a TextView. The confirm dialog clears Universal Image
 * Loader's memory and disk caches if the loader is initialized, deletes the contents of both
 * directories, and then refreshes the shown size.
 */
package com.fengchao.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.DecimalFormat;

public class ClearCache {

	// 显示缓存大小
	public static void Init_CachSize(Context context, TextView tv) {
		// getExternalCacheDir can return null, which getSize counts as 0.
		long size = getSize(context.getCacheDir()) + getSize(context.getExternalCacheDir());
		tv.setText(formatSize(size));
	}

	// 确认后清除缓存
	public static void ClearCache_Dialog(final Context context, final TextView tv) {
		new AlertDialog.Builder(context)
				.setTitle("提示")
				.setMessage("确定清除缓存?")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The loader is only touched after initialization; otherwise this step is
						// skipped.
						if (ImageLoader.getInstance().isInited()) {
							ImageLoader.getInstance().clearMemoryCache();
							ImageLoader.getInstance().clearDiskCache();
						}
						// Deletes the contents but keeps the directories themselves.
						deleteContents(context.getCacheDir());
						deleteContents(context.getExternalCacheDir());
						Init_CachSize(context, tv);
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}

	private static long getSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		File[] files = file.listFiles();
		// listFiles returns null on an I/O error, which is counted as 0.
		if (files != null) {
			for (File f : files) {
				size += getSize(f);
			}
		}
		return size;
	}

	private static void deleteContents(File dir) {
		if (dir == null) {
			return;
		}
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			// Children are removed first, because File.delete fails on a non-empty directory.
			if (f.isDirectory()) {
				deleteContents(f);
			}
			// Failed deletions are ignored; the size refresh that follows shows whatever remains.
			f.delete();
		}
	}

	/**
	 * Example: 500 gives "500.0B", 1536 gives "1.5KB", and 3145728 gives "3.0MB".
	 */
	private static String formatSize(long size) {
		DecimalFormat df = new DecimalFormat("0.0");
		if (size < 1024) {
			return df.format(size) + "B";
		} else if (size < 1024 * 1024) {
			return df.format(size / 1024.0) + "KB";
		} else if (size < 1024 * 1024 * 1024) {
			return df.format(size / 1024.0 / 1024.0) + "MB";
		}
		return df.format(size / 1024.0 / 1024.0 / 1024.0) + "GB";
	}
}
