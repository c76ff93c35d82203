/*
 * Hosts the search screen and turns each SearchEvent from the event bus into a launch of the shop
 * list. The query is passed as an extra, and the city is passed too when it is non-empty. The
 * activity registers with the bus in onCreate and unregisters in onDestroy, so it receives events
 * for its whole life, including while it is in the background.
 */
package com.zenvivel.shoppingtime;

import android.content.Intent;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.google.a.a.a.g;
import com.zenvivel.shoppingtime.events.SearchEvent;

import de.greenrobot.event.EventBus;

public class SearchActivity extends SherlockFragmentActivity {
	private g tracker;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		tracker = g.a();
	    tracker.a("UA-00000000-0", 20, this);
	    tracker.a("/SearchActivity");
	    
	    this.setTitle(R.string.app_name);
	    this.setContentView(R.layout.search);
	    
	    this.getSupportActionBar().setHomeButtonEnabled(true);
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		EventBus.getDefault().register(this);
	}
	
	@Override
	protected void onDestroy() {
	    EventBus.getDefault().unregister(this);
	    tracker.d();
		super.onDestroy();
	}
	
	/// Callback method for search events.
	public void onEvent(SearchEvent e) {
		Intent intent = new Intent(this, ShopListActivity.class);
		
		intent.putExtra("REQUEST_STRING", e.getQuery());
		// An empty city is left out, so ShopListActivity reads null for REQUEST_CITY rather than
		// an empty string.
		if (e.getCity().length() > 0)
			intent.putExtra("REQUEST_CITY", e.getCity());
		this.startActivity(intent);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		
		switch (item.getItemId()) {
			case android.R.id.home:
				// Up simply finishes, returning to whichever screen started search.
				finish();
				break;
			default:
				ret = super.onOptionsItemSelected(item);
				break;
		}

		return ret;
	}
}
