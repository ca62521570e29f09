/*
 * Declares the storage operations for AppStore records: creating and dropping the table, insert
 * and update, a full listing, lookup by client key, and removal either by numeric id or by client
 * key.
 */
package cn.com.zalvidor.android.tonglu.dao;

import cn.com.zalvidor.android.tonglu.common.DBException;
import cn.com.zalvidor.android.tonglu.domain.AppStore;

import java.util.List;

public interface AppStoreDao {
	
	public void createTable() throws DBException;
	
	public void deleteTable() throws DBException;
	
	public void insert(AppStore appStore) throws DBException;
	
	public void update(AppStore appStore) throws DBException;
	
	public List<AppStore> getList() throws DBException;
	
	/**
	 * Lookup goes by client key, while delete takes the numeric Long id, so a caller holding only
	 * the key uses deteteByKeyWord to remove the record.
	 */
	public AppStore getObject(String clientKey) throws DBException;
	
	public void delete(Long id) throws DBException;
	
	public void deteteByKeyWord(String cilentKey) throws DBException;

}
