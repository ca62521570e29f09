/*
 * Keeps one lazily created configuration object whose constructor loads every stored key-value row
 * through the store DAO into an in-memory map. Reads come only from that map. setStore writes the
 * row to the database first, by insert or update, and then to the map. removeKeyWord deletes from
 * the database before the map. A static helper chooses the local database file path according to
 * whether external storage is mounted.
 */
package cn.com.zalvidor.android.tonglu.common;

import android.os.Environment;
import android.util.Log;

import cn.com.zalvidor.android.tonglu.dao.AppStoreDao;
import cn.com.zalvidor.android.tonglu.dao.DaoFactory;
import cn.com.zalvidor.android.tonglu.domain.AppStore;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用配置对象
 */
public class AppConfig {

	private static final String DB_FILE_NAME = "linan_cache1.7.dat";
	private String website;
	
	public final static String CURRENT_USE_ID = "current_useId";
	
	public final static String DELETENUM = "deleteNum";
	
	public  final static String QQ_ACCESSTOKEN= "qq_accesstoken";
	public final static String QQ_TOKENSECRET = "qq_tokensecret";
	public  final static String SINA_ACCESSTOKEN= "sina_accesstoken";
	public final static String SINA_TOKENSECRET = "sina_tokensecret";
	public final static String SINA_EXPIRES_IN = "sina_expires_in";
	public final static String SINAUSERID = "sina_use_id";
	public final static String FIRST_SHOW="first_show";
	public final static String CURRENT_SHOT_NAME="shotName";
	public final static String CURRENT_LOGIN_NAME="loginName";
	public final static String CURRENT_PHONE="current_phone";
	public final static String CURRENT_EMAIL="current_email";
	public final static String CURRENT_PHOTO="current_photo";
	private AppStoreDao appStoreDao = DaoFactory.getAppStoreDao();
	/**
	 * Filled by init from the database and kept in step by setStore and removeKeyWord;
	 * getStoreValue never touches the database.
	 */
	private static Map stores;
	
	
	public final static String SEARCH_HISTORY= "search_history";

	private static AppConfig appConfig;
	
	private  String apiRoot = "http://api.travel.example/api/";//接口请求的根url
	//获取此类的实例
	public synchronized static AppConfig getInstance(){
		if(appConfig == null){
			appConfig = new AppConfig();
			
		}
		return appConfig;
	}

	private AppConfig() {
		init();
	};
    public void setPram(){
    };
	
	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public  String getApiRoot() {
		return apiRoot;
	}

	public  void setApiRoot(String apiRoot) {
		this.apiRoot = apiRoot;
	}

	private void init() {
		this.stores = new HashMap();
		try {
			List<AppStore> list = appStoreDao.getList();
			if (list != null) {
				for (AppStore app : list) {
					this.stores.put(app.getKey(), app.getValue());
				}
			}

		} catch (DBException e) {
			e.printStackTrace();
		}
	}

	public String getStoreValue(String key) {
		return (String) this.stores.get(key);
	}

	/**
	 * Insert or update is chosen by whether a row for the key already exists. The map is updated
	 * even when the database call fails, so the in-memory value can then differ from the stored
	 * one.
	 */
	public void setStore(String key, String value) {
		AppStore appStore = new AppStore(key, value);
		try {
			if (appStoreDao.getObject(key)==null) {
				appStoreDao.insert(appStore);
			} else {
				appStoreDao.update(appStore);
			}
		} catch (DBException e) {
			e.printStackTrace();
		}
		this.stores.put(key, value);
	}
	public static final String getDBFilePath() {
		
		String path;
			String sde = Environment.getExternalStorageState();
			Log.v("sde------", sde);
			// When external storage is mounted, the file goes under the external storage root;
			// otherwise it goes under the app's folder in the data directory. Both paths end in
			// the same subfolder and file name.
			if (sde.equals(android.os.Environment.MEDIA_MOUNTED)) {
			path = Environment.getExternalStorageDirectory() +File.separator 
			    + "zalvidor/linan" +File.separator+ DB_FILE_NAME;
			Log.v("path-------", path);
			} else {
			path = Environment.getDataDirectory() +File.separator  + "data/cn.com.zalvidor.android.linan"
					+File.separator 
			    + "zalvidor/linan" +File.separator+ DB_FILE_NAME;
			Log.v("path1-------", path);
			}
			return path;
	}
	public void removeKeyWord(String keyWord){
		try {
			appStoreDao.deteteByKeyWord(keyWord);
			// Runs only after the database delete succeeds, so a failed delete leaves the key
			// still readable from memory.
			stores.remove(keyWord);
		} catch (DBException e) {
			e.printStackTrace();
		}
	}
	
}
