package com.zenvivel.shoppingtime.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenvivel.shoppingtime.R;
import com.zenvivel.shoppingtime.data.Shop;

import java.text.DecimalFormat;

/**
 * A list adapter for Shop's
 *
 */
public final class FavoritesAdapter extends BaseAdapter{
	
	private Context context;
	/**
	 * May be null; getCount then reports 0.
	 */
	private Shop[] shops;    
	private LayoutInflater inflater;
	private boolean showDistance;
	private DecimalFormat distanceFormat;
	
	/**
	 * Create's a new adapter
	 * @param context the current context
	 * @param shops the shops to display
	 * @param showDistance should the distance attribute be visible
	 */
	public FavoritesAdapter(Context context, Shop[] shops, boolean showDistance){
		this.context = context;
		this.inflater = (LayoutInflater)this.context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
		this.shops = shops;
		this.showDistance = showDistance;
		// Uses the default locale with at most one fraction digit, e.g. 2.36 gives "2.4 km".
		this.distanceFormat = new DecimalFormat();
	    distanceFormat.setMaximumFractionDigits(1);		
	}
	

	/**
	 * Returns the number of shops in the list
	 */
	public final int getCount() {
		return shops != null ? shops.length : 0;
	}

	public final Object getItem(int position) {
		return shops[position];
	}

	public final long getItemId(int position) {
		return position;
	}

	
	/**
	 * Get's the view for a complete item of the list
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 *It uses a ViewHolder stored as the view's tag, so each row view is looked up only once.
	 */
	public final View getView(int position, View convertView, ViewGroup parent) {
		ShopRowHolder holder;
		View view;
		
	    if (convertView == null){
	    	view = inflater.inflate(R.layout.shop_list_row, parent, false);
	    	holder = new ShopRowHolder(view);
	    	view.setTag(holder);
	    }else{
	    	view = convertView;
	    	// convertView must come from this adapter so its tag is a ShopRowHolder.
	    	holder = (ShopRowHolder)view.getTag();
	    }	

	    Shop s = shops[position];
	    holder.getNameView().setText(s.name);
	    holder.getAddressView().setText(s.address);
	    holder.getOpenStatusView().setText(s.openStatus);
	    holder.getCityView().setText(s.zip + " " + s.city);
	    
	    // The distance is in km. Zero or below is treated as unknown, and the text
	    // is cleared so a recycled row drops its old distance.
	    if (showDistance && s.distance > 0){
	    	holder.getDistanceView().setText(distanceFormat.format(s.distance) + " km");
	    }else{
	    	holder.getDistanceView().setText("");
	    }
	    return view;
	}
	
	public final boolean isEmpty() {
		// A null array is not reported as empty, even though getCount is 0 then; only a
		// zero-length array is.
		return shops != null && shops.length == 0;
	}
}
