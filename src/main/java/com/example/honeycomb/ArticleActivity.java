/*
 * Screen for writing and publishing an article with an optional cover image and inline images.
 * Both image buttons open PortraitActivity: request code 0 is for the cover and request code 1 is
 * for an inline image. onActivityResult decodes the returned file path into a bitmap and
 * base64-encodes it. A cover image is shown in image_cover. An inline image is inserted into the
 * body under a "$n" placeholder, and its encoded data is stored in tup. Publishing checks the
 * title and body, then posts the UUID, title, body, cover and every tup entry; a "true" success
 * flag closes the screen.
 */
package com.example.honeycomb;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.example.CustomView.SmiliesEditText;
import com.example.Utils.SP_Utils;
import com.fengchao.util.CommonAPI;
import com.fengchao.zidingyi.ToastUtil;
import com.github.volley.HTTPUtils;
import com.github.volley.VolleyListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ArticleActivity extends Activity implements View.OnClickListener {
	private EditText mtitle;// 标题
	private SmiliesEditText zhengwen;// 正文
	private Button btn_insert;
	private TextView tv_published;
	private ImageView image_cover;
	private Bitmap bitmap;
	private String content;// 正文内容
	private String title;// 标题
	private String base64;
	String[] str = new String[10];
	/**
	 * Counts inline images. It starts at 0 and is incremented before use, so the first image is
	 * tagged "$1".
	 */
	int i;
	/**
	 * Maps each inline placeholder to the placeholder followed by its base64 data, for example
	 * "$1" -> "$1" + encoded bytes.
	 */
	private Map<String, String> tup = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_article);
		findView();
		for (int i = 0; i < str.length; i++) {
			str[i] = "$" + i;
		}
	}

	private void findView() {
		zhengwen = (SmiliesEditText) findViewById(R.id.edi_content);
		mtitle = (EditText) findViewById(R.id.edi_title);
		tv_published = (TextView) findViewById(R.id.tv_published);
		image_cover = (ImageView) findViewById(R.id.image_cover);
		btn_insert = (Button) findViewById(R.id.btn_insert);
		btn_insert.setOnClickListener(this);
		tv_published.setOnClickListener(this);
		image_cover.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		// These are separate ifs, but only one can match because each compares against a different
		// view.
		if (v == tv_published) {
			published();
		}
		if (v == image_cover) {
			Intent intent = new Intent(ArticleActivity.this,PortraitActivity.class);
			// Extra "NO" = "NO_caijian" is passed unchanged to PortraitActivity.
			intent.putExtra("NO", "NO_caijian");
			startActivityForResult(intent, 0);
		}
		if (v == btn_insert) {
			Intent intent = new Intent(ArticleActivity.this,PortraitActivity.class);
			intent.putExtra("NO", "NO_caijian");
			// Request code 1 sends the result into the inline-image branch of onActivityResult.
			startActivityForResult(intent, 1);
		}
	}

	public void fanhui(View v) {
		finish();
	}

	private void published() {
		if (isValid()) {
			Map<String, String> map = new HashMap<String, String>();
			String url = "http://203.0.113.10/webpage/articles.php";
			map.put("UUID", SP_Utils.readUUID(this));
			map.put("title", title);
			map.put("contents", content);
			// base64 stays null until a cover has been picked.
			map.put("cover_icon", base64);
			// Adds one parameter per inline image, keyed by its "$n" placeholder, matching the
			// markers inserted into the body text.
			map.putAll(tup);
			HTTPUtils.post(this, url, map, new VolleyListener() {

				@Override
				public void onResponse(String json) {
					Log.e("json ==", json);
					try {
						// A response without a "success" key throws JSONException; it is only
						// logged, and no toast is shown.
						String success = new JSONObject(json)
								.getString("success");
						if ("true".equals(success)) {
							ToastUtil.showToast(ArticleActivity.this, "发表成功");
							finish();
						} else {
							ToastUtil.showToast(ArticleActivity.this, "发表失败");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onErrorResponse(VolleyError arg0) {
					ToastUtil.showToast(ArticleActivity.this, "交互失败");
				}
			});
		}
	}

	private boolean isValid() {
		boolean result = false;
		content = zhengwen.getText().toString();
		title = mtitle.getText().toString();
		// The body is checked before the title, so when both are empty only the body prompt
		// appears.
		if (content == null || "".equals(content)) {
			ToastUtil.showToast(ArticleActivity.this, "请输入正文");
		} else {
			if (title == null || "".equals(title)) {
				ToastUtil.showToast(ArticleActivity.this, "请输入标题");
			} else {
				result = true;
			}
		}
		return result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null result Intent is ignored, leaving the cover, counter and tup unchanged.
		if (data != null) {
			// Any request code other than 0 is treated as an inline image.
			if (requestCode == 0) {
				String tupianlujin = data.getStringExtra("photo_btmap");
				bitmap = BitmapFactory.decodeFile(tupianlujin);
				base64 = CommonAPI.bitmapToBase64(bitmap);
				Drawable drawable = new BitmapDrawable(bitmap);
				image_cover.setImageDrawable(drawable);
			} else {
				// The increment comes first, so the second inline image gets "$2" both in the body
				// marker and as its tup key.
				i++;
				String tupianlujin = data.getStringExtra("photo_btmap");
				bitmap = BitmapFactory.decodeFile(tupianlujin);
				String base = CommonAPI.bitmapToBase64(bitmap);
				Drawable drawable = new BitmapDrawable(bitmap);
				zhengwen.insertIcon(drawable, "$" + i);
				tup.put("$" + i, "$" + i + base);
			}
		
		}
	}

}
