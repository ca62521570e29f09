/*
 * Maps Hotspot objects to and from the ZT_T_HOTSPOT table through the DB operator inherited from
 * BaseDaoImpl. Writes bind a Hotspot's getters by position into hand-built SQL, and reads walk a
 * cursor, turning each row into a Hotspot. Every list query keeps only rows with VALID=1 and
 * ISPUB=1. createTable must run before the other calls. The column order in createTable, insert,
 * batchInsertHotspots and update must match the order of the getter arrays beside them, because
 * binding is purely positional.
 */
package cn.com.zalvidor.android.tonglu.dao.daoimpl;

import android.database.Cursor;
import android.util.Log;

import cn.com.zalvidor.android.tonglu.common.AppMothod;
import cn.com.zalvidor.android.tonglu.common.DBException;
import cn.com.zalvidor.android.tonglu.dao.HotspotDao;
import cn.com.zalvidor.android.tonglu.domain.BatchSqlBean;
import cn.com.zalvidor.android.tonglu.domain.Hotspot;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps no state of its own; every method builds its SQL fresh and hands it to getDBOperater(), so
 * instances can be shared between callers.
 */
public class HotspotDaoImpl extends BaseDaoImpl implements HotspotDao {

	@Override
	public void batchInsertHotspots(List<Hotspot> hotspots)
			throws DBException {
		// A null or empty list is a no-op, so no delete or insert batch is sent to the operator.
		if(hotspots==null||hotspots.size()<=0)
			return;
		// Two parallel batches are built in one pass: for each hotspot, one DELETE by id and one
		// INSERT. With two hotspots this gives two delete beans and two insert beans.
		List<BatchSqlBean> clearSql=new ArrayList<BatchSqlBean>();
		List<BatchSqlBean> insertSqls=new ArrayList<BatchSqlBean>();;
		// The INSERT text is the same for every row, so it is built once outside the loop and
		// reused with a different argument array per hotspot.
		StringBuffer insertSql=new StringBuffer();
		
		insertSql.append("INSERT INTO ZT_T_HOTSPOT(ID,");
		insertSql.append("ADDRESS,");
		insertSql.append("AUDIOPATH,");
		insertSql.append("BOOKTEL,");
		insertSql.append("CHANNELCODE,");
		insertSql.append("CHANNELTYPE,");
		insertSql.append("CLOSETIME,");
		insertSql.append("CREATEDATE,");
		insertSql.append("CURPAGE,");
		insertSql.append("DESCRIPTION,");
		insertSql.append("DISTANCE,");
		insertSql.append("DISTRICTID,");
		insertSql.append("DISTRICTNAME,");
		insertSql.append("HOTSPOTTYPEID,");
		insertSql.append("HOTSPOTTYPENAME,");
		insertSql.append("HTS,");
		insertSql.append("IMGCOUNT,");
		insertSql.append("INTRODUCE,");
		insertSql.append("ISPUB,");
		insertSql.append("LATITUDE,");
		insertSql.append("LATITUDEOFF,");
		// The column is LIMIT_C, but the value bound to it comes from getLimit(); the names differ
		// while the positions still line up.
		insertSql.append("LIMIT_C,");
		insertSql.append("LINKTEL,");
		insertSql.append("LONGITUDE,");
		insertSql.append("LONGITUDEOFF,");
		insertSql.append("LVE,");
		insertSql.append("NAME,");
		insertSql.append("OPENTIME,");
		insertSql.append("PAGINATION,");
		insertSql.append("PCHANNELCODE,");
		insertSql.append("RECOMEINDEX,");
		insertSql.append("SHOWNUM,");
		insertSql.append("SIGNNUM,");
		insertSql.append("SITE,");
		insertSql.append("SITUATION,");
		insertSql.append("SPEEKERPRICE,");
		insertSql.append("SPOTLEVEL,");
		insertSql.append("SYCDATE,");
		insertSql.append("THUMBIMG,");
		insertSql.append("TICKETPRICE,");
		insertSql.append("TYPE,");
		insertSql.append("UPDATEDATE,");
		insertSql.append("UPDATELALNTNOTICE,");
		insertSql.append("UPDATELALNTSTATUS,");
		insertSql.append("UPDATEUSERID,");
		insertSql.append("ISSPOT,");
		insertSql.append("PARENTID,");
		insertSql.append("AVEPRICE,");
		insertSql.append("VALID)");
		// The placeholder list needs one ? per column named above (49, ID through VALID). Adding a
		// column means changing the column list, this string and the getter array together.
		insertSql.append("VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
		for(Hotspot hotspot:hotspots)
		{
			// The delete uses the same id that the matching insert will write. The table declares
			// no key, so a stale row with this id would otherwise sit next to the new one.
			StringBuffer clearSqlStr=new StringBuffer();
			clearSqlStr.append("DELETE FROM ZT_T_HOTSPOT WHERE ID=?");
			clearSql.add(new BatchSqlBean(clearSqlStr.toString(), new Object[]{hotspot.getId()}));
			// The getter order here mirrors the column list exactly, with getId() first and
			// getValid() last. Swapping two entries silently stores values in the wrong columns.
			Object[] sqlValues=new Object[]{
					hotspot.getId(),
					hotspot.getAddress(),
					hotspot.getAudioPath(),
					hotspot.getBookTel(),
					hotspot.getChannelCode(),
					hotspot.getChannelType(),
					hotspot.getCloseTime(),
					hotspot.getCreateDate(),
					hotspot.getCurPage(),
					hotspot.getDescription(),
					hotspot.getDistance(),
					hotspot.getDistrictId(),
					hotspot.getDistrictName(),
					hotspot.getHotspotTypeId(),
					hotspot.getHotspotTypeName(),
					hotspot.getHts(),
					hotspot.getImgCount(),
					hotspot.getIntroduce(),
					hotspot.getIsPub(),
					hotspot.getLatitude(),
					hotspot.getLatitudeOff(),
					hotspot.getLimit(),
					hotspot.getLinkTel(),
					hotspot.getLongitude(),
					hotspot.getLongitudeOff(),
					hotspot.getLve(),
					hotspot.getName(),
					hotspot.getOpenTime(),
					hotspot.getPagination(),
					hotspot.getPchannelCode(),
					hotspot.getRecomeIndex(),
					hotspot.getShownum(),
					hotspot.getSignNum(),
					hotspot.getSite(),
					hotspot.getSituation(),
					hotspot.getSpeekerPrice(),
					hotspot.getSpotLevel(),
					hotspot.getSycDate(),
					hotspot.getThumbImg(),
					hotspot.getTicketPrice(),
					hotspot.getType(),
					hotspot.getUpdateDate(),
					hotspot.getUpdateLaLntNotice(),
					hotspot.getUpdateLaLntStatus(),
					hotspot.getUpdateUserId(),
					hotspot.getIsSpot(),
					hotspot.getParentId(),
					hotspot.getAvePrice(),
					hotspot.getValid()};
			// Insert beans are only collected here, not run. Nothing touches the database until
			// both batches are complete.
			insertSqls.add(new BatchSqlBean(insertSql.toString(), sqlValues));
		}
		//先执行删除操作
		getDBOperater().batchExecQueryWithArgs(clearSql);
		//再执行插入操作
		getDBOperater().batchExecQueryWithArgs(insertSqls);
	}

	/**
	 * Declares every column, but ID carries no PRIMARY KEY or UNIQUE constraint. Uniqueness of ids
	 * is therefore kept only by the delete-before-insert step in batchInsertHotspots.
	 */
	@Override
	public void createTable() throws DBException {
		StringBuffer sql=new StringBuffer();
		sql.append("CREATE TABLE ZT_T_HOTSPOT(ID TEXT,");
		sql.append("ADDRESS TEXT,");
		sql.append("AUDIOPATH TEXT,");
		sql.append("BOOKTEL TEXT,");
		sql.append("CHANNELCODE TEXT,");
		sql.append("CHANNELTYPE TEXT,");
		sql.append("CLOSETIME TEXT,");
		sql.append("CREATEDATE TEXT,");
		// Most columns are TEXT. CURPAGE, HOTSPOTTYPEID, ISPUB, SHOWNUM, ISSPOT, PARENTID,
		// AVEPRICE and VALID are INTEGER, and TICKETPRICE is FLOAT. The queries below compare
		// several of these INTEGER columns against string arguments.
		sql.append("CURPAGE INTEGER,");
		sql.append("DESCRIPTION TEXT,");
		sql.append("DISTANCE TEXT,");
		sql.append("DISTRICTID TEXT,");
		sql.append("DISTRICTNAME TEXT,");
		sql.append("HOTSPOTTYPEID INTEGER,");
		sql.append("HOTSPOTTYPENAME TEXT,");
		sql.append("HTS TEXT,");
		sql.append("IMGCOUNT TEXT,");
		sql.append("INTRODUCE TEXT,");
		sql.append("ISPUB INTEGER,");
		sql.append("LATITUDE TEXT,");
		sql.append("LATITUDEOFF TEXT,");
		sql.append("LIMIT_C TEXT,");
		sql.append("LINKTEL TEXT,");
		sql.append("LONGITUDE TEXT,");
		sql.append("LONGITUDEOFF TEXT,");
		sql.append("LVE TEXT,");
		sql.append("NAME TEXT,");
		sql.append("OPENTIME TEXT,");
		sql.append("PAGINATION TEXT,");
		sql.append("PCHANNELCODE TEXT,");
		sql.append("RECOMEINDEX TEXT,");
		sql.append("SHOWNUM INTEGER,");
		sql.append("SIGNNUM TEXT,");
		sql.append("SITE TEXT,");
		sql.append("SITUATION TEXT,");
		sql.append("SPEEKERPRICE TEXT,");
		sql.append("SPOTLEVEL TEXT,");
		sql.append("SYCDATE TEXT,");
		sql.append("THUMBIMG TEXT,");
		sql.append("TICKETPRICE FLOAT,");
		sql.append("TYPE TEXT,");
		sql.append("UPDATEDATE TEXT,");
		sql.append("UPDATELALNTNOTICE TEXT,");
		sql.append("UPDATELALNTSTATUS TEXT,");
		sql.append("UPDATEUSERID TEXT,");
		sql.append("ISSPOT INTEGER,");
		sql.append("PARENTID INTEGER,");
		sql.append("AVEPRICE INTEGER,");
		sql.append("VALID INTEGER)");
		// Issues a plain CREATE TABLE, so calling it when the table already exists goes to the
		// operator as an ordinary statement error.
		getDBOperater().execQuery(sql.toString());
	}

	/**
	 * Removes every row whose ID equals the argument. Because ID is not unique, this may remove
	 * more than one row, or none.
	 */
	@Override
	public void delete(String id) throws DBException {
		StringBuffer sql=new StringBuffer();
		sql.append("DELETE FROM ZT_T_HOTSPOT WHERE ID=?");
		getDBOperater().execQuery(sql.toString(),new String[]{id});
	}

	/**
	 * Drops the table outright; createTable must run again before any other method here can work.
	 */
	@Override
	public void deleteTable() throws DBException {
		StringBuffer sql=new StringBuffer();
		sql.append("DROP TABLE ZT_T_HOTSPOT");
		getDBOperater().execQuery(sql.toString());
	}

	/**
	 * Returns null when the cursor is null or has no rows. Otherwise the Hotspot is built from the
	 * cursor as returned by openQuery, so the result depends on where that cursor is positioned.
	 * Unlike the list queries, this one does not filter on VALID or ISPUB.
	 */
	@Override
	public Hotspot getHotspotById(String id) throws DBException {
		Hotspot hotspot=null;
		StringBuffer sql=new StringBuffer();
		sql.append("SELECT * FROM ZT_T_HOTSPOT WHERE ID=?");
		Cursor cursor=getDBOperater().openQuery(sql.toString(), new String[]{id});
		if(cursor!=null&&cursor.getCount()>0)
		{
			hotspot=new Hotspot(cursor);
		}
		return hotspot;
	}

	@Override
	public List<Hotspot> getListByDistrictId(String districtId)
			throws DBException {
		// An empty result still returns an empty list, not null.
		List<Hotspot> list=new ArrayList<Hotspot>();
		StringBuffer sql=new StringBuffer();
		sql.append("SELECT * FROM ZT_T_HOTSPOT WHERE DISTRICTID=? AND VALID=1 AND ISPUB=1 ");
		Cursor cursor=getDBOperater().openQuery(sql.toString(), new String[]{districtId});
		// The loop starts reading without calling moveToFirst, so it relies on openQuery returning
		// a cursor already placed on its first row. It stops once isAfterLast is true; with no
		// rows, that is true at once.
		while(!cursor.isAfterLast())
		{
			Hotspot hotspot=new Hotspot(cursor);
			list.add(hotspot);
			cursor.moveToNext();
		}
		cursor.close();
		return list;
	}

	@Override
	public List<Hotspot> getListByCodeAndDistrictId(String districtId,String code)
			throws DBException {
		List<Hotspot> list=new ArrayList<Hotspot>();
		StringBuffer sql=new StringBuffer();
		// Both arguments bind positionally: districtId to DISTRICTID and code to CHANNELCODE.
		// CHANNELCODE is matched exactly here, unlike the LIKE match in the three-argument
		// getListByHotspotTypeId.
		sql.append("SELECT * FROM ZT_T_HOTSPOT WHERE DISTRICTID=? AND CHANNELCODE=? AND VALID=1 AND ISPUB=1");
		Cursor cursor=getDBOperater().openQuery(sql.toString(), new String[]{districtId,code});
		while(!cursor.isAfterLast())
		{
			Hotspot hotspot=new Hotspot(cursor);
			list.add(hotspot);
			cursor.moveToNext();
		}
		cursor.close();
		return list;
	}

	/**
	 * Writes a single row without first deleting an existing one with the same id, so calling it
	 * twice with the same id leaves two rows.
	 */
	@Override
	public void insert(Hotspot hotspot) throws DBException {
		StringBuffer sql=new StringBuffer();
		sql.append("INSERT INTO ZT_T_HOTSPOT(ID,");
		sql.append("ADDRESS,");
		sql.append("AUDIOPATH,");
		sql.append("BOOKTEL,");
		sql.append("CHANNELCODE,");
		sql.append("CHANNELTYPE,");
		sql.append("CLOSETIME,");
		sql.append("CREATEDATE,");
		sql.append("CURPAGE,");
		sql.append("DESCRIPTION,");
		sql.append("DISTANCE,");
		sql.append("DISTRICTID,");
		sql.append("DISTRICTNAME,");
		sql.append("HOTSPOTTYPEID,");
		sql.append("HOTSPOTTYPENAME,");
		sql.append("HTS,");
		sql.append("IMGCOUNT,");
		sql.append("INTRODUCE,");
		sql.append("ISPUB,");
		sql.append("LATITUDE,");
		sql.append("LATITUDEOFF,");
		sql.append("LIMIT_C,");
		sql.append("LINKTEL,");
		sql.append("LONGITUDE,");
		sql.append("LONGITUDEOFF,");
		sql.append("LVE,");
		sql.append("NAME,");
		sql.append("OPENTIME,");
		sql.append("PAGINATION,");
		sql.append("PCHANNELCODE,");
		sql.append("RECOMEINDEX,");
		sql.append("SHOWNUM,");
		sql.append("SIGNNUM,");
		sql.append("SITE,");
		sql.append("SITUATION,");
		sql.append("SPEEKERPRICE,");
		sql.append("SPOTLEVEL,");
		sql.append("SYCDATE,");
		sql.append("THUMBIMG,");
		sql.append("TICKETPRICE,");
		sql.append("TYPE,");
		sql.append("UPDATEDATE,");
		sql.append("UPDATELALNTNOTICE,");
		sql.append("UPDATELALNTSTATUS,");
		sql.append("UPDATEUSERID,");
		sql.append("ISSPOT,");
		sql.append("PARENTID,");
		sql.append("AVEPRICE,");
		sql.append("VALID)");
		sql.append("VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
		Object[] values=new Object[]{
				hotspot.getId(),
				hotspot.getAddress(),
				hotspot.getAudioPath(),
				hotspot.getBookTel(),
				hotspot.getChannelCode(),
				hotspot.getChannelType(),
				hotspot.getCloseTime(),
				hotspot.getCreateDate(),
				hotspot.getCurPage(),
				hotspot.getDescription(),
				hotspot.getDistance(),
				hotspot.getDistrictId(),
				hotspot.getDistrictName(),
				hotspot.getHotspotTypeId(),
				hotspot.getHotspotTypeName(),
				hotspot.getHts(),
				hotspot.getImgCount(),
				hotspot.getIntroduce(),
				hotspot.getIsPub(),
				hotspot.getLatitude(),
				hotspot.getLatitudeOff(),
				hotspot.getLimit(),
				hotspot.getLinkTel(),
				hotspot.getLongitude(),
				hotspot.getLongitudeOff(),
				hotspot.getLve(),
				hotspot.getName(),
				hotspot.getOpenTime(),
				hotspot.getPagination(),
				hotspot.getPchannelCode(),
				hotspot.getRecomeIndex(),
				hotspot.getShownum(),
				hotspot.getSignNum(),
				hotspot.getSite(),
				hotspot.getSituation(),
				hotspot.getSpeekerPrice(),
				hotspot.getSpotLevel(),
				hotspot.getSycDate(),
				hotspot.getThumbImg(),
				hotspot.getTicketPrice(),
				hotspot.getType(),
				hotspot.getUpdateDate(),
				hotspot.getUpdateLaLntNotice(),
				hotspot.getUpdateLaLntStatus(),
				hotspot.getUpdateUserId(),
				hotspot.getIsSpot(),
				hotspot.getParentId(),
				hotspot.getAvePrice(),
				hotspot.getValid()};
		getDBOperater().execQuery(sql.toString(),values);
	}

	@Override
	public void update(Hotspot hotspot) throws DBException {
		// SET covers every column except ID, which moves to the WHERE clause. The argument array
		// therefore ends with getId() after getValid().
		StringBuffer sql=new StringBuffer();
		sql.append("UPDATE ZT_T_HOTSPOT SET ");
		sql.append("ADDRESS=?,");
		sql.append("AUDIOPATH=?,");
		sql.append("BOOKTEL=?,");
		sql.append("CHANNELCODE=?,");
		sql.append("CHANNELTYPE=?,");
		sql.append("CLOSETIME=?,");
		sql.append("CREATEDATE=?,");
		sql.append("CURPAGE=?,");
		sql.append("DESCRIPTION=?,");
		sql.append("DISTANCE=?,");
		sql.append("DISTRICTID=?,");
		sql.append("DISTRICTNAME=?,");
		sql.append("HOTSPOTTYPEID=?,");
		sql.append("HOTSPOTTYPENAME=?,");
		sql.append("HTS=?,");
		sql.append("IMGCOUNT=?,");
		sql.append("INTRODUCE=?,");
		sql.append("ISPUB=?,");
		sql.append("LATITUDE=?,");
		sql.append("LATITUDEOFF=?,");
		sql.append("LIMIT_C=?,");
		sql.append("LINKTEL=?,");
		sql.append("LONGITUDE=?,");
		sql.append("LONGITUDEOFF=?,");
		sql.append("LVE=?,");
		sql.append("NAME=?,");
		sql.append("OPENTIME=?,");
		sql.append("PAGINATION=?,");
		sql.append("PCHANNELCODE=?,");
		sql.append("RECOMEINDEX=?,");
		sql.append("SHOWNUM=?,");
		sql.append("SIGNNUM=?,");
		sql.append("SITE=?,");
		sql.append("SITUATION=?,");
		sql.append("SPEEKERPRICE=?,");
		sql.append("SPOTLEVEL=?,");
		sql.append("SYCDATE=?,");
		sql.append("THUMBIMG=?,");
		sql.append("TICKETPRICE=?,");
		sql.append("TYPE=?,");
		sql.append("UPDATEDATE=?,");
		sql.append("UPDATELALNTNOTICE=?,");
		sql.append("UPDATELALNTSTATUS=?,");
		sql.append("UPDATEUSERID=?,");
		sql.append("ISSPOT=?,");
		sql.append("PARENTID=?,");
		sql.append("AVEPRICE=?,");
		// All rows sharing this ID are overwritten, since ID is not unique in the table.
		sql.append("VALID=? WHERE ID=?");
		Object[] values=new Object[]{
				hotspot.getAddress(),
				hotspot.getAudioPath(),
				hotspot.getBookTel(),
				hotspot.getChannelCode(),
				hotspot.getChannelType(),
				hotspot.getCloseTime(),
				hotspot.getCreateDate(),
				hotspot.getCurPage(),
				hotspot.getDescription(),
				hotspot.getDistance(),
				hotspot.getDistrictId(),
				hotspot.getDistrictName(),
				hotspot.getHotspotTypeId(),
				hotspot.getHotspotTypeName(),
				hotspot.getHts(),
				hotspot.getImgCount(),
				hotspot.getIntroduce(),
				hotspot.getIsPub(),
				hotspot.getLatitude(),
				hotspot.getLatitudeOff(),
				hotspot.getLimit(),
				hotspot.getLinkTel(),
				hotspot.getLongitude(),
				hotspot.getLongitudeOff(),
				hotspot.getLve(),
				hotspot.getName(),
				hotspot.getOpenTime(),
				hotspot.getPagination(),
				hotspot.getPchannelCode(),
				hotspot.getRecomeIndex(),
				hotspot.getShownum(),
				hotspot.getSignNum(),
				hotspot.getSite(),
				hotspot.getSituation(),
				hotspot.getSpeekerPrice(),
				hotspot.getSpotLevel(),
				hotspot.getSycDate(),
				hotspot.getThumbImg(),
				hotspot.getTicketPrice(),
				hotspot.getType(),
				hotspot.getUpdateDate(),
				hotspot.getUpdateLaLntNotice(),
				hotspot.getUpdateLaLntStatus(),
				hotspot.getUpdateUserId(),
				hotspot.getIsSpot(),
				hotspot.getParentId(),
				hotspot.getAvePrice(),
				hotspot.getValid(),
				hotspot.getId()};
		getDBOperater().execQuery(sql.toString(),values);
	}

	/**
	 * Touches only AUDIOPATH, INTRODUCE and SITUATION, so other columns keep their stored values.
	 * The four values bind in the order of the placeholders, with the id last.
	 */
	@Override
	public void updateHotspotDes(Hotspot hotspot) throws DBException {
		StringBuffer stringBuffer=new StringBuffer();
		stringBuffer.append("UPDATE ZT_T_HOTSPOT  SET AUDIOPATH =? , INTRODUCE=? , SITUATION=? WHERE ID=?");
		String[] strings={hotspot.getAudioPath(),hotspot.getIntroduce(),hotspot.getSituation(),hotspot.getId()};
		getDBOperater().execQuery(stringBuffer.toString(),strings);
	}

	@Override
					
		public List<Hotspot> getListByHotspotTypeId(String hotspotTypeId,String districtId)
				throws DBException {
			List<Hotspot> list = new ArrayList<Hotspot>();
			StringBuffer sql = new StringBuffer();
			// The type string selects both the bound HOTSPOTTYPEID and ISSPOT. "4" gives type 4
			// with ISSPOT=1, and "14" gives type 4 with ISSPOT=0. Any other type keeps its own
			// value with ISSPOT=0. Because equals is called on it, hotspotTypeId must not be null.
			int isSpot = 0;
			if (hotspotTypeId.equals("4"))
				isSpot = 1;
			else if (hotspotTypeId.equals("14")) {
				// type "14" is stored as type 4 with ISSPOT=0
				hotspotTypeId = "4";
				isSpot = 0;
			}
			// Results are ordered by RECOMEINDEX descending. RECOMEINDEX is a TEXT column, so the
			// order is by string comparison, not numeric.
			sql.append("SELECT * FROM ZT_T_HOTSPOT WHERE HOTSPOTTYPEID=? AND DISTRICTID=? AND ISSPOT=? AND  VALID=1 AND ISPUB=1 ORDER BY RECOMEINDEX DESC");
			Cursor cursor = getDBOperater().openQuery(sql.toString(),
					new String[] { hotspotTypeId,districtId, String.valueOf(isSpot) });
			while (!cursor.isAfterLast()) {
				Hotspot hotspot = new Hotspot(cursor);
				list.add(hotspot);
				cursor.moveToNext();
			}
			cursor.close();
			return list;
		}

	/**
	 * price and channelType are not bound values; each, when non-null, is appended verbatim after
	 * " AND ". Callers must therefore pass complete SQL conditions. For example, a price of
	 * "TICKETPRICE<50" yields "... HOTSPOTTYPEID=? AND TICKETPRICE<50". Only hotspotType is bound.
	 */
	@Override
	public List<Hotspot> searchHotspotByCondition(String price,
			String hotspotType, String channelType) throws DBException {
		List<Hotspot> hotspots=new ArrayList<Hotspot>();
		StringBuffer sql=new StringBuffer();
		sql.append("SELECT * FROM ZT_T_HOTSPOT WHERE ISPUB=1 AND VALID=1 AND ");
		sql.append("HOTSPOTTYPEID=?");
		// A null price or channelType simply leaves that condition out, so the query can shrink to
		// the type filter alone.
		if(price!=null)
			sql.append(" AND ").append(price);
		if(channelType!=null){
			sql.append(" AND ").append(channelType);
		}
		Log.w("searchSql", sql.toString());
		Cursor cursor=getDBOperater().openQuery(sql.toString(), new String[]{hotspotType});
		while(!cursor.isAfterLast())
		{
			Hotspot hotspot=new Hotspot(cursor);
			hotspots.add(hotspot);
			cursor.moveToNext();
		}
		cursor.close();
		return hotspots;
	}

	@Override
	public List<Hotspot> searchByName(String keyWord) throws DBException {
		List<Hotspot> hotspots=new ArrayList<Hotspot>();
		StringBuffer sql=new StringBuffer();
		sql.append("SELECT * FROM ZT_T_HOTSPOT WHERE (NAME LIKE ? OR INTRODUCE LIKE ?) AND  VALID=1 AND ISPUB=1 ");
		// The keyword is wrapped as %keyWord% and bound twice, once for NAME and once for
		// INTRODUCE. A row matches if either contains it, and an empty keyword matches every valid
		// published row.
		Cursor cursor=getDBOperater().openQuery(sql.toString(), new String[]{"%"+keyWord+"%","%"+keyWord+"%"});
		while(!cursor.isAfterLast())
		{
			Hotspot hotspot=new Hotspot(cursor);
			hotspots.add(hotspot);
			cursor.moveToNext();
		}
		cursor.close();
		return hotspots;
	}
	@Override
	public List<Hotspot> getChannelList(List<String> ids)
			throws DBException {
		List<Hotspot> hotspots=new ArrayList<Hotspot>();
		StringBuffer sql=new StringBuffer();
		// The IN list is built per call with one placeholder per id. For three ids the query ends
		// in "(?,?,?)", and the ids bind in list order.
		sql.append("SELECT * FROM ZT_T_HOTSPOT WHERE ISPUB=1 AND VALID=1 AND CHANNELCODE IN  ");
		if(ids!=null&&ids.size()>0)
		{
			sql.append("(");
			for(int i=0;i<ids.size();i++)
			{
				// The last placeholder gets no trailing comma; every earlier one does, so the
				// parenthesised list stays well-formed for any size of at least one.
				if(i==ids.size()-1)
				{
					sql.append("?");
				}
				else
				{
					sql.append("?,");
				}
			}
			sql.append(")");
			Log.w("res", sql.toString());
			Cursor cursor=getDBOperater().openQuery(sql.toString(), ids.toArray(new String[ids.size()]));
			while(!cursor.isAfterLast())
			{
				Hotspot hotspot=new Hotspot(cursor);
				hotspots.add(hotspot);
				cursor.moveToNext();
			}
			cursor.close();
			return hotspots;
		}
		else
		{
			// A null or empty ids list returns null rather than an empty list, so callers must
			// check for null. No query is run in that case.
			return null;
		}
	}

	@Override
	public List<Hotspot> getListByHotspotTypeId(String hotspotTypeId,
			String districtId, String channelCode) throws DBException {
		List<Hotspot> list = new ArrayList<Hotspot>();
		StringBuffer sql = new StringBuffer();
		// Arguments are collected in a list because their count depends on whether channelCode is
		// given: two without it, three with it.
		List<String> strings=new  ArrayList<String>();
		strings.add(hotspotTypeId);
		strings.add(districtId);
		sql.append("SELECT * FROM ZT_T_HOTSPOT WHERE HOTSPOTTYPEID=? AND DISTRICTID=? AND ISPUB=1 AND VALID=1 ");
		// Only a non-empty channelCode adds the LIKE %channelCode% filter, and ORDER BY
		// RECOMEINDEX DESC is appended inside the same branch. Without a channel code, the rows
		// come back in whatever order the database returns them.
		if (!AppMothod.isEmpty(channelCode) ) {
			strings.add("%"+channelCode+"%");
			sql.append(" AND CHANNELCODE LIKE ? ORDER BY RECOMEINDEX DESC");
		}
		Cursor cursor=getDBOperater().openQuery(sql.toString(), strings.toArray(new String[strings.size()]));
		while (!cursor.isAfterLast()) {
			Hotspot hotspot = new Hotspot(cursor);
			list.add(hotspot);
			cursor.moveToNext();
		}
		cursor.close();
		return list;
	}

	@Override
	public List<Hotspot> getHotspotListByParentId(String parentId)
			throws DBException {
		StringBuffer sql=new StringBuffer();
		// Stays null when openQuery returns a null cursor, so callers can receive either null or a
		// possibly empty list. This differs from the other list queries, which always return a
		// list.
		List<Hotspot> hotspots=null;
		sql.append("SELECT * FROM ZT_T_HOTSPOT WHERE PARENTID=? AND VALID=1 AND ISPUB=1");
		Cursor cursor=getDBOperater().openQuery(sql.toString(), new String[]{parentId});
		if(cursor!=null)
		{
			hotspots=new ArrayList<Hotspot>();
			while(!cursor.isAfterLast())
			{
				Hotspot hotspot=new Hotspot(cursor);
				hotspots.add(hotspot);
				cursor.moveToNext();
			}
		}
		// The second null check lets the close run only for a real cursor, mirroring the guard
		// around the loop.
		if(cursor!=null)
			cursor.close();
		return hotspots;
	}
}
