/*
 * Fills two shared lookup tables once, when the class loads. The first is a string-keyed map from
 * grid keys to hotspot type ids, marker drawables and parent channel ids. The second is an ordered
 * map from grid keys to cell labels and icons. The two tables meet through the "hot" keys. A
 * type-choice cell's key gives its label in hotMap and its type id in hotspotTypeMap, and that
 * type id, appended to "map" or "channel", gives its marker and its channel.
 */
package cn.com.zalvidor.android.tonglu.common;

import cn.com.zalvidor.android.linan.R;
import cn.com.zalvidor.android.tonglu.domain.HotspotTypeMap;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Constants shared by the screens.
 */
public class TongluCanstant {

	/**
	 * 临安 district id.
	 */
	public static final long LINAN_CODE = 4L;

	/**
	 * Tables of the local database.
	 */
	public static final String[] dbTables = { "SM_T_APP_STORE", "SM_T_CHANNEL", "SM_T_FAV", "ZT_T_HOTSPOT",
			"ZT_T_HOTSPOTDAYDETAIL", "ZT_T_HOTSPOTTYPE", "SM_T_IMG", "ZT_T_LINE", "ZT_T_LINESPOT", "ZT_T_STATUS",
			"ZT_T_TRENDS", "SM_T_UPDATECONNECT" };

	/**
	 * "hotN" → hotspot type id (1 住宿, 2 娱乐, 3 购物, 4 景区, 5 美食); "map"+type id → map marker
	 * drawable; "channel"+type id → parent channel id.
	 */
	public static final Map<String, Integer> hotspotTypeMap = new HashMap<String, Integer>();

	/**
	 * Grid cells in order: "hot1".."hot5" (type choice), then "tong1".."tong9" (home grid).
	 */
	public static final Map<String, HotspotTypeMap> hotMap = new LinkedHashMap<String, HotspotTypeMap>();

	static {
		// The hot keys do not follow the type ids: hot1 is type 4, so its marker is found under
		// map4 and its channel under channel4.
		hotspotTypeMap.put("hot1", 4);
		hotspotTypeMap.put("hot2", 1);
		hotspotTypeMap.put("hot3", 5);
		hotspotTypeMap.put("hot4", 3);
		hotspotTypeMap.put("hot5", 2);
		hotspotTypeMap.put("map1", R.drawable.hotel);
		hotspotTypeMap.put("map2", R.drawable.fun);
		hotspotTypeMap.put("map3", R.drawable.shopping);
		hotspotTypeMap.put("map4", R.drawable.location);
		hotspotTypeMap.put("map5", R.drawable.food);
		// Each parent channel id is ten times the type id, so type 3 maps to channel 30.
		hotspotTypeMap.put("channel1", 10);
		hotspotTypeMap.put("channel2", 20);
		hotspotTypeMap.put("channel3", 30);
		hotspotTypeMap.put("channel4", 40);
		hotspotTypeMap.put("channel5", 50);

		hotMap.put("hot1", new HotspotTypeMap("景区", R.drawable.jingqu_selector));
		hotMap.put("hot2", new HotspotTypeMap("住宿", R.drawable.zhusu_selector));
		hotMap.put("hot3", new HotspotTypeMap("美食", R.drawable.meishi_selector));
		hotMap.put("hot4", new HotspotTypeMap("购物", R.drawable.gouwu_selector));
		hotMap.put("hot5", new HotspotTypeMap("娱乐", R.drawable.yule_selector));
		// The tong entries repeat the five type labels with plain icons instead of selectors, plus
		// four cells (临安, 线路, 资讯, 美图) that have no entry in hotspotTypeMap.
		hotMap.put("tong1", new HotspotTypeMap("临安", R.drawable.linan));
		hotMap.put("tong2", new HotspotTypeMap("景区", R.drawable.jingqu));
		hotMap.put("tong3", new HotspotTypeMap("线路", R.drawable.travel_line));
		hotMap.put("tong4", new HotspotTypeMap("美食", R.drawable.meishi));
		hotMap.put("tong5", new HotspotTypeMap("住宿", R.drawable.zhusu));
		hotMap.put("tong6", new HotspotTypeMap("购物", R.drawable.gouwu));
		hotMap.put("tong7", new HotspotTypeMap("娱乐", R.drawable.yele));
		hotMap.put("tong8", new HotspotTypeMap("资讯", R.drawable.travel_news));
		hotMap.put("tong9", new HotspotTypeMap("美图", R.drawable.beauty_img));
	}
}
