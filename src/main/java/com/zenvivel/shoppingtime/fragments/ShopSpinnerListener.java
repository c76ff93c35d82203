/*
 * Spinner listener that passes the selected item's id, narrowed to int, to ShopFragment.showHours;
 * clearing the selection does nothing.
 */
package com.zenvivel.shoppingtime.fragments;

import android.view.View;
import android.widget.AdapterView;

/**
 * Simple OnItemSelectedListener forwarding the selected item id to the shop fragment.
 */
final class ShopSpinnerListener implements AdapterView.OnItemSelectedListener {
    private ShopFragment shopFragment;

    ShopSpinnerListener(final ShopFragment shopFragment) {
        this.shopFragment = shopFragment;
    }

    @Override
    public final void onItemSelected(final AdapterView<?> adapterView, final View view, final int position, final long id) {
        // The adapter's row id, not the position, selects the hours shown.
        shopFragment.showHours((int) id);
    }

    @Override
    public final void onNothingSelected(final AdapterView<?> parent) {
    }

}
