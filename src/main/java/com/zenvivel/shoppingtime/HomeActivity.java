/*
 * Acts as the app's hub. Dashboard actions arrive as integer codes through the ShopHoursListener
 * callback and map to search, shop editing, favorites or country selection. The options menu opens
 * the settings screen or an about dialog whose title carries the version name. Every resume checks
 * ServerConfig and opens the country picker while no country is stored.
 */
package com.zenvivel.shoppingtime;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.a.a.a.g;
import com.zenvivel.shoppingtime.data.ServerConfig;
import com.zenvivel.shoppingtime.fragments.ShopHoursListener;

/**
 * Start screen; it routes the dashboard buttons to the other screens and forces a country choice
 * first.
 */
public class HomeActivity extends SherlockFragmentActivity implements ShopHoursListener {
	private g tracker;
	
	@Override
	public final void onNavigationSelected(int action) {
		// Codes outside 0 to 3 leave the intent null, so nothing is started.
		Intent i = null;
		
		switch ( action ) {
			case 0 : {
				i = new Intent(this, SearchActivity.class);
				break;
			}
			case 1 : {
				i = new Intent(this, ShopEditActivity.class);
				break;
			}
			case 2 : {
				i = new Intent(this, FavoritesActivity.class);
				break;
			}
			case 3 : {
				i = new Intent(this, SelectCountryActivity.class);
				break;
			}
			default :
				break;
		}
		
		if (i != null)
			this.startActivity(i);
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
		tracker = g.a();
	    tracker.a("UA-00000000-0", 20, this);
	    tracker.a("/HomeActivity");
		
		this.setContentView(R.layout.home);

		this.getSupportActionBar().setDisplayShowTitleEnabled(false);
    }
    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		this.getSupportMenuInflater().inflate(R.menu.home_menu, menu);
		return true;
	}

    @Override
    protected void onDestroy() {
    	tracker.d();
    	super.onDestroy();
    }
    
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		
		switch (item.getItemId()) {
			case R.id.home_menu_settings: {
				Intent intent = new Intent(this, Preferences.class);
				startActivity(intent);
				break;
			}
			case R.id.home_menu_info: {
				Dialog dialog = new Dialog(this);
				
				dialog.setContentView(R.layout.about_dialog);
				// The title is the app name followed by " v" and the version name that AppUtils
				// returns.
				dialog.setTitle(new StringBuilder(this.getString(R.string.app_name)).append(" v")
										.append(AppUtils.getVersionName(this)).toString());
				dialog.show();
				break;
			}
			default:
				ret = super.onOptionsItemSelected(item);
				break;
		}
		
		return ret;
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// This runs on every resume, including the return from the picker itself. If the user
		// leaves the picker without choosing, it opens again.
		if ( !ServerConfig.hasCountry() ) {
			Intent i = new Intent(this, SelectCountryActivity.class);
			this.startActivityForResult(i, 0);
		}
	}
}
