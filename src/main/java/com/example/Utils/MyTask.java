/*
 * Downloads one image from params[0] off the main thread. Back on the main thread it shows the
 * image in the ImageView and as the layout's background.
 */
package com.example.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

// 下载头像, 设置到头像和背景布局
public class MyTask extends AsyncTask<String, Void, Bitmap> {
	/**
	 * Starts as the constructor's bitmap and is replaced by the decode result, so doInBackground
	 * returns it unchanged when the connection fails before decoding.
	 */
	private Bitmap bitmap;
	private Context context;
	private RelativeLayout layout;
	private ImageView imageView;

	public MyTask(Bitmap bitmap, Context context, RelativeLayout layout, ImageView imageView) {
		this.bitmap = bitmap;
		this.context = context;
		this.layout = layout;
		this.imageView = imageView;
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(params[0]).openConnection();
			// Ten-second limits for connecting and for each read.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return bitmap;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		// A null result leaves both views unchanged.
		if (result != null) {
			imageView.setImageBitmap(result);
			layout.setBackgroundDrawable(new BitmapDrawable(context.getResources(), result));
		}
	}
}
