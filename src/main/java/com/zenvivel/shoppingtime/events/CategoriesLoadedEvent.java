package com.zenvivel.shoppingtime.events;

import com.zenvivel.shoppingtime.misc.DataType;

/**
 * Posted when a load of the categories or of the groups has finished, whatever its outcome:
 * the receivers read the application's cache again, an empty one when the load failed.
 */
public final class CategoriesLoadedEvent {
    private final DataType type;

    public CategoriesLoadedEvent(final DataType type) {
        this.type = type;
    }

    /**
     * @return which data has been loaded
     */
    public final DataType getType() {
        return type;
    }
}
