/*
 * Shows one shop's detail screen; the shop is carried in the launching intent's extras. The
 * options menu rebuilds the Shop from those extras on each selection and offers external
 * navigation, a map view, or the edit screen with the same shop. Up returns to the home screen.
 * onCreate also forces the overflow menu by clearing the platform's permanent-menu-key flag
 * through reflection.
 */
package com.zenvivel.shoppingtime;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewConfiguration;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.a.a.a.g;
import com.zenvivel.shoppingtime.data.Shop;

import java.lang.reflect.Field;

public class ShopActivity extends SherlockFragmentActivity {
	private g tracker;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		tracker = g.a();
	    tracker.a("UA-00000000-0", 20, this);
	    tracker.a("/ShopActivity");
	    
	    this.setContentView(R.layout.shop);
	    
	    this.getSupportActionBar().setHomeButtonEnabled(true);
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		// Pretend there is no hardware menu key so the overflow menu is shown
	    try {
	        ViewConfiguration config = ViewConfiguration.get(this);
	        // getDeclaredField throws NoSuchFieldException rather than returning null when the
	        // field is absent. Any exception is swallowed, so the screen opens with the default
	        // menu behaviour.
	        Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
	        if(menuKeyField != null) {
	            menuKeyField.setAccessible(true);
	            menuKeyField.setBoolean(config, false);
	        }
	    } catch (Exception ex) {
	        // We do nothing here.
	    }
	}
	
	/**
	 * The body is empty, so nothing is added to the bundle here, not even the superclass's state.
	 */
	@Override
	protected void onSaveInstanceState(Bundle bundle) {
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		this.getSupportMenuInflater().inflate(R.menu.shop_menu, menu);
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
		
		// The shop is parsed again on every menu tap. When the extras don't yield a shop, every
		// item, including Up, goes to the default handling.
		Shop shop = Shop.fromBundle(this.getIntent().getExtras());
		if (shop == null) {
			ret = super.onOptionsItemSelected(item);
		} else switch ( item.getItemId() ) {
			case R.id.shop_menu_navigate:
				// A coordinate of 2000 or more counts as having no position, since no real
				// latitude or longitude reaches that value. For example, a shop with latitude
				// 2000.0 shows the error toast instead of starting navigation.
				if (shop.latitude < 2000.0d && shop.longitude < 2000.0d)
					AppUtils.openNavigation(this, shop.latitude, shop.longitude);
				else
					Toast.makeText(this, R.string.errorNoPositionDefined, Toast.LENGTH_SHORT).show();
				break;
			case R.id.shop_menu_locate:
				if (shop.latitude < 2000.0d && shop.longitude < 2000.0d) {
					Intent i = new Intent(this, ShopMapActivity.class);
					// These LAT, LON and TITLE keys are the ones ShopMapActivity reads.
					i.putExtra("LAT", shop.latitude);
					i.putExtra("LON", shop.longitude);
					i.putExtra("TITLE", shop.name);
					this.startActivity(i);
				} else
					Toast.makeText(this, R.string.errorNoPositionDefined, Toast.LENGTH_SHORT).show();
				break;
		    case R.id.shop_menu_edit:
				Bundle b = new Bundle();
				
				// The edit screen gets a freshly serialised bundle of the same shop and starts
				// only if serialisation succeeds.
				if (shop.toBundle(b)) {
					Intent i = new Intent(this, ShopEditActivity.class);
					i.putExtras(b);
					startActivity(i);
				}
				break;
			case android.R.id.home: {
				Intent intent = new Intent(this, HomeActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
				this.startActivity(intent);
				break;
			}
			default:
				ret = super.onOptionsItemSelected(item);
				break;
		}

		return ret;
	}
}
