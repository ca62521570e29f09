/*
 * Declares storage for HotspotType records: creating and dropping the table, inserting singly or
 * as a batch, update, deletion by String id, a full listing, and lookup of one type by id.
 */
package cn.com.zalvidor.android.tonglu.dao;

import cn.com.zalvidor.android.tonglu.common.DBException;
import cn.com.zalvidor.android.tonglu.domain.HotspotType;

import java.util.List;

public interface HotspotTypeDao {
	
	public void createTable() throws DBException;
	
	public void deleteTable() throws DBException;
	
	public void insert(HotspotType hotspotType) throws DBException;
	
	public void update(HotspotType hotspotType) throws DBException;
	
	public List<HotspotType> getList() throws DBException;
	
	public void delete(String id) throws DBException;
	
	public void batchInsertHotspotTypes(List<HotspotType> list) throws DBException;
	
	public HotspotType getHotspotTypeById(String id) throws DBException;
}
