package com.zenvivel.shoppingtime.map;

import org.osmdroid.api.IGeoPoint;

/**
 * Told by {@link TapOverlay} where the user tapped the map.
 */
public interface MapTapListener {
	/**
	 * @param point the tapped point, in microdegrees
	 * @return true when the tap was used, so the map is redrawn
	 */
	boolean onMapSingleTap(IGeoPoint point);
}
