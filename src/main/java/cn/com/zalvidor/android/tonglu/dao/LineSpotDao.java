/*
 * Declares storage for LineSpot records, which belong to a line and a day. It covers insertion and
 * deletion singly or in batches, update, lookup by id, listing in full, per line, or per line and
 * day, and removal of all spots for one line or a list of lines.
 */
package cn.com.zalvidor.android.tonglu.dao;

import cn.com.zalvidor.android.tonglu.common.DBException;
import cn.com.zalvidor.android.tonglu.domain.Line;
import cn.com.zalvidor.android.tonglu.domain.LineSpot;

import java.util.List;

/**
 * 线路景点相关操作
 * 
 *
 */
public interface LineSpotDao {
	
	public void createTable() throws DBException;
	
	public void deleteTable() throws DBException;
	
	public void insert(LineSpot lineSpot) throws DBException;
	
	public void update(LineSpot lineSpot) throws DBException;
	
	/**
	 * 获取某天与某条线路关联的景点
	 * 
	 * @param lineId
	 * @param day
	 * @return
	 * @throws DBException
	 */
	public List<LineSpot> getListByLineAndDay(String lineId, String day) throws DBException;
	
	public List<LineSpot> getList() throws DBException;
	
	/**
	 * Unlike getListByLineAndDay, this takes no day and so returns the spots for every day of the
	 * line.
	 */
	public List<LineSpot> getListByLineId(String lineId) throws DBException;
	
	public void delete(String id) throws DBException;
	
	public void batchInsertLineSpots(List<LineSpot> list) throws DBException;
	
	public void batchDeleteLineSpots(List<LineSpot> list) throws DBException;
	
	/**
	 * Takes Line objects rather than LineSpot objects, so a caller removing lines can pass the
	 * same list to clear their spots.
	 */
	public void batchDeleteLineSpotsByLines(List<Line> list) throws DBException;
	
	public LineSpot getLineSpotById(String id) throws DBException;
	
	/**
	 * Removes by a single line id, where batchDeleteLineSpotsByLines takes a list of lines.
	 */
	public void deleteByLineID(String lineID) throws DBException;		
}
