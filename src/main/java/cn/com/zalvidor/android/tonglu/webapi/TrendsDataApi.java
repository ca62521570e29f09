/*
 * Fetches district news items ("trends") from the server. getListByDistrictId posts districtId and
 * turns each item in root.list into a Trends, returning an empty list when the reply, root or list
 * is missing or on error. getTrendsById posts trendId and builds one Trends from root.trends,
 * returning null otherwise.
 */
package cn.com.zalvidor.android.tonglu.webapi;

import cn.com.zalvidor.android.tonglu.domain.Trends;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class TrendsDataApi extends JsonDataApi {
	
	
	private static final String ACTION_NAME="tonglu";
	
	/**
	 * The sycDate argument is not sent; only districtId goes to the server.
	 */
	public List<Trends> getListByDistrictId(String districtId,String sycDate){
		ArrayList<Trends> list = new ArrayList<Trends>();
		JsonDataApi dataApi = JsonDataApi.getInstance();
		String url = JsonDataApi.getUrl(ACTION_NAME,"trends");
		dataApi.addParam("districtId", districtId);
		try {
			JSONObject jo = dataApi.postForJsonResult(url);
			if(jo != null){
				JSONObject root = jo.getJSONObject("root");
				if(root != null){
					JSONArray jArray = root.getJSONArray("list");
					if(jArray != null && jArray.size() >0){
						for(int i = 0; i<jArray.size();i++){
							JSONObject item = jArray.getJSONObject(i);
							Trends trends = new Trends(item);
							list.add(trends);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	public Trends getTrendsById(String id){
		Trends trends = null;
		JsonDataApi dataApi = JsonDataApi.getInstance();
		String url = JsonDataApi.getUrl(ACTION_NAME,"viewTrends");
		dataApi.addParam("trendId", id);
		try {
			JSONObject jo = dataApi.postForJsonResult(url);
			if(jo != null){
				JSONObject root = jo.getJSONObject("root");
				if(root != null){
					JSONObject trend = root.getJSONObject("trends");
					if(trend != null){
						trends = new Trends(trend);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return trends;
	}
}
