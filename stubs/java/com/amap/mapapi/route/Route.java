// Stand-in for the map SDK's Route (com.amap.mapapi), not a routing service: the route it
// calculates goes straight from the start to the end point, whatever the mode.
package com.amap.mapapi.route;

import android.content.Context;

import com.amap.mapapi.core.AMapException;
import com.amap.mapapi.core.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class Route {

	private GeoPoint startPos;
	private GeoPoint targetPos;

	private Route(GeoPoint startPos, GeoPoint targetPos) {
		this.startPos = startPos;
		this.targetPos = targetPos;
	}

	public GeoPoint getStartPos() {
		return startPos;
	}

	public GeoPoint getTargetPos() {
		return targetPos;
	}

	/**
	 * Returns one route; throws when the start or the end point is missing.
	 */
	public static List<Route> calculateRoute(Context context, FromAndTo fromAndTo, int mode)
			throws AMapException {
		if (fromAndTo.from == null || fromAndTo.to == null) {
			throw new AMapException("start or end point missing");
		}
		List<Route> routes = new ArrayList<Route>();
		routes.add(new Route(fromAndTo.from, fromAndTo.to));
		return routes;
	}

	public static class FromAndTo {

		private GeoPoint from;
		private GeoPoint to;

		public FromAndTo(GeoPoint from, GeoPoint to, int trafficMode) {
			this.from = from;
			this.to = to;
		}
	}
}
