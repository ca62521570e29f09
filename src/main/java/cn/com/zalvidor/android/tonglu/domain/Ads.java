package cn.com.zalvidor.android.tonglu.domain;

import com.alibaba.fastjson.JSONObject;

/**
 * 广告 (home-screen advert). type picks the screen it opens, seq the slot it fills, objId the
 * object it opens.
 */
public class Ads {

	private Long id;
	private String imgPath;
	private int type;
	private int seq;
	private String objId;

	public Ads(JSONObject jObject) {
		// Null when the key is missing.
		this.id = jObject.getLong("id");
		this.imgPath = jObject.getString("imgPath");
		// getIntValue gives 0 for a missing key, so type and seq are never null.
		this.type = jObject.getIntValue("type");
		this.seq = jObject.getIntValue("seq");
		// Kept as text, whatever kind of object it names.
		this.objId = jObject.getString("objId");
	}

	public Long getId() {
		return id;
	}

	public String getImgPath() {
		return imgPath;
	}

	public int getType() {
		return type;
	}

	public int getSeq() {
		return seq;
	}

	public String getObjId() {
		return objId;
	}
}
