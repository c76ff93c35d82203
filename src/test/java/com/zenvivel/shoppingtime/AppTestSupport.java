package com.zenvivel.shoppingtime;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zenvivel.shoppingtime.data.ServerConfig;

import java.util.concurrent.Callable;

import apiserver.ApiServer;

/**
 * What the tests share: the API server stand-in with its data as in the file, no country chosen
 * (the app's static state outlives a test), and waiting for work done off the main thread.
 */
final class AppTestSupport {
	private AppTestSupport() {
	}

	static void startServer() throws Exception {
		ApiServer.start();
		ApiServer.reset();
	}

	static void clearCountry() throws Exception {
		java.lang.reflect.Field current = ServerConfig.class.getDeclaredField("current");
		current.setAccessible(true);
		current.set(null, null);
	}

	/** Runs the main looper until the condition holds; fails after ten seconds. */
	static void idleUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
