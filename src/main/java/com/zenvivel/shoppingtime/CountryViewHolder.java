package com.zenvivel.shoppingtime;

import android.widget.TextView;

/**
 * Holds the row's text view so getView skips findViewById on recycled rows.
 */
final class CountryViewHolder {

    // You may separate text view code to multiple text view or more
    // if the lists have multiple type of texts views
    TextView nameView;

}
