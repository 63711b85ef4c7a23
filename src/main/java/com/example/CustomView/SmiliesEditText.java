/*
 * Inserts a drawable at the cursor as an ImageSpan laid over its tag text. The editor shows the
 * image, while the text content keeps the tag.
 */
package com.example.CustomView;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 可以在光标处插入图片的EditText，图片对应的文字为tag
 */
public class SmiliesEditText extends EditText {

	public SmiliesEditText(Context context) {
		super(context);
	}

	public SmiliesEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SmiliesEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void insertIcon(Drawable d, String tag) {
		int width = d.getIntrinsicWidth();
		int height = d.getIntrinsicHeight();
		// 图片比编辑框宽时按比例缩小
		int maxWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		// Before layout the content width is zero and no scaling happens; after layout a 600x200
		// image in a 300 px content width becomes 300x100.
		if (maxWidth > 0 && width > maxWidth) {
			height = height * maxWidth / width;
			width = maxWidth;
		}
		d.setBounds(0, 0, width, height);
		SpannableString ss = new SpannableString(tag);
		ss.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BOTTOM), 0, tag.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Inserts at the selection start, so a selected range is kept rather than replaced.
		getText().insert(getSelectionStart(), ss);
	}
}
