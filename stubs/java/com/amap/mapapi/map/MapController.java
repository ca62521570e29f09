// Stand-in for the map SDK's MapController (com.amap.mapapi): moves and zooms a MapView, without
// animation.
package com.amap.mapapi.map;

import com.amap.mapapi.core.GeoPoint;

public class MapController {

	private MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void setCenter(GeoPoint point) {
		mapView.setCenter(point);
	}

	public void animateTo(GeoPoint point) {
		mapView.setCenter(point);
	}

	public int setZoom(int zoom) {
		return mapView.setZoom(zoom);
	}
}
