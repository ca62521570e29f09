/*
 * Fetches the advertisements for one district from the "tonglu"/"adList" endpoint and turns each
 * element of the reply's "root" array into an Ads object.
 */
package cn.com.zalvidor.android.tonglu.webapi;

import cn.com.zalvidor.android.tonglu.domain.Ads;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AdsDataApi extends JsonDataApi {

	/**
	 * Returns null when the reply is null or "root" is missing or empty, or when an exception
	 * comes before the list is created; an exception in the middle of the loop returns the ads
	 * parsed so far.
	 */
	public List<Ads> getAdsList(String districtId) {
		List<Ads> list = null;
		
		String url = JsonDataApi.getUrl("tonglu", "adList");
		JsonDataApi jsonDataApi = JsonDataApi.getInstance();
		// The parameter is added to the new instance returned by getInstance, not to this
		// object.
		jsonDataApi.addParam("districtId", districtId);
		
		try {
			JSONObject jsonObj = jsonDataApi.postForJsonResult(url);
			if (jsonObj != null) {
				JSONArray array = jsonObj.getJSONArray("root");
				if (array != null && array.size() > 0) {
					list = new ArrayList<Ads>();
					for (Object obj : array) {
						JSONObject jsonObject = (JSONObject) obj;
						Ads ads = new Ads(jsonObject);
						list.add(ads);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}

}
