/*
 * Drives the single shop page under Robolectric against the test server that setUp starts, with
 * the country set to "fr". A test builds a Shop from an id with shop(), which calls fetchDetails.
 * open then puts that Shop into the intent through toBundle and brings ShopActivity up to resumed,
 * and each open replaces controller and activity. Views are checked directly, and the hours banner
 * is checked through waitForHours, which returns the shown bitmap so tests can compare image
 * instances. Started intents and toasts are read through Robolectric shadows.
 */
package com.zenvivel.shoppingtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenvivel.shoppingtime.data.FavoriteStore;
import com.zenvivel.shoppingtime.data.ServerConfig;
import com.zenvivel.shoppingtime.data.Shop;
import com.zenvivel.shoppingtime.ui.BannerView;

import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The page of one shop, started as the results list starts it. */
@RunWith(RobolectricTestRunner.class)
public class ShopPageTest {
	private ActivityController<ShopActivity> controller;
	private ShopActivity activity;

	@Before
	public void setUp() throws Exception {
		AppTestSupport.startServer();
		ServerConfig.setCountry(RuntimeEnvironment.getApplication(), "fr");
	}

	/**
	 * Only the id is set before fetchDetails runs on the test thread. Tests then read the fields
	 * it leaves, such as address and periods.
	 */
	private static Shop shop(String id) {
		Shop shop = new Shop();
		shop.id = id;
		shop.fetchDetails();
		return shop;
	}

	private void open(Shop shop) {
		Bundle b = new Bundle();
		shop.toBundle(b);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopActivity.class);
		intent.putExtras(b);
		// setup() runs create, start and resume, so views and the options menu are ready when open
		// returns.
		controller = Robolectric.buildActivity(ShopActivity.class, intent).setup();
		activity = controller.get();
	}

	private String text(int id) {
		// Assumes the view with that id is a TextView; a null or another view type throws.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private Bitmap waitForHours() throws Exception {
		final BannerView banner = (BannerView) activity.findViewById(R.id.shopHoursImg);
		// Both conditions are needed: a bitmap drawable alone could be set while the banner is
		// still hidden.
		AppTestSupport.idleUntil(() -> banner.getDrawable() instanceof BitmapDrawable && banner.getVisibility() == View.VISIBLE);
		// Once the image is shown, the progress must be INVISIBLE, not GONE.
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.shopHoursProgress).getVisibility());
		return ((BitmapDrawable) banner.getDrawable()).getBitmap();
	}

	@Test
	public void theShopIsShownAndCanBeBookmarked() throws Exception {
		Shop bakery = shop("101");
		open(bakery);
		assertEquals("Boulangerie Martin", activity.getTitle().toString());
		assertEquals("12 rue de la Paix", text(R.id.shopAddress));
		assertEquals("75002 Paris", text(R.id.shopCity));
		assertEquals("01 42 00 00 01", text(R.id.shopPhone));
		// 14 is the length of "01 42 00 00 01", so the span search covers the whole number.
		URLSpan[] links = ((Spanned) ((TextView) activity.findViewById(R.id.shopPhone)).getText()).getSpans(0, 14, URLSpan.class);
		assertTrue(links[0].getURL().startsWith("tel:"));
		// The feature icons are told apart only by alpha: 255 for shopDisabledImg, and 50 for the
		// Wifi and parking icons.
		assertEquals(255, ((ImageView) activity.findViewById(R.id.shopDisabledImg)).getImageAlpha());
		assertEquals(50, ((ImageView) activity.findViewById(R.id.shopWifiImg)).getImageAlpha());
		assertEquals(50, ((ImageView) activity.findViewById(R.id.shopParkImg)).getImageAlpha());
		assertEquals("Pain au levain & viennoiseries.", text(R.id.shopDescription));
		assertNotNull(waitForHours());

		ImageView bookmark = (ImageView) activity.findViewById(R.id.shopBookmarkImg);
		// getCreatedFromResId tells which drawable resource the bookmark icon was made from.
		assertEquals(R.drawable.bookmark_grayed, shadowOf(bookmark.getDrawable()).getCreatedFromResId());
		bookmark.performClick();
		assertEquals(R.drawable.bookmark, shadowOf(bookmark.getDrawable()).getCreatedFromResId());
		// The store is read only after pause(), the point by which the test expects the bookmark
		// to have been written.
		controller.pause();
		FavoriteStore saved = new FavoriteStore();
		saved.load(activity);
		assertTrue(saved.contains(bakery));
		// Resumed again before the second click, so the removal also goes through a pause before
		// it is checked.
		controller.resume();
		bookmark.performClick();
		assertEquals(R.drawable.bookmark_grayed, shadowOf(bookmark.getDrawable()).getCreatedFromResId());
		controller.pause();
		saved.load(activity);
		assertFalse(saved.contains(bakery));
	}

	@Test
	public void theSpinnerSwitchesPeriodsAndImagesComeFromTheMemoryCache() throws Exception {
		open(shop("101"));
		Spinner spinner = (Spinner) activity.findViewById(R.id.shopImgSpinner);
		// Shop 101 has two periods, and the spinner lists their titles in order.
		assertEquals(2, spinner.getCount());
		assertEquals("Toute l'année", spinner.getItemAtPosition(0));
		assertEquals("Août", spinner.getItemAtPosition(1));
		Bitmap year = waitForHours();
		spinner.setSelection(1);
		final BannerView banner = (BannerView) activity.findViewById(R.id.shopHoursImg);
		// Waits for a bitmap instance other than the year's, since the drawable may still hold the
		// old one right after the selection.
		AppTestSupport.idleUntil(() -> banner.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) banner.getDrawable()).getBitmap() != year);
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.shopHoursProgress).getVisibility());
		// sameAs compares pixels, so the August image must differ in content, not just be another
		// copy.
		assertFalse(year.sameAs(((BitmapDrawable) banner.getDrawable()).getBitmap()));

		open(shop("101"));
		// There is no wait here: the very same bitmap instance must be shown at once on a fresh
		// activity, which only a kept image can give.
		assertSame(year, ((BitmapDrawable) ((BannerView) activity.findViewById(R.id.shopHoursImg)).getDrawable()).getBitmap());
	}

	@Test
	public void anHoursImageTheServerLacksStopsTheProgress() throws Exception {
		Shop shop = shop("101");
		// Renaming the first period's "/0.png" to "/9.png" points its image at a file the server
		// lacks.
		shop.periods.get(0).imageUrl = shop.periods.get(0).imageUrl.replace("/0.png", "/9.png");
		open(shop);
		ThreadPoolExecutor downloads = (ThreadPoolExecutor) ((App) activity.getApplication()).getExecutor();
		// Waits until at least one download was submitted and every submitted one has finished.
		// Idling the main looper then runs what those tasks posted back.
		AppTestSupport.idleUntil(() -> downloads.getTaskCount() > 0 && downloads.getCompletedTaskCount() == downloads.getTaskCount());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.shopHoursProgress).getVisibility());
		// The banner stays visible even though no image arrived.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.shopHoursImg).getVisibility());
	}

	@Test
	public void aShopWithoutHoursShowsTheNoTimeText() throws Exception {
		open(shop("103"));
		// Without hours the layout has no spinner at all, so the lookup gives null.
		assertNull(activity.findViewById(R.id.shopImgSpinner));
		assertEquals("No opening hours known for this shop.", text(R.id.shopHoursText));
	}

	@Test
	public void theMenuNavigatesLocatesAndEdits() throws Exception {
		Shop bakery = shop("101");
		open(bakery);
		shadowOf(activity).clickMenuItem(R.id.shop_menu_navigate);
		Intent navigate = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, navigate.getAction());
		// The navigation URI holds the shop's latitude and longitude as "q=lat,lng".
		assertEquals("google.navigation:q=48.8686,2.3314", navigate.getDataString());

		shadowOf(activity).clickMenuItem(R.id.shop_menu_locate);
		Intent locate = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShopMapActivity.class.getName(), locate.getComponent().getClassName());
		// A delta of 0 requires the exact coordinates to be passed through.
		assertEquals(48.8686, locate.getDoubleExtra("LAT", 0), 0);
		assertEquals(2.3314, locate.getDoubleExtra("LON", 0), 0);
		assertEquals("Boulangerie Martin", locate.getStringExtra("TITLE"));

		shadowOf(activity).clickMenuItem(R.id.shop_menu_edit);
		Intent edit = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShopEditActivity.class.getName(), edit.getComponent().getClassName());
		// The edit screen receives the shop as a bundle, checked here by its address.
		assertEquals(bakery.address, Shop.fromBundle(edit.getExtras()).address);
	}

	@Test
	public void navigatingWithoutAnAppOrAPositionShowsAToast() throws Exception {
		open(shop("101"));
		// With checkActivities(true), Robolectric throws ActivityNotFoundException when no
		// activity resolves an intent. This makes navigation find no app.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		shadowOf(activity).clickMenuItem(R.id.shop_menu_navigate);
		assertEquals("No navigation application found.", ShadowToast.getTextOfLatestToast());

		// Built without fetchDetails, so it has only an id and a name and no position.
		Shop unplaced = new Shop();
		unplaced.id = "900";
		unplaced.name = "Nowhere";
		open(unplaced);
		shadowOf(activity).clickMenuItem(R.id.shop_menu_navigate);
		assertEquals("This shop has no known position.", ShadowToast.getTextOfLatestToast());
		shadowOf(activity).clickMenuItem(R.id.shop_menu_locate);
		// Locate starts nothing for a shop without a position.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
