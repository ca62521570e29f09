/*
 * Sends a latitude and longitude to the "geo"/"fromEarthToMars" service through getLeziyouUrl and
 * builds a new Location from the "geoLatLng" object in the reply.
 */
package cn.com.zalvidor.android.tonglu.webapi;

import android.location.Location;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;

/**
 * 将google坐标转换成火星坐标
 */
public class GetOffsetLocation extends JsonDataApi{
	private static final String ACTION_NAME = "geo";
	
	/**
	 * If the call fails, the input Location is returned.
	 */
	public Location getLocationOffset(Location location){
		Log.w("offectLocation", location.getLongitude()+""+location.getLatitude());
		// The new Location has an empty provider and only latitude and longitude set; no other
		// field of the input is copied.
		Location locationNew = new Location("");
		JsonDataApi jsonDataApi = getInstance();
		jsonDataApi.addParam("latitude", location.getLatitude()+"");
		jsonDataApi.addParam("longitude", location.getLongitude()+"");
		try {
					JSONObject jo = jsonDataApi
							.postForJsonResult(getLeziyouUrl(ACTION_NAME, "fromEarthToMars"));
					JSONObject jObject = jo.getJSONObject("geoLatLng");
					// Each value is read with getString and parsed, so a missing or non-numeric
					// value throws and sends control to the catch.
					locationNew.setLongitude(Double.parseDouble(jObject.getString("longitude")));
					locationNew.setLatitude(Double.parseDouble(jObject.getString("latitude")));
					
		} catch (Exception e) {
					e.printStackTrace();
					locationNew = location;
		}
		Log.w("offectLocation", locationNew.getLongitude()+""+locationNew.getLatitude());
		return locationNew;
	}
}
