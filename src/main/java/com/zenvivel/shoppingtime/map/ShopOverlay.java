package com.zenvivel.shoppingtime.map;

import android.content.Context;

import java.util.List;

import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.ItemizedIconOverlay;

/**
 * Draws the shop markers and hands taps on them to the listener.
 */
public class ShopOverlay extends ItemizedIconOverlay<ShopMarker> {
	private final MapView mapView;

	public ShopOverlay(Context context, List<ShopMarker> markers, MapView mapView, MarkerTapListener listener) {
		super(context, markers, listener);
		this.mapView = mapView;
	}

	/**
	 * Gives the focus to a marker or takes it away, then redraws the map.
	 *
	 * @param index the marker's index, used when marker is null
	 * @param marker the marker, or null for the one at index
	 * @param focused true to focus it; false clears the focus if that marker holds it
	 */
	public final void setFocus(int index, ShopMarker marker, boolean focused) {
		ShopMarker target = marker != null ? marker : getItem(index);
		if (focused) {
			setFocus(target);
		} else if (getFocus() == target) {
			setFocus((ShopMarker) null);
		}
		this.mapView.invalidate();
	}
}
