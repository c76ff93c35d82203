// Stand-in for the ad SDK's view type b.e: only the members the com.google.ads files use; no ad service.
package com.google.ads.b;

import android.webkit.WebView;

import com.google.ads.ak;
import com.google.ads.g;

/**
 * A web view built in the context that its ak holds; subclasses read that ak through a.
 */
public class e extends WebView {
	protected final ak a;

	public e(ak ak, g g) {
		super(ak.a);
		this.a = ak;
	}
}
