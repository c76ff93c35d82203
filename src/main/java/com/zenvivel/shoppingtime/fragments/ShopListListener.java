package com.zenvivel.shoppingtime.fragments;

import com.zenvivel.shoppingtime.data.Shop;

/**
 * Event hook for the {@link ShopListFragment}.
 *
 * Make your activity implement this interface to be a listener
 * to the ShopList events.
 */
public interface ShopListListener {
	/**
	 * Called when the user selects the given shop.
	 * 
	 * @param shop The selected shop
	 */
	public void onShopSelected(Shop shop);
}
