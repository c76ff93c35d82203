/*
 * Two Robolectric checks on HomeActivity: with no stored country it goes straight on to
 * SelectCountryActivity, and the parent of the search button keeps every button inside its own
 * bounds once measured at 480 by 600 and placed 200 pixels down.
 */
package com.zenvivel.shoppingtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	@Test
	public void withNoCountryStoredHomeOpensTheCountryChoice() throws Exception {
		// Cleared first, so the home screen finds no country when setup() creates it.
		AppTestSupport.clearCountry();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(SelectCountryActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void theDashboardLaysItsButtonsOutInsideItselfWhereverItStands() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ViewGroup dashboard = (ViewGroup) home.findViewById(R.id.home_btn_search).getParent();
		// below a 200-pixel header
		dashboard.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(600, MeasureSpec.EXACTLY));
		dashboard.layout(0, 200, 480, 800);
		for (int i = 0; i < dashboard.getChildCount(); i++) {
			View button = dashboard.getChildAt(i);
			// Child positions are relative to the dashboard, so a button inside it has a top of 0
			// or more and a bottom of 600 or less, whatever the 200-pixel offset given to layout.
			assertTrue(button.getTop() >= 0 && button.getBottom() <= 600 && button.getRight() <= 480);
		}
	}
}
