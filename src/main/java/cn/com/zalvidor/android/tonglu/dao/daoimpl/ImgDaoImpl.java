/*
 * Stores and reads image records in the database table SM_T_IMG through the operator from
 * getDBOperater(), building every statement as SQL text. Each image is tied to an owning object by
 * the OBJ_TYPE and OBJ_ID pair. getList and both getObject methods return only rows whose VALID is
 * 1, while isExistImg and getZan look at any row. createTable must have run before the other
 * methods, and the two batch methods replace rows by deleting each ID before inserting it.
 */
package cn.com.zalvidor.android.tonglu.dao.daoimpl;

import android.database.Cursor;

import cn.com.zalvidor.android.tonglu.common.DBException;
import cn.com.zalvidor.android.tonglu.dao.ImgDao;
import cn.com.zalvidor.android.tonglu.domain.BatchSqlBean;
import cn.com.zalvidor.android.tonglu.domain.Img;

import java.util.ArrayList;
import java.util.List;

/**
 * 名称： ImgDaoImpl.java 
 * 描述： 相册操作具体实现类
 */
public class ImgDaoImpl extends BaseDaoImpl implements ImgDao{

	/* 
	 * 新建表
	 */
	@Override
	public void createTable() throws DBException {
		// The table declares no primary key or unique constraint, so nothing stops two rows
		// sharing an ID; the batch methods delete by ID first to keep one row per ID.
		StringBuffer sb=new StringBuffer();
		sb.append("CREATE TABLE SM_T_IMG(");
		//图片ID
		sb.append("ID INTEGER,");
		//大图
		sb.append("BIG_IMG TEXT,");
		//中图
		sb.append("MID_IMG TEXT,");
		//小图
		sb.append("SMA_IMG TEXT,");
		//文件名
		sb.append("NAME TEXT,");
		//标题
		sb.append("TITLE TEXT,");
		//文字描述
		sb.append("DESCRIBE TEXT,");
		//对象类型：
		sb.append("OBJ_TYPE INTEGER,");
		// OBJ_ID together with OBJ_TYPE names the object an image belongs to;
		// deleteByObjIdAndObjType and the query filters use this pair.
		sb.append("OBJ_ID INTEGER,");
		sb.append("IMG_HOTSPOT_ID INTEGER,");
		//序号
		sb.append("IMG_ORDER_ID INTEGER ,");
		//有效
		sb.append("VALID TEXT,");
		//赞的次数
		sb.append("ZAN INTEGER");
		sb.append(")");
		getDBOperater().execQuery(sb.toString());
	}

	/* 
	 * 删除
	 */
	@Override
	public void delete(Long id) throws DBException {
		StringBuffer sb=new StringBuffer();
		sb.append("DELETE FROM SM_T_IMG WHERE ");
		// The id is appended as text rather than bound; a null id produces "ID = null", which
		// matches no row in SQL.
		sb.append("ID = ").append(id);
		getDBOperater().execQuery(sb.toString());
	}
	/* 
	 * 根据对象ID和对象类型删除
	 */
	@Override
	public void deleteByObjIdAndObjType(Long objid,Integer objType) throws DBException {
		StringBuffer sb=new StringBuffer();
		sb.append("DELETE FROM SM_T_IMG WHERE ");
		// Both values are concatenated, e.g. objid 5 and objType 2 give "DELETE FROM SM_T_IMG
		// WHERE OBJ_ID = 5 AND OBJ_TYPE = 2", removing every image of that object whatever its
		// VALID value.
		sb.append("OBJ_ID = ").append(objid);
		sb.append(" AND OBJ_TYPE = ").append(objType);
		getDBOperater().execQuery(sb.toString());
	}

	/* 
	 * 删除表
	 */
	@Override
	public void deleteTable() throws DBException {
		StringBuffer sb=new StringBuffer();
		// After dropping, createTable must run again before any other method in this class can
		// succeed.
		sb.append("DROP TABLE SM_T_IMG");
		getDBOperater().execQuery(sb.toString());
	}
	/* 
	 * 根据条件查询列表
	 */
	@Override
	public List<Img> getList(Img img) throws DBException {
		//查找的列表为空的
		List<Img> list = null;
		//查询条件的值为空
		String[] params=null;
		StringBuffer sb=new StringBuffer();
		// Unlike the getObject methods, this select includes ZAN, so list entries carry the like
		// count.
		sb.append("SELECT ID,BIG_IMG,MID_IMG,SMA_IMG,");
		sb.append(" NAME,TITLE, DESCRIBE,OBJ_TYPE,OBJ_ID,IMG_HOTSPOT_ID,IMG_ORDER_ID ,ZAN" +
			" FROM SM_T_IMG WHERE VALID='1' ");
		//如果不为空，则进行查询
		if (img != null) {
			List<String> arrayList=new ArrayList<String>();
			//对象类型不空
			if(img.getObjType()!=null){
				// Each non-null field adds one clause and one parameter in the same order, keeping
				// placeholders and values aligned; e.g. objType 1 and objId 7 give "AND OBJ_TYPE=?
				// AND OBJ_ID=?" with params {"1","7"}.
				sb.append(" AND OBJ_TYPE=?");
				arrayList.add(img.getObjType().toString());
			}
			//对象ID不为空
			if(img.getObjId()!=null){
				sb.append(" AND OBJ_ID=?");
				arrayList.add(img.getObjId().toString());
			}
			//ID不为空
			if(img.getId()!=null){
				sb.append(" AND ID=?");
				arrayList.add(img.getId().toString());
			}
			//按照序号排序
			sb.append(" ORDER BY IMG_ORDER_ID");
			
			// An Img whose three filter fields are all null yields an empty params array and only
			// the VALID filter plus ordering.
			params = new String[arrayList.size()];
			arrayList.toArray(params);
		}
		//进行查询
		Cursor cursor = getDBOperater().openQuery(sb.toString(), params);
		//如果查到纪录，则转换为实体
		if (cursor.getCount() > 0) {
			// list stays null when no row matches, so callers must test for null rather than for
			// an empty list.
			list = new ArrayList<Img>();
			// Reads the row at the cursor's current position, then advances, stopping once the
			// cursor passes the last row.
			while (!cursor.isAfterLast()) {
				Img obj = new Img();
				obj.setId(cursor.getLong(cursor.getColumnIndex("ID")));
				obj.setBigImg(cursor.getString(cursor.getColumnIndex("BIG_IMG")));
				obj.setMidImg(cursor.getString(cursor.getColumnIndex("MID_IMG")));
				obj.setSmaImg(cursor.getString(cursor.getColumnIndex("SMA_IMG")));
				obj.setName(cursor.getString(cursor.getColumnIndex("NAME")));
				obj.setTitle(cursor.getString(cursor.getColumnIndex("TITLE")));
				obj.setDescribe(cursor.getString(cursor.getColumnIndex("DESCRIBE")));
				obj.setObjType(cursor.getInt(cursor.getColumnIndex("OBJ_TYPE")));
				obj.setObjId(cursor.getLong(cursor.getColumnIndex("OBJ_ID")));
				obj.setImg_hotspotId(cursor.getLong(cursor.getColumnIndex("IMG_HOTSPOT_ID")));
				obj.setImgOrderId(cursor.getInt(cursor.getColumnIndex("IMG_ORDER_ID")));
				obj.setZan(cursor.getInt(cursor.getColumnIndex("ZAN")));
				list.add(obj);
				cursor.moveToNext();
			}
		}
		cursor.close();
		
		return list;
	}

	/* 
	 * 根据条件查询单个对象
	 */
	@Override
	public Img getObject(Img img)
			throws DBException {
		// Only OBJ_TYPE and ID are used as filters here; OBJ_ID on the argument is ignored, and
		// ZAN is neither selected nor set.
		Img obj = null;
		//查询条件的值为空
		String[] params=null;
		StringBuffer sb=new StringBuffer();
		sb.append("SELECT ID,BIG_IMG,MID_IMG,SMA_IMG,");
		sb.append(" NAME,TITLE, DESCRIBE,OBJ_TYPE,OBJ_ID," +
				"IMG_HOTSPOT_ID,IMG_ORDER_ID" +
				" FROM SM_T_IMG WHERE VALID='1' ");
		//如果不为空，则进行查询
		if (img != null) {
			List<String> arrayList=new ArrayList<String>();
			//对象类型不空
			if(img.getObjType()!=null){
				sb.append("AND OBJ_TYPE=?");
				arrayList.add(img.getObjType().toString());
			}
			//ID不为空
			if(img.getId()!=null){
				sb.append("AND ID=?");
				arrayList.add(img.getId().toString());
			}
			//生成参数列表
			params = new String[arrayList.size()];
			arrayList.toArray(params);
		}
		//根据参数进行查询
		Cursor cursor = getDBOperater().openQuery(sb.toString(), params);
		//如果查到值，则转换为实体
		if (cursor.getCount() > 0) {
			// Only the row at the cursor's current position is converted, even when several rows
			// match.
			obj = new Img();
			obj.setId(cursor.getLong(cursor.getColumnIndex("ID")));
			obj.setBigImg(cursor.getString(cursor.getColumnIndex("BIG_IMG")));
			obj.setMidImg(cursor.getString(cursor.getColumnIndex("MID_IMG")));
			obj.setSmaImg(cursor.getString(cursor.getColumnIndex("SMA_IMG")));
			obj.setName(cursor.getString(cursor.getColumnIndex("NAME")));
			obj.setTitle(cursor.getString(cursor.getColumnIndex("TITLE")));
			obj.setDescribe(cursor.getString(cursor.getColumnIndex("DESCRIBE")));
			obj.setImg_hotspotId(cursor.getLong(cursor.getColumnIndex("IMG_HOTSPOT_ID")));
			obj.setObjType(cursor.getInt(cursor.getColumnIndex("OBJ_TYPE")));
			obj.setObjId(cursor.getLong(cursor.getColumnIndex("OBJ_ID")));
			obj.setImgOrderId(cursor.getInt(cursor.getColumnIndex("IMG_ORDER_ID")));
		}
		cursor.close();
		
		return obj;
	}

	/* 
	 * 根据ID查询单个有效对象
	 */
	@Override
	public Img getObject(Long id)
			throws DBException {
		Img obj = null;
		// id must be non-null; toString on null throws NullPointerException before any query runs.
		String[] params={id.toString()};
		StringBuffer sb=new StringBuffer();
		sb.append("SELECT ID,BIG_IMG,MID_IMG,SMA_IMG,");
		sb.append(" NAME,TITLE, DESCRIBE,OBJ_TYPE,OBJ_ID," +
				"IMG_HOTSPOT_ID,IMG_ORDER_ID" +
				" FROM SM_T_IMG WHERE VALID=1 AND ID=? ");
		//根据参数进行查询
		Cursor cursor = getDBOperater().openQuery(sb.toString(), params);
		//如果查到值，则转换为实体
		if (cursor.getCount() > 0) {
			// Returns null when no valid row has this ID; ZAN is not loaded, so the entity's zan
			// keeps its default.
			obj = new Img();
			obj.setId(cursor.getLong(cursor.getColumnIndex("ID")));
			obj.setBigImg(cursor.getString(cursor.getColumnIndex("BIG_IMG")));
			obj.setMidImg(cursor.getString(cursor.getColumnIndex("MID_IMG")));
			obj.setSmaImg(cursor.getString(cursor.getColumnIndex("SMA_IMG")));
			obj.setName(cursor.getString(cursor.getColumnIndex("NAME")));
			obj.setTitle(cursor.getString(cursor.getColumnIndex("TITLE")));
			obj.setDescribe(cursor.getString(cursor.getColumnIndex("DESCRIBE")));
			obj.setObjType(cursor.getInt(cursor.getColumnIndex("OBJ_TYPE")));
			obj.setImg_hotspotId(cursor.getLong(cursor.getColumnIndex("IMG_HOTSPOT_ID")));
			obj.setObjId(cursor.getLong(cursor.getColumnIndex("OBJ_ID")));
			obj.setImgOrderId(cursor.getInt(cursor.getColumnIndex("IMG_ORDER_ID")));
		}
		cursor.close();
		
		return obj;
	}
	/* 
	 * 判断指定ID的图片是否存在
	 */
	@Override
	public boolean isExistImg(Long id)
			throws DBException {
		// exists starts true and is cleared only when the cursor is empty; the query has no VALID
		// filter, so a row with any VALID value counts.
		boolean exists=true;
		String[] params={id.toString()};
		StringBuffer sb=new StringBuffer();
		sb.append("SELECT ID,BIG_IMG,MID_IMG,SMA_IMG,");
		sb.append(" NAME,TITLE, DESCRIBE,OBJ_TYPE,OBJ_ID," +
				"IMG_HOTSPOT_ID,IMG_ORDER_ID" +
				" FROM SM_T_IMG WHERE ID=? ");
	
		//根据参数进行查询
		Cursor cursor = getDBOperater().openQuery(sb.toString(), params);
		//没有查到记录，则不存在
		if (cursor.getCount() <= 0) {
			exists=false;
		}
		cursor.close();
		
		return exists;
	}

	/* 
	 * 插入
	 */
	@Override
	public void insert(Img img) throws DBException {
		StringBuffer sb =new StringBuffer();
		sb.append("INSERT INTO SM_T_IMG(");
		sb.append("ID,BIG_IMG,MID_IMG,SMA_IMG,");
		sb.append(" NAME,TITLE, DESCRIBE,OBJ_TYPE,OBJ_ID,IMG_HOTSPOT_ID,IMG_ORDER_ID" +
				") VALUES(?,?,?,?,?,?,?,?,?,?,?)");
		// Values follow the column list order exactly. ZAN and VALID are not written, so with no
		// column defaults they stay NULL and the row fails the VALID filters used by getList and
		// getObject.
		Object[] args = { img.getId(), img.getBigImg(), img.getMidImg(), img.getSmaImg(),
				img.getName(), img.getTitle(), img.getDescribe(), img.getObjType(),
				img.getObjId(), img.getImg_hotspotId(), img.getImgOrderId() };
		
		getDBOperater().execQuery(sb.toString(), args);
	}

	/* 
	 * 修改
	 */
	@Override
	public void update(Img img) throws DBException {
		StringBuffer sb=new StringBuffer();
		sb.append("UPDATE SM_T_IMG SET ");
		sb.append("BIG_IMG=?,");
		sb.append("MID_IMG=?,");
		sb.append("SMA_IMG=?,");
		sb.append("NAME=?,");
		sb.append("TITLE=?,");
		sb.append("DESCRIBE=?,");
		// OBJ_ID, OBJ_TYPE and ID are concatenated, while the six text columns are bound from args
		// in the same order as the placeholders; IMG_HOTSPOT_ID, IMG_ORDER_ID, ZAN and VALID keep
		// their stored values.
		sb.append("OBJ_ID=").append(img.getObjId()).append(",");
		sb.append("OBJ_TYPE=").append(img.getObjType()).append(" WHERE ");
		sb.append("ID = ").append(img.getId());
		Object[] args = { img.getBigImg(), img.getMidImg(), img.getSmaImg(), img.getName(),
				img.getTitle(), img.getDescribe() };
		getDBOperater().execQuery(sb.toString(), args);
	}

	@Override
	public void addImgs(List<Img> imgs) throws DBException {
		// A null or empty list does nothing and issues no database call.
		if(imgs!=null&&imgs.size()>0){
			List<BatchSqlBean> l=new ArrayList<BatchSqlBean>();
			for(Img i:imgs){
				StringBuffer deleteSql=new StringBuffer();
				deleteSql.append("DELETE FROM SM_T_IMG WHERE ");
				deleteSql.append("ID = ").append(i.getId());
				StringBuffer sb =new StringBuffer();
				sb.append("INSERT INTO SM_T_IMG(");
				sb.append("ID,BIG_IMG,MID_IMG,SMA_IMG,");
				sb.append(" NAME,TITLE, DESCRIBE,OBJ_TYPE,IMG_HOTSPOT_ID,OBJ_ID" +
						") VALUES(?,?,?,?,?,?,?,?,?,?)");
				Object[] args = { i.getId(), i.getBigImg(), i.getMidImg(), i.getSmaImg(), i.getName(),
						i.getTitle(), i.getDescribe(), i.getObjType(), i.getImg_hotspotId(), i.getObjId() };
				// Each delete is queued directly before its insert, so within the single batch an
				// image's old row is removed before the new one is added.
				l.add(new BatchSqlBean(deleteSql.toString(), null));
				l.add(new BatchSqlBean(sb.toString(), args));
			}
			getDBOperater().batchExecQueryWithArgs(l);
		}
		
	}
	/**
	 * 根据id保存img图片对象,带参数
	 * @param imgs
	 * @throws DBException
	 */
	@Override
	public void addImgsWithArgs(List<Img> imgs) throws DBException{
		// This variant collects all deletes into one batch and all inserts into a second, and also
		// writes IMG_ORDER_ID, ZAN and VALID so the rows can pass the VALID filters.
		if(imgs!=null&&imgs.size()>0){
			List<String> l=new ArrayList<String>();
			List<BatchSqlBean> bs = new ArrayList<BatchSqlBean>();
			
			// One SQL string is shared by every insert; only the thirteen bound values differ per
			// image.
			String sql = "INSERT INTO SM_T_IMG(ID,BIG_IMG,MID_IMG,SMA_IMG,NAME,TITLE," +
					"DESCRIBE,OBJ_TYPE,OBJ_ID,IMG_HOTSPOT_ID,IMG_ORDER_ID,ZAN,VALID) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?);";
			for(Img i:imgs){
				StringBuffer deleteSql=new StringBuffer();
				deleteSql.append("DELETE FROM SM_T_IMG WHERE ");
				deleteSql.append("ID = ").append(i.getId());
				l.add(deleteSql.toString());
				Object[] args = new Object[] { i.getId(), i.getBigImg(), i.getMidImg(), i.getSmaImg(),
						i.getName(), i.getTitle(), i.getDescribe(), i.getObjType(), i.getObjId(),
						i.getImg_hotspotId(), i.getImgOrderId(), i.getZan(), i.getValid() };
				bs.add(new BatchSqlBean(sql,args));
			}
			// The delete batch runs first; running the inserts first would have the deletes remove
			// the rows just added.
			getDBOperater().batchExecQuery(l);
			getDBOperater().batchExecQueryWithArgs(bs); 
		}
	}

	@Override
	public int getZan(Long id) throws DBException {
		StringBuffer sb = new StringBuffer();
		String params[] = { id.toString() };
		// Returns 0 when no row has this ID; the query ignores VALID, so an invalid row's count is
		// still read.
		int zan = 0;
		sb.append("SELECT ZAN FROM SM_T_IMG WHERE ID=? ");
		Cursor cursor = getDBOperater().openQuery(sb.toString(), params);
		if (cursor != null && cursor.getCount() > 0) {
			zan = cursor.getInt(cursor.getColumnIndex("ZAN"));
		}
		cursor.close();
		return zan;
	}
}
