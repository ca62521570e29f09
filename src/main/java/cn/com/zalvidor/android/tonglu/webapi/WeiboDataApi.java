/*
 * Fetches status-feed data from the web API: the topic for a city item, lists of feed statuses by
 * feed id or by district, and a friend count. Each call gets a JsonDataApi from getInstance, adds
 * its form pairs and posts to an action URL built by getUrl. The JSON reply is mapped with
 * fastjson into Status or FriendCount objects. The list methods print errors and still return a
 * list, while getFriendCount returns null on failure or an empty reply.
 */
package cn.com.zalvidor.android.tonglu.webapi;

import android.util.Log;

import cn.com.zalvidor.android.tonglu.domain.FriendCount;
import cn.com.zalvidor.android.tonglu.domain.Status;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class WeiboDataApi extends JsonDataApi{
	public static int WEIBOTYPE_SINA = 1;
	public static int WEIBOTYPE_TENXUN = 2;
	public static int WEIBOTYPE_EASYNET = 3;
//cityid:城市id,type:话题类型(1,景点;2,酒店;3,菜品),typeNum:话题类型对应的id:景点id或者酒店id或者菜品id
	public JSONObject getActivity(Long cityId,int type,Long typeNum) throws Exception {
		// Posts the three ids to share_gambit!backGambit. A reply whose gambitId is 0 or absent
		// becomes null, so callers get either a topic object or null.
		JsonDataApi api = this.getInstance();
		api.addParam("cityId", cityId.toString());
		api.addParam("type",String.valueOf(type));
		api.addParam("typeNum", typeNum.toString());
		JSONObject object=null;
		object=api.postForJsonResult(getUrl("share_gambit", "backGambit"));		
		if(object.getIntValue("gambitId")==0)
			object=null;
		return object; 
	}
	/**
	 * 获取微博动态哦
	 * @param currentPage 当前页
	 * @return 返回最新的微博哦
	 */
	public   List<Status> getWeiboStatus(int currentPage,String weiboId){
		// Always returns a non-null list, empty when the reply lacks root or root.list, or when a
		// step throws before any item is added.
		List<Status> sList = new ArrayList<Status>();
		try {
			JsonDataApi jsonDataApi = JsonDataApi.getInstance();
			jsonDataApi.addParam("wid", weiboId);
			// A page number of 0 or below is not sent, so the request then carries only wid.
			if(currentPage>0){
				jsonDataApi.addParam("currentPage", String.valueOf(currentPage));
			}
			JSONObject jObject = jsonDataApi.postForJsonResult(WebDataApi.getUrl("weibo_status", "tongluWeibo"));
			Log.i("WeiboDataApiWeiboDataApi", jObject.toJSONString());
			jObject = jObject.getJSONObject("root");
			if(jObject!=null){
				JSONArray jArray = jObject.getJSONArray("list");
				if(jArray!=null&&jArray.size()>0){
					// Each element must be a JSON object and becomes one Status, in reply order. A
					// cast or Status failure ends the loop, and the statuses built so far are
					// returned.
					for(Object object:jArray){
						JSONObject hObject = (JSONObject) object;
						Status status = new Status(hObject);
						sList.add(status);
					}
					return sList;
				}
			}
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		return sList;
	}
	/**
	 * 返回所有的动態
	 * @param districtId
	 * @return
	 */
	   public  List<Status> getWeiboStatusAll(String districtId){
		   // Uses the same endpoint and parsing as getWeiboStatus, but sends only districtId
		   // instead of wid and a page.
		   List<Status> sList = new ArrayList<Status>();
		   try {
				JsonDataApi jsonDataApi = JsonDataApi.getInstance();
				jsonDataApi.addParam("districtId", districtId);
				
				JSONObject jObject = jsonDataApi.postForJsonResult(WebDataApi.getUrl("weibo_status", "tongluWeibo"));
				Log.i("WeiboDataApiWeiboDataApi", jObject.toJSONString());
				jObject = jObject.getJSONObject("root");
				if(jObject!=null){
					JSONArray jArray = jObject.getJSONArray("list");
					if(jArray!=null&&jArray.size()>0){
						for(Object object:jArray){
							JSONObject hObject = (JSONObject) object;
							Status status = new Status(hObject);
							sList.add(status);
						}
						return sList;
					}
				}
			} 
			catch (Exception e) {
				e.printStackTrace();
			}
		   return sList;
	    	
	    }
	/**
	 * 获取朋友数量
	 * @param weiboId
	 * @return
	 */
	public static  FriendCount getFriendCount(String weiboId){
		// Posts wid to weibo_status!info and expects a JSON array whose first object maps onto
		// FriendCount. Later elements are ignored, and an empty array or any error leaves the
		// result null.
		JsonDataApi jsonDataApi = JsonDataApi.getInstance();
		FriendCount friendCount=null;
		jsonDataApi.addParam("wid", weiboId);
		try {
			JSONArray jsonArray=jsonDataApi.postForJsonArray(WebDataApi.getUrl("weibo_status", "info"));
			if(jsonArray!=null&&jsonArray.size()>0){
				friendCount = JSON.toJavaObject(jsonArray.getJSONObject(0), FriendCount.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return friendCount;
	}
	
	
}
