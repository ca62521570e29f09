// Stand-in for the map SDK's MapView (com.amap.mapapi), not a map renderer: it draws a plain
// background (one colour for street, one for satellite) and its overlays, projects geo points
// linearly around its centre at its zoom, lays out MapView.LayoutParams children with their bottom
// centre on their point, and passes a tap (touch up) to its overlays, topmost first.
package com.amap.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.amap.mapapi.core.GeoPoint;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MapView extends ViewGroup {

	private static final int STREET_COLOR = 0xFFF2EFE9;
	private static final int SATELLITE_COLOR = 0xFF3B5335;

	private int latitudeE6;
	private int longitudeE6;
	private int zoom = 12;
	private boolean satellite;
	// The app edits the list from worker threads while the UI thread draws it.
	private List<Overlay> overlays = new CopyOnWriteArrayList<Overlay>();
	private MapController controller = new MapController(this);

	/**
	 * Tile-map scale: 256 pixels span the 360 degrees of longitude at zoom 0, doubling per level;
	 * latitude uses the same scale.
	 */
	private Projection projection = new Projection() {

		public GeoPoint fromPixels(int x, int y) {
			double scale = pixelsPerMicrodegree();
			return new GeoPoint(latitudeE6 - (int) Math.round((y - getHeight() / 2) / scale),
					longitudeE6 + (int) Math.round((x - getWidth() / 2) / scale));
		}

		public Point toPixels(GeoPoint point, Point out) {
			double scale = pixelsPerMicrodegree();
			if (out == null) {
				out = new Point();
			}
			out.set(getWidth() / 2 + (int) Math.round((point.getLongitudeE6() - longitudeE6) * scale),
					getHeight() / 2 - (int) Math.round((point.getLatitudeE6() - latitudeE6) * scale));
			return out;
		}
	};

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}

	private double pixelsPerMicrodegree() {
		return 256 * Math.pow(2, zoom) / 360 / 1E6;
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public GeoPoint getMapCenter() {
		return new GeoPoint(latitudeE6, longitudeE6);
	}

	public Projection getProjection() {
		return projection;
	}

	public boolean isSatellite() {
		return satellite;
	}

	public void setSatellite(boolean satellite) {
		this.satellite = satellite;
		invalidate();
	}

	void setCenter(GeoPoint point) {
		latitudeE6 = point.getLatitudeE6();
		longitudeE6 = point.getLongitudeE6();
		requestLayout();
		invalidate();
	}

	int setZoom(int zoom) {
		this.zoom = zoom;
		requestLayout();
		invalidate();
		return zoom;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * A child without a point sits on the centre of the view.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			Point p = lp.point == null ? new Point((r - l) / 2, (b - t) / 2) : projection
					.toPixels(lp.point, null);
			int w = child.getMeasuredWidth();
			child.layout(p.x - w / 2, p.y - child.getMeasuredHeight(), p.x - w / 2 + w, p.y);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(satellite ? SATELLITE_COLOR : STREET_COLOR);
		for (Overlay overlay : overlays) {
			overlay.draw(canvas, this);
		}
	}

	/**
	 * Every touch up is a tap at its geo point; the overlays are asked from the last added down to
	 * the first, until one handles it.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			GeoPoint point = projection.fromPixels((int) event.getX(), (int) event.getY());
			Object[] top = overlays.toArray();
			for (int i = top.length - 1; i >= 0; i--) {
				if (((Overlay) top[i]).onTap(point, this)) {
					break;
				}
			}
		}
		return true;
	}

	public static class LayoutParams extends ViewGroup.LayoutParams {

		public static final int BOTTOM_CENTER = 81;

		public GeoPoint point;

		/**
		 * The child is always placed with its bottom centre on the point: BOTTOM_CENTER is the
		 * only alignment the app uses.
		 */
		public LayoutParams(int width, int height, GeoPoint point, int alignment) {
			super(width, height);
			this.point = point;
		}
	}
}
