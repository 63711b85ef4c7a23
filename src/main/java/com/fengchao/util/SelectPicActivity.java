/*
 * Lets the user choose an image from the gallery or take one with the camera, and returns the
 * absolute path of a saved copy in the "photo_btmap" result extra. Gallery picks go through the
 * system crop action at a 1:1 ratio, unless the "NO" extra is "NO_caijian" or no app handles crop.
 * Crop and camera results arrive as a bitmap in the "data" extra. Cancelling, an empty result or a
 * write error finishes the page without setting a result.
 */
package com.fengchao.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.example.honeycomb.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

// 选择图片: 相册或拍照, 需要时裁剪, 返回本地图片路径 "photo_btmap"
public class SelectPicActivity extends Activity implements View.OnClickListener {
	/**
	 * Request codes that onActivityResult uses to tell the three returning flows apart.
	 */
	private static final int PICK = 1, CAMERA = 2, CROP = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_pic);
		findViewById(R.id.btn_pick_photo).setOnClickListener(this);
		findViewById(R.id.btn_take_photo).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_pick_photo) {
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(intent, PICK);
		} else if (v.getId() == R.id.btn_take_photo) {
			// 不传输出文件(file://不能给别的应用), 相机返回图片在 "data" 中
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA);
		} else {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any cancelled or empty result ends the flow, whichever step it came from.
		if (resultCode != RESULT_OK || data == null) {
			finish();
			return;
		}
		// Read before branching, because crop and camera results deliver the picture here rather
		// than as a URI.
		Bitmap bitmap = data.getExtras() == null ? null : (Bitmap) data.getExtras().get("data");
		// Only gallery results are sent on to cropping. The crop result re-enters this method with
		// CROP and is saved directly.
		if (requestCode == PICK && data.getData() != null) {
			Intent crop = new Intent("com.android.camera.action.CROP");
			crop.setDataAndType(data.getData(), "image/*");
			crop.putExtra("crop", "true");
			crop.putExtra("aspectX", 1);
			crop.putExtra("aspectY", 1);
			crop.putExtra("outputX", 300);
			crop.putExtra("outputY", 300);
			crop.putExtra("return-data", true);
			// Lets the crop app read the picked URI.
			crop.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			if (!"NO_caijian".equals(getIntent().getStringExtra("NO"))
					&& crop.resolveActivity(getPackageManager()) != null) {
				startActivityForResult(crop, CROP);
				return;
			}
		}
		// The timestamped name makes a new file for each pick; earlier files are left in place.
		File file = new File(getFilesDir(), "pick_" + System.currentTimeMillis() + ".jpg");
		try {
			OutputStream out = new FileOutputStream(file);
			if (bitmap != null) {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} else {
				// Without a bitmap, the picked image's bytes are copied unchanged from its content
				// URI.
				InputStream in = getContentResolver().openInputStream(data.getData());
				byte[] buf = new byte[8192];
				int n;
				// read returns -1 at end of stream, which ends the loop.
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
				}
				in.close();
			}
			out.close();
			// The path is set only after the stream is closed, so the caller receives a complete
			// file.
			setResult(RESULT_OK, new Intent().putExtra("photo_btmap", file.getAbsolutePath()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		finish();
	}
}
