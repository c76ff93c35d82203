package com.zenvivel.shoppingtime;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;

import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.zenvivel.shoppingtime.data.ServerConfig;

/**
 * The settings screen, over res/xml/preferences.xml. The values are read from the default shared
 * preferences where they are used; a server chosen here becomes the current country at once, as
 * in SelectCountryActivity, and App.onCreate restores it.
 */
public class Preferences extends SherlockPreferenceActivity implements OnPreferenceChangeListener {

	@Override
	@SuppressWarnings("deprecation")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.addPreferencesFromResource(R.xml.preferences);
		this.findPreference("server").setOnPreferenceChangeListener(this);
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		ServerConfig.setCountry(this, (String)newValue);
		return true;
	}
}
