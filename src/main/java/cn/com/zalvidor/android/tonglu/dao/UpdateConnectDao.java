/*
 * Declares storage for UpdateConnect records. Every method except createTable takes a whole
 * UpdateConnect object, so lookup through selectTable and removal through deleteByObj both receive
 * the object itself rather than a separate key.
 */
package cn.com.zalvidor.android.tonglu.dao;

import cn.com.zalvidor.android.tonglu.common.DBException;
import cn.com.zalvidor.android.tonglu.domain.UpdateConnect;

public interface UpdateConnectDao {
		
		public void createTable() throws DBException;
		
		public void insertTable(UpdateConnect updateConnect) throws DBException;
		
		public void saveOrUpdate(UpdateConnect updateConnect) throws DBException;
		
		
		public UpdateConnect selectTable(UpdateConnect updateConnect) throws DBException;
		
		public void deleteByObj(UpdateConnect updateConnect) throws DBException;

		void updateTable(UpdateConnect updateConnect) throws DBException;
	
}
