/*
 * Reports whether the network and satellite location providers are switched on; each check fetches
 * the system LocationManager anew from the given context.
 */
package cn.com.zalvidor.android.tonglu.common;

import android.content.Context;
import android.location.LocationManager;

/**
 * Whether the location providers are on.
 */
public class DeviceStatusInfo {

	/**
	 * Network (assisted) location.
	 */
	public static boolean isAGPSEnable(Context context) {
		return getLocationManager(context).isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}

	/**
	 * Satellite positioning; this reports only the user's provider setting, not whether a position
	 * fix can be had.
	 */
	public static boolean isGPSEnable(Context context) {
		return getLocationManager(context).isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	private static LocationManager getLocationManager(Context context) {
		return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}
}
