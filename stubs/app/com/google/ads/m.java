// Stand-in for the ad SDK's internal type m: only the method that r, s, t and x implement; no ad service.
package com.google.ads;

/**
 * One step over two byte arrays, as r, s, t and x implement it.
 */
interface m {
	void a(byte[] input, byte[] output);
}
