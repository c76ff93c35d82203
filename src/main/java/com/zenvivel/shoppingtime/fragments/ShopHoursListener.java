package com.zenvivel.shoppingtime.fragments;

/**
 * Callback for the buttons of the {@link DashBoardFragment}.
 */
public interface ShopHoursListener {
	/**
	 * Called when the user presses one of the home buttons.
	 * 
	 * @param nav 0 search, 1 add a shop, 2 favourites, 3 country.
	 */
	void onNavigationSelected(int nav);
}
