/*
 * Tests SearchActivity against the server from AppTestSupport, with the country set to "fr". It
 * covers the suggestions for the name and city fields, the request string and city handed to
 * ShopListActivity, the device-position path with a shadowed Geocoder, and the toasts for an
 * incomplete form. open builds the screen and waits for the category and group caches. suggest and
 * search then act on its fields, so open must run first in each test.
 */
package com.zenvivel.shoppingtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ListAdapter;

import com.zenvivel.shoppingtime.data.ServerConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/** The search form, started as the dashboard starts it. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	private SearchActivity activity;

	@Before
	public void setUp() throws Exception {
		AppTestSupport.startServer();
		ServerConfig.setCountry(RuntimeEnvironment.getApplication(), "fr");
	}

	private void open() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		activity = Robolectric.buildActivity(SearchActivity.class, new Intent(context, SearchActivity.class)).setup().get();
		// Robolectric filters typed text on the main thread, where the filter's wait for the
		// groups and categories would never end: they are loaded first.
		final App app = (App) activity.getApplication();
		AppTestSupport.idleUntil(() -> app.getCategoryCache() != null && app.getGroupCache() != null);
	}

	private AutoCompleteTextView field(int id) {
		return (AutoCompleteTextView) activity.findViewById(id);
	}

	/** Types into the field and waits for its suggestions. */
	private List<Object> suggest(int id, String text, final int count) throws Exception {
		// The adapter is taken before typing, so the wait can watch its count change as the filter
		// results arrive.
		final ListAdapter adapter = field(id).getAdapter();
		field(id).setText(text);
		// The wait ends on the exact count passed in; the items are then copied in adapter order.
		AppTestSupport.idleUntil(() -> adapter.getCount() == count);
		List<Object> items = new ArrayList<Object>();
		for (int i = 0; i < adapter.getCount(); i++) items.add(adapter.getItem(i));
		return items;
	}

	private Intent search(String what, String where) {
		field(R.id.findEdit).setText(what);
		field(R.id.findLocationEdit).setText(where);
		activity.findViewById(R.id.findButton).performClick();
		// Null when the form was refused and no screen was started.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void searchForACategoryInASuggestedCityOpensTheResults() throws Exception {
		open();
		// Each suggestion carries its kind in brackets, and here the group comes before the
		// category.
		assertEquals(Arrays.asList("Fleurs et Jardins (Group)", "Fleuriste (Category)"), suggest(R.id.findEdit, "fle", 2));
		// Upper-case "EPI" matches "Épicerie", so matching ignores both case and the accent.
		assertEquals(Arrays.asList("Épicerie (Category)"), suggest(R.id.findEdit, "EPI", 1));
		assertEquals(Arrays.asList("Saint-Denis (93200)", "Saint-Étienne (42000)"), suggest(R.id.findLocationEdit, "sai", 2));
		((CheckBox) activity.findViewById(R.id.findOnlyOpened)).setChecked(true);
		// Both labels come from the suggestions, so the category is sent as cat=2 and the city as
		// its coordinates.
		Intent list = search("Fleuriste (Category)", "Saint-Denis (93200)");
		assertEquals(ShopListActivity.class.getName(), list.getComponent().getClassName());
		// open=1 appears because the only-open box is ticked; res=15 and distance=20 are the
		// default result count and radius.
		assertEquals("shops&cat=2&lat=48.9362&lng=2.3574&order=distance&open=1&res=15&distance=20",
				list.getStringExtra("REQUEST_STRING"));
		// No city name is sent when the city came from the suggestions, since its coordinates are
		// already in the request.
		assertNull(list.getStringExtra("REQUEST_CITY"));
	}

	/** The device's geocoder: every place is in Lyon. */
	@Implements(Geocoder.class)
	public static class LyonGeocoder {
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int max) {
			// Ignores its arguments and returns one address whose locality is Lyon, whatever the
			// position.
			Address address = new Address(Locale.FRANCE);
			address.setLocality("Lyon");
			return Arrays.asList(address);
		}
	}

	@Test
	@Config(shadows = LyonGeocoder.class)
	public void aroundMeSearchesAtTheDevicePosition() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// Enabled before the screen opens, so the box starts in its locating state.
		shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		open();
		final CheckBox box = (CheckBox) activity.findViewById(R.id.findUseLocation);
		assertEquals("Around me : locating…", box.getText().toString());
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(45.76);
		fix.setLongitude(4.83);
		shadowOf(manager).simulateLocation(fix);
		// The label changes once the geocoder has turned the reported position into a place name.
		AppTestSupport.idleUntil(() -> box.getText().toString().equals("Around me : Lyon"));
		box.setChecked(true);
		Intent list = search("fleurs", "");
		// The device coordinates take the place of a city, and the empty city field is accepted
		// because the box is ticked.
		assertEquals("shops&name=fleurs&lat=45.76&lng=4.83&order=distance&res=15&distance=20", list.getStringExtra("REQUEST_STRING"));
	}

	@Test
	public void aGroupOrAnUnknownLabelAndACityNotChosenFromTheSuggestionsGoByName() throws Exception {
		open();
		Intent list = search("Maison Martin (Group)", "lyon");
		// A group label sends group=1 with no coordinates, and the typed city, not picked from the
		// suggestions, travels separately as REQUEST_CITY.
		assertEquals("shops&group=1&order=distance&res=15&distance=20", list.getStringExtra("REQUEST_STRING"));
		assertEquals("lyon", list.getStringExtra("REQUEST_CITY"));
		list = search("Pain chaud (Category)", "lyon");
		// "Pain chaud" is no known category, so the label loses its bracketed suffix and is sent
		// as a name, with its space encoded as "+".
		assertEquals("shops&name=Pain+chaud&order=distance&res=15&distance=20", list.getStringExtra("REQUEST_STRING"));
	}

	@Test
	public void anIncompleteFormIsRefusedWithAToast() throws Exception {
		open();
		// An empty name starts no screen and shows the findBadField toast.
		assertNull(search("", "Paris"));
		assertEquals(activity.getString(R.string.findBadField), ShadowToast.getTextOfLatestToast());
		assertNull(search("pain", ""));
		assertEquals(activity.getString(R.string.findBadField), ShadowToast.getTextOfLatestToast());
		((CheckBox) activity.findViewById(R.id.findUseLocation)).setChecked(true);
		assertNull(search("pain", ""));
		// With "around me" ticked and no position yet, the refusal is about the location instead.
		assertEquals(activity.getString(R.string.findBadLocation), ShadowToast.getTextOfLatestToast());
	}
}
