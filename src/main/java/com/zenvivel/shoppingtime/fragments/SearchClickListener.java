/*
 * Forwards every click on the view it is attached to into the search fragment's performSearch.
 */
package com.zenvivel.shoppingtime.fragments;

import android.view.View;

final class SearchClickListener implements View.OnClickListener {
	private SearchFragment searchFragment;

	SearchClickListener(SearchFragment searchFragment) {
		this.searchFragment = searchFragment;
	}
	@Override
	public final void onClick(View view) {
		searchFragment.performSearch();
	}
}
