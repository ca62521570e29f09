package cn.com.zalvidor.android.tonglu.dao;

import cn.com.zalvidor.android.tonglu.common.DBException;
import cn.com.zalvidor.android.tonglu.domain.Fav;
import cn.com.zalvidor.android.tonglu.domain.Hotspot;

import java.util.List;

/**
 * Declares storage for Fav entries. getList returns Hotspot objects rather than Fav objects, isFav
 * reports whether a given entry is stored, and entries can be fetched or removed by name as well
 * as by the Fav object itself.
 */
public interface FavDao {
	
	public void createTable() throws DBException;
	
	public void deleteTable() throws DBException;
	
	public void insert(Fav fav) throws DBException;
	
	public void update(Fav fav) throws DBException;
	
	public List<Hotspot> getList() throws DBException;
	
	public void delete(Fav fav) throws DBException;
	
	public void deteteByKeyWord(String favName) throws DBException;

	public boolean isFav(Fav fav) throws DBException;

	Fav getObject(String favName) throws DBException;
}
