package com.example.honeycomb;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Test;

public class SplashActivityTest extends AppTestBase {

	@Test
	public void withoutSavedUuidGoesToLogin() {
		final SplashActivity splash = start(SplashActivity.class, null);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return splash.isFinishing();
			}
		});
		assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}
}
