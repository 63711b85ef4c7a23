/*
 * At most five screens are shown: each gets about three seconds of main-looper time before its
 * texts and picture are taken, and the walk ends early when no next activity starts in time. The
 * backend is stopped in a finally block even when a step throws.
 */
package com.example.honeycomb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubserver.Backend;

/**
 * The start: runs the backend stand-in with its seed, points the app at it through the proxy setting, launches
 * SplashActivity and follows each activity it starts, printing each screen's texts and writing a screenshot under
 * target/screens. With -Dlogin=phone:password it then logs in from MainActivity as that user.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Backend server = Backend.start(Integer.getInteger("port", 0), new File("stubs/server/seed.txt"));
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		System.out.println("Backend stand-in listening on 127.0.0.1:" + server.port());
		try {
			Activity a = Robolectric.buildActivity(SplashActivity.class).setup().get();
			// n starts at 1 and stops before 6, so at most five screens.
			for (int n = 1; a != null && n < 6; n++) {
				run(3000);
				show(n, a);
				String login = System.getProperty("login");
				if (a instanceof MainActivity && login != null && login.contains(":")) {
					((EditText) a.findViewById(R.id.edi_username)).setText(login.split(":")[0]);
					((EditText) a.findViewById(R.id.edi_password)).setText(login.split(":")[1]);
					((MainActivity) a).login(null);
					// Clearing the property makes the login happen once, even if MainActivity
					// shows again.
					System.setProperty("login", "");
				}
				a = next(a);
			}
		} finally {
			server.stop();
		}
	}

	private static Activity next(Activity a) throws Exception {
		// Up to 50 checks with 200 ms of looper time between them; null ends the walk in start.
		for (int i = 0; i < 50; i++) {
			Intent intent = shadowOf(a).getNextStartedActivity();
			if (intent != null) {
				Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
				return Robolectric.buildActivity(cls, intent).setup().get();
			}
			run(200);
		}
		return null;
	}

	private static void run(long ms) throws InterruptedException {
		for (long t = 0; t < ms; t += 100) {
			// Each 100 ms of looper time is paired with 50 ms of real sleep, so answers from other
			// threads can be posted; run(3000) takes 30 steps.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
	}

	private static void show(int n, Activity a) throws Exception {
		View root = a.getWindow().getDecorView();
		StringBuilder texts = new StringBuilder();
		collect(root, texts);
		System.out.println("== Screen " + n + ": " + a.getClass().getSimpleName() + texts);
		// Bitmaps can't have a zero size, so an unmeasured root still gets a 1 by 1 picture.
		Bitmap bmp = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		File out = new File("target/screens/" + n + "-" + a.getClass().getSimpleName() + ".png");
		out.getParentFile().mkdirs();
		FileOutputStream os = new FileOutputStream(out);
		bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
		os.close();
		System.out.println("   screenshot " + out.getAbsolutePath());
	}

	private static void collect(View v, StringBuilder sb) {
		// Invisible or gone views are skipped along with all their children; the rest are visited
		// depth first.
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(" | ").append(((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
		}
	}
}
