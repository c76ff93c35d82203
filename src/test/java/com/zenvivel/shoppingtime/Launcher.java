package com.zenvivel.shoppingtime;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as its host does here: the API server stand-in beside it, HomeActivity under
 * Robolectric, then each screen it opens in turn, printing the texts each one shows. Run by the
 * README's start command only.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void start() throws Exception {
		AppTestSupport.startServer();
		Activity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
		for (int screens = 0; activity != null && screens < 5; screens++) {
			System.out.println("== " + activity.getClass().getSimpleName() + ": " + activity.getTitle());
			print(activity.getWindow().getDecorView(), "  ");
			Intent next = shadowOf(activity).getNextStartedActivity();
			activity = next == null ? null : Robolectric.buildActivity(
					Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		}
	}

	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + ((TextView) view).getText() + (view.isEnabled() ? "" : " (disabled)"));
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent);
		}
	}
}
