// Stand-in for the analytics tracker g: only the members the activities call; it sends nothing anywhere.
package com.google.a.a.a;

import android.content.Context;

/**
 * The one tracker the activities share. a(account, period, context) starts a session, a(page)
 * notes a page seen during it, d() ends it. Nothing leaves the device: the tracker only keeps
 * whether a session runs and its last page.
 */
public final class g {
	private static final g INSTANCE = new g();

	private String page;
	private boolean started;

	private g() {
	}

	public static g a() {
		return INSTANCE;
	}

	/**
	 * Starts a session. With nothing to send, the account, the dispatch period (seconds) and the
	 * context are not kept.
	 */
	public final synchronized void a(String account, int period, Context context) {
		this.page = null;
		this.started = true;
	}

	/**
	 * Notes the page as the last one seen, while a session is running.
	 */
	public final synchronized void a(String page) {
		if (this.started)
			this.page = page;
	}

	/**
	 * Ends the session.
	 */
	public final synchronized void d() {
		this.started = false;
		this.page = null;
	}
}
