/*
 * Starts from the home page's FirstView, hosted in a plain Activity, and taps one of its tiles
 * through fromHome. Each test then builds the screen named in the resulting intent and checks what
 * it shows and what it starts in turn. Two tests build their screen from a hand-made intent
 * instead, one with an Img holding only a title and one with a channel id. All data comes from the
 * stub server and the freshly installed database.
 */
package cn.com.zalvidor.android.tonglu.activity;

import static cn.com.zalvidor.android.tonglu.common.TestStorage.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.zalvidor.android.linan.R;
import cn.com.zalvidor.android.tonglu.common.TestStorage;
import cn.com.zalvidor.android.tonglu.domain.Img;
import cn.com.zalvidor.android.tonglu.view.FirstView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * The screens the home page (FirstView) starts: dial, district pictures, channel list and channel,
 * beauty pictures.
 */
@RunWith(RobolectricTestRunner.class)
public class StartedScreensTest {

	@Before
	public void setUp() throws Exception {
		TestStorage.installDatabase();
		StubServer.ensureStarted();
	}

	@Test
	public void dialButtonOpensDialPageThatCallsTheNumberTapped() {
		// -1 makes fromHome tap the dial button rather than a grid tile.
		Intent intent = fromHome(-1);
		assertEquals(DialActivity.class.getName(), intent.getComponent().getClassName());
		Activity dial = Robolectric.buildActivity(DialActivity.class, intent).setup().get();
		// The help button on the dial page starts a call to 110.
		dial.findViewById(R.id.btn_dial_help).performClick();
		Intent call = shadowOf(dial).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:110", call.getDataString());
	}

	@Test
	public void districtTileShowsDistrictPicturesAndOpensOne() throws Exception {
		Intent intent = fromHome(0);
		// Tile 0 carries district 4 as a long extra; the default 0 would show that it is missing.
		assertEquals(4L, intent.getLongExtra("distirctId", 0));
		Activity district = Robolectric.buildActivity(DistrictImgActivity.class, intent).setup().get();
		AdapterView<?> gallery = district.findViewById(R.id.gallery);
		waitFor(() -> gallery.getAdapter().getCount() == 3);
		assertEquals("临安", ((TextView) district.findViewById(R.id.txt_title)).getText().toString());
		// The district screen shows three pictures; tapping position 1 starts IntroInfoActivity
		// with that Img as a serializable extra.
		gallery.performItemClick(null, 1, 1);
		Intent intro = shadowOf(district).getNextStartedActivity();
		assertEquals(IntroInfoActivity.class.getName(), intro.getComponent().getClassName());
		assertEquals("天目溪", ((Img) intro.getSerializableExtra("img")).getTitle());
	}

	@Test
	public void districtPictureWithoutDescriptionShowsThePlaceholder() {
		Img img = new Img();
		img.setTitle("天目溪");
		// An Img with a title but no description must show the placeholder text in the content
		// field.
		Activity intro = Robolectric.buildActivity(IntroInfoActivity.class, new Intent().putExtra("img", img)).setup().get();
		assertEquals("暂无信息.", ((TextView) intro.findViewById(R.id.text_content)).getText().toString());
		assertEquals("天目溪", ((TextView) intro.findViewById(R.id.txt_title)).getText().toString());
	}

	@Test
	public void newsTileListsChannelsUnderItsCodeAndOpensOne() throws Exception {
		Intent intent = fromHome(7);
		Activity channels = Robolectric.buildActivity(ChannelListActivity.class, intent).setup().get();
		ListView list = channels.findViewById(R.id.list_id);
		// Tile 7 opens the channel list, which has three rows; row 1 shows its title and a tap on
		// it passes channel id "62".
		waitFor(() -> list.getAdapter().getCount() == 3);
		TextView row = list.getAdapter().getView(1, null, list).findViewById(R.id.txt_channel_title);
		assertEquals("交通指南", row.getText().toString());
		list.performItemClick(null, 1, 1);
		Intent info = shadowOf(channels).getNextStartedActivity();
		assertEquals(ChannelInfoActivity.class.getName(), info.getComponent().getClassName());
		assertEquals("62", info.getStringExtra("channelId"));
	}

	@Test
	public void channelShowsItsTextAndPicturesAndOpensOne() throws Exception {
		Intent intent = new Intent().putExtra("channelId", "41");
		Activity channel = Robolectric.buildActivity(ChannelInfoActivity.class, intent).setup().get();
		AdapterView<?> gallery = channel.findViewById(R.id.gallery);
		// Channel 41 shows its title, its text and two pictures.
		waitFor(() -> gallery.getAdapter().getCount() == 2);
		assertEquals("自然风光", ((TextView) channel.findViewById(R.id.txt_title)).getText().toString());
		assertEquals("青山湖、水上森林等自然风光", ((TextView) channel.findViewById(R.id.text_content)).getText().toString());
		gallery.performItemClick(null, 1, 1);
		Intent img = shadowOf(channel).getNextStartedActivity();
		assertEquals(ImgInfoActivity.class.getName(), img.getComponent().getClassName());
		// A picture tap passes the image as a URL string ending in its upload path, and that
		// picture's title as "content".
		assertTrue(img.getStringExtra("img").endsWith("upload/channel/612_m.jpg"));
		assertEquals("水上森林", img.getStringExtra("content"));
	}

	@Test
	public void beautyTileShowsPicturesAndOpensOne() throws Exception {
		Intent intent = fromHome(8);
		Activity beauty = Robolectric.buildActivity(BeautyImgActivity.class, intent).setup().get();
		ListView list = beauty.findViewById(R.id.list_img);
		// Tile 8 lists four beauty pictures; a tap on row 0 passes that Img to ImgBrowseActivity.
		waitFor(() -> list.getAdapter().getCount() == 4);
		list.performItemClick(null, 0, 0);
		Intent browse = shadowOf(beauty).getNextStartedActivity();
		assertEquals(ImgBrowseActivity.class.getName(), browse.getComponent().getClassName());
		assertEquals("青山湖晨雾", ((Img) browse.getSerializableExtra("img")).getTitle());
	}

	/**
	 * Builds the home page in a host activity and taps a grid tile, or the dial button for -1;
	 * returns the intent it starts.
	 */
	private static Intent fromHome(int tile) {
		// A plain Activity hosts the firstview layout; FirstView is wired onto its decor view, so
		// the tiles act as they do on the real home page.
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		home.setContentView(R.layout.firstview);
		FirstView.getInstance(home, home.getWindow().getDecorView(), true);
		if (tile < 0) {
			home.findViewById(R.id.btn_back).performClick();
		} else {
			((GridView) home.findViewById(R.id.gridview_id)).performItemClick(null, tile, tile);
		}
		// Returns the intent the tap started, popped from the host's queue, or null if the tap
		// started nothing.
		return shadowOf(home).getNextStartedActivity();
	}

}
