package com.example.weibo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

/**
 * Shows at most one result dialog at a time and also offers short toasts.
 */
public class Util {
	/**
	 * Static, so it holds the dialog, and with it its Context, until dismissDialog clears it.
	 */
	private static Dialog mDialog;

	public static void showResultDialog(Context context, String msg, String title) {
		// Closes any earlier dialog first, so only the newest result is shown.
		dismissDialog();
		mDialog = new AlertDialog.Builder(context).setTitle(title)
				.setMessage(msg).setNegativeButton("知道了", null).create();
		mDialog.show();
	}

	public static void toastMessage(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void dismissDialog() {
		if (mDialog != null) {
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
			// Cleared even when the dialog was not showing, so the next call starts from nothing.
			mDialog = null;
		}
	}
}
