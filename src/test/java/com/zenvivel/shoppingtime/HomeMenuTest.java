/*
 * Drives the options menu of HomeActivity under Robolectric, against the server AppTestSupport
 * starts, with the country set to "fr" before each test. The settings test opens Preferences from
 * the menu's intent and changes each setting through its dialog with slide or openSetting. It then
 * checks the stored preferences, AppUtils.getUpdatePeriod and the request SearchActivity builds
 * through searchRequest. The other tests seed the preferences directly with zeros, or open the
 * about box and read its title.
 */
package com.zenvivel.shoppingtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenvivel.shoppingtime.data.ServerConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The home screen's options menu: the settings and the about box. */
@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest {
	private App app;
	private SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		AppTestSupport.startServer();
		app = (App) RuntimeEnvironment.getApplication();
		// The application's default shared preferences, which the settings screen writes and the
		// assertions read back.
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
		ServerConfig.setCountry(app, "fr");
	}

	private HomeActivity home() {
		return Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	/** Opens a setting's dialog by tapping its row on the settings screen. */
	private static Dialog openSetting(Preferences settings, int row) {
		// Row indices follow the settings list as the tests use it: 0 is the server list, 1 the
		// update period, 2 the number of results and 3 the search radius.
		shadowOf(settings.getListView()).performItemClick(row);
		return ShadowDialog.getLatestDialog();
	}

	/** Moves the seek bar of a setting's dialog and presses the button; returns the dialog's label. */
	private static String slide(Preferences settings, int row, int value, int button) {
		Dialog dialog = openSetting(settings, row);
		// The seek bar is found by searching the dialog's view tree, and its parent is taken as
		// the row that holds the label at index 0 and the bar at index 1.
		LinearLayout content = (LinearLayout) ((SeekBar) find(dialog.getWindow().getDecorView())).getParent();
		TextView label = (TextView) content.getChildAt(0);
		String before = label.getText().toString();
		((SeekBar) content.getChildAt(1)).setProgress(value);
		((AlertDialog) dialog).getButton(button).performClick();
		// Runs what the button click posted to the main looper, so the label is read only after
		// the dialog has finished with it.
		shadowOf(Looper.getMainLooper()).idle();
		// For example, moving the period bar from 7 to 3 and pressing OK returns "7 days -> 3
		// days".
		return before + " -> " + label.getText();
	}

	private static View find(View view) {
		// Depth-first: returns the view itself if it is a SeekBar, otherwise the first one found
		// among its children in order, or null when there is none; a view that is not a ViewGroup
		// ends the loop at once.
		if (view instanceof SeekBar) return view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View bar = find(((ViewGroup) view).getChildAt(i));
			if (bar != null) return bar;
		}
		return null;
	}

	/** Searches a name in a city from the search screen; returns the request sent to the list. */
	private String searchRequest() {
		// Both fields are then filled with setText(text, false), which skips the
		// AutoCompleteTextView filter, so no suggestion lookup starts.
		ActivityController<SearchActivity> search = Robolectric.buildActivity(SearchActivity.class).setup();
		((AutoCompleteTextView) search.get().findViewById(R.id.findEdit)).setText("Pharmacie", false);
		((AutoCompleteTextView) search.get().findViewById(R.id.findLocationEdit)).setText("Paris", false);
		search.get().findViewById(R.id.findButton).performClick();
		Intent list = shadowOf(search.get()).getNextStartedActivity();
		// The search screen is torn down once its intent is read, so a later search in the same
		// test gets a fresh screen.
		search.pause().stop().destroy();
		return list.getStringExtra("REQUEST_STRING");
	}

	@Test
	public void theSettingsStoreWhatTheDialogsShowAndTheAppUsesIt() throws Exception {
		HomeActivity home = home();
		shadowOf(home).clickMenuItem(R.id.home_menu_settings);
		Preferences settings = Robolectric.buildActivity(Preferences.class,
				shadowOf(home).getNextStartedActivity()).setup().get();

		assertEquals("7 days -> 3 days", slide(settings, 1, 3, DialogInterface.BUTTON_POSITIVE));
		// cancel keeps what was stored
		assertEquals("3 days -> 9 days", slide(settings, 1, 9, DialogInterface.BUTTON_NEGATIVE));
		assertEquals("15 shops -> 1 shops", slide(settings, 2, 1, DialogInterface.BUTTON_POSITIVE));
		assertEquals("20 km -> 50 km", slide(settings, 3, 50, DialogInterface.BUTTON_POSITIVE));
		AlertDialog servers = (AlertDialog) openSetting(settings, 0);
		shadowOf(servers.getListView()).performItemClick(1);
		// the item posts the dialog's dismissal on its window, which the host does not run
		servers.dismiss();
		shadowOf(Looper.getMainLooper()).idle();

		// Only the 3 confirmed with OK is stored; the 9 chosen before Cancel is not.
		assertEquals(3, prefs.getInt("dataUpdatePeriod", 0));
		// Three days in milliseconds: 3 × 24 × 3600 × 1000 = 259,200,000.
		assertEquals(3 * 24 * 3600 * 1000L, AppUtils.getUpdatePeriod(app));
		// The result count and radius set above reach the search request as its last two
		// parameters.
		assertTrue(searchRequest().endsWith("&res=1&distance=50"));
		assertEquals("be", prefs.getString("server", ""));
		assertEquals("be", ServerConfig.getCode());
	}

	@Test
	public void zeroDaysMeansAnHourAndZeroResultsOrKilometresAreLeftOut() throws Exception {
		prefs.edit().putInt("dataUpdatePeriod", 0).putInt("searchNumber", 0).putInt("searchRadius", 0).commit();
		// A stored period of 0 days gives 3600 × 1000 = 3,600,000 ms, one hour, instead of zero.
		assertEquals(3600 * 1000L, AppUtils.getUpdatePeriod(app));
		String request = searchRequest();
		// The request is passed as the failure message, so a failing run shows what was sent.
		assertFalse(request, request.contains("&res=") || request.contains("&distance="));
	}

	@Test
	public void theAboutBoxIsTitledWithTheNameAndVersion() throws Exception {
		HomeActivity home = home();
		shadowOf(home).clickMenuItem(R.id.home_menu_info);
		Dialog about = ShadowDialog.getLatestDialog();
		assertTrue(about.isShowing());
		assertEquals("Shopping Time v1.0", shadowOf(about).getTitle().toString());
	}
}
