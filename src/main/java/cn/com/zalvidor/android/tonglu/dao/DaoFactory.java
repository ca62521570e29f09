/*
 * Hands out one shared instance per DAO interface, each backed by its class from the daoimpl
 * package, so callers get data access objects through static getters instead of constructing them.
 * Each getter checks its static field and builds the implementation only on the first call, then
 * returns that cached object on later calls. Most getters are synchronized on the class.
 * setTrendsDao lets a caller replace the cached TrendsDao, and later getTrendsDao calls then
 * return the replacement.
 */
package cn.com.zalvidor.android.tonglu.dao;

import cn.com.zalvidor.android.tonglu.dao.daoimpl.AppStoreDaoImpl;
import cn.com.zalvidor.android.tonglu.dao.daoimpl.ChannelDaoImpl;
import cn.com.zalvidor.android.tonglu.dao.daoimpl.FavDaoImpl;
import cn.com.zalvidor.android.tonglu.dao.daoimpl.HotspotDaoImpl;
import cn.com.zalvidor.android.tonglu.dao.daoimpl.HotspotDayDetailDaoImpl;
import cn.com.zalvidor.android.tonglu.dao.daoimpl.HotspotTypeDaoImpl;
import cn.com.zalvidor.android.tonglu.dao.daoimpl.ImgDaoImpl;
import cn.com.zalvidor.android.tonglu.dao.daoimpl.LineDaoImpl;
import cn.com.zalvidor.android.tonglu.dao.daoimpl.LineSpotDaoImpl;
import cn.com.zalvidor.android.tonglu.dao.daoimpl.StatusDaoImpl;
import cn.com.zalvidor.android.tonglu.dao.daoimpl.TrendsDaoImpl;
import cn.com.zalvidor.android.tonglu.dao.daoimpl.UpdateConnectDaoImpl;

public class DaoFactory {
	
	/**
	 * Each static field caches one DAO. Null means the DAO has not been created yet, and the
	 * matching getter fills the field on first use; nothing here ever resets a field to null
	 * except a caller passing null to setTrendsDao.
	 */
	private static AppStoreDao 			appStoreDao 		= null;
	
	private static StatusDao 			statusDao 			= null;
	
	private static UpdateConnectDao		updateConnectDao    = null;
	
	private static LineDao 				lineDao 			= null;
	
	private static HotspotDayDetailDao 	dayDetailDao 		= null;
	
	private static LineSpotDao 			lineSpotDao 		= null;
	
	private static HotspotDao 			hotspotDao 			= null;
	
	private static HotspotTypeDao 		hotspotTypeDao 		= null;
	
	private static ImgDao 				imgDao 				= null;
	
	private static FavDao 				favDao 				= null;
	
	private static TrendsDao 			trendsDao 			= null;
	
	private static ChannelDao 			channelDao 			= null;
	
	/**
	 * The synchronized static modifier locks on the DaoFactory class, so the null check and the
	 * assignment run as one step, and two threads calling this at once both receive the same
	 * StatusDaoImpl.
	 */
	public synchronized static StatusDao getStatusDao() {
		if (statusDao == null) {
			statusDao = new StatusDaoImpl();
		}
		return statusDao;
	}
	
	public synchronized static UpdateConnectDao getUpdateConnectDao() {
		if (updateConnectDao == null) {
			updateConnectDao = new UpdateConnectDaoImpl();
		}
		return updateConnectDao;
	}
	
	
	public synchronized static AppStoreDao getAppStoreDao(){
		if(appStoreDao==null){
			appStoreDao=new AppStoreDaoImpl();
		}
		return appStoreDao;
	}
	
	public synchronized static LineDao getLineDao(){
		if(lineDao==null){
			lineDao=new LineDaoImpl();
		}
		return lineDao;		
	}
	
	/**
	 * The cache field is named dayDetailDao, which is shorter than the getter and interface name.
	 */
	public synchronized static HotspotDayDetailDao getHotspotDayDetailDao(){
		if(dayDetailDao==null){
			dayDetailDao=new HotspotDayDetailDaoImpl();
		}
		return dayDetailDao;		
	}
	
	public synchronized static LineSpotDao getLineSpotDao(){
		if(lineSpotDao==null){
			lineSpotDao=new LineSpotDaoImpl();
		}
		return lineSpotDao;
	}
	
	public synchronized static HotspotDao getHotspotDao(){
		if(hotspotDao==null){
			hotspotDao=new HotspotDaoImpl();
		}
		return hotspotDao;
	}
	
	public synchronized static HotspotTypeDao getHotspotTypeDao(){
		if(hotspotTypeDao==null){
			hotspotTypeDao=new HotspotTypeDaoImpl();
		}
		return hotspotTypeDao;
	}
	
	public synchronized static ImgDao getImgDao(){
		if(imgDao==null){
			imgDao=new ImgDaoImpl();
		}
		return imgDao;
	}
	
	public synchronized static FavDao getFavDao(){
		if(favDao==null){
			favDao=new FavDaoImpl();
		}
		return favDao;
	}

	public static TrendsDao getTrendsDao() {
		if(trendsDao==null){
			trendsDao=new TrendsDaoImpl();
		}
		return trendsDao;
	}

	public static ChannelDao getChannelDao() {
		if(channelDao==null){
			channelDao=new ChannelDaoImpl();
		}
		return channelDao;
	}

	
	/**
	 * Overwrites the cached instance directly. Passing null makes the next getTrendsDao call build
	 * a fresh TrendsDaoImpl.
	 */
	public static void setTrendsDao(TrendsDao trendsDao) {
		DaoFactory.trendsDao = trendsDao;
	}
}
