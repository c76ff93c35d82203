/*
 * Looks up cities matching the typed text in CityRepository and hands their labels to
 * CityAutoCompleteAdapter.
 */
package com.zenvivel.shoppingtime.adapter;

import android.widget.Filter;

import com.zenvivel.shoppingtime.data.City;
import com.zenvivel.shoppingtime.data.CityRepository;

final class StringArrayFilter extends Filter {
	private CityAutoCompleteAdapter adapter;

	StringArrayFilter(CityAutoCompleteAdapter adapter) {
		this.adapter = adapter;
	}
	
	protected final FilterResults performFiltering(CharSequence constraint) {
		FilterResults result = new FilterResults();
		
		// With empty input, or a null answer from the repository, the result keeps count 0 and
		// null values, so publishResults clears the adapter's items.
		if (constraint != null && constraint.length() > 0) {
			City[] citiesConstraint = CityRepository.fetchCities(constraint.toString());
			
			if (citiesConstraint != null){
				// Labels keep the repository's order, one per city.
				String[] items = new String[citiesConstraint.length];
				
	        	int i = 0;
	        	for (City city : citiesConstraint) {
	        		items[i++] = city.label;
	        	}
	        	result.count = items.length;
	  	    	result.values = items;			
			}
		}
		
		return result;
	}

	protected final void publishResults(CharSequence constraint,
								  FilterResults results) {
		adapter.items = (String[])results.values;
		if (results.count > 0) {
			adapter.notifyDataSetChanged();
		} else {
			adapter.notifyDataSetInvalidated();
		}
	}
}
