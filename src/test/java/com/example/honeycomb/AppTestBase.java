/*
 * Gives Robolectric tests a fresh Backend for each test, along with helpers to start activities,
 * follow the intents they fire and poll the main looper until asynchronous answers arrive.
 * startServer runs before each test and points the JVM's HTTP proxy properties at that server's
 * port, so the app's plain-http requests reach it; stopServer shuts it down afterwards. start
 * builds an activity through its full setup lifecycle and drains the looper, and follow builds on
 * it. The waitFor family repeatedly advances the main looper and re-checks a condition until it
 * holds or time runs out.
 */
package com.example.honeycomb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.example.Utils.SP_Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.Backend;

/** Runs the app's own classes under Robolectric against the backend stand-in, reached through the proxy setting. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected Backend server;

	@Before
	public void startServer() throws Exception {
		server = Backend.start(0, null);
		// Set for each test because each server reports its own port; HttpURLConnection reads
		// these properties for plain-http requests.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Saves the user as logged in, as a login does. */
	protected void loginAs(String uuid) {
		SP_Utils.saveUUID(RuntimeEnvironment.getApplication(), uuid);
	}

	protected <T extends Activity> T start(Class<T> cls, Intent intent) {
		// With an intent, setClass rewrites that same intent's component to cls. A null intent is
		// passed to buildActivity as null.
		ActivityController<T> c = Robolectric.buildActivity(cls, intent == null ? null : intent.setClass(RuntimeEnvironment.getApplication(), cls));
		// setup() drives the activity to the resumed, visible state; idle() then runs the tasks
		// those callbacks posted, so the test sees the settled screen.
		T a = c.setup().get();
		idle();
		return a;
	}

	/** Starts the activity that {@code from} started last, as the system would. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T follow(Activity from, Class<T> expected) {
		// getNextStartedActivity removes the intent from the shadow's record, so each started
		// activity can be followed once.
		Intent next = shadowOf(from).getNextStartedActivity();
		// A missing intent or one for another class fails with what was actually started, instead
		// of building the wrong screen.
		if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
			throw new AssertionError("expected " + expected.getSimpleName() + " to be started, got " + next);
		}
		return start(expected, next);
	}

	protected static void idle() {
		// Runs the tasks already due on the paused main looper, without advancing its clock.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the main looper run (answers of the stand-in arrive there) until the condition holds, 10 s at most. */
	protected static void waitFor(Callable<Boolean> condition) {
		// The deadline uses wall-clock time because answers come from server threads, so waiting
		// must let real time pass, not only looper time.
		long end = System.currentTimeMillis() + 10000;
		try {
			while (true) {
				// Each round moves the looper clock 100 ms ahead, which also fires delayed posts,
				// and only then checks the condition on the test thread.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				if (condition.call()) return;
				if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
				// A short real sleep lets the server and network threads progress between rounds.
				Thread.sleep(20);
			}
		} catch (AssertionError e) {
			// Assertion errors, from the timeout or from the condition itself, pass through
			// unchanged; any other exception is wrapped so callers need no throws clause.
			throw e;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	protected static void waitForToast(final String text) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Only the most recent toast counts, so an older matching toast stops satisfying
				// the wait once another toast has been shown.
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	protected static void waitForStart(final Activity from, final Class<? extends Activity> cls) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// peek leaves the intent recorded, so a later follow can still take it.
				Intent i = shadowOf(from).peekNextStartedActivity();
				return i != null && cls.getName().equals(i.getComponent().getClassName());
			}
		});
	}

	protected static void click(Activity a, int id) {
		// Precondition: id must exist in the activity's current layout.
		View v = a.findViewById(id);
		v.performClick();
		idle();
	}
}
