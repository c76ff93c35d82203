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
	 * Holds one object, empty until something is put in it.
	 */
	public static final class Slot {
		private volatile Object a;

		public final Object a() {
			return this.a;
		}

		public final void a(Object value) {
			this.a = value;
		}
	}
}
