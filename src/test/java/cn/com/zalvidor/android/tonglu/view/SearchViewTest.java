/*
 * Drives the search page of the main screen. setUp stores the hotspots for "4" from the stub
 * server in the database, opens the search tab and clears any saved history. Each search starts
 * HotspotListAcitivity; results() waits for that intent, builds the list screen, checks its title
 * and returns the names shown. History is read back through the list's adapter and, in one test,
 * from a second main activity built fresh. That test shows the history is kept across instances.
 */
package cn.com.zalvidor.android.tonglu.view;

import static cn.com.zalvidor.android.tonglu.activity.HotspotListAcitivityTest.names;
import static cn.com.zalvidor.android.tonglu.common.TestStorage.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.zalvidor.android.linan.R;
import cn.com.zalvidor.android.tonglu.activity.HotspotListAcitivity;
import cn.com.zalvidor.android.tonglu.activity.HotspotListAcitivityTest;
import cn.com.zalvidor.android.tonglu.activity.TongLuMainActivity;
import cn.com.zalvidor.android.tonglu.common.AppConfig;
import cn.com.zalvidor.android.tonglu.common.TestStorage;
import cn.com.zalvidor.android.tonglu.dao.DaoFactory;
import cn.com.zalvidor.android.tonglu.webapi.HotspotDataApi;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The search tab, page 3 of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SearchViewTest {

	/**
	 * A new main activity for each test, with the search tab already open.
	 */
	private TongLuMainActivity main;
	/**
	 * The history list, looked up once, whose adapter the tests read rows from.
	 */
	private ListView history;

	@Before
	public void setUp() throws Exception {
		TestStorage.installDatabase();
		StubServer.ensureStarted();
		// Puts the stub server's hotspots for "4" into the database the search results are drawn
		// from.
		DaoFactory.getHotspotDao().batchInsertHotspots(new HotspotDataApi().getSurroundHotspot("4"));
		main = Robolectric.buildActivity(TongLuMainActivity.class).setup().get();
		main.findViewById(R.id.searchLayout_id).performClick();
		// Idling runs work the tab switch posted to the main looper before the views are looked
		// up.
		shadowOf(Looper.getMainLooper()).idle();
		history = main.findViewById(R.id.saveKeyword);
		// The history is kept in the database, so start from none.
		main.findViewById(R.id.clean_bt).performClick();
	}

	@Test
	public void searchesByKeywordAndKeepsHistory() throws Exception {
		// A click with an empty keyword only shows the prompt toast.
		main.findViewById(R.id.searchCom).performClick();
		assertEquals("请输入搜索关键字！", ShadowToast.getTextOfLatestToast());
		((EditText) main.findViewById(R.id.searchId)).setText("青山湖");
		main.findViewById(R.id.searchCom).performClick();
		// Waits for the result screen and reads its names; the keyword matches names that contain
		// it.
		List<String> found = results();
		assertTrue(found.contains("青山湖") && found.contains("青山湖农家乐") && !found.contains("玲珑山"));
		// One search leaves exactly one history row, holding the keyword typed.
		assertEquals(1, history.getAdapter().getCount());
		assertEquals("青山湖", historyRow(0).getText().toString());
		assertEquals(View.VISIBLE, main.findViewById(R.id.clean_bt).getVisibility());
	}

	@Test
	public void searchesByHotWord() throws Exception {
		((GridView) main.findViewById(R.id.gridview_search)).performItemClick(null, 1, 1);
		assertTrue(results().contains("山核桃市场"));
		assertEquals("山核桃", historyRow(0).getText().toString());
	}

	@Test
	public void opensPastSearch() throws Exception {
		((EditText) main.findViewById(R.id.searchId)).setText("玲珑");
		main.findViewById(R.id.searchCom).performClick();
		// Takes the first result intent out of the queue, so the next results() call sees only the
		// one the history row starts.
		results();
		historyRow(0).performClick();
		List<String> found = results();
		assertTrue(found.contains("玲珑山") && found.contains("玲珑山庄"));
	}

	@Test
	public void reopenedSearchListsTheStoredHistory() throws Exception {
		((EditText) main.findViewById(R.id.searchId)).setText("玲珑");
		main.findViewById(R.id.searchCom).performClick();
		results();
		// A second main activity reads the history back, which shows it is kept outside the first
		// instance.
		TongLuMainActivity again = Robolectric.buildActivity(TongLuMainActivity.class).setup().get();
		again.findViewById(R.id.searchLayout_id).performClick();
		ListView stored = again.findViewById(R.id.saveKeyword);
		assertEquals(1, stored.getAdapter().getCount());
		assertEquals("玲珑", ((TextView) stored.getAdapter().getView(0, null, stored).findViewById(R.id.search_key)).getText().toString());
		// When saved history exists, the hot-word grid is hidden.
		assertEquals(View.GONE, again.findViewById(R.id.gridview_search).getVisibility());
	}

	@Test
	public void clearsHistory() throws Exception {
		((EditText) main.findViewById(R.id.searchId)).setText("山");
		main.findViewById(R.id.searchCom).performClick();
		results();
		// Clearing empties the list and the stored "search_history" setting, shows the hot words
		// again and hides the clear button.
		main.findViewById(R.id.clean_bt).performClick();
		assertEquals(0, history.getAdapter().getCount());
		assertNull(AppConfig.getInstance().getStoreValue("search_history"));
		assertEquals(View.VISIBLE, main.findViewById(R.id.gridview_search).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.clean_bt).getVisibility());
	}

	private TextView historyRow(int position) {
		// Builds the row view through the adapter with no view to reuse, then reads its keyword
		// text.
		return (TextView) history.getAdapter().getView(position, null, history).findViewById(R.id.search_key);
	}

	/** Waits for the result list the search opens and returns the names it shows. */
	private List<String> results() throws Exception {
		// The holder array lets the lambda keep the started intent, which getNextStartedActivity
		// hands out only once.
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
		// Built with HotspotListAcitivityTest's helper, so the list loads the same way as in that
		// test.
		HotspotListAcitivity list = HotspotListAcitivityTest.open(next[0]);
		assertEquals("搜索结果", ((TextView) list.findViewById(R.id.txt_title)).getText().toString());
		return names(list);
	}
}
