package com.zenvivel.shoppingtime.map;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.OverlayItem;

/**
 * The shop's marker on the map. It keeps its own copy of the point, so moving it leaves the
 * caller's point as it was.
 */
public class ShopMarker extends OverlayItem {
	public ShopMarker(String title, String description, GeoPoint point) {
		super(title, description, new GeoPoint(point));
	}

	public final void setPosition(GeoPoint point) {
		this.mGeoPoint.setCoordsE6(point.getLatitudeE6(), point.getLongitudeE6());
		this.mGeoPoint.setAltitude(point.getAltitude());
	}
}
