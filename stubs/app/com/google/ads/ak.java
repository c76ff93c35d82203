// Stand-in for the ad SDK's internal type ak: only the members the com.google.ads files use; no ad service.
package com.google.ads;

import android.content.Context;

/**
 * What the ad views are built for: the context they are created in, and the slot e whose value
 * the views of com.google.ads.e consult.
 */
public final class ak {
	public final Context a;
	public final Slot e = new Slot();

	public ak(Context context) {
		this.a = context;
	}

	/**
	 * Holds the object the views consult; with no ad service nothing fills it, so it stays empty.
	 */
	public static final class Slot {
		public final Object a() {
			return null;
		}
	}
}
