/*
 * Builds a fresh category cache on a background thread and installs it in the App on the UI
 * thread. The CacheSource given to execute decides whether load reads from file. On completion the
 * App's cache is replaced, its loader reference is cleared and a categories-loaded event is
 * posted.
 */
package com.zenvivel.shoppingtime;

import android.os.AsyncTask;

import com.zenvivel.shoppingtime.data.CategoryCache;
import com.zenvivel.shoppingtime.events.CategoriesLoadedEvent;
import com.zenvivel.shoppingtime.misc.CacheSource;
import com.zenvivel.shoppingtime.misc.DataType;

import de.greenrobot.event.EventBus;

final class DataLoadTask extends AsyncTask<CacheSource, Void, CategoryCache> {
	private App app;
	
	DataLoadTask(App app) {
		this.app = app;
	}
	
	@Override
	protected final CategoryCache doInBackground(CacheSource... params) {
		CategoryCache cache = new CategoryCache();
		
		// Only the first argument is read; FromFile becomes true, and any other source becomes
		// false.
		cache.load(app, params[0] == CacheSource.FromFile);
		
		return cache;
	}
	
    @Override
    protected final void onPostExecute(CategoryCache result) {
        // Only a non-null result replaces the cache and fires the event; otherwise the App keeps
        // its previous cache and loader.
        if (result != null) {
        	app.categoryCache = result;
        	app.setCategoryLoader(null);
        	EventBus.getDefault().post(new CategoriesLoadedEvent(DataType.CATEGORIES));
        }
    }
}
