/*
 * Drives the favourites screen end to end against the API server, with France as the country.
 * Shops are stored through FavoriteStore or bookmarked on their page, and the home screen's
 * bookmark button opens FavoritesActivity. The fragment's loader runs off the main thread and
 * either fills the list or sets its empty text, so every check waits for it first. Small helpers
 * read the listed names, the empty text, a context-menu choice and the shop carried by the next
 * started activity.
 */
package com.zenvivel.shoppingtime;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvivel.shoppingtime.data.FavoriteStore;
import com.zenvivel.shoppingtime.data.ServerConfig;
import com.zenvivel.shoppingtime.data.Shop;
import com.zenvivel.shoppingtime.fragments.FavoritesFragment;
import com.zenvivel.shoppingtime.misc.ApiError;

import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {
	private App app;

	@Before
	public void setUp() throws Exception {
		AppTestSupport.startServer();
		app = (App) RuntimeEnvironment.getApplication();
		ServerConfig.setCountry(app, "fr");
	}

	/** Stores favourites in the current country's file, as shop pages leave them. */
	private void store(String id, String name, long updatedAt) {
		// Loading the current file before adding lets repeated calls build up a list instead of
		// replacing it.
		FavoriteStore store = new FavoriteStore();
		store.load(app);
		Shop shop = new Shop();
		shop.id = id;
		shop.name = name;
		// updatedAt marks when the copy was fetched: 0 makes it expired, the current time keeps it
		// fresh.
		shop.updatedAt = updatedAt;
		store.add(shop);
		store.save(app);
	}

	/** Opens the favourites from the home screen's button and waits for the load to end. */
	private ActivityController<FavoritesActivity> openFavorites() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.home_btn_bookmark).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		ActivityController<FavoritesActivity> favorites = Robolectric.buildActivity(FavoritesActivity.class, intent).setup();
		// The wait ends when no loader runs; one more idle delivers the result posted to the main
		// thread so the list or empty text is set.
		AppTestSupport.idleUntil(() -> !fragment(favorites.get()).getLoaderManager().hasRunningLoaders());
		shadowOf(Looper.getMainLooper()).idle();
		return favorites;
	}

	private static FavoritesFragment fragment(FavoritesActivity favorites) {
		return (FavoritesFragment) favorites.getSupportFragmentManager().findFragmentById(R.id.favorites_fragment);
	}

	private static String names(FavoritesActivity favorites) {
		ListView list = fragment(favorites).getListView();
		StringBuilder names = new StringBuilder();
		// Before any result arrives the adapter can be null, and the names are then "".
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			names.append(((Shop) list.getAdapter().getItem(i)).name).append(';');
		}
		return names.toString();
	}

	/** The list's empty text (the ListFragment's own empty view). */
	private static String emptyText(FavoritesActivity favorites) {
		return ((TextView) fragment(favorites).getView().findViewById(0x00ff0001)).getText().toString();
	}

	/** Long-presses a row and picks an item of its context menu. */
	private static void contextItem(FavoritesActivity favorites, int row, int item) {
		fragment(favorites).getListView().getChildAt(row).performLongClick();
		// The long press shows the context menu as a dialog; item 0 opens the shop and item 1
		// deletes it, as the tests below use them.
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		shadowOf(menu.getListView()).performItemClick(item);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String openedShop(FavoritesActivity favorites) {
		Intent next = shadowOf(favorites).getNextStartedActivity();
		assertEquals(ShopActivity.class.getName(), next.getComponent().getClassName());
		// The shop is rebuilt from the intent's extras, in the same bundle form toBundle writes.
		return Shop.fromBundle(next.getExtras()).name;
	}

	@Test
	public void aShopBookmarkedOnItsPageIsListedAndOpens() throws Exception {
		Shop shop = new Shop();
		shop.id = "102";
		// Shop 102 is fetched from the server first, so the page opens with its full details,
		// including the name checked later.
		assertEquals(ApiError.NoError, shop.fetchDetails());
		Bundle extras = new Bundle();
		shop.toBundle(extras);
		ActivityController<ShopActivity> page = Robolectric.buildActivity(ShopActivity.class,
				new Intent(app, ShopActivity.class).putExtras(extras)).setup();
		// Tapping the bookmark adds the shop; the page is then taken down before the favourites
		// screen opens.
		page.get().findViewById(R.id.shopBookmarkImg).performClick();
		page.pause().stop().destroy();

		FavoritesActivity favorites = openFavorites().get();
		assertEquals("Pharmacie de la Gare;", names(favorites));
		shadowOf(fragment(favorites).getListView()).performItemClick(0);
		assertEquals("Pharmacie de la Gare", openedShop(favorites));

		// Up restarts the home screen; only the CLEAR_TOP bit is masked out and checked, whatever
		// other flags are set.
		shadowOf(favorites).clickMenuItem(android.R.id.home);
		Intent up = shadowOf(favorites).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), up.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}

	@Test
	public void withNoFavoritesTheListSaysSo() throws Exception {
		assertEquals(app.getString(R.string.no_favorites), emptyText(openFavorites().get()));
	}

	@Test
	public void eachCountryHasItsOwnFavorites() throws Exception {
		store("102", "Pharmacie", System.currentTimeMillis());
		ServerConfig.setCountry(app, "be");
		// Belgium has no file of its own yet, so its list is empty although France holds a
		// favourite.
		assertEquals(app.getString(R.string.no_favorites), emptyText(openFavorites().get()));
		ServerConfig.setCountry(app, "fr");
		assertEquals("Pharmacie;", names(openFavorites().get()));
	}

	@Test
	public void expiredFavoritesAreReadAgainAndThoseTheServerNoLongerKnowsAreDropped() throws Exception {
		store("103", "Old name", 0);
		store("999", "Gone", 0);
		store("102", "Fresh copy", System.currentTimeMillis());

		// Shop 103 is expired and read again under the server's name, 999 is unknown to the server
		// and is dropped, and 102 is fresh so keeps its stored name; the file then holds 2
		// entries.
		assertEquals("Le Fleuriste du Canal;Fresh copy;", names(openFavorites().get()));
		FavoriteStore saved = new FavoriteStore();
		saved.load(app);
		assertEquals(2, saved.getFavorites().size());
	}

	@Test
	public void aFileThatCannotBeReadShowsTheError() throws Exception {
		store("103", "Old name", 0);
		app.getFavoriteStore();
		FileOutputStream damaged = new FileOutputStream(app.getFilesDir() + "/favorites.fr.dat");
		// The country's favourites file is overwritten with bytes that do not read back as
		// favourites, so the load fails with the file error shown under the general error text.
		damaged.write(new byte[] { 0, 0, 0, 2 });
		damaged.close();

		assertEquals(app.getString(R.string.errorMsg) + "\n" + app.getString(R.string.errorFileError),
				emptyText(openFavorites().get()));
	}

	@Test
	public void theContextMenuOpensAndDeletesAndTheDeletionIsKept() throws Exception {
		long now = System.currentTimeMillis();
		store("102", "Pharmacie", now);
		store("103", "Fleuriste", now);
		ActivityController<FavoritesActivity> screen = openFavorites();
		FavoritesActivity favorites = screen.get();

		// Row 1 is Fleuriste; item 0 opens it.
		contextItem(favorites, 1, 0);
		assertEquals("Fleuriste", openedShop(favorites));
		// Deleting row 0, Pharmacie, leaves Fleuriste as the only row, which is again row 0 for
		// the next deletion.
		contextItem(favorites, 0, 1);
		assertEquals("Fleuriste;", names(favorites));
		contextItem(favorites, 0, 1);
		assertEquals("", names(favorites));
		assertEquals(app.getString(R.string.no_favorites), emptyText(favorites));

		screen.pause();
		// With the in-memory store dropped after the pause, getFavoriteStore has to come up with a
		// store again, and an empty one shows the deletions were kept.
		app.setFavoriteStore(null);
		assertEquals(0, app.getFavoriteStore().getFavorites().size());
	}
}
