/*
 * Base map screen that subclasses extend: it holds a MapView with a hidden pop-up view, draws
 * hotspots and the user's position as one-item CustomItemizedOverlay layers, and listens to GPS
 * and network location updates. onCreate only removes the title bar and records the activity, so a
 * subclass sets its layout and calls one of the onMapCreate overloads before any marker method,
 * which needs mapView and popView. Location listening starts in onResume and stops in onPause, and
 * each new fix reaches onNewLocation. The two radio buttons switch between plain and satellite
 * map.
 */
package cn.com.zalvidor.android.tonglu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.com.zalvidor.android.linan.R;
import cn.com.zalvidor.android.tonglu.common.AppCache;
import cn.com.zalvidor.android.tonglu.common.AppMothod;
import cn.com.zalvidor.android.tonglu.common.CustomItemizedOverlay;
import cn.com.zalvidor.android.tonglu.common.InchOverlayItem;
import cn.com.zalvidor.android.tonglu.common.TongluCanstant;
import cn.com.zalvidor.android.tonglu.domain.Hotspot;
import cn.com.zalvidor.android.tonglu.webapi.GetOffsetLocation;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.map.MapActivity;
import com.amap.mapapi.map.MapView;

import java.util.List;

public class LocationParentMapActivity extends MapActivity implements
		LocationListener, OnClickListener {
	/**
	 * Passed to requestLocationUpdates as the minimum time in milliseconds (10 s) and minimum
	 * distance in metres between fixes; both are static and non-final, so a change applies to
	 * every later registration.
	 */
	protected static int REFRESH_TIME = 10 * 1000;// 刷新时间
	protected static int REFRESH_DISTANCE = 10; // 刷新距离
	/**
	 * Map centre used when either initView builds the map.
	 */
	private static final GeoPoint LINAN_GEO_POINT = new GeoPoint(
			30233857, 119725174);
	protected Handler handler;
	/**
	 * 当前位置
	 */
	protected Location currentLocation;

	/**
	 * Position after GetOffsetLocation's correction; it is set on the UI thread only after the
	 * position marker has been redrawn.
	 */
	protected Location currentLocationOffset;
	/**
	 * 当前Location for Overlay
	 */
	private CustomItemizedOverlay currentLocationCustomItemizedOverlay;

	/**
	 * 悬浮的view
	 */
	protected View popView;

	/**
	 * map
	 */
	protected MapView mapView;
	/**
	 * Text
	 */
	protected TextView titleTv;
	/**
	 * 返回按钮
	 */
	protected Button backBt;
	/**
	 * 位置管理
	 */
	protected LocationManager locationManager;
	/**
	 * 悬浮框marker图片
	 */
	private Bitmap bitmap;

	/**
	 * overlay pop window bg 类型
	 */
	protected int overlayType = 0;

	/**
	 * Supplies resources and the context for new overlays; it is this screen unless
	 * onMapCreate(View, Activity) passes a host activity.
	 */
	private Activity activity;

	private RadioButton rightBt;
	private RadioButton leftBt;

	/**
	 * 选中的热点
	 */
	protected Hotspot hotspot;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		activity = this;
	}

	protected void onMapCreate() {
		initView();
	}

	/**
	 * For a map layout that lives inside another activity's view: views are looked up in the given
	 * view, and popView is inflated with that activity's inflater.
	 */
	protected void onMapCreate(View view, Activity activity) {
		initView(view, activity);
		this.activity = activity;
	}

	private void initView() {

		titleTv = (TextView) findViewById(R.id.txt_title);
		mapView = (MapView) findViewById(R.id.mapview_id);
		backBt = (Button) findViewById(R.id.btn_back);
		// popView becomes a child of the map, anchored bottom-centre and hidden; the same view is
		// handed to every overlay built in marker.
		popView = super.getLayoutInflater().inflate(R.layout.popview, null);
		mapView.addView(popView, new MapView.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, null,
				MapView.LayoutParams.BOTTOM_CENTER));
		popView.setVisibility(View.GONE);

		rightBt = (RadioButton) findViewById(R.id.rightBt);
		leftBt = (RadioButton) findViewById(R.id.leftBt);
		rightBt.setOnClickListener(this);
		leftBt.setOnClickListener(this);

		backBt.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// Centres at once; the other initView animates to the same point instead.
		mapView.getController().setCenter(LINAN_GEO_POINT);
		mapView.getController().setZoom(16);

	}

	private void initView(View view, Activity activity) {
		titleTv = (TextView) view.findViewById(R.id.txt_title);
		mapView = (MapView) view.findViewById(R.id.mapview_id);
		backBt = (Button) view.findViewById(R.id.btn_back);
		popView = activity.getLayoutInflater().inflate(R.layout.popview, null);
		mapView.addView(popView, new MapView.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, null,
				MapView.LayoutParams.BOTTOM_CENTER));
		popView.setVisibility(View.GONE);

		rightBt = (RadioButton) view.findViewById(R.id.rightBt);
		leftBt = (RadioButton) view.findViewById(R.id.leftBt);
		rightBt.setOnClickListener(this);
		leftBt.setOnClickListener(this);

		backBt.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		mapView.getController().setZoom(16);
		mapView.getController().animateTo(LINAN_GEO_POINT);

	}

	/**
	 * 标注热点
	 */
	protected void initMarkerHotpopt() {
		// The selected hotspot comes from AppCache under "hotspot" and becomes this.hotspot, which
		// marker compares against to tap the matching overlay straight away.
		hotspot = (Hotspot) AppCache.get("hotspot");
		markerHotspot(hotspot);
		// The satellite flag is passed through, so which point is chosen depends on the current
		// map mode.
		GeoPoint geoPoint = AppMothod.getGeoPointByHotspot(hotspot,
				mapView.isSatellite());
		if (geoPoint != null) {
			mapView.getController().animateTo(geoPoint);
		}

	}

	/**
	 * Each call adds one overlay holding a single item. The title "current" marks the
	 * user's-position overlay, which is kept so the next fix can remove it; any other overlay
	 * whose hotspot equals the selected one is tapped at once. A null GeoPoint from the location
	 * adds nothing.
	 */
	public void marker(Location location, String title, String content,
			int iconId, Hotspot hotspot) {
		GeoPoint point = AppMothod.getGeoPointByLocation(location);
		if (point == null) {
			return;
		}

		Drawable icon = activity.getResources()
				.getDrawable(iconId);
		CustomItemizedOverlay overlay = new CustomItemizedOverlay(icon,
				activity, popView, mapView, overlayType, handler, bitmap);
		InchOverlayItem item = new InchOverlayItem(point, title, content,
				hotspot);
		overlay.addOverlay(item);
		if (mapView != null) {
			if (title != null && title.equals("current")) {
				currentLocationCustomItemizedOverlay = overlay;
				mapView.getOverlays().add(currentLocationCustomItemizedOverlay);
			} else {
				mapView.getOverlays().add(overlay);
				if (this.hotspot != null && hotspot.equals(this.hotspot)) {
					overlay.onTap(item);
				}
			}
		}
	}

	/**
	 * The offset lookup runs on a worker thread because it may block. The overlays are changed
	 * back on the UI thread only.
	 */
	public void markerCurrentLocation(final Location location) {
		new Thread() {
			public void run() {
				final GetOffsetLocation getOffsetLocation = new GetOffsetLocation();
				final Location resLocation = getOffsetLocation
						.getLocationOffset(location);

				runOnUiThread(new Runnable() {
					public void run() {
						// The previous position overlay is removed before the new one is added, so
						// at most one position marker from this path stays on the map.
						if (currentLocationCustomItemizedOverlay != null) {
							if (mapView.getOverlays() != null
									&& mapView.getOverlays().size() > 0) {
								mapView.getOverlays().remove(
										currentLocationCustomItemizedOverlay);
							}

						}
						// marketLocation ignores a null result, so a failed offset lookup removes
						// the old marker, adds none, and sets currentLocationOffset to null.
						marketLocation(resLocation);
						currentLocationOffset = resLocation;
					}
				});
				super.run();
			};
		}.start();

	}

	private void marketLocation(Location location) {
		if (location != null) {
			marker(location, "current", "",
					android.R.drawable.star_on, null);
		}
	}

	public void markerHotspot(Hotspot hotspot) {
		if (hotspot == null) {
			return;
		}
		// A hotspot missing any of its four coordinates, raw or offset, gets no marker.
		if (AppMothod.isDoubleEmpty(hotspot.getLatitude())
				|| AppMothod.isDoubleEmpty(hotspot.getLongitude())
				|| AppMothod.isDoubleEmpty(hotspot.getLatitudeOff())
				|| AppMothod.isDoubleEmpty(hotspot.getLongitudeOff())) {
			return;
		}

		// Icons are keyed by "map" plus the type id; for example, type 3 looks up "map3", and an
		// unknown type falls back to the system star_off icon.
		Integer typeImgId = TongluCanstant
				.hotspotTypeMap.get("map" + hotspot.getHotspotTypeId());
		if (typeImgId != null) {
			marker(AppMothod.getLocationByHotspot(hotspot, mapView.isSatellite()),
					"", "", typeImgId, hotspot);
		} else {
			marker(AppMothod.getLocationByHotspot(hotspot, mapView.isSatellite()),
					"", "", android.R.drawable.star_off, hotspot);
		}

	}

	public void refreshHotspots(List<Hotspot> hotspots) {
		if (hotspots == null || hotspots.size() <= 0) {
			return;
		}
		for (Hotspot hotspot : hotspots) {
			Log.w("hotspot", hotspot.getName() + "---" + hotspot.getId());
			markerHotspot(hotspot);
		}
	}

	@Override
	protected void onPause() {
		try {

			// The bitmap is released on pause; overlays built after this receive the null field.
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
				bitmap = null;
			}
			// Removes both provider registrations made in initGps, since this activity is the
			// listener for both.
			locationManager.removeUpdates(this);

		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		try {
			initGps(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onResume();
	}

	protected void initGps(Activity activity) {
		// 取得最后已知位置，优先使用GPS
		locationManager = (LocationManager) activity
				.getSystemService(Context.LOCATION_SERVICE);
		// Starts with the last network fix and replaces it with the last GPS fix when one exists.
		// Both can be null, which leaves currentLocation null until an update arrives.
		currentLocation = locationManager
				.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		Location gpsLocation = locationManager
				.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (gpsLocation != null) {

			currentLocation = gpsLocation;
		}

		// 注册位置监听
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
				REFRESH_TIME, REFRESH_DISTANCE, this);
		// Both providers report to the same listener, so onLocationChanged receives fixes from
		// either one.
		locationManager.requestLocationUpdates(
				LocationManager.NETWORK_PROVIDER, REFRESH_TIME,
				REFRESH_DISTANCE, this);
	}

	/**
	 * Only stores the raw fix and forwards it; no marker is moved here.
	 */
	public void onLocationChanged(Location location) {
		currentLocation = location;
		onNewLocation(location);
	}

	/**
	 * Empty hook for subclasses, called once for each fix.
	 */
	protected void onNewLocation(Location location) {

	}

	public void onProviderDisabled(String provider) {

	}

	public void onProviderEnabled(String provider) {

	}

	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	/**
	 * Left shows the plain map and right the satellite map; markers already placed keep the
	 * coordinates chosen when they were created, because nothing is redrawn here.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftBt:
			mapView.setSatellite(false);
			break;
		case R.id.rightBt:
			mapView.setSatellite(true);

			break;
		default:
			break;

		}

	}

}
