/*
 * Shows the favorites screen and opens a shop's detail screen when a shop is picked from its list.
 * Up navigation returns to the home screen. Each time the screen pauses, the App's favorite store
 * is saved, so changes made here are written before the user leaves.
 */
package com.zenvivel.shoppingtime;

import android.content.Intent;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.google.a.a.a.g;
import com.zenvivel.shoppingtime.data.Shop;
import com.zenvivel.shoppingtime.fragments.ShopListListener;

public class FavoritesActivity extends SherlockFragmentActivity	implements ShopListListener {
	private g tracker;
	
	@Override
	public final void onShopSelected(Shop shop) {
		Bundle b = new Bundle();
		
		// The detail screen starts only when the shop serialises into the bundle; otherwise the
		// tap is ignored with no feedback.
		if (shop.toBundle(b)) {
			Intent i = new Intent(this, ShopActivity.class);
			i.putExtras(b);
			startActivity(i);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		tracker = g.a();
	    tracker.a("UA-00000000-0", 20, this);
	    tracker.a("/FavoritesActivity");
	    
	    this.setTitle(R.string.favoritesTitle);
	    this.setContentView(R.layout.favorites);
	    
	    this.getSupportActionBar().setHomeButtonEnabled(true);
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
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
			case android.R.id.home: {
				Intent intent = new Intent(this, HomeActivity.class);
				// CLEAR_TOP finishes the screens above an existing home instance instead of
				// stacking a second home on top.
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
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// Saving in onPause writes the store whenever this screen leaves the foreground, not only
		// when it is destroyed.
		App app = (App) this.getApplication();
		
		app.getFavoriteStore().save(this);
	}
}
