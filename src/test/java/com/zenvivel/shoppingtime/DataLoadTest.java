/*
 * Checks how the application gets its categories and groups. A first get returns null while a load
 * runs against the API server; when it ends the cache is set, a cache file is written and a
 * CategoriesLoadedEvent is posted. A fresh file is read even with the server down, a stale one is
 * fetched again, each country has its own files, and a failed load leaves an empty cache so the
 * next get tries again. setUp starts the server, chooses France and registers the receiver, which
 * tearDown removes.
 */
package com.zenvivel.shoppingtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zenvivel.shoppingtime.data.CategoryCache;
import com.zenvivel.shoppingtime.data.GroupCache;
import com.zenvivel.shoppingtime.data.ServerConfig;
import com.zenvivel.shoppingtime.events.CategoriesLoadedEvent;
import com.zenvivel.shoppingtime.misc.DataType;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataLoadTest {
	/**
	 * EventBus finds the public onEvent method by its name and parameter type, so the class and
	 * method must stay public.
	 */
	public static final class Events {
		final List<DataType> types = new ArrayList<DataType>();

		public void onEvent(CategoriesLoadedEvent e) {
			types.add(e.getType());
		}
	}

	private final Events events = new Events();
	private App app;

	@Before
	public void setUp() throws Exception {
		AppTestSupport.startServer();
		app = (App) RuntimeEnvironment.getApplication();
		ServerConfig.setCountry(app, "fr");
		EventBus.getDefault().register(events);
	}

	@After
	public void tearDown() {
		EventBus.getDefault().unregister(events);
	}

	private CategoryCache loadCategories() throws Exception {
		// The first get must find nothing; idleUntil then runs the main looper until the finished
		// load has set the cache.
		assertNull(app.getCategoryCache());
		AppTestSupport.idleUntil(() -> app.getCategoryCache() != null);
		return app.getCategoryCache();
	}

	private GroupCache loadGroups() throws Exception {
		assertNull(app.getGroupCache());
		AppTestSupport.idleUntil(() -> app.getGroupCache() != null);
		return app.getGroupCache();
	}

	@Test
	public void categoriesAndGroupsLoadFromTheServerIntoCacheFiles() throws Exception {
		CategoryCache categories = loadCategories();
		GroupCache groups = loadGroups();
		assertEquals("Fleuriste", categories.findById("2").name);
		assertEquals("1", groups.findByName("Maison Martin").id);
		assertTrue(CategoryCache.cacheFile(app).exists());
		assertTrue(GroupCache.cacheFile(app).exists());
		assertTrue(events.types.contains(DataType.CATEGORIES));
		assertTrue(events.types.contains(DataType.GROUPS));
		// a fresh cache is handed out as it is, with no new load
		assertTrue(app.getCategoryCache() == categories);
	}

	@Test
	public void aFreshFileIsReadAndAStaleOneIsFetchedAgain() throws Exception {
		loadCategories();
		// a new app finds the file: read even with the server down
		AppTestSupport.withServerDown(() -> {
			// Dropping the memory copy makes the next get go to the file, and with the server
			// unreachable only the file can yield "Fleuriste".
			app.categoryCache = null;
			assertEquals("Fleuriste", loadCategories().findById("2").name);
		});
		// older than the update period: the finished load gave its slot back, so a new one starts
		File file = CategoryCache.cacheFile(app);
		// For a period P the file is dated P plus one minute ago, just past the point where it
		// counts as stale.
		long old = System.currentTimeMillis() - AppUtils.getUpdatePeriod(app) - 60000;
		assertTrue(file.setLastModified(old));
		loadCategories();
		// A newer modification date shows the file was written again by a new download.
		assertTrue(file.lastModified() > old);
	}

	@Test
	public void anotherCountryReadsItsOwnFiles() throws Exception {
		loadGroups();
		// Switching to Switzerland changes the path cacheFile returns, so the file just written
		// for France is not seen.
		ServerConfig.setCountry(app, "ch");
		assertFalse(GroupCache.cacheFile(app).exists());
		GroupCache groups = loadGroups();
		assertNotNull(groups.findByName("Horlogers R\u00e9unis"));
		assertNull(groups.findByName("Maison Martin"));
		assertTrue(GroupCache.cacheFile(app).exists());
	}

	@Test
	public void withTheServerDownNothingIsLoaded() throws Exception {
		AppTestSupport.withServerDown(() -> {
			assertNull(app.getCategoryCache());
			// A failed load also sets categoryCache, to an empty one, so the wait is on the loader
			// field being cleared instead.
			AppTestSupport.idleUntil(() -> app.categoryLoader == null);
			assertEquals(0, app.categoryCache.getCategories().length);
			assertFalse(CategoryCache.cacheFile(app).exists());
			// nothing was loaded, so the next call tries again
			assertNull(app.getCategoryCache());
		});
	}
}
