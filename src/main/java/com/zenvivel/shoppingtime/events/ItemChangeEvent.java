package com.zenvivel.shoppingtime.events;

import com.zenvivel.shoppingtime.data.Category;

/**
 * Posted by a list dialog when the user has chosen an item; the source is the dialog, so the
 * receiver can tell a category from a group.
 */
public final class ItemChangeEvent {
    private final Object source;
    private final Category item;

    public ItemChangeEvent(final Object source, final Category item) {
        this.source = source;
        this.item = item;
    }

    public final Object getSource() {
        return source;
    }

    /**
     * @return the chosen category or group
     */
    public final Category getItem() {
        return item;
    }
}
