/*
 * Gets a location once, trying in order a value already in AppCache, the last known fix (GPS
 * preferred over network), and finally live updates from both providers until the first fix
 * arrives. A fix found here is stored in AppCache, returned, and also delivered to the callback
 * through a Handler on the calling thread. The exception is a value taken from the cache, which is
 * only returned.
 */
package cn.com.zalvidor.android.tonglu.common;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * 异步定位
 */
public class AsyncLocationLoader {
	
	private Handler handler;
	LocationManager locationManager;
	Location location;
	public AsyncLocationLoader(){
		
	}
	public Location loadLocation(Context context,final LocationCallback locationCallback){
		// A cached location is returned directly, and the callback is never invoked on this path.
		if (AppCache.get(AppCache.LOCATION_KEY)!=null) {
			location = (Location) AppCache.get(AppCache.LOCATION_KEY);
		} else {
			
			handler = new Handler() {
				public void handleMessage(Message message) {
					locationCallback.locationLoaded((Location) message.obj);
				}
			};
			locationManager = (LocationManager) context
					.getSystemService(context.LOCATION_SERVICE);
			location = locationManager
					.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			Location gpsLocation = locationManager
					.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (gpsLocation != null) {
				location = gpsLocation;
			}
			if (location != null) {

				AppCache.put(AppCache.LOCATION_KEY, location);

				Message message = handler.obtainMessage(0, location);
				handler.sendMessage(message);

			}else{
				try {
					// Updates are requested at most every 10 seconds (10*1000 ms) or every 100 m.
					// A failure for one provider is printed and does not stop the request for the
					// other.
					locationManager.requestLocationUpdates(
							LocationManager.NETWORK_PROVIDER, 10 * 1000, 100,
							listener);
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				try {
					locationManager.requestLocationUpdates(
							LocationManager.GPS_PROVIDER, 10 * 1000, 100,
							listener);
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}
		return location;
		
	}
	private LocationListener listener = new LocationListener() {

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			
		}

		@Override
		public void onProviderEnabled(String provider) {
			
		}

		@Override
		public void onProviderDisabled(String provider) {
			
		}

		@Override
		public void onLocationChanged(Location location) {
			AppCache.put(AppCache.LOCATION_KEY, location);
			// The same listener was registered for both providers, so this single removal stops
			// both after the first fix from either.
			locationManager.removeUpdates(listener);
			if (handler!=null) {
				Message message = handler.obtainMessage(0, location);
				handler.sendMessage(message);
			}
		}
	};
	
	public interface LocationCallback {
		public void locationLoaded(Location location);
		
	}
}
