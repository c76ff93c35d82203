package com.zenvivel.shoppingtime.events;

/**
 * Asks the hosting activity to open a picker: the type tells which one, the data is the value
 * being edited (a Period for the hours, the selected id for a category or a group).
 */
public final class DialogRequestEvent {
    private final int type;
    private final Object data;

    public DialogRequestEvent(final int type, final Object data) {
        this.type = type;
        this.data = data;
    }

    public final int getType() {
        return type;
    }

    public final Object getData() {
        return data;
    }
}
