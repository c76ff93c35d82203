/*
 * Checks the two osmdroid map screens under Robolectric with native graphics, so drawing produces
 * real pixels. ShopMapActivity shows one shop from the LAT, LON and TITLE extras, and a tap on its
 * pin starts navigation. EditMapActivity lets a tap move its single pin and returns that position
 * as its result. The helpers build the intent, lay out and draw the map at 480 by 640, read back a
 * pixel, send a tap and find an overlay by type, so each test can compare what is drawn with where
 * the overlays put their items.
 */
package com.zenvivel.shoppingtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View.MeasureSpec;

import com.zenvivel.shoppingtime.map.LocationOverlay;
import com.zenvivel.shoppingtime.map.ShopOverlay;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.api.IGeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.OverlayItem;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** The shop on a map, and picking a shop's position. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapScreensTest {
	/** The colour of res/drawable/pin.png. */
	private static final int PIN = 0xffd32f2f;

	/** As ShopActivity (locate) and ShopEditActivity (position on the map) build it. */
	private static Intent mapIntent(Class<?> screen, double lat, double lon) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), screen);
		i.putExtra("LAT", lat);
		i.putExtra("LON", lon);
		// The title becomes the screen's title, as the first test checks.
		i.putExtra("TITLE", "Chez Paul");
		return i;
	}

	/** Lays out and draws the map, as a device has done before the user can tap it. */
	private static MapView drawnMap(Activity activity) {
		MapView map = (MapView) activity.findViewById(R.id.shop_mapview);
		map.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(640, MeasureSpec.EXACTLY));
		map.layout(0, 0, 480, 640);
		// The bitmap is thrown away; only what a first draw does to the map and its overlays
		// matters.
		map.draw(new Canvas(Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888)));
		return map;
	}

	/** The colour the map shows at a point, drawn as its window draws it. */
	private static int pixel(MapView map, int x, int y) {
		Bitmap shot = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(shot);
		// View.draw does not apply the view's own scroll offset, which its parent applies when
		// drawing it, so the canvas is shifted by minus scrollX and scrollY to put the map content
		// where the window shows it.
		canvas.translate(-map.getScrollX(), -map.getScrollY());
		map.draw(canvas);
		return shot.getPixel(x, y);
	}

	private static void tap(MapView map, float x, float y) {
		long t = SystemClock.uptimeMillis();
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// The up event follows the down by 50 ms at the same point, a short press rather than a
		// long one; idling for 500 ms then runs work posted with a delay, such as a gesture
		// detector waiting to rule out a double tap.
		map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	private static <T> T overlay(MapView map, Class<T> type) {
		// Returns the first overlay of the type in the map's overlay list, or null when there is
		// none.
		for (Overlay o : map.getOverlays()) if (type.isInstance(o)) return type.cast(o);
		return null;
	}

	@Test
	public void tappingTheShopMarkerOpensNavigationToTheShop() throws Exception {
		ActivityController<ShopMapActivity> screen = Robolectric.buildActivity(ShopMapActivity.class,
				mapIntent(ShopMapActivity.class, 48.8566, 2.3522)).setup();
		ShopMapActivity activity = screen.get();
		assertEquals("Chez Paul", activity.getTitle().toString());
		MapView map = drawnMap(activity);
		// 17 is the zoom both screens open at when given a position.
		assertEquals(17, map.getZoomLevel());
		// 48.8566° is 48,856,600 in millionths of a degree; the tolerance of 20 allows for
		// rounding of the map centre.
		assertEquals(48856600, map.getMapCenter().getLatitudeE6(), 20);
		ShopOverlay shops = overlay(map, ShopOverlay.class);
		assertEquals(1, shops.size());
		assertEquals(2352200, shops.getItem(0).getPoint().getLongitudeE6());

		// The pin stands on its point: tap just above it.
		int h = shops.getItem(0).getDrawable().getIntrinsicHeight();
		// The map centre in a 480 by 640 view is (240, 320), where the shop's point lies; the
		// pin's bottom rests on it, so its middle is half the pin's height higher. With a pin 40
		// pixels tall, say, the test reads and taps (240, 300).
		assertEquals(PIN, pixel(map, 240, 320 - h / 2));
		tap(map, 240, 320 - h / 2);
		Intent nav = shadowOf(activity).getNextStartedActivity();
		// The navigation URI carries the latitude and longitude from the extras, unchanged.
		assertEquals("google.navigation:q=48.8566,2.3522", nav.getDataString());

		// android.R.id.home is the action bar's up button.
		shadowOf(activity).clickMenuItem(android.R.id.home);
		Intent up = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShopListActivity.class.getName(), up.getComponent().getClassName());
		assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		// Only a singleTop list gets that intent and keeps its results; a new one would close at once.
		assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP,
				activity.getPackageManager().getActivityInfo(up.getComponent(), 0).launchMode);
		screen.destroy();
	}

	@Test
	public void withoutExtrasTheShopMapShowsTheMapAlone() {
		ActivityController<ShopMapActivity> screen = Robolectric.buildActivity(ShopMapActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ShopMapActivity.class)).setup();
		// Without LAT and LON extras no shop overlay is added at all, rather than an empty one.
		assertNull(overlay(drawnMap(screen.get()), ShopOverlay.class));
		screen.destroy();
	}

	@Test
	public void tappingTheMapMovesThePinAndOkReturnsIt() {
		EditMapActivity activity = Robolectric.buildActivity(EditMapActivity.class,
				mapIntent(EditMapActivity.class, 48.8566, 2.3522)).setup().get();
		MapView map = drawnMap(activity);
		LocationOverlay pin = overlay(map, LocationOverlay.class);
		assertEquals(48856600, pin.getItem(0).getPoint().getLatitudeE6());
		assertEquals(17, map.getZoomLevel());

		// Right of the centre (x 340 against 240) and above it (y 120 against 320).
		tap(map, 340, 120);
		IGeoPoint tapped = map.getProjection().fromPixels(340, 120);
		OverlayItem moved = pin.getItem(0);
		assertEquals(1, pin.size());
		// The pin's latitude equals what the projection gives for the tapped pixel, so the tap is
		// turned into a position through the same projection.
		assertEquals(tapped.getLatitudeE6(), moved.getPoint().getLatitudeE6());
		// East of the starting longitude 2.3522, because the tap is right of the centre.
		assertTrue(tapped.getLongitudeE6() > 2352200);
		assertEquals(PIN, pixel(map, 340, 120 - moved.getDrawable().getIntrinsicHeight() / 2));

		activity.findViewById(R.id.edit_map_ok).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		// The result extras are in degrees: the E6 values divided by 1,000,000.
		assertEquals(tapped.getLatitudeE6() / 1E6, result.getDoubleExtra("LAT", 0), 1E-9);
		assertEquals(tapped.getLongitudeE6() / 1E6, result.getDoubleExtra("LON", 0), 1E-9);
	}

	@Test
	public void okWithoutATapAndCancelReturnNothing() {
		// Each button gets a fresh screen, since pressing either one finishes the activity.
		for (int button : new int[] { R.id.edit_map_ok, R.id.edit_map_cancel }) {
			EditMapActivity activity = Robolectric.buildActivity(EditMapActivity.class,
					mapIntent(EditMapActivity.class, 48.8566, 2.3522)).setup().get();
			activity.findViewById(button).performClick();
			// With no tap, OK gives the same result as Cancel.
			assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
			assertTrue(activity.isFinishing());
		}
	}

	@Test
	public void anUnknownPositionCentresOnTheNetworkFix() {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		// With the provider off the map shows no pin, and a tap can still place one.
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		// A latitude and longitude of 2000 lie outside any real position, so the screen treats the
		// shop's position as unknown.
		EditMapActivity off = Robolectric.buildActivity(EditMapActivity.class,
				mapIntent(EditMapActivity.class, 2000, 2000)).setup().get();
		MapView offMap = drawnMap(off);
		// The pin overlay exists but holds no item until a tap.
		assertEquals(0, overlay(offMap, LocationOverlay.class).size());
		tap(offMap, 240, 320);
		assertEquals(1, overlay(offMap, LocationOverlay.class).size());

		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		// closed before any fix, the screen stops listening
		Robolectric.buildActivity(EditMapActivity.class, mapIntent(EditMapActivity.class, 2000, 2000)).setup().destroy();
		// The screen closed before any location arrived leaves no location listener behind.
		assertEquals(0, shadowOf(lm).getLocationUpdateListeners().size());
		EditMapActivity activity = Robolectric.buildActivity(EditMapActivity.class,
				mapIntent(EditMapActivity.class, 2000, 2000)).setup().get();
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(50.8503);
		fix.setLongitude(4.3517);
		// The simulated location reaches the screen built just above, and idling runs what that
		// screen does with it.
		shadowOf(lm).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();

		MapView map = drawnMap(activity);
		// The map centres on the reported location, 50.8503° being 50,850,300 millionths, at the
		// same zoom of 17 as a known position.
		assertEquals(50850300, map.getMapCenter().getLatitudeE6(), 20);
		assertEquals(17, map.getZoomLevel());
		assertEquals(4351700, overlay(map, LocationOverlay.class).getItem(0).getPoint().getLongitudeE6());
	}
}
