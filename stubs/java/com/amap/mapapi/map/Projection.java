// Stand-in for the map SDK's Projection (com.amap.mapapi): converts between geo points and the
// MapView's pixels.
package com.amap.mapapi.map;

import android.graphics.Point;

import com.amap.mapapi.core.GeoPoint;

public interface Projection {

	GeoPoint fromPixels(int x, int y);

	/**
	 * Fills out (or a new Point when out is null) with the pixel of the point and returns it.
	 */
	Point toPixels(GeoPoint point, Point out);
}
