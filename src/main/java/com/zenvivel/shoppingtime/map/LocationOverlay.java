package com.zenvivel.shoppingtime.map;

import android.content.Context;
import android.graphics.Point;

import org.osmdroid.DefaultResourceProxyImpl;
import org.osmdroid.ResourceProxy;
import org.osmdroid.api.IMapView;
import org.osmdroid.views.overlay.ItemizedOverlay;
import org.osmdroid.views.overlay.OverlayItem;

/**
 * Shows the one pin of the chosen position; a pin without its own drawable gets osmdroid's default
 * marker.
 */
public class LocationOverlay extends ItemizedOverlay<OverlayItem> {
	private OverlayItem marker;

	public LocationOverlay(Context context) {
		this(new DefaultResourceProxyImpl(context));
	}

	private LocationOverlay(ResourceProxy resourceProxy) {
		super(resourceProxy.getDrawable(ResourceProxy.bitmap.marker_default), resourceProxy);
	}

	public final void clearMarker() {
		this.marker = null;
		populate();
	}

	/**
	 * Replaces the pin shown, if any, by this one.
	 */
	public final void setMarker(OverlayItem item) {
		this.marker = item;
		populate();
	}

	@Override
	protected OverlayItem createItem(int index) {
		return this.marker;
	}

	@Override
	public int size() {
		return this.marker != null ? 1 : 0;
	}

	@Override
	public boolean onSnapToItem(int x, int y, Point snapPoint, IMapView mapView) {
		// The pin marks the user's choice; map gestures are not drawn to it.
		return false;
	}
}
