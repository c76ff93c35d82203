/*
 * When the view it listens to gains focus, selects all text of the search fragment's locationEdit;
 * losing focus does nothing.
 */
package com.zenvivel.shoppingtime.fragments;

import android.view.View;

final class LocationFocusSelectAllListener implements View.OnFocusChangeListener {
	private SearchFragment searchFragment;

	LocationFocusSelectAllListener(SearchFragment searchFragment) {
		this.searchFragment = searchFragment;
	}
	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			searchFragment.locationEdit.selectAll();
		}
	}
}
