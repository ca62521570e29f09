/*
 * Checks the weather screen against the stub server: today's temperature, sky and two advice
 * lines, plus the forecasts for the days after. It first deletes local copies of the weather
 * icons, then waits until the last day's icon is drawn. fetchedOnUiThread swaps the JVM-wide proxy
 * selector for one that records every URI connected from the calling thread. Other tests reuse it,
 * so each caller must restore the saved default afterwards, as tearDown does.
 */
package cn.com.zalvidor.android.tonglu.activity;

import static cn.com.zalvidor.android.tonglu.common.TestStorage.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.zalvidor.android.linan.R;
import cn.com.zalvidor.android.tonglu.common.PathManager;
import cn.com.zalvidor.android.tonglu.common.TestStorage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.StubServer;

/** The weather screen opened from the home page: today with its advice, and three days ahead. */
@RunWith(RobolectricTestRunner.class)
public class WeatherActivityTest {

	/**
	 * Captured before a test swaps the selector, so tearDown can put the original back.
	 */
	private final ProxySelector system = ProxySelector.getDefault();

	@Before
	public void setUp() throws Exception {
		TestStorage.installDatabase();
		StubServer.ensureStarted();
	}

	@After
	public void tearDown() {
		ProxySelector.setDefault(system);
	}

	@Test
	public void todayAdviceAndThreeDays() throws Exception {
		// Removes icon files left by earlier tests, so the screen starts without them on local
		// storage.
		for (String icon : new String[] { "d0", "d1", "d2", "d7" }) {
			new File(PathManager.getImgLocalPath("upload/weather/" + icon + ".png")).delete();
		}
		List<URI> onUiThread = fetchedOnUiThread();
		WeatherActivity activity = Robolectric.buildActivity(WeatherActivity.class).setup().get();
		ImageView lastIcon = (ImageView) activity.findViewById(R.id.weather_afterthree_img);
		// The last forecast icon is the signal that loading is done; waitFor gives up after about
		// 10 s.
		waitFor(() -> lastIcon.getDrawable() != null);
		assertEquals(Collections.emptyList(), onUiThread);
		assertEquals("临安-天气", text(activity, R.id.txt_title));
		// 临安's weather, as the home page shows it
		assertEquals("3℃~12℃", text(activity, R.id.weather_today_temperature));
		assertEquals("多云", text(activity, R.id.weather_today_detail));
		assertEquals("天气较凉，建议穿毛衣外套。", text(activity, R.id.weather_today_text1));
		assertEquals("适宜游览青山湖，注意保暖。", text(activity, R.id.weather_today_text2));
		assertEquals("2℃~14℃\n晴", text(activity, R.id.weather_afterone_detail));
		// Only the MM/dd shape is checked, since the dates depend on the day the test runs.
		assertTrue(text(activity, R.id.weather_afterone_time).matches("\\d\\d/\\d\\d"));
		assertEquals("3℃~10℃\n阴", text(activity, R.id.weather_afterthree_detail));
		assertTrue(text(activity, R.id.weather_afterthree_time).matches("\\d\\d/\\d\\d"));
		assertNotNull(((BitmapDrawable) lastIcon.getDrawable()).getBitmap());
	}

	/** Records the connections opened on the UI thread: each asks the proxy selector, on its own thread. */
	static List<URI> fetchedOnUiThread() {
		// The thread calling this is the one the tests drive the activity and its main looper
		// from.
		Thread ui = Thread.currentThread();
		List<URI> fetched = new CopyOnWriteArrayList<URI>();
		// Replaces the default for the whole JVM, so every connection that consults it passes
		// through here until it is restored.
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				// Only connections from the captured thread are recorded; those made on worker
				// threads are ignored.
				if (Thread.currentThread() == ui) {
					fetched.add(uri);
				}
				// A direct connection, so requests reach the stub server without any proxy.
				return Collections.singletonList(Proxy.NO_PROXY);
			}

			// Left empty: nothing is recorded for failures, and the failure reaches the caller of
			// the connection.
			@Override
			public void connectFailed(URI uri, SocketAddress address, IOException e) {
			}
		});
		return fetched;
	}

	/**
	 * Reads the text of a TextView on the screen by its id.
	 */
	private static String text(WeatherActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
