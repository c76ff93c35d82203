// Stand-in for the ad SDK's type e.q: only the members the com.google.ads files use; no ad service.
package com.google.ads.e;

import android.webkit.WebChromeClient;

import com.google.ads.ak;

/**
 * A chrome client tied to the ak it was made for.
 */
public class q extends WebChromeClient {
	protected final ak a;

	public q(ak ak) {
		this.a = ak;
	}
}
