/*
 * Runs shop searches through a ShopListLoader and lists the results. searchShops starts loader 0
 * with the request and the city in a Bundle. onLoadFinished keeps the returned ShopCache and shows
 * its shops, an empty message, or an error built from the status. Because the instance is
 * retained, the cache and the last arguments survive activity recreation, which lets onResume
 * reattach to a running load or rerun a failed one. Item clicks go to the hosting activity, which
 * must implement ShopListListener.
 */
package com.zenvivel.shoppingtime.fragments;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ListView;

import com.zenvivel.shoppingtime.R;
import com.zenvivel.shoppingtime.adapter.FavoritesAdapter;
import com.zenvivel.shoppingtime.data.Shop;
import com.zenvivel.shoppingtime.data.ShopCache;
import com.zenvivel.shoppingtime.misc.ApiError;
import com.zenvivel.shoppingtime.misc.RequestResult;

/**
 * Manages shops searches.
 * 
 * @see ShopListListener
 */
public class ShopListFragment extends android.support.v4.app.ListFragment
	implements LoaderManager.LoaderCallbacks<Object>
{
	private ShopListListener mListener;
	/**
	 * Results of the last finished search; null while a search is running or after it failed.
	 */
	private ShopCache mCache;
	/**
	 * Arguments of the last search, reused by onResume to run it again.
	 */
	private Bundle mArgs;
	
	/**
	 * Starts loading the shops for the given request, unless the cached
	 * results already belong to it.
	 * 
	 * @param request the search string
	 * @param myCity the city handed to the loader
	 * @return false if a new search is needed but the request is null
	 */
	public final boolean searchShops(String request, String myCity) {
		// For example, repeating the cached request returns true without reloading, while a null
		// request with nothing cached returns false.
		if (mCache == null || mCache.isDifferentRequest(request)) {
			if (request != null) {
				Bundle args;
				
				mCache = null;
				args = new Bundle();
				args.putString("REQUEST_STRING",request);
				args.putString("REQUEST_CITY",myCity);
				mArgs = args;
	
				// The list shows its progress state until onLoadFinished, and restartLoader
				// replaces any search still running for an earlier request.
				setListShown(false);
				getLoaderManager().restartLoader(0, args, this);
			} else {
				return false;
			}
		}
		return true;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setRetainInstance(true);
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			mListener = (ShopListListener)activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement ShopListListener");
		}
	}

	@Override
	public Loader<Object> onCreateLoader(int id, Bundle args) {
		AsyncTaskLoader<Object> loader =
				new ShopListLoader(this, getActivity(), args);
		// forceLoad is called at creation, so loading begins as soon as the loader exists.
		loader.forceLoad();
		return loader;
	}
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
	    // Positions index the cached shop array the adapter was built from; positions past its end
	    // are ignored.
	    if (mListener != null && mCache != null) {
	    	Shop[] shops = mCache.getShops();
	    	if (shops != null &&
    			position < shops.length) {
	    		mListener.onShopSelected(shops[position]);
	    	}
	    }
	}

	@Override
	public void onLoadFinished(Loader<Object> loader, Object data) {
		// The cast expects a RequestResult whose result is a ShopCache when the status is NoError.
		RequestResult req = (RequestResult)data;

		setListShown(true);
		if (req.status == ApiError.NoError) {
			mCache = (ShopCache)req.result;
			Shop[] shops = mCache.getShops(); 
			if (shops != null && shops.length > 0) {
				setListAdapter(new FavoritesAdapter(getActivity(), shops, true));
	        } else {
	    		setListAdapter(null);
	    		setEmptyText(getActivity().getString(R.string.no_shops));
	        }
			setListShown(true);
		} else {
    		// On failure mCache stays null, so onResume runs the search again; the empty text
    		// joins a general error with the status's own message.
    		setListAdapter(null);
    		setEmptyText(getActivity().getString(R.string.openShopError) + "\n" +
						getActivity().getString(req.status.getMessageId()));
		}
	}

	@Override
	public void onLoaderReset(Loader<Object> loader) {
	}
	@Override
	public void onResume() {
		super.onResume();

		LoaderManager mgr = getLoaderManager();

		// Reconnects to a running loader; otherwise the last search runs again only when there are
		// no cached results (it failed).
		if (mgr.getLoader(0) != null) {
			mgr.initLoader(0, null, this);
        } else if (mCache == null) {
			mgr.restartLoader(0, mArgs, this);
		}
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		getListView().setDivider(new ColorDrawable(0x007E0446));
	}
}
