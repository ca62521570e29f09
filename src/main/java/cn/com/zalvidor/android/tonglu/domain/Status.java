/*
 * Holds one microblog post and exposes it read-only through getters; it is built either from a
 * server JSON object or from a stored database row. The two constructors fill the same fields but
 * differ in naming and type. The JSON keys are camel case or underscored, while the columns are
 * upper case. The two flags arrive as booleans in JSON but as integers in the row. Because nothing
 * can be set after construction, any change to the stored or sent format must be made in both
 * constructors.
 */
package cn.com.zalvidor.android.tonglu.domain;

import android.database.Cursor;

import com.alibaba.fastjson.JSONObject;

/**
 * 微博 post, read from the server or from ZT_T_STATUS (the text is kept in column C_TEXT).
 */
public class Status {

	private String id;
	private String createdAt;
	private int curPage;
	private String sid;
	private String bmiddle_pic;
	private String inReplyToScreenName;
	private String inReplyToStatusId;
	private String inReplyToUserId;
	private boolean favorited;
	private boolean truncated;
	private String latitude;
	private String longitude;
	private String mid;
	private String original_pic;
	private String screenName;
	private String source;
	private String text;
	private String thumbnail_pic;
	private String useImg;
	private String useName;
	private String uid;

	/**
	 * fastjson's getString yields null for an absent key, and getIntValue and getBooleanValue
	 * yield 0 and false, so a sparse object still builds a post without throwing.
	 */
	public Status(JSONObject jObject) {
		this.id = jObject.getString("id");
		this.createdAt = jObject.getString("createdAt");
		this.curPage = jObject.getIntValue("curPage");
		this.sid = jObject.getString("sid");
		this.bmiddle_pic = jObject.getString("bmiddle_pic");
		this.inReplyToScreenName = jObject.getString("inReplyToScreenName");
		this.inReplyToStatusId = jObject.getString("inReplyToStatusId");
		this.inReplyToUserId = jObject.getString("inReplyToUserId");
		this.favorited = jObject.getBooleanValue("favorited");
		this.truncated = jObject.getBooleanValue("truncated");
		// Coordinates stay strings in both sources and are not parsed here, so an empty or
		// malformed value is kept as is until a caller converts it.
		this.latitude = jObject.getString("latitude");
		this.longitude = jObject.getString("longitude");
		this.mid = jObject.getString("mid");
		this.original_pic = jObject.getString("original_pic");
		this.screenName = jObject.getString("screenName");
		this.source = jObject.getString("source");
		this.text = jObject.getString("text");
		this.thumbnail_pic = jObject.getString("thumbnail_pic");
		this.useImg = jObject.getString("useImg");
		this.useName = jObject.getString("useName");
		this.uid = jObject.getString("uid");
	}

	/**
	 * Reads the ZT_T_STATUS row the cursor is on.
	 */
	public Status(Cursor cur) {
		// Some column names differ from the JSON keys in more than case: createdAt comes from
		// CREATEAT, and the two flags come from ISFAVORITED and ISTRUNCATED.
		this.id = cur.getString(cur.getColumnIndex("ID"));
		this.createdAt = cur.getString(cur.getColumnIndex("CREATEAT"));
		this.curPage = cur.getInt(cur.getColumnIndex("CURPAGE"));
		this.sid = cur.getString(cur.getColumnIndex("SID"));
		this.bmiddle_pic = cur.getString(cur.getColumnIndex("BMIDDLE_PIC"));
		this.inReplyToScreenName = cur.getString(cur.getColumnIndex("INREPLYTOSCREENNAME"));
		this.inReplyToStatusId = cur.getString(cur.getColumnIndex("INREPLYTOSTATUSID"));
		this.inReplyToUserId = cur.getString(cur.getColumnIndex("INREPLYTOUSERID"));
		// Only the stored value 1 counts as true; any other number, such as 2 or -1, gives false.
		this.favorited = cur.getInt(cur.getColumnIndex("ISFAVORITED")) == 1;
		this.truncated = cur.getInt(cur.getColumnIndex("ISTRUNCATED")) == 1;
		this.latitude = cur.getString(cur.getColumnIndex("LATITUDE"));
		this.longitude = cur.getString(cur.getColumnIndex("LONGITUDE"));
		this.mid = cur.getString(cur.getColumnIndex("MID"));
		this.original_pic = cur.getString(cur.getColumnIndex("ORIGINAL_PIC"));
		this.screenName = cur.getString(cur.getColumnIndex("SCREENNAME"));
		this.source = cur.getString(cur.getColumnIndex("SOURCE"));
		this.text = cur.getString(cur.getColumnIndex("C_TEXT"));
		this.thumbnail_pic = cur.getString(cur.getColumnIndex("THUMBNAIL_PIC"));
		this.useImg = cur.getString(cur.getColumnIndex("USEIMG"));
		this.useName = cur.getString(cur.getColumnIndex("USENAME"));
		this.uid = cur.getString(cur.getColumnIndex("UID"));
	}

	public String getId() {
		return id;
	}

	public String getCreatedAt() {
		return createdAt;
	}

	public int getCurPage() {
		return curPage;
	}

	public String getSid() {
		return sid;
	}

	public String getBmiddle_pic() {
		return bmiddle_pic;
	}

	public String getInReplyToScreenName() {
		return inReplyToScreenName;
	}

	public String getInReplyToStatusId() {
		return inReplyToStatusId;
	}

	public String getInReplyToUserId() {
		return inReplyToUserId;
	}

	public boolean isFavorited() {
		return favorited;
	}

	public boolean isTruncated() {
		return truncated;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getMid() {
		return mid;
	}

	public String getOriginal_pic() {
		return original_pic;
	}

	public String getScreenName() {
		return screenName;
	}

	public String getSource() {
		return source;
	}

	public String getText() {
		return text;
	}

	public String getThumbnail_pic() {
		return thumbnail_pic;
	}

	public String getUseImg() {
		return useImg;
	}

	public String getUseName() {
		return useName;
	}

	public String getUid() {
		return uid;
	}
}
