/*
 * Drives the shop results screen under Robolectric against the test server that setUp starts, with
 * the country set to "fr". Each test calls open, which builds ShopListActivity from an intent
 * holding the request string and, unless the city is "", a typed city. It then takes the
 * ShopListFragment and waits until that fragment shows either an adapter or text in its empty
 * view. Assertions then read rows, which renders every row into one pipe-separated string, or
 * emptyText.
 */
package com.zenvivel.shoppingtime;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvivel.shoppingtime.data.ServerConfig;
import com.zenvivel.shoppingtime.data.Shop;
import com.zenvivel.shoppingtime.fragments.ShopListFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The results of a search, started with the intent the search form builds. */
@RunWith(RobolectricTestRunner.class)
public class ShopListTest {
	/** Named shops around Saint-Denis: the pharmacy (open day and night) and the florist (no hours). */
	private static final String NEAR_SAINT_DENIS = "shops&name=e&lat=48.9362&lng=2.3574&order=distance&res=2&distance=20";

	/**
	 * Kept so tests can drive the lifecycle (pause, stop, restart) and read the intents the
	 * activity started.
	 */
	private ActivityController<ShopListActivity> controller;
	/**
	 * Reassigned by every open, so assertions always read the most recently opened list.
	 */
	private ShopListFragment fragment;

	@Before
	public void setUp() throws Exception {
		// Runs before every test, so each one starts with the server up.
		AppTestSupport.startServer();
		ServerConfig.setCountry(RuntimeEnvironment.getApplication(), "fr");
	}

	/**
	 * Callers pass "" for no city rather than null, because length() is called on it. Returns only
	 * once the search has ended one way or the other.
	 */
	private void open(String request, String city) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopListActivity.class);
		intent.putExtra("REQUEST_STRING", request);
		if (city.length() > 0) intent.putExtra("REQUEST_CITY", city);
		// setup() takes the activity through create, start and resume, so the fragment exists when
		// it is looked up by id.
		controller = Robolectric.buildActivity(ShopListActivity.class, intent).setup();
		fragment = (ShopListFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.shop_list_fragment);
		waitForList();
	}

	private void waitForList() throws Exception {
		// Either condition ends the wait, so the same helper serves a search that found shops and
		// one that ended in a message.
		AppTestSupport.idleUntil(() -> fragment.getListAdapter() != null || emptyText().length() > 0);
	}

	private String emptyText() {
		TextView empty = (TextView) fragment.getListView().getEmptyView();
		// A missing empty view counts as no text, so waitForList keeps waiting instead of failing.
		return empty == null ? "" : empty.getText().toString();
	}

	/** Each row's texts: name, address, open status, zip and city, distance. */
	private List<String> rows() {
		ListAdapter adapter = fragment.getListAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row is built fresh (null convertView) with the list as parent.
			View row = adapter.getView(i, null, fragment.getListView());
			StringBuilder texts = new StringBuilder();
			for (int id : new int[] { R.id.shopRowName, R.id.shopRowAddress, R.id.shopRowOpenStatus, R.id.shopRowCity, R.id.shopRowDistance }) {
				// Every text, even an empty one, is followed by '|'. An empty open status
				// therefore shows as "||", as in the florist row.
				texts.append(((TextView) row.findViewById(id)).getText()).append('|');
			}
			rows.add(texts.toString());
		}
		return rows;
	}

	/**
	 * Sorted by distance: the pharmacy at 0.3 km reads "Open", and the florist at 7.4 km has an
	 * empty status.
	 */
	private static final List<String> SAINT_DENIS_ROWS = Arrays.asList(
			"Pharmacie de la Gare|1 place aux Gueldres|Open|93200 Saint-Denis|0.3 km|",
			"Le Fleuriste du Canal|40 quai de Valmy||75010 Paris|7.4 km|");

	@Test
	public void theShopsFoundAreListedAndARowOpensItsShop() throws Exception {
		open(NEAR_SAINT_DENIS, "");
		assertEquals(SAINT_DENIS_ROWS, rows());
		ListView list = fragment.getListView();
		// Position 1 is the second row, the florist, whose id the next lines expect to be "103".
		list.performItemClick(list, 1, 1);
		Intent shop = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(ShopActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals("103", Shop.fromBundle(shop.getExtras()).id);
	}

	@Test
	public void theSameRequestAgainIsReadFromTheCacheFile() throws Exception {
		open(NEAR_SAINT_DENIS, "");
		// The rows still match while the server is down, so they cannot come from a new request.
		AppTestSupport.withServerDown(() -> open(NEAR_SAINT_DENIS, ""));
		assertEquals(SAINT_DENIS_ROWS, rows());
	}

	@Test
	public void aTypedCityIsLocatedByItsFirstMatchOrReportedUnknown() throws Exception {
		open("shops&cat=2&order=distance&res=15&distance=20", "paris");
		// With a typed city, distances count from that city rather than from the request's lat and
		// lng: the florist is 1.7 km away here against 7.4 km in SAINT_DENIS_ROWS.
		assertEquals(Arrays.asList("Le Fleuriste du Canal|40 quai de Valmy||75010 Paris|1.7 km|"), rows());
		open("shops&cat=2&order=distance&res=15&distance=20", "Atlantis");
		assertEquals("Could not show the shops.\nThis city is not known.", emptyText());
	}

	@Test
	public void noShopOrAFailedRequestIsShownInsteadOfTheList() throws Exception {
		open(NEAR_SAINT_DENIS, "");
		// a later search in the same list that finds nothing leaves no row of the first
		fragment.searchShops("shops&name=nothing&order=distance", null);
		AppTestSupport.idleUntil(() -> emptyText().length() > 0);
		assertEquals(null, fragment.getListAdapter());
		assertEquals("No shop matches your search.", emptyText());
		// This request is not made earlier in the test, so with the server down it can only fail.
		AppTestSupport.withServerDown(() -> open("shops&name=pharmacie&order=distance", ""));
		assertEquals("Could not show the shops.\nCould not reach the server. Check your connection.", emptyText());
	}

	@Test
	public void comingBackAfterAFailedSearchRunsItAgain() throws Exception {
		// open returns on the failure text, because waitForList also accepts empty-view text.
		AppTestSupport.withServerDown(() -> open(NEAR_SAINT_DENIS, ""));
		// Back at resumed with the server up, the test waits only for an adapter, so the search
		// must have run again.
		controller.pause().stop().restart().start().resume();
		AppTestSupport.idleUntil(() -> fragment.getListAdapter() != null);
		assertEquals(SAINT_DENIS_ROWS, rows());
	}
}
