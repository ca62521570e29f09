/*
 * Robolectric tests for TrendsActivity. One test pages through the feed by clicking the list's
 * footer, counting rows with the footer excluded until no pages remain and the footer is removed.
 * The other reads the private picture adapter by reflection after the left button and checks that
 * it returns one cached view per position.
 */
package cn.com.zalvidor.android.tonglu.activity;

import static cn.com.zalvidor.android.tonglu.common.TestStorage.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.zalvidor.android.linan.R;
import cn.com.zalvidor.android.tonglu.common.TestStorage;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The news screen opened from an ad: the official feed, page by page through the "more" footer. */
@RunWith(RobolectricTestRunner.class)
public class TrendsActivityTest {

	@Before
	public void setUp() throws Exception {
		TestStorage.installDatabase();
		StubServer.ensureStarted();
	}

	@Test
	public void morePagesAppendUntilNoneLeft() throws Exception {
		TrendsActivity activity = Robolectric.buildActivity(TrendsActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.listview_weibo);
		TextView following = (TextView) activity.findViewById(R.id.attention);
		// Waits until the adapter is set and the following count has been filled in.
		waitFor(() -> list.getAdapter() != null && following.length() > 0);
		// The adapter count includes the footer, so 6 rows means 5 items.
		assertEquals(5, list.getAdapter().getCount() - 1);
		assertEquals("156", following.getText().toString());
		TextView more = (TextView) activity.findViewById(R.id.add_more_txt);

		// Position 5 is the footer. Clicking it requests the next page.
		list.getAdapter().getView(5, null, list).performClick();
		// Only the UI thread adds the page to the adapter's list: while it does not run, the list
		// stays as it is.
		Thread.sleep(1000);
		assertEquals(5, list.getAdapter().getCount() - 1);
		// The footer text returns to 查看更多 once the page is added, bringing 5 items to 7.
		waitFor(() -> "查看更多".equals(more.getText().toString()));
		assertEquals(7, list.getAdapter().getCount() - 1);
		TextView last = (TextView) list.getAdapter().getView(6, null, list).findViewById(R.id.weibo_content);
		assertTrue(last.getText().toString().startsWith("临安山核桃节"));

		// Position 7 is now the footer. Once nothing is left, the footer is removed and the count
		// is just the 7 items.
		list.getAdapter().getView(7, null, list).performClick();
		waitFor(() -> list.getFooterViewsCount() == 0);
		assertEquals(7, list.getAdapter().getCount());
	}

	@Test
	public void newsPicturesKeepOneViewEach() throws Exception {
		TrendsActivity activity = Robolectric.buildActivity(TrendsActivity.class).setup().get();
		// The left button leads to the screen that builds the picture adapter. The adapter is read
		// from the private field once it is set.
		activity.findViewById(R.id.leftBt).performClick();
		Field field = TrendsActivity.class.getDeclaredField("gralleryAdapter");
		field.setAccessible(true);
		waitFor(() -> field.get(activity) != null);
		BaseAdapter pictures = (BaseAdapter) field.get(activity);
		View first = pictures.getView(0, null, null);
		// The same position returns the same view object, and a different position returns a
		// different one.
		assertSame(first, pictures.getView(0, null, null));
		assertNotSame(first, pictures.getView(1, null, null));
	}

}
