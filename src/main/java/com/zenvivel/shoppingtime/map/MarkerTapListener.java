package com.zenvivel.shoppingtime.map;

import com.zenvivel.shoppingtime.events.MapLocationEvent;

import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.ItemizedIconOverlay;

import de.greenrobot.event.EventBus;

/**
 * A tap on a shop marker centres the map on it and posts its point as a {@link MapLocationEvent}.
 */
public class MarkerTapListener implements ItemizedIconOverlay.OnItemGestureListener<ShopMarker> {
	private final MapView mapView;

	public MarkerTapListener(MapView mapView) {
		this.mapView = mapView;
	}

	@Override
	public boolean onItemSingleTapUp(int index, ShopMarker marker) {
		this.mapView.getController().animateTo(marker.getPoint());
		EventBus.getDefault().post(new MapLocationEvent(marker.getPoint()));
		return true;
	}

	@Override
	public boolean onItemLongPress(int index, ShopMarker marker) {
		// A long press is left to the map.
		return false;
	}
}
