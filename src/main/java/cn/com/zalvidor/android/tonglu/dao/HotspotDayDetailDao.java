/*
 * Declares storage for HotspotDayDetail entries tied to line spots. Entries can be listed in full
 * or per line spot, fetched by id, and inserted or deleted singly or in batches. They can also be
 * removed by line spot, by hotspot within a line spot, or by line id.
 */
package cn.com.zalvidor.android.tonglu.dao;

import cn.com.zalvidor.android.tonglu.common.DBException;
import cn.com.zalvidor.android.tonglu.domain.HotspotDayDetail;
import cn.com.zalvidor.android.tonglu.domain.LineSpot;

import java.util.List;

public interface HotspotDayDetailDao {
	
	public void createTable() throws DBException;
	
	public void deleteTable() throws DBException;
	
	public void insert(HotspotDayDetail hdd) throws DBException;
	
	public void update(HotspotDayDetail hdd) throws DBException;
	
	public List<HotspotDayDetail> getList() throws DBException;
	
	public List<HotspotDayDetail> getListByLineSpotId(String id) throws DBException;
	
	/**
	 * This single-argument overload takes a line spot id, not the entry's own id; to remove just
	 * one entry, use the two-argument overload below.
	 */
	public void delete(String lineSpotId) throws DBException;
	
	/**
	 * Removes the entry matching both the line spot and the entry's own id.
	 */
	public void delete(String lineSpotId, String id) throws DBException;
	
	/**
	 * Removes the line spot's entries for the given hotspot.
	 */
	public void deleteByHotspotId(String lineSpotId, String hotspotId) throws DBException;
	
	public void batchInsertHotspotDayDetails(List<HotspotDayDetail> list) throws DBException;
	
	/**
	 * Takes LineSpot objects rather than day details, so a caller holding a list of line spots can
	 * clear their entries with that same list in one call.
	 */
	public void batchDeleteDayDetailsByLinespots(List<LineSpot> list) throws DBException;
	
	public void batchDeleteHotspotDayDetails(List<HotspotDayDetail> list) throws DBException;
	
	public HotspotDayDetail getHotspotDayDetailById(String id) throws DBException;
	
	/**
	 * Works from a line id rather than a line spot id.
	 */
	public void deleteByLineId(String lineId) throws DBException;
}
