/*
 * Stores Status objects as rows of the ZT_T_STATUS table, with 21 columns, through the operator
 * returned by getDBOperater() inherited from BaseDaoImpl. Every write builds its SQL with ?
 * placeholders and binds an Object array whose order must match the column list exactly. Reads
 * select rows by CURPAGE and rebuild each Status from the cursor through its Cursor constructor.
 * The batch insert queues deletes of the same IDs and runs them before the inserts. CreateTable
 * has to run before any other call, and deleteTable drops the table again.
 */
package cn.com.zalvidor.android.tonglu.dao.daoimpl;

import android.database.Cursor;

import cn.com.zalvidor.android.tonglu.common.DBException;
import cn.com.zalvidor.android.tonglu.dao.StatusDao;
import cn.com.zalvidor.android.tonglu.domain.BatchSqlBean;
import cn.com.zalvidor.android.tonglu.domain.Status;

import java.util.ArrayList;
import java.util.List;

public class StatusDaoImpl extends BaseDaoImpl implements StatusDao {

	@Override
	public void CreateTable() throws DBException {
		// Columns are only TEXT or INTEGER and none is declared a key, so the table accepts
		// several rows with one ID; with no IF NOT EXISTS the statement expects the table to be
		// absent.
		StringBuffer sbSql = new StringBuffer();
		sbSql.append("CREATE TABLE ZT_T_STATUS(ID TEXT,");
		sbSql.append("CREATEAT TEXT,");
		sbSql.append("CURPAGE INTEGER,");
		sbSql.append("SID TEXT,");
		sbSql.append("BMIDDLE_PIC TEXT,");
		sbSql.append("INREPLYTOSCREENNAME TEXT,");
		sbSql.append("INREPLYTOSTATUSID TEXT,");
		sbSql.append("INREPLYTOUSERID TEXT,");
		sbSql.append("ISFAVORITED INTEGER,");
		sbSql.append("ISTRUNCATED INTEGER,");
		sbSql.append("LATITUDE TEXT,");
		sbSql.append("LONGITUDE TEXT,");
		sbSql.append("MID TEXT,");
		sbSql.append("ORIGINAL_PIC TEXT,");
		sbSql.append("SCREENNAME TEXT,");
		sbSql.append("SOURCE TEXT,");
		sbSql.append("C_TEXT TEXT,");
		sbSql.append("THUMBNAIL_PIC TEXT,");
		sbSql.append("USEIMG TEXT,");
		sbSql.append("USENAME TEXT,");
		sbSql.append("UID TEXT)");
		getDBOperater().execQuery(sbSql.toString());
	}

	@Override
	public void batchInsertTrends(List<Status> sList) throws DBException {
		// A null or empty list returns without touching the database.
		if (sList != null && sList.size() > 0) {
			ArrayList<BatchSqlBean> lstBatchSqls = new ArrayList<BatchSqlBean>();
			ArrayList<BatchSqlBean> lstBatchSqlsDel = new ArrayList<BatchSqlBean>();
			// The insert text is built once and shared by every queued BatchSqlBean; its 21 column
			// names and 21 placeholders must keep the same order as the gp array below.
			StringBuffer sbSql = new StringBuffer();
			sbSql.append("INSERT INTO ZT_T_STATUS(ID,");
			sbSql.append("CREATEAT,");
			sbSql.append("CURPAGE,");
			sbSql.append("SID,");
			sbSql.append("BMIDDLE_PIC,");
			sbSql.append("INREPLYTOSCREENNAME,");
			sbSql.append("INREPLYTOSTATUSID,");
			sbSql.append("INREPLYTOUSERID,");
			sbSql.append("ISFAVORITED,");
			sbSql.append("ISTRUNCATED,");
			sbSql.append("LATITUDE,");
			sbSql.append("LONGITUDE,");
			sbSql.append("MID,");
			sbSql.append("ORIGINAL_PIC,");
			sbSql.append("SCREENNAME,");
			sbSql.append("SOURCE,");
			sbSql.append("C_TEXT,");
			sbSql.append("THUMBNAIL_PIC,");
			sbSql.append("USEIMG,");
			sbSql.append("USENAME,");
			sbSql.append("UID)");
			sbSql.append("VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
			String deletSql = "DELETE FROM ZT_T_STATUS WHERE ID=?";
			for (Status status : sList) {
				// Values line up by position with the column list, e.g. index 2 binds CURPAGE and
				// index 16 binds getText() to C_TEXT.
				Object gp[] = { status.getId(), status.getCreatedAt(),
						status.getCurPage(), status.getSid(),
						status.getBmiddle_pic(),
						status.getInReplyToScreenName(),
						status.getInReplyToStatusId(),
						status.getInReplyToUserId(), status.isFavorited(),
						status.isTruncated(), status.getLatitude(),
						status.getLongitude(), status.getMid(),
						status.getOriginal_pic(), status.getScreenName(),
						status.getSource(), status.getText(),
						status.getThumbnail_pic(), status.getUseImg(),
						status.getUseName(), status.getUid() };
				Object delgp[] = { status.getId() };
				lstBatchSqls.add(new BatchSqlBean(sbSql.toString(), gp));
				lstBatchSqlsDel.add(new BatchSqlBean(deletSql, delgp));
			}
			// Every delete runs before any insert, so a status already stored under the same ID is
			// replaced rather than duplicated. A list holding ID A twice gives two deletes of A,
			// then two inserts, leaving two rows with ID A.
			getDBOperater().batchExecQueryWithArgs(lstBatchSqlsDel);
			getDBOperater().batchExecQueryWithArgs(lstBatchSqls);
		}

	}

	@Override
	public void delete(String sID) throws DBException {
		StringBuffer sbSql = new StringBuffer();
		sbSql.append("DELETE FROM ZT_T_STATUS WHERE ID=?");
		// Removes every row whose ID matches, since ID is not unique; an unknown ID deletes
		// nothing.
		String gp[] = { sID };
		getDBOperater().execQuery(sbSql.toString(), gp);
	}

	@Override
	public void deleteTable() throws DBException {
		StringBuffer sbSql = new StringBuffer();
		// DROP has no IF EXISTS, so the table must exist when this is called.
		sbSql.append("DROP TABLE ZT_T_STATUS");
		getDBOperater().execQuery(sbSql.toString());
	}

	@Override
	public List<Status> getListByCurPage(int curPage) throws DBException {
		List<Status> sList = new ArrayList<Status>();
		StringBuffer sbSql = new StringBuffer();
		sbSql.append("SELECT * FROM ZT_T_STATUS WHERE CURPAGE=?");
		// The page number is bound as text, e.g. 3 becomes "3", because the argument array is
		// String[].
		String gp[] = { curPage + "" };
		Cursor cursor = getDBOperater().openQuery(sbSql.toString(), gp);
		// Rows are read from wherever openQuery leaves the cursor, as no moveToFirst is called
		// here; each row becomes one Status, and no matching rows yields an empty list.
		while (!cursor.isAfterLast()) {
			Status status = new Status(cursor);
			sList.add(status);
			cursor.moveToNext();
		}
		cursor.close();
		return sList;
	}

	@Override
	public void insert(Status status) throws DBException {
		// Unlike batchInsertTrends, this deletes nothing first, so inserting an ID that is already
		// stored adds a second row.
		StringBuffer sbSql = new StringBuffer();
		sbSql.append("INSERT INTO ZT_T_STATUS(ID,");
		sbSql.append("CREATEAT,");
		sbSql.append("CURPAGE,");
		sbSql.append("SID,");
		sbSql.append("BMIDDLE_PIC,");
		sbSql.append("INREPLYTOSCREENNAME,");
		sbSql.append("INREPLYTOSTATUSID,");
		sbSql.append("INREPLYTOUSERID,");
		sbSql.append("ISFAVORITED,");
		sbSql.append("ISTRUNCATED,");
		sbSql.append("LATITUDE,");
		sbSql.append("LONGITUDE,");
		sbSql.append("MID,");
		sbSql.append("ORIGINAL_PIC,");
		sbSql.append("SCREENNAME,");
		sbSql.append("SOURCE,");
		sbSql.append("C_TEXT,");
		sbSql.append("THUMBNAIL_PIC,");
		sbSql.append("USEIMG,");
		sbSql.append("USENAME,");
		sbSql.append("UID)");
		sbSql.append("VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
		Object gp[] = { status.getId(), status.getCreatedAt(),
				status.getCurPage(), status.getSid(), status.getBmiddle_pic(),
				status.getInReplyToScreenName(), status.getInReplyToStatusId(),
				status.getInReplyToUserId(), status.isFavorited(),
				status.isTruncated(), status.getLatitude(),
				status.getLongitude(), status.getMid(),
				status.getOriginal_pic(), status.getScreenName(),
				status.getSource(), status.getText(),
				status.getThumbnail_pic(), status.getUseImg(),
				status.getUseName(), status.getUid() };
		getDBOperater().execQuery(sbSql.toString(), gp);
	}

	@Override
	public void update(Status status) throws DBException {
		// ID is both rewritten and used as the filter, so every row carrying that ID receives the
		// same values, and no row changes if the ID is absent.
		StringBuffer sbSql = new StringBuffer();
		sbSql.append("UPDATE ZT_T_STATUS SET ID=?,");
		sbSql.append("CREATEAT=?,");
		sbSql.append("CURPAGE=?,");
		sbSql.append("SID=?,");
		sbSql.append("BMIDDLE_PIC=?,");
		sbSql.append("INREPLYTOSCREENNAME=?,");
		sbSql.append("INREPLYTOSTATUSID=?,");
		sbSql.append("INREPLYTOUSERID=?,");
		sbSql.append("ISFAVORITED=?,");
		sbSql.append("ISTRUNCATED=?,");
		sbSql.append("LATITUDE=?,");
		sbSql.append("LONGITUDE=?,");
		sbSql.append("MID=?,");
		sbSql.append("ORIGINAL_PIC=?,");
		sbSql.append("SCREENNAME=?,");
		sbSql.append("SOURCE=?,");
		sbSql.append("C_TEXT=?,");
		sbSql.append("THUMBNAIL_PIC=?,");
		sbSql.append("USEIMG=?,");
		sbSql.append("USENAME=?,");
		sbSql.append("UID=? ");
		sbSql.append("WHERE ID=?");
		// 22 values: the 21 SET values in column order, then getId() again for WHERE ID=?.
		Object gp[] = { status.getId(), status.getCreatedAt(),
				status.getCurPage(), status.getSid(), status.getBmiddle_pic(),
				status.getInReplyToScreenName(), status.getInReplyToStatusId(),
				status.getInReplyToUserId(), status.isFavorited(),
				status.isTruncated(), status.getLatitude(),
				status.getLongitude(), status.getMid(),
				status.getOriginal_pic(), status.getScreenName(),
				status.getSource(), status.getText(),
				status.getThumbnail_pic(), status.getUseImg(),
				status.getUseName(), status.getUid(), status.getId() };
		getDBOperater().execQuery(sbSql.toString(), gp);
	}

}
