package cn.com.zalvidor.android.tonglu.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Shader.TileMode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.com.zalvidor.android.tonglu.dao.DaoFactory;
import cn.com.zalvidor.android.tonglu.domain.Hotspot;
import cn.com.zalvidor.android.tonglu.domain.Line;

import com.amap.mapapi.core.GeoPoint;

import java.io.File;
import java.util.List;

/**
 * Shared UI, geo and misc helpers.
 */
public class AppMothod {

	/**
	 * True for null or a string of only whitespace.
	 */
	public static boolean isEmpty(String str) {
		// trim only strips characters up to U+0020, so a string of ideographic spaces (U+3000)
		// does not count as empty.
		return str == null || str.trim().length() == 0;
	}

	/**
	 * True for null or 0, which stands for a missing coordinate.
	 */
	public static boolean isDoubleEmpty(Double d) {
		// Unboxes to compare, so both 0.0 and -0.0 count as missing.
		return d == null || d == 0;
	}

	/**
	 * Screen size in pixels: [0] width, [1] height.
	 */
	public static int[] getWindowPx(Activity activity) {
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		return new int[] { dm.widthPixels, dm.heightPixels };
	}

	/**
	 * Sets the view's width and height in pixels (note the order: width first); 0 leaves that
	 * dimension as it is. The view must already have layout params.
	 */
	public static void setLayoutHeightAndWidth(int width, int height, View view) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if (width != 0) {
			lp.width = width;
		}
		if (height != 0) {
			lp.height = height;
		}
		// Setting the params back is what asks the view to lay itself out again after the change.
		view.setLayoutParams(lp);
	}

	/**
	 * Makes a bitmap background tile again, which an XML tileMode may lose.
	 */
	public static void fixBackgroundRepeat(View view) {
		Drawable bg = view.getBackground();
		if (bg instanceof BitmapDrawable) {
			// mutate keeps the tile change from reaching other views that share this drawable's
			// state.
			BitmapDrawable bp = (BitmapDrawable) bg.mutate();
			bp.setTileModeXY(TileMode.REPEAT, TileMode.REPEAT);
		}
	}

	/**
	 * Null for a null location.
	 */
	public static GeoPoint getGeoPointByLocation(Location location) {
		if (location == null) {
			return null;
		}
		// Degrees to millionths of a degree, cut toward zero: 30.2512345 gives 30251234.
		return new GeoPoint((int) (location.getLatitude() * 1E6),
				(int) (location.getLongitude() * 1E6));
	}

	/**
	 * Satellite maps take the raw latitude/longitude, street maps the offset pair; null when the
	 * chosen pair is missing.
	 */
	public static GeoPoint getGeoPointByHotspot(Hotspot hotspot, boolean satellite) {
		Double lat = satellite ? hotspot.getLatitude() : hotspot.getLatitudeOff();
		Double lng = satellite ? hotspot.getLongitude() : hotspot.getLongitudeOff();
		if (isDoubleEmpty(lat) || isDoubleEmpty(lng)) {
			return null;
		}
		return new GeoPoint((int) (lat * 1E6), (int) (lng * 1E6));
	}

	/**
	 * Same pair as getGeoPointByHotspot; the hotspot must have it.
	 */
	public static Location getLocationByHotspot(Hotspot hotspot, boolean satellite) {
		return getLocationByGeoPoint(getGeoPointByHotspot(hotspot, satellite));
	}

	public static Location getLocationByGeoPoint(GeoPoint point) {
		Location location = new Location("");
		// Back to degrees: 30251234 / 1E6 gives 30.251234.
		location.setLatitude(point.getLatitudeE6() / 1E6);
		location.setLongitude(point.getLongitudeE6() / 1E6);
		return location;
	}

	/**
	 * Sets each hotspot's distance in km from the (device) location, using the raw coordinates;
	 * hotspots without them keep their distance.
	 */
	public static void setDistance(List<Hotspot> hotspots, Location location) {
		// One slot reused for every hotspot; distanceBetween writes the distance in metres to
		// results[0].
		float[] results = new float[1];
		for (Hotspot hotspot : hotspots) {
			if (isDoubleEmpty(hotspot.getLatitude()) || isDoubleEmpty(hotspot.getLongitude())) {
				continue;
			}
			Location.distanceBetween(location.getLatitude(), location.getLongitude(),
					hotspot.getLatitude(), hotspot.getLongitude(), results);
			// Metres to km: 2500 m gives 2.5.
			hotspot.setDistance(results[0] / 1000);
		}
	}

	/**
	 * Opens the system share chooser with the text and title, and the local image when the file
	 * exists.
	 */
	public static void shareContent(String text, String title, Activity activity, String imgPath) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		File file = new File(imgPath);
		if (file.exists()) {
			// With a real file the share carries the image as a stream; otherwise only text is
			// sent.
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		} else {
			intent.setType("text/plain");
		}
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		activity.startActivity(Intent.createChooser(intent, title));
	}

	/**
	 * Deletes an own line with its day details and line spots (stored under the line id plus
	 * 999).
	 */
	public static void clearLine(Line line, Activity activity) throws DBException {
		String lineSpotLineId = (line.getId() + 999) + "";
		// The day details and line spots go before the line itself.
		DaoFactory.getHotspotDayDetailDao().deleteByLineId(lineSpotLineId);
		DaoFactory.getLineSpotDao().deleteByLineID(lineSpotLineId);
		DaoFactory.getLineDao().delete(line.getId() + "");
	}

	public static void clearLines(List<Line> lines, Activity activity) throws DBException {
		for (Line line : lines) {
			// Stops at the first DBException; lines deleted before it stay deleted.
			clearLine(line, activity);
		}
	}

	/**
	 * Full-width characters to half-width (DBC), the ideographic space to a space.
	 */
	public static String ToDBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			// The ideographic space sits outside the full-width block, so it needs its own case.
			if (c[i] == '\u3000') {
				c[i] = ' ';
			} else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
				// U+FF01..U+FF5E map to U+0021..U+007E: full-width 'Ａ' (U+FF21) minus 0xFEE0 gives
				// 'A' (U+0041).
				c[i] = (char) (c[i] - 0xFEE0);
			}
		}
		return new String(c);
	}

	/**
	 * Replaces the group's children with count page dots (RadioButtons that only show the page).
	 */
	public static void showImgCount(RadioGroup group, int count, Activity activity) {
		// Emptied first, so repeated calls do not stack up dots.
		group.removeAllViews();
		for (int i = 0; i < count; i++) {
			RadioButton dot = new RadioButton(activity);
			// Not clickable, so the dots only reflect the page and cannot change it.
			dot.setClickable(false);
			group.addView(dot);
		}
	}
}
