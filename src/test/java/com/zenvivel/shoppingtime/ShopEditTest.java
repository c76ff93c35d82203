/*
 * Drives the shop add and edit forms under Robolectric, against the server from AppTestSupport,
 * with the country set to "fr". Every screen goes through open, which keeps its controller so
 * tearDown can pause, stop and destroy it. A screen opened for a result passes through forResult,
 * which stores its intent in request; returnResult later delivers that screen's result code and
 * data to the form with that intent, so the two calls must pair up in that order. send presses OK,
 * runs the EditRequestService it started by hand and returns the request string, which the tests
 * compare and then confirm by fetching the shop or searching for it.
 */
package com.zenvivel.shoppingtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvivel.shoppingtime.data.ServerConfig;
import com.zenvivel.shoppingtime.data.Shop;
import com.zenvivel.shoppingtime.data.ShopCodec;
import com.zenvivel.shoppingtime.misc.EditRequestService;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.util.GeoPoint;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Adding and editing a shop: the form, its pickers, the hours editor and sending. */
@RunWith(RobolectricTestRunner.class)
public class ShopEditTest {
	/**
	 * Controllers of every screen opened in a test, in opening order.
	 */
	private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();
	/** The intent of the last screen opened for a result. */
	private Intent request;

	@Before
	public void setUp() throws Exception {
		AppTestSupport.startServer();
		ServerConfig.setCountry(RuntimeEnvironment.getApplication(), "fr");
	}

	/** The forms leave the bus, as they do when closed. */
	@After
	public void tearDown() {
		for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
	}

	private static void waitLoaded(ShopEditActivity form) throws Exception {
		// The progress dialog fragment is shown while the form's caches load and is removed once
		// its rows are filled, so its absence marks a ready form.
		AppTestSupport.idleUntil(() -> form.getSupportFragmentManager().findFragmentByTag("progress_dialog") == null);
	}

	private <T extends Activity> T open(Class<T> type, Intent intent) {
		ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
		screens.add(screen);
		return screen.get();
	}

	/** The add form, opened from the dashboard. */
	private ShopEditActivity addForm() {
		HomeActivity home = open(HomeActivity.class, null);
		home.findViewById(R.id.home_btn_add).performClick();
		// The add button's intent is read from the home screen's shadow rather than launched, then
		// built into a screen of its own.
		return open(ShopEditActivity.class, shadowOf(home).getNextStartedActivity());
	}

	private static Shop fetch(String id) {
		Shop shop = new Shop();
		shop.id = id;
		// Fails the test at once if the server does not return the shop's details.
		assertEquals(com.zenvivel.shoppingtime.misc.ApiError.NoError, shop.fetchDetails());
		return shop;
	}

	/** The edit form's intent, as the shop's page starts it (the page opened as the results list opens it). */
	private Intent editIntent(Shop shop) {
		Bundle extras = new Bundle();
		shop.toBundle(extras);
		// The shop page is opened from extras filled by toBundle, and its edit menu item produces
		// the form's intent.
		ShopActivity page = open(ShopActivity.class, new Intent(RuntimeEnvironment.getApplication(), ShopActivity.class).putExtras(extras));
		shadowOf(page).clickMenuItem(R.id.shop_menu_edit);
		return shadowOf(page).getNextStartedActivity();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/** A button of the index-th category or hours row. */
	private static Button row(Activity form, int layout, int index, int button) {
		// index counts the layout's rows from the top, and the button is looked up within that row
		// only.
		return (Button) ((ViewGroup) form.findViewById(layout)).getChildAt(index).findViewById(button);
	}

	private static int rowCount(Activity form, int layout) {
		return ((ViewGroup) form.findViewById(layout)).getChildCount();
	}

	/**
	 * In the list dialog opened under the tag: taps the second row, filters (which drops that
	 * choice), taps the first row left and presses OK.
	 */
	private static ListView pick(ShopEditActivity form, String tag, String filter) throws Exception {
		// The dialog fragment can appear only after posted work has run, hence the wait before
		// reading it by its tag.
		AppTestSupport.idleUntil(() -> form.getSupportFragmentManager().findFragmentByTag(tag) != null);
		DialogFragment dialog = (DialogFragment) form.getSupportFragmentManager().findFragmentByTag(tag);
		ListView list = (ListView) dialog.getDialog().findViewById(R.id.listDialogList);
		AppTestSupport.idleUntil(() -> list.getAdapter() != null);
		Button ok = (Button) dialog.getDialog().findViewById(R.id.listDialogOkButton);
		// OK stays disabled until a row is checked.
		assertFalse(ok.isEnabled());
		if (filter != null) {
			// Checks the second row; the id passed is just its position.
			list.performItemClick(null, 1, 1);
			((TextView) dialog.getDialog().findViewById(R.id.searchBox)).setText(filter);
			AppTestSupport.idleUntil(() -> list.getAdapter().getCount() == 1);
			// The row checked a moment ago has been filtered out, so OK is disabled again: a
			// hidden row does not count as a choice.
			assertFalse(ok.isEnabled());
		}
		list.performItemClick(null, 0, 0);
		assertTrue(ok.isEnabled());
		ok.performClick();
		// The picker closes itself after OK; the wait ends once its fragment is removed.
		AppTestSupport.idleUntil(() -> !dialog.isAdded());
		// Returned so callers can inspect the rows it showed, as the groups check does.
		return list;
	}

	/** Opens a day's menu with its action button and chooses an item. */
	private static void menu(EditHoursActivity hours, int action, int item) {
		hours.findViewById(action).performClick();
		// The item index means different things by day: on Monday 0 adds a line and 1 deletes,
		// while from Tuesday to Sunday 0 adds, 1 copies the day before and 2 deletes, as the calls
		// in the tests use them.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
	}

	/** Sets a time with the picker a time button opens. */
	private static void time(EditHoursActivity hours, int day, int line, int button, int hour, int minute) {
		View b = ((ViewGroup) hours.findViewById(day)).getChildAt(line).findViewById(button);
		b.performClick();
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// The picker opens in 24-hour mode, so hours such as 19 are set directly.
		assertTrue(shadowOf(picker).getIs24HourView());
		picker.updateTime(hour, minute);
		// Only the positive button writes the time; the button then shows it zero-padded, 9 and 5
		// becoming "09:05".
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	private static String timeText(EditHoursActivity hours, int day, int line, int button) {
		return ((TextView) ((ViewGroup) hours.findViewById(day)).getChildAt(line).findViewById(button)).getText().toString();
	}

	/** The hours editor the index-th hours row opens. */
	private EditHoursActivity hoursEditor(ShopEditActivity form, int index) {
		row(form, R.id.editShopHoursLayout, index, R.id.editShopLineButton).performClick();
		// Request code 0 marks the hours editor, as 1 marks the map screen.
		return forResult(form, EditHoursActivity.class, 0);
	}

	private <T extends Activity> T forResult(ShopEditActivity form, Class<T> type, int code) {
		IntentForResult started = shadowOf(form).getNextStartedActivityForResult();
		assertEquals(type.getName(), started.intent.getComponent().getClassName());
		assertEquals(code, started.requestCode);
		// Kept for returnResult, which needs the intent to match the result to its request.
		request = started.intent;
		return open(type, request);
	}

	private void returnResult(ShopEditActivity form, Activity from) {
		// Only a finished screen has a result to deliver.
		assertTrue(from.isFinishing());
		// receiveResult finds the request code recorded for this intent and calls the form's
		// onActivityResult with the code and data.
		shadowOf(form).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	/** Presses OK and runs the service it starts; returns the request sent, or null. */
	private static String send(ShopEditActivity form) throws Exception {
		form.findViewById(R.id.edit_shop_ok).performClick();
		// A refused form starts no service, so null is returned before any wait.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		if (started == null) return null;
		assertEquals(EditRequestService.class.getName(), started.getComponent().getClassName());
		// Waiting for the progress dialog to appear first keeps the later wait for its removal
		// from ending at once.
		AppTestSupport.idleUntil(() -> form.getSupportFragmentManager().findFragmentByTag("progress_dialog") != null);
		// Robolectric records started services without running them, so the service is built here
		// and given one start command, with flags 0 and start id 1.
		Robolectric.buildService(EditRequestService.class, started).create().startCommand(0, 1);
		AppTestSupport.idleUntil(() -> form.getSupportFragmentManager().findFragmentByTag("progress_dialog") == null);
		return started.getStringExtra("REQUEST");
	}

	@Test
	public void theAddFormFillsThroughItsPickersRowsAndMap() throws Exception {
		ShopEditActivity form = addForm();
		assertEquals("Add a shop", form.getTitle().toString());
		assertEquals("", text(form, R.id.editShopName));
		assertEquals("Choose a group", text(form, R.id.editShopGroup));
		// The first rows show placeholder text until something is chosen.
		assertEquals("Choose…", row(form, R.id.editShopCategoriesLayout, 0, R.id.editShopLineButton).getText().toString());
		assertEquals("Set the opening hours", row(form, R.id.editShopHoursLayout, 0, R.id.editShopLineButton).getText().toString());

		// categories sorted by name, filtered; loading them for the picker adds no row
		row(form, R.id.editShopCategoriesLayout, 0, R.id.editShopLineButton).performClick();
		// The "epi" filter leaves one row, Épicerie, which then fills the first category row.
		ListView list = pick(form, "CategoriesDialog", "epi");
		assertEquals("Choose a category", shadowOf(ShadowDialog.getLatestDialog()).getTitle().toString());
		assertEquals(1, rowCount(form, R.id.editShopCategoriesLayout));
		assertEquals("Épicerie", row(form, R.id.editShopCategoriesLayout, 0, R.id.editShopLineButton).getText().toString());
		form.findViewById(R.id.editShopGroup).performClick();
		list = pick(form, "GroupsDialog", null);
		// Row 1 of the groups list is Maison Martin and row 0, the one picked, is Fleurs et
		// Jardins, so the list is sorted by name.
		assertEquals("Maison Martin", list.getAdapter().getItem(1).toString());
		assertEquals("Fleurs et Jardins", text(form, R.id.editShopGroup));

		// rows add below and remove; "always open" disables the hours rows
		row(form, R.id.editShopCategoriesLayout, 0, R.id.editShopLineAdd).performClick();
		// Adding a row below makes the first row removable.
		assertEquals(View.VISIBLE, row(form, R.id.editShopCategoriesLayout, 0, R.id.editShopLineRemove).getVisibility());
		row(form, R.id.editShopCategoriesLayout, 1, R.id.editShopLineRemove).performClick();
		assertEquals(1, rowCount(form, R.id.editShopCategoriesLayout));
		// Down to one row, the form hides its remove button, so the last row cannot be removed.
		assertEquals(View.GONE, row(form, R.id.editShopCategoriesLayout, 0, R.id.editShopLineRemove).getVisibility());
		row(form, R.id.editShopHoursLayout, 0, R.id.editShopLineAdd).performClick();
		assertEquals(2, rowCount(form, R.id.editShopHoursLayout));
		((CheckBox) form.findViewById(R.id.editShopOpen24)).setChecked(true);
		assertFalse(row(form, R.id.editShopHoursLayout, 1, R.id.editShopLineButton).isEnabled());
		((CheckBox) form.findViewById(R.id.editShopOpen24)).setChecked(false);
		row(form, R.id.editShopHoursLayout, 1, R.id.editShopLineRemove).performClick();
		assertEquals(1, rowCount(form, R.id.editShopHoursLayout));

		// the position picked on the map becomes the shop's
		form.findViewById(R.id.editShopLocation).performClick();
		// Request code 1 marks the map screen.
		EditMapActivity map = forResult(form, EditMapActivity.class, 1);
		// Calls the tap handler directly with a position instead of tapping the map.
		map.onMapSingleTap(new GeoPoint(48.86, 2.34));
		map.findViewById(R.id.edit_map_ok).performClick();
		returnResult(form, map);
		// The returned latitude lands on the shop held by the form's fragment, which is what gets
		// sent.
		assertEquals(48.86, ((com.zenvivel.shoppingtime.fragments.ShopEditFragment) form.getSupportFragmentManager()
				.findFragmentById(R.id.shop_edit_fragment)).getShop().latitude, 1e-6);
	}

	@Test
	public void editingAShopFromItsPageSendsWhatChanged() throws Exception {
		ActivityController<ShopEditActivity> screen = Robolectric.buildActivity(ShopEditActivity.class, editIntent(fetch("101")));
		screens.add(screen);
		// Only created and started, not resumed, so the caches are still loading when checked.
		ShopEditActivity form = screen.create().start().get();
		// the caches are loading: a progress dialog until the rows are filled
		form.getSupportFragmentManager().executePendingTransactions();
		// executePendingTransactions has committed the dialog fragment, so it can be found by its
		// tag.
		assertNotNull(form.getSupportFragmentManager().findFragmentByTag("progress_dialog"));
		// No category rows exist until loading ends.
		assertEquals(0, rowCount(form, R.id.editShopCategoriesLayout));
		// Resuming lets loading finish, and the wait ends when the dialog is removed.
		screen.resume().visible();
		AppTestSupport.idleUntil(() -> form.getSupportFragmentManager().findFragmentByTag("progress_dialog") == null);

		assertEquals("Edit the shop", form.getTitle().toString());
		assertEquals("Boulangerie Martin", text(form, R.id.editShopName));
		assertEquals("Paris (75002)", text(form, R.id.editShopCity));
		assertEquals("Maison Martin", text(form, R.id.editShopGroup));
		assertEquals(2, rowCount(form, R.id.editShopCategoriesLayout));
		assertEquals("Épicerie", row(form, R.id.editShopCategoriesLayout, 1, R.id.editShopLineButton).getText().toString());
		assertEquals(2, rowCount(form, R.id.editShopHoursLayout));
		// The second hours row shows its period's name.
		assertEquals("Août", row(form, R.id.editShopHoursLayout, 1, R.id.editShopLineButton).getText().toString());
		// the group picker shows the shop's group checked
		form.findViewById(R.id.editShopGroup).performClick();
		AppTestSupport.idleUntil(() -> form.getSupportFragmentManager().findFragmentByTag("GroupsDialog") != null);
		Dialog groups = ((DialogFragment) form.getSupportFragmentManager().findFragmentByTag("GroupsDialog")).getDialog();
		ListView list = (ListView) groups.findViewById(R.id.listDialogList);
		AppTestSupport.idleUntil(() -> list.getAdapter() != null);
		// getCheckedItemPosition gives the row the dialog checked when it opened.
		assertEquals("Maison Martin", list.getItemAtPosition(list.getCheckedItemPosition()).toString());
		// Cancel closes the picker and leaves the group as it was.
		groups.findViewById(R.id.listDialogCancelButton).performClick();

		type(form, R.id.editShopName, "Boulangerie Martin & Fils");
		// Only the changed field follows the id; "&" becomes "%26" and spaces become "+" in the
		// form encoding.
		assertEquals("edit&id=101&name=Boulangerie+Martin+%26+Fils", send(form));
		AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Thank you! Your changes have been sent.", shadowOf(done).getMessage().toString());
		assertTrue(done.isShowing());
		// closes itself after two seconds, and the form with it
		AppTestSupport.idleUntil(() -> form.isFinishing() && !done.isShowing());
		// Fetched again from the server: the new name is stored and the unchanged address is kept.
		Shop shop = fetch("101");
		assertEquals("Boulangerie Martin & Fils", shop.name);
		assertEquals("12 rue de la Paix", shop.address);
	}

	@Test
	public void theHoursEditorReturnsThePeriodToItsRow() throws Exception {
		ShopEditActivity form = addForm();
		// the new row's period has no hours yet, and is still equal to itself
		com.zenvivel.shoppingtime.data.Period blank = ((com.zenvivel.shoppingtime.fragments.ShopEditFragment) form
				.getSupportFragmentManager().findFragmentById(R.id.shop_edit_fragment)).getShop().periods.get(0);
		// assertEquals with the same object calls blank.equals(blank), so equals has to handle a
		// period whose hours are unset.
		assertEquals(blank, blank);
		EditHoursActivity hours = hoursEditor(form, 0);
		assertEquals("Opening hours", hours.getTitle().toString());
		// a new period: one blank line Monday to Saturday
		assertEquals(1, rowCount(hours, R.id.editHoursSaturdayRow));
		assertEquals(0, rowCount(hours, R.id.editHoursSundayRow));
		type(hours, R.id.editHoursName, "Été");
		time(hours, R.id.editHoursMondayRow, 0, R.id.editHoursLineStart, 9, 5);
		time(hours, R.id.editHoursMondayRow, 0, R.id.editHoursLineEnd, 12, 0);
		assertEquals("09:05", timeText(hours, R.id.editHoursMondayRow, 0, R.id.editHoursLineStart));
		menu(hours, R.id.editHoursTuesdayAction, 2); // delete its line,
		menu(hours, R.id.editHoursTuesdayAction, 1); // then copy Monday
		menu(hours, R.id.editHoursMondayAction, 0); // add a line
		time(hours, R.id.editHoursMondayRow, 1, R.id.editHoursLineStart, 14, 0);
		time(hours, R.id.editHoursMondayRow, 1, R.id.editHoursLineEnd, 19, 30);
		// Tuesday copied Monday before Monday's second line was added, so Wednesday gets a single
		// line, 09:05 to 12:00, as the reopened editor shows.
		menu(hours, R.id.editHoursWednesdayAction, 1); // copy Tuesday
		for (int day : new int[] { R.id.editHoursThursdayAction,
				R.id.editHoursFridayAction, R.id.editHoursSaturdayAction, R.id.editHoursSundayAction }) {
			menu(hours, day, 2); // delete the last line; Sunday has none
		}
		hours.findViewById(R.id.edit_hours_ok).performClick();
		returnResult(form, hours);
		// The row now shows the name of the returned period.
		assertEquals("Été", row(form, R.id.editShopHoursLayout, 0, R.id.editShopLineButton).getText().toString());

		// the row opens the period it shows
		hours = hoursEditor(form, 0);
		assertEquals("Été", text(hours, R.id.editHoursName));
		assertEquals("19:30", timeText(hours, R.id.editHoursMondayRow, 1, R.id.editHoursLineEnd));
		// Tuesday kept one line, because it copied Monday before the second line was added.
		assertEquals(1, rowCount(hours, R.id.editHoursTuesdayRow));
		assertEquals("12:00", timeText(hours, R.id.editHoursWednesdayRow, 0, R.id.editHoursLineEnd));
		// Thursday's only line was deleted.
		assertEquals(0, rowCount(hours, R.id.editHoursThursdayRow));
	}

	@Test
	public void aNewShopIsSentAndASearchFindsIt() throws Exception {
		ShopEditActivity form = addForm();
		type(form, R.id.editShopName, "Chez Paul");
		type(form, R.id.editShopAddress, "3 rue Neuve");
		// "Paris (75001)" is split into zip=75001 and city=Paris in the request.
		type(form, R.id.editShopCity, "Paris (75001)");
		row(form, R.id.editShopCategoriesLayout, 0, R.id.editShopLineButton).performClick();
		pick(form, "CategoriesDialog", "fleur");
		// two rows left blank are dropped
		row(form, R.id.editShopCategoriesLayout, 0, R.id.editShopLineAdd).performClick();
		// Two empty rows are added here; only the chosen category is sent, and the form keeps one
		// row afterwards.
		row(form, R.id.editShopCategoriesLayout, 1, R.id.editShopLineAdd).performClick();
		// open on Sunday night only, until after midnight
		EditHoursActivity hours = hoursEditor(form, 0);
		menu(hours, R.id.editHoursMondayAction, 1); // delete: Monday has no day to copy
		for (int day : new int[] { R.id.editHoursTuesdayAction, R.id.editHoursWednesdayAction,
				R.id.editHoursThursdayAction, R.id.editHoursFridayAction, R.id.editHoursSaturdayAction }) {
			menu(hours, day, 2);
		}
		menu(hours, R.id.editHoursSundayAction, 0);
		time(hours, R.id.editHoursSundayRow, 0, R.id.editHoursLineStart, 20, 0);
		// The end, 02:00, is earlier than the 20:00 start, which is accepted here as hours running
		// past midnight.
		time(hours, R.id.editHoursSundayRow, 0, R.id.editHoursLineEnd, 2, 0);
		hours.findViewById(R.id.edit_hours_ok).performClick();
		returnResult(form, hours);
		// periods=1 with an empty name in period0; hours0 holds the seven days from Monday to
		// Sunday separated by ";" (%3B), so six empty days come before Sunday's "20:00-02:00",
		// with ":" encoded as %3A.
		assertEquals("add&name=Chez+Paul&address=3+rue+Neuve&zip=75001&city=Paris&categories=2"
				+ "&periods=1&period0=&hours0=%3B%3B%3B%3B%3B%3B20%3A00-02%3A00", send(form));
		assertEquals(1, rowCount(form, R.id.editShopCategoriesLayout));
		// After a successful send the form finishes.
		AppTestSupport.idleUntil(() -> form.isFinishing());

		// The new shop is found by its name, in lower case with the space as "+".
		List<Shop> found = ShopCodec.decode(AppUtils.httpGet("shops&name=chez+paul"));
		assertEquals(1, found.size());
		assertEquals("Paris", found.get(0).city);
		// The category picked through the "fleur" filter has id 2.
		assertEquals("[2]", found.get(0).categoryIds.toString());
	}

	@Test
	public void okReportsTheFirstMissingFieldAndSendsNothing() throws Exception {
		ShopEditActivity form = addForm();
		TextView name = (TextView) form.findViewById(R.id.editShopName);
		TextView address = (TextView) form.findViewById(R.id.editShopAddress);
		TextView city = (TextView) form.findViewById(R.id.editShopCity);
		// With nothing typed only the name gets an error, so checking stops at the first missing
		// field.
		assertNull(send(form));
		assertEquals("This field is required.", name.getError().toString());
		assertNull(address.getError());
		type(form, R.id.editShopName, "Chez Paul");
		assertNull(send(form));
		// Typing the name clears its error at the next OK.
		assertNull(name.getError());
		assertEquals("This field is required.", address.getError().toString());
		type(form, R.id.editShopAddress, "3 rue Neuve");
		assertNull(send(form));
		assertNotNull(city.getError());
		// A city typed without a bracketed postcode passes this check.
		type(form, R.id.editShopCity, "Paris");
		assertNull(send(form));
		assertEquals("Choose at least one category.", ShadowToast.getTextOfLatestToast());
		// A missing category, like missing hours below, is reported by a toast and an error on the
		// first row's button.
		assertNotNull(row(form, R.id.editShopCategoriesLayout, 0, R.id.editShopLineButton).getError());
		row(form, R.id.editShopCategoriesLayout, 0, R.id.editShopLineButton).performClick();
		pick(form, "CategoriesDialog", "fleur");
		assertNull(send(form));
		assertEquals("Set the opening hours, or tick Always open.", ShadowToast.getTextOfLatestToast());
		assertNotNull(row(form, R.id.editShopHoursLayout, 0, R.id.editShopLineButton).getError());
	}

	@Test
	public void theHoursEditorRefusesBadTimesAndCancelReturnsNothing() throws Exception {
		ShopEditActivity form = addForm();
		EditHoursActivity hours = hoursEditor(form, 0);
		View ok = hours.findViewById(R.id.edit_hours_ok);
		// The new period's blank Monday line fails first on its start time.
		ok.performClick();
		assertFalse(hours.isFinishing());
		assertEquals("Set this time.", error(hours, 0, R.id.editHoursLineStart));
		time(hours, R.id.editHoursMondayRow, 0, R.id.editHoursLineStart, 18, 0);
		assertNull(error(hours, 0, R.id.editHoursLineStart));
		ok.performClick();
		assertEquals("Set this time.", error(hours, 0, R.id.editHoursLineEnd));
		time(hours, R.id.editHoursMondayRow, 0, R.id.editHoursLineEnd, 12, 0);
		ok.performClick();
		// An end of 12:00 after an 18:00 start puts the error on the end button.
		assertEquals("The closing time must be after the opening time.", error(hours, 0, R.id.editHoursLineEnd));
		time(hours, R.id.editHoursMondayRow, 0, R.id.editHoursLineEnd, 19, 0);
		menu(hours, R.id.editHoursMondayAction, 0);
		time(hours, R.id.editHoursMondayRow, 1, R.id.editHoursLineStart, 18, 30);
		time(hours, R.id.editHoursMondayRow, 1, R.id.editHoursLineEnd, 20, 0);
		ok.performClick();
		// The second line, from 18:30, starts before the first line's 19:00 end, so the error sits
		// on its start button.
		assertEquals("These hours start before the previous ones end.", error(hours, 1, R.id.editHoursLineStart));
		// The editor stays open after a refused OK.
		assertFalse(hours.isFinishing());

		hours.findViewById(R.id.edit_hours_cancel).performClick();
		// Cancel finishes the editor with RESULT_CANCELED, and the row keeps its placeholder text.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(hours).getResultCode());
		returnResult(form, hours);
		assertEquals("Set the opening hours", row(form, R.id.editShopHoursLayout, 0, R.id.editShopLineButton).getText().toString());
	}

	private static String error(EditHoursActivity hours, int line, int button) {
		// Reads the error of a line's button in the Monday row, the only day these checks edit.
		CharSequence error = ((TextView) ((ViewGroup) hours.findViewById(R.id.editHoursMondayRow)).getChildAt(line)
				.findViewById(button)).getError();
		// Null when the button has no error.
		return error == null ? null : error.toString();
	}

	@Test
	public void aRequestThatFailsShowsItsErrorAndKeepsTheForm() throws Exception {
		// nothing changed: no request to send
		ShopEditActivity form = open(ShopEditActivity.class, editIntent(fetch("104")));
		waitLoaded(form);
		// The shop is unchanged, so no service starts and the form shows the toast instead.
		assertNull(send(form));
		assertEquals("The request was not accepted.", ShadowToast.getTextOfLatestToast());

		// a shop the server no longer knows
		Shop gone = fetch("104");
		// A copy of shop 104 under an id the server does not know.
		gone.id = "999";
		form = open(ShopEditActivity.class, editIntent(gone));
		waitLoaded(form);
		type(form, R.id.editShopDescription, "Fermé");
		// "é" is sent as its UTF-8 bytes, %C3%A9.
		assertEquals("edit&id=999&description=Ferm%C3%A9", send(form));
		assertEquals("The request was not accepted.", ShadowToast.getTextOfLatestToast());
		// A refused request leaves the form open for another try.
		assertFalse(form.isFinishing());

		// the server out of reach
		ShopEditActivity sameForm = form;
		// form is reassigned above, so the lambda uses a copy that is effectively final; the
		// request is still built and returned while the server is down.
		AppTestSupport.withServerDown(() -> assertNotNull(send(sameForm)));
		assertEquals("Could not reach the server. Check your connection.", ShadowToast.getTextOfLatestToast());
		assertFalse(sameForm.isFinishing());
	}
}
