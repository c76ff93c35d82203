/*
 * Checks the country picker and what a stored country changes. The picker lists the countries
 * sorted by label, each row with its flag. Checking a row and pressing OK stores its code under
 * the "server" preference and finishes the screen, after which the home screen opens without
 * redirecting and shows that flag. The app's onCreate reads the preference back into ServerConfig,
 * and OK with no row checked finishes without choosing a country.
 */
package com.zenvivel.shoppingtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvivel.shoppingtime.data.Country;
import com.zenvivel.shoppingtime.data.ServerConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CountryChoiceTest {

	@Before
	public void noCountry() throws Exception {
		// The chosen country sits in a static field of ServerConfig, so each test must reset it to
		// start with no country whatever ran before.
		AppTestSupport.clearCountry();
	}

	@Test
	public void choosingACountryStoresItAndEnablesTheDashboard() throws Exception {
		SelectCountryActivity select = Robolectric.buildActivity(SelectCountryActivity.class).setup().get();
		ListView list = select.getListView();
		// sorted by label, each with its flag
		String[] labels = new String[list.getAdapter().getCount()];
		for (int i = 0; i < labels.length; i++) labels[i] = ((Country) list.getItemAtPosition(i)).label;
		assertEquals("[Belgium, France, Switzerland]", java.util.Arrays.toString(labels));
		// Position 2 is Switzerland, the third label in the sorted order checked just above;
		// getView builds that row afresh, with no view to recycle.
		TextView row = (TextView) list.getAdapter().getView(2, null, list);
		assertEquals("Switzerland", row.getText().toString());
		// In the picker the flag is the row's left compound drawable, index 0.
		assertEquals(R.drawable.flag_ch, shadowOf(row.getCompoundDrawables()[0]).getCreatedFromResId());

		list.setItemChecked(2, true);
		// The OK handler is called directly, with no view passed.
		select.onClickSelectCountryButton(null);
		assertTrue(select.isFinishing());
		// The preference keeps the country's code, "ch" for the third row, not its label.
		assertEquals("ch", PreferenceManager.getDefaultSharedPreferences(select).getString("server", ""));

		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Nothing is started, so with a country stored the home screen does not send the user to
		// the picker.
		assertNull(shadowOf(home).getNextStartedActivity());
		assertTrue(home.findViewById(R.id.home_btn_search).isEnabled());
		assertTrue(home.findViewById(R.id.home_btn_add).isEnabled());
		assertTrue(home.findViewById(R.id.home_btn_bookmark).isEnabled());
		TextView country = (TextView) home.findViewById(R.id.home_btn_country);
		// On the home button the flag is the top compound drawable, index 1.
		assertEquals(R.drawable.flag_ch, shadowOf(country.getCompoundDrawables()[1]).getCreatedFromResId());

		// the stored country is checked when the screen opens again
		select = Robolectric.buildActivity(SelectCountryActivity.class).setup().get();
		assertEquals(2, select.getListView().getCheckedItemPosition());
	}

	@Test
	public void theStoredCountryIsRestoredOnTheNextStart() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.edit().putString("server", "be").commit();
		// Running onCreate again on the same application plays a new start, which must read the
		// code back from the preference.
		RuntimeEnvironment.getApplication().onCreate();
		assertEquals("be", ServerConfig.getCode());
	}

	@Test
	public void okWithNothingCheckedStoresNoCountry() throws Exception {
		SelectCountryActivity select = Robolectric.buildActivity(SelectCountryActivity.class).setup().get();
		select.onClickSelectCountryButton(null);
		assertTrue(select.isFinishing());
		assertFalse(ServerConfig.hasCountry());
	}
}
