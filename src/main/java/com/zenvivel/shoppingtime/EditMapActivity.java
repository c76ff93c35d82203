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

import org.osmdroid.c.f;
import org.osmdroid.views.MapView;

public class EditMapActivity extends SherlockFragmentActivity
implements LocationListener, MapTapListener {
	private org.osmdroid.views.a.j marker;
	private org.osmdroid.a.a_2 selectedPoint;
	private LocationOverlay locationOverlay;
	private com.google.a.a.a.g tracker;

	private void showMarker(f point) {
		this.marker = new org.osmdroid.views.a.j("", "", point);
		this.marker.a(this.getResources().getDrawable(R.drawable.pin));
		this.marker.a(org.osmdroid.views.a.k.BOTTOM_CENTER);
		this.locationOverlay.setMarker(this.marker);
	}

	@Override
	public final boolean onMapSingleTap(org.osmdroid.a.a_2 tapped) {
		this.selectedPoint = tapped;
		this.locationOverlay.clearMarker();
		this.showMarker(new f(tapped.a(), tapped.b()));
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
			intent.putExtra("LAT", (double)this.selectedPoint.a() / 1000000.0);
			intent.putExtra("LON", (double)this.selectedPoint.b() / 1000000.0);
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
		mapView.b(true);
		org.osmdroid.views.a.h baseOverlay = new org.osmdroid.views.a.h((Context)this, mapView.d());
		mapView.b().add(baseOverlay);
		this.locationOverlay = new LocationOverlay((Context)this);
		mapView.b().add(this.locationOverlay);
		Bundle extras = this.getIntent().getExtras();
		// With no extras, no tap overlay is added, so the user cannot place a point.
		if (extras == null) {
			return;
		}
		double latitude = extras.getDouble("LAT");
		double longitude = extras.getDouble("LON");
		this.setTitle((CharSequence)extras.getString("TITLE"));
		mapView.b().add(new TapOverlay((Context)this, (MapTapListener)this));
		// Coordinates of 2000 or more mean no position was given, so the current location is
		// requested instead.
		if (latitude < 2000.0 && longitude < 2000.0) {
			f point = new f(latitude, longitude);
			this.showMarker(point);
			// Zoom level 17 centered on the given point.
			mapView.a().a(17);
			mapView.a().a(point);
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
		super.onDestroy();
	}

	@Override
	public void onLocationChanged(Location location) {
		if (location == null) return;
		f point = new f(location.getLatitude(), location.getLongitude());
		this.showMarker(point);
		MapView mapView = (MapView)this.findViewById(R.id.shop_mapview);
		mapView.a().a(17);
		mapView.a().a(point);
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
