/*
 * Keeps bitmaps by string key behind soft references, so the garbage collector may reclaim them;
 * the constructor also registers the cache with the application's memory listeners.
 */
package com.zenvivel.shoppingtime;

import android.content.Context;
import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class BitmapCache {
	private final HashMap<String, SoftReference<Bitmap>> bitmaps = new HashMap<String, SoftReference<Bitmap>>();

	public BitmapCache(Context context) {
		((App) context.getApplicationContext()).addMemoryListener(this);
	}

	public Bitmap getBitmap(String key) {
		Bitmap bitmap = null;
		SoftReference<Bitmap> reference = bitmaps.get(key);
		if (reference != null) {

			bitmap = reference.get();
			// A cleared reference means the bitmap was reclaimed, so the stale entry is dropped
			// and null returned as for a missing key.
			if (bitmap == null) {
				bitmaps.remove(key);
			}
		}
		return bitmap;
	}

	public void clearCache() {
		clear();
	}

	public void putBitmap(String key, Bitmap bitmap) {
		bitmaps.put(key, new SoftReference<Bitmap>(bitmap));
	}

	public void clear() {
		bitmaps.clear();
	}
}
