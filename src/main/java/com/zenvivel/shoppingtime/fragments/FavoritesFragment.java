/*
 * Lists the user's favorite shops from the app-wide FavoriteStore held by App, with a context menu
 * to view or delete each one. On resume it either reuses or restarts loader 0 when the store has
 * expired, or rebuilds the list from the cached store at once. When the loader succeeds, it
 * replaces the store on App and the list is rebuilt. The favorites array is filled in the same
 * order as the adapter, so row positions from clicks and context menus index straight into it.
 * Choosing a shop is passed to the host activity through ShopListListener.
 */
package com.zenvivel.shoppingtime.fragments;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockListFragment;
import com.zenvivel.shoppingtime.App;
import com.zenvivel.shoppingtime.R;
import com.zenvivel.shoppingtime.adapter.FavoritesAdapter;
import com.zenvivel.shoppingtime.data.FavoriteStore;
import com.zenvivel.shoppingtime.data.Shop;
import com.zenvivel.shoppingtime.misc.ApiError;
import com.zenvivel.shoppingtime.misc.RequestResult;

import java.util.Set;

/**
 * This fragment contains a list of the user favorites.
 */
public class FavoritesFragment extends SherlockListFragment implements LoaderCallbacks<Object> {
  /**
   * Snapshot of the store's set, taken when the list is rebuilt; null when there are no favorites.
   */
  private Shop[] favorites;
  private ShopListListener listener;

  /**
   * Refresh the list of favorites from cache.
   */
  private void loadFavorites() {
    // load favorites
    Set<Shop> storeSet = ((App) getActivity().getApplication()).getFavoriteStore().getFavorites();
    if (!storeSet.isEmpty()) {
      favorites = new Shop[storeSet.size()];
      // Copying into an array fixes one order for both the adapter and position lookups, which the
      // set alone does not give.
      storeSet.toArray(favorites);
      setListAdapter(new FavoritesAdapter(getActivity(), favorites, false));
    } else {
      // Clearing the array and the adapter here keeps the last removed favorite from staying on
      // the list, where a tap would index the cleared array.
      favorites = null;
      setListAdapter(null);
      setEmptyText(getActivity().getString(R.string.no_favorites));
    }
    // Showing the list here ends the progress state that onResume turns on before the cache-only
    // path.
    setListShown(true);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // context menu
    setRetainInstance(true);
    registerForContextMenu(getListView());
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);

    try {
      listener = (ShopListListener) activity;
    } catch (ClassCastException e) {
      throw new ClassCastException(activity.toString() + " must implement ShopListListener");
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean onContextItemSelected(MenuItem item) {
    // Only a handled item returns true; a delete whose position is out of range returns false.
    boolean result = false;
    AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

    switch (item.getItemId()) {
    case R.id.favorite_context_menu_delete: {
      App app = (App) getActivity().getApplication();
      // The bound check guards against a position left over from a list that has since shrunk.
      if (app.getFavoriteStore() != null && favorites != null && favorites.length > info.position) {
        // delete from cache
        app.getFavoriteStore().remove(favorites[info.position]);

        // reload data
        loadFavorites();

        result = true;
      }
      break;
    }
    case R.id.favorite_context_menu_view:
      // view information
      int pos = info.position;
      if (listener != null) {
        // Uses the same position-to-array mapping as a plain click.
        listener.onShopSelected(favorites[pos]);
      }
      result = true;
      break;
    }

    return result;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    super.onCreateContextMenu(menu, v, menuInfo);
    getActivity().getMenuInflater().inflate(R.menu.favorite_context_menu, menu);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Loader<Object> onCreateLoader(int id, Bundle args) {
    FavoritesLoader loader = new FavoritesLoader(this, getActivity());
    // forceLoad starts the fetch as soon as the loader is created.
    loader.forceLoad();
    return loader;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void onListItemClick(ListView l, View v, int position, long id) {
    if (listener != null) {
      listener.onShopSelected(favorites[position]);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void onLoadFinished(Loader<Object> loader, Object data) {
    // The loader always delivers a RequestResult; on success its result is the favorites cache.
    RequestResult result = (RequestResult) data;

    // show result
    setListShown(true);
    // On success the loaded store becomes the app-wide one before the list is rebuilt from it.
    if (result.status == ApiError.NoError) {
      ((App) getActivity().getApplication()).setFavoriteStore((FavoriteStore) result.result);
      loadFavorites();
    } else {
      // The empty text joins a generic error line with the message for the specific status,
      // separated by a newline.
      setEmptyText(getActivity().getString(R.string.errorMsg) + "\n" + getActivity().getString(result.status.getMessageId()));
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void onLoaderReset(Loader<Object> loader) {
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void onResume() {
    super.onResume();

    // load store data ?
    setListShown(false);
    LoaderManager loaderManager = getLoaderManager();
    // An existing loader 0 is reattached with initLoader, which does not start a new fetch, so a
    // retained or running load is not repeated.
    if (loaderManager.getLoader(0) != null) {
      loaderManager.initLoader(0, null, this);
    } else {
      // cache has expired ?
      if (((App)getActivity().getApplication()).getFavoriteStore().hasExpired(getActivity())) {
        // restartLoader drops any old loader and fetches again, which on success replaces the
        // expired store.
        getLoaderManager().restartLoader(0, null, this);
      } else {
        // reload data
        loadFavorites();
      }
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The divider color is set once here because the list view exists only after the view is
    // created.
    getListView().setDivider(new ColorDrawable(0x7E0446));
  }
}
