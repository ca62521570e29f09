package cn.com.zalvidor.android.tonglu.domain;

import android.database.Cursor;

/**
 * One stored setting, a row of SM_T_APP_STORE.
 */
public class AppStore {

	private String key;
	private String value;

	public AppStore(String key, String value) {
		this.key = key;
		this.value = value;
	}

	/**
	 * Reads the row the cursor is on.
	 */
	public AppStore(Cursor cur) {
		// The cursor must be on a row and must hold the STORE_KEY and STORE_VALUE columns.
		this.key = cur.getString(cur.getColumnIndex("STORE_KEY"));
		this.value = cur.getString(cur.getColumnIndex("STORE_VALUE"));
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
