/*
 * Checks NavicatMapActivity in its two entry modes. It either routes from the device to one
 * hotspot, put under the AppCache "hotspot" key and started with type 1, or it shows markers for a
 * list put under "hotspots", with the chosen entry given by an index extra. start sets both
 * location providers on or off before setup, so that state is in place when the activity is
 * created. Results are read back from the MapView's overlays, its centre and the bubble title.
 */
package cn.com.zalvidor.android.tonglu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.com.zalvidor.android.linan.R;
import cn.com.zalvidor.android.tonglu.common.AppCache;
import cn.com.zalvidor.android.tonglu.common.AppMothod;
import cn.com.zalvidor.android.tonglu.common.CustomItemizedOverlay;
import cn.com.zalvidor.android.tonglu.common.TestStorage;
import cn.com.zalvidor.android.tonglu.domain.Hotspot;
import cn.com.zalvidor.android.tonglu.webapi.HotspotDataApi;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.map.MapView;
import com.amap.mapapi.map.Overlay;
import com.amap.mapapi.map.RouteOverlay;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NavicatMapActivityTest {

	@Before
	public void setUp() throws Exception {
		TestStorage.installDatabase();
		StubServer.ensureStarted();
	}

	@Test
	public void routeGoesFromTheDeviceToTheHotspot() throws Exception {
		// as InfoActivity and the marker popup start it
		AppCache.put("hotspot", new HotspotDataApi().getHotspotInfo(403L));
		NavicatMapActivity activity = start(new Intent().putExtra("type", 1), true);
		assertEquals("钱王陵", ((TextView) activity.findViewById(R.id.map_bubbleTitle)).getText().toString());
		// no fix yet: it waits for one
		assertEquals("正在获取线路。", ShadowToast.getTextOfLatestToast());
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(30.2372);
		here.setLongitude(119.7226);
		// simulateLocation delivers the fix to the registered listeners, which should lead to a
		// route being fetched.
		shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
		MapView mapView = (MapView) activity.findViewById(R.id.mapview_id);
		// Polls for at most 200 × 50 ms = 10 s, idling the main looper on each pass, until a
		// RouteOverlay is on the map.
		for (int i = 0; i < 200 && !routed(mapView); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(routed(mapView));
		// Once routed, the progress layout must be hidden.
		assertEquals(View.GONE, activity.findViewById(R.id.ProgessBar_layout).getVisibility());
	}

	@Test
	public void withoutLocationServiceItSaysItCannotNavigate() {
		AppCache.put("hotspot", new HotspotDataApi().getHotspotInfo(403L));
		start(new Intent().putExtra("type", 1), false);
		// With both providers off, the route mode raises the cannot-navigate toast at creation.
		assertEquals("未开启位置服务，无法导航", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void showsAListCentredOnTheChosenHotspot() {
		// as ScenicAdapter starts it: the list in AppCache, the chosen one by index
		List<Hotspot> hotspots = new HotspotDataApi().HotspotFind("钱王");
		AppCache.put("hotspots", hotspots);
		NavicatMapActivity activity = start(new Intent().putExtra("index", 2), true);
		MapView mapView = (MapView) activity.findViewById(R.id.mapview_id);
		// For this result list the map holds four overlays, and the bubble names entry 2.
		assertEquals(4, mapView.getOverlays().size());
		assertEquals("钱王陵", ((TextView) activity.findViewById(R.id.map_bubbleTitle)).getText().toString());
		assertCentre(hotspots.get(2), mapView);
	}

	@Test
	public void chosenHotspotWithoutCoordinatesGivesWayToOneWithThem() {
		List<Hotspot> hotspots = new HotspotDataApi().HotspotFind("玲珑");
		// The first result loses its offset latitude. With no index extra the first result is the
		// chosen one, so the map has to fall back to the second, with a single overlay.
		hotspots.get(0).setLatitudeOff(null);
		AppCache.put("hotspots", hotspots);
		NavicatMapActivity activity = start(new Intent(), true);
		MapView mapView = (MapView) activity.findViewById(R.id.mapview_id);
		assertEquals(1, mapView.getOverlays().size());
		assertCentre(hotspots.get(1), mapView);
	}

	@Test
	public void twoFixesInARowLeaveOneCurrentPositionMarker() throws Exception {
		AppCache.put("hotspot", new HotspotDataApi().getHotspotInfo(403L));
		NavicatMapActivity activity = start(new Intent().putExtra("type", 1), true);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(30.2372);
		here.setLongitude(119.7226);
		// Two fixes are marked directly, one after the other, so both position lookups are in
		// flight together.
		activity.markerCurrentLocation(here);
		activity.markerCurrentLocation(here);
		// both offset lookups answer before the UI thread runs again
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		TextView title = (TextView) activity.findViewById(R.id.map_bubbleTitle);
		int current = 0;
		for (Overlay overlay : ((MapView) activity.findViewById(R.id.mapview_id)).getOverlays()) {
			((CustomItemizedOverlay) overlay).onTap(0);
			current += title.getText().toString().equals("当前位置") ? 1 : 0;
		}
		assertEquals(1, current);
	}

	private static NavicatMapActivity start(Intent intent, boolean locationOn) {
		// buildActivity creates the activity without running onCreate, so the provider state can
		// be set on its LocationManager before setup() runs the lifecycle.
		ActivityController<NavicatMapActivity> controller = Robolectric.buildActivity(NavicatMapActivity.class, intent);
		LocationManager lm = (LocationManager) controller.get().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, locationOn);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, locationOn);
		return controller.setup().get();
	}

	private static boolean routed(MapView mapView) {
		for (Overlay overlay : mapView.getOverlays()) {
			if (overlay instanceof RouteOverlay) {
				return true;
			}
		}
		return false;
	}

	private static void assertCentre(Hotspot hotspot, MapView mapView) {
		// The expected centre comes from the same helper the map uses for its points; E6 integers
		// are compared exactly.
		GeoPoint point = AppMothod.getGeoPointByHotspot(hotspot, false);
		assertEquals(point.getLatitudeE6(), mapView.getMapCenter().getLatitudeE6());
		assertEquals(point.getLongitudeE6(), mapView.getMapCenter().getLongitudeE6());
	}
}
