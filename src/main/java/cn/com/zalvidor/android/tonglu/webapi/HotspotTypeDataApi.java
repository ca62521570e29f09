/*
 * Fetches hotspot types from two endpoints. Each reads a "root" array into HotspotType objects and
 * passes any non-empty result to the hotspot-type DAO's batchInsertHotspotTypes.
 */
package cn.com.zalvidor.android.tonglu.webapi;

import cn.com.zalvidor.android.tonglu.dao.DaoFactory;
import cn.com.zalvidor.android.tonglu.domain.HotspotType;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class HotspotTypeDataApi extends JsonDataApi {

	/**
	 * 获得热点类型
	 * @return
	 */
	public List<HotspotType> hotspotTypeAllList(){
		// Returns an empty list, not null, on failure; a missing "root" throws at array.size()
		// before anything is stored.
		List<HotspotType> list = new ArrayList<HotspotType>();
		JsonDataApi jsonDataApi = JsonDataApi.getInstance();
		String url = JsonDataApi.getTestUrl("travel", "hotspotTypeAllList");
		
		try {
			JSONObject jsonObject = jsonDataApi.postForJsonResult(url);
			JSONArray array = jsonObject.getJSONArray("root");
			for(int i=0;i<array.size();i++)
			{
				JSONObject job = array.getJSONObject(i);
				HotspotType hotspotType = new HotspotType(job);
				list.add(hotspotType);
			}
			// An empty reply skips the insert; if the insert throws, the fully parsed list is
			// still returned.
			if(list.size()>0)
				DaoFactory.getHotspotTypeDao().batchInsertHotspotTypes(list);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return list;
	}
	
	/**
	 * 同路类型接口
	 * 
	 */
	public List<HotspotType> getHotspotTypeList(Long distrcutId){
		// Null when "root" is missing or empty or the request throws; the list reaches the DAO
		// only after every element is parsed.
		List<HotspotType> hotspotTypeList = null;
		JsonDataApi jsonDataApi = getInstance();
		JSONObject jo;
		try {
			jo = jsonDataApi.postForJsonResult(getUrl("travel", "hotspotTypeList"));
			JSONArray array = jo.getJSONArray("root"); 
			if(array!=null&&array.size()>0){
				hotspotTypeList = new ArrayList<HotspotType>();
				for(int i =0;i<array.size();i++){
					JSONObject job = array.getJSONObject(i);
					HotspotType hType = new HotspotType(job);
					hotspotTypeList.add(hType);
				}
			}
			if(hotspotTypeList!=null && hotspotTypeList.size()>0)
				DaoFactory.getHotspotTypeDao().batchInsertHotspotTypes(hotspotTypeList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hotspotTypeList;
		
	}

}
