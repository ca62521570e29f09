/*
 * Checks the news article screen against the stub server by opening it with an "id" extra and
 * polling until its content arrives. Polling sleeps on the test thread while idling the main
 * looper, so results that worker threads post back get applied. A proxy selector installed by
 * WeatherActivityTest.fetchedOnUiThread records any connection made on the UI thread, and tearDown
 * puts the JVM-wide default back after each test.
 */
package cn.com.zalvidor.android.tonglu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.zalvidor.android.linan.R;
import cn.com.zalvidor.android.tonglu.common.TestStorage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ProxySelector;
import java.net.URI;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

/** A news article opened from the news list (extra "id"). */
@RunWith(RobolectricTestRunner.class)
public class TrendsInfoActivityTest {

	/**
	 * Saved when the instance is created, before any test replaces the default, so tearDown can
	 * restore it.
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
	public void articleShowsTextAndImages() throws Exception {
		// Installed before the activity is built, so connections opened during onCreate are also
		// recorded.
		List<URI> onUiThread = WeatherActivityTest.fetchedOnUiThread();
		TrendsInfoActivity activity = open("71");
		TextView text = (TextView) activity.findViewById(R.id.txt_content_trends);
		// Polls at most 200 times 50 ms, about 10 s, and stops as soon as the content view has any
		// text.
		for (int i = 0; i < 200 && text.length() == 0; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("青山湖水上森林游船恢复开放", ((TextView) activity.findViewById(R.id.txt_title)).getText().toString());
		Spanned content = (Spanned) text.getText();
		assertTrue(content.toString().contains("每日08:00至17:00发船"));
		ImageSpan[] images = content.getSpans(0, content.length(), ImageSpan.class);
		assertEquals(1, images.length);
		assertNotNull(((BitmapDrawable) images[0].getDrawable()).getBitmap());
		ImageView picture = (ImageView) activity.findViewById(R.id.img_trends);
		for (int i = 0; i < 200 && picture.getDrawable() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotNull(picture.getDrawable());
		// An empty list means no connection was opened on the thread that runs the activity.
		assertEquals(Collections.emptyList(), onUiThread);
	}

	@Test
	public void unknownArticleKeepsWaiting() throws Exception {
		TrendsInfoActivity activity = open("9999");
		// Idles for about 1 s (20 times 50 ms) with no early exit, then checks that the progress
		// bar is still visible and the content still empty.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ProgressBar_bar).getVisibility());
		assertEquals("", ((TextView) activity.findViewById(R.id.txt_content_trends)).getText().toString());
	}

	/**
	 * setup() takes the activity through create, start and resume, so its views exist when it is
	 * returned.
	 */
	private static TrendsInfoActivity open(String id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrendsInfoActivity.class).putExtra("id", id);
		return Robolectric.buildActivity(TrendsInfoActivity.class, intent).setup().get();
	}
}
