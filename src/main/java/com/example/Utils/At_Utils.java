/*
 * Renders each mention as a blue text bitmap and lays it over the matching text as an ImageSpan.
 * getNameBitmap draws one image per name, and setAtImageSpan reuses that image for every
 * occurrence.
 */
package com.example.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.widget.EditText;

public class At_Utils {

	// 把编辑框中每个"@昵称 "换成图片span, 文字保留
	public static void setAtImageSpan(String nameStr, EditText et, Context context) {
		if (nameStr == null) {
			return;
		}
		Editable text = et.getText();
		String content = text.toString();
		// Splits before each '@' that follows a space, so "@Tom @Ann " yields "@Tom " and "@Ann ",
		// each keeping its trailing space.
		for (String name : nameStr.split("(?<= )(?=@)")) {
			if (name.length() == 0) {
				continue;
			}
			Bitmap bmp = getNameBitmap(name, context);
			// Positions come from a text snapshot, which stays valid because only spans change,
			// never the characters.
			int start = content.indexOf(name);
			while (start >= 0) {
				int end = start + name.length();
				// Clears ImageSpans already in the range so repeated calls replace images rather
				// than stack them.
				for (ImageSpan old : text.getSpans(start, end, ImageSpan.class)) {
					text.removeSpan(old);
				}
				text.setSpan(new ImageSpan(context, bmp), start, end,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				start = content.indexOf(name, end);
			}
		}
	}

	// 把文字画成图片
	public static Bitmap getNameBitmap(String text, Context context) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLUE);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
				16, context.getResources().getDisplayMetrics()));
		Paint.FontMetrics fm = paint.getFontMetrics();
		int width = Math.max(1, (int) Math.ceil(paint.measureText(text)));
		// With ascent -15.2 and descent 4.1 the height is 20 px, and drawing at y = 15.2 puts the
		// text's top at the bitmap's top.
		int height = Math.max(1, (int) Math.ceil(fm.descent - fm.ascent));
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawText(text, 0, -fm.ascent, paint);
		return bitmap;
	}
}
