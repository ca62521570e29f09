// Stand-in for the map SDK's MapActivity (com.amap.mapapi): the Activity that hosts a MapView.
package com.amap.mapapi.map;

import android.app.Activity;

public class MapActivity extends Activity {

	protected boolean isRouteDisplayed() {
		return false;
	}
}
