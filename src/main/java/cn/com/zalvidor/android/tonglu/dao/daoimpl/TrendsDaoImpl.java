/*
 * Persists Trends objects in the ZT_T_TRENDS table, with 14 columns, using the inherited
 * getDBOperater() for every statement. Writes bind positional Object arrays that must follow the
 * column order written in the SQL. Reads filter by DISTRICTID and turn each cursor row into a
 * Trends through its Cursor constructor. The batch insert first deletes rows with the incoming
 * IDs, then inserts, so reloading a list replaces earlier copies.
 */
package cn.com.zalvidor.android.tonglu.dao.daoimpl;

import android.database.Cursor;
import android.util.Log;

import cn.com.zalvidor.android.tonglu.common.DBException;
import cn.com.zalvidor.android.tonglu.dao.TrendsDao;
import cn.com.zalvidor.android.tonglu.domain.BatchSqlBean;
import cn.com.zalvidor.android.tonglu.domain.Trends;

import java.util.ArrayList;
import java.util.List;

public class TrendsDaoImpl extends BaseDaoImpl implements TrendsDao {

	@Override
	public void CreateTable() throws DBException {
		// ISPUB, ISRECOMMEND and VALID are INTEGER and the rest TEXT; ID carries no key, and the
		// lack of IF NOT EXISTS means the table must not already exist.
		StringBuffer sbSql = new StringBuffer();
		sbSql.append("CREATE TABLE ZT_T_TRENDS(ID TEXT,");
		sbSql.append("CONTENT TEXT,");
		sbSql.append("CREATEDATE TEXT,");
		sbSql.append("DISTRICTID TEXT,");
		sbSql.append("DESCRIPT TEXT,");
		sbSql.append("IMGPATH TEXT,");
		sbSql.append("ISPUB INTEGER,");
		sbSql.append("ISRECOMMEND INTEGER,");
		sbSql.append("PUBDATE TEXT,");
		sbSql.append("SOURCE TEXT,");
		sbSql.append("SYCDATE TEXT,");
		sbSql.append("TITLE TEXT,");
		sbSql.append("UPDATEDATE TEXT,");
		sbSql.append("VALID INTEGER)");
		getDBOperater().execQuery(sbSql.toString());
	}

	@Override
	public void batchInsertTrends(List<Trends> tList) throws DBException {
		// A null or empty list does nothing.
		if (tList != null && tList.size() > 0) {
			ArrayList<BatchSqlBean> lstBatchSqls = new ArrayList<BatchSqlBean>();
			ArrayList<BatchSqlBean> lstBatchSqlsDelet = new ArrayList<BatchSqlBean>();
			StringBuffer sbSql = new StringBuffer();
			sbSql.append("INSERT INTO ZT_T_TRENDS(ID,");
			sbSql.append("CONTENT,");
			sbSql.append("CREATEDATE,");
			sbSql.append("DISTRICTID,");
			sbSql.append("DESCRIPT,");
			sbSql.append("IMGPATH,");
			sbSql.append("ISPUB,");
			sbSql.append("ISRECOMMEND,");
			sbSql.append("PUBDATE,");
			sbSql.append("SOURCE,");
			sbSql.append("SYCDATE,");
			sbSql.append("TITLE,");
			sbSql.append("UPDATEDATE,");
			sbSql.append("VALID)");
			// 14 column names and 14 placeholders; the gp array below must follow this same order.
			sbSql.append("VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
			String sqlDelete="DELETE FROM ZT_T_TRENDS WHERE ID=?";
			// Logs only the statement template at warn level, not the bound values.
			Log.w("sql----",sbSql.toString());
				for (Trends trends : tList) {
					// Index 3 binds DISTRICTID, the column that getListByDistrictId filters on.
					Object gp[] = { trends.getId(), trends.getContent(),
							trends.getCreateDate(), trends.getDistrictId(),
							trends.getDescript(), trends.getImgPath(),
							trends.getIsPub(), trends.getIsRecommend(),
							trends.getPubDate(), trends.getSource(),
							trends.getSycDate(), trends.getTitle(),
							trends.getUpdateDate(), trends.getValid() };
					Object gpDelet[] = { trends.getId() };
					lstBatchSqls.add(new BatchSqlBean(sbSql.toString(), gp));
					lstBatchSqlsDelet.add(new BatchSqlBean(sqlDelete, gpDelet));
				}
			// Deletes run as one batch before the inserts, so a Trends stored earlier with the
			// same ID is replaced; duplicate IDs inside one list still end up as separate rows.
			getDBOperater().batchExecQueryWithArgs(lstBatchSqlsDelet);
			getDBOperater().batchExecQueryWithArgs(lstBatchSqls);
		}
	}

	@Override
	public void delete(String iD) throws DBException {
		StringBuffer sbSql = new StringBuffer();
		sbSql.append("DELETE FROM ZT_T_TRENDS WHERE ID=?");
		// Removes all rows with this ID; an ID that matches nothing changes nothing.
		String gp[] = { iD };
		getDBOperater().execQuery(sbSql.toString(), gp);
	}

	@Override
	public void deleteTable() throws DBException {
		StringBuffer sbSql = new StringBuffer();
		// DROP has no IF EXISTS, so the table has to exist.
		sbSql.append("DROP TABLE ZT_T_TRENDS");
		getDBOperater().execQuery(sbSql.toString());
	}

	@Override
	public List<Trends> getListByDistrictId(String districtId)
			throws DBException {
		List<Trends> trendsList = new ArrayList<Trends>();
		StringBuffer sbSql = new StringBuffer();
		sbSql.append("SELECT * FROM ZT_T_TRENDS WHERE DISTRICTID=?");
		// A district with no stored rows gives an empty list.
		String gp[] = { districtId };
		Cursor cursor = getDBOperater().openQuery(sbSql.toString(), gp);
		// Reads from the cursor's position as openQuery returns it and stops once it passes the
		// last row, closing the cursor before returning.
		while (!cursor.isAfterLast()) {
			Trends trends = new Trends(cursor);
			trendsList.add(trends);
			cursor.moveToNext();
		}
		cursor.close();
		return trendsList;
	}

	@Override
	public void insert(Trends trends) throws DBException {
		// No delete precedes this insert, so an ID already present is stored twice.
		StringBuffer sbSql = new StringBuffer();
		sbSql.append("INSERT INTO ZT_T_TRENDS(ID,");
		sbSql.append("CONTENT,");
		sbSql.append("CREATEDATE,");
		sbSql.append("DISTRICTID,");
		sbSql.append("DESCRIPT,");
		sbSql.append("IMGPATH,");
		sbSql.append("ISPUB,");
		sbSql.append("ISRECOMMEND,");
		sbSql.append("PUBDATE,");
		sbSql.append("SOURCE,");
		sbSql.append("SYCDATE,");
		sbSql.append("TITLE,");
		sbSql.append("UPDATEDATE,");
		sbSql.append("VALID)");
		sbSql.append("VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
		Object gp[] = { trends.getId(), trends.getContent(),
				trends.getCreateDate(), trends.getDistrictId(),
				trends.getDescript(), trends.getImgPath(), trends.getIsPub(),
				trends.getIsRecommend(), trends.getPubDate(),
				trends.getSource(), trends.getSycDate(), trends.getTitle(),
				trends.getUpdateDate(), trends.getValid() };
		getDBOperater().execQuery(sbSql.toString(), gp);
	}

	@Override
	public void update(Trends trends) throws DBException {
		StringBuffer sbSql = new StringBuffer();
		sbSql.append("UPDATE ZT_T_TRENDS SET ID=?,");
		sbSql.append("CONTENT=?,");
		sbSql.append("CREATEDATE=?,");
		sbSql.append("DISTRICTID=?,");
		sbSql.append("DESCRIPT=?,");
		sbSql.append("IMGPATH=?,");
		sbSql.append("ISPUB=?,");
		sbSql.append("ISRECOMMEND=?,");
		sbSql.append("PUBDATE=?,");
		sbSql.append("SOURCE=?,");
		sbSql.append("SYCDATE=?,");
		sbSql.append("TITLE=?,");
		sbSql.append("UPDATEDATE=?,");
		sbSql.append("VALID=? WHERE ID=?");
		// 15 values: the 14 SET values, then getId() again for the WHERE clause, so every row with
		// that ID is overwritten.
		Object gp[] = { trends.getId(), trends.getContent(),
				trends.getCreateDate(), trends.getDistrictId(),
				trends.getDescript(), trends.getImgPath(), trends.getIsPub(),
				trends.getIsRecommend(), trends.getPubDate(),
				trends.getSource(), trends.getSycDate(),
				trends.getTitle(), trends.getUpdateDate(), trends.getValid(),
				trends.getId() };
		getDBOperater().execQuery(sbSql.toString(), gp);
	}

}
