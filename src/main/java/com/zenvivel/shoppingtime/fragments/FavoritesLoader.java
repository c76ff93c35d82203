package com.zenvivel.shoppingtime.fragments;

import android.content.Context;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;

import com.zenvivel.shoppingtime.data.FavoriteStore;
import com.zenvivel.shoppingtime.misc.ApiError;
import com.zenvivel.shoppingtime.misc.RequestResult;

/**
 * Loader for the favorites list of the {@link FavoritesFragment}.
 */
final class FavoritesLoader extends AsyncTaskLoader<Object> {
	/**
	 * Loads the favorites store on a worker thread and removes expired entries before returning
	 * it.
	 */
	private FavoritesFragment fragment;
	
	FavoritesLoader(FavoritesFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}
	@Override
	public final void deliverResult(Object data) {
		super.deliverResult(data);
		LoaderManager mgr = fragment.getLoaderManager();
		// Loader 0 is destroyed after delivery, so each favorites load runs once.
		mgr.destroyLoader(0);
	}
	@Override
	public final Object loadInBackground() {
		RequestResult tmpData = new RequestResult();
		FavoriteStore tmpStore = new FavoriteStore();
		ApiError error;
		error = tmpStore.load(getContext());
		// On a load error only the status is set and result stays unset.
		if (error != ApiError.NoError) {
			tmpData.status = error;
		} else {
			tmpStore.purgeExpired(getContext());
	        tmpData.result = tmpStore;
	        tmpData.status = ApiError.NoError;
		}
		return tmpData;
	}
	@Override
	protected final void onReset() {
		LoaderManager mgr = fragment.getLoaderManager();
		mgr.destroyLoader(0);
	}
}
