package com.zenvivel.shoppingtime.map;

import com.zenvivel.shoppingtime.events.MapLocationEvent;

import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.ItemizedIconOverlay;

import de.greenrobot.event.EventBus;

/**
 * A tap on a shop marker posts its point as a {@link MapLocationEvent}.
 */
public class MarkerTapListener implements ItemizedIconOverlay.OnItemGestureListener<ShopMarker> {

	/**
	 * @param mapView the map of the markers, which a tap leaves as it is
	 */
	public MarkerTapListener(MapView mapView) {
	}

	@Override
	public boolean onItemSingleTapUp(int index, ShopMarker marker) {
		EventBus.getDefault().post(new MapLocationEvent(marker.getPoint()));
		return true;
	}

	@Override
	public boolean onItemLongPress(int index, ShopMarker marker) {
		// A long press is left to the map.
		return false;
	}
}
