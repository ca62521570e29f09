/*
 * Stores and reads line spots in ZT_T_LINESPOT, where each row ties a spot to a line through
 * LINEID and records its day and its position within that day. REAL_ID is the table's own
 * autoincrement key. ID is supplied by the caller as text and is what the single-spot lookup,
 * update and deletes match, so rows with duplicate IDs are affected together. Lists come back
 * ordered by DAYORDER and HOTORDER. getTotalPriceByLineId combines this table with
 * HotspotDayDetailDaoImpl to sum a line's cost.
 */
package cn.com.zalvidor.android.tonglu.dao.daoimpl;

import android.database.Cursor;

import cn.com.zalvidor.android.tonglu.common.DBException;
import cn.com.zalvidor.android.tonglu.dao.LineSpotDao;
import cn.com.zalvidor.android.tonglu.domain.BatchSqlBean;
import cn.com.zalvidor.android.tonglu.domain.Line;
import cn.com.zalvidor.android.tonglu.domain.LineSpot;

import java.util.ArrayList;
import java.util.List;

public class LineSpotDaoImpl extends BaseDaoImpl implements LineSpotDao {

	@Override
	public void batchInsertLineSpots(List<LineSpot> lineSpots)
			throws DBException {

		// Returning before the delete matters: an empty list leaves existing spots in place
		// instead of clearing the table.
		if (lineSpots == null || lineSpots.isEmpty()) {
			return;
		}
		List<String> sqlList = new ArrayList<String>();
		List<BatchSqlBean> batchList = new ArrayList<BatchSqlBean>();
		StringBuffer sb = new StringBuffer();
		sb.append("INSERT INTO ZT_T_LINESPOT(ID,");
		sb.append("DAYORDER,");
		sb.append("HOTORDER,");
		sb.append("INTRO,");
		sb.append("LINEID,");
		sb.append("SYCDATE,");
		sb.append("TITLE)");
		sb.append("VALUES(?,?,?,?,?,?,?)");

		StringBuffer deleteSql = new StringBuffer();
		// There is no WHERE clause, so the whole table is cleared. The batch thus replaces the
		// spots of every line, not just those of the lines in this list.
		deleteSql.append("DELETE FROM ZT_T_LINESPOT");
		sqlList.add(deleteSql.toString());
		for (LineSpot lineSpot : lineSpots) {
			Object[] params = { lineSpot.getId(), lineSpot.getDayOrder(),
					lineSpot.getHotOrder(), lineSpot.getIntro(),
					lineSpot.getLineId(), lineSpot.getSycDate(),
					lineSpot.getTilte() };
			batchList.add(new BatchSqlBean(sb.toString(), params));
		}
		// The clear runs through batchExecQuery, which takes plain SQL strings, before the
		// parameterised inserts run.
		getDBOperater().batchExecQuery(sqlList);
		getDBOperater().batchExecQueryWithArgs(batchList);
	}

	@Override
	public void createTable() throws DBException {

		StringBuffer sb = new StringBuffer();

		sb.append("CREATE TABLE ZT_T_LINESPOT(REAL_ID INTEGER PRIMARY KEY AUTOINCREMENT,");
		sb.append("ID TEXT,");
		sb.append("DAYORDER INTEGER,");
		sb.append("HOTORDER INTEGER,");
		sb.append("INTRO TEXT,");
		sb.append("LINEID TEXT,");
		sb.append("SYCDATE TEXT,");
		sb.append("TITLE TEXT)");
		getDBOperater().execQuery(sb.toString());
	}

	@Override
	public void delete(String id) throws DBException {
		StringBuffer sb = new StringBuffer();

		sb.append("DELETE FROM ZT_T_LINESPOT WHERE ID=?");

		getDBOperater().execQuery(sb.toString(), new String[] { id });
	}

	@Override
	public void deleteByLineID(String id) throws DBException {
		StringBuffer sb = new StringBuffer();

		// SQLite column names ignore case, so LineID names the LINEID column.
		sb.append("DELETE FROM ZT_T_LINESPOT WHERE LineID=?");

		getDBOperater().execQuery(sb.toString(), new String[] { id });
	}

	@Override
	public void deleteTable() throws DBException {
		StringBuffer sb = new StringBuffer();
		sb.append("DROP TABLE ZT_T_LINESPOT");
		getDBOperater().execQuery(sb.toString());
	}

	@Override
	public LineSpot getLineSpotById(String id) throws DBException {
		LineSpot lineSpot = null;
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT * FROM ZT_T_LINESPOT WHERE ID=?");
		String[] params = { id };
		Cursor cursor = getDBOperater().openQuery(sb.toString(), params);
		// Returns null when nothing matches.
		if (cursor != null && cursor.getCount() > 0) {
			lineSpot = new LineSpot(cursor);
		}
		return lineSpot;

	}

	@Override
	public List<LineSpot> getList() throws DBException {
		List<LineSpot> list = new ArrayList<LineSpot>();
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT * FROM ZT_T_LINESPOT");
		String[] params = null;
		Cursor cursor = getDBOperater().openQuery(sb.toString(), params);
		// With no arguments this returns every spot of every line, in no stated order.
		while (!cursor.isAfterLast()) {
			LineSpot lineSpot = new LineSpot(cursor);
			list.add(lineSpot);
			cursor.moveToNext();
		}
		cursor.close();
		return list;
	}

	@Override
	public void insert(LineSpot lineSpot) throws DBException {
		StringBuffer sb = new StringBuffer();
		sb.append("INSERT INTO ZT_T_LINESPOT(ID,");
		sb.append("DAYORDER,");
		sb.append("HOTORDER,");
		sb.append("INTRO,");
		sb.append("LINEID,");
		sb.append("SYCDATE,");
		sb.append("TITLE)");
		sb.append("VALUES(?,?,?,?,?,?,?)");

		// ID comes from the caller, and nothing here checks that it is unique.
		Object[] params = { lineSpot.getId(), lineSpot.getDayOrder(),
				lineSpot.getHotOrder(), lineSpot.getIntro(),
				lineSpot.getLineId(), lineSpot.getSycDate(),
				lineSpot.getTilte() };
		getDBOperater().execQuery(sb.toString(), params);
	}

	@Override
	public void update(LineSpot lineSpot) throws DBException {
		StringBuffer sb = new StringBuffer();
		sb.append("UPDATE ZT_T_LINESPOT SET ");
		sb.append("DAYORDER=?,");
		sb.append("HOTORDER=?,");
		sb.append("INTRO=?,");
		sb.append("LINEID=?,");
		sb.append("SYCDATE=?,");
		// ID is only the match key and is not changed; every row sharing that ID receives the same
		// values.
		sb.append("TITLE=? WHERE ID=?");

		Object[] params = { lineSpot.getDayOrder(),
				lineSpot.getHotOrder(), lineSpot.getIntro(),
				lineSpot.getLineId(), lineSpot.getSycDate(),
				lineSpot.getTilte(), lineSpot.getId() };
		getDBOperater().execQuery(sb.toString(), params);
	}

	@Override
	public List<LineSpot> getListByLineId(String lineId) throws DBException {
		List<LineSpot> list = new ArrayList<LineSpot>();
		StringBuffer sb = new StringBuffer();
		// Sorted by day, then by position within the day. For example, rows (day 1, hot 2), (day
		// 2, hot 1), (day 1, hot 1) return as (1,1), (1,2), (2,1).
		sb.append("SELECT * FROM ZT_T_LINESPOT WHERE LINEID=? ORDER BY DAYORDER , HOTORDER");
		String[] params = { lineId };
		Cursor cursor = getDBOperater().openQuery(sb.toString(), params);
		while (!cursor.isAfterLast()) {
			LineSpot lineSpot = new LineSpot(cursor);
			list.add(lineSpot);
			cursor.moveToNext();
		}
		cursor.close();
		return list;
	}

	/**
	 * Adds up HotspotDayDetailDaoImpl.getTotalPrice for each spot of the line, keyed by the spot's
	 * ID. For two spots totalling 10.5 and 4 the result is 14.5, and a line with no spots yields
	 * 0.
	 */
	public float getTotalPriceByLineId(String lineId) throws Exception {
		HotspotDayDetailDaoImpl dayDetailDaoImpl = new HotspotDayDetailDaoImpl();
		float price = 0;
		List<LineSpot> list = getListByLineId(lineId);
		if (list != null && list.size() > 0) {
			for (LineSpot lineSpot : list) {
				String linespotId = lineSpot.getId();
				price += dayDetailDaoImpl.getTotalPrice(linespotId);
			}
			return price;
		} else {
			return price;
		}

	}

	@Override
	public List<LineSpot> getListByLineAndDay(String lineId, String dayOrder)
			throws DBException {
		List<LineSpot> list = new ArrayList<LineSpot>();
		StringBuffer sb = new StringBuffer();
		// dayOrder arrives as text; SQLite's integer affinity on DAYORDER converts '2' to 2 before
		// comparing.
		sb.append("SELECT * FROM ZT_T_LINESPOT WHERE LINEID=? AND DAYORDER=? ORDER BY HOTORDER");
		String[] params = { lineId, dayOrder };
		Cursor cursor = getDBOperater().openQuery(sb.toString(), params);
		while (!cursor.isAfterLast()) {
			LineSpot lineSpot = new LineSpot(cursor);
			list.add(lineSpot);
			cursor.moveToNext();
		}
		cursor.close();
		return list;
	}

	@Override
	public void batchDeleteLineSpots(List<LineSpot> lineSpots)
			throws DBException {
		if (lineSpots == null || lineSpots.size() <= 0) {
			return;
		}
		List<BatchSqlBean> sqls = new ArrayList<BatchSqlBean>();
		StringBuffer sb = new StringBuffer();
		// One statement text is shared by every entry, with only the bound ID differing.
		sb.append("DELETE FROM ZT_T_LINESPOT WHERE ID=?");
		for (LineSpot lineSpot : lineSpots) {

			String[] params = { lineSpot.getId() };
			sqls.add(new BatchSqlBean(sb.toString(), params));
		}
		getDBOperater().batchExecQueryWithArgs(sqls);
	}

	@Override
	public void batchDeleteLineSpotsByLines(List<Line> lines) throws DBException {
		if (lines == null || lines.size() <= 0) {
			return;
		}
		List<BatchSqlBean> sqls = new ArrayList<BatchSqlBean>();
		StringBuffer sb = new StringBuffer();
		// LINEID is matched against each line's local ID from ZT_T_LINE, not its SERVERID, so only
		// spots stored with that local id are removed.
		sb.append("DELETE FROM ZT_T_LINESPOT WHERE LINEID=?");
		for (Line line : lines) {

			String[] params = { line.getId() + "" };
			sqls.add(new BatchSqlBean(sb.toString(), params));
		}
		getDBOperater().batchExecQueryWithArgs(sqls);

	}

}
