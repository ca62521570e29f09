package cn.com.zalvidor.android.tonglu.webapi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Posts the form parameters and parses the JSON reply.
 */
public class JsonDataApi extends WebDataApi {

	/**
	 * Returns a new instance on every call: WebDataApi keeps the parameters in the instance, and
	 * callers on several threads must not share them.
	 */
	public static JsonDataApi getInstance() {
		return new JsonDataApi();
	}

	/**
	 * The reply as a JSON object, or null when the request failed (no status 200).
	 */
	public JSONObject postForJsonResult(String url) throws Exception {
		// Parameters added to this instance with addParam go with the post.
		String body = postRequest(url);
		if (body == null) {
			return null;
		}
		// A body fastjson cannot parse throws; only a failed request gives null.
		return JSON.parseObject(body);
	}

	/**
	 * The reply as a JSON array, or null when the request failed (no status 200).
	 */
	public JSONArray postForJsonArray(String url) throws Exception {
		String body = postRequest(url);
		if (body == null) {
			return null;
		}
		return JSON.parseArray(body);
	}
}
