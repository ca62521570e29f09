// Stand-in for the map SDK's ItemizedOverlay (com.amap.mapapi): draws the default marker at each
// item's point and turns a tap on a marker into onTap(index).
package com.amap.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.core.OverlayItem;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

	private Drawable defaultMarker;
	private List<Item> items = new ArrayList<Item>();

	/**
	 * The marker is drawn with its bounds relative to the item's pixel.
	 */
	public ItemizedOverlay(Drawable defaultMarker) {
		this.defaultMarker = defaultMarker;
	}

	protected static Drawable boundCenterBottom(Drawable marker) {
		int w = marker.getIntrinsicWidth();
		marker.setBounds(-w / 2, -marker.getIntrinsicHeight(), w - w / 2, 0);
		return marker;
	}

	protected abstract Item createItem(int index);

	public abstract int size();

	/**
	 * Reads the items again through size() and createItem(int).
	 */
	protected final void populate() {
		items.clear();
		for (int i = 0; i < size(); i++) {
			items.add(createItem(i));
		}
	}

	@Override
	public void draw(Canvas canvas, MapView mapView) {
		Point p = new Point();
		for (Item item : items) {
			mapView.getProjection().toPixels(item.getPoint(), p);
			canvas.save();
			canvas.translate(p.x, p.y);
			defaultMarker.draw(canvas);
			canvas.restore();
		}
	}

	/**
	 * Taps the item whose marker covers the tapped pixel (edges included), the nearest to its
	 * point when markers overlap, and returns what onTap(int) returns; false when no marker is hit.
	 */
	@Override
	public boolean onTap(GeoPoint point, MapView mapView) {
		Point tap = mapView.getProjection().toPixels(point, null);
		Rect bounds = defaultMarker.getBounds();
		int hit = -1;
		long nearest = Long.MAX_VALUE;
		for (int i = 0; i < items.size(); i++) {
			Point p = mapView.getProjection().toPixels(items.get(i).getPoint(), null);
			int dx = tap.x - p.x;
			int dy = tap.y - p.y;
			long distance = (long) dx * dx + (long) dy * dy;
			if (dx >= bounds.left && dx <= bounds.right && dy >= bounds.top && dy <= bounds.bottom
					&& distance < nearest) {
				hit = i;
				nearest = distance;
			}
		}
		return hit >= 0 && onTap(hit);
	}

	/**
	 * Returns true: the tap on the item is handled.
	 */
	protected boolean onTap(int index) {
		return true;
	}
}
