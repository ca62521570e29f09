/*
 * Holds one news item, built either from a server JSON object or from a stored row, and exposes
 * every field through getters only. Dates and the district id stay strings in both sources, while
 * the three flags isPub, isRecommend and valid are boxed integers. A field added to one
 * constructor but not the other stays null in objects built by the other.
 */
package cn.com.zalvidor.android.tonglu.domain;

import android.database.Cursor;

import com.alibaba.fastjson.JSONObject;

/**
 * 资讯 (news item), read from the server or from ZT_T_TRENDS.
 */
public class Trends {

	private String id;
	private String title;
	private String content;
	private String imgPath;
	private String createDate;
	private String districtId;
	private String descript;
	private String pubDate;
	private String source;
	private String sycDate;
	private String updateDate;
	private Integer isPub;
	private Integer isRecommend;
	private Integer valid;

	public Trends(JSONObject jObject) {
		this.id = jObject.getString("id");
		this.title = jObject.getString("title");
		this.content = jObject.getString("content");
		this.imgPath = jObject.getString("imgPath");
		this.createDate = jObject.getString("createDate");
		this.districtId = jObject.getString("districtId");
		this.descript = jObject.getString("descript");
		this.pubDate = jObject.getString("pubDate");
		this.source = jObject.getString("source");
		this.sycDate = jObject.getString("sycDate");
		this.updateDate = jObject.getString("updateDate");
		// getInteger returns null for an absent key, so a JSON-built item may hold null flags, and
		// unboxing them at a caller would throw.
		this.isPub = jObject.getInteger("isPub");
		this.isRecommend = jObject.getInteger("isRecommend");
		this.valid = jObject.getInteger("valid");
	}

	/**
	 * Reads the row the cursor is on.
	 */
	public Trends(Cursor cur) {
		// Column names are the JSON keys in upper case without separators; for example, sycDate is
		// read from SYCDATE and imgPath from IMGPATH.
		this.id = cur.getString(cur.getColumnIndex("ID"));
		this.title = cur.getString(cur.getColumnIndex("TITLE"));
		this.content = cur.getString(cur.getColumnIndex("CONTENT"));
		this.imgPath = cur.getString(cur.getColumnIndex("IMGPATH"));
		this.createDate = cur.getString(cur.getColumnIndex("CREATEDATE"));
		this.districtId = cur.getString(cur.getColumnIndex("DISTRICTID"));
		this.descript = cur.getString(cur.getColumnIndex("DESCRIPT"));
		this.pubDate = cur.getString(cur.getColumnIndex("PUBDATE"));
		this.source = cur.getString(cur.getColumnIndex("SOURCE"));
		this.sycDate = cur.getString(cur.getColumnIndex("SYCDATE"));
		this.updateDate = cur.getString(cur.getColumnIndex("UPDATEDATE"));
		// getInt returns a primitive, so a row-built item never holds a null flag, unlike one
		// built from JSON.
		this.isPub = cur.getInt(cur.getColumnIndex("ISPUB"));
		this.isRecommend = cur.getInt(cur.getColumnIndex("ISRECOMMEND"));
		this.valid = cur.getInt(cur.getColumnIndex("VALID"));
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getImgPath() {
		return imgPath;
	}

	public String getCreateDate() {
		return createDate;
	}

	public String getDistrictId() {
		return districtId;
	}

	public String getDescript() {
		return descript;
	}

	public String getPubDate() {
		return pubDate;
	}

	public String getSource() {
		return source;
	}

	public String getSycDate() {
		return sycDate;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public Integer getIsPub() {
		return isPub;
	}

	public Integer getIsRecommend() {
		return isRecommend;
	}

	public Integer getValid() {
		return valid;
	}
}
