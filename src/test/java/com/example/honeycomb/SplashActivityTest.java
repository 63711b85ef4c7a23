/*
 * SplashActivity must finish and start MainActivity both when no uuid is saved and when the saved
 * uuid is checked against a server answering with an unparsable body.
 */
package com.example.honeycomb;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.Callable;

import org.junit.Test;

public class SplashActivityTest extends AppTestBase {

	@Test
	public void withoutSavedUuidGoesToLogin() {
		goesToLogin();
	}

	@Test
	public void malformedAnswerGoesToLogin() throws Exception {
		// The server binds any free port and answers every path with status 200 and the two-byte
		// body "<>".
		HttpServer bad = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		bad.createContext("/", x -> {
			x.sendResponseHeaders(200, 2);
			x.getResponseBody().write("<>".getBytes());
			x.close();
		});
		bad.start();
		// Points the app's HTTP proxy port at this server.
		System.setProperty("http.proxyPort", String.valueOf(bad.getAddress().getPort()));
		loginAs("SOMEONE");
		try {
			goesToLogin();
		} finally {
			bad.stop(0);
		}
	}

	private void goesToLogin() {
		final SplashActivity splash = start(SplashActivity.class, null);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return splash.isFinishing();
			}
		});
		assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}
}
