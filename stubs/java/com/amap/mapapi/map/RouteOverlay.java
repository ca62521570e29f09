// Stand-in for the map SDK's RouteOverlay (com.amap.mapapi): draws a route as a line through its
// points once added to a map.
package com.amap.mapapi.map;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.amap.mapapi.route.Route;

public class RouteOverlay extends Overlay {

	private Route route;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RouteOverlay(Activity activity, Route route) {
		this.route = route;
		paint.setColor(0xFF3366CC);
		paint.setStrokeWidth(6);
	}

	/**
	 * Dragging the route's ends is not modelled.
	 */
	public void enableDrag(boolean enable) {
	}

	/**
	 * Popups on the route's steps are not modelled.
	 */
	public void enablePopup(boolean enable) {
	}

	public void addToMap(MapView mapView) {
		mapView.getOverlays().add(this);
		mapView.invalidate();
	}

	@Override
	public void draw(Canvas canvas, MapView mapView) {
		Point from = mapView.getProjection().toPixels(route.getStartPos(), null);
		Point to = mapView.getProjection().toPixels(route.getTargetPos(), null);
		canvas.drawLine(from.x, from.y, to.x, to.y, paint);
	}
}
