/*
 * Static helpers for Google geocoding web services. One reverse-geocodes a Location and returns
 * the raw JSON reply. The other looks up a place name and returns its coordinates as a Location.
 * Both post through the JsonDataApi instance from getInstance and return null when the request or
 * parsing throws.
 */
package cn.com.zalvidor.android.tonglu.webapi;

import android.location.Location;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * google根据经纬度信息返回城市信息
 */
public class GoogleGetCityByLocation extends JsonDataApi{
	/**
	 * google 地图的api
	 */
	private static final String GOOGLEAPIURL = "http://maps.google.com/maps/api/geocode/json"; 
	/**
	 * 语言
	 */
	private static final String LANGUAGE="zh-CN";
	
	//调用googlemap的api 接口获取地理编码,请求头地址  
	public static final String googleaddress = "http://maps.google.com/maps/geo?output=json&key=YOUR_API_KEY&q=";  
	/**
	 * 根据经纬度获取所在区域的地名
	 * @param location
	 * @return
	 */
    public static JSONObject getCityByLocation(Location location){
		JSONObject result = null;
		JsonDataApi jsonDataApi=getInstance();
		// Builds the latlng value as latitude, comma, longitude; for example 30.1 and 120.5 give
		// "30.1,120.5".
		StringBuffer sb = new StringBuffer();
		sb.append(location.getLatitude());
		sb.append(",");
		sb.append(location.getLongitude());
		String url = GOOGLEAPIURL+"?latlng="+sb.toString()+"&language="+LANGUAGE+"&sensor=true";//  语言设成汉语 在 url 里加 &language=zh-CN
		try {
			result = jsonDataApi.postForJsonResult(url);
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return result;
	}
    public static Location getLocationByCityName(String name){
		StringBuffer sb = new StringBuffer();
		sb.append(googleaddress).append(name);
		Log.w("Url", sb.toString());
		Location ll = null;
		try {
			
			// Takes the first Placemark's Point.coordinates array, where index 0 is longitude and
			// index 1 is latitude; a missing key or empty array throws and leaves ll null.
			JSONArray jA = getInstance().postForJsonResult(sb.toString()).getJSONArray("Placemark").getJSONObject(0).getJSONObject("Point").getJSONArray("coordinates");
			
			Double lat = jA.getDouble(1);
			Double lon = jA.getDouble(0);
			Log.w("lat-lon", lat+"---"+lon);
			ll = new Location("");
			ll.setLatitude(lat);
			ll.setLongitude(lon);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ll;
    }
    
    public static void main(String[] args) {
		System.out.print("5555");
	}
}
