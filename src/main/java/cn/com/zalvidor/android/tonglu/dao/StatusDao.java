/*
 * Declares storage for Status records: table creation through CreateTable and removal, insert,
 * update, deletion by String id, a list batch insert named batchInsertTrends, and reads selected
 * by an int page index.
 */
package cn.com.zalvidor.android.tonglu.dao;

import cn.com.zalvidor.android.tonglu.common.DBException;
import cn.com.zalvidor.android.tonglu.domain.Status;

import java.util.List;

public interface StatusDao {
	
	public void delete(String id) throws DBException;
	
	public void insert(Status status) throws DBException;
	
	public void update(Status status) throws DBException;
	
	public List<Status> getListByCurPage(int pageIndex) throws DBException;
	
	public void batchInsertTrends(List<Status> list) throws DBException;
	
	public void CreateTable() throws DBException;
	
	public void deleteTable() throws DBException;

}
