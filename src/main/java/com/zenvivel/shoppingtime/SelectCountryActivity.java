/*
 * Lets the user pick one country from a single-choice list. onCreate labels each ServerConfig
 * country from resource arrays, sorts them, binds them through CountryAdapter and pre-checks the
 * stored country. The select button saves the checked country's code and closes. The countries
 * field holds the sorted order, so checked list positions index straight into it.
 */
package com.zenvivel.shoppingtime;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.MenuItem;
import com.zenvivel.shoppingtime.data.Country;
import com.zenvivel.shoppingtime.data.ServerConfig;

import java.util.Arrays;

public class SelectCountryActivity extends SherlockListActivity {
	private Country[] countries;
	
	public void onClickSelectCountryButton(View view){
		// Positions refer to the sorted array, which is why the code is read from countries rather
		// than from ServerConfig.COUNTRIES.
		int selectedValue = getListView().getCheckedItemPosition();
		if( selectedValue != ListView.INVALID_POSITION )
			ServerConfig.setCountry(this, countries[selectedValue].code);
    	// The screen closes even when nothing is checked, leaving the stored country unchanged.
    	finish();
    }
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	    this.setTitle(R.string.countryActivityTitle);
	    this.setContentView(R.layout.select_country);
	    
	    this.getSupportActionBar().setHomeButtonEnabled(true);
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		// Prepare country list to display
		Resources res = getResources();
		String[] labels = res.getStringArray(R.array.servers_prefs);
		String[] values = res.getStringArray(R.array.server_values_prefs);
		countries = new Country[ServerConfig.COUNTRIES.length];
		for (int i = 0; i < countries.length; i++) {
			// Array assignment copies the reference, so selectLabel acts on the same Country
			// objects held in ServerConfig.COUNTRIES.
			countries[i] = ServerConfig.COUNTRIES[i];
			countries[i].selectLabel(values, labels);
		}
		
		// Sort countries
		Arrays.sort(countries);
		
		setListAdapter(new CountryAdapter(this, countries));
	    
	    ListView listView = getListView();
	    listView.setItemsCanFocus(false);
	    listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	    
	    // Matching is case-insensitive. If no code matches, nothing is checked and the loop simply
	    // runs to the end.
	    if ( ServerConfig.hasCountry()) {
		    String code = ServerConfig.getCode();
		    int i = 0;
		    for (Country c : countries) {
		    	if (c.code.equalsIgnoreCase(code)) {
		    		listView.setItemChecked(i, true);
		    		break;
		    	}
		    	i++;
		    }
	    }
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
			default:
				ret = super.onOptionsItemSelected(item);
				break;
		}

		return ret;
	}
}
