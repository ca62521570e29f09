// Stand-in for the map SDK's OverlayItem (com.amap.mapapi): a marker's point, title and snippet.
package com.amap.mapapi.core;

public class OverlayItem {

	private GeoPoint point;
	private String title;
	private String snippet;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.point = point;
		this.title = title;
		this.snippet = snippet;
	}

	public GeoPoint getPoint() {
		return point;
	}

	public String getTitle() {
		return title;
	}
}
