package com.zenvivel.shoppingtime;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.zenvivel.shoppingtime.map.LocationOverlay;
import com.zenvivel.shoppingtime.map.MapTapListener;
import com.zenvivel.shoppingtime.map.TapOverlay;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;

public class EditMapActivity extends SherlockFragmentActivity
implements LocationListener, MapTapListener {
	private org.osmdroid.views.overlay.OverlayItem marker;
	private org.osmdroid.api.IGeoPoint selectedPoint;
	private LocationOverlay locationOverlay;
	private com.google.a.a.a.g tracker;

	private void showMarker(GeoPoint point) {
		this.marker = new org.osmdroid.views.overlay.OverlayItem("", "", point);
		this.marker.setMarker(this.getResources().getDrawable(R.drawable.pin));
		this.marker.setMarkerHotspot(org.osmdroid.views.overlay.OverlayItem.HotspotPlace.BOTTOM_CENTER);
		this.locationOverlay.setMarker(this.marker);
	}

	@Override
	public final boolean onMapSingleTap(org.osmdroid.api.IGeoPoint tapped) {
		this.selectedPoint = tapped;
		this.locationOverlay.clearMarker();
		this.showMarker(new GeoPoint(tapped.getLatitudeE6(), tapped.getLongitudeE6()));
		return true;
	}

	public void onClickButtonCancel(View view) {
		this.setResult(0);
		this.finish();
	}

	public void onClickButtonOk(View view) {
		if (this.selectedPoint != null) {
			Intent intent = new Intent();
			// The point stores microdegrees; dividing by 1000000 gives degrees, e.g. 48856600
			// becomes 48.8566.
			intent.putExtra("LAT", (double)this.selectedPoint.getLatitudeE6() / 1000000.0);
			intent.putExtra("LON", (double)this.selectedPoint.getLongitudeE6() / 1000000.0);
			this.setResult(-1, intent);
		} else {
			this.setResult(0);
		}
		this.finish();
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		this.tracker = com.google.a.a.a.g.a();
		this.tracker.a("UA-00000000-0", 20, (Context)this);
		this.tracker.a("/EditMapActivity");
		this.setContentView(R.layout.edit_map);
		MapView mapView = (MapView)this.findViewById(R.id.shop_mapview);
		mapView.setBuiltInZoomControls(true);
		org.osmdroid.views.overlay.MinimapOverlay baseOverlay = new org.osmdroid.views.overlay.MinimapOverlay((Context)this, mapView.getTileRequestCompleteHandler());
		this.locationOverlay = new LocationOverlay((Context)this);
		mapView.getOverlays().add(this.locationOverlay);
		// After the pin: the minimap leaves its clip on the canvas for the overlays drawn after it.
		mapView.getOverlays().add(baseOverlay);
		Bundle extras = this.getIntent().getExtras();
		// With no extras, no tap overlay is added, so the user cannot place a point.
		if (extras == null) {
			return;
		}
		double latitude = extras.getDouble("LAT");
		double longitude = extras.getDouble("LON");
		this.setTitle((CharSequence)extras.getString("TITLE"));
		mapView.getOverlays().add(new TapOverlay((Context)this, (MapTapListener)this));
		// Coordinates of 2000 or more mean no position was given, so the current location is
		// requested instead.
		if (latitude < 2000.0 && longitude < 2000.0) {
			GeoPoint point = new GeoPoint(latitude, longitude);
			this.showMarker(point);
			// Zoom level 17 centered on the given point.
			mapView.getController().setZoom(17);
			mapView.getController().setCenter(point);
			return;
		} else {
			LocationManager locationManager = (LocationManager)this.getSystemService("location");
			if (!locationManager.isProviderEnabled("network")) return;
			locationManager.requestLocationUpdates("network", (long)0, 0.0f, (LocationListener)this);
			return;
		}
	}

	@Override
	protected void onDestroy() {
		this.tracker.d();
		((LocationManager)this.getSystemService("location")).removeUpdates((LocationListener)this);
		super.onDestroy();
	}

	@Override
	public void onLocationChanged(Location location) {
		if (location == null) return;
		GeoPoint point = new GeoPoint(location.getLatitude(), location.getLongitude());
		this.showMarker(point);
		MapView mapView = (MapView)this.findViewById(R.id.shop_mapview);
		mapView.getController().setZoom(17);
		mapView.getController().setCenter(point);
		((LocationManager)this.getSystemService("location")).removeUpdates((LocationListener)this);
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
