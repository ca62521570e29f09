/*
 * Stores per-day hotspot entries in the database table ZT_T_HOTSPOTDAYDETAIL, whose thirteen TEXT
 * columns are made by createTable. Rows are written one at a time or as a list of parameterised
 * statements, and read back by building HotspotDayDetail objects straight from a cursor. Each
 * statement goes through the operator from getDBOperater, with values bound to ? placeholders.
 * Update, the two-argument delete and batchDeleteHotspotDayDetails match a row on the pair
 * LINESPOTID and ID. getTotalPrice combines the joined read with HotspotDaoImpl lookups to add up
 * ticket prices.
 */
package cn.com.zalvidor.android.tonglu.dao.daoimpl;

import android.database.Cursor;

import cn.com.zalvidor.android.tonglu.common.DBException;
import cn.com.zalvidor.android.tonglu.dao.HotspotDayDetailDao;
import cn.com.zalvidor.android.tonglu.domain.BatchSqlBean;
import cn.com.zalvidor.android.tonglu.domain.Hotspot;
import cn.com.zalvidor.android.tonglu.domain.HotspotDayDetail;
import cn.com.zalvidor.android.tonglu.domain.LineSpot;

import java.util.ArrayList;
import java.util.List;

public class HotspotDayDetailDaoImpl extends BaseDaoImpl implements
		HotspotDayDetailDao {

	@Override
	public void batchInsertHotspotDayDetails(
			List<HotspotDayDetail> hotspotDayDetails) throws DBException {
		HotspotDayDetail hotspotDayDetail = null;
		// A null or empty list returns before any SQL is built, so no batch is sent.
		if (hotspotDayDetails == null || hotspotDayDetails.isEmpty()) {
			return;
		}
		List<String> sqlList = new ArrayList<String>();
		List<BatchSqlBean> batchList = new ArrayList<BatchSqlBean>();
		StringBuffer sb = new StringBuffer();
		sb.append("INSERT INTO ZT_T_HOTSPOTDAYDETAIL(" + "ID,");
		sb.append("HOTSPOTDAYLINEID,");
		sb.append("HOTSPOTID,");
		sb.append("HOTSPOTNAME,");
		sb.append("HOTSPOTINTRO,");
		sb.append("HOTSPOTTHUMBIMG,");
		sb.append("ORDERID,");
		sb.append("LATITUDE,");
		sb.append("LONGITUDE,");
		sb.append("LATITUDEOFF,");
		sb.append("LONGITUDEOFF,");
		sb.append("HOTSPOTTYPE,");
		sb.append("LINESPOTID)");
		// Thirteen placeholders, bound in the order of the column list above, so the params array
		// below must keep that same order.
		sb.append("VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?)");
		StringBuffer deleteSql = new StringBuffer();
		deleteSql.append("DELETE FROM ZT_T_HOTSPOTDAYDETAIL");
		sqlList.add(deleteSql.toString());
		for (int i = 0; i < hotspotDayDetails.size(); i++) {
			hotspotDayDetail = hotspotDayDetails.get(i);
			Object[] params = { hotspotDayDetail.getId(),
					hotspotDayDetail.getHotspotDaylineId(),
					hotspotDayDetail.getHotspotId(),
					hotspotDayDetail.getHotspotName(),
					hotspotDayDetail.getHotspotIntro(),
					hotspotDayDetail.getHotspotThumbImg(),
					hotspotDayDetail.getOrderId(),
					hotspotDayDetail.getLatitude(),
					hotspotDayDetail.getLongitude(),
					hotspotDayDetail.getLatitudeOff(),
					hotspotDayDetail.getLongitudeOff(),
					hotspotDayDetail.getHotspotType(),
					hotspotDayDetail.getLineSpotId() };
			// Every entry shares the same INSERT text with its own params, and the whole list
			// reaches batchExecQueryWithArgs in a single call.
			batchList.add(new BatchSqlBean(sb.toString(), params));
		}
		getDBOperater().batchExecQueryWithArgs(batchList);
	}

	@Override
	public void createTable() throws DBException {
		StringBuffer sb = new StringBuffer();
		// Coordinates and ORDERID are stored as TEXT too, and with no primary key the table
		// accepts duplicate IDs.
		sb.append("CREATE TABLE ZT_T_HOTSPOTDAYDETAIL(" + "ID TEXT,");
		sb.append("HOTSPOTDAYLINEID TEXT,");
		sb.append("HOTSPOTID TEXT,");
		sb.append("HOTSPOTNAME TEXT,");
		sb.append("HOTSPOTINTRO TEXT,");
		sb.append("HOTSPOTTHUMBIMG TEXT,");
		sb.append("ORDERID TEXT,");
		sb.append("LATITUDE TEXT,");
		sb.append("LONGITUDE TEXT,");
		sb.append("LATITUDEOFF TEXT,");
		sb.append("LONGITUDEOFF TEXT,");
		sb.append("HOTSPOTTYPE TEXT,");
		sb.append("LINESPOTID TEXT)");
		getDBOperater().execQuery(sb.toString());
	}

	@Override
	public void delete(String linespotId, String id) throws DBException {
		StringBuffer sb = new StringBuffer();
		// Both keys must match, so a row with the same ID under another line spot is left in
		// place.
		sb.append("DELETE FROM ZT_T_HOTSPOTDAYDETAIL WHERE LINESPOTID=? AND ID=?");
		getDBOperater().execQuery(sb.toString(), new String[] { linespotId, id });
	}

	@Override
	public void deleteTable() throws DBException {
		StringBuffer sb = new StringBuffer();
		sb.append("DROP TABLE ZT_T_HOTSPOTDAYDETAIL");
		getDBOperater().execQuery(sb.toString());
	}

	@Override
	public HotspotDayDetail getHotspotDayDetailById(String id)
			throws DBException {
		Cursor cursor = null;
		HotspotDayDetail data = null;
		StringBuffer sb = new StringBuffer();

		sb.append("SELECT * FROM ZT_T_HOTSPOTDAYDETAIL WHERE ID=?");

		cursor = getDBOperater().openQuery(sb.toString(),
				new String[] { id });
		// The result stays null when no row matches the ID.
		if (cursor != null && cursor.getCount() > 0) {
			data = new HotspotDayDetail(cursor);
		}
		return data;
	}

	@Override
	public List<HotspotDayDetail> getListByLineSpotId(String linespotId)
			throws DBException {
		Cursor cursor = null;
		ArrayList<HotspotDayDetail> list = new ArrayList<HotspotDayDetail>();
		StringBuffer sb = new StringBuffer();
		// The inner join drops any detail whose HOTSPOTID has no row in ZT_T_HOTSPOT. It also adds
		// that hotspot's offset coordinates as LAT and LNG next to the detail's own columns.
		sb.append("SELECT T1.* , T2.LATITUDEOFF LAT, T2.LONGITUDEOFF LNG FROM ZT_T_HOTSPOTDAYDETAIL T1 INNER JOIN ZT_T_HOTSPOT T2 ON T1.HOTSPOTID=T2.ID AND T1.LINESPOTID=? ");
		cursor = getDBOperater().openQuery(sb.toString(),
				new String[] { linespotId });
		// Each row is read before moveToNext, so the cursor must already sit on its first row when
		// openQuery returns. On an empty result isAfterLast is true at once and the list comes
		// back empty.
		while (!cursor.isAfterLast()) {
			HotspotDayDetail data = new HotspotDayDetail(cursor);
			list.add(data);
			cursor.moveToNext();
		}
		cursor.close();

		return list;
	}

	@Override
	public void insert(HotspotDayDetail hotspotDayDetail) throws DBException {
		StringBuffer sb = new StringBuffer();
		// This column order differs from the batch insert: ORDERID comes last but one, and each
		// latitude or longitude is followed by its offset. The params below follow this order.
		sb.append("INSERT INTO ZT_T_HOTSPOTDAYDETAIL(" + "ID,");
		sb.append("HOTSPOTDAYLINEID,");
		sb.append("HOTSPOTID,");
		sb.append("HOTSPOTNAME,");
		sb.append("HOTSPOTINTRO,");
		sb.append("HOTSPOTTHUMBIMG,");
		sb.append("LATITUDE,");
		sb.append("LATITUDEOFF,");
		sb.append("LONGITUDE,");
		sb.append("LONGITUDEOFF,");
		sb.append("HOTSPOTTYPE,");
		sb.append("ORDERID,");
		sb.append("LINESPOTID)");
		sb.append("VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?)");
		Object[] params = { hotspotDayDetail.getId(),
				hotspotDayDetail.getHotspotDaylineId(),
				hotspotDayDetail.getHotspotId(),
				hotspotDayDetail.getHotspotName(),
				hotspotDayDetail.getHotspotIntro(),
				hotspotDayDetail.getHotspotThumbImg(),
				hotspotDayDetail.getLatitude(),
				hotspotDayDetail.getLatitudeOff(),
				hotspotDayDetail.getLongitude(),
				hotspotDayDetail.getLongitudeOff(),
				hotspotDayDetail.getHotspotType(),
				hotspotDayDetail.getOrderId(),
				hotspotDayDetail.getLineSpotId() };
		getDBOperater().execQuery(sb.toString(), params);
	}

	@Override
	public void update(HotspotDayDetail hotspotDayDetail) throws DBException {
		StringBuffer sb = new StringBuffer();
		sb.append("UPDATE ZT_T_HOTSPOTDAYDETAIL SET ID=?,");
		sb.append("HOTSPOTDAYLINEID=?,");
		sb.append("HOTSPOTID=?,");
		sb.append("HOTSPOTNAME=?,");
		sb.append("HOTSPOTINTRO=?,");
		sb.append("HOTSPOTTHUMBIMG=?,");
		sb.append("ORDERID=?,");
		sb.append("LATITUDE=?,");
		sb.append("LATITUDEOFF=?,");
		sb.append("LONGITUDE=?,");
		sb.append("LONGITUDEOFF=?,");
		sb.append("HOTSPOTTYPE=?,");
		// The WHERE clause binds the object's own LINESPOTID and ID, the same values written by
		// SET. The call therefore only rewrites the row that already holds those keys, and a
		// detail moved to new keys matches nothing.
		sb.append("LINESPOTID=? WHERE LINESPOTID=? AND ID=?");
		Object[] params = { hotspotDayDetail.getId(),
				hotspotDayDetail.getHotspotDaylineId(),
				hotspotDayDetail.getHotspotId(),
				hotspotDayDetail.getHotspotName(),
				hotspotDayDetail.getHotspotIntro(),
				hotspotDayDetail.getHotspotThumbImg(),
				hotspotDayDetail.getOrderId(),
				hotspotDayDetail.getLatitude(),
				hotspotDayDetail.getLatitudeOff(),
				hotspotDayDetail.getLongitude(),
				hotspotDayDetail.getLongitudeOff(),
				hotspotDayDetail.getHotspotType(),
				hotspotDayDetail.getLineSpotId(),
				hotspotDayDetail.getLineSpotId(), hotspotDayDetail.getId() };
		getDBOperater().execQuery(sb.toString(), params);
	}

	/**
	 * Adds up the ticket prices of the hotspots on one line spot. For example, details pointing at
	 * hotspots priced "12.5", "30" and null give 42.5, because the null price is skipped. A
	 * DBException is printed and the sum so far is returned. A price Float.parseFloat cannot read
	 * ends the method with a NumberFormatException.
	 */
	public float getTotalPrice(String linespotId) throws Exception {
		HotspotDaoImpl hotspotDaoImpl = new HotspotDaoImpl();
		float totalPrice = 0;
		try {
			List<HotspotDayDetail> list = getListByLineSpotId(linespotId);
			if (list != null && list.size() > 0) {
				for (HotspotDayDetail hotspotDetail : list) {
					String hotspotId = hotspotDetail.getHotspotId();
					// There is one lookup per detail, so a hotspot listed twice on the line spot
					// is counted twice.
					Hotspot hotspot = hotspotDaoImpl.getHotspotById(hotspotId);
					if (hotspot != null && hotspot.getTicketPrice() != null) {
						totalPrice += Float.parseFloat(hotspot.getTicketPrice());
					}
				}
			}
		} catch (DBException e) {
			e.printStackTrace();
		}
		return totalPrice;
	}

	@Override
	public List<HotspotDayDetail> getList() throws DBException {
		Cursor cursor = null;
		ArrayList<HotspotDayDetail> list = new ArrayList<HotspotDayDetail>();
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT * FROM ZT_T_HOTSPOTDAYDETAIL");
		cursor = getDBOperater().openQuery(sb.toString(), null);
		while (!cursor.isAfterLast()) {
			HotspotDayDetail data = new HotspotDayDetail(cursor);
			list.add(data);
			cursor.moveToNext();
		}
		cursor.close();

		return list;
	}

	@Override
	public void batchDeleteHotspotDayDetails(
			List<HotspotDayDetail> hotspotDayDetails) throws DBException {
		// A null or empty list sends nothing to the database.
		if (hotspotDayDetails == null || hotspotDayDetails.size() <= 0) {
			return;
		}
		List<BatchSqlBean> beans = new ArrayList<BatchSqlBean>();
		StringBuffer sb = new StringBuffer();
		// Each statement removes at most the rows matching one detail's line spot and ID pair.
		sb.append("DELETE FROM ZT_T_HOTSPOTDAYDETAIL WHERE LINESPOTID=? AND ID=?");
		for (HotspotDayDetail hotspotDayDetail : hotspotDayDetails) {
			Object[] params = { hotspotDayDetail.getLineSpotId(),
					hotspotDayDetail.getId() };
			beans.add(new BatchSqlBean(sb.toString(), params));
		}
		getDBOperater().batchExecQueryWithArgs(beans);
	}

	@Override
	public void batchDeleteDayDetailsByLinespots(List<LineSpot> linespots)
			throws DBException {
		if (linespots == null || linespots.size() <= 0) {
			return;
		}
		List<BatchSqlBean> beans = new ArrayList<BatchSqlBean>();
		StringBuffer sb = new StringBuffer();
		// One DELETE per line spot, removing every detail row under that line spot's ID.
		sb.append("DELETE FROM ZT_T_HOTSPOTDAYDETAIL WHERE LINESPOTID=?");
		for (LineSpot linespot : linespots) {
			Object[] params = { linespot.getId() };
			beans.add(new BatchSqlBean(sb.toString(), params));
		}
		getDBOperater().batchExecQueryWithArgs(beans);
	}

	@Override
	public void delete(String linespotid) throws DBException {
		StringBuffer sb = new StringBuffer();
		sb.append("DELETE FROM ZT_T_HOTSPOTDAYDETAIL WHERE LINESPOTID=?");
		// Removes all details of one line spot, whatever their ID.
		getDBOperater().execQuery(sb.toString(), new String[] { linespotid });
	}
	
	@Override
	public void deleteByHotspotId(String linespotid,String hotspotId) throws DBException{
		StringBuffer sb = new StringBuffer();
		// Removes each entry of the given hotspot within one line spot, so duplicates of that
		// hotspot go together.
		sb.append("DELETE FROM ZT_T_HOTSPOTDAYDETAIL WHERE LINESPOTID=? AND HOTSPOTID=?");
		getDBOperater().execQuery(sb.toString(), new String[]{linespotid,hotspotId} );
	
	}
	
	@Override
	public void deleteByLineId(String lineId) throws DBException {
		StringBuffer sb =new StringBuffer();
		// The subquery collects the IDs of every line spot on the line, so one call clears the
		// details of all its line spots.
		sb.append("DELETE  FROM ZT_T_HOTSPOTDAYDETAIL WHERE LINESPOTID in "
				+ "(SELECT ID FROM ZT_T_LINESPOT WHERE  LINEID=?)");
		 getDBOperater().execQuery(sb.toString(), new String[]{lineId});
	}

}
