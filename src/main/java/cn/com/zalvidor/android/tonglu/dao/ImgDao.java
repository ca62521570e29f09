/*
 * Declares storage for Img records keyed by a Long id. It offers insertion singly or from a list
 * through two methods, lookup by id or by a passed Img, a list query that takes an Img, an
 * existence check by id, an int count read by getZan, and removal by id or by an object id and
 * object type pair.
 */
package cn.com.zalvidor.android.tonglu.dao;

import cn.com.zalvidor.android.tonglu.common.DBException;
import cn.com.zalvidor.android.tonglu.domain.Img;

import java.util.List;

public interface ImgDao {
		
		public void createTable() throws DBException;
		
		public void insert(Img img) throws DBException;
		
		public void update(Img img) throws DBException;
		
		public void delete(Long id) throws DBException;
		
		public void addImgs(List<Img> list) throws DBException;
		
		public void addImgsWithArgs(List<Img> list) throws DBException;
		
		public Img getObject(Long id) throws DBException;
		
		public void deleteTable() throws DBException;
		
		public int getZan(Long id) throws DBException;
		
		public List<Img> getList(Img img) throws DBException;

		public boolean isExistImg(Long id) throws DBException;

		Img getObject(Img img) throws DBException;
		
		/**
		 * objtype is a boxed Integer, so a caller can pass null as well as a numeric type.
		 */
		public void deleteByObjIdAndObjType(Long objId , Integer objtype) throws DBException;
}
