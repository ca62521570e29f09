package cn.com.zalvidor.android.tonglu.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import android.database.Cursor;

import cn.com.zalvidor.android.tonglu.dao.DaoFactory;
import cn.com.zalvidor.android.tonglu.domain.BatchSqlBean;
import cn.com.zalvidor.android.tonglu.domain.Channel;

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
		Cursor cursor = DBOperater.getInstance(AppConfig.getDBFilePath())
				.openQuery("SELECT ID FROM SM_T_CHANNEL WHERE PARENTID=? ORDER BY ID", new String[] { "40" });
		assertFalse(cursor.isBeforeFirst());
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
		List<BatchSqlBean> beans = Arrays.asList(
				new BatchSqlBean("INSERT INTO SM_T_FAV(HOTSPOTID,HOTSPOTNAME) VALUES(?,?)", new Object[] { "batch-1", "a" }),
				new BatchSqlBean("INSERT INTO SM_T_NONE(ID) VALUES(?)", new Object[] { 1 }));
		try {
			dbOperater.batchExecQueryWithArgs(beans);
			fail("DBException expected");
		} catch (DBException e) {
			// expected
		}
		Cursor cursor = dbOperater.openQuery("SELECT COUNT(*) FROM SM_T_FAV WHERE HOTSPOTID=?", new String[] { "batch-1" });
		assertEquals(0, cursor.getInt(0));
		cursor.close();
	}
}
