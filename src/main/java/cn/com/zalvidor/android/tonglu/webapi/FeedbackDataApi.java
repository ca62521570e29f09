/*
 * Posts one feedback record (email, optional type, version and content) to the "feedback"/"add"
 * URL from getTestUrl and wraps the reply's "root" object in a Root.
 */
package cn.com.zalvidor.android.tonglu.webapi;

import cn.com.zalvidor.android.tonglu.domain.Feedback;
import cn.com.zalvidor.android.tonglu.domain.Root;

import com.alibaba.fastjson.JSONObject;

public class FeedbackDataApi extends JsonDataApi {

	private static final String ACTION_NAME = "feedback";

	/**
	 * Cleared at each Add, so a failed Add returns null.
	 */
	Root rootR = null;

	/*
	 * 新增用户反馈意见
	 */
	public Root Add(Feedback f) {
		rootR = null;
		JsonDataApi jda = JsonDataApi.getInstance();
		jda.addParam("email", f.getEmail());
		if (f.getType() != null) {
			jda.addParam("type", String.valueOf(f.getType()));
		}
		jda.addParam("version", f.getVersion());
		jda.addParam("content", f.getContent());
		try {
			// A null reply throws at the next line, and the catch leaves rootR null.
			JSONObject jo = jda.postForJsonResult(getTestUrl(ACTION_NAME, "add"));
			JSONObject root = jo.getJSONObject("root");
			rootR = new Root(root);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rootR;
	}

}
