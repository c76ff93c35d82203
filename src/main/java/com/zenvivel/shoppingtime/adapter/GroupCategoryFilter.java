/*
 * Turns typed text into suggestions for PlaceAdapter by matching it against the names of cached
 * groups and categories. The constructor registers with the default EventBus and seeds two flags
 * from whether each cache already exists, and onEvent sets the matching flag when a load event of
 * that type arrives. performFiltering waits until both flags are set, then builds "name (type)"
 * strings with groups first, and publishResults stores that list in the adapter's items.
 */
package com.zenvivel.shoppingtime.adapter;

import android.widget.Filter;

import com.zenvivel.shoppingtime.AppUtils;
import com.zenvivel.shoppingtime.R;
import com.zenvivel.shoppingtime.events.CategoriesLoadedEvent;
import com.zenvivel.shoppingtime.data.Category;
import com.zenvivel.shoppingtime.data.CategoryCache;
import com.zenvivel.shoppingtime.data.Group;
import com.zenvivel.shoppingtime.data.GroupCache;
import com.zenvivel.shoppingtime.data.ServerConfig;

import java.text.Collator;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import de.greenrobot.event.EventBus;

public final class GroupCategoryFilter extends Filter {
	private PlaceAdapter adapter;
    private AtomicBoolean groupsLoaded = new AtomicBoolean();
    private AtomicBoolean categoriesLoaded = new AtomicBoolean();
    private StringBuilder builder = new StringBuilder();
    
	public GroupCategoryFilter(PlaceAdapter adapter) {
		this.adapter = adapter;
		// Subscribe to load events delivered to onEvent
		EventBus.getDefault().register(this);
		// Seeding the flags from the caches keeps a filter created after loading from waiting for
		// events that already went by; this relies on adapter.app being set before this
		// constructor runs.
		this.categoriesLoaded.set(adapter.app.getCategoryCache() != null);
        this.groupsLoaded.set(adapter.app.getGroupCache() != null);
	}
	
	/**
	 * Reuses one builder, clearing it first; a name "Bakery" with type T becomes "Bakery (T)".
	 */
	private void addMatch(ArrayList result, Category category, String type){
		builder.delete(0, builder.length());
		builder.append(category.name).append(" (").append(type).append(')');
    	result.add(builder.toString());
	}
	
	public final void onEvent(CategoriesLoadedEvent event){
		switch(event.getType()){
			case GROUPS:
				this.groupsLoaded.set(true);
				break;
			case CATEGORIES:
				this.categoriesLoaded.set(true);
				break;
		}
	}
	
	protected final FilterResults performFiltering(CharSequence constraint) {
		FilterResults results = new FilterResults();
		ArrayList result = new ArrayList();		
		results.values = result;

		// Null or empty input skips the wait and returns an empty list with count 0.
		if (constraint != null && constraint.length() > 0) {
		    // Polls every 100 ms until both caches have reported loading.
		    while (!groupsLoaded.get() || !categoriesLoaded.get()){
	           	try {
						Thread.sleep(100);
				} catch (InterruptedException e) {				
				}
	        }	    
	    
			Collator collator = Collator.getInstance(ServerConfig.getLocale());
			// Primary strength makes the collator ignore case and accent differences.
			collator.setStrength(Collator.PRIMARY);
			String cs = constraint.toString();
			GroupCache groupCache = adapter.app.getGroupCache();
			
			if (groupCache != null){				
				String type = adapter.context.getString(R.string.groupText);
				
				for (Group c : groupCache.getGroupsById()){
					
					if (AppUtils.matchesPrefix(collator, cs, c.name)){
						addMatch(result, c, type);
					}
				}
			}
			
			CategoryCache categoryCache = adapter.app.getCategoryCache();
			
			if (categoryCache != null){			
				String type = adapter.context.getString(R.string.categoryText);
				Category[] cats = categoryCache.getCategories();
	        
				for (Category c : cats) {
					if (AppUtils.matchesPrefix(collator, cs, c.name)){
				        addMatch(result, c, type);
					}
				}       
			}
        }		
		
    	results.count = result.size();
    	return results;
	}

	protected final void publishResults(CharSequence constraint,
			FilterResults results) {
		

		//noinspection unchecked
		adapter.items = (ArrayList) results.values;
		if (results.count > 0) {
			adapter.notifyDataSetChanged();
		} else {
			adapter.notifyDataSetInvalidated();
		}
	}
}
