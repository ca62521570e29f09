/*
 * Holds one hotspot category record, filled either from a fastjson object or from the current row
 * of an Android Cursor. This lets the same type carry values parsed from a JSON payload and values
 * read back from a local table. Both constructors pass every value through the public setters. The
 * JSON keys and column names they read must match what the data's producer writes.
 */
package cn.com.zalvidor.android.tonglu.domain;

import android.database.Cursor;

import com.alibaba.fastjson.JSONObject;

public class HotspotType {

	private Long codeId;

	private String createDate;

	private String engName;

	private Long id;

	private String mapIcon;
	
	private int orderId;

	private String name;

	/**
	 * Neither constructor reads a value for this field. It is filled only through setNonIcon, so
	 * an object built from JSON or a Cursor returns null here.
	 */
	private String nonIcon;

	private String selIcon;

	private String updateDate;


    public HotspotType() {
    }
    
    public HotspotType(JSONObject jObject) {
    	// The JSON key is "code", not "codeId". fastjson getLong yields null for an absent key, so
    	// the Long fields may be null. getIntValue below instead yields 0 for a missing orderId.
    	this.setCodeId(jObject.getLong("code"));
    	this.setCreateDate(jObject.getString("createDate"));
    	this.setEngName(jObject.getString("engName"));
    	this.setIdLong(jObject.getLong("id"));
    	this.setMapIcon(jObject.getString("mapIcon"));
    	this.setOrderId(jObject.getIntValue("orderId"));
    	this.setSelIcon(jObject.getString("selIcon"));
    	this.setUpdateDate(jObject.getString("updateDate"));
    	this.setName(jObject.getString("name"));
	}
    
	/**
	 * The cursor must already be positioned on a row. Each column is looked up by name, so the
	 * query must select all nine upper-case columns read here.
	 */
	public HotspotType(Cursor cCursor){
    	this.setCodeId(cCursor.getLong(cCursor.getColumnIndex("CODEID")));
    	this.setCreateDate(cCursor.getString(cCursor.getColumnIndex("CREATEDATE")));
    	this.setEngName(cCursor.getString(cCursor.getColumnIndex("ENGNAME")));
    	this.setIdLong(cCursor.getLong(cCursor.getColumnIndex("ID")));
    	this.setMapIcon(cCursor.getString(cCursor.getColumnIndex("MAPICON")));
    	this.setOrderId(cCursor.getInt(cCursor.getColumnIndex("ORDERID")));
    	this.setSelIcon(cCursor.getString(cCursor.getColumnIndex("SELICON")));
    	this.setUpdateDate(cCursor.getString(cCursor.getColumnIndex("UPDATEDATE")));
    	this.setName(cCursor.getString(cCursor.getColumnIndex("NAME")));
    }

	public Long getCodeId() {
		return codeId;
	}

	public void setCodeId(Long codeId) {
		this.codeId = codeId;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getEngName() {
		return engName;
	}

	public void setEngName(String engName) {
		this.engName = engName;
	}

	/**
	 * The id field is exposed as getIdLong/setIdLong rather than getId/setId, and both
	 * constructors store it through setIdLong.
	 */
	public Long getIdLong() {
		return id;
	}

	public void setIdLong(Long idLong) {
		this.id = idLong;
	}

	public String getMapIcon() {
		return mapIcon;
	}

	public void setMapIcon(String mapIcon) {
		this.mapIcon = mapIcon;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNonIcon() {
		return nonIcon;
	}

	public void setNonIcon(String nonIcon) {
		this.nonIcon = nonIcon;
	}

	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public String getSelIcon() {
		return selIcon;
	}

	public void setSelIcon(String selIcon) {
		this.selIcon = selIcon;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}
}
