/*
 * Drives the consult page's list and the screens it opens. A plain Activity hosts SettingView on
 * setting_layout, and the test clicks its rows. Item 0 opens favourites and item 1 opens feedback.
 * Item 2 brings up a dialog that clears a stored microblog token. The favourites test stores a
 * row, waits until FavActivity lists it, then opens it. The feedback tests fill the form, submit
 * it and wait for the first toast. setUp installs the database, starts the stub server and stores
 * the server's hotspots for district "4".
 */
package cn.com.zalvidor.android.tonglu.activity;

import static cn.com.zalvidor.android.tonglu.common.TestStorage.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.zalvidor.android.linan.R;
import cn.com.zalvidor.android.tonglu.common.AppConfig;
import cn.com.zalvidor.android.tonglu.common.TestStorage;
import cn.com.zalvidor.android.tonglu.dao.DaoFactory;
import cn.com.zalvidor.android.tonglu.domain.Fav;
import cn.com.zalvidor.android.tonglu.view.SettingView;
import cn.com.zalvidor.android.tonglu.webapi.HotspotDataApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * The consult page's list and what it opens: favourites (filled by the detail page's fav button),
 * feedback and the microblog unbinding.
 */
@RunWith(RobolectricTestRunner.class)
public class FavFeedbackTest {

	@Before
	public void setUp() throws Exception {
		TestStorage.installDatabase();
		StubServer.ensureStarted();
		// the hotspots the splash stores
		DaoFactory.getHotspotDao().batchInsertHotspots(new HotspotDataApi().getSurroundHotspot("4"));
	}

	@Test
	public void consultListOpensFavouritesFeedbackAndUnbinding() {
		// A bare Activity is enough, since SettingView binds itself to the layout's views.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		host.setContentView(R.layout.setting_layout);
		new SettingView(host, host.getWindow().getDecorView());
		ListView list = host.findViewById(R.id.listview_id);
		// Row 1 is feedback; rows 0 and 2 are checked below by the screen or dialog they open.
		assertEquals("意见反馈", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.text_view)).getText());
		// performItemClick(view, position, id): the position picks the row, and no row view is
		// needed.
		list.performItemClick(null, 0, 0);
		assertEquals(FavActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
		list.performItemClick(null, 1, 1);
		assertEquals(FeedBackActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

		// A stored token, so the unbinding has something to clear.
		AppConfig.getInstance().setStore("sina_accesstoken", "token");
		list.performItemClick(null, 2, 2);
		// Item 1 of the choice dialog, then the positive button, clears the Sina token.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work the confirm posted, before the token and the toast are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(AppConfig.getInstance().getStoreValue("sina_accesstoken"));
		assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void favouritesListTheSavedHotspotsAndOpenOne() throws Exception {
		Fav fav = new Fav("402", "玲珑山");
		DaoFactory.getFavDao().insert(fav);
		Activity favs = Robolectric.buildActivity(FavActivity.class).setup().get();
		ListView list = favs.findViewById(R.id.listview_id);
		// FavActivity fills its list asynchronously, so the test waits for the single row.
		waitFor(() -> list.getAdapter().getCount() == 1);
		// Deleted right after loading; the adapter still holds the row, and no leftover reaches
		// later tests.
		DaoFactory.getFavDao().delete(fav);
		assertEquals("玲珑山", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.text_titleName_id)).getText().toString());
		list.performItemClick(null, 0, 0);
		Intent info = shadowOf(favs).getNextStartedActivity();
		assertEquals(InfoActivity.class.getName(), info.getComponent().getClassName());
		// The favourite's id, "402", travels to the detail page as the hotspotId extra.
		assertEquals("402", info.getStringExtra("hotspotId"));
	}

	@Test
	public void feedbackIsSentAndThePageClosesWithTheServersThanks() throws Exception {
		Activity feedback = sendFeedback("路标太少");
		// Only the opening of the thanks text is checked.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("谢谢您的反馈"));
		assertTrue(feedback.isFinishing());
	}

	@Test
	public void emptyFeedbackIsRefusedAndThePageStaysOpen() throws Exception {
		Activity feedback = sendFeedback("");
		// An empty text is refused with this toast, and the page stays open.
		assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(feedback.isFinishing());
	}

	private static Activity sendFeedback(String text) throws Exception {
		Activity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		((EditText) feedback.findViewById(R.id.feed_mail)).setText("guest@mail.example");
		((EditText) feedback.findViewById(R.id.txt_feedBack)).setText(text);
		// waitFor then polls until the first toast appears, from either the server's reply or the
		// local check.
		feedback.findViewById(R.id.bt_submit).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return feedback;
	}

}
