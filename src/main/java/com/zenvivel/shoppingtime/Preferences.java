package com.zenvivel.shoppingtime;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockPreferenceActivity;

/**
 * The settings screen, over res/xml/preferences.xml. The values are read from the default shared
 * preferences where they are used; the stored server is the country App.onCreate restores.
 */
public class Preferences extends SherlockPreferenceActivity {

	@Override
	@SuppressWarnings("deprecation")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.addPreferencesFromResource(R.xml.preferences);
	}
}
