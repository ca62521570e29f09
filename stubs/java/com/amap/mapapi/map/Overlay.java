// Stand-in for the map SDK's Overlay (com.amap.mapapi): something drawn over a MapView that may
// take taps.
package com.amap.mapapi.map;

import android.graphics.Canvas;

import com.amap.mapapi.core.GeoPoint;

public abstract class Overlay {

	public abstract void draw(Canvas canvas, MapView mapView);

	/**
	 * Returns true when the tap at the given point was handled.
	 */
	public boolean onTap(GeoPoint point, MapView mapView) {
		return false;
	}
}
