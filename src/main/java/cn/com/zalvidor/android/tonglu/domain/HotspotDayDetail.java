/*
 * Holds one stop of a one-day route and builds it from a database Cursor row, a server JSON
 * object, or a MyHotspot. The three constructors fill different subsets: lineSpotId is set by the
 * Cursor and MyHotspot versions but never from JSON. Coordinates and type are boxed, so the JSON
 * path can leave them null where a key is missing.
 */
package cn.com.zalvidor.android.tonglu.domain;

import android.database.Cursor;

import com.alibaba.fastjson.JSONObject;

//返回一日游详情
public class HotspotDayDetail {
	
	private String hotspotDaylineId;//行程ID
	private String hotspotId;//热点ID
	private String hotspotName;//热点名称
	private String id;//ID
	private String orderId;//序号 景点顺序
	private String hotspotThumbImg;//景点缩略图
	private String lineSpotId;//线路点ID
	private String hotspotIntro;//热点简介
	private Double latitude;//纬度
	private Double latitudeOff;//偏移纬度
	private Double longitude;//经度
	private Double longitudeOff;//偏移经度
	private Integer hotspotType;//热点类型
	
	/**
	 * Leaves every field null, for filling through setters.
	 */
	public HotspotDayDetail(){
		
	}
	//（one day from database）
	public HotspotDayDetail(Cursor cur){
		// Unlike Hotspot, coordinates here are read as numeric columns with getDouble, with no
		// empty-text check. Any column the query omits makes getColumnIndex return -1, and the
		// read fails.
		this.setHotspotDaylineId(cur.getString(cur.getColumnIndex("HOTSPOTDAYLINEID")));
		this.setHotspotId(cur.getString(cur.getColumnIndex("HOTSPOTID")));
		this.setHotspotName(cur.getString(cur.getColumnIndex("HOTSPOTNAME")));
		this.setHotspotIntro(cur.getString(cur.getColumnIndex("HOTSPOTINTRO")));	
		this.setHotspotThumbImg(cur.getString(cur.getColumnIndex("HOTSPOTTHUMBIMG")));
		this.setLatitude(cur.getDouble(cur.getColumnIndex("LATITUDE")));
		this.setLongitude(cur.getDouble(cur.getColumnIndex("LONGITUDE")));
		this.setLatitudeOff(cur.getDouble(cur.getColumnIndex("LATITUDEOFF")));
		this.setLongitudeOff(cur.getDouble(cur.getColumnIndex("LONGITUDEOFF")));
		this.setHotspotType(cur.getInt(cur.getColumnIndex("HOTSPOTTYPE")));
		this.setId(cur.getString(cur.getColumnIndex("ID")));
		this.setOrderId(cur.getString(cur.getColumnIndex("ORDERID")));
		this.setLineSpotId(cur.getString(cur.getColumnIndex("LINESPOTID")));
	}
	
	//（one day from  server）
	public HotspotDayDetail(JSONObject jsonObject){
		// fastjson getDouble and getInteger return null for a missing key, so the coordinates and
		// hotspotType may stay null. lineSpotId is not read from JSON and stays null.
		this.setHotspotDaylineId(jsonObject.getString("hotspotDaylineId"));
		this.setHotspotId(jsonObject.getString("hotspotId"));
		this.setHotspotName(jsonObject.getString("hotspotName"));
		this.setHotspotIntro(jsonObject.getString("hotspotIntro"));
		this.setHotspotThumbImg(jsonObject.getString("hotspotThumbImg"));
		this.setLatitude(jsonObject.getDouble("latitude"));
		this.setLatitudeOff(jsonObject.getDouble("latitudeOff"));
		this.setLongitude(jsonObject.getDouble("longitude"));
		this.setLongitudeOff(jsonObject.getDouble("longitudeOff"));
		this.setId(jsonObject.getString("id"));
		this.setHotspotType(jsonObject.getInteger("hotspotType"));
		this.setOrderId(jsonObject.getString("orderId"));
	}
	//(转换)
	public HotspotDayDetail(MyHotspot h) {
		// Copies the MyHotspot field for field, including lineSpotId and hotspotDaylineId, so the
		// result matches what the Cursor constructor fills.
		this.setHotspotDaylineId(h.getHotspotDaylineId());
		this.setHotspotId(h.getHotspotId());
		this.setHotspotName(h.getHotspotName());
		this.setHotspotIntro(h.getHotspotIntro());
		this.setHotspotThumbImg(h.getHotspotThumbImg());
		this.setLineSpotId(h.getLineSpotId());
		this.setId(h.getId());
		this.setLatitude(h.getLatitude());
		this.setLongitude(h.getLongitude());
		this.setLatitudeOff(h.getLatitudeOff());
		this.setLongitudeOff(h.getLongitudeOff());
		this.setHotspotType(h.getHotspotType());
		this.setOrderId(h.getOrderId());		
	}
	public String getHotspotDaylineId() {
		return hotspotDaylineId;
	}
	public void setHotspotDaylineId(String hotspotDaylineId) {
		this.hotspotDaylineId = hotspotDaylineId;
	}
	public String getHotspotId() {
		return hotspotId;
	}
	public void setHotspotId(String hotspotId) {
		this.hotspotId = hotspotId;
	}
	public String getHotspotName() {
		return hotspotName;
	}
	public void setHotspotName(String hotspotName) {
		this.hotspotName = hotspotName;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	/**
	 * Held as a String, so comparing two order values as text puts "10" before "2".
	 */
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public String getHotspotThumbImg() {
		return hotspotThumbImg;
	}
	public void setHotspotThumbImg(String hotspotThumbImg) {
		this.hotspotThumbImg = hotspotThumbImg;
	}
	public String getLineSpotId() {
		return lineSpotId;
	}
	public void setLineSpotId(String lineSpotId) {
		this.lineSpotId = lineSpotId;
	}
	public String getHotspotIntro() {
		return hotspotIntro;
	}
	public void setHotspotIntro(String hotspotIntro) {
		this.hotspotIntro = hotspotIntro;
	}
	public Double getLatitude() {
		return latitude;
	}
	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}
	public Double getLatitudeOff() {
		return latitudeOff;
	}
	public void setLatitudeOff(Double latitudeOff) {
		this.latitudeOff = latitudeOff;
	}
	public Double getLongitude() {
		return longitude;
	}
	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}
	public Double getLongitudeOff() {
		return longitudeOff;
	}
	public void setLongitudeOff(Double longitudeOff) {
		this.longitudeOff = longitudeOff;
	}
	/**
	 * May be null after the JSON constructor, and unboxing that to int throws
	 * NullPointerException.
	 */
	public Integer getHotspotType() {
		return hotspotType;
	}
	public void setHotspotType(Integer hotspotType) {
		this.hotspotType = hotspotType;
	}
}
