package com.zenvivel.shoppingtime.fragments;

/**
 * Callback for choosing one of a shop's opening-hour entries.
 */
public interface ShopHoursListener {
	/**
	 * Called when the user selects a set of opening hours.
	 * 
	 * @param hourIndex The index of the hours in the shop's array of opening times.
	 */
	void onHoursSelected(int hourIndex);
}
