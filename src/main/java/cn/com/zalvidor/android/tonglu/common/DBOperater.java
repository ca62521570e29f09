package cn.com.zalvidor.android.tonglu.common;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import cn.com.zalvidor.android.tonglu.domain.BatchSqlBean;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * SQLite access for the DAOs, one instance per database file. The file is opened on first use and
 * never created here: InitData installs it first. SQL errors become DBException.
 */
public class DBOperater {

	/**
	 * One instance per path string; getInstance, which is synchronized, is the only place this map
	 * is touched.
	 */
	private static Map<String, DBOperater> instances = new HashMap<String, DBOperater>();

	private String dbFilePath;

	private SQLiteDatabase db;

	/**
	 * Identity of the file the open database is on.
	 */
	private Object fileKey;

	private DBOperater(String dbFilePath) {
		this.dbFilePath = dbFilePath;
	}

	public static synchronized DBOperater getInstance(String dbFilePath) {
		DBOperater dbOperater = instances.get(dbFilePath);
		if (dbOperater == null) {
			dbOperater = new DBOperater(dbFilePath);
			instances.put(dbFilePath, dbOperater);
		}
		return dbOperater;
	}

	/**
	 * The open database; it stays open, as callers read their cursors after the query returns. A
	 * file deleted and made again at the path (PackageDataAcitivity) is opened anew.
	 */
	public synchronized SQLiteDatabase openDB() throws DBException {
		try {
			// A missing file raises an IOException, which comes out as a DBException.
			Object key = Files.readAttributes(Paths.get(dbFilePath), BasicFileAttributes.class).fileKey();
			// Where the file system has no fileKey, both keys are null and compare equal, so a
			// replaced file goes unnoticed.
			if (db == null || !db.isOpen() || !Objects.equals(key, fileKey)) {
				db = SQLiteDatabase.openDatabase(dbFilePath, null, SQLiteDatabase.OPEN_READWRITE);
				fileKey = key;
			}
			return db;
		} catch (SQLException | IOException e) {
			throw new DBException(e.getMessage(), e);
		}
	}

	public void execQuery(String sql) throws DBException {
		try {
			openDB().execSQL(sql);
		} catch (SQLException | IllegalArgumentException e) {
			throw new DBException(e.getMessage(), e);
		}
	}

	public void execQuery(String sql, Object[] args) throws DBException {
		// execSQL with null bind arguments throws IllegalArgumentException, so a null args array
		// goes to the plain form.
		if (args == null) {
			execQuery(sql);
			return;
		}
		try {
			openDB().execSQL(sql, args);
		} catch (SQLException | IllegalArgumentException e) {
			throw new DBException(e.getMessage(), e);
		}
	}

	/**
	 * Runs the query and returns its cursor on the first row (after the last one when empty).
	 */
	public Cursor openQuery(String sql, String[] args) throws DBException {
		try {
			Cursor cursor = openDB().rawQuery(sql, args);
			// Callers read row 0 without moving; on an empty result the cursor is after the last
			// row.
			cursor.moveToFirst();
			return cursor;
		} catch (SQLException | IllegalArgumentException e) {
			throw new DBException(e.getMessage(), e);
		}
	}

	/**
	 * Runs the statements in one transaction: all of them or none.
	 */
	public void batchExecQuery(List<String> sqls) throws DBException {
		SQLiteDatabase database = openDB();
		database.beginTransaction();
		try {
			for (String sql : sqls) {
				database.execSQL(sql);
			}
			// Marked successful only after every statement has run; otherwise endTransaction rolls
			// all of them back.
			database.setTransactionSuccessful();
		} catch (SQLException | IllegalArgumentException e) {
			throw new DBException(e.getMessage(), e);
		} finally {
			// endTransaction must run on every path, or the database stays inside the open
			// transaction.
			database.endTransaction();
		}
	}

	/**
	 * Runs the statements with their values in one transaction: all of them or none.
	 */
	public void batchExecQueryWithArgs(List<BatchSqlBean> beans) throws DBException {
		SQLiteDatabase database = openDB();
		database.beginTransaction();
		try {
			for (BatchSqlBean bean : beans) {
				// A null params array would make execSQL throw, so such statements run without
				// bind arguments.
				if (bean.getParams() == null) {
					database.execSQL(bean.getSql());
				} else {
					database.execSQL(bean.getSql(), bean.getParams());
				}
			}
			database.setTransactionSuccessful();
		} catch (SQLException | IllegalArgumentException e) {
			throw new DBException(e.getMessage(), e);
		} finally {
			database.endTransaction();
		}
	}

	/**
	 * True when every one of the named tables exists.
	 */
	public boolean getCount(String[] dbTables) throws DBException {
		StringBuffer sql = new StringBuffer("SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND name IN (");
		for (int i = 0; i < dbTables.length; i++) {
			// One placeholder per name: three tables give "IN (?,?,?)".
			sql.append(i == 0 ? "?" : ",?");
		}
		sql.append(")");
		Cursor cursor = openQuery(sql.toString(), dbTables);
		// COUNT always yields exactly one row, and openQuery has already moved to it.
		int count = cursor.getInt(0);
		cursor.close();
		// A name given twice is counted once, so duplicates in dbTables give false.
		return count == dbTables.length;
	}
}
