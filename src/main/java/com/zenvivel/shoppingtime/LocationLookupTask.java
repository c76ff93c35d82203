/*
 * Reverse-geocodes one Location off the UI thread. When the first matching address names a
 * locality, it posts a LocationEvent with the original location and that city. A failed lookup, an
 * empty result and a blank locality all end without any event.
 */
package com.zenvivel.shoppingtime;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;

import com.zenvivel.shoppingtime.events.LocationEvent;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import de.greenrobot.event.EventBus;

final class LocationLookupTask extends AsyncTask<Location, Void, Address> {
	private App app;
	private Location location;
	
	LocationLookupTask(App app) {
		this.app = app;
	}
	
	private Address lookupAddress(Location l) {
		Address result = null;
		
		// The location is kept in a field because onPostExecute receives only the Address but
		// needs the original Location for the event.
		location = l;
		
        Geocoder gc = new Geocoder(app, Locale.getDefault());
        
        try {
        	// A maximum of 1 result means only the best match is requested.
        	List<Address> addresses = gc.getFromLocation(l.getLatitude(), l.getLongitude(), 1);
			
	        if (addresses != null && !addresses.isEmpty())
	            result = addresses.get(0);
		}
        catch (IOException e) {}
        
        return result;
	}
	
	@Override
	protected final Address doInBackground(Location... params) {
		return lookupAddress(params[0]);
	}
	
    @Override
    protected final void onPostExecute(Address result) {
        if (result != null) {
        	String city = result.getLocality();
        	// Both a null locality and an empty one suppress the event.
        	if (city != null && city.length() > 0)
        		EventBus.getDefault().post(new LocationEvent(location, city));
        }
    }
}
