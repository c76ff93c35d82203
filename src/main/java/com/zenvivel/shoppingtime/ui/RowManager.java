/*
 * Keeps a list of ShopLineRow objects at the same positions as their root views in one container.
 * Adding or removing a row changes both, then resets every row's add and remove buttons.
 * findRowPosition maps a clicked button back to its row index and action.
 */
package com.zenvivel.shoppingtime.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Facility class managing the lists of widgets used to enter shop data
 */
public final class RowManager {
    private ArrayList<ShopLineRow> rows = new ArrayList<ShopLineRow>();
    private ViewGroup container;

    public RowManager(final ViewGroup viewGroup) {
        this.container = viewGroup;
    }

    /**
     * Update all button states
     */
    private void updateVisibility() {
        // Only the last row shows its add button; earlier rows keep theirs INVISIBLE, so they
        // still take up space. A lone row hides its remove button, so it cannot be removed from
        // there. An empty list changes nothing.
        final int size = rows.size();
        if (size == 1) {
            rows.get(0).getAddButton().setVisibility(View.VISIBLE);
            rows.get(0).getRemoveButton().setVisibility(View.GONE);
        } else if (size > 0) {
            final int lastIndex = size - 1;
            rows.get(lastIndex).getAddButton().setVisibility(View.VISIBLE);
            rows.get(lastIndex).getRemoveButton().setVisibility(View.VISIBLE);
            for (int i = lastIndex - 1; i >= 0; --i) {
                rows.get(i).getAddButton().setVisibility(View.INVISIBLE);
                rows.get(i).getRemoveButton().setVisibility(View.VISIBLE);
            }
        }
    }

    public final int getRowCount() {
        return rows.size();
    }

    public final ShopLineRow getRow(int position) {
        return rows.get(position);
    }

    public final ShopLineRow addRow(int position, LayoutInflater layoutInflater, View.OnClickListener onClickListener) {
        final ShopLineRow newRow = new ShopLineRow(layoutInflater, onClickListener);
        container.addView(newRow.getRootView(), position);
        rows.add(position, newRow);
        updateVisibility();
        return newRow;
    }

    public final void setRowsEnabled(boolean enabled) {
        for (ShopLineRow row : rows) {
            row.setButtonsEnabled(enabled);
        }
    }

    /**
     * Fills position[0] with the action code (0 edit, 1 add, 2 remove) and position[1] with the
     * index of the first row that owns the view. Returns false and leaves position untouched when
     * no row owns it. position needs at least two slots.
     */
    public final boolean findRowPosition(final View view, final int[] position) {
        boolean found = false;
        int i = 0;
        for (final ShopLineRow row : rows) {
            if (view.equals(row.getEditButton())) {
                position[0] = 0;
                position[1] = i;
                found = true;
                break;
            } else if (view.equals(row.getRemoveButton())) {
                position[0] = 2;
                position[1] = i;
                found = true;
                break;
            } else if (view.equals(row.getAddButton())) {
                position[0] = 1;
                position[1] = i;
                found = true;
                break;
            }
            ++i;
        }
        return found;
    }

    /**
     * The list entry and the container child at the same index are removed together, so the two
     * stay aligned.
     */
    public final void removeRow(int position) {
        rows.remove(position);
        container.removeViewAt(position);
        updateVisibility();
    }

}
