/*
 * Turns the search form into a query string of the form "shops&key=value..." and posts it with an
 * optional unknown city name as a SearchEvent on the default EventBus. What is searched comes from
 * the text field: a suggestion labelled with a group or category becomes an id filter, anything
 * else a name filter. Where to search comes from the device location, when that box is active, or
 * else from a city looked up in CityRepository. The fragment listens for LocationEvent only
 * between onResume and onPause, and the latest location is kept in a field that performSearch
 * reads. Result count and radius come from default shared preferences.
 */
package com.zenvivel.shoppingtime.fragments;

import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import com.zenvivel.shoppingtime.App;
import com.zenvivel.shoppingtime.AppUtils;
import com.zenvivel.shoppingtime.R;
import com.zenvivel.shoppingtime.adapter.CityAutoCompleteAdapter;
import com.zenvivel.shoppingtime.adapter.PlaceAdapter;
import com.zenvivel.shoppingtime.data.Category;
import com.zenvivel.shoppingtime.data.City;
import com.zenvivel.shoppingtime.data.CityRepository;
import com.zenvivel.shoppingtime.data.Group;
import com.zenvivel.shoppingtime.data.ServerConfig;
import com.zenvivel.shoppingtime.events.LocationEvent;
import com.zenvivel.shoppingtime.events.SearchEvent;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * This fragment shows the search form.
 */
public class SearchFragment extends Fragment {
  private CheckBox useLocationBox;
  private CheckBox onlyOpenedBox;
  /**
   * Left package-visible, like locationEdit, so the focus and click listener classes given this
   * fragment can reach them.
   */
  AutoCompleteTextView searchEdit;
  AutoCompleteTextView locationEdit;
  /**
   * Null until the first LocationEvent arrives; a location search stops with a toast while it is
   * null.
   */
  private Location location;

  /**
   * Show the location label.
   * 
   * @param label the location name.
   */
  private void showLocationLabel(String label) {
    useLocationBox.setText(getString(R.string.findAroundMe) + " : " + label);
  }

  /**
   * Check the checkbox if enabled and checked.
   * 
   * @return true if the checkbox is enabled and ticked.
   */
  private boolean isLocationEnabled() {
    // A disabled checkbox counts as off even if it is ticked.
    return useLocationBox.isEnabled() && useLocationBox.isChecked();
  }

  /**
   * Start a search to find shops of the server.
   */
  public final void performSearch() {
    // && binds before ||, so the search is refused when the search text is empty, or when location
    // is off and the city field is empty.
    if (searchEdit.getText().length() == 0 || !isLocationEnabled() && locationEdit.getText().length() == 0) {
      Toast.makeText(getActivity(), R.string.findBadField, Toast.LENGTH_SHORT).show();
      return;
    }

    StringBuilder query = new StringBuilder("shops");
    StringBuilder cityName = new StringBuilder();
    String searchString = searchEdit.getText().toString().trim();
    int start = 0;
    boolean ok = false;
    App app = (App) getActivity().getApplication();
    // A suggestion label holds the name, then " (" and a kind. For "Foo (Bar)" glue is 3, the
    // suffix is "(Bar)" and the name searched is "Foo". The trimmed text cannot start with a
    // space, so glue is never 0 here.
    int glue = searchString.indexOf(" (");
    if (glue > 0) {
      // special label
      start = glue + 1;
      String suffix = searchString.substring(start);
      searchString = searchString.substring(0, glue);
      // The group text must appear after the suffix's opening "(", hence > 0 rather than >= 0.
      if (suffix.indexOf(getString(R.string.groupText)) > 0) {
        // group
        Group group = app.getGroupCache().findByName(searchString);
        if (group != null) {
          query.append("&group=").append(group.id);
          ok = true;
        }
      } else {
        // category
        Category cat = app.getCategoryCache().findCategory(searchString);
        if (cat != null) {
          query.append("&cat=").append(cat.id);
          ok = true;
        }
      }
    }

    // A group or category that cannot be found falls back to a name search on the text before "
    // (", not on the full label.
    if (!ok) {
      // name search
      query.append("&name=");
      try {
        // Encoding keeps spaces and symbols in the name from breaking the query's & separators.
        query.append(URLEncoder.encode(searchString, "UTF-8"));
      } catch (UnsupportedEncodingException e) {
        // UTF-8 is always available
      }
    }

    boolean orderOk = true;
    if (isLocationEnabled()) {
      // location search
      if (location == null) {
        Toast.makeText(getActivity(), R.string.findBadLocation, Toast.LENGTH_SHORT).show();
        // Leaving orderOk false stops the rest of the query from being built and posts no event.
        orderOk = false;
      } else {
        AppUtils.appendLatLng(query, location.getLatitude(), location.getLongitude());
      }
    } else {
      // find city if possible with the local store
      String cityString = locationEdit.getText().toString();
      // A matched city adds coordinates to the query; an unmatched one adds none and is passed by
      // name in the event instead.
      City chosenCity = CityRepository.findByQuery(cityString);
      if (chosenCity != null) {
        // we found it !
        AppUtils.appendLatLng(query, chosenCity.latitude, chosenCity.longitude);
      } else {
        // unknown city: pass the name along with the search
        cityName.append(cityString);
      }
    }

    // Every parameter below is added only when a usable location or city input was given.
    if (orderOk) {
      // sorting
      query.append("&order=distance");

      // show only open shops
      if (onlyOpenedBox.isChecked()) {
        query.append("&open=1");
      }

      // default values
      SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
      // Defaults are 15 results and a 20 radius; a stored value of 0 or less leaves that parameter
      // out.
      int searchNumber = sharedPref.getInt("searchNumber", 15);
      if (searchNumber > 0) {
        // nb results
        query.append("&res=").append(Integer.toString(searchNumber));
      }
      int searchRadius = sharedPref.getInt("searchRadius", 20);
      if (searchRadius > 0) {
        // radius
        query.append("&distance=").append(Integer.toString(searchRadius));
      }

      // view results
      EventBus.getDefault().post(new SearchEvent(query.toString(), cityName.toString()));
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    setRetainInstance(true);

    searchEdit = (AutoCompleteTextView) getActivity().findViewById(R.id.findEdit);
    searchEdit.setAdapter(new PlaceAdapter(getActivity()));

    locationEdit = (AutoCompleteTextView) getActivity().findViewById(R.id.findLocationEdit);
    useLocationBox = (CheckBox) getActivity().findViewById(R.id.findUseLocation);
    onlyOpenedBox = (CheckBox) getActivity().findViewById(R.id.findOnlyOpened);

    // City suggestions start only after three typed characters.
    locationEdit.setThreshold(3);
    locationEdit.setAdapter(new CityAutoCompleteAdapter(getActivity()));

    // select all with focus
    searchEdit.setOnFocusChangeListener(new SearchFocusSelectAllListener(this));
    locationEdit.setOnFocusChangeListener(new LocationFocusSelectAllListener(this));
    // Each listener gets this fragment so it can act on its fields.
    useLocationBox.setOnCheckedChangeListener(new SearchCheckedListener(this));

    // event click
    ((Button) getActivity().findViewById(R.id.findButton)).setOnClickListener(new SearchClickListener(this));
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.search_fragment, container, false);
  }

  /**
   * Called when the location has been found.
   * 
   * @param event the event to handle.
   */
  public void onEvent(LocationEvent event) {
    // EventBus calls onEvent by method name for each LocationEvent posted while the fragment is
    // registered.
    location = event.getLocation();
    showLocationLabel(event.getLabel());
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void onPause() {
    // Unregistering before pausing stops location events from updating the fields while the
    // fragment is not visible.
    EventBus.getDefault().unregister(this);
    super.onPause();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void onResume() {
    super.onResume();

    // Hints are set on each resume, so they follow any ServerConfig change made while the fragment
    // was away.
    searchEdit.setHint(ServerConfig.getCategoriesExample());
    locationEdit.setHint(ServerConfig.getCityExample());

    EventBus.getDefault().register(this);
    // startLocationUpdates returns a label for the last known location, which is shown until a new
    // LocationEvent replaces it.
    String lastLocation = ((App) getActivity().getApplication()).startLocationUpdates();
    showLocationLabel(lastLocation);
  }
}
