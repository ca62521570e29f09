/*
 * Robolectric tests for the main tabbed screen. Each test installs the test database, calls
 * StubServer.ensureStarted, builds a fresh TongLuMainActivity, and then drives it with clicks and
 * key events. Private state is read by reflection: listViews holds the pager's pages in tab order,
 * and the per-tab helper fields (firstView, settingView and so on) show which tabs have been
 * built. next() takes launched intents off the shadow one at a time, so consecutive assertions
 * check launches in the order they happened. idle() drains the main looper so work posted by a
 * click takes effect before asserting.
 */
package cn.com.zalvidor.android.tonglu.activity;

import static cn.com.zalvidor.android.tonglu.common.TestStorage.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.com.zalvidor.android.linan.R;
import cn.com.zalvidor.android.tonglu.common.TestStorage;
import cn.com.zalvidor.android.tonglu.common.TongluCanstant;
import cn.com.zalvidor.android.tonglu.domain.Img;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TongLuMainActivityTest {

	private TongLuMainActivity activity;

	@Before
	public void setUp() throws Exception {
		TestStorage.installDatabase();
		StubServer.ensureStarted();
		// setup() runs the create, start and resume steps, so the views and the home page exist
		// before any test touches them.
		activity = Robolectric.buildActivity(TongLuMainActivity.class).setup().get();
	}

	@Test
	public void startShowsHomePageWithItsNineTiles() throws Exception {
		// The pager starts on page 0, and the home helper is already built at this point.
		assertEquals(0, pager().getCurrentItem());
		assertNotNull(field("firstView"));
		assertEquals("江南养生殿-临安", text(page(0), R.id.txt_title));
		GridView grid = (GridView) page(0).findViewById(R.id.gridview_id);
		assertEquals(9, grid.getAdapter().getCount());
		// The first tile is labelled 临安 and the last tile (index 8) is labelled 美图.
		assertEquals("临安", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.ItemText)).getText());
		assertEquals("美图", ((TextView) grid.getAdapter().getView(8, null, grid).findViewById(R.id.ItemText)).getText());
	}

	@Test
	public void eachTabShowsItsPageAndBuildsItsHelper() throws Exception {
		int[] tabs = { R.id.homeLayout_id, R.id.positionLayout_id, R.id.zixunLayout_id, R.id.searchLayout_id, R.id.moreLayout_id };
		int[] boxes = { R.id.home_id, R.id.position_id, R.id.zixun_id, R.id.search_id, R.id.more_id };
		String[] helpers = { "firstView", "westZjMapView", "trendsView", "searchView", "settingView" };
		// The loop walks backwards from the last tab. Its first click leaves the home page showing
		// at start, so every click in the loop switches the page.
		for (int i = tabs.length - 1; i >= 0; i--) {
			activity.findViewById(tabs[i]).performClick();
			// Runs the work the tab click posted before the page and the checkboxes are read.
			idle();
			// Tab i maps to pager item i. The helper name is the failure message, so a failure
			// names the tab.
			assertEquals(helpers[i], i, pager().getCurrentItem());
			assertNotNull(helpers[i], field(helpers[i]));
			for (int j = 0; j < boxes.length; j++) {
				// Checked means not selected in this tab bar.
				assertEquals(helpers[i] + " box " + j, i != j, ((CheckBox) activity.findViewById(boxes[j])).isChecked());
			}
		}
		// A second visit keeps the helper built on the first.
		Object settingView = field("settingView");
		// The loop ended on home (i = 0), so this click is a second visit to the more tab.
		activity.findViewById(R.id.moreLayout_id).performClick();
		assertEquals(settingView, field("settingView"));
		// Page 3 carries the title 搜索, and page 4, which the more tab shows, carries the title 咨询.
		assertEquals("搜索", text(page(3), R.id.txt_title));
		assertEquals("咨询", text(page(4), R.id.txt_title));
	}

	@Test
	public void homeShowsTodaysWeatherAndItOpensTheForecast() throws Exception {
		TextView weather = (TextView) page(0).findViewById(R.id.weather_id);
		// The weather view is filled in asynchronously, so the test polls until it becomes
		// visible.
		waitFor(() -> weather.getVisibility() == View.VISIBLE);
		// The text is the condition, a line break, then the temperature range.
		assertEquals("多云\n3℃~12℃", weather.getText().toString());
		weather.performClick();
		assertEquals(WeatherActivity.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void homeShowsFirstThreeFeaturedImagesAndOneOpensInTheBrowser() throws Exception {
		Gallery gallery = (Gallery) page(0).findViewById(R.id.img_gra_id);
		// The gallery gets its adapter only after the featured images load.
		waitFor(() -> gallery.getAdapter() != null);
		assertEquals(3, gallery.getAdapter().getCount());
		// Position 1 is the second of the three images, so the browser receives that image's Img.
		gallery.performItemClick(null, 1, 0);
		Intent intent = next();
		assertEquals(ImgBrowseActivity.class.getName(), intent.getComponent().getClassName());
		Img img = (Img) intent.getSerializableExtra("img");
		assertEquals("玲珑山秋色", img.getTitle());
	}

	@Test
	public void eachTileOpensItsScreenWithItsExtras() throws Exception {
		GridView grid = (GridView) page(0).findViewById(R.id.gridview_id);
		// Tile 0 opens the district images with LINAN_CODE under the key "distirctId", spelled as
		// the screen reads it.
		grid.performItemClick(null, 0, 0);
		Intent intent = next();
		assertEquals(DistrictImgActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(TongluCanstant.LINAN_CODE, intent.getLongExtra("distirctId", 0));
		assertEquals("临安", intent.getStringExtra("city_name"));

		// These arrays are parallel. For example, tile position 1 must launch type 4 titled 临安景区,
		// and position 6 type 2 titled 临安娱乐. Tiles 2, 7 and 8 open other screens and are checked
		// below.
		int[] positions = { 1, 3, 4, 5, 6 };
		int[] types = { 4, 5, 1, 3, 2 };
		String[] titles = { "临安景区", "临安美食", "临安住宿", "临安购物", "临安娱乐" };
		for (int i = 0; i < positions.length; i++) {
			grid.performItemClick(null, positions[i], 0);
			intent = next();
			assertEquals(HotspotListAcitivity.class.getName(), intent.getComponent().getClassName());
			assertEquals(types[i], intent.getIntExtra("hotspotTypeId", 0));
			assertEquals(TongluCanstant.LINAN_CODE, intent.getLongExtra("distirctId", 0));
			assertEquals(titles[i], intent.getStringExtra("title"));
		}

		grid.performItemClick(null, 2, 0);
		assertEquals(TravelLineRecommendActivity.class.getName(), next().getComponent().getClassName());
		grid.performItemClick(null, 7, 0);
		intent = next();
		assertEquals(ChannelListActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("642", intent.getStringExtra("channelCode"));
		grid.performItemClick(null, 8, 0);
		assertEquals(BeautyImgActivity.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void consultPhoneIconCallsTheNumberShown() throws Exception {
		activity.findViewById(R.id.moreLayout_id).performClick();
		// The number is read from the page, so the assertion holds whatever number is shown.
		String number = text(page(4), R.id.phone_text);
		page(4).findViewById(R.id.phone_id).performClick();
		Intent intent = next();
		assertEquals(Intent.ACTION_CALL, intent.getAction());
		assertEquals("tel:" + number, intent.getDataString());
	}

	@Test
	public void backKeyAsksAndOnlyConfirmCloses() throws Exception {
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The key handler shows the dialog and returns false.
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("你确定退出吗?", shadowOf(dialog).getTitle().toString());
		// The negative button only dismisses the dialog. idle() lets any posted work run before
		// the activity is checked for finishing.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(activity.isFinishing());

		// A second press builds a new dialog, and getLatestAlertDialog returns that one.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
	}

	private ViewPager pager() {
		return (ViewPager) activity.findViewById(R.id.vPager);
	}

	private View page(int index) throws Exception {
		// This is an unchecked cast of the private page list, whose indexes match the tab order.
		return ((java.util.List<View>) field("listViews")).get(index);
	}

	private Object field(String name) throws Exception {
		// This throws NoSuchFieldException if the activity renames the field. setAccessible is
		// needed because the fields are private.
		Field field = TongLuMainActivity.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(activity);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private Intent next() {
		// getNextStartedActivity removes the intent it returns, so each call sees the next launch.
		// Null means nothing was launched since the last call.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		return intent;
	}

	private static void idle() {
		// Runs every task queued on the main looper, such as dialog handlers and posted UI
		// updates.
		shadowOf(Looper.getMainLooper()).idle();
	}

}
