/*
 * Declares storage for Line records with String ids. It covers insertion singly or in batches,
 * update, deletion singly or in batches, listing by district or in full, and lookup by local id or
 * by server id. Separate methods read and delete the lines returned by getOwnLines, and
 * getLInesFromApi returns another list.
 */
package cn.com.zalvidor.android.tonglu.dao;

import cn.com.zalvidor.android.tonglu.common.DBException;
import cn.com.zalvidor.android.tonglu.domain.Line;

import java.util.List;

public interface LineDao {
	
	public void createTable() throws DBException;
	
	public void deleteTable() throws DBException;
	
	public void insert(Line line) throws DBException;
	
	public void update(Line line) throws DBException;
	
	public void delete(String id) throws DBException;
	
	public List<Line> getListByDistrictId(String districtId) throws DBException;
	
	public Line getLineById(String id) throws DBException;
	
	/**
	 * Takes a String just like getLineById, so the compiler cannot catch a server id passed to the
	 * local lookup or the reverse.
	 */
	public Line getLineByServerId(String id) throws DBException;
	
	public List<Line> getListAll() throws DBException;
	
	public void batchInsertLines(List<Line> list) throws DBException;
	
	public List<Line> getLInesFromApi() throws DBException;
	
	public List<Line> getOwnLines() throws DBException;
	
	public void deleteOwnLines() throws DBException;
	
	public void batchDeleteLines(List<Line> list) throws DBException;
}
