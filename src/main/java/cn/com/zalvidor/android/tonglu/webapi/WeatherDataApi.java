/*
 * Fetches a district's weather by posting districtId to the weather URL and returns the reply's
 * root object unchanged, logging the URL and response. It returns null when the reply or root is
 * missing or any step throws.
 */
package cn.com.zalvidor.android.tonglu.webapi;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;

public class WeatherDataApi extends JsonDataApi {
	private static String TAG = "WeatherDataApi";
	private static final String ACTION_NAME = "tonglu";
	public static JSONObject getWeatherByDistrictId(Long districtId) {
		
		JSONObject weather=null;
		try {
			JsonDataApi api = JsonDataApi.getInstance();
			String url = JsonDataApi.getUrl(ACTION_NAME, "weather");
			Log.w("weatherApi url", url);
			// A null districtId throws here; the catch turns that into a null result.
			api.addParam("districtId",districtId.toString());
			JSONObject jo = api.postForJsonResult(url);
			if (jo != null) {
				Log.e(TAG, jo.toString());
				weather= jo.getJSONObject("root");
			}
		} catch (Exception e) {
			e.printStackTrace();
			
		}
		return weather;
		
	}
   

}
