/*
 * Builds a GroupCache on a background thread, passing true to its load call only when the source
 * is CacheSource.FromFile, then on the UI thread stores it in App, clears the group loader and
 * posts a CategoriesLoadedEvent for groups.
 */
package com.zenvivel.shoppingtime;

import android.os.AsyncTask;

import com.zenvivel.shoppingtime.data.GroupCache;
import com.zenvivel.shoppingtime.events.CategoriesLoadedEvent;
import com.zenvivel.shoppingtime.misc.CacheSource;
import com.zenvivel.shoppingtime.misc.DataType;

import de.greenrobot.event.EventBus;

final class GroupLoadTask extends AsyncTask<CacheSource, Void, GroupCache> {
	private App app;
	
	GroupLoadTask(App app) {
		this.app = app;
	}
	
	@Override
	protected final GroupCache doInBackground(CacheSource... params) {
		GroupCache cache = new GroupCache();
		// Only params[0] is read, so execute must be given at least one source or this throws.
		cache.load(app, params[0] == CacheSource.FromFile);
		return cache;
	}
	
	@Override
	protected final void onPostExecute(GroupCache result) {
		if (result != null) {
			app.groupCache = result;
			app.setGroupLoader(null);
			// indicate the groups are loaded 
			EventBus.getDefault().post(new CategoriesLoadedEvent(DataType.GROUPS));
		}
	}
}
