package com.example.honeycomb;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SplashActivityTest extends AppTestBase {

	@Test
	public void withoutSavedUuidGoesToLogin() {
		SplashActivity splash = start(SplashActivity.class, null);
		waitForStart(splash, MainActivity.class);
		assertTrue(splash.isFinishing());
	}
}
