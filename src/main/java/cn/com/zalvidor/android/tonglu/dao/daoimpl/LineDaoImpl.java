/*
 * Stores and reads travel lines in the ZT_T_LINE SQLite table, turning Line objects into
 * positional SQL parameters and cursor rows back into Line objects through the inherited
 * getDBOperater(). The SERVERID value '-1' marks lines created locally: getOwnLines and
 * deleteOwnLines select only those rows, and getLInesFromApi excludes them. Both insert paths
 * first delete any row with the same server id, but skip '-1' rows, so local lines are never
 * replaced. Most list readers filter on VALID=1, and the published lists also on ISPUBLISH=1, then
 * sort by ORDERID. createTable must run before the other calls, and deleteTable drops the table
 * with all its rows.
 */
package cn.com.zalvidor.android.tonglu.dao.daoimpl;

import android.database.Cursor;

import cn.com.zalvidor.android.tonglu.common.DBException;
import cn.com.zalvidor.android.tonglu.dao.LineDao;
import cn.com.zalvidor.android.tonglu.domain.BatchSqlBean;
import cn.com.zalvidor.android.tonglu.domain.Line;

import java.util.ArrayList;
import java.util.List;

public class LineDaoImpl extends BaseDaoImpl implements LineDao {

	@Override
	public void batchInsertLines(List<Line> lines) throws DBException {
		// A null or empty list returns at once, so no empty batch reaches the database operator.
		if (lines == null || lines.isEmpty()) {
			return;
		}
		// Deletes and inserts are kept in two separate lists so every delete runs before any
		// insert. If two lines in one call both carry server id 7, both deletes run first and both
		// inserts survive, leaving two rows; calling insert twice for the same lines leaves only
		// one.
		List<BatchSqlBean> sqlList = new ArrayList<BatchSqlBean>();
		List<BatchSqlBean> batchList = new ArrayList<BatchSqlBean>();

		StringBuffer sb = new StringBuffer();
		sb.append("INSERT INTO ZT_T_LINE(SERVERID,ATTENTION,DAYS,");
		sb.append("DISTRICTID,");
		sb.append("DISTRICTNAME,");
		sb.append("ENDMONTH,");
		sb.append("IDS,");
		sb.append("IMGCOUNT,");
		sb.append("INTRO,");
		sb.append("ISPUBLISH,");
		sb.append("LINEDES,");
		sb.append("LINENAME,");
		sb.append("SIGNUPTEL,");
		sb.append("STAMONTH,");
		sb.append("STAR,");
		sb.append("SYCDATE,");
		sb.append("TRAVELSERVICE,");
		sb.append("TYPE,");
		sb.append("THUMB,");
		sb.append("ORDERID,");
		sb.append("VALID)");
		// Twenty-one placeholders match the twenty-one columns above, and binding is purely
		// positional. The params array in the loop must therefore list its values in exactly this
		// column order.
		sb.append("VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

		// existing server lines with the same server id are removed before inserting
		StringBuffer deleteSql = new StringBuffer();
		deleteSql
				.append("DELETE FROM ZT_T_LINE WHERE SERVERID!='-1' AND SERVERID=?");
		for (Line line : lines) {
			Object[] params = { line.getServerId(), line.getAttention(),
					line.getDays(), line.getDistrictId(),
					line.getDistrictName(), line.getEndMonth(), line.getIds(),
					line.getImagCount(), line.getIntro(), line.getIsPublish(),
					line.getLineDes(), line.getLineName(),
					line.getSignupTel(), line.getStaMonth(), line.getStar(),
					line.getSycDate(), line.getTravelService(),
					line.getType(), line.getThumb(),line.getOrder(),line.getValid() };
			String[] delParams = { line.getServerId() };
			// Each line gets its own delete, bound only to that line's server id.
			sqlList.add(new BatchSqlBean(deleteSql.toString(), delParams));
			batchList.add(new BatchSqlBean(sb.toString(), params));
		}
		getDBOperater().batchExecQueryWithArgs(sqlList);
		getDBOperater().batchExecQueryWithArgs(batchList);
	}

	@Override
	public void createTable() throws DBException {

		StringBuffer sb = new StringBuffer();

		// ID is the local autoincrement key used by delete, update and getLineById. SERVERID holds
		// the server's id as text, or '-1' for local lines.
		sb.append("CREATE TABLE ZT_T_LINE(ID INTEGER PRIMARY KEY AUTOINCREMENT,");

		sb.append("SERVERID TEXT,");
		sb.append("ATTENTION TEXT,");
		sb.append("DAYS TEXT,");
		sb.append("DISTRICTID TEXT,");
		sb.append("DISTRICTNAME TEXT,");
		sb.append("ENDMONTH TEXT,");
		sb.append("IDS TEXT,");
		sb.append("IMGCOUNT INTEGER,");
		sb.append("INTRO TEXT,");
		sb.append("ISPUBLISH INTEGER,");
		sb.append("LINEDES TEXT,");
		sb.append("LINENAME TEXT,");
		sb.append("SIGNUPTEL TEXT,");
		sb.append("STAMONTH TEXT,");
		sb.append("STAR INTEGER,");
		sb.append("SYCDATE TEXT,");
		sb.append("TRAVELSERVICE TEXT,");
		sb.append("TYPE INTEGER,");
		sb.append("THUMB TEXT,");
		sb.append("ORDERID INTEGER,");
		sb.append("VALID INTEGER)");
		getDBOperater().execQuery(sb.toString());
	}

	@Override
	public void delete(String id) throws DBException {
		StringBuffer sb = new StringBuffer();
		// Matches the local ID, not SERVERID; an id with no row simply deletes nothing.
		sb.append("DELETE FROM ZT_T_LINE WHERE ID=?");
		String[] params = { id };
		getDBOperater().execQuery(sb.toString(), params);
	}

	@Override
	public void deleteTable() throws DBException {
		StringBuffer sb = new StringBuffer();
		// Drops the table together with its data, so createTable must run again before any other
		// method here can work.
		sb.append("DROP TABLE ZT_T_LINE");
		getDBOperater().execQuery(sb.toString());
	}

	@Override
	public Line getLineById(String id) throws DBException {
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT * FROM ZT_T_LINE");
		sb.append(" WHERE ID=?");
		String[] params = { id };
		Line line = null;

		Cursor cursor = getDBOperater().openQuery(sb.toString(), params);
		// With no matching row the method returns null; otherwise the Line is built from the
		// cursor in the state openQuery leaves it.
		if (cursor != null && cursor.getCount() > 0) {
		
				line = new Line(cursor);
			}
		
		cursor.close();
		return line;
	}
	
	@Override
	public Line getLineByServerId(String id) throws DBException {
		StringBuffer sb = new StringBuffer();
		// Only valid rows match. The ORDERID sort decides which of several rows sharing a server
		// id comes first in the cursor.
		sb.append("SELECT * FROM ZT_T_LINE WHERE SERVERID=? AND VALID=1 ORDER BY ORDERID ");
		String[] params = { id };
		Line line = null;

		Cursor cursor = getDBOperater().openQuery(sb.toString(), params);
		if (cursor != null && cursor.getCount() > 0) {
			line = new Line(cursor);
		}
		cursor.close();
		return line;
	}

	@Override
	public void insert(Line line) throws DBException {

		StringBuffer sb = new StringBuffer();
		sb.append("INSERT INTO ZT_T_LINE(SERVERID,ATTENTION,DAYS,");
		sb.append("DISTRICTID,");
		sb.append("DISTRICTNAME,");
		sb.append("ENDMONTH,");
		sb.append("IDS,");
		sb.append("IMGCOUNT,");
		sb.append("INTRO,");
		sb.append("ISPUBLISH,");
		sb.append("LINEDES,");
		sb.append("LINENAME,");
		sb.append("SIGNUPTEL,");
		sb.append("STAMONTH,");
		sb.append("STAR,");
		sb.append("SYCDATE,");
		sb.append("TRAVELSERVICE,");
		sb.append("TYPE,");
		sb.append("THUMB,");
		sb.append("ORDERID,");
		sb.append("VALID)");
		sb.append("VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

		StringBuffer deleteSql = new StringBuffer();
		deleteSql
				.append("DELETE FROM ZT_T_LINE WHERE SERVERID!='-1' AND SERVERID=? ");

		Object[] params = { line.getServerId(), line.getAttention(),
				line.getDays(), line.getDistrictId(), line.getDistrictName(),
				line.getEndMonth(), line.getIds(), line.getImagCount(),
				line.getIntro(), line.getIsPublish(), line.getLineDes(),
				line.getLineName(), line.getSignupTel(), line.getStaMonth(),
				line.getStar(), line.getSycDate(), line.getTravelService(),
				line.getType(), line.getThumb(),line.getOrder(),line.getValid() };

		// The delete runs before the insert so a line re-sent by the server replaces its old row.
		// A line with server id '-1' is never matched by the delete, so each local insert adds a
		// new row.
		getDBOperater().execQuery(deleteSql.toString(),
				new String[] { line.getServerId() });
		getDBOperater().execQuery(sb.toString(), params);
	}

	@Override
	public void update(Line line) throws DBException {
		StringBuffer sb = new StringBuffer();
		sb.append("UPDATE ZT_T_LINE SET SERVERID=?,ATTENTION=?,DAYS=?,");
		sb.append("DISTRICTID=?,");
		sb.append("DISTRICTNAME=?,");
		sb.append("ENDMONTH=?,");
		sb.append("IDS=?,");
		sb.append("IMGCOUNT=?,");
		sb.append("INTRO=?,");
		sb.append("ISPUBLISH=?,");
		sb.append("LINEDES=?,");
		sb.append("LINENAME=?,");
		sb.append("SIGNUPTEL=?,");
		sb.append("STAMONTH=?,");
		sb.append("STAR=?,");
		sb.append("SYCDATE=?,");
		sb.append("TRAVELSERVICE=?,");
		sb.append("TYPE=?,");
		sb.append("THUMB=?,");
		sb.append("ORDERID=?,");
		// The twenty-second parameter, the local id, fills the WHERE clause. SERVERID is
		// overwritten too, so changing it on the Line moves the row between local and server
		// lines.
		sb.append("VALID=? WHERE ID=?");

		Object[] params = { line.getServerId(), line.getAttention(),
				line.getDays(), line.getDistrictId(), line.getDistrictName(),
				line.getEndMonth(), line.getIds(), line.getImagCount(),
				line.getIntro(), line.getIsPublish(), line.getLineDes(),
				line.getLineName(), line.getSignupTel(), line.getStaMonth(),
				line.getStar(), line.getSycDate(), line.getTravelService(),
				line.getType(), line.getThumb(), line.getOrder(),line.getValid(), line.getId() };
		getDBOperater().execQuery(sb.toString(), params);

	}

	@Override
	public List<Line> getListByDistrictId(String districtId)
			throws DBException {
		List<Line> list = new ArrayList<Line>();
		StringBuffer sb = new StringBuffer();
		// Only valid, published lines of the district are returned, sorted by ORDERID; no match
		// yields an empty list.
		sb.append("SELECT * FROM ZT_T_LINE WHERE DISTRICTID=? AND VALID=1 AND ISPUBLISH=1 ORDER BY ORDERID");
		String[] params = { districtId };
		Cursor cursor = getDBOperater().openQuery(sb.toString(), params);
		// The loop reads from the cursor's current position until it passes the last row, building
		// one Line per row. It therefore expects openQuery to leave the cursor on the first row.
		while (!cursor.isAfterLast()) {
			Line line = new Line(cursor);
			list.add(line);
			cursor.moveToNext();
		}
		cursor.close();
		return list;
	}
	
	@Override
	public List<Line> getOwnLines() throws DBException {
		List<Line> lines = new ArrayList<Line>();
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT * FROM ZT_T_LINE WHERE SERVERID=?  ORDER BY ORDERID");
		// '-1' is the server id given to lines created locally.
		String[] params = { "-1" };
		Cursor cursor = getDBOperater().openQuery(sb.toString(), params);
		while (!cursor.isAfterLast()) {
			Line line = new Line(cursor);
			lines.add(line);
			cursor.moveToNext();
		}
		cursor.close();
		return lines;
	}

	@Override
	public List<Line> getListAll() throws DBException {
		List<Line> lines = new ArrayList<Line>();
		StringBuffer sb = new StringBuffer();
		// Returns local, invalid and unpublished lines alike.
		sb.append("SELECT * FROM ZT_T_LINE ORDER BY ORDERID");
		String[] params = null;
		Cursor cursor = getDBOperater().openQuery(sb.toString(), params);
		if (cursor != null) {
			while (!cursor.isAfterLast()) {
				Line line = new Line(cursor);
				lines.add(line);
				cursor.moveToNext();
			}
		}

		cursor.close();
		return lines;
	}

	@Override
	public List<Line> getLInesFromApi() throws DBException {
		List<Line> lines = new ArrayList<Line>();
		StringBuffer sb = new StringBuffer();
		// lines with ORDERID 0 are sorted after the ordered ones
		sb.append("SELECT * FROM ZT_T_LINE WHERE SERVERID<>'-1' AND VALID=1 AND ISPUBLISH=1 ORDER BY ORDERID==0 ASC,  ORDERID ");
		String[] params = null;
		Cursor cursor = getDBOperater().openQuery(sb.toString(), params);
		if (cursor != null) {
			while (!cursor.isAfterLast()) {
				Line line = new Line(cursor);
				lines.add(line);
				cursor.moveToNext();
			}
		}

		cursor.close();
		return lines;
	}

	@Override
	public void batchDeleteLines(List<Line> Lines) throws DBException {
		if (Lines == null || Lines.isEmpty()) {
			return;
		}
		List<BatchSqlBean> list = new ArrayList<BatchSqlBean>();
		for (Line line : Lines) {
			StringBuffer sb = new StringBuffer();
			sb.append("DELETE FROM ZT_T_LINE WHERE ID=?");
			// Deletes by local ID. Appending "" gives the string form that the String[] arguments
			// need; a null object id would become the text "null".
			String[] params = { line.getId() + "" };
			list.add(new BatchSqlBean(sb.toString(), params));
		}
		getDBOperater().batchExecQueryWithArgs(list);
		
	}

	@Override
	public void deleteOwnLines() throws DBException {
		StringBuffer sb = new StringBuffer();
		// Removes every local line in a single statement and leaves server lines untouched.
		sb.append("DELETE FROM ZT_T_LINE WHERE SERVERID='-1' ");
		getDBOperater().execQuery(sb.toString());
	}


}
