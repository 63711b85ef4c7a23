/*
 * Robolectric tests cover publishing an article with a cover and inline pictures, the settings
 * screen's cache, font and update entries, and changing the password then logging in again. Each
 * test drives views directly, reads toasts for validation messages and, where data is saved,
 * checks the server's records under its monitor. pick answers a PortraitActivity request with the
 * path of a freshly written PNG, which is how both the cover and inserted pictures arrive.
 */
package com.example.honeycomb;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import stubserver.Backend;

public class SettingsTest extends AppTestBase {

	private static void type(Activity a, int id, String text) {
		EditText e = (EditText) a.findViewById(id);
		e.setText(text);
		// Inserted pictures go after the typed text, as the expected "正文:$1" below shows.
		e.setSelection(text.length()); // the cursor after the typed text
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void assertSize(Activity a, int id, float sp) {
		// Converts sp to pixels with the activity's own display metrics and allows 0.01 px of
		// difference.
		assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, a.getResources().getDisplayMetrics()),
				((TextView) a.findViewById(id)).getTextSize(), 0.01f);
	}

	/** PortraitActivity answers with the path of the picture. */
	private static void pick(Activity a, int id, int color) throws Exception {
		click(a, id);
		Intent portrait = shadowOf(a).getNextStartedActivity();
		assertEquals(PortraitActivity.class.getName(), portrait.getComponent().getClassName());
		// A real 40 by 30 PNG filled with the given color is written to a temp file, and its path
		// is returned in the "photo_btmap" extra.
		File f = File.createTempFile("pic", ".png");
		Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		FileOutputStream out = new FileOutputStream(f);
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		shadowOf(a).receiveResult(portrait, Activity.RESULT_OK, new Intent().putExtra("photo_btmap", f.getPath()));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // the start's graphics mode
	public void publishArticle() throws Exception {
		loginAs(server.addUser("13800000001", "secret1", "小明", "1"));
		HomePageActivity home = start(HomePageActivity.class, null);
		click(home, R.id.tv_publish);
		ArticleActivity a = follow(home, ArticleActivity.class);
		// Content is checked before the title: with both empty the content message comes first.
		click(a, R.id.tv_published);
		assertEquals("请输入正文", ShadowToast.getTextOfLatestToast());
		type(a, R.id.edi_content, "正文:");
		click(a, R.id.tv_published);
		assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
		type(a, R.id.edi_title, "海边");
		pick(a, R.id.image_cover, Color.BLUE);
		assertTrue(((ImageView) a.findViewById(R.id.image_cover)).getDrawable() instanceof BitmapDrawable);
		pick(a, R.id.btn_insert, Color.RED);
		Spanned body = ((EditText) a.findViewById(R.id.edi_content)).getText();
		// An inserted picture appears as the placeholder "$1" carrying one ImageSpan.
		assertEquals("正文:$1", body.toString());
		assertEquals(1, body.getSpans(0, body.length(), ImageSpan.class).length);
		// Pictures 2 to 10 add "$2" to "$10", checking that a two-digit placeholder works.
		for (int n = 2; n <= 10; n++) pick(a, R.id.btn_insert, Color.GREEN); // a tenth picture too
		click(a, R.id.tv_published);
		waitForToast("发表成功");
		assertTrue(a.isFinishing());
		synchronized (server) {
			Backend.Article art = server.articles.get(0);
			assertEquals("海边 正文:$1$2$3$4$5$6$7$8$9$10", art.title + " " + art.contents);
			// The cover is uploaded and its md5 is the key of the stored image.
			assertTrue(server.images.containsKey(art.md5));
			assertEquals(10, art.pictures.size()); // the pictures in the text are sent too
			// Pictures are keyed by placeholder; the value for "$10" must be longer than 100
			// characters.
			assertTrue(art.pictures.get("$10").length() > 100);
		}
		click(home, R.id.tv_found);
		click(home, R.id.rl_wenzhang);
		final ListView list = (ListView) home.findViewById(R.id.found_listview);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The found tab's article section must list exactly the one new article.
				return list.getAdapter().getCount() == 1;
			}
		});
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("海边", ((TextView) row.findViewById(R.id.textV_title)).getText().toString());
		final ImageView cover = (ImageView) row.findViewById(R.id.img_picture);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return cover.getDrawable() instanceof BitmapDrawable;
			}
		});
	}

	@Test
	public void settings() throws Exception {
		File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cached.bin");
		FileOutputStream out = new FileOutputStream(cached);
		// 2048 bytes in the cache dir show as "2.0KB", that is 2048 / 1024 with one decimal.
		out.write(new byte[2048]);
		out.close();
		SettingActivity s = start(SettingActivity.class, null);
		assertEquals("2.0KB", text(s, R.id.tv_cache));
		assertEquals("中", text(s, R.id.tv_size));
		// Font size 中 is the default, and at it this label is 20 sp.
		assertSize(s, R.id.tv_remove, 20f);
		click(s, R.id.linearLayout_remove);
		AlertDialog dlg = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		dlg.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// After confirming the clear, the size reads "0.0B".
		assertEquals("0.0B", text(s, R.id.tv_cache));
		click(s, R.id.linearLayout_feedback);
		click(s, R.id.linearLayout_update);
		ViewGroup notify = (ViewGroup) s.findViewById(R.id.fl_notify);
		// The update check shows its message as the first child of fl_notify.
		assertEquals("您目前已是最新版本", ((TextView) notify.getChildAt(0)).getText().toString());
	}

	@Test
	public void fontSize() {
		SettingActivity s = start(SettingActivity.class, null);
		click(s, R.id.linearLayout_font);
		// Opening the font screen finishes the settings screen, and choosing a size finishes the
		// font screen and starts settings again.
		assertTrue(s.isFinishing());
		FontActivity f = follow(s, FontActivity.class);
		assertTrue(((RadioButton) f.findViewById(R.id.radio1)).isChecked());
		click(f, R.id.radio2);
		assertTrue(f.isFinishing());
		s = follow(f, SettingActivity.class);
		assertEquals("大", text(s, R.id.tv_size));
		// Size 大 makes labels 25 sp, and the choice persists: radio2 is checked when the font
		// screen opens again.
		assertSize(s, R.id.tv_update, 25f);
		click(s, R.id.linearLayout_font);
		f = follow(s, FontActivity.class);
		assertTrue(((RadioButton) f.findViewById(R.id.radio2)).isChecked());
	}

	@Test
	public void changePassword() {
		loginAs(server.addUser("13800000001", "oldpass1", "小明", "1"));
		SettingActivity s = start(SettingActivity.class, null);
		click(s, R.id.linearLayout_security);
		SecurityActivity sec = follow(s, SecurityActivity.class);
		click(sec, R.id.tv_password);
		ChangepasswordActivity c = follow(sec, ChangepasswordActivity.class);
		// 33 characters, enough to trigger 密码太长.
		String l = "123456789012345678901234567890123";
		// The cases run in this order and share one screen: each row is old, new, repeat and the
		// expected toast; the last succeeds and finishes it, so it must stay last.
		String[][] cases = { { "", "newpass1", "newpass1", "请输入旧密码" }, { "oldpass1", "", "newpass1", "请输入新密码" },
				{ "oldpass1", "newpass1", "", "请再次输入密码" }, { "oldpass1", "newpass1", "newpass2", "密码不正确" },
				{ "oldpass1", "12345", "12345", "密码太短" }, { "badpass1", "newpass1", "newpass1", "旧密码错误" },
				{ "oldpass1", l, l, "密码太长" },
				{ "oldpass1", "newpass1", "newpass1", "修改密码成功" } };
		for (String[] k : cases) {
			type(c, R.id.editText1, k[0]);
			type(c, R.id.editText2, k[1]);
			type(c, R.id.editText3, k[2]);
			click(c, R.id.btn_change);
			waitForToast(k[3]);
		}
		assertTrue(c.isFinishing());
		// Clearing the login makes MainActivity offer the login form, where the old password must
		// now fail and the new one open the home screen.
		loginAs("");
		MainActivity m = start(MainActivity.class, null);
		idle();
		click(m, R.id.tv_login);
		type(m, R.id.edi_username, "13800000001");
		type(m, R.id.edi_password, "oldpass1");
		click(m, R.id.but_login);
		waitForToast("登录失败");
		type(m, R.id.edi_password, "newpass1");
		click(m, R.id.but_login);
		waitForStart(m, HomePageActivity.class);
	}
}
