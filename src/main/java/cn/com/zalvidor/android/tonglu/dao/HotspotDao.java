package cn.com.zalvidor.android.tonglu.dao;

import cn.com.zalvidor.android.tonglu.common.DBException;
import cn.com.zalvidor.android.tonglu.domain.Hotspot;

import java.util.List;

/**
 * Persistence operations for Hotspot records, which use String ids. Every method reports storage
 * failures as DBException.
 */
public interface HotspotDao {
	
	public void createTable() throws DBException;
	
	public void deleteTable() throws DBException;
	
	public void insert(Hotspot hotspot) throws DBException;
	
	public void update(Hotspot hotspot) throws DBException;
	
	/**
	 * Separate from update, so the description can be written on its own.
	 */
	public void updateHotspotDes(Hotspot hotspot) throws DBException;
	
	public void delete(String id) throws DBException;
	
	/**
	 * Filters by hotspot id and type id.
	 */
	public List<Hotspot> getListByHotspotTypeId(String hotspotId, String hotspotTypeId ) throws DBException;
	
	/**
	 * Overload of the method above that filters by name, code and type id.
	 */
	public List<Hotspot> getListByHotspotTypeId(String name, String code, String hotspotTypeId ) throws DBException;
	
	public Hotspot getHotspotById(String id) throws DBException;
	
	/**
	 * Returns the children of the given parent hotspot.
	 */
	public List<Hotspot> getHotspotListByParentId(String parentId) throws DBException;
	
	public List<Hotspot> getListByDistrictId(String districtId) throws DBException;
	
	/**
	 * Takes a caller-built sql fragment alongside the name and district.
	 */
	public List<Hotspot> searchHotspotByCondition(String name, String sql, String districtId) throws DBException;
	
	public List<Hotspot> getListByCodeAndDistrictId(String code, String districtId) throws DBException;
	
	public List<Hotspot> searchByName(String keyword)throws DBException;
	
	/**
	 * Inserts the whole list in one call. Use it for bulk loads instead of calling insert per
	 * item.
	 */
	public void batchInsertHotspots(List<Hotspot> hotspots) throws DBException;
	
	/**
	 * Takes a list of String keys and returns the matching hotspots.
	 */
	public List<Hotspot> getChannelList(List<String> list) throws DBException;
	
}
