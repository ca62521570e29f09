package cn.com.zalvidor.android.tonglu.domain;

import com.alibaba.fastjson.JSONObject;

/**
 * Result of a posting call: result "1" means success, msg is the text to show.
 */
public class Root {

	private String result;
	private String msg;

	public Root(JSONObject root) {
		// The result is compared as the text "1". A missing key gives null.
		this.result = root.getString("result");
		this.msg = root.getString("msg");
	}

	public String getResult() {
		return result;
	}

	public String getMsg() {
		return msg;
	}
}
