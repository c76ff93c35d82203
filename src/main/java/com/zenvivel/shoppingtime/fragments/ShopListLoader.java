/*
 * Loads a shop request in the background and returns a RequestResult. If a city name is given, it
 * is first geocoded and its coordinates are appended to the request. Shops are then read from the
 * on-disk cache, or fetched and written to the cache. Every delivery also destroys loader 0 of the
 * owning fragment, so each load runs once.
 */
package com.zenvivel.shoppingtime.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.zenvivel.shoppingtime.AppUtils;
import com.zenvivel.shoppingtime.data.City;
import com.zenvivel.shoppingtime.data.CityRepository;
import com.zenvivel.shoppingtime.data.ShopCache;
import com.zenvivel.shoppingtime.misc.ApiError;
import com.zenvivel.shoppingtime.misc.RequestResult;

/**
 * Custom loader fetching shop data
 */
final class ShopListLoader extends AsyncTaskLoader<Object> {
    private final Bundle requestArgs;
    private ShopListFragment shopListFragment;

    ShopListLoader(final ShopListFragment shopListFragment, Context context, Bundle args) {
        super(context);
        this.shopListFragment = shopListFragment;
        requestArgs = args;
    }

    @Override
    public final void deliverResult(final Object data) {
        // Loader 0 is destroyed right after delivery, so the next request must start a new loader
        // instead of reusing this one.
        super.deliverResult(data);
        shopListFragment.getLoaderManager().destroyLoader(0);
    }

    @Override
    protected final void onReset() {
        shopListFragment.getLoaderManager().destroyLoader(0);
    }

    @Override
    public final Object loadInBackground() {
        RequestResult result = new RequestResult();
        ApiError error;
        String request = requestArgs.getString("REQUEST_STRING");
        String city = requestArgs.getString("REQUEST_CITY");
        if (city != null) {
            // Only the first city match is used; a null or empty lookup ends the load with
            // CityNotFound and no result object.
            City[] results = CityRepository.fetchCities(city);
            if (results == null || results.length <= 0) {
                result.status = ApiError.CityNotFound;
                return result;
            } else {
                City position = results[0];
                final StringBuilder newRequest = new StringBuilder(request);
                AppUtils.appendLatLng(newRequest, position.latitude, position.longitude);
                request = newRequest.toString();
            }
        }
        final ShopCache cache = new ShopCache();
        error = cache.readCache(getContext(), request);
        // Any cache read error triggers a network fetch. The cache is rewritten only when that
        // fetch succeeds; on failure, result stays null and status carries the fetch error.
        if (error != ApiError.NoError) {
            error = cache.fetchShops(request);
            if (error == ApiError.NoError) {
                cache.writeCache(getContext());
                result.result = cache;
            }
            result.status = error;
        } else {
            result.result = cache;
            result.status = error;
        }
        return result;
    }
}
