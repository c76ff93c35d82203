package com.zenvivel.shoppingtime.events;

import android.location.Location;

/**
 * Posted when the device location is known, with the name of the place found there.
 */
public final class LocationEvent {
    private final Location location;
    private final String label;

    public LocationEvent(final Location location, final String label) {
        this.location = location;
        this.label = label;
    }

    public final Location getLocation() {
        return location;
    }

    public final String getLabel() {
        return label;
    }
}
