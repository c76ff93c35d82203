/*
 * Reads the saved favourites on a loader background thread and returns them in a RequestResult. A
 * failed load carries only its error status; a successful one first purges expired entries and
 * then carries the store. Delivering a result, or resetting, destroys loader 0 of the owning
 * fragment.
 */
package com.zenvivel.shoppingtime.fragments;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.zenvivel.shoppingtime.data.FavoriteStore;
import com.zenvivel.shoppingtime.misc.ApiError;
import com.zenvivel.shoppingtime.misc.RequestResult;

/**
 * Loader for the favorites list of the {@link FavoritesFragment}.
 */
final class FavoritesLoader extends AsyncTaskLoader<Object> {
	private FavoritesFragment fragment;
	
	FavoritesLoader(FavoritesFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}
	@Override
	public final void deliverResult(Object data) {
		super.deliverResult(data);
		// Runs after super has delivered, so the callbacks receive the data before the loader is
		// torn down.
		fragment.getLoaderManager().destroyLoader(0);
	}
	@Override
	public final Object loadInBackground() {
		RequestResult result = new RequestResult();
		FavoriteStore store = new FavoriteStore();
		ApiError error = store.load(getContext());
		if (error != ApiError.NoError) {
			result.status = error;
		} else {
			store.purgeExpired(getContext());
	        result.result = store;
	        result.status = ApiError.NoError;
		}
		return result;
	}
	@Override
	protected final void onReset() {
		fragment.getLoaderManager().destroyLoader(0);
	}
}
