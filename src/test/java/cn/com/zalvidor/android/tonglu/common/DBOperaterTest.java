/*
 * Exercises DBOperater and the DAOs from DaoFactory on the database that TestStorage installs.
 * That database file lives for the whole JVM, so rows written here can be seen by later tests. A
 * cursor from openQuery is read without moving it, because openQuery returns it already on its
 * first row. The count helper depends on this as well. The tests cover that a failed batch leaves
 * no rows, that each DAO's update changes the stored row instead of adding one, that leaving out
 * image text stores NULL, and that lookups work with no parent or condition.
 */
package cn.com.zalvidor.android.tonglu.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import android.database.Cursor;

import cn.com.zalvidor.android.tonglu.dao.DaoFactory;
import cn.com.zalvidor.android.tonglu.domain.BatchSqlBean;
import cn.com.zalvidor.android.tonglu.domain.Channel;
import cn.com.zalvidor.android.tonglu.domain.Hotspot;
import cn.com.zalvidor.android.tonglu.domain.HotspotDayDetail;
import cn.com.zalvidor.android.tonglu.domain.HotspotType;
import cn.com.zalvidor.android.tonglu.domain.Img;
import cn.com.zalvidor.android.tonglu.domain.Line;
import cn.com.zalvidor.android.tonglu.domain.LineSpot;
import cn.com.zalvidor.android.tonglu.domain.Status;
import cn.com.zalvidor.android.tonglu.domain.Trends;
import cn.com.zalvidor.android.tonglu.domain.UpdateConnect;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DBOperaterTest {

	@Before
	public void setUp() throws Exception {
		TestStorage.installDatabase();
	}

	@Test
	public void openQueryReturnsCursorOnFirstRow() throws Exception {
		// The cursor is read with no moveToFirst call, because openQuery returns it already on the
		// first matching row.
		Cursor cursor = DBOperater.getInstance(AppConfig.getDBFilePath())
				.openQuery("SELECT ID FROM SM_T_CHANNEL WHERE PARENTID=? ORDER BY ID", new String[] { "40" });
		assertFalse(cursor.isBeforeFirst());
		// With ORDER BY ID, 41 is the lowest child id under parent 40 in the seeded data.
		assertEquals(41, cursor.getLong(0));
		cursor.close();

		// the DAO loops from the current row, so it sees every seeded child channel
		List<Channel> children = DaoFactory.getChannelDao().getChannelList(10L);
		assertEquals(2, children.size());
		assertEquals("JIUDIAN", children.get(0).getChannelCode());
		assertEquals("NONGJIALE", children.get(1).getChannelCode());
	}

	@Test
	public void failingBatchLeavesNothing() throws Exception {
		DBOperater dbOperater = DBOperater.getInstance(AppConfig.getDBFilePath());
		// The second insert is built to fail, after the first insert has already run inside the
		// same batch.
		List<BatchSqlBean> beans = Arrays.asList(
				new BatchSqlBean("INSERT INTO SM_T_FAV(HOTSPOTID,HOTSPOTNAME) VALUES(?,?)", new Object[] { "batch-1", "a" }),
				new BatchSqlBean("INSERT INTO SM_T_NONE(ID) VALUES(?)", new Object[] { 1 }));
		try {
			dbOperater.batchExecQueryWithArgs(beans);
			fail("DBException expected");
		} catch (DBException e) {
			// expected
		}
		// A count of 0 shows the first insert was undone too, so the batch applies as a whole or
		// not at all.
		Cursor cursor = dbOperater.openQuery("SELECT COUNT(*) FROM SM_T_FAV WHERE HOTSPOTID=?", new String[] { "batch-1" });
		assertEquals(0, cursor.getInt(0));
		cursor.close();
	}

	@Test
	public void updateChangesTheStoredRowInPlace() throws Exception {
		// Each block below inserts, changes one field, updates and reads back; a count of 1 shows
		// the update did not add a second row.
		Hotspot hotspot = new Hotspot();
		hotspot.setId("u-1");
		DaoFactory.getHotspotDao().insert(hotspot);
		hotspot.setName("new");
		DaoFactory.getHotspotDao().update(hotspot);
		assertEquals("new", DaoFactory.getHotspotDao().getHotspotById("u-1").getName());
		assertEquals(1, count("ZT_T_HOTSPOT WHERE ID=?", "u-1"));

		HotspotType type = new HotspotType();
		type.setIdLong(900L);
		DaoFactory.getHotspotTypeDao().insert(type);
		type.setName("new");
		DaoFactory.getHotspotTypeDao().update(type);
		assertEquals("new", DaoFactory.getHotspotTypeDao().getHotspotTypeById("900").getName());
		// Removed again, so this id does not stay in the shared database for later tests.
		DaoFactory.getHotspotTypeDao().delete("900");

		HotspotDayDetail detail = new HotspotDayDetail();
		detail.setId("u-1");
		detail.setLineSpotId("u-1");
		DaoFactory.getHotspotDayDetailDao().insert(detail);
		detail.setHotspotName("new");
		DaoFactory.getHotspotDayDetailDao().update(detail);
		assertEquals("new", DaoFactory.getHotspotDayDetailDao().getHotspotDayDetailById("u-1").getHotspotName());
		assertEquals(1, count("ZT_T_HOTSPOTDAYDETAIL WHERE ID=?", "u-1"));
		DaoFactory.getHotspotDayDetailDao().delete("u-1");

		Line line = new Line();
		line.setServerId("u-1");
		line.setValid(1);
		DaoFactory.getLineDao().insert(line);
		// Reloaded by server id to get the id assigned on insert, which update, getLineById and
		// delete use.
		line = DaoFactory.getLineDao().getLineByServerId("u-1");
		line.setThumb("new");
		DaoFactory.getLineDao().update(line);
		assertEquals("new", DaoFactory.getLineDao().getLineById(line.getId() + "").getThumb());
		assertEquals(1, count("ZT_T_LINE WHERE SERVERID=?", "u-1"));
		DaoFactory.getLineDao().delete(line.getId() + "");

		LineSpot spot = new LineSpot();
		spot.setId("u-1");
		DaoFactory.getLineSpotDao().insert(spot);
		spot.setTilte("new");
		DaoFactory.getLineSpotDao().update(spot);
		assertEquals("new", DaoFactory.getLineSpotDao().getLineSpotById("u-1").getTilte());
		assertEquals(1, count("ZT_T_LINESPOT WHERE ID=?", "u-1"));
		DaoFactory.getLineSpotDao().delete("u-1");

		// Both Status objects carry the same id, so the update targets the inserted row and the
		// page 900 lookup returns one row.
		DaoFactory.getStatusDao().insert(new Status(JSONObject.parseObject("{id:'u-1',curPage:900,text:'old'}")));
		DaoFactory.getStatusDao().update(new Status(JSONObject.parseObject("{id:'u-1',curPage:900,text:'new'}")));
		List<Status> statuses = DaoFactory.getStatusDao().getListByCurPage(900);
		assertEquals(1, statuses.size());
		assertEquals("new", statuses.get(0).getText());

		DaoFactory.getTrendsDao().insert(new Trends(JSONObject.parseObject("{id:'u-1',districtId:'u-1',title:'old'}")));
		// source is only given on update, so the assertion below shows update writes fields that
		// were missing at insert.
		DaoFactory.getTrendsDao().update(new Trends(JSONObject.parseObject("{id:'u-1',districtId:'u-1',title:'new',source:'s'}")));
		List<Trends> trends = DaoFactory.getTrendsDao().getListByDistrictId("u-1");
		assertEquals(1, trends.size());
		assertEquals("new", trends.get(0).getTitle());
		assertEquals("s", trends.get(0).getSource());
	}

	@Test
	public void imageTextLeftOutIsStoredAsNull() throws Exception {
		// One Img object goes through three insert paths with ids 9001, 9002 and 9003. Id 9003
		// gets title "old", which the update with null clears again.
		Img img = new Img();
		img.setId(9001L);
		DaoFactory.getImgDao().insert(img);
		img.setId(9002L);
		DaoFactory.getImgDao().addImgs(Arrays.asList(img));
		img.setId(9003L);
		img.setTitle("old");
		DaoFactory.getImgDao().addImgsWithArgs(Arrays.asList(img));
		img.setTitle(null);
		DaoFactory.getImgDao().update(img);
		// ID>9000 limits the count to these three rows; all three must have both TITLE and NAME
		// NULL.
		assertEquals(3, count("SM_T_IMG WHERE ID>? AND TITLE IS NULL AND NAME IS NULL", "9000"));
	}

	@Test
	public void lineSpotBatchReplacesTheStoredSpots() throws Exception {
		LineSpot spot = new LineSpot();
		spot.setId("b-1");
		DaoFactory.getLineSpotDao().batchInsertLineSpots(Arrays.asList(spot));
		// The same spot is inserted twice; a count of 1 shows a batch replaces the stored row
		// instead of adding a duplicate.
		DaoFactory.getLineSpotDao().batchInsertLineSpots(Arrays.asList(spot));
		assertEquals(1, count("ZT_T_LINESPOT WHERE ID=?", "b-1"));
	}

	@Test
	public void lookupsWithoutAParentOrACondition() throws Exception {
		// Parent -1 means no parent filter, so the DAO must return every channel with a positive
		// ID.
		assertEquals(count("SM_T_CHANNEL WHERE ID>?", "0"), DaoFactory.getChannelDao().getChannelList(-1L).size());

		UpdateConnect record = new UpdateConnect(900L, "http://u.example/", null);
		record.setUpdateDate("2026-01-01");
		DaoFactory.getUpdateConnectDao().insertTable(record);
		// The lookup object carries only the id and URL, so the date can only come from the stored
		// row.
		assertEquals("2026-01-01", DaoFactory.getUpdateConnectDao().selectTable(new UpdateConnect(900L, "http://u.example/", null)).getUpdateDate());
	}

	/**
	 * Counts rows for a table and condition appended after "SELECT COUNT(*) FROM", binding the
	 * single argument to its "?".
	 */
	private static int count(String tableAndCondition, String arg) throws Exception {
		Cursor cursor = DBOperater.getInstance(AppConfig.getDBFilePath())
				.openQuery("SELECT COUNT(*) FROM " + tableAndCondition, new String[] { arg });
		// Read without moving the cursor, because openQuery already places it on the single result
		// row.
		int count = cursor.getInt(0);
		cursor.close();
		return count;
	}
}
