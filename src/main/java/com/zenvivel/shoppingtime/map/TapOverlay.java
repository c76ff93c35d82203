package com.zenvivel.shoppingtime.map;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;

/**
 * Invisible overlay turning a single tap on the map into the geographic point under the finger.
 */
public class TapOverlay extends Overlay {
	private final MapTapListener listener;

	public TapOverlay(Context context, MapTapListener listener) {
		super(context);
		this.listener = listener;
	}

	@Override
	protected void draw(Canvas canvas, MapView mapView, boolean shadow) {
		// Nothing to draw: the overlay only listens for taps.
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent event, MapView mapView) {
		// A confirmed single tap, so the first tap of a double-tap zoom places nothing.
		boolean used = listener.onMapSingleTap(mapView.getProjection().fromPixels(event.getX(), event.getY()));
		if (used) {
			// The listener changed what the map shows.
			mapView.invalidate();
		}
		return used;
	}
}
