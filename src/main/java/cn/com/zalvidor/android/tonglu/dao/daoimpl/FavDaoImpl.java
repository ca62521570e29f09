/*
 * Records favourite hotspots in SM_T_FAV as pairs of hotspot ID and name, and reads them back
 * joined with ZT_T_HOTSPOT. insert, delete and isFav all match on the same pair, so a favourite is
 * identified by ID and name together. Nothing prevents the same pair being stored twice, and
 * delete then removes every copy. getList returns Hotspot objects built from the joined rows
 * instead of Fav records.
 */
package cn.com.zalvidor.android.tonglu.dao.daoimpl;

import android.database.Cursor;

import cn.com.zalvidor.android.tonglu.common.DBException;
import cn.com.zalvidor.android.tonglu.dao.FavDao;
import cn.com.zalvidor.android.tonglu.domain.Fav;
import cn.com.zalvidor.android.tonglu.domain.Hotspot;

import java.util.ArrayList;
import java.util.List;

public class FavDaoImpl extends BaseDaoImpl implements FavDao {

	@Override
	public void createTable() throws DBException {
		StringBuffer sql=new StringBuffer();
		// ID is generated by AUTOINCREMENT, so callers supply only the hotspot columns.
		sql.append("CREATE TABLE SM_T_FAV(ID INTEGER PRIMARY KEY AUTOINCREMENT,");
		sql.append("HOTSPOTID TEXT,");
		sql.append("HOTSPOTNAME TEXT");
		sql.append(")");
		this.getDBOperater().execQuery(sql.toString());
	}

	@Override
	public void insert(Fav fav) throws DBException {
		StringBuffer sql=new StringBuffer();
		sql.append("INSERT INTO SM_T_FAV(HOTSPOTID,HOTSPOTNAME) VALUES(?,?)");
		Object[] args=new Object[]{fav.getHotspotId(),fav.getHotspotName()};
		this.getDBOperater().execQuery(sql.toString(),args);
	}

	@Override
	public void delete(Fav fav) throws DBException {
		StringBuffer sql=new StringBuffer();
		sql.append("DELETE FROM SM_T_FAV WHERE HOTSPOTID=? AND HOTSPOTNAME=?");
		Object[] objects=new Object[]{fav.getHotspotId(),fav.getHotspotName()};
		this.getDBOperater().execQuery(sql.toString(),objects);
	}

	@Override
	public void deleteTable() throws DBException {

	}

	@Override
	public void deteteByKeyWord(String key) throws DBException {

	}

	@Override
	public List<Hotspot> getList() throws DBException {
		List<Hotspot> favList = null;
		StringBuffer sql=new StringBuffer();
		// The inner join drops favourites whose HOTSPOTID matches no hotspot row, and the column
		// aliases let getColumnIndex below find each field by name.
		sql.append("SELECT H.DESCRIPTION DESCRIPTION,H.ID ID,H.NAME NAME,H.THUMBIMG THUMBIMG,H.HOTSPOTTYPEID HOTSPOTTYPEID FROM SM_T_FAV F,ZT_T_HOTSPOT H WHERE H.ID=F.HOTSPOTID ");
		Cursor cursor = this.getDBOperater().openQuery(sql.toString(), null);
		if(cursor!=null){
			// Unlike the other DAOs, a non-null cursor yields a list even when it has no rows, so
			// an empty result is an empty list.
			favList=new ArrayList<Hotspot>();
			while(!cursor.isAfterLast()){
				Hotspot fav=new Hotspot();
				fav.setDescription(cursor.getString(cursor.getColumnIndex("DESCRIPTION")));
				fav.setName(cursor.getString(cursor.getColumnIndex("NAME")));
				fav.setId(cursor.getString(cursor.getColumnIndex("ID")));
				fav.setThumbImg(cursor.getString(cursor.getColumnIndex("THUMBIMG")));
				// the list rows (ScenicAdapter) read the type
				fav.setHotspotTypeId(cursor.getString(cursor.getColumnIndex("HOTSPOTTYPEID")));
				favList.add(fav);
				cursor.moveToNext();
			}
		}
		cursor.close();
		return favList;
	}

	@Override
	public Fav getObject(String key) throws DBException {

		return null;
	}

	@Override
	public void update(Fav t) throws DBException {

	}

	@Override
	public boolean isFav(Fav fav) throws DBException {
		// Starts true and becomes false only when the query finds no matching row.
		boolean exists = true;
		StringBuffer sql=new StringBuffer();
		sql.append("SELECT * FROM SM_T_FAV WHERE HOTSPOTID=? AND HOTSPOTNAME=?");
		// The ID is appended to "" so it is bound as text, matching the TEXT column it is compared
		// with.
		String[] strings = new String[] { fav.getHotspotId()+"",fav.getHotspotName()};
		Cursor cursor = this.getDBOperater().openQuery(sql.toString(),strings);
		if(null!=cursor&&cursor.getCount()>0){
			cursor.close();
		}else{
			cursor.close();
			exists=false;
		}
		return exists;
	}

}
