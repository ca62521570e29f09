/*
 * Declares storage for Trends records using StatusDao's method names: CreateTable and deleteTable,
 * insert, update, deletion by String id, batch insert, and listing by district id.
 */
package cn.com.zalvidor.android.tonglu.dao;

import cn.com.zalvidor.android.tonglu.common.DBException;
import cn.com.zalvidor.android.tonglu.domain.Trends;

import java.util.List;

public interface TrendsDao {
	
	public void delete(String id) throws DBException;
	
	public void insert(Trends trends) throws DBException;
	
	public void update(Trends trends) throws DBException;
	
	public List<Trends> getListByDistrictId(String districtId) throws DBException;
	
	public void batchInsertTrends(List<Trends> list) throws DBException;
	
	public void CreateTable() throws DBException;

	public void deleteTable() throws DBException;

}
