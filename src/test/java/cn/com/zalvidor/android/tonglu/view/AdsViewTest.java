/*
 * Places AdsView on a plain host activity with the ads layout and waits until the last ad slot is
 * tagged. Each ad's click then starts an activity, and started() waits for that intent because
 * some ads look up their line before starting. One test follows the news ad into TrendsActivity
 * and waits for its list. Another puts a one-ad list into AppCache while AdsView is built, and
 * clears it right after so later tests do not see it.
 */
package cn.com.zalvidor.android.tonglu.view;

import static cn.com.zalvidor.android.tonglu.common.TestStorage.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.zalvidor.android.linan.R;
import cn.com.zalvidor.android.tonglu.activity.DialActivity;
import cn.com.zalvidor.android.tonglu.activity.HotspotListAcitivity;
import cn.com.zalvidor.android.tonglu.activity.InfoActivity;
import cn.com.zalvidor.android.tonglu.activity.TravelLineMoreActivity;
import cn.com.zalvidor.android.tonglu.activity.TravelLineTwoActivity;
import cn.com.zalvidor.android.tonglu.activity.TrendsActivity;
import cn.com.zalvidor.android.tonglu.common.AppCache;
import cn.com.zalvidor.android.tonglu.common.TestStorage;
import cn.com.zalvidor.android.tonglu.domain.Ads;
import cn.com.zalvidor.android.tonglu.domain.Line;
import cn.com.zalvidor.android.tonglu.webapi.AdsDataApi;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * The ads page (AdsView) in a host activity: each ad opens the screen of its type, and the news
 * ad's screen (TrendsActivity) runs.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsViewTest {

	/**
	 * A bare Activity gives AdsView the ads layout without the rest of the main screen.
	 */
	private Activity host;

	@Before
	public void setUp() throws Exception {
		TestStorage.installDatabase();
		StubServer.ensureStarted();
		host = Robolectric.buildActivity(Activity.class).setup().get();
		// The layout must be set first, because AdsView is given the decor view to find its views
		// in.
		host.setContentView(R.layout.ads_view);
		// The returned instance is not kept; the tests work only through the views it binds.
		AdsView.getInstance(host.getWindow().getDecorView(), host);
		// every ad slot is bound once it is tagged with its ad's id
		waitFor(() -> host.findViewById(R.id.img_ad5).getTag() != null);
	}

	@Test
	public void eachAdOpensTheScreenOfItsType() throws Exception {
		// carousel ad 1: type 1, the three-day line 62
		((AdapterView<?>) host.findViewById(R.id.img_list)).performItemClick(null, 0, 0);
		// This waits rather than reading the intent at once, because the line is looked up before
		// the activity starts.
		Intent more = started();
		assertEquals(TravelLineMoreActivity.class.getName(), more.getComponent().getClassName());
		// The chosen line travels as a Serializable extra named "line".
		assertEquals("临安山水三日游", ((Line) more.getSerializableExtra("line")).getLineName());
		// type 2, the two-day line 61
		Intent two = open(R.id.img_ad1);
		assertEquals(TravelLineTwoActivity.class.getName(), two.getComponent().getClassName());
		assertEquals("临安经典两日游", ((Line) two.getSerializableExtra("line")).getLineName());
		// type 3, the hotspots of type 4 (scenic)
		Intent list = open(R.id.img_ad2);
		assertEquals(HotspotListAcitivity.class.getName(), list.getComponent().getClassName());
		assertEquals(4, list.getIntExtra("hotspotTypeId", 0));
		// types 4 and 6, a hotspot
		Intent info = open(R.id.img_ad3);
		assertEquals(InfoActivity.class.getName(), info.getComponent().getClassName());
		assertEquals("401", info.getStringExtra("hotspotId"));
		// Ad 5 is the type 6 hotspot ad, opening hotspot 501 on the same screen as ad 3.
		assertEquals("501", open(R.id.img_ad5).getStringExtra("hotspotId"));
		// type 5, the news
		assertEquals(TrendsActivity.class.getName(), open(R.id.img_ad4).getComponent().getClassName());
		// The back button also starts an activity, DialActivity, so it is checked the same way.
		assertEquals(DialActivity.class.getName(), open(R.id.btn_back).getComponent().getClassName());
	}

	@Test
	public void newsAdOpensTheNewsPageWhichShowsTheNews() throws Exception {
		// Built from the very intent the news ad started, so any extras the ad sets reach the
		// screen.
		Activity trends = Robolectric.buildActivity(TrendsActivity.class, open(R.id.img_ad4)).setup().get();
		View progress = trends.findViewById(R.id.ProgessBar_layout);
		waitFor(() -> progress.getVisibility() == View.GONE);
		// The left button is clicked once loading is hidden; the test then waits for an adapter
		// holding three news items.
		trends.findViewById(R.id.leftBt).performClick();
		ListView news = trends.findViewById(R.id.listview_trends);
		waitFor(() -> news.getAdapter() != null && news.getAdapter().getCount() == 3);
		assertEquals(View.VISIBLE, news.getVisibility());
		TextView title = news.getAdapter().getView(0, null, news).findViewById(R.id.item_notelist_title);
		assertEquals("青山湖水上森林游船恢复开放", title.getText().toString());
	}

	@Test
	public void oneCarouselAdIsShownWithoutDots() throws Exception {
		// Fetches the ads for "4" directly from the stub server on the test thread.
		List<Ads> ads = new AdsDataApi().getAdsList("4");
		// drops the second of the two carousel ads (seq 1)
		ads.remove(1);
		// AdsView is rebuilt while the cache holds the one-ad list.
		AppCache.setFirstAds(ads);
		host.setContentView(R.layout.ads_view);
		AdsView.getInstance(host.getWindow().getDecorView(), host);
		// Cleared at once, so the static cache does not carry the trimmed list into other tests.
		AppCache.setFirstAds(null);
		AdapterView<?> gallery = host.findViewById(R.id.img_list);
		waitFor(() -> gallery.getChildCount() == 1);
		// With a single carousel ad, no dot buttons are added to the radio group.
		assertEquals(0, ((RadioGroup) host.findViewById(R.id.rg_img)).getChildCount());
	}

	private Intent open(int id) throws Exception {
		host.findViewById(id).performClick();
		return started();
	}

	/** The next activity the host starts, waiting for the ads that look their line up first. */
	private Intent started() throws Exception {
		// A one-element array, because the lambda cannot assign a local variable.
		Intent[] next = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so the first non-null result must
		// be kept here.
		waitFor(() -> (next[0] = shadowOf(host).getNextStartedActivity()) != null);
		return next[0];
	}

}
