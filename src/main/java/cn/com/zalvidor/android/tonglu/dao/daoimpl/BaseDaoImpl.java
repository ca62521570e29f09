/*
 * Gives each DAO subclass lazy access to a DBOperater for the database file path from AppConfig,
 * plus a check for whether a table exists.
 */
package cn.com.zalvidor.android.tonglu.dao.daoimpl;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.com.zalvidor.android.tonglu.common.AppConfig;
import cn.com.zalvidor.android.tonglu.common.DBException;
import cn.com.zalvidor.android.tonglu.common.DBOperater;

/**
 *DAO 接口实现基类 ，主要完成持久化操作对象实例的创建 
 */
public class BaseDaoImpl {
	private DBOperater dbOperater;
	
	/**
	 * Obtained once per DAO object on first use and cached in the field; later calls reuse it.
	 */
	public DBOperater getDBOperater() {
		if (dbOperater == null) {
			dbOperater = DBOperater.getInstance(AppConfig.getDBFilePath());
		}
		return dbOperater;
	}
	
	/**
	 * Counts sqlite_master entries of type 'table' with the given name. A null name, a missing
	 * result row or a DBException all yield false.
	 */
	public boolean isExistTable(String tableName) {
		boolean isExsit = false;
		if (tableName != null) {
			try {
				SQLiteDatabase db = getDBOperater().openDB();
				StringBuffer sql = new StringBuffer();
				sql.append("SELECT COUNT(*) AS c FROM Sqlite_master WHERE type='")
						.append("table' and name='").append(tableName + "'");

				Cursor cursor = db.rawQuery(sql.toString(), null);
				if (cursor.moveToNext()) {
					int count = cursor.getInt(0);
					if (count > 0) {
						isExsit = true;
					} else {
						isExsit = false;
					}
				}
				cursor.close();
			} catch (DBException e) {
				e.printStackTrace();
			}

		}
		return isExsit;
	}
}
