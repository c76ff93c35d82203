/*
 * When the box is checked, the search fragment's location field is disabled and made unfocusable.
 * Unchecking it enables the field again and restores focus by touch.
 */
package com.zenvivel.shoppingtime.fragments;

import android.widget.CompoundButton;

final class SearchCheckedListener implements CompoundButton.OnCheckedChangeListener {
	private SearchFragment searchFragment;

	SearchCheckedListener(SearchFragment searchFragment) {
		this.searchFragment = searchFragment;
	}	
	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		searchFragment.locationEdit.setEnabled(!isChecked);
		if (isChecked) {
			searchFragment.locationEdit.setFocusable(false);
		} else {
			searchFragment.locationEdit.setFocusableInTouchMode(true);
		}
	}
}
