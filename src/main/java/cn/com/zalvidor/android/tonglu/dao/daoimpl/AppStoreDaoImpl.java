/*
 * Keeps string key/value pairs in the SM_T_APP_STORE table and runs every statement through the
 * DBOperater that BaseDaoImpl supplies. createTable must have run before the reads and writes, and
 * deleteTable drops the table along with its rows. STORE_KEY has no unique constraint, so
 * key-based calls act on every row that shares a key. Inserting an existing key adds a second row,
 * while update and deteteByKeyWord touch all rows with that key.
 */
package cn.com.zalvidor.android.tonglu.dao.daoimpl;

import android.database.Cursor;
import android.util.Log;

import cn.com.zalvidor.android.tonglu.common.DBException;
import cn.com.zalvidor.android.tonglu.dao.AppStoreDao;
import cn.com.zalvidor.android.tonglu.domain.AppStore;

import java.util.ArrayList;
import java.util.List;

public class AppStoreDaoImpl extends BaseDaoImpl implements AppStoreDao {

	@Override
	public void createTable() throws DBException {
		StringBuffer sql=new StringBuffer();
		sql.append("CREATE TABLE SM_T_APP_STORE(ID INTEGER PRIMARY KEY,");
		sql.append("STORE_KEY TEXT,");
		sql.append("STORE_VALUE TEXT");
		sql.append(")");
		
		this.getDBOperater().execQuery(sql.toString());
	}
	
	@Override
	public void insert(AppStore t) throws DBException {
		StringBuffer sql=new StringBuffer();
		sql.append("INSERT INTO SM_T_APP_STORE(STORE_KEY,STORE_VALUE) VALUES(?,?)");
		// Argument order follows the placeholders: key first, then value.
		Object[] args = new Object[]{t.getKey(), t.getValue()};
		this.getDBOperater().execQuery(sql.toString(), args);
	}



	@Override
	public void update(AppStore t) throws DBException {
		StringBuffer sql=new StringBuffer();
		sql.append("UPDATE SM_T_APP_STORE SET ");
		sql.append("STORE_VALUE=?");
		sql.append(" WHERE STORE_KEY = ?");
		// Value comes first here because its placeholder precedes the one in the WHERE clause.
		Object[] args = new Object[]{t.getValue(), t.getKey()};
		Log.d("sqlsqlsql",sql.toString());
		this.getDBOperater().execQuery(sql.toString(), args);
	}

	@Override
	public void deteteByKeyWord(String key) throws DBException {
		StringBuffer sql=new StringBuffer();
		sql.append("DELETE FROM SM_T_APP_STORE WHERE ");
		sql.append("STORE_KEY = ?");

		this.getDBOperater().execQuery(sql.toString(), new Object[]{key});
	}

	@Override
	public void delete(Long userId) throws DBException {
		StringBuffer sql=new StringBuffer();
		sql.append("DELETE FROM SM_T_APP_STORE WHERE ");
		// Targets the integer primary key rather than STORE_KEY.
		sql.append("ID = ").append(userId);
		this.getDBOperater().execQuery(sql.toString());
	}

	@Override
	public List<AppStore> getList() throws DBException {
		// Stays null when the table has no rows, so callers get null, not an empty list.
		List<AppStore> storeList = null;
		StringBuffer sql=new StringBuffer();
		sql.append("SELECT ID,STORE_KEY,STORE_VALUE FROM SM_T_APP_STORE ");
		Cursor cursor = this.getDBOperater().openQuery(sql.toString(), null);
		if(cursor.getCount() > 0){
			storeList = new ArrayList<AppStore>();
			while(!cursor.isAfterLast()){
				AppStore vsStore = new AppStore(cursor);
				storeList.add(vsStore);
				cursor.moveToNext();
			}
		}
		cursor.close();
		return storeList;
	}

	@Override
	public AppStore getObject(String key) throws DBException {
		AppStore vsStore = null;
		String[] objects = {key};
		StringBuffer sql=new StringBuffer();
		sql.append("SELECT ID,STORE_KEY,STORE_VALUE FROM SM_T_APP_STORE WHERE STORE_KEY=? ");
		Cursor cursor = this.getDBOperater().openQuery(sql.toString(), objects);
		if(cursor.getCount()>0){
			// Only the cursor's current row is read, so when several rows share the key the rest
			// are ignored; null means no row matched.
			vsStore = new AppStore(cursor);
		}
		cursor.close();
		return vsStore;
	}

	@Override
	public void deleteTable() throws DBException {
		StringBuffer sql=new StringBuffer();
		sql.append("DROP TABLE SM_T_APP_STORE");
		this.getDBOperater().execQuery(sql.toString());
	}


}
