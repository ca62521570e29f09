/*
 * Keeps hotspot type records in the table ZT_T_HOTSPOTTYPE, keyed by its ID primary key, through
 * the same database operator used by the other DAOs. createTable must run before anything is
 * written. Writes bind the ID from getIdLong, and reads build HotspotType objects straight from a
 * cursor.
 */
package cn.com.zalvidor.android.tonglu.dao.daoimpl;

import android.database.Cursor;

import cn.com.zalvidor.android.tonglu.common.DBException;
import cn.com.zalvidor.android.tonglu.dao.HotspotTypeDao;
import cn.com.zalvidor.android.tonglu.domain.BatchSqlBean;
import cn.com.zalvidor.android.tonglu.domain.HotspotType;

import java.util.ArrayList;
import java.util.List;

public class HotspotTypeDaoImpl extends BaseDaoImpl implements HotspotTypeDao {

	@Override
	public void batchInsertHotspotTypes(List<HotspotType> hotspotTypes)
			throws DBException {
		HotspotType hotspotType = null;
		// A null or empty list returns at once without touching the database.
		if (hotspotTypes == null || hotspotTypes.size() <= 0) {
			return;
		}
		List<String> sqlList = new ArrayList<String>();
		List<BatchSqlBean> batchList = new ArrayList<BatchSqlBean>();
		StringBuffer sb = new StringBuffer();
		sb.append("INSERT INTO ZT_T_HOTSPOTTYPE(" + "ID,");
		sb.append("CODEID,");
		sb.append("CREATEDATE,");
		sb.append("ENGNAME,");
		sb.append("MAPICON,");
		sb.append("ORDERID,");
		sb.append("SELICON,");
		sb.append("UPDATEDATE,");
		sb.append("NAME)");
		// Nine placeholders in the order of the column list above. The params array below must
		// match that order.
		sb.append("VALUES(?,?,?,?,?,?,?,?,?)");
		StringBuffer deleteSql = new StringBuffer();
		deleteSql.append("DELETE FROM ZT_T_LINE");
		sqlList.add(deleteSql.toString());
		for (int i = 0; i < hotspotTypes.size(); i++) {
			hotspotType = hotspotTypes.get(i);
			Object[] params = { hotspotType.getIdLong(),
					hotspotType.getCodeId(), hotspotType.getCreateDate(),
					hotspotType.getEngName(), hotspotType.getMapIcon(),
					hotspotType.getOrderId(), hotspotType.getSelIcon(),
					hotspotType.getUpdateDate(), hotspotType.getName() };
			// Every row reuses the same INSERT text, and the list runs as one batch.
			batchList.add(new BatchSqlBean(sb.toString(), params));
		}
		getDBOperater().batchExecQueryWithArgs(batchList);
	}

	@Override
	public void createTable() throws DBException {
		StringBuffer sb = new StringBuffer();
		// ID is the primary key, so a second row with an ID already stored breaks the constraint.
		// UPDATEDATE is the only INTEGER column.
		sb.append("CREATE TABLE ZT_T_HOTSPOTTYPE(" + "ID TEXT PRIMARY KEY,");
		sb.append("CODEID TEXT,");
		sb.append("CREATEDATE TEXT,");
		sb.append("ENGNAME TEXT,");
		sb.append("MAPICON TEXT,");
		sb.append("ORDERID TEXT,");
		sb.append("SELICON TEXT,");
		sb.append("UPDATEDATE INTEGER,");
		sb.append("NAME TEXT)");
		getDBOperater().execQuery(sb.toString());
	}

	@Override
	public void delete(String id) throws DBException {
		StringBuffer sb = new StringBuffer();
		sb.append("DELETE FROM ZT_T_HOTSPOTTYPE WHERE ID=?");
		// Deletes at most one row, since ID is unique.
		getDBOperater().execQuery(sb.toString(), new String[] { id });
	}

	@Override
	public void deleteTable() throws DBException {
		StringBuffer sb = new StringBuffer();
		sb.append("DROP TABLE ZT_T_HOTSPOTTYPE");
		getDBOperater().execQuery(sb.toString());
	}

	@Override
	public HotspotType getHotspotTypeById(String id) throws DBException {
		Cursor cursor = null;
		HotspotType data = null;
		StringBuffer sb = new StringBuffer();

		sb.append("SELECT * FROM ZT_T_HOTSPOTTYPE WHERE ID=?");

		cursor = getDBOperater().openQuery(sb.toString(),
				new String[] { id  });
		// The result stays null when no row has that ID, and the cursor is closed before
		// returning.
		if (cursor != null && cursor.getCount() > 0) {
			data = new HotspotType(cursor);
		}
		cursor.close();
		return data;
	}

	@Override
	public List<HotspotType> getList() throws DBException {
		Cursor cursor = null;
		ArrayList<HotspotType> list = new ArrayList<HotspotType>();
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT * FROM ZT_T_HOTSPOTTYPE");
		cursor = getDBOperater().openQuery(sb.toString(), null);
		// Each row is read before advancing, so the cursor must already sit on its first row. An
		// empty table gives an empty list.
		while (!cursor.isAfterLast()) {
			HotspotType data = new HotspotType(cursor);
			list.add(data);
			cursor.moveToNext();
		}
		cursor.close();

		return list;
	}

	@Override
	public void insert(HotspotType hotspotType) throws DBException {
		StringBuffer sb = new StringBuffer();
		sb.append("INSERT INTO ZT_T_HOTSPOTTYPE(" + "ID,");
		sb.append("CODEID,");
		sb.append("CREATEDATE,");
		sb.append("ENGNAME,");
		sb.append("MAPICON,");
		sb.append("ORDERID,");
		sb.append("SELICON,");
		sb.append("UPDATEDATE,");
		sb.append("NAME)");
		// Same column order as the batch insert, so both can share the params order below.
		sb.append("VALUES(?,?,?,?,?,?,?,?,?)");
		Object[] params = { hotspotType.getIdLong(), hotspotType.getCodeId(),
				hotspotType.getCreateDate(), hotspotType.getEngName(),
				hotspotType.getMapIcon(), hotspotType.getOrderId(),
				hotspotType.getSelIcon(), hotspotType.getUpdateDate(),
				hotspotType.getName() };
		getDBOperater().execQuery(sb.toString(), params);
	}

	@Override
	public void update(HotspotType hotspotType) throws DBException {
		StringBuffer sb = new StringBuffer();
		// ID is not in the SET list and is bound only in the WHERE clause, so an update can never
		// change a type's key.
		sb.append("UPDATE ZT_T_HOTSPOTTYPE SET ");
		sb.append("CODEID=?,");
		sb.append("CREATEDATE=?,");
		sb.append("ENGNAME=?,");
		sb.append("MAPICON=?,");
		sb.append("ORDERID=?,");
		sb.append("SELICON=?,");
		sb.append("UPDATEDATE=?,");
		sb.append("NAME=? WHERE ID=?");
		Object[] params = { hotspotType.getCodeId(),
				hotspotType.getCreateDate(), hotspotType.getEngName(),
				hotspotType.getMapIcon(), hotspotType.getOrderId(),
				hotspotType.getSelIcon(), hotspotType.getUpdateDate(),
				hotspotType.getName(), hotspotType.getIdLong() };
		// The last parameter, getIdLong, fills the WHERE ID placeholder. An ID with no stored row
		// makes the update change nothing.
		getDBOperater().execQuery(sb.toString(), params);
	}

}
