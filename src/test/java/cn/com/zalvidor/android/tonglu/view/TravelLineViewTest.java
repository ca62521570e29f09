/*
 * Exercises the travel-line screens: the recommended list and the screen each row opens, adding an
 * own line by shaking, and deleting it by a long press. setUp stores district 4's hotspots in the
 * local hotspot table before each test. Each test builds TravelLineRecommendActivity, switches
 * between the own list and the recommended list with leftBt and rightBt, and waits for the list to
 * fill in the background. It then checks the started intents and the DAO contents.
 */
package cn.com.zalvidor.android.tonglu.view;

import static cn.com.zalvidor.android.tonglu.common.TestStorage.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.zalvidor.android.linan.R;
import cn.com.zalvidor.android.tonglu.activity.TravelLineMoreActivity;
import cn.com.zalvidor.android.tonglu.activity.TravelLineRecommendActivity;
import cn.com.zalvidor.android.tonglu.activity.TravelLineTwoActivity;
import cn.com.zalvidor.android.tonglu.common.TestStorage;
import cn.com.zalvidor.android.tonglu.dao.DaoFactory;
import cn.com.zalvidor.android.tonglu.domain.Line;
import cn.com.zalvidor.android.tonglu.webapi.HotspotDataApi;
import cn.com.zalvidor.android.tonglu.webapi.LineSpotDataApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TravelLineViewTest {

	@Before
	public void setUp() throws Exception {
		TestStorage.installDatabase();
		StubServer.ensureStarted();
		// Fills the local hotspot table with the district 4 hotspots fetched through
		// HotspotDataApi.
		DaoFactory.getHotspotDao().batchInsertHotspots(new HotspotDataApi().getSurroundHotspot("4"));
	}

	@Test
	public void listsRecommendedLinesAndOpensOne() throws Exception {
		Activity activity = Robolectric.buildActivity(TravelLineRecommendActivity.class).setup().get();
		ListView list = activity.findViewById(R.id.listview_recommend);
		// The two recommended lines arrive in the background; each row reads the line name
		// followed by 共N天.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		assertEquals("临安经典两日游共2天", rowText(list, 0));
		assertEquals("临安山水三日游共3天", rowText(list, 1));

		// two days open the two-day screen, more days the day list
		list.performItemClick(null, 0, 0);
		Intent two = shadowOf(activity).getNextStartedActivity();
		assertEquals(TravelLineTwoActivity.class.getName(), two.getComponent().getClassName());
		// The two-day screen also receives type 1, and both screens receive the Line itself as a
		// serializable extra.
		assertEquals(1, two.getIntExtra("type", -1));
		assertEquals("61", ((Line) two.getSerializableExtra("line")).getServerId());
		list.performItemClick(null, 1, 1);
		Intent more = shadowOf(activity).getNextStartedActivity();
		assertEquals(TravelLineMoreActivity.class.getName(), more.getComponent().getClassName());
		assertEquals("62", ((Line) more.getSerializableExtra("line")).getServerId());

		// back from the own lines, a tap waits for the recommended list to load again
		activity.findViewById(R.id.leftBt).performClick();
		// Waiting until the progress bar hides means the own list has finished loading before
		// rightBt starts the recommended list again.
		waitFor(() -> activity.findViewById(R.id.ProgessBar_layout).getVisibility() == View.GONE);
		activity.findViewById(R.id.rightBt).performClick();
		list.performItemClick(null, 1, 1);
		// A tap while the list is reloading starts nothing, so the null shows that taps wait for
		// the load.
		assertNull(shadowOf(activity).getNextStartedActivity());
		waitFor(() -> activity.findViewById(R.id.ProgessBar_layout).getVisibility() == View.GONE);
		list.performItemClick(null, 1, 1);
		assertEquals("62", ((Line) shadowOf(activity).getNextStartedActivity().getSerializableExtra("line")).getServerId());
	}

	@Test
	public void shakeAddsAnOwnLine() throws Exception {
		Activity activity = Robolectric.buildActivity(TravelLineRecommendActivity.class).setup().get();
		SensorManager manager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		// addSensor gives the manager an accelerometer, so the screen finds one to listen to.
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(manager).addSensor(accelerometer);
		activity.findViewById(R.id.leftBt).performClick();

		shadowOf(manager).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder(accelerometer, new float[] { 3, 18, 9 }).build());
		waitFor(() -> "线路添加成功".equals(ShadowToast.getTextOfLatestToast()));
		List<Line> own = DaoFactory.getLineDao().getOwnLines();
		assertEquals(1, own.size());
		// The line-spot rows are keyed by a value derived from the own line's id and 999, so this
		// looks them up the same way.
		assertFalse(DaoFactory.getLineSpotDao().getListByLineId(own.get(0).getId() + 999 + "").isEmpty());
		ListView list = activity.findViewById(R.id.listview_own);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		assertEquals(own.get(0).getLineName() + "共" + own.get(0).getDays() + "天", rowText(list, 0));
	}

	@Test
	public void longPressDeletesTheOwnLine() throws Exception {
		// Builds one own line through the API before the screen opens, so the own list starts with
		// one row to delete.
		new LineSpotDataApi().queryLineSpotByOther("4", null, null, 1);
		Line line = DaoFactory.getLineDao().getOwnLines().get(0);
		Activity activity = Robolectric.buildActivity(TravelLineRecommendActivity.class).setup().get();
		activity.findViewById(R.id.leftBt).performClick();
		ListView list = activity.findViewById(R.id.listview_own);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

		// a long press on the row opens the dialog, not the line
		idle();
		// The idle above lets the list lay out, so the first child has real bounds to press.
		Rect row = new Rect();
		list.getChildAt(0).getHitRect(row);
		long now = SystemClock.uptimeMillis();
		// Down at the row's centre, held for one second of looper time, then up at the same point:
		// a long press, not a tap.
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, row.centerX(), row.centerY(), 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, row.centerX(), row.centerY(), 0));
		idle();
		// No activity started shows that the long press did not also count as a click on the line.
		assertNull(shadowOf(activity).getNextStartedActivity());
		// Item 0 of the dialog deletes the line; once the list is empty the layout_sorry view
		// shows.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		waitFor(() -> activity.findViewById(R.id.layout_sorry).getVisibility() == View.VISIBLE);
		assertTrue(DaoFactory.getLineDao().getOwnLines().isEmpty());
		// Deleting the line must remove its line-spot rows as well.
		assertTrue(DaoFactory.getLineSpotDao().getListByLineId(line.getId() + 999 + "").isEmpty());
		assertEquals(0, list.getAdapter().getCount());
	}

	private static String rowText(ListView list, int position) {
		// Binds a fresh row for the position instead of reading a laid-out child, so a row works
		// whether or not it is on screen.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.ItemText)).getText().toString();
	}

	private static void idle() throws InterruptedException {
		// The short sleep gives background work time to post its result before the main looper is
		// drained.
		Thread.sleep(50);
		shadowOf(Looper.getMainLooper()).idle();
	}

}
