/*
 * Shows one shop as a pin on an osmdroid map, with a minimap. The coordinates and title are read
 * from the LAT, LON and TITLE extras. The pin sits in a ShopOverlay, and the activity implements
 * the item gesture callbacks. A MapLocationEvent from the bus opens external navigation to the
 * event's point. The bus registration in onCreate is paired with unregistration in onDestroy.
 */
package com.zenvivel.shoppingtime;

import android.content.Intent;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.google.a.a.a.g;
import com.zenvivel.shoppingtime.events.MapLocationEvent;
import com.zenvivel.shoppingtime.map.MarkerTapListener;
import com.zenvivel.shoppingtime.map.ShopMarker;
import com.zenvivel.shoppingtime.map.ShopOverlay;

import java.util.ArrayList;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.ItemizedIconOverlay.OnItemGestureListener;
import org.osmdroid.views.overlay.MinimapOverlay;
import org.osmdroid.views.overlay.OverlayItem.HotspotPlace;

import de.greenrobot.event.EventBus;

public class ShopMapActivity extends SherlockActivity implements OnItemGestureListener {
	private g tracker;
	/**
	 * Set only when the intent carries extras.
	 */
	private ShopOverlay overlay;
	
	@Override
	public final boolean onItemSingleTapUp(int idx, Object item) {
		// Returning false reports the tap as not handled.
		return false;
	}
	
	@Override
	public final boolean onItemLongPress(int idx, Object item) {
		overlay.setFocus(0, null, false);
		return false;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		tracker = g.a();
	    tracker.a("UA-00000000-0", 20, this);
	    tracker.a("/ShopMapActivity");
	    
	    this.setContentView(R.layout.shop_map);
	    
	    this.getSupportActionBar().setHomeButtonEnabled(true);
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		EventBus.getDefault().register(this);
	    
		// Initialize map
		MapView mapView = (MapView) findViewById(R.id.shop_mapview);
		mapView.setBuiltInZoomControls(true);
		MinimapOverlay minimapOverlay = new MinimapOverlay(this, mapView.getTileRequestCompleteHandler());
		
		// Show shop location
		Bundle arguments = this.getIntent().getExtras();
		if (arguments != null) {
			// A missing LAT or LON reads as 0.0, and no range check is done here. ShopActivity
			// starts this screen only when both coordinates are below 2000.
			double lat = arguments.getDouble("LAT");
			double lon = arguments.getDouble("LON");
			String title = arguments.getString("TITLE");
			
			this.setTitle(title);
			
			GeoPoint geoPt = new GeoPoint(lat, lon);
			ArrayList<ShopMarker> overlayItems = new ArrayList<ShopMarker>();
			
			// The snippet is empty, and the BOTTOM_CENTER hotspot puts the pin's tip on the shop's
			// point.
			ShopMarker m = new ShopMarker(title, "", geoPt);
			m.setMarker(getResources().getDrawable(R.drawable.pin));
			m.setMarkerHotspot(HotspotPlace.BOTTOM_CENTER);
			m.setPosition(geoPt);
			overlayItems.add(m);
			
			// Add the overlay to the map
			overlay = new ShopOverlay(this, overlayItems, mapView, new MarkerTapListener(mapView));
			mapView.getOverlays().add(overlay);
			
			// Zoom on the map
			mapView.getController().setZoom(17);
			mapView.getController().setCenter(geoPt);
		}
		// Added last: the minimap leaves its clip on the canvas for the overlays drawn after it.
		mapView.getOverlays().add(minimapOverlay);
	}
	
    @Override
    protected void onDestroy() {
    	tracker.d();
	    EventBus.getDefault().unregister(this);
    	super.onDestroy();
    }
    
	/// Callback method for the event when user want to navigate to a shop.
	public void onEvent(MapLocationEvent e) {
		// GeoPoint stores microdegrees, and dividing by the double 1E6 gives degrees. For example,
		// 48856600 becomes 48.8566.
		AppUtils.openNavigation(this, e.getPoint().getLatitudeE6()/1E6, e.getPoint().getLongitudeE6()/1E6);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		
		switch (item.getItemId()) {
			case android.R.id.home: {
				// Up goes to the shop list and clears any screens above an existing instance. If a
				// new list has to be created, it starts without search extras.
				Intent intent = new Intent(this, ShopListActivity.class);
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
