package com.zenvivel.shoppingtime.fragments;

import android.view.View;

/**
 * Selects all text of the search field when it gains focus, so typing replaces the old query.
 */
final class SearchFocusSelectAllListener implements View.OnFocusChangeListener {
	private SearchFragment searchField;
	
	SearchFocusSelectAllListener(SearchFragment searchField) {
		this.searchField = searchField;
	}	
	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			searchField.searchEdit.selectAll();
		}
	}
}
