/*
 * Shows the home screen's four navigation buttons and reports each tap to the hosting activity as
 * a numeric choice through ShopHoursListener. The buttons are looked up and wired in
 * onActivityCreated, and onResume reads them, so that order is needed. Each time the screen
 * resumes, search, add and bookmark are enabled only when ServerConfig reports a country, while
 * the country button stays usable and gets the server's icon.
 */
package com.zenvivel.shoppingtime.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zenvivel.shoppingtime.R;
import com.zenvivel.shoppingtime.data.ServerConfig;

/**
 * This fragment shows the home buttons.
 */
public class DashBoardFragment extends Fragment implements View.OnClickListener {
  private Button searchButton;
  private Button addButton;
  private Button bookmarkButton;
  private Button countryButton;
  /**
   * Set to the host activity in onAttach; onClick sends nothing while it is null.
   */
  private ShopHoursListener listener;

  /**
   * {@inheritDoc}
   */
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // The buttons are found through the activity, which works because this fragment's view is
    // attached by the time onActivityCreated runs.
    searchButton = (Button) getActivity().findViewById(R.id.home_btn_search);
    addButton = (Button) getActivity().findViewById(R.id.home_btn_add);
    bookmarkButton = (Button) getActivity().findViewById(R.id.home_btn_bookmark);
    countryButton = (Button) getActivity().findViewById(R.id.home_btn_country);

    searchButton.setOnClickListener(this);
    addButton.setOnClickListener(this);
    bookmarkButton.setOnClickListener(this);
    countryButton.setOnClickListener(this);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);

    try {
      // The cast fails at attach time if the host cannot receive navigation choices, rather than
      // later on a click.
      listener = (ShopHoursListener) activity;
    } catch (ClassCastException e) {
      throw new ClassCastException(activity.toString() + " must implement ShopHoursListener");
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void onClick(View view) {
    if (listener != null) {
      // Codes are 0 search, 1 add, 2 bookmark, 3 country; an id not in the switch leaves -1, so
      // the check below sends nothing.
      int nav = -1;
      switch (view.getId()) {
        case R.id.home_btn_search:
          nav = 0;
          break;
        case R.id.home_btn_add:
          nav = 1;
          break;
        case R.id.home_btn_bookmark:
          nav = 2;
          break;
        case R.id.home_btn_country:
          nav = 3;
          break;
      }

      if (nav >= 0) {
        listener.onNavigationSelected(nav);
      }
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.home_fragment, container, false);
  }

  @Override
  public void onResume() {
    super.onResume();

    // check country data
    boolean countryOk = ServerConfig.hasCountry();
    // The country button is left out so the user can still pick a country when none is set.
    searchButton.setEnabled(countryOk);
    addButton.setEnabled(countryOk);
    bookmarkButton.setEnabled(countryOk);

    if (countryOk) {
      // The icon goes in the top drawable slot; requestLayout is called because the new drawable
      // can change the button's measured size.
      countryButton.setCompoundDrawablesWithIntrinsicBounds(0, ServerConfig.getButtonRes(), 0, 0);
      countryButton.requestLayout();
    }
  }
}
