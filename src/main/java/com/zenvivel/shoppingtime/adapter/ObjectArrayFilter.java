/*
 * Filters a ListItemAdapter's objects by comparing each object's toString() text with the typed
 * prefix through a locale collator, then publishes the matches back into the adapter's values.
 */
package com.zenvivel.shoppingtime.adapter;

import android.widget.Filter;

import com.zenvivel.shoppingtime.AppUtils;
import com.zenvivel.shoppingtime.data.ServerConfig;

import java.text.Collator;
import java.util.ArrayList;
import java.util.List;

final class ObjectArrayFilter extends Filter {
	private ListItemAdapter adapter;

	ObjectArrayFilter(ListItemAdapter adapter) {
		this.adapter = adapter;
	}
	
	
	protected final FilterResults performFiltering(CharSequence prefix) {
		FilterResults results = new FilterResults();

		// On the first run the current values are copied into originalValues under the lock, so
		// every later run filters the full list rather than the previous, narrowed result.
		if (adapter.originalValues == null) {
			synchronized (adapter.lock) {
				adapter.originalValues = new ArrayList(adapter.values);
			}
		}

		// A null or empty prefix restores a copy of all original items.
		if (prefix == null || prefix.length() == 0) {
			ArrayList list;
			synchronized (adapter.lock) {
				list = new ArrayList(adapter.originalValues);
			}
			results.values = list;
			results.count = list.size();
		} else {
			String prefixString = prefix.toString();

			ArrayList values;
			synchronized (adapter.lock) {
				values = new ArrayList(adapter.originalValues);
			}

			final int count = values.size();
			final ArrayList newValues = new ArrayList();
			final Collator collator = Collator.getInstance(ServerConfig.getLocale());
			// Primary strength ignores case and accents when comparing.
			collator.setStrength(Collator.PRIMARY);

			for (int i = 0; i < count; i++) {
				final Object value = values.get(i);
				final String valueText = value.toString();

				if (AppUtils.matchesPrefix(collator, prefixString, valueText)) {
						newValues.add(value);
				} 
			}

			results.values = newValues;
			results.count = newValues.size();
		}

		return results;
	}

	
	protected final void publishResults(CharSequence constraint, FilterResults results) {		
		//noinspection unchecked
		adapter.values = (List) results.values;
		
		// A zero count, such as when nothing matches, invalidates the list instead of refreshing
		// it.
		if (results.count > 0) {
			adapter.notifyDataSetChanged();
		} else {
			adapter.notifyDataSetInvalidated();
		}
	}
}
