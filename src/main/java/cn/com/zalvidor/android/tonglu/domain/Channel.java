/*
 * Holds one content channel, built either from a server JSON object or from a row of the local
 * channel table. It is exposed through getters, with setters only for the download flag and the
 * image list. Parents and children are linked only through the parentId value; the class keeps no
 * reference to other channels, so building the tree is left to callers.
 */
package cn.com.zalvidor.android.tonglu.domain;

import android.database.Cursor;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * 栏目 (content channel); parents have PARENTID 0, children name their parent.
 */
public class Channel {

	private Long id;
	private String channelName;
	private String engName;
	private String channelCode;
	private String clientIcon;
	private String clientSelIcon;
	private Integer channelType;
	private String content;
	private String engContent;
	private Integer imgCount;
	private Long parentId;
	private Integer orderId;
	private String sycDate;
	private Integer isDownload;
	private Integer childCount;
	private Integer type;
	private List<Img> imgList;

	/**
	 * fastjson's getInteger and getLong return null for a missing key, so any boxed field of a
	 * JSON-built channel may be null, and unboxing it at a caller would throw.
	 */
	public Channel(JSONObject jObject) {
		this.id = jObject.getLong("id");
		this.channelName = jObject.getString("channelName");
		this.engName = jObject.getString("engName");
		this.channelCode = jObject.getString("channelCode");
		this.clientIcon = jObject.getString("clientIcon");
		this.clientSelIcon = jObject.getString("clientSelIcon");
		this.channelType = jObject.getInteger("channelType");
		this.content = jObject.getString("content");
		this.engContent = jObject.getString("engContent");
		this.imgCount = jObject.getInteger("imgCount");
		this.parentId = jObject.getLong("parentId");
		this.orderId = jObject.getInteger("orderId");
		this.sycDate = jObject.getString("sycDate");
		this.childCount = jObject.getInteger("childCount");
		this.type = jObject.getInteger("type");
	}

	/**
	 * Reads the SM_T_CHANNEL row the cursor is on.
	 */
	public Channel(Cursor cur) {
		// Two column names differ from the JSON keys in more than case: channelCode is read from
		// CHANNELCODES and sycDate from SYSDATE.
		this.id = cur.getLong(cur.getColumnIndex("ID"));
		this.channelName = cur.getString(cur.getColumnIndex("NAME"));
		this.engName = cur.getString(cur.getColumnIndex("ENGNAME"));
		this.channelCode = cur.getString(cur.getColumnIndex("CHANNELCODES"));
		this.clientIcon = cur.getString(cur.getColumnIndex("CLIENTICON"));
		this.clientSelIcon = cur.getString(cur.getColumnIndex("CLIENTSELICON"));
		// getInt returns a primitive, so the numeric fields of a row-built channel are never null,
		// unlike in the JSON form.
		this.channelType = cur.getInt(cur.getColumnIndex("CHANNEL_TYPE"));
		this.content = cur.getString(cur.getColumnIndex("CONTENT"));
		this.engContent = cur.getString(cur.getColumnIndex("ENG_CONTENT"));
		this.imgCount = cur.getInt(cur.getColumnIndex("IMG_COUNT"));
		this.parentId = cur.getLong(cur.getColumnIndex("PARENTID"));
		this.orderId = cur.getInt(cur.getColumnIndex("ORDER_ID"));
		this.sycDate = cur.getString(cur.getColumnIndex("SYSDATE"));
		// Only the row form sets isDownload; a JSON-built channel keeps it null until
		// setIsDownload is called.
		this.isDownload = cur.getInt(cur.getColumnIndex("ISDOWNLOAD"));
		this.childCount = cur.getInt(cur.getColumnIndex("CHILDCOUNT"));
		this.type = cur.getInt(cur.getColumnIndex("TYPE"));
	}

	public Long getId() {
		return id;
	}

	public String getChannelName() {
		return channelName;
	}

	public String getEngName() {
		return engName;
	}

	public String getChannelCode() {
		return channelCode;
	}

	public String getClientIcon() {
		return clientIcon;
	}

	public String getClientSelIcon() {
		return clientSelIcon;
	}

	public Integer getChannelType() {
		return channelType;
	}

	public String getContent() {
		return content;
	}

	public String getEngContent() {
		return engContent;
	}

	public Integer getImgCount() {
		return imgCount;
	}

	public Long getParentId() {
		return parentId;
	}

	public Integer getOrderId() {
		return orderId;
	}

	public String getSycDate() {
		return sycDate;
	}

	public Integer getIsDownload() {
		return isDownload;
	}

	public void setIsDownload(int isDownload) {
		this.isDownload = isDownload;
	}

	public Integer getChildCount() {
		return childCount;
	}

	public Integer getType() {
		return type;
	}

	/**
	 * Neither constructor fills imgList, so it stays null until setImgList supplies the channel's
	 * images.
	 */
	public List<Img> getImgList() {
		return imgList;
	}

	public void setImgList(List<Img> imgList) {
		this.imgList = imgList;
	}
}
