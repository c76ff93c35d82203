// Stand-in for the ad SDK's type b.a_2: only the member the com.google.ads files use; no ad service.
package com.google.ads.b;

/**
 * Tells the views of com.google.ads.e, through b(), whether they must keep scrolling to themselves.
 */
public class a_2 {
	private final boolean a;

	public a_2(boolean blocksScrolling) {
		this.a = blocksScrolling;
	}

	public final boolean b() {
		return this.a;
	}
}
