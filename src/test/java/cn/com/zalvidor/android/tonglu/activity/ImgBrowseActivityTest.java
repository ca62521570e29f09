/*
 * Opens ImgBrowseActivity with the first featured image that the stub server returns for the (4,
 * 9) query, then checks commenting on it and liking it. setUp builds one activity per test into
 * browse and asserts its title first, so each test starts on a loaded picture. A posted comment
 * goes to the stub server and shows only after the comment pane is opened again, which refetches
 * the list.
 */
package cn.com.zalvidor.android.tonglu.activity;

import static cn.com.zalvidor.android.tonglu.common.TestStorage.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.com.zalvidor.android.linan.R;
import cn.com.zalvidor.android.tonglu.common.TestStorage;
import cn.com.zalvidor.android.tonglu.domain.Img;
import cn.com.zalvidor.android.tonglu.webapi.ImgDataApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** A featured picture, opened as the home page's gallery opens it: straight from ImgDataApi. */
@RunWith(RobolectricTestRunner.class)
public class ImgBrowseActivityTest {

	private ImgBrowseActivity browse;

	@Before
	public void setUp() throws Exception {
		TestStorage.installDatabase();
		StubServer.ensureStarted();
		// The Img travels as the "img" extra, the same way the home page's gallery hands it over.
		Img img = ImgDataApi.getBeautyImg(4L, 9L).get(0);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImgBrowseActivity.class);
		intent.putExtra("img", img);
		browse = Robolectric.buildActivity(ImgBrowseActivity.class, intent).setup().get();
		assertEquals(img.getTitle(), ((TextView) browse.findViewById(R.id.txt_title)).getText().toString());
	}

	@Test
	public void postsCommentAndShowsIt() throws Exception {
		// The comment button swaps the photo for the comment pane and starts loading the comments;
		// before is taken only once that load has finished.
		browse.findViewById(R.id.comment).performClick();
		assertEquals(View.VISIBLE, browse.findViewById(R.id.comment_layout).getVisibility());
		assertEquals(View.GONE, browse.findViewById(R.id.photo_id).getVisibility());
		waitFor(() -> browse.findViewById(R.id.ProgessBar_layout).getVisibility() == View.GONE);
		ListView list = browse.findViewById(R.id.list_id);
		int before = list.getAdapter().getCount();

		((RatingBar) browse.findViewById(R.id.evaLevel)).setRating(5);
		// A rating of 5 is not enough on its own: empty content is still refused with a toast.
		browse.findViewById(R.id.addBt).performClick();
		assertEquals("评论内容不能太少！", ShadowToast.getTextOfLatestToast());
		((EditText) browse.findViewById(R.id.editContent)).setText("晨雾里的湖很美");
		// Once the post is accepted, the pane closes and the photo returns.
		browse.findViewById(R.id.addBt).performClick();
		waitFor(() -> "评论成功，待审核".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, browse.findViewById(R.id.comment_layout).getVisibility());
		assertEquals(View.VISIBLE, browse.findViewById(R.id.photo_id).getVisibility());

		// Reopening the pane refetches from the server; the list grows by exactly one and the new
		// comment comes first.
		browse.findViewById(R.id.comment).performClick();
		waitFor(() -> list.getAdapter().getCount() == before + 1);
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("晨雾里的湖很美", ((TextView) first.findViewById(R.id.contentTv)).getText().toString());
		// and under no other image
		assertNull(ImgDataApi.getImgCommentList(ImgDataApi.getBeautyImg(4L, 9L).get(1).getImg_hotspotId()));
	}

	@Test
	public void likesImage() throws Exception {
		browse.findViewById(R.id.zan).performClick();
		// the server is asked off the UI thread, so the tap returns before its answer
		assertNull(ShadowToast.getTextOfLatestToast());
		waitFor(() -> "赞一个".equals(ShadowToast.getTextOfLatestToast()));
	}
}
