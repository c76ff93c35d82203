/*
 * Shows the result list for a search. The query and the optional city arrive as REQUEST_STRING and
 * REQUEST_CITY extras and are handed to the ShopListFragment declared in the layout. If the
 * fragment rejects the search, the activity finishes at once. Picking a shop opens its detail
 * screen, or shows an error toast when the shop cannot be bundled.
 */
package com.zenvivel.shoppingtime;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.google.a.a.a.g;
import com.zenvivel.shoppingtime.data.Shop;
import com.zenvivel.shoppingtime.fragments.ShopListFragment;
import com.zenvivel.shoppingtime.fragments.ShopListListener;

public class ShopListActivity extends SherlockFragmentActivity implements ShopListListener {
	private g tracker;
	
	@Override
	public final void onShopSelected(Shop shop) {
		Bundle b = new Bundle();
		
		if (shop.toBundle(b)) {
			Intent i = new Intent(this, ShopActivity.class);
			i.putExtras(b);
			startActivity(i);
		} else {
        	Toast.makeText(this, R.string.openShopError, Toast.LENGTH_SHORT).show();
        }
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		tracker = g.a();
	    tracker.a("UA-00000000-0", 20, this);
	    tracker.a("/ShopListActivity");
	    
	    this.setTitle(R.string.shopsTitle);
	    this.setContentView(R.layout.shop_list);
	    
	    this.getSupportActionBar().setHomeButtonEnabled(true);
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		// Get search parameters
		Bundle extras = this.getIntent().getExtras();
		// Without extras both values are null. The city is also null when SearchActivity left it
		// out because it was empty.
		String request = extras != null ? extras.getString("REQUEST_STRING") : null;
		String city = extras != null ? extras.getString("REQUEST_CITY") : null;
        
		ShopListFragment fragment = (ShopListFragment) getSupportFragmentManager().findFragmentById(R.id.shop_list_fragment);
		
		// A false result closes the screen while still inside onCreate, so the list is never
		// shown.
		if (!fragment.searchShops(request, city))
			finish();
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
			case android.R.id.home:
				// Up only finishes here instead of starting another screen.
				finish();
				break;
			default:
				ret = super.onOptionsItemSelected(item);
				break;
		}

		return ret;
	}
}
