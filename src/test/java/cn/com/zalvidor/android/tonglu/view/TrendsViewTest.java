/*
 * Covers the news tab of the main screen against StubServer: the news list and the article it
 * opens, the microblog feed with its counts and paging, and the full-size picture intent. It also
 * covers row reuse while a picture loads and following the account. setUp opens the tab; the feed
 * tests read listview_weibo without switching, while leftBt switches to the news list. The follow
 * tests change SINA_ACCESSTOKEN in the shared AppConfig, so each one sets it up as it needs at the
 * start.
 */
package cn.com.zalvidor.android.tonglu.view;

import static cn.com.zalvidor.android.tonglu.common.TestStorage.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.zalvidor.android.linan.R;
import cn.com.zalvidor.android.tonglu.activity.TongLuMainActivity;
import cn.com.zalvidor.android.tonglu.activity.TrendsInfoActivity;
import cn.com.zalvidor.android.tonglu.common.AppConfig;
import cn.com.zalvidor.android.tonglu.common.TestStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * The news tab (page 2 of the main screen): travel news, the official microblog feed with its
 * counts, a picture opened full size, and following the account.
 */
@RunWith(RobolectricTestRunner.class)
public class TrendsViewTest {

	private TongLuMainActivity main;

	@Before
	public void setUp() throws Exception {
		TestStorage.installDatabase();
		StubServer.ensureStarted();
		main = Robolectric.buildActivity(TongLuMainActivity.class).setup().get();
		main.findViewById(R.id.zixunLayout_id).performClick();
	}

	@Test
	public void newsListOpensArticle() throws Exception {
		// leftBt switches the tab to the news list.
		main.findViewById(R.id.leftBt).performClick();
		ListView list = (ListView) main.findViewById(R.id.listview_trends);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(3, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(TrendsInfoActivity.class.getName(), next.getComponent().getClassName());
		// The article screen receives the news item's id as a string extra.
		assertEquals("71", next.getStringExtra("id"));
	}

	@Test
	public void feedShowsStatusesCountsAndMorePages() throws Exception {
		ListView list = (ListView) main.findViewById(R.id.listview_weibo);
		// Waiting on the weibo_num text as well means the counts asserted below are filled in, not
		// just the list.
		waitFor(() -> list.getAdapter() != null && text(R.id.weibo_num).length() > 0);
		// One page of five, newest first, plus the "more" footer.
		assertEquals(5, list.getAdapter().getCount() - list.getFooterViewsCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("临安旅游", ((TextView) row.findViewById(R.id.weibo_id)).getText().toString());
		assertTrue(((TextView) row.findViewById(R.id.weibo_content)).getText().toString().startsWith("青山湖水上森林"));
		// Times are shown relative to now, so only the 天前 ending is fixed.
		assertTrue(((TextView) row.findViewById(R.id.weibo_time)).getText().toString().endsWith("天前"));
		assertEquals("156", text(R.id.attention));
		assertEquals("7", text(R.id.weibo_num));
		// The fan count is only checked to be a number.
		assertTrue(text(R.id.fans_num).matches("\\d+"));

		// "more" appends the next page
		list.getAdapter().getView(5, null, list).performClick();
		waitFor(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 7);
	}

	@Test
	public void pictureOpensFullSize() throws Exception {
		ListView list = (ListView) main.findViewById(R.id.listview_weibo);
		waitFor(() -> list.getAdapter() != null);
		View row = list.getAdapter().getView(0, null, list);
		View img = row.findViewById(R.id.weibo_img);
		assertEquals(View.VISIBLE, img.getVisibility());
		img.performClick();
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent view = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("image/*", view.getType());
		// The full-size intent points at the large_ variant of the picture.
		assertTrue(view.getData().getPath().endsWith("large_w7.jpg"));
		// The progress bar shown during the download is hidden again once the intent is sent.
		assertEquals(View.GONE, main.findViewById(R.id.ProgessBar_layout).getVisibility());
	}

	@Test
	public void reusedRowGetsNoPictureOfTheEarlierStatus() throws Exception {
		ListView list = (ListView) main.findViewById(R.id.listview_weibo);
		waitFor(() -> list.getAdapter() != null);
		View row = list.getAdapter().getView(0, null, list);
		// reused for the third status (no picture) while the first one's picture downloads
		list.getAdapter().getView(2, row, list);
		ImageView second = (ImageView) list.getAdapter().getView(1, null, list).findViewById(R.id.weibo_img);
		// Waiting on the second status's picture gives the first one's download time to finish.
		// The reused row, now bound to a status without a picture, must still show no drawable.
		waitFor(() -> second.getDrawable() != null);
		assertNull(((ImageView) row.findViewById(R.id.weibo_img)).getDrawable());
	}

	@Test
	public void followSignsInFirstThenFollows() throws Exception {
		// With no token, the first click goes through sign-in, which shows the grant toast and
		// stores a token.
		AppConfig.getInstance().removeKeyWord(AppConfig.SINA_ACCESSTOKEN);
		main.findViewById(R.id.pay_attention).performClick();
		waitFor(() -> "授权成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(AppConfig.getInstance().getStoreValue(AppConfig.SINA_ACCESSTOKEN).length() > 0);

		// Resetting the toasts lets the wait below see only the toast from the next click.
		ShadowToast.reset();
		main.findViewById(R.id.pay_attention).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		// The stand-in server keeps one user per app key, so an earlier follow in this JVM counts.
		assertTrue(ShadowToast.getTextOfLatestToast().matches("关注成功|你已关注"));
		ShadowToast.reset();
		main.findViewById(R.id.pay_attention).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		// Whatever the second click said, the third click must find the follow already in place.
		assertEquals("你已关注", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void followWithRejectedTokenFails() throws Exception {
		// The test expects this token to be rejected; removing it at the end keeps it from
		// reaching later tests.
		AppConfig.getInstance().setStore(AppConfig.SINA_ACCESSTOKEN, "revoked");
		main.findViewById(R.id.pay_attention).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("关注失败,请稍后再试！", ShadowToast.getTextOfLatestToast());
		AppConfig.getInstance().removeKeyWord(AppConfig.SINA_ACCESSTOKEN);
	}

	private String text(int id) {
		// Reads the text of a view found anywhere in the main activity.
		return ((TextView) main.findViewById(id)).getText().toString();
	}

}
