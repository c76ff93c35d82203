package com.zenvivel.shoppingtime;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	@Test
	public void withNoCountryStoredHomeOpensTheCountryChoice() throws Exception {
		AppTestSupport.clearCountry();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(SelectCountryActivity.class.getName(), next.getComponent().getClassName());
	}
}
