package com.zenvivel.shoppingtime.events;

import org.osmdroid.api.IGeoPoint;

/**
 * Posted when a point of the map has been chosen, for example by tapping a shop marker.
 */
public final class MapLocationEvent {
    private final IGeoPoint point;

    public MapLocationEvent(final IGeoPoint point) {
        this.point = point;
    }

    /**
     * @return the point, in microdegrees
     */
    public final IGeoPoint getPoint() {
        return point;
    }
}
