/*
 * Drives HotspotListAcitivity under Robolectric against a freshly installed database that holds
 * the stub server's surround hotspots for district "4". Each test then checks which rows the list
 * shows after a sort, filter or search control is tapped. Every test opens the screen through
 * open, which builds and sets up the activity and blocks until the progress layout is gone, so
 * assertions only run after the first load has landed. Rows are read back through names, which
 * inflates each adapter position afresh, so the order checked is the adapter's own order.
 * InfoActivityTest reuses both open(Intent) and names.
 */
package cn.com.zalvidor.android.tonglu.activity;

import static cn.com.zalvidor.android.tonglu.common.TestStorage.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.zalvidor.android.linan.R;
import cn.com.zalvidor.android.tonglu.common.AppCache;
import cn.com.zalvidor.android.tonglu.common.TestStorage;
import cn.com.zalvidor.android.tonglu.common.TongluCanstant;
import cn.com.zalvidor.android.tonglu.dao.DaoFactory;
import cn.com.zalvidor.android.tonglu.domain.Hotspot;
import cn.com.zalvidor.android.tonglu.webapi.HotspotDataApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The hotspot list of one type (FirstView's tiles): load, sort, filter, open. */
@RunWith(RobolectricTestRunner.class)
public class HotspotListAcitivityTest {

	@Before
	public void setUp() throws Exception {
		// The database must exist before the batch insert, and the stub server must be up because
		// getSurroundHotspot fetches over HTTP.
		TestStorage.installDatabase();
		StubServer.ensureStarted();
		DaoFactory.getHotspotDao().batchInsertHotspots(new HotspotDataApi().getSurroundHotspot("4"));
		// Drops any cached device location so a fix left by an earlier test cannot decide the
		// distance order.
		AppCache.remove(AppCache.LOCATION_KEY);
	}

	@Test
	public void listsTypeAndOpensHotspot() throws Exception {
		// Type 4 is the scenic list; the title passed as an extra is shown unchanged in txt_title.
		HotspotListAcitivity list = open(4, "临安景区");
		assertEquals("临安景区", ((TextView) list.findViewById(R.id.txt_title)).getText().toString());
		// Child spots (ISSPOT 0) stay out of the scenic list.
		assertEquals(Arrays.asList("青山湖", "玲珑山", "钱王陵"), names(list));
		((ListView) list.findViewById(R.id.list_id)).performItemClick(null, 1, 1);
		// getNextStartedActivity pops the intent that the item click started; position 1 is the
		// second row, 玲珑山, so its id 402 travels as "hotspotId".
		Intent info = shadowOf(list).getNextStartedActivity();
		assertEquals(InfoActivity.class.getName(), info.getComponent().getClassName());
		assertEquals("402", info.getStringExtra("hotspotId"));
	}

	@Test
	public void sortsByDistanceFromDeviceAndByHot() throws Exception {
		HotspotListAcitivity list = open(1, "临安住宿");
		LocationManager manager = (LocationManager) list.getSystemService(Context.LOCATION_SERVICE);
		// With both providers off, the distance button only raises the toast and leaves the order
		// as loaded.
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		list.findViewById(R.id.distanceBt).performClick();
		assertEquals("请开启位置服务,无法安装位置排序。", ShadowToast.getTextOfLatestToast());

		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(30.2085);
		here.setLongitude(119.6990);
		// Only GPS is enabled, and it has a last known fix at 30.2085, 119.6990, so the distance
		// sort now has a position to measure from.
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		list.findViewById(R.id.distanceBt).performClick();
		// Runs the work that the click queued on the main looper, so the rows are read after the
		// re-sort reaches the adapter.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("玲珑山庄", "锦城大酒店", "青山湖农家乐"), names(list));

		// The hot sort needs no location and replaces the distance order with its own order.
		list.findViewById(R.id.sortHotBt).performClick();
		assertEquals(Arrays.asList("锦城大酒店", "青山湖农家乐", "玲珑山庄"), names(list));
	}

	@Test
	public void foodSortsByPriceAndRecommended() throws Exception {
		HotspotListAcitivity list = open(5, "临安美食");
		TextView priceBt = list.findViewById(R.id.sortHotBt);
		// For food (type 5) the sortHotBt button carries the per-head price label rather than the
		// hot label.
		assertEquals("人均消费", priceBt.getText().toString());
		priceBt.performClick();
		// The price order leaves out the specialty dishes (TESEMEISHI).
		assertEquals(Arrays.asList("临安小吃街"), names(list));
		// The recommended order has two rows, one more than the price order.
		list.findViewById(R.id.sortRecomd).performClick();
		assertEquals(Arrays.asList("钱王宴", "临安小吃街"), names(list));
		// A spot stored without a channel code is not recommended.
		Hotspot plain = DaoFactory.getHotspotDao().getHotspotById("503");
		plain.setChannelCode(null);
		DaoFactory.getHotspotDao().batchInsertHotspots(Collections.singletonList(plain));
		list.findViewById(R.id.sortRecomd).performClick();
		assertEquals(Arrays.asList("钱王宴", "临安小吃街"), names(list));
	}

	@Test
	public void shoppingSortsBySpecialty() throws Exception {
		HotspotListAcitivity list = open(3, "临安购物");
		// The shopping type (3) has a specialty sort that leaves a single shop.
		list.findViewById(R.id.sortTeseBt).performClick();
		assertEquals(Arrays.asList("天目山货特产店"), names(list));
	}

	@Test
	public void filtersLodgingByKind() throws Exception {
		HotspotListAcitivity list = open(1, "临安住宿");
		list.findViewById(R.id.shaixuan).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Item 1 of the filter dialog is the kind that is chosen next; clicking it starts the
		// filter.
		assertEquals("农家乐", shadowOf(dialog).getItems()[1].toString());
		shadowOf(dialog).clickOnItem(1);
		// While the filter's answer waits for the UI thread, a row still shown opens its own spot.
		Thread.sleep(300);
		((ListView) list.findViewById(R.id.list_id)).performItemClick(null, 2, 2);
		// Position 2 still belongs to the unfiltered rows, so the intent carries 103. waitFor then
		// holds until only the filtered row is left.
		assertEquals("103", shadowOf(list).getNextStartedActivity().getStringExtra("hotspotId"));
		waitFor(() -> names(list).equals(Arrays.asList("青山湖农家乐")));
	}

	@Test
	public void filtersByName() throws Exception {
		HotspotListAcitivity list = open(1, "临安住宿");
		list.findViewById(R.id.btn_search_right).performClick();
		// The right-hand search button reveals the search layout; tapping search with the field
		// empty only raises a toast.
		assertEquals(View.VISIBLE, list.findViewById(R.id.searchLayout).getVisibility());
		EditText searchEt = list.findViewById(R.id.searchEt);
		list.findViewById(R.id.searchBt).performClick();
		assertEquals("请输入搜索关键字!", ShadowToast.getTextOfLatestToast());
		searchEt.setText("山");
		list.findViewById(R.id.searchBt).performClick();
		// "山" matches two of the three lodging names, and they keep this order.
		assertEquals(Arrays.asList("青山湖农家乐", "玲珑山庄"), names(list));
		// Nothing matches: all are shown again.
		searchEt.setText("海");
		list.findViewById(R.id.searchBt).performClick();
		assertEquals("暂无你搜索的内容！", ShadowToast.getTextOfLatestToast());
		// Three is the whole lodging list as first opened.
		assertEquals(3, names(list).size());
	}

	@Test
	public void reusedRowShowsTheFreeTicketOfItsHotspot() throws Exception {
		// the search results, as SearchView hands them over
		AppCache.put("hotspots", DaoFactory.getHotspotDao().searchByName("山"));
		// The intent has no extras at all, so the rows come from the list put under the AppCache
		// "hotspots" key, not from a type query.
		HotspotListAcitivity list = open(new Intent(RuntimeEnvironment.getApplication(), HotspotListAcitivity.class));
		ListView listView = list.findViewById(R.id.list_id);
		List<String> names = names(list);
		// a shop's row hides its price; reused for 青山湖 it shows that spot as free
		View row = listView.getAdapter().getView(names.indexOf("天目山货特产店"), null, listView);
		// Passing row as the convertView makes the adapter reuse the shop's view for 青山湖. The
		// price field must become visible again and show the free label instead of keeping the
		// shop's hidden state.
		listView.getAdapter().getView(names.indexOf("青山湖"), row, listView);
		TextView price = row.findViewById(R.id.level);
		assertEquals(View.VISIBLE, price.getVisibility());
		assertEquals("免费", price.getText().toString());
	}

	/** Opens the list as FirstView.toHotspotList does. */
	private static HotspotListAcitivity open(int hotspotTypeId, String title) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotspotListAcitivity.class);
		// These extra keys must match the ones the activity reads, so their spelling is kept as it
		// is.
		intent.putExtra("distirctId", TongluCanstant.LINAN_CODE);
		intent.putExtra("title", title);
		intent.putExtra("hotspotTypeId", hotspotTypeId);
		return open(intent);
	}

	public static HotspotListAcitivity open(Intent intent) throws Exception {
		// setup() runs create, start and resume; the progress layout turning GONE marks the end of
		// the first load.
		HotspotListAcitivity list = Robolectric.buildActivity(HotspotListAcitivity.class, intent).setup().get();
		waitFor(() -> list.findViewById(R.id.ProgessBar_layout).getVisibility() == View.GONE);
		return list;
	}

	/** The names shown in the rows, in order. */
	public static List<String> names(Activity activity) {
		ListView listView = activity.findViewById(R.id.list_id);
		List<String> names = new ArrayList<String>();
		// getView is given a null convertView, so each row is built fresh from the adapter's data;
		// an empty adapter yields an empty list.
		for (int i = 0; i < listView.getAdapter().getCount(); i++) {
			View row = listView.getAdapter().getView(i, null, listView);
			names.add(((TextView) row.findViewById(R.id.text_titleName_id)).getText().toString());
		}
		return names;
	}

	/** Runs the main looper until the condition holds, for at most 10 s. */
}
