/*
 * Drives the map tab of the main screen against StubServer from a fixed GPS position and checks
 * which hotspot markers appear. It also checks how a long press, the type dialog, search and the
 * more link change the markers, and what a marker popup opens. setUp resets the static page
 * counter, installs the location, opens the tab, finds the pager page that holds the map, and
 * waits for the first page of 20 markers. shown() reads the markers by tapping every overlay and
 * collecting the popup titles, so every assertion about the map goes through the overlays' tap
 * handling. tap() uses the same route to open one marker's popup.
 */
package cn.com.zalvidor.android.tonglu.view;

import static cn.com.zalvidor.android.tonglu.common.TestStorage.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import cn.com.zalvidor.android.linan.R;
import cn.com.zalvidor.android.tonglu.LocationParentMapActivity;
import cn.com.zalvidor.android.tonglu.activity.InfoActivity;
import cn.com.zalvidor.android.tonglu.activity.NavicatMapActivity;
import cn.com.zalvidor.android.tonglu.activity.TongLuMainActivity;
import cn.com.zalvidor.android.tonglu.common.AppCache;
import cn.com.zalvidor.android.tonglu.common.AppMothod;
import cn.com.zalvidor.android.tonglu.common.CustomItemizedOverlay;
import cn.com.zalvidor.android.tonglu.common.FileUtil;
import cn.com.zalvidor.android.tonglu.common.TestStorage;
import cn.com.zalvidor.android.tonglu.domain.Hotspot;
import cn.com.zalvidor.android.tonglu.webapi.HotspotDataApi;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.map.MapView;
import com.amap.mapapi.map.Overlay;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import stubserver.StubServer;

/**
 * The map tab of the main screen, on a device in town by 钱王陵.
 */
@RunWith(RobolectricTestRunner.class)
public class TongluMapViewTest {

	private TongLuMainActivity main;
	/**
	 * The pager child that contains mapView; controls whose ids other pages share are looked up
	 * through it.
	 */
	private View page;
	private MapView mapView;

	@Before
	public void setUp() throws Exception {
		TestStorage.installDatabase();
		StubServer.ensureStarted();
		// The page is static; a new process starts on page 1.
		Field currentPage = TongluMapView.class.getDeclaredField("currentPage");
		currentPage.setAccessible(true);
		// Without this reset, a page loaded by an earlier test in the same JVM would carry over
		// and break the 20-marker wait.
		currentPage.set(null, 1);
		main = Robolectric.buildActivity(TongLuMainActivity.class).setup().get();
		LocationManager lm = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
		// The provider is enabled and given a last known location before the map tab is opened by
		// the click below.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(30.2372);
		here.setLongitude(119.7226);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		main.findViewById(R.id.positionLayout_id).performClick();
		mapView = (MapView) main.findViewById(R.id.mapview_id);
		// the map's page of the pager: other pages use the same ids
		View pager = main.findViewById(R.id.vPager);
		// The loop body is empty and the update clause does the climbing, leaving page at the
		// pager's direct child. If the map were not under the pager, the loop would climb past the
		// root and fail with a null.
		for (page = mapView; page.getParent() != pager; page = (View) page.getParent()) {
		}
		// Each waitFor is followed by an assertion of the same condition, so a wait that gives up
		// still fails the test.
		waitFor(() -> shown().size() == 20);
		assertEquals(20, shown().size());
		// lets the map move to the device once
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	@Test
	public void showsTheNearestHotspotsAroundTheDevice() {
		assertTrue(shown().containsAll(Arrays.asList("钱王陵", "锦城大酒店", "青山湖", "梅峰观岛")));
		// 21 hotspots, a page of 20: the farthest one is left out
		assertFalse(shown().contains("龙川湾"));
	}

	@Test
	public void longPressReloadsAroundThePressedPoint() throws Exception {
		// GeoPoint takes microdegrees, so this centres the map at 29.6, 119.0, away from the
		// device. The touch at the view's centre then presses that point.
		mapView.getController().animateTo(new GeoPoint(29600000, 119000000));
		long now = SystemClock.uptimeMillis();
		// Only ACTION_DOWN is sent and the looper is advanced one second with no ACTION_UP, so the
		// press is held long enough to count as a long press.
		mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
				mapView.getWidth() / 2, mapView.getHeight() / 2, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitFor(() -> shown().contains("龙川湾"));
		assertTrue(shown().contains("龙川湾"));
		// now the farthest from the pressed point is left out
		assertFalse(shown().contains("水上森林"));
	}

	@Test
	public void typeDialogFiltersByTheChosenTypes() throws Exception {
		page.findViewById(R.id.show_tags_id).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Idling lets the dialog's grid lay out its children before getChildAt(0) is read.
		shadowOf(Looper.getMainLooper()).idle();
		GridView grid = (GridView) dialog.findViewById(R.id.gridview);
		TextView first = (TextView) grid.getChildAt(0).findViewById(R.id.ItemText);
		assertEquals("景区", first.getText().toString());
		View cell = grid.getChildAt(0);
		// Checks the first type, 景区, by clicking its checkbox.
		cell.findViewById(R.id.CheckBox_id).performClick();
		// the checked cell reused for the next type shows that type's own (empty) selection
		grid.getAdapter().getView(1, cell, grid);
		assertFalse(((CheckBox) cell.findViewById(R.id.CheckBox_id)).isChecked());
		// Binding position 0 into the same cell brings its check back, so the selection is kept
		// per type and not in the reused view.
		grid.getAdapter().getView(0, cell, grid);
		assertTrue(((CheckBox) cell.findViewById(R.id.CheckBox_id)).isChecked());
		// Closing the dialog applies the selection; the seven names are the hotspots expected for
		// the checked type.
		dialog.findViewById(R.id.close_bt).performClick();
		Set<String> scenic = new TreeSet<String>(Arrays.asList("青山湖", "玲珑山", "钱王陵", "水上森林", "环湖绿道", "梅峰观岛", "龙川湾"));
		waitFor(() -> shown().equals(scenic));
		assertEquals(scenic, shown());
	}

	@Test
	public void searchShowsTheHotspotsWithTheWord() throws Exception {
		View searchBar = page.findViewById(R.id.search_layout);
		// btn_right shows the search bar.
		page.findViewById(R.id.btn_right).performClick();
		assertEquals(View.VISIBLE, searchBar.getVisibility());
		((EditText) page.findViewById(R.id.searchEt)).setText("玲珑");
		page.findViewById(R.id.searchBt).performClick();
		Set<String> found = new TreeSet<String>(Arrays.asList("玲珑山庄", "玲珑山"));
		waitFor(() -> shown().equals(found));
		assertEquals(found, shown());
	}

	@Test
	public void searchSaysWhenAWordIsTooShortOrFindsNothing() throws Exception {
		EditText searchEt = (EditText) page.findViewById(R.id.searchEt);
		// A single character is rejected before any request, so the toast is there right after the
		// click with no wait.
		searchEt.setText("湖");
		page.findViewById(R.id.searchBt).performClick();
		assertEquals("至少输入两个汉字！", ShadowToast.getTextOfLatestToast());
		// A two-character word with no hits gives the not-found toast, and the 20 markers from
		// setUp stay as they were.
		searchEt.setText("沙漠");
		page.findViewById(R.id.searchBt).performClick();
		waitFor(() -> "抱歉！找不到你需要的信息！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("抱歉！找不到你需要的信息！", ShadowToast.getTextOfLatestToast());
		assertEquals(20, shown().size());
	}

	@Test
	public void searchGoesToItsFirstHitWhenTheNextPageArrivesBeforeItIsShown() throws Exception {
		Field field = LocationParentMapActivity.class.getDeclaredField("handler");
		field.setAccessible(true);
		// Reads the private handler declared in LocationParentMapActivity from the TongluMapView
		// instance, so the test can see which messages are queued.
		Handler handler = (Handler) field.get(TongluMapView.getInstance(null, null, false));
		((EditText) page.findViewById(R.id.searchEt)).setText("玲珑");
		page.findViewById(R.id.searchBt).performClick();
		// the search's hits and then the next page arrive before either is shown
		for (int i = 0; i < 200 && !handler.hasMessages(0x103); i++) {
			Thread.sleep(50);
		}
		// The next page is requested while the search result is still queued, so both messages end
		// up waiting together.
		page.findViewById(R.id.moreTv).performClick();
		for (int i = 0; i < 200 && !handler.hasMessages(0x100); i++) {
			Thread.sleep(50);
		}
		// One idle handles both queued messages in order. The map must end centred on the search's
		// first hit and show 21 markers from the next page.
		shadowOf(Looper.getMainLooper()).idle();
		// The first hit is fetched again through HotspotDataApi and converted with
		// AppMothod.getGeoPointByHotspot to give the expected centre.
		GeoPoint hit = AppMothod.getGeoPointByHotspot(new HotspotDataApi().HotspotFind("玲珑").get(0), false);
		assertEquals(hit.getLatitudeE6(), mapView.getMapCenter().getLatitudeE6());
		assertEquals(hit.getLongitudeE6(), mapView.getMapCenter().getLongitudeE6());
		assertEquals(21, shown().size());
	}

	@Test
	public void moreLoadsTheNextPage() throws Exception {
		// The more link loads the next page, adding the 21st hotspot to the 20 already shown.
		page.findViewById(R.id.moreTv).performClick();
		waitFor(() -> shown().size() == 21);
		assertEquals(21, shown().size());
	}

	@Test
	public void switchesStreetAndSatellite() {
		// rightBt switches to the satellite view and leftBt switches back to the street map.
		page.findViewById(R.id.rightBt).performClick();
		assertTrue(mapView.isSatellite());
		page.findViewById(R.id.leftBt).performClick();
		assertFalse(mapView.isSatellite());
	}

	@Test
	public void popupOpensTheDetail() {
		tap("钱王陵");
		main.findViewById(R.id.map_bubbleText).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(InfoActivity.class.getName(), next.getComponent().getClassName());
		// The detail screen receives the hotspot's id as a string extra.
		assertEquals("403", next.getStringExtra("hotspotId"));
	}

	@Test
	public void popupOpensTheRoute() {
		tap("钱王陵");
		main.findViewById(R.id.navicat_bt).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(NavicatMapActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("type", 0));
		// The route screen gets only the type extra; the hotspot itself is handed over through
		// AppCache under the key "hotspot".
		assertEquals("403", ((Hotspot) AppCache.get("hotspot")).getId());
	}

	@Test
	public void popupPlaysTheAudioGuide() throws Exception {
		// ShadowMediaPlayer needs media info registered for a data source, here 60 s long, before
		// the player can prepare the file at that path.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(FileUtil.getAudioPath("upload/AudioPath/403.mp3")),
				new ShadowMediaPlayer.MediaInfo(60000, 0));
		tap("钱王陵");
		main.findViewById(R.id.play_audio).performClick();
		// The media bar appears once playback starts, which happens after the click returns.
		waitFor(() -> page.findViewById(R.id.media_layout).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, page.findViewById(R.id.media_layout).getVisibility());
		assertEquals("钱王陵", ((TextView) page.findViewById(R.id.play_name_id)).getText().toString());
	}

	/** Taps the marker whose popup shows the name. */
	private void tap(String name) {
		// Taps item 0 of each overlay in turn and stops at the first popup titled name. A name
		// that is never found fails here with AssertionError instead of failing later on a wrong
		// popup.
		TextView title = (TextView) main.findViewById(R.id.map_bubbleTitle);
		for (Overlay overlay : mapView.getOverlays()) {
			((CustomItemizedOverlay) overlay).onTap(0);
			if (title.getText().toString().equals(name)) {
				return;
			}
		}
		throw new AssertionError(name + " not on the map");
	}

	/** The hotspot names in the popups of the markers on the map, by tapping each one. */
	private Set<String> shown() {
		// A TreeSet keeps the names sorted and without duplicates, so sets compare with equals
		// whatever the order of the overlays.
		Set<String> names = new TreeSet<String>();
		TextView title = (TextView) main.findViewById(R.id.map_bubbleTitle);
		for (Overlay overlay : mapView.getOverlays()) {
			// The title is cleared first, so an overlay whose tap opens no popup adds "" instead
			// of the previous title.
			title.setText("");
			((CustomItemizedOverlay) overlay).onTap(0);
			names.add(title.getText().toString());
		}
		// Drops those blanks and the device's own marker, leaving only hotspot names.
		names.removeAll(Arrays.asList("", "当前位置"));
		return names;
	}

	/** Runs the main looper until the condition holds or 10 s have passed. */
}
