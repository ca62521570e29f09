/*
 * Calls each web API client class of the app directly against StubServer. It checks the fields its
 * parsers fill in, the local tables some calls write to, and the null, empty, 0 or false result
 * for an unknown id or empty input. The database is installed before each test. Within a test,
 * later calls often reuse values returned by earlier ones, such as the image id a comment is
 * posted on, or the own line whose id the built spots must carry.
 */
package cn.com.zalvidor.android.tonglu.webapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.location.Location;

import cn.com.zalvidor.android.tonglu.common.AppConfig;
import cn.com.zalvidor.android.tonglu.common.DBOperater;
import cn.com.zalvidor.android.tonglu.common.TestStorage;
import cn.com.zalvidor.android.tonglu.dao.DaoFactory;
import cn.com.zalvidor.android.tonglu.domain.Ads;
import cn.com.zalvidor.android.tonglu.domain.Channel;
import cn.com.zalvidor.android.tonglu.domain.Comment;
import cn.com.zalvidor.android.tonglu.domain.Feedback;
import cn.com.zalvidor.android.tonglu.domain.FriendCount;
import cn.com.zalvidor.android.tonglu.domain.Hotspot;
import cn.com.zalvidor.android.tonglu.domain.Img;
import cn.com.zalvidor.android.tonglu.domain.Line;
import cn.com.zalvidor.android.tonglu.domain.LineSpot;
import cn.com.zalvidor.android.tonglu.domain.Status;
import cn.com.zalvidor.android.tonglu.domain.Trends;
import cn.com.zalvidor.android.tonglu.domain.UpdateConnect;

import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * Each client class against the stand-in server: the fields its parser reads, and the empty
 * answer to a harmless mistake.
 */
@RunWith(RobolectricTestRunner.class)
public class DataApiTest {

	@Before
	public void setUp() throws Exception {
		TestStorage.installDatabase();
		StubServer.ensureStarted();
	}

	@Test
	public void postForJsonResultGivesNullOnNon200() throws Exception {
		// An unknown method name is expected to get a non-200 status, for which postForJsonResult
		// returns null.
		assertNull(JsonDataApi.getInstance().postForJsonResult(JsonDataApi.getUrl("tonglu", "noSuchMethod")));
	}

	@Test
	public void postRequestReturnInputStreamGivesTheBody() throws Exception {
		WebDataApi api = new WebDataApi();
		api.addParam("districtId", "4");
		// try-with-resources closes the response stream even if the assertion fails.
		try (InputStream in = api.postRequestReturnInputStream(WebDataApi.getUrl("tonglu", "adList"))) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("\"objId\""));
		}
	}

	@Test
	public void hotspotSyncDateIsKeptWhenTheirInsertFails() throws Exception {
		UpdateConnect key = new UpdateConnect(4L, JsonDataApi.getUrl("tonglu", "surroundHotspot"), "ZIRAN");
		// Deleting the record first means the null checked at the end can only come from this call
		// not writing one.
		DaoFactory.getUpdateConnectDao().deleteByObj(key);
		DBOperater db = DBOperater.getInstance(AppConfig.getDBFilePath());
		// Renaming the hotspot table makes the insert fail while the rest of the database still
		// works. The finally block renames it back even if the call throws, so later tests find
		// the table.
		db.execQuery("ALTER TABLE ZT_T_HOTSPOT RENAME TO ZT_T_HOTSPOT_KEPT");
		try {
			new HotspotDataApi().ListCirHotspot("ZIRAN", 4L);
		} finally {
			db.execQuery("ALTER TABLE ZT_T_HOTSPOT_KEPT RENAME TO ZT_T_HOTSPOT");
		}
		// A failed insert must leave no sync record for this district, URL and code.
		assertNull(DaoFactory.getUpdateConnectDao().selectTable(key));
	}

	@Test
	public void hotspots() throws Exception {
		HotspotDataApi api = new HotspotDataApi();
		List<Hotspot> ziran = api.ListCirHotspot("ZIRAN", 4L);
		// The ids come back in this order, and the stored copy keeps the channel code it was
		// fetched with.
		assertEquals(Arrays.asList("401", "411", "412"), ids(ziran));
		assertEquals("ZIRAN", DaoFactory.getHotspotDao().getHotspotById("411").getChannelCode());
		// stores them back with all their codes, as the splash does, for the screens' "ZB" filter
		List<Hotspot> district = api.getSurroundHotspot("4");
		// All 15 hotspots of district 4 come back when no type is given.
		assertEquals(15, district.size());
		DaoFactory.getHotspotDao().batchInsertHotspots(district);
		List<Hotspot> food = api.getSurroundHotspot("4", "5");
		assertEquals(Arrays.asList("501", "502", "503"), ids(food));
		// An unknown district gives an empty list, not null.
		assertTrue(api.getSurroundHotspot("99", "5").isEmpty());

		Location here = new Location("gps");
		here.setLatitude(30.2551);
		here.setLongitude(119.7968);
		assertEquals(Arrays.asList("401", "411"), ids(api.queryHotspotsByLatLng(here, "1,", "2", "1")));

		Hotspot lake = api.getHotspotInfo(401L);
		assertEquals("青山湖", lake.getName());
		// The first image carries object type 2 and the hotspot's own id as objId.
		assertEquals(2, lake.getImgList().get(0).getObjType().intValue());
		assertEquals(401L, lake.getImgList().get(0).getObjId().longValue());
		// An unknown id gives null; so does an empty search word below.
		assertNull(api.getHotspotInfo(999L));

		assertTrue(ids(api.HotspotFind("青山湖")).contains("401"));
		assertNull(api.HotspotFind(""));

		Comment comment = new Comment();
		comment.setHotspotId(401L);
		comment.setNickName("临安旅游安卓用户");
		// nanoTime makes the content unique, so the newest comment matched below is this one even
		// if the server kept earlier comments.
		comment.setContent("湖边骑行 " + System.nanoTime());
		comment.setLevel(5);
		assertEquals(1, api.saveComment(comment));
		assertEquals(comment.getContent(), api.getCommentList(401L).get(0).getContent());
		comment.setHotspotId(999L);
		// A comment on an unknown hotspot saves nothing, and that hotspot has a null comment list.
		assertEquals(0, api.saveComment(comment));
		assertNull(api.getCommentList(999L));
	}

	@Test
	public void images() throws Exception {
		List<Img> beauty = ImgDataApi.getBeautyImg(4L, 9L);
		assertEquals(4, beauty.size());
		for (Img img : beauty) {
			// Every beauty image has type 9, valid "1" and an order id.
			assertEquals(9, img.getObjType().intValue());
			assertEquals("1", img.getValid());
			assertNotNull(img.getImgOrderId());
		}
		assertTrue(ImgDataApi.imgPriaise(beauty.get(0).getId()));
		// Praising an unknown image id returns false.
		assertFalse(ImgDataApi.imgPriaise(99999L));

		List<Img> district = ImgDataApi.getDistrictImg(4L);
		assertEquals(3, district.size());
		assertEquals(3, district.get(0).getObjType().intValue());
		// An unknown district gives null here, not an empty list.
		assertNull(ImgDataApi.getDistrictImg(99L));

		Comment comment = new Comment();
		comment.setHotspotId(beauty.get(0).getId());
		comment.setContent("好看 " + System.nanoTime());
		comment.setLevel(4);
		assertEquals(1, ImgDataApi.saveImgComment(comment));
		assertEquals(comment.getContent(), ImgDataApi.getImgCommentList(beauty.get(0).getId()).get(0).getContent());
		comment.setContent("");
		// Empty content is rejected with 0.
		assertEquals(0, ImgDataApi.saveImgComment(comment));
	}

	@Test
	public void lines() throws Exception {
		List<Line> lines = new LineDataApi().getLineByDistrictId("4", null);
		assertEquals("61", lines.get(0).getServerId());
		// Fetched lines are stored locally by server id, with days kept as a string.
		assertEquals(2, Integer.parseInt(DaoFactory.getLineDao().getLineByServerId("61").getDays()));
		assertTrue(new LineDataApi().getLineByDistrictId("99", null).isEmpty());

		List<LineSpot> spots = new LineSpotDataApi().queryLineSpot("61", null);
		assertEquals(2, spots.size());
		// Each spot row is one day of the line, so the second row has dayOrder "2".
		assertEquals("2", spots.get(1).getDayOrder());
		assertEquals("61", spots.get(1).getLineId());
		assertFalse(spots.get(1).getDayDetails().isEmpty());
		assertTrue(new LineSpotDataApi().queryLineSpot("999", null).isEmpty());

		// Building a line stores an own line, so the built spots must carry the id of the last own
		// line plus 999.
		List<LineSpot> built = new LineSpotDataApi().queryLineSpotByOther("4", "2", "3", 0);
		assertEquals(3, built.size());
		List<Line> own = DaoFactory.getLineDao().getOwnLines();
		assertEquals((own.get(own.size() - 1).getId() + 999) + "", built.get(0).getLineId());
		int shaken = new LineSpotDataApi().queryLineSpotByOther("4", null, null, 1).size();
		// The other mode's result size can vary, so only the range from one to three is checked.
		assertTrue(shaken >= 1 && shaken <= 3);
	}

	@Test
	public void trendsWeatherAdsAndOffset() throws Exception {
		List<Trends> trends = new TrendsDataApi().getListByDistrictId("4", null);
		assertEquals("71", trends.get(0).getId());
		assertEquals(trends.get(1).getTitle(), new TrendsDataApi().getTrendsById(trends.get(1).getId()).getTitle());
		// An unknown news id gives null.
		assertNull(new TrendsDataApi().getTrendsById("999"));

		for (long districtId : new long[] { 4L, 6L }) {
			JSONObject weather = WeatherDataApi.getWeatherByDistrictId(districtId);
			assertNotNull(weather.getString("currentInfo"));
			assertNotNull(weather.getString("trvelSuggest"));
			// nextTime_3 looks like 周 and one character, then (MM/DD).
			assertTrue(weather.getString("nextTime_3").matches("周.\\(\\d\\d/\\d\\d\\)"));
		}

		List<Ads> ads = new AdsDataApi().getAdsList("4");
		assertEquals(1, ads.get(0).getSeq());
		assertEquals("62", ads.get(0).getObjId());
		// An unknown district gives null for ads.
		assertNull(new AdsDataApi().getAdsList("99"));

		Location gps = new Location("gps");
		gps.setLatitude(30.2551);
		gps.setLongitude(119.7968);
		Location mars = new GetOffsetLocation().getLocationOffset(gps);
		// The converted location stays within 0.01 degrees of the input but must differ from it,
		// so both a missing and a far-off conversion fail.
		assertEquals(30.2551, mars.getLatitude(), 0.01);
		assertEquals(119.7968, mars.getLongitude(), 0.01);
		assertTrue(mars.getLatitude() != gps.getLatitude());
	}

	@Test
	public void weibo() throws Exception {
		WeiboDataApi api = new WeiboDataApi();
		List<Status> first = api.getWeiboStatus(1, "2027106867");
		List<Status> next = api.getWeiboStatus(2, "2027106867");
		assertEquals("临安旅游", first.get(0).getScreenName());
		// Page 1's first status is newer than page 2's, so the feed is newest first across pages.
		assertTrue(first.get(0).getCreatedAt().compareTo(next.get(0).getCreatedAt()) > 0);
		assertEquals(first.get(0).getText(), api.getWeiboStatusAll("4").get(0).getText());
		FriendCount count = WeiboDataApi.getFriendCount("2027106867");
		// The account's status count equals the two pages together, so there is no third page.
		assertEquals(first.size() + next.size(), count.getStatuses_count().intValue());
		assertEquals(156, count.getFriends_count().intValue());
		// An unknown user gives an empty list of statuses and a null count.
		assertTrue(api.getWeiboStatus(0, "1000000000").isEmpty());
		assertNull(WeiboDataApi.getFriendCount("1000000000"));

		assertEquals(401, api.getActivity(4L, 1, 401L).getIntValue("gambitId"));
		// Type 3 for the same ids gives null.
		assertNull(api.getActivity(4L, 3, 401L));
	}

	@Test
	public void feedbackChannelsAndTypes() throws Exception {
		Feedback feedback = new Feedback();
		feedback.setEmail("guest@mail.example");
		feedback.setType(1);
		feedback.setVersion("1.7");
		feedback.setContent("地图上的景点很全");
		assertEquals("1", new FeedbackDataApi().Add(feedback).getResult());
		feedback.setContent("");
		// Empty content gives result "0".
		assertEquals("0", new FeedbackDataApi().Add(feedback).getResult());

		// FirstView's news tile: the channels under the channel coded 642
		List<Channel> news = new ChannelDataApi().getChannelList("642");
		assertEquals(3, news.size());
		assertEquals("节庆活动", news.get(0).getChannelName());
		// Each channel records its parent's id.
		assertEquals(60L, news.get(0).getParentId().longValue());
		assertNull(new ChannelDataApi().getChannelList("999"));
		Channel festivals = new HotspotDataApi().ViewChannel(String.valueOf(news.get(0).getId()));
		// The channel's image count matches the images actually listed, each of type 4.
		assertEquals(festivals.getImgCount().intValue(), festivals.getImgList().size());
		assertEquals(4, festivals.getImgList().get(0).getObjType().intValue());

		List<Channel> scenic = new ChannelDataApi().Channel(40L);
		assertEquals("ZIRAN", scenic.get(0).getChannelCode());
		assertEquals(2, new HotspotDataApi().Channel("40").size());

		// Both type lists have five entries, with and without a district.
		assertEquals(5, new HotspotTypeDataApi().hotspotTypeAllList().size());
		assertEquals(5, new HotspotTypeDataApi().getHotspotTypeList(4L).size());
	}

	private static List<String> ids(List<Hotspot> hotspots) {
		// Keeps the hotspots' order, so comparing with Arrays.asList also checks the order.
		List<String> ids = new ArrayList<String>();
		for (Hotspot h : hotspots) {
			ids.add(h.getId());
		}
		return ids;
	}
}
