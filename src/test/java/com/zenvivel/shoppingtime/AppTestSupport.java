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

	private static Process server;

	/**
	 * Runs the server in a process of its own, as a real server is (inside Robolectric's sandbox
	 * its TLS handshakes fail), then puts its data back as in the file.
	 */
	static void startServer() throws Exception {
		String domain = ServerConfig.getSiteDomain();
		if (server == null) {
			server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", "target/test-classes",
					"-Dshoppingtime.api=" + domain, "apiserver.ApiServer").inheritIO().start();
			Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
		}
		int port = Integer.parseInt(domain.substring(domain.indexOf(':') + 1));
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			try (java.net.Socket probe = new java.net.Socket("localhost", port)) {
				break;
			} catch (java.io.IOException e) {
				if (System.currentTimeMillis() > end) throw e;
				Thread.sleep(100);
			}
		}
		ApiServer.start();
		ApiServer.reset();
	}

	static void clearCountry() throws Exception {
		java.lang.reflect.Field current = ServerConfig.class.getDeclaredField("current");
		current.setAccessible(true);
		current.set(null, null);
	}

	interface Step {
		void run() throws Exception;
	}

	/** Runs the step with the API server out of reach. */
	static void withServerDown(Step step) throws Exception {
		String api = System.getProperty("shoppingtime.api");
		System.setProperty("shoppingtime.api", "localhost:1");
		try {
			step.run();
		} finally {
			System.setProperty("shoppingtime.api", api);
		}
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
