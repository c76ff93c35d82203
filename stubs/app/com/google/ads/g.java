// Stand-in for the ad SDK's type g: only the parameter type the com.google.ads files name; no ad service.
package com.google.ads;

/**
 * Named by the view constructor of com.google.ads.b.e and its subclass; nothing reads it.
 */
public final class g {
}
