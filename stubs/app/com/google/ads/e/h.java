// Stand-in for the ad SDK's log helper e.h: only the member the com.google.ads files use; no ad service.
package com.google.ads.e;

import android.util.Log;

/**
 * Writes the messages of the com.google.ads.e classes to the debug log.
 */
public final class h {
	private static final String TAG = "Ads";

	public static void d(String message) {
		Log.d(TAG, message);
	}
}
