/*
 * Caches the TextViews of one shop list row, so FavoritesAdapter, which stores a holder as each
 * row's tag, can refill recycled rows without searching the layout again.
 */
package com.zenvivel.shoppingtime.adapter;

import android.view.View;
import android.widget.TextView;

import com.zenvivel.shoppingtime.R;

final class ShopRowHolder {
	private TextView nameView;
	private TextView addressView;
	private TextView openStatusView;
	private TextView cityView;
	private TextView distanceView;
	private View root;
	
	public ShopRowHolder(View root){
		this.root = root;
	}

	/**
	 * Each getter looks its view up in root on first use and returns the cached view afterwards;
	 * if the id is not found, null is returned and the lookup repeats on the next call.
	 */
	public final TextView getNameView() {
		if (nameView == null){
			nameView = (TextView)root.findViewById(R.id.shopRowName);
		}
		return nameView;
	}

	public final TextView getAddressView() {
		if (addressView == null){
			addressView = (TextView)root.findViewById(R.id.shopRowAddress);
		}		
		return addressView;
	}

	public final TextView getOpenStatusView() {
		if (openStatusView == null){
			openStatusView = (TextView)root.findViewById(R.id.shopRowOpenStatus);
		}		
		return openStatusView;
	}

	public final TextView getCityView() {
		if (cityView == null){
			cityView = (TextView)root.findViewById(R.id.shopRowCity);
		}		
		return cityView;
	}

	public final TextView getDistanceView() {
		if (distanceView == null){
			distanceView = (TextView)root.findViewById(R.id.shopRowDistance);
		}		
		return distanceView;
	}
}
