/*
 * Holds one travel line with its schedule months, district, star rating, sign-up phone, intro text
 * and publish/valid flags. It is built either from a JSON object or from the current row of a
 * local Cursor. Two identifiers coexist: serverId carries the JSON "id" value, while id is the
 * local integer read from the ID column. The JSON constructor never sets id, so it stays 0 until
 * the object is rebuilt from a row or setId is called. A JSON-built Line never holds a null order,
 * because a missing orderId is replaced with 0.
 */
package cn.com.zalvidor.android.tonglu.domain;

import android.database.Cursor;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * 首次获得线路列表实体类
 * 
 * 
 */
public class Line implements Serializable {

	/**
	 * Fixed so that serialized Line objects stay readable across builds while the field layout
	 * stays compatible. Change it only when deliberately breaking that compatibility.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Local key taken from the ID column. The JSON constructor leaves it at 0.
	 */
	private int id;

	/**
	 * Server-side id kept as a string, filled from JSON "id" or from the SERVERID column.
	 */
	private String serverId;
	private String attention;

	private String days;
	private String districtId;
	private String districtName;
	private String endMonth;
	private String ids;
	/**
	 * Read from the JSON key "imgCount" and the column IMGCOUNT, despite the field's spelling.
	 */
	private int imagCount;
	private String intro;
	private int isPublish;
	private String lineDes;
	private String lineName;

	private String signupTel;
	private String staMonth;
	private int star;
	private String sycDate;
	private String thumb;
	private String travelService;
	private int type;
	private int valid;
    /**
     * Boxed so it can take the JSON orderId directly. Both constructors store a non-null value.
     */
    private Integer order;
	public Line() {
	}
	
	/**
	 * Integer values go through getIntValue, so a missing imgCount, isPublish, star, type or valid
	 * becomes 0 rather than failing. String values stay null when their key is absent.
	 */
	public Line(JSONObject object) {
		this.setAttention(object.getString("attention"));
		this.setDays(object.getString("days"));
		this.setDistrictId(object.getString("districtId"));
		this.setDistrictName(object.getString("districtName"));
		
		
		this.setEndMonth(object.getString("endMonth"));
		// The JSON "id" goes to serverId, never to the local id field.
		this.setServerId(object.getString("id"));
		this.setIds(object.getString("ids"));
		this.setImagCount(object.getIntValue("imgCount"));
		this.setIntro(object.getString("intro"));
		this.setIsPublish(object.getIntValue("isPublish"));
		this.setLineDes(object.getString("lineDes"));
		this.setLineName(object.getString("lineName"));
		
		this.setSignupTel(object.getString("signupTel"));
		this.setStaMonth(object.getString("staMonth"));
		this.setStar(object.getIntValue("star"));
		this.setSycDate(object.getString("sycDate"));
		this.setThumb(object.getString("thumb"));
		this.setTravelService(object.getString("travelService"));
		this.setType(object.getIntValue("type"));
		this.setValid(object.getIntValue("valid"));
		// getInteger keeps the absent case visible as null before it is normalised. For example,
		// no orderId gives order 0, and orderId 3 gives order 3.
		Integer orderId=object.getInteger("orderId");
		if(orderId==null){
			this.setOrder(0);
		}else{
			this.setOrder(orderId);
		}
	}

	/**
	 * The cursor must sit on a row that has every column read here, including SERVERID and
	 * ORDERID. getInt returns a primitive, so order is never null on this path either.
	 */
	public Line(Cursor cursor) {
		this.setId(cursor.getInt(cursor.getColumnIndex("ID")));
		this.setAttention(cursor.getString(cursor.getColumnIndex("ATTENTION")));
		this.setDays(cursor.getString(cursor.getColumnIndex("DAYS")));
		this.setDistrictId(cursor.getString(cursor.getColumnIndex("DISTRICTID")));
		this.setDistrictName(cursor.getString(cursor.getColumnIndex("DISTRICTNAME")));
		this.setEndMonth(cursor.getString(cursor.getColumnIndex("ENDMONTH")));
		this.setServerId(cursor.getString(cursor.getColumnIndex("SERVERID")));
		this.setIds(cursor.getString(cursor.getColumnIndex("IDS")));
		this.setImagCount(cursor.getInt(cursor.getColumnIndex("IMGCOUNT")));
		this.setIntro(cursor.getString(cursor.getColumnIndex("INTRO")));
		this.setIsPublish(cursor.getInt(cursor.getColumnIndex("ISPUBLISH")));
		this.setLineDes(cursor.getString(cursor.getColumnIndex("LINEDES")));
		this.setLineName(cursor.getString(cursor.getColumnIndex("LINENAME")));
		this.setSignupTel(cursor.getString(cursor.getColumnIndex("SIGNUPTEL")));
		this.setStaMonth(cursor.getString(cursor.getColumnIndex("STAMONTH")));
		this.setStar(cursor.getInt(cursor.getColumnIndex("STAR")));
		this.setSycDate(cursor.getString(cursor.getColumnIndex("SYCDATE")));
		this.setThumb(cursor.getString(cursor.getColumnIndex("THUMB")));
		this.setTravelService(cursor.getString(cursor
				.getColumnIndex("TRAVELSERVICE")));
		this.setType(cursor.getInt(cursor.getColumnIndex("TYPE")));
		this.setValid(cursor.getInt(cursor.getColumnIndex("VALID")));
		this.setOrder(cursor.getInt(cursor.getColumnIndex("ORDERID")));
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getAttention() {
		return attention;
	}

	public void setAttention(String attention) {
		this.attention = attention;
	}

	public String getDays() {
		return days;
	}

	public void setDays(String days) {
		this.days = days;
	}

	public String getDistrictId() {
		return districtId;
	}

	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}

	public String getDistrictName() {
		return districtName;
	}

	public void setDistrictName(String districtName) {
		this.districtName = districtName;
	}

	public String getEndMonth() {
		return endMonth;
	}

	public void setEndMonth(String endMonth) {
		this.endMonth = endMonth;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getIds() {
		return ids;
	}

	public void setIds(String ids) {
		this.ids = ids;
	}

	public int getImagCount() {
		return imagCount;
	}

	public void setImagCount(int imagCount) {
		this.imagCount = imagCount;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public int getIsPublish() {
		return isPublish;
	}

	public void setIsPublish(int isPublish) {
		this.isPublish = isPublish;
	}

	public String getLineDes() {
		return lineDes;
	}

	public void setLineDes(String lineDes) {
		this.lineDes = lineDes;
	}

	public String getLineName() {
		return lineName;
	}

	public void setLineName(String lineName) {
		this.lineName = lineName;
	}

	public String getSignupTel() {
		return signupTel;
	}

	public void setSignupTel(String signupTel) {
		this.signupTel = signupTel;
	}

	public String getStaMonth() {
		return staMonth;
	}

	public void setStaMonth(String staMonth) {
		this.staMonth = staMonth;
	}

	public int getStar() {
		return star;
	}

	public void setStar(int star) {
		this.star = star;
	}

	public String getSycDate() {
		return sycDate;
	}

	public void setSycDate(String sycDate) {
		this.sycDate = sycDate;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getTravelService() {
		return travelService;
	}

	public void setTravelService(String travelService) {
		this.travelService = travelService;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * valid and isPublish are stored as ints taken straight from JSON or the table. Their meaning
	 * is not interpreted anywhere in this class.
	 */
	public int getValid() {
		return valid;
	}

	public void setValid(int valid) {
		this.valid = valid;
	}

	public Integer getOrder() {
		return order;
	}

	/**
	 * This is the only way a null order can enter a Line, since both constructors pass non-null
	 * values.
	 */
	public void setOrder(Integer order) {
		this.order = order;
	}

}
