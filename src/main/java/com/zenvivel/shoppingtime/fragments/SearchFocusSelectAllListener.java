/*
 * Whenever the view it listens to gains focus, all text in the search fragment's search field is
 * selected; losing focus does nothing.
 */
package com.zenvivel.shoppingtime.fragments;

import android.view.View;

final class SearchFocusSelectAllListener implements View.OnFocusChangeListener {
	private SearchFragment searchFragment;
	
	SearchFocusSelectAllListener(SearchFragment searchFragment) {
		this.searchFragment = searchFragment;
	}	
	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			searchFragment.searchEdit.selectAll();
		}
	}
}
