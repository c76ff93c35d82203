package com.zenvivel.shoppingtime.fragments;

import android.view.View;

/**
 * Same as the search field listener, but for the location field.
 */
final class SearchFocusSelectAllListener2 implements View.OnFocusChangeListener {
	private SearchFragment searchCityField;

	SearchFocusSelectAllListener2(SearchFragment searchCityField) {
		this.searchCityField = searchCityField;
	}
	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			searchCityField.locationEdit.selectAll();
		}
	}
}
