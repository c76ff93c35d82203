// Stand-in for the analytics tracker g: only the members the activities call; it sends nothing anywhere.
package com.google.a.a.a;

import android.content.Context;

/**
 * The one tracker the activities share. a(account, period, context) starts a session, a(page)
 * notes a page seen during it, d() ends it. Nothing leaves the device, and nothing is kept.
 */
public final class g {
	private static final g INSTANCE = new g();

	private g() {
	}

	public static g a() {
		return INSTANCE;
	}

	public final void a(String account, int period, Context context) {
	}

	public final void a(String page) {
	}

	public final void d() {
	}
}
