/*
 * Robolectric tests for the travel line screens: the two-day line view, the day list, the day
 * detail editor, the creation form and the hotspot picker. setUp stores the district "4"
 * surrounding hotspots and fetches that district's lines, so tests can look up lines by server id
 * "61" and "62". Own lines come either from TravelLineAddActivity or from newOwnLine, and their
 * plans are stored under a key built from the line's id and 999. Screens load off the main thread,
 * so tests waitFor adapter counts or a hidden progress bar. Stops are checked twice: as adapter
 * rows (row 0 is the plan's title, which stopIds skips) and as stored HotspotDayDetail rows
 * (storedStopIds).
 */
package cn.com.zalvidor.android.tonglu.activity;

import static cn.com.zalvidor.android.tonglu.common.TestStorage.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.com.zalvidor.android.linan.R;
import cn.com.zalvidor.android.tonglu.common.AppCache;
import cn.com.zalvidor.android.tonglu.common.TestStorage;
import cn.com.zalvidor.android.tonglu.dao.DaoFactory;
import cn.com.zalvidor.android.tonglu.domain.Hotspot;
import cn.com.zalvidor.android.tonglu.domain.HotspotDayDetail;
import cn.com.zalvidor.android.tonglu.domain.Line;
import cn.com.zalvidor.android.tonglu.domain.LineSpot;
import cn.com.zalvidor.android.tonglu.domain.MyHotspot;
import cn.com.zalvidor.android.tonglu.webapi.HotspotDataApi;
import cn.com.zalvidor.android.tonglu.webapi.LineDataApi;
import cn.com.zalvidor.android.tonglu.webapi.LineSpotDataApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TravelLineScreensTest {

	@Before
	public void setUp() throws Exception {
		TestStorage.installDatabase();
		StubServer.ensureStarted();
		// Stores the surrounding hotspots so the screens can resolve stop ids to names.
		DaoFactory.getHotspotDao().batchInsertHotspots(new HotspotDataApi().getSurroundHotspot("4"));
		// The tests below read lines by server id from the line DAO after this call. The second
		// argument is null.
		new LineDataApi().getLineByDistrictId("4", null);
	}

	@Test
	public void twoDayLineShowsItsDaysHotspotsAndTotalPrice() throws Exception {
		// openTwoDayLine returns only once both day rows exist and the progress bar is gone.
		Activity activity = openTwoDayLine();
		ListView list = activity.findViewById(R.id.listView_plan_two);
		View day1 = list.getAdapter().getView(0, null, list);
		assertEquals("第1天", ((TextView) day1.findViewById(R.id.line_title)).getText().toString());
		// Each day row's grid lists its stops in visiting order.
		assertEquals(List.of("青山湖", "水上森林", "湖畔鱼庄", "青山湖农家乐"), gridNames(day1));
		assertEquals(List.of("钱王陵", "钱王宴", "玲珑山"), gridNames(list.getAdapter().getView(1, null, list)));
		assertEquals("350.0元", ((TextView) activity.findViewById(R.id.travel_cost)).getText().toString());

		// a day row opens the day's first stop
		list.performItemClick(null, 1, 1);
		// Row 1 is day 2, whose first stop is 钱王陵 with id "403". This matches the first id in the
		// route check below.
		Intent info = shadowOf(activity).getNextStartedActivity();
		assertEquals(InfoActivity.class.getName(), info.getComponent().getClassName());
		assertEquals("403", info.getStringExtra("hotspotId"));
	}

	@Test
	public void dayButtonShowsTheDaysRouteOnTheMap() throws Exception {
		Activity activity = openTwoDayLine();
		ListView list = activity.findViewById(R.id.listView_plan_two);
		// The navigate button on day 2's row puts that day's Hotspot list in AppCache under
		// "hotspots" and opens the map.
		list.getAdapter().getView(1, null, list).findViewById(R.id.navicat_bt).performClick();
		Intent map = shadowOf(activity).getNextStartedActivity();
		assertEquals(NavicatMapActivity.class.getName(), map.getComponent().getClassName());
		List<String> ids = new ArrayList<String>();
		for (Object hotspot : (List<?>) AppCache.get("hotspots")) {
			ids.add(((Hotspot) hotspot).getId());
		}
		assertEquals(List.of("403", "501", "402"), ids);
	}

	@Test
	public void longerLineListsDaysAndADayOpensWithItsHotspots() throws Exception {
		// an earlier visit stored the line's plans already; opening it again fetches them anew
		new LineSpotDataApi().queryLineSpot("62", null);
		// openDay(line, 1, 1) opens the list as type 1 and taps row 1, which is day 2.
		Line line = DaoFactory.getLineDao().getLineByServerId("62");
		Activity day = openDay(line, 1, 1);
		assertEquals("第2天", ((Button) day.findViewById(R.id.btn_today)).getText().toString());
		// The first row is the plan's title row, as 第2天 followed by the plan title. The remaining
		// rows are its stops.
		assertEquals(List.of("第2天,第二天 青山湖", "青山湖", "环湖绿道", "青山湖水上乐园", "湖畔鱼庄", "青山湖农家乐"),
				rowTexts(day.findViewById(R.id.listView_daydetail)));
	}

	@Test
	public void createsAnOwnLineFromNameDaysDateAndStyle() throws Exception {
		Activity activity = Robolectric.buildActivity(TravelLineAddActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.edit_line_name)).setText("湖山行");
		((EditText) activity.findViewById(R.id.edit_line_days)).setText("3");
		// Tapping the date field opens a DatePickerDialog, and the latest dialog is that picker.
		activity.findViewById(R.id.edit_line_date).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// updateDate's month is zero-based, so index 0 shows up as month 1, unpadded, in the
		// stored name.
		date.updateDate(2024, 0, 5);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		SeekBar style = activity.findViewById(R.id.seekbar_type);
		// Calls the listener directly with fromUser true, as a user drag would. Progress 60 must
		// give line type 3.
		shadowOf(style).getOnSeekBarChangeListener().onProgressChanged(style, 60, true);
		activity.findViewById(R.id.btn_create_line).performClick();
		// Saving finishes the form asynchronously, so the test waits for finishing before reading
		// the toast and the database.
		waitFor(activity::isFinishing);
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

		Line line = lastOwnLine();
		assertEquals("湖山行(2024-1-5)", line.getLineName());
		assertEquals("3", line.getDays());
		assertEquals(3, line.getType());
		// One plan is stored per day, so a three-day line has three plans, and each must already
		// have stops.
		List<LineSpot> plans = DaoFactory.getLineSpotDao().getListByLineId(line.getId() + 999 + "");
		assertEquals(3, plans.size());
		for (LineSpot plan : plans) {
			assertFalse(DaoFactory.getHotspotDayDetailDao().getListByLineSpotId(plan.getId()).isEmpty());
		}
	}

	@Test
	public void refusesDaysOutsideOneToFifteen() throws Exception {
		Activity activity = Robolectric.buildActivity(TravelLineAddActivity.class).setup().get();
		EditText days = activity.findViewById(R.id.edit_line_days);
		// Each case is a typed value and the toast it must raise. "0015" must get the same message
		// as 16.
		String[][] cases = { { "0", "行程天数不能为0天" }, { "16", "行程天数不能大于15天" }, { "0015", "行程天数不能大于15天" } };
		for (String[] c : cases) {
			days.setText(c[0]);
			activity.findViewById(R.id.btn_create_line).performClick();
			assertEquals(c[1], ShadowToast.getTextOfLatestToast());
		}
		// No case lets the form finish.
		assertFalse(activity.isFinishing());
	}

	@Test
	public void addsAPlanToADay() throws Exception {
		Activity day = openDay(newOwnLine(), 0, 0);
		// the tool handle leaves the day buttons free
		Rect handle = new Rect(), days = new Rect();
		day.findViewById(R.id.panelHandle).getGlobalVisibleRect(handle);
		((View) day.findViewById(R.id.btn_left_day).getParent()).getGlobalVisibleRect(days);
		// The panel handle's screen rectangle must not overlap the bar holding the day buttons.
		assertFalse(Rect.intersects(handle, days));
		addPlan(day, "看日出");
		assertTrue(rowTexts(day.findViewById(R.id.listView_daydetail)).contains("第1天,看日出"));
	}

	@Test
	public void picksAHotspotForAPlan() throws Exception {
		Activity day = openDay(newOwnLine(), 0, 0);
		addFirstHotspotToFirstPlan(day, day.findViewById(R.id.listView_daydetail));
	}

	@Test
	public void ownTwoDayLineListsPlansAndStopsToDeleteAndAddTo() throws Exception {
		Activity form = Robolectric.buildActivity(TravelLineAddActivity.class).setup().get();
		// The form is submitted untouched, so the line is built from the form's defaults.
		form.findViewById(R.id.btn_create_line).performClick();
		waitFor(form::isFinishing);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TravelLineTwoActivity.class)
				.putExtra("type", 0).putExtra("line", lastOwnLine());
		Activity two = Robolectric.buildActivity(TravelLineTwoActivity.class, intent).setup().get();
		ListView list = two.findViewById(R.id.listView_plan_two);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		// Rows interleave each plan's title row (第N天, then the plan title) with its stop rows.
		assertEquals(List.of("第1天,第1天", "青山湖", "钱王宴", "锦城大酒店", "第2天,第2天", "玲珑山", "临安小吃街"), rowTexts(list));

		String plan = ((MyHotspot) list.getAdapter().getItem(0)).getLinespotId();
		// Row 2 is 钱王宴, the second stop of day 1. Dialog item 0 deletes just that stop, leaving
		// the other two stored.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 2);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals(List.of("401", "101"), storedStopIds(plan));
		assertEquals(List.of("第1天,第1天", "青山湖", "锦城大酒店", "第2天,第2天", "玲珑山", "临安小吃街"), rowTexts(list));

		// Adding a hotspot to the first plan raises its stored stops from two to three.
		addFirstHotspotToFirstPlan(two, list);
		assertEquals(3, storedStopIds(plan).size());

		// 清空 on the plan's own row
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertTrue(storedStopIds(plan).isEmpty());
	}

	@Test
	public void dragReordersStopsAndFinishSavesTheOrder() throws Exception {
		Activity day = openDay(newOwnLine(), 0, 0);
		ListView list = day.findViewById(R.id.listView_daydetail);
		// Row 0 is the plan's title row, and it carries the plan id.
		String plan = ((MyHotspot) list.getAdapter().getItem(0)).getLinespotId();
		List<String> order = stopIds(list.getAdapter());
		// The first tap on txt_edit enters edit mode and shows the drag handles. The tap at the
		// end leaves edit mode and saves.
		day.findViewById(R.id.txt_edit).performClick();
		idle();
		// drag the second stop's handle up onto the first stop's row
		Rect handle = new Rect(), target = new Rect(), at = new Rect();
		// Child 0 is the title row, child 1 the first stop and child 2 the second stop. This
		// assumes the top rows are on screen.
		list.getChildAt(2).findViewById(R.id.right_img_drag).getGlobalVisibleRect(handle);
		list.getChildAt(1).getGlobalVisibleRect(target);
		list.getGlobalVisibleRect(at);
		// The handle and target rectangles are in screen coordinates, and touch() shifts each
		// event into the list's own coordinates.
		touch(list, at, MotionEvent.ACTION_DOWN, handle.centerX(), handle.centerY());
		touch(list, at, MotionEvent.ACTION_MOVE, handle.centerX(), target.centerY());
		touch(list, at, MotionEvent.ACTION_UP, handle.centerX(), target.centerY());
		// The expected order moves the second stop to the front, for example [a, b, c] becomes [b,
		// a, c].
		order.add(0, order.remove(1));
		assertEquals(order, stopIds(list.getAdapter()));

		day.findViewById(R.id.txt_edit).performClick();
		// Saving runs asynchronously, so the test polls the stored order.
		waitFor(() -> order.equals(storedStopIds(plan)));
		assertEquals(order, stopIds(list.getAdapter()));
	}

	@Test
	public void longPressDeletesAStopOrClearsThePlan() throws Exception {
		Activity day = openDay(newOwnLine(), 0, 0);
		ListView list = day.findViewById(R.id.listView_daydetail);
		// Row 1 is the plan's first stop.
		MyHotspot stop = (MyHotspot) list.getAdapter().getItem(1);
		String plan = ((MyHotspot) list.getAdapter().getItem(0)).getLinespotId();
		int stops = storedStopIds(plan).size();

		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertFalse(storedStopIds(plan).contains(stop.getHotspotId()));
		assertEquals(stops - 1, storedStopIds(plan).size());
		// Before the delete, the adapter held the title row plus the stops. One row fewer leaves
		// exactly the old stop count.
		assertEquals(stops, list.getAdapter().getCount());

		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertTrue(storedStopIds(plan).isEmpty());
		// Clearing the plan leaves only its title row.
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void lineOpenedByServerIdOnlyListsItsDays() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TravelLineMoreActivity.class)
				.putExtra("type", 1).putExtra("adsObjId", "62");
		Activity more = Robolectric.buildActivity(TravelLineMoreActivity.class, intent).setup().get();
		ListView days = more.findViewById(R.id.listView_plan_more);
		waitFor(() -> days.getAdapter() != null && days.getAdapter().getCount() == 3);
	}

	@Test
	public void recommendedLineShowsFetchedDaysAfterCachedOnes() throws Exception {
		// a stored copy that lacks day 2
		new LineSpotDataApi().queryLineSpot("61", null);
		DaoFactory.getLineSpotDao().delete(DaoFactory.getLineSpotDao().getListByLineAndDay("61", "2").get(0).getId());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TravelLineTwoActivity.class)
				.putExtra("type", 1).putExtra("line", DaoFactory.getLineDao().getLineByServerId("61"));
		Activity activity;
		// the stand-in answers one request at a time: one still awaiting its body holds the line's query back
		try (Socket held = new Socket("127.0.0.1", 80)) {
			// The request declares a one-byte body but sends none, so the server stays busy
			// waiting for it.
			held.getOutputStream().write("POST / HTTP/1.1\r\nHost: a\r\nContent-Length: 1\r\n\r\n".getBytes());
			// Gives the server time to accept this held request before the screen sends its own.
			Thread.sleep(100);
			activity = Robolectric.buildActivity(TravelLineTwoActivity.class, intent).setup().get();
			ListView list = activity.findViewById(R.id.listView_plan_two);
			// While the server is held, only the stored day 1 shows.
			waitFor(() -> list.getAdapter() != null && list.getCount() == 1);
			// Sending the missing byte completes the request, and reading the reply waits until
			// the server has answered it and can move on.
			held.getOutputStream().write('x');
			held.getInputStream().read();
		}
		ListView list = activity.findViewById(R.id.listView_plan_two);
		// The fetched day 2 is then added after the cached day.
		waitFor(() -> list.getCount() == 2);
	}

	@Test
	public void ownTwoDayLineWithoutStopsShowsAnAddedPlan() throws Exception {
		Activity form = Robolectric.buildActivity(TravelLineAddActivity.class).setup().get();
		form.findViewById(R.id.btn_create_line).performClick();
		waitFor(form::isFinishing);
		Line line = lastOwnLine();
		for (LineSpot plan : DaoFactory.getLineSpotDao().getListByLineId(line.getId() + 999 + "")) {
			// Deletes each plan's stops, leaving the plans without any stops.
			DaoFactory.getHotspotDayDetailDao().delete(plan.getId());
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TravelLineTwoActivity.class)
				.putExtra("type", 0).putExtra("line", line);
		Activity two = Robolectric.buildActivity(TravelLineTwoActivity.class, intent).setup().get();
		// A line whose plans have no stops raises the 没有数据 toast once loading ends.
		waitFor(() -> "没有数据".equals(ShadowToast.getTextOfLatestToast()));
		addPlan(two, "看日出");
		assertTrue(rowTexts(two.findViewById(R.id.listView_plan_two)).contains("第2天,看日出"));
	}

	@Test
	public void dayWithoutPlansEmptiesTheList() throws Exception {
		Line line = newOwnLine();
		// Removes day 2's plan, so stepping right from day 1 reaches a day with no plan.
		DaoFactory.getLineSpotDao().delete(DaoFactory.getLineSpotDao().getListByLineAndDay(line.getId() + 999 + "", "2").get(0).getId());
		Activity day = openDay(line, 0, 0);
		day.findViewById(R.id.btn_right_day).performClick();
		// With no plan there is no title row either, so the list is empty.
		assertEquals(0, ((ListView) day.findViewById(R.id.listView_daydetail)).getCount());
	}

	@Test
	public void stopDraggedAboveItsPlanIsSavedFirst() throws Exception {
		Activity day = openDay(newOwnLine(), 0, 0);
		ListView list = day.findViewById(R.id.listView_daydetail);
		String plan = ((MyHotspot) list.getAdapter().getItem(0)).getLinespotId();
		List<String> order = stopIds(list.getAdapter());
		// The expected order is computed before dragging: the second stop comes first.
		order.add(0, order.remove(1));
		day.findViewById(R.id.txt_edit).performClick();
		idle();
		Rect handle = new Rect(), target = new Rect(), at = new Rect();
		list.getChildAt(2).findViewById(R.id.right_img_drag).getGlobalVisibleRect(handle);
		// The target is child 0, the plan's title row. The stop is dropped above its plan and must
		// still be saved as the first stop.
		list.getChildAt(0).getGlobalVisibleRect(target);
		list.getGlobalVisibleRect(at);
		touch(list, at, MotionEvent.ACTION_DOWN, handle.centerX(), handle.centerY());
		touch(list, at, MotionEvent.ACTION_MOVE, handle.centerX(), target.centerY());
		touch(list, at, MotionEvent.ACTION_UP, handle.centerX(), target.centerY());
		day.findViewById(R.id.txt_edit).performClick();
		waitFor(() -> order.equals(storedStopIds(plan)) && order.equals(stopIds(list.getAdapter())));
	}

	private Activity openTwoDayLine() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TravelLineTwoActivity.class)
				.putExtra("type", 1).putExtra("line", DaoFactory.getLineDao().getLineByServerId("61"));
		Activity activity = Robolectric.buildActivity(TravelLineTwoActivity.class, intent).setup().get();
		ListView list = activity.findViewById(R.id.listView_plan_two);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2
				&& activity.findViewById(R.id.ProgessBar_layout).getVisibility() == View.GONE);
		return activity;
	}

	/** Opens the line's day list as TravelLineView does and taps the day's row. */
	private Activity openDay(Line line, int type, int row) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TravelLineMoreActivity.class)
				.putExtra("type", type).putExtra("line", line);
		Activity more = Robolectric.buildActivity(TravelLineMoreActivity.class, intent).setup().get();
		ListView days = more.findViewById(R.id.listView_plan_more);
		// Waits for one row per day, as parsed from line.getDays(). A non-numeric value throws
		// NumberFormatException.
		waitFor(() -> days.getAdapter() != null && days.getAdapter().getCount() == Integer.parseInt(line.getDays())
				&& more.findViewById(R.id.ProgessBar_layout).getVisibility() == View.GONE);
		assertEquals("第" + (row + 1) + "天", ((TextView) days.getAdapter().getView(row, null, days)
				.findViewById(R.id.text_titleName_id)).getText().toString());
		// The row index is passed as both the position and the id.
		days.performItemClick(null, row, row);
		Intent dayIntent = shadowOf(more).getNextStartedActivity();
		assertEquals(TravelLineDayDetailActivity.class.getName(), dayIntent.getComponent().getClassName());
		return Robolectric.buildActivity(TravelLineDayDetailActivity.class, dayIntent).setup().get();
	}

	/** In edit mode, 添加 on the first plan, the first type and its first hotspot: the list shows it once more. */
	private static void addFirstHotspotToFirstPlan(Activity screen, ListView list) throws Exception {
		// Edit mode shows the per-plan add button.
		screen.findViewById(R.id.txt_edit).performClick();
		list.getAdapter().getView(0, null, list).findViewById(R.id.btn_add_detail).performClick();
		// The add button opens a dialog with a grid of hotspot types, and its first type must ask
		// for type id "4".
		GridView types = ShadowDialog.getLatestDialog().findViewById(R.id.gridview);
		types.performItemClick(null, 0, 0);
		Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals("4", pick.getStringExtra("hotspotTypeId"));

		Activity select = Robolectric.buildActivity(SelectHotspotActivity.class, pick).setup().get();
		ListView hotspots = select.findViewById(R.id.list_id);
		// Hotspots load asynchronously in the picker.
		waitFor(() -> hotspots.getAdapter().getCount() > 0);
		hotspots.performItemClick(null, 0, 0);
		// The picker leaves the chosen Hotspot in AppCache under "hotspot". Its name is used to
		// count rows before and after.
		Hotspot picked = (Hotspot) AppCache.get("hotspot");
		assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
		int before = count(list.getAdapter(), picked.getName());
		// Hands the picker's result back to the screen as if the picker had returned.
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());
		assertEquals(before + 1, count(list.getAdapter(), picked.getName()));
	}

	/** A three-day own line, stored as TravelLineAddActivity stores it. */
	/** Adds a plan through the screen's 添加计划 dialog. */
	private static void addPlan(Activity screen, String title) throws Exception {
		// Opens the add-plan dialog. The new plan's title is typed into the dialog's EditText.
		screen.findViewById(R.id.txt_add_plan).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(title);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	private static Line newOwnLine() throws Exception {
		Line line = new Line();
		// This method never saves the Line itself. It puts the line in AppCache under "line"
		// before the query and then reads the newest own line back.
		line.setLineName("测试行程");
		line.setDays("3");
		line.setServerId("-1");
		line.setType(1);
		AppCache.put("line", line);
		for (LineSpot plan : new LineSpotDataApi().queryLineSpotByOther("4", "1", "3", 0)) {
			// Each plan's stops are stored here, so the day screens find stops for every plan.
			DaoFactory.getHotspotDayDetailDao().batchInsertHotspotDayDetails(plan.getDayDetails());
		}
		return lastOwnLine();
	}

	private static Line lastOwnLine() throws Exception {
		// Takes the last entry of getOwnLines as the newest. If there are no own lines, this
		// throws IndexOutOfBoundsException.
		List<Line> own = DaoFactory.getLineDao().getOwnLines();
		return own.get(own.size() - 1);
	}

	private static List<String> storedStopIds(String plan) throws Exception {
		List<String> ids = new ArrayList<String>();
		for (HotspotDayDetail detail : DaoFactory.getHotspotDayDetailDao().getListByLineSpotId(plan)) {
			ids.add(detail.getHotspotId());
		}
		return ids;
	}

	private static List<String> stopIds(ListAdapter adapter) {
		List<String> ids = new ArrayList<String>();
		// Starts at 1 to skip the plan's title row.
		for (int i = 1; i < adapter.getCount(); i++) {
			ids.add(((MyHotspot) adapter.getItem(i)).getHotspotId());
		}
		return ids;
	}

	/** Each row's day title, or its hotspot name. */
	private static List<String> rowTexts(ListView list) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// Title rows show layout_title. Stop rows show their name in text_titleName_id1.
			boolean title = row.findViewById(R.id.layout_title).getVisibility() == View.VISIBLE;
			texts.add(((TextView) row.findViewById(title ? R.id.line_title : R.id.text_titleName_id1)).getText().toString());
		}
		return texts;
	}

	private static int count(ListAdapter adapter, String name) {
		int n = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			// Matches rows by hotspot name. A name that appears twice is counted twice.
			n += name.equals(((MyHotspot) adapter.getItem(i)).getHotspotName()) ? 1 : 0;
		}
		return n;
	}

	private static List<String> gridNames(View day) {
		GridView grid = day.findViewById(R.id.layout_content_grid);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			names.add(((MyHotspot) grid.getAdapter().getItem(i)).getHotspotName());
		}
		return names;
	}

	/** A touch at screen point x, y, given to the view whose screen rectangle is at. */
	private static void touch(View view, Rect at, int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		// Both timestamps are the current uptime and the metaState is 0. The coordinates are still
		// screen coordinates here.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		// Shifts the event from screen coordinates into the view's local coordinates.
		event.offsetLocation(-at.left, -at.top);
		view.dispatchTouchEvent(event);
	}

	private static void idle() throws InterruptedException {
		// The sleep gives background work time to post its results before the looper is drained.
		Thread.sleep(50);
		shadowOf(Looper.getMainLooper()).idle();
	}

}
