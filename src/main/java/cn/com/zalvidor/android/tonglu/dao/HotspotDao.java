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
	 * Filters by type id and district id.
	 */
	public List<Hotspot> getListByHotspotTypeId(String hotspotTypeId, String districtId ) throws DBException;
	
	/**
	 * Overload of the method above that also filters by channel code.
	 */
	public List<Hotspot> getListByHotspotTypeId(String hotspotTypeId, String districtId, String channelCode ) throws DBException;
	
	public Hotspot getHotspotById(String id) throws DBException;
	
	/**
	 * Returns the children of the given parent hotspot.
	 */
	public List<Hotspot> getHotspotListByParentId(String parentId) throws DBException;
	
	public List<Hotspot> getListByDistrictId(String districtId) throws DBException;
	
	/**
	 * Takes caller-built sql fragments for price and channel type alongside the type id.
	 */
	public List<Hotspot> searchHotspotByCondition(String price, String hotspotType, String channelType) throws DBException;
	
	public List<Hotspot> getListByCodeAndDistrictId(String districtId, String code) throws DBException;
	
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
