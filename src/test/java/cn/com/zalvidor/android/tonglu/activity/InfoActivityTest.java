/*
 * Exercises InfoActivity, the hotspot detail screen, over the stub server and a fresh database
 * seeded with district "4" hotspots. open builds each screen through the static controller and
 * waits until the progress layout is hidden and the name field has text. The tests then follow
 * what the screen starts (photo pager, call, share chooser, child-spot list) and what it writes
 * back, such as a fetched intro and images, or own-line and favourite records. The controller
 * keeps the last opened screen, so playsAudioGuide can drive that screen through pause, stop and
 * destroy.
 */
package cn.com.zalvidor.android.tonglu.activity;

import static cn.com.zalvidor.android.tonglu.activity.HotspotListAcitivityTest.names;
import static cn.com.zalvidor.android.tonglu.common.TestStorage.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.com.zalvidor.android.linan.R;
import cn.com.zalvidor.android.tonglu.common.AppCache;
import cn.com.zalvidor.android.tonglu.common.AppMothod;
import cn.com.zalvidor.android.tonglu.common.FileUtil;
import cn.com.zalvidor.android.tonglu.common.TestStorage;
import cn.com.zalvidor.android.tonglu.dao.DaoFactory;
import cn.com.zalvidor.android.tonglu.domain.Fav;
import cn.com.zalvidor.android.tonglu.domain.Hotspot;
import cn.com.zalvidor.android.tonglu.domain.Img;
import cn.com.zalvidor.android.tonglu.photobrowse.PhotoView;
import cn.com.zalvidor.android.tonglu.webapi.HotspotDataApi;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import stubserver.StubServer;

/** The hotspot detail and what it opens. */
@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {

	/**
	 * Holds the controller of the most recent open call; each further open replaces it.
	 */
	private static ActivityController<InfoActivity> controller;

	@Before
	public void setUp() throws Exception {
		TestStorage.installDatabase();
		StubServer.ensureStarted();
		DaoFactory.getHotspotDao().batchInsertHotspots(new HotspotDataApi().getSurroundHotspot("4"));
	}

	@Test
	public void showsDetailAndOpensPhotos() throws Exception {
		InfoActivity info = open("402", 4);
		assertEquals("玲珑山", text(info, R.id.r1_name));
		assertEquals("临安锦北街道玲珑山路", text(info, R.id.address));
		assertEquals("40", text(info, R.id.r1_price_edit));
		assertEquals("AAAA", text(info, R.id.r1_start_edit));
		// No distance is kept in the database: the unset 10000 km shows.
		assertEquals(">100km", text(info, R.id.r1_location_edit));
		assertEquals("0571-63000402", text(info, R.id.phone));
		assertTrue(text(info, R.id.jianjie).startsWith("玲珑山峰峦秀丽"));
		Gallery gallery = info.findViewById(R.id.gallery);
		// The gallery's pictures arrive after the detail fields, so their count of 2 is awaited
		// separately.
		waitFor(() -> gallery.getAdapter().getCount() == 2);

		gallery.performItemClick(null, 0, 0);
		Intent photos = shadowOf(info).getNextStartedActivity();
		// The intent the gallery started is used to build the pager; its ViewPager is the first
		// child of the content root and holds both pictures.
		PhotoViewPagerActivity pager = Robolectric.buildActivity(PhotoViewPagerActivity.class, photos).setup().get();
		ViewPager viewPager = (ViewPager) ((ViewGroup) pager.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(2, viewPager.getAdapter().getCount());
		assertTrue(viewPager.getChildAt(0) instanceof PhotoView);
		// No image list may be left under the "imgs" cache key once the pager is built.
		assertNull(AppCache.get("imgs"));
	}

	@Test
	public void fetchesIntroAndPhotosWhenDatabaseLacksThem() throws Exception {
		Hotspot stored = DaoFactory.getHotspotDao().getHotspotById("403");
		stored.setIntroduce(null);
		// The intro is cleared and the stored images for object 403 of type 2 are deleted, so the
		// screen has to fetch both from the server.
		DaoFactory.getHotspotDao().batchInsertHotspots(Collections.singletonList(stored));
		DaoFactory.getImgDao().deleteByObjIdAndObjType(403L, 2);
		InfoActivity info = open("403", 4);
		waitFor(() -> ((Gallery) info.findViewById(R.id.gallery)).getAdapter().getCount() == 2);
		assertTrue(text(info, R.id.jianjie).startsWith("吴越国王钱镠的陵园"));
		waitFor(() -> DaoFactory.getImgDao().getList(new Img(2, 403L)) != null);
		// The fetched images are expected in the database afterwards, two rows under type 2 and id
		// 403, and the shown intro must have been stored back on the hotspot.
		assertEquals(2, DaoFactory.getImgDao().getList(new Img(2, 403L)).size());
		assertEquals(text(info, R.id.jianjie), DaoFactory.getHotspotDao().getHotspotById("403").getIntroduce());
	}

	@Test
	public void callsTheNumber() throws Exception {
		InfoActivity info = open("402", 4);
		info.findViewById(R.id.phone).performClick();
		Intent call = shadowOf(info).getNextStartedActivity();
		// Action and data are joined into one string so a single assertion checks both.
		assertEquals(Intent.ACTION_CALL + " tel:0571-63000402", call.getAction() + " " + call.getDataString());
	}

	@Test
	public void playsAudioGuide() throws Exception {
		InfoActivity info = open("402", 4);
		String local = FileUtil.getAudioPath("upload/AudioPath/402.mp3");
		// Deleting the local audio file forces a download on the next tap.
		new File(local).delete();
		// Registers a 3000 ms clip for that path, so the shadow media player can prepare it once
		// the file exists.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(local), new ShadowMediaPlayer.MediaInfo(3000, 0));
		// With the network down the download fails: the spinner goes and the user is told.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "9");
		try {
			info.findViewById(R.id.audioLayout_id).performClick();
			waitFor(() -> info.findViewById(R.id.ProgessBar_layout).getVisibility() == View.GONE);
		} finally {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
		assertEquals("音频下载失败，请重新再试！", ShadowToast.getTextOfLatestToast());
		info.findViewById(R.id.audioLayout_id).performClick();
		// With the network back, a second tap starts the download and raises the downloading
		// toast; the player bar then shows the spot's name.
		assertEquals("正在下载音频。请稍后....", ShadowToast.getTextOfLatestToast());
		View media = info.findViewById(R.id.media_layout);
		waitFor(() -> media.getVisibility() == View.VISIBLE);
		assertEquals("玲珑山", ((TextView) media.findViewById(R.id.play_name_id)).getText().toString());
		// A download that ends after the screen is left plays nothing.
		new File(local).delete();
		info.findViewById(R.id.audioLayout_id).performClick();
		// A fresh download is started and the screen is driven to destroy before it ends. After
		// the file appears, the sleep and idle let any callback it posted run, and the player bar
		// must be GONE.
		controller.pause().stop().destroy();
		waitFor(() -> new File(local).exists());
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, media.getVisibility());
	}

	@Test
	public void sharesHotspot() throws Exception {
		InfoActivity info = open("402", 4);
		info.findViewById(R.id.shareLayout_id).performClick();
		Intent chooser = shadowOf(info).getNextStartedActivity();
		// The share button starts a chooser that wraps an ACTION_SEND intent whose text equals the
		// shown intro.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(text(info, R.id.jianjie), send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void addsToOwnLineAndRemoves() throws Exception {
		// Removes every own line, so the first add has to create a line before it can add the
		// stop.
		AppMothod.clearLines(DaoFactory.getLineDao().getOwnLines(), null);
		InfoActivity info = open("103", 1);
		CheckBox fav = info.findViewById(R.id.fav_id);
		assertFalse(fav.isChecked());
		info.findViewById(R.id.favLayout_id).performClick();
		waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
		// With no own line, a shaken line is made first.
		assertEquals(1, DaoFactory.getLineDao().getOwnLines().size());
		assertTrue(fav.isChecked());
		assertTrue(info.isBeenAdd());
		// The add also records a favourite keyed by the spot's id and name.
		assertTrue(DaoFactory.getFavDao().isFav(new Fav("103", "玲珑山庄")));
		// A spot kept only on the server (601, next district) is checked against the line's stops
		// too, and its loader runs to its last step, which logs the hotspot.
		ShadowLog.clear();
		// Opening 601 replaces controller, but info still points at the first screen, and the taps
		// below act on it.
		open("601", 4);
		waitFor(() -> !ShadowLog.getLogsForTag("hotspot").isEmpty());

		info.findViewById(R.id.favLayout_id).performClick();
		// A second tap on the same button removes the stop and clears both the check box and
		// isBeenAdd.
		waitFor(() -> "取消行程成功".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(fav.isChecked());
		assertFalse(info.isBeenAdd());
	}

	@Test
	public void listsAndPostsComments() throws Exception {
		InfoActivity info = open("401", 4);
		ListView list = info.findViewById(R.id.commentList);
		info.findViewById(R.id.comment_bt).performClick();
		waitFor(() -> info.findViewById(R.id.ProgessBar_layout).getVisibility() == View.GONE);
		// comments counts only the loaded comments, without the footer form; the stub data holds
		// at least two.
		int before = comments(list);
		assertTrue(before >= 2);
		// The form is the footer below the comments.

		View form = list.getAdapter().getView(before, null, list);
		EditText content = form.findViewById(R.id.editContent);
		RatingBar rating = form.findViewById(R.id.evaLevel);
		form.findViewById(R.id.addBt).performClick();
		// A missing rating is checked before the content: the first tap reports the rating, the
		// second the short content.
		assertEquals("给个评分吧！", ShadowToast.getTextOfLatestToast());
		rating.setRating(4);
		form.findViewById(R.id.addBt).performClick();
		assertEquals("评论内容不能太少！", ShadowToast.getTextOfLatestToast());
		content.setText("秋天的湖景最好看");
		form.findViewById(R.id.addBt).performClick();
		waitFor(() -> "评论成功，待审核".equals(ShadowToast.getTextOfLatestToast()));

		// Tapping the comment button again refetches; the count grows by one and the new comment
		// is first.
		info.findViewById(R.id.comment_bt).performClick();
		waitFor(() -> comments(list) == before + 1);
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("秋天的湖景最好看", ((TextView) first.findViewById(R.id.contentTv)).getText().toString());
	}

	@Test
	public void opensChildSpots() throws Exception {
		InfoActivity info = open("401", 4);
		View spots = info.findViewById(R.id.intro_layout3);
		assertEquals(View.VISIBLE, spots.getVisibility());
		// A spot with child spots shows the child layout, whose text joins the children's names
		// with "--".
		assertEquals("水上森林--环湖绿道", text(info, R.id.jingdian_id));
		spots.performClick();
		// The intent the child layout started is opened as a hotspot list, and its rows are the
		// two children in order.
		List<String> names = names(HotspotListAcitivityTest.open(shadowOf(info).getNextStartedActivity()));
		assertEquals(Arrays.asList("水上森林", "环湖绿道"), names);
	}

	@Test
	public void showsStarsForLodgingAndPricePerHeadForFood() throws Exception {
		// Lodging shows its level as stars; food shows its price as a per-head figure and hides
		// the level field.
		assertEquals("★★★★", text(open("101", 1), R.id.r1_start_edit));
		InfoActivity food = open("501", 5);
		assertEquals("人均:80", text(food, R.id.r1_price_edit));
		assertEquals(View.GONE, food.findViewById(R.id.r1_start_edit).getVisibility());
	}

	/** Opens the detail as HotspotListAcitivity does and waits for its data. */
	private static InfoActivity open(String hotspotId, int hotspotTypeId) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfoActivity.class);
		intent.putExtra("hotspotId", hotspotId);
		intent.putExtra("hotspotTypeId", hotspotTypeId);
		// The controller is kept in the static field so a test can later drive this screen's
		// lifecycle.
		controller = Robolectric.buildActivity(InfoActivity.class, intent).setup();
		InfoActivity info = controller.get();
		// Both conditions are needed, since the layout is hidden once loading ends, while the name
		// shows that the detail has really been filled.
		waitFor(() -> info.findViewById(R.id.ProgessBar_layout).getVisibility() == View.GONE
				&& text(info, R.id.r1_name).length() > 0);
		return info;
	}

	private static int comments(ListView list) {
		// The comment form is a list footer, so the adapter is a HeaderViewListAdapter; counting
		// its wrapped adapter leaves the footer out.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
