/*
 * Static, process-wide storage shared by every caller: a synchronized key-value map for objects
 * such as the last known location, plus two plain fields for a list of ads and a memory figure.
 * Concurrent put, get and remove calls on the map are safe, but the two plain fields have no
 * locking.
 */
package cn.com.zalvidor.android.tonglu.common;

import cn.com.zalvidor.android.tonglu.domain.Ads;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppCache {
	public final static String CHANNELCODE="CHANNELCODE";
	public final static String TOKEN_ID = "tokenId";
	public final static String CURRENTVIEW = "CURRENT_VIEW";
	public final static String CURRENTVIEWINDEX="CURRENT_VIEW_INDEX";
	public final static String WEIBOTYPE="weibotype";
	public final static String LOCATION_KEY="location_key";
	private static int systemMemoryInt;
	private static Map<String, Object> maincache = null;
	private static List<Ads> firstAds;
	static {
		maincache = Collections.synchronizedMap(new HashMap<String, Object>());
	} 
	
	/**
	 * Returns 1 when the value was never set, or was set to zero or below, so cache sizes derived
	 * from it stay positive.
	 */
	public static int getSystemMemoryInt() {
		return systemMemoryInt<=0?1:systemMemoryInt;
	}
	public static void setSystemMemoryInt(int systemMemoryInt) {
		AppCache.systemMemoryInt = systemMemoryInt;
	}
	public static void put(String key, Object value)
	{
		maincache.put(key, value);
	}
	
	public static Object get(String key)
	{		
		return maincache.get(key);
	}
	
	public static void remove(String key)
	{		
		maincache.remove(key);
	}
	
	public static void setFirstAds(List<Ads> fristAds)
	{
		firstAds = fristAds;
	}

	public static List<Ads> getFirstAds() {
		return firstAds;
	}
	
	
	
}
