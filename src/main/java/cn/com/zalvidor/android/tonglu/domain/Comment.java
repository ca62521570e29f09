/*
 * Carries one rating comment, either parsed from a server JSON object or built empty and filled
 * through setters.
 */
package cn.com.zalvidor.android.tonglu.domain;

import com.alibaba.fastjson.JSONObject;

/**
 * 评论 on a hotspot or an image; level is the rating, 1 to 5.
 */
public class Comment {

	private Long hotspotId;
	private String nickName;
	private String content;
	private int level;

	public Comment() {
	}

	public Comment(JSONObject jObject) {
		this.hotspotId = jObject.getLong("hotspotId");
		this.nickName = jObject.getString("nickName");
		this.content = jObject.getString("content");
		// getIntValue turns a missing or null level into 0, outside the 1-to-5 range, while
		// getLong above leaves hotspotId null when its key is absent.
		this.level = jObject.getIntValue("level");
	}

	public Long getHotspotId() {
		return hotspotId;
	}

	public void setHotspotId(Long hotspotId) {
		this.hotspotId = hotspotId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}
}
