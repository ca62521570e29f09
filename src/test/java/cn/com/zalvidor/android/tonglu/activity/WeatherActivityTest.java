package cn.com.zalvidor.android.tonglu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;
import android.widget.TextView;

import cn.com.zalvidor.android.linan.R;
import cn.com.zalvidor.android.tonglu.common.TestStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/** The weather screen opened from the home page: today with its advice, and three days ahead. */
@RunWith(RobolectricTestRunner.class)
public class WeatherActivityTest {

	@Before
	public void setUp() throws Exception {
		TestStorage.installDatabase();
		StubServer.ensureStarted();
	}

	@Test
	public void todayAdviceAndThreeDays() {
		WeatherActivity activity = Robolectric.buildActivity(WeatherActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		assertEquals("临安-天气", text(activity, R.id.txt_title));
		assertEquals("2℃~13℃", text(activity, R.id.weather_today_temperature));
		assertEquals("晴", text(activity, R.id.weather_today_detail));
		assertEquals("早晚较冷，建议穿厚外套。", text(activity, R.id.weather_today_text1));
		assertEquals("天气晴好，适宜出游。", text(activity, R.id.weather_today_text2));
		assertEquals("3℃~12℃\n多云", text(activity, R.id.weather_afterone_detail));
		assertTrue(text(activity, R.id.weather_afterone_time).matches("\\d\\d/\\d\\d"));
		assertEquals("5℃~8℃\n小雨", text(activity, R.id.weather_afterthree_detail));
		assertTrue(text(activity, R.id.weather_afterthree_time).matches("\\d\\d/\\d\\d"));
		assertNotNull(((ImageView) activity.findViewById(R.id.weather_afterthree_img)).getDrawable());
	}

	private static String text(WeatherActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
