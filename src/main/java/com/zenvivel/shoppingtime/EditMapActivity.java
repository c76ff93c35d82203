/*
 * Lets the user pick a point on an osmdroid map and returns it as LAT/LON degrees. Extras give a
 * title and a start point. A real start point shows the pin there at zoom 17. Otherwise, the first
 * network fix places the pin and centers the map. Only a tap sets the selected point and moves the
 * pin, so pressing OK without tapping cancels.
 */
package com.zenvivel.shoppingtime;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.google.a.a.a.g;
import com.zenvivel.shoppingtime.map.LocationOverlay;
import com.zenvivel.shoppingtime.map.MapTapListener;
import com.zenvivel.shoppingtime.map.TapOverlay;

import org.osmdroid.api.IGeoPoint;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.MinimapOverlay;
import org.osmdroid.views.overlay.OverlayItem;
import org.osmdroid.views.overlay.OverlayItem.HotspotPlace;

public class EditMapActivity extends SherlockFragmentActivity
implements LocationListener, MapTapListener {
	private OverlayItem marker;
	/**
	 * Set only by taps, never by the start point or a location fix.
	 */
	private IGeoPoint selectedPoint;
	private LocationOverlay locationOverlay;
	private g tracker;

	private void showMarker(GeoPoint point) {
		this.marker = new OverlayItem("", "", point);
		this.marker.setMarker(this.getResources().getDrawable(R.drawable.pin));
		this.marker.setMarkerHotspot(HotspotPlace.BOTTOM_CENTER);
		// The single overlay holds the pin; onMapSingleTap clears the old pin before showing a new
		// one.
		this.locationOverlay.setMarker(this.marker);
	}

	@Override
	public final boolean onMapSingleTap(IGeoPoint tapped) {
		this.selectedPoint = tapped;
		this.locationOverlay.clearMarker();
		this.showMarker(new GeoPoint(tapped.getLatitudeE6(), tapped.getLongitudeE6()));
		return true;
	}

	public void onClickButtonCancel(View view) {
		this.setResult(RESULT_CANCELED);
		this.finish();
	}

	public void onClickButtonOk(View view) {
		if (this.selectedPoint != null) {
			Intent intent = new Intent();
			// The E6 values are microdegrees: for example, 48856613 / 1000000.0 gives 48.856613
			// degrees.
			intent.putExtra("LAT", this.selectedPoint.getLatitudeE6() / 1000000.0);
			intent.putExtra("LON", this.selectedPoint.getLongitudeE6() / 1000000.0);
			this.setResult(RESULT_OK, intent);
		} else {
			this.setResult(RESULT_CANCELED);
		}
		this.finish();
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		this.tracker = g.a();
		this.tracker.a("UA-00000000-0", 20, this);
		this.tracker.a("/EditMapActivity");
		this.setContentView(R.layout.edit_map);
		MapView mapView = (MapView)this.findViewById(R.id.shop_mapview);
		mapView.setBuiltInZoomControls(true);
		MinimapOverlay minimapOverlay = new MinimapOverlay(this, mapView.getTileRequestCompleteHandler());
		this.locationOverlay = new LocationOverlay(this);
		mapView.getOverlays().add(this.locationOverlay);
		// After the pin: the minimap leaves its clip on the canvas for the overlays drawn after it.
		mapView.getOverlays().add(minimapOverlay);
		Bundle extras = this.getIntent().getExtras();
		// Without extras, no TapOverlay is added, so taps select nothing and OK always cancels.
		if (extras == null) {
			return;
		}
		double latitude = extras.getDouble("LAT");
		double longitude = extras.getDouble("LON");
		this.setTitle(extras.getString("TITLE"));
		mapView.getOverlays().add(new TapOverlay(this, this));
		// Missing keys read as 0.0, which puts the pin at 0,0. A value of 2000 or more, which no
		// real coordinate can reach, means no start point.
		if (latitude < 2000.0 && longitude < 2000.0) {
			GeoPoint point = new GeoPoint(latitude, longitude);
			this.showMarker(point);
			mapView.getController().setZoom(17);
			mapView.getController().setCenter(point);
			return;
		} else {
			LocationManager locationManager = (LocationManager)this.getSystemService(Context.LOCATION_SERVICE);
			// If the network provider is disabled, the map opens with no pin until the user taps.
			if (!locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) return;
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0.0f, this);
			return;
		}
	}

	@Override
	protected void onDestroy() {
		// Location updates are removed here even if they were already stopped or never requested.
		this.tracker.d();
		((LocationManager)this.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
		super.onDestroy();
	}

	@Override
	public void onLocationChanged(Location location) {
		if (location == null) return;
		GeoPoint point = new GeoPoint(location.getLatitude(), location.getLongitude());
		// Only the first fix is used: it moves the pin and map, and then the listener
		// unsubscribes.
		this.showMarker(point);
		MapView mapView = (MapView)this.findViewById(R.id.shop_mapview);
		mapView.getController().setZoom(17);
		mapView.getController().setCenter(point);
		((LocationManager)this.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

}
