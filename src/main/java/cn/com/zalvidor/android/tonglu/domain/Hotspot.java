/*
 * Holds one scenic spot record and builds it from one of four sources: a Channel, a MyHotspot, a
 * fastjson JSONObject, or a database Cursor row whose column names are mostly the field names in
 * upper case. Each constructor copies only the fields its source supplies. Every other field stays
 * null, 0, or at the starting distance of 10000. Coordinates are boxed Doubles, so a missing value
 * stays null instead of reading as 0. The class is Serializable with a fixed serialVersionUID, so
 * every field it holds, including the imgList elements, must itself be serializable for an
 * instance to go through Java serialization.
 */
package cn.com.zalvidor.android.tonglu.domain;

import android.database.Cursor;
import android.util.Log;

import cn.com.zalvidor.android.tonglu.common.AppMothod;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.List;

/**
 * 景点
 * 
 */
public class Hotspot implements Serializable {

	/**
	 * Fixed at 1, so a stream written before a compatible field change still reads back without
	 * InvalidClassException; changing this number makes such older streams unreadable.
	 */
	private static final long serialVersionUID = 1L;
	private String address;
	private String audioPath;
	private String bookTel;
	private String channelCode;
	private String channelType;
	private String closeTime;
	private String createDate;
	private String createUserId;
	private int curPage;
	private String description;
	/**
	 * Starts at 10000, and no constructor touches it. Only setDistance replaces it, so a spot
	 * whose distance was never set reports 10000 rather than 0.
	 */
	private double distance = 10000;
	private String districtId;
	private String districtName;
	private String hotspotTypeId;
	private String hotspotTypeName;
	private String hts;
	private String id;
	private String imgCount;
	/**
	 * No constructor fills this list; it stays null until setImgList is called.
	 */
	private List<Img> imgList;
	private String introduce;
	private String isPub;
	private String limit;
	private String linkTel;
	
	/**
	 * Boxed so that an absent coordinate stays null. The JSON and Cursor constructors leave these
	 * null when the source text is empty, while the MyHotspot constructor copies whatever values
	 * it is given.
	 */
	private Double latitude;
	private Double latitudeOff;
	private Double longitude;
	private Double longitudeOff;
	private String lve;
	private String name;
	private String openTime;
	/**
	 * Boxed Long: the JSON constructor stores null here when the key is absent, so readers must
	 * not unbox it blindly.
	 */
	private Long parentId;
	private String pagination;
	private String pchannelCode;
	private int recomeIndex;
	private int shownum;
	private String signNum;
	private String site;
	private String situation;
	private String speekerPrice;
	private String spotLevel;
	private String sycDate;
	private String thumbImg;
	private String ticketPrice;
	private String type;
	private String updateDate;
	private String updateLaLntNotice;
	private String updateLaLntStatus;
	private String updateUserId;
	private String valid;
	private int isSpot;
	private String avePrice;
	
	/**
	 * Leaves every field at its default, for callers that fill the object through setters.
	 */
	public Hotspot() {
	}

	/**
	 * Maps a Channel onto a minimal spot: its numeric id becomes the String id, its content
	 * becomes the description, its channel name becomes the name, and getClientSelIcon becomes the
	 * thumbnail. Everything else keeps its default.
	 */
	public Hotspot(Channel c) {
		this.id = String.valueOf(c.getId());
		this.description = c.getContent();
		this.name = c.getChannelName();
		this.thumbImg = c.getClientSelIcon();
	}

	/**
	 * Copies the id, the name, the type and both coordinate pairs from a MyHotspot. The type goes
	 * through String.valueOf because hotspotTypeId is held as a String in this class.
	 */
	public Hotspot(MyHotspot h) {
		this.id = h.getHotspotId();
		this.name = h.getHotspotName();
		this.hotspotTypeId = String.valueOf(h.getHotspotType());
		this.latitude = h.getLatitude();
		this.longitude = h.getLongitude();
		this.latitudeOff = h.getLatitudeOff();
		this.longitudeOff = h.getLongitudeOff();
	}
	
	/**
	 * Reads each field by key with fastjson getters. getString yields null for a missing key,
	 * getIntValue yields 0 for a missing recomeIndex or isSpot, and getLong yields null for a
	 * missing parentId. curPage, shownum, imgList and distance are not read here and keep their
	 * defaults.
	 */
	public Hotspot(JSONObject jsonObject){
		this.setAddress(jsonObject.getString("address"));
		this.setAudioPath(jsonObject.getString("audioPath"));
		this.setBookTel(jsonObject.getString("bookTel"));
		this.setChannelCode(jsonObject.getString("channelCode"));
		this.setChannelType(jsonObject.getString("channelType"));
		this.setCloseTime(jsonObject.getString("closeTime"));
		this.setCreateDate(jsonObject.getString("createDate"));
		this.setCreateUserId(jsonObject.getString("createUserId"));
		this.setDescription(jsonObject.getString("description"));
		this.setDistrictId(jsonObject.getString("districtId"));
		this.setDistrictName(jsonObject.getString("districtName"));
		this.setHotspotTypeId(jsonObject.getString("hotspotTypeId"));
		this.setHotspotTypeName(jsonObject.getString("hotspotTypeName"));
		this.setHts(jsonObject.getString("hts"));
		this.setId(jsonObject.getString("id"));
		this.setImgCount(jsonObject.getString("imgCount"));
		this.setIntroduce(jsonObject.getString("introduce"));

		// Coordinates arrive as text and are parsed only when AppMothod.isEmpty reports content,
		// so a missing or empty value leaves the field null. A non-numeric string such as "abc"
		// makes Double.parseDouble throw NumberFormatException out of the constructor. The same
		// local s is reused for all four keys.
		String s = jsonObject.getString("longitude");
		if (!AppMothod.isEmpty(s)) {
			this.setLongitude(Double.parseDouble(s));
		}
		s = jsonObject.getString("longitudeOff");
		if (!AppMothod.isEmpty(s)) {
			this.setLongitudeOff(Double.parseDouble(s));
		}
		s = jsonObject.getString("latitude");
		if (!AppMothod.isEmpty(s)) {
			this.setLatitude(Double.parseDouble(s));
		}
		s = jsonObject.getString("latitudeOff");
		if (!AppMothod.isEmpty(s)) {
			this.setLatitudeOff(Double.parseDouble(s));
		}
		
		this.avePrice=jsonObject.getString("avePrice");
		this.setLimit(jsonObject.getString("limit"));
		this.setLinkTel(jsonObject.getString("linkTel"));
		this.setLve(jsonObject.getString("lve"));
		this.setName(jsonObject.getString("name"));
		this.setOpenTime(jsonObject.getString("openTime"));
		this.setPagination(jsonObject.getString("pagination"));
		this.setPchannelCode(jsonObject.getString("pchannelCode"));
		this.setRecomeIndex(jsonObject.getIntValue("recomeIndex"));
		this.setSignNum(jsonObject.getString("signNum"));
		this.setSite(jsonObject.getString("site"));
		this.setSituation(jsonObject.getString("situation"));
		this.setSpeekerPrice(jsonObject.getString("speekerPrice"));
		this.setSpotLevel(jsonObject.getString("spotLevel"));
		this.setSycDate(jsonObject.getString("sycDate"));
		this.setThumbImg(jsonObject.getString("thumbImg"));
		this.setTicketPrice(jsonObject.getString("avePrice"));
		this.setType(jsonObject.getString("type"));
		this.setUpdateDate(jsonObject.getString("updateDate"));
		this.setUpdateLaLntNotice(jsonObject.getString("updateLaLntNotice"));
		this.setUpdateLaLntStatus(jsonObject.getString("updateLaLntStatus"));
		this.setUpdateUserId(jsonObject.getString("updateUserId"));
		this.setValid(jsonObject.getString("valid"));
		this.setIsSpot(jsonObject.getIntValue("isSpot"));
		this.setParentId(jsonObject.getLong("parentId"));
		this.setIsPub(jsonObject.getString("isPub"));
	}
	//构造函数(from database)
	public Hotspot(Cursor cur){
		// Each column is found by name with getColumnIndex, which returns -1 for a column the
		// query did not select, and reading index -1 fails. The query that feeds this constructor
		// must therefore select every column named below.
		this.setAddress(cur.getString(cur.getColumnIndex("ADDRESS")));
		this.setAudioPath(cur.getString(cur.getColumnIndex("AUDIOPATH")));//音频地址
		this.setBookTel(cur.getString(cur.getColumnIndex("BOOKTEL")));
		this.setChannelCode(cur.getString(cur.getColumnIndex("CHANNELCODE")));//查询菜单使用的code
		this.setChannelType(cur.getString(cur.getColumnIndex("CHANNELTYPE")));
		this.setCloseTime(cur.getString(cur.getColumnIndex("CLOSETIME")));
		this.setCreateDate(cur.getString(cur.getColumnIndex("CREATEDATE")));
		// CURPAGE is read only on this path; the JSON constructor never sets curPage.
		this.setCurPage(cur.getInt(cur.getColumnIndex("CURPAGE")));
		this.setDescription(cur.getString(cur.getColumnIndex("DESCRIPTION")));
		this.setDistrictId(cur.getString(cur.getColumnIndex("DISTRICTID")));
		this.setDistrictName(cur.getString(cur.getColumnIndex("DISTRICTNAME")));
		this.setHotspotTypeId(cur.getString(cur.getColumnIndex("HOTSPOTTYPEID")));
		this.setHotspotTypeName(cur.getString(cur.getColumnIndex("HOTSPOTTYPENAME")));
		this.setHts(cur.getString(cur.getColumnIndex("HTS")));
		this.setId(cur.getString(cur.getColumnIndex("ID")));
		this.setImgCount(cur.getString(cur.getColumnIndex("IMGCOUNT")));
		this.setIntroduce(cur.getString(cur.getColumnIndex("INTRODUCE")));
		this.setIsPub(cur.getString(cur.getColumnIndex("ISPUB")));
		// The column is LIMIT_C, not LIMIT, unlike the other columns that match their field names,
		// so any rename must follow the table definition.
		this.setLimit(cur.getString(cur.getColumnIndex("LIMIT_C")));
		this.setLinkTel(cur.getString(cur.getColumnIndex("LINKTEL")));
		//经纬度
		String temDouble = cur.getString(cur.getColumnIndex("LATITUDE"));
		// Coordinates are stored as text and converted only when non-empty, leaving the field null
		// otherwise. Double.valueOf and Double.parseDouble give the same value once the setter
		// boxes it.
		if(!AppMothod.isEmpty(temDouble)){
			this.setLatitude(Double.valueOf(temDouble));
		}
		temDouble = cur.getString(cur.getColumnIndex("LATITUDEOFF"));
		if(!AppMothod.isEmpty(temDouble)){
			this.setLatitudeOff(Double.valueOf(temDouble));
		}
		temDouble = cur.getString(cur.getColumnIndex("LONGITUDE"));
		if(!AppMothod.isEmpty(temDouble)){
			this.setLongitude(Double.parseDouble(temDouble));
		}
		temDouble = cur.getString(cur.getColumnIndex("LONGITUDEOFF"));
		if(!AppMothod.isEmpty(temDouble)){
			this.setLongitudeOff(Double.parseDouble(temDouble));
		}
		this.setLve(cur.getString(cur.getColumnIndex("LVE")));
		this.setName(cur.getString(cur.getColumnIndex("NAME")));
		this.setOpenTime(cur.getString(cur.getColumnIndex("OPENTIME")));
		this.setPagination(cur.getString(cur.getColumnIndex("PAGINATION")));
		this.setPchannelCode(cur.getString(cur.getColumnIndex("PCHANNELCODE")));//查询菜单使用的code
		this.setRecomeIndex(cur.getInt(cur.getColumnIndex("RECOMEINDEX")));
		// SHOWNUM is read as text and parsed with Integer.parseInt, so a null, empty or
		// non-integer cell throws NumberFormatException and the whole row fails. For example, "3"
		// gives 3, while "" throws.
		this.setShownum(Integer.parseInt(cur.getString(cur.getColumnIndex("SHOWNUM"))));
		this.setSignNum(cur.getString(cur.getColumnIndex("SIGNNUM")));
		this.setSite(cur.getString(cur.getColumnIndex("SITE")));
		this.setSituation(cur.getString(cur.getColumnIndex("SITUATION")));
		this.setSpeekerPrice(cur.getString(cur.getColumnIndex("SPEEKERPRICE")));
		this.setSpotLevel(cur.getString(cur.getColumnIndex("SPOTLEVEL")));
		// Runs after both lve and spotLevel have been set above, so the warning-level log line
		// carries this row's two values joined by "--".
		Log.w("spotLevel", spotLevel+"--"+lve);
		this.setSycDate(cur.getString(cur.getColumnIndex("SYCDATE")));
		this.setThumbImg(cur.getString(cur.getColumnIndex("THUMBIMG")));
		this.setTicketPrice(cur.getString(cur.getColumnIndex("TICKETPRICE")));
		this.setType(cur.getString(cur.getColumnIndex("TYPE")));
		this.setUpdateDate(cur.getString(cur.getColumnIndex("UPDATEDATE")));
		this.setUpdateLaLntNotice(cur.getString(cur.getColumnIndex("UPDATELALNTNOTICE")));
		this.setUpdateLaLntStatus(cur.getString(cur.getColumnIndex("UPDATELALNTSTATUS")));
		this.setUpdateUserId(cur.getString(cur.getColumnIndex("UPDATEUSERID")));
		this.setValid(cur.getString(cur.getColumnIndex("VALID")));
		
		// PARENTID and ISSPOT are read with numeric getters, unlike most columns above, which are
		// read as text.
		this.setParentId(cur.getLong(cur.getColumnIndex("PARENTID")));
		this.setIsSpot(cur.getInt(cur.getColumnIndex("ISSPOT")));
		this.setAvePrice(cur.getString(cur.getColumnIndex("AVEPRICE")));
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAudioPath() {
		return audioPath;
	}

	public void setAudioPath(String audioPath) {
		this.audioPath = audioPath;
	}

	public String getBookTel() {
		return bookTel;
	}

	public void setBookTel(String bookTel) {
		this.bookTel = bookTel;
	}

	public String getChannelCode() {
		return channelCode;
	}

	public void setChannelCode(String channelCode) {
		this.channelCode = channelCode;
	}

	public String getChannelType() {
		return channelType;
	}

	public void setChannelType(String channelType) {
		this.channelType = channelType;
	}

	public String getCloseTime() {
		return closeTime;
	}

	public void setCloseTime(String closeTime) {
		this.closeTime = closeTime;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getCreateUserId() {
		return createUserId;
	}

	public void setCreateUserId(String createUserId) {
		this.createUserId = createUserId;
	}

	public int getCurPage() {
		return curPage;
	}

	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Returns 10000 unless setDistance has been called, since no constructor assigns it.
	 */
	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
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

	public String getHotspotTypeId() {
		return hotspotTypeId;
	}

	public void setHotspotTypeId(String hotspotTypeId) {
		this.hotspotTypeId = hotspotTypeId;
	}

	public String getHotspotTypeName() {
		return hotspotTypeName;
	}

	public void setHotspotTypeName(String hotspotTypeName) {
		this.hotspotTypeName = hotspotTypeName;
	}

	public String getHts() {
		return hts;
	}

	public void setHts(String hts) {
		this.hts = hts;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImgCount() {
		return imgCount;
	}

	public void setImgCount(String imgCount) {
		this.imgCount = imgCount;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getIsPub() {
		return isPub;
	}

	public void setIsPub(String isPub) {
		this.isPub = isPub;
	}

	public String getLimit() {
		return limit;
	}

	public void setLimit(String limit) {
		this.limit = limit;
	}

	public String getLinkTel() {
		return linkTel;
	}

	public void setLinkTel(String linkTel) {
		this.linkTel = linkTel;
	}

	public String getLve() {
		return lve;
	}

	public void setLve(String lve) {
		this.lve = lve;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOpenTime() {
		return openTime;
	}

	public void setOpenTime(String openTime) {
		this.openTime = openTime;
	}

	public String getPagination() {
		return pagination;
	}

	public void setPagination(String pagination) {
		this.pagination = pagination;
	}

	public String getPchannelCode() {
		return pchannelCode;
	}

	public void setPchannelCode(String pchannelCode) {
		this.pchannelCode = pchannelCode;
	}

	public int getRecomeIndex() {
		return recomeIndex;
	}

	public void setRecomeIndex(int recomeIndex) {
		this.recomeIndex = recomeIndex;
	}

	/**
	 * Non-zero only for instances read from a Cursor or set explicitly; the other constructors
	 * leave it at 0.
	 */
	public int getShownum() {
		return shownum;
	}

	public void setShownum(int shownum) {
		this.shownum = shownum;
	}

	public String getSignNum() {
		return signNum;
	}

	public void setSignNum(String signNum) {
		this.signNum = signNum;
	}

	public String getSite() {
		return site;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public String getSituation() {
		return situation;
	}

	public void setSituation(String situation) {
		this.situation = situation;
	}

	public String getSpeekerPrice() {
		return speekerPrice;
	}

	public void setSpeekerPrice(String speekerPrice) {
		this.speekerPrice = speekerPrice;
	}

	public String getSpotLevel() {
		return spotLevel;
	}

	public void setSpotLevel(String spotLevel) {
		this.spotLevel = spotLevel;
	}

	public String getSycDate() {
		return sycDate;
	}

	public void setSycDate(String sycDate) {
		this.sycDate = sycDate;
	}

	public String getThumbImg() {
		return thumbImg;
	}

	public void setThumbImg(String thumbImg) {
		this.thumbImg = thumbImg;
	}

	public String getTicketPrice() {
		return ticketPrice;
	}

	public void setTicketPrice(String ticketPrice) {
		this.ticketPrice = ticketPrice;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	public String getUpdateLaLntNotice() {
		return updateLaLntNotice;
	}

	public void setUpdateLaLntNotice(String updateLaLntNotice) {
		this.updateLaLntNotice = updateLaLntNotice;
	}

	public String getUpdateLaLntStatus() {
		return updateLaLntStatus;
	}

	public void setUpdateLaLntStatus(String updateLaLntStatus) {
		this.updateLaLntStatus = updateLaLntStatus;
	}

	public String getUpdateUserId() {
		return updateUserId;
	}

	public void setUpdateUserId(String updateUserId) {
		this.updateUserId = updateUserId;
	}

	public String getValid() {
		return valid;
	}

	public void setValid(String valid) {
		this.valid = valid;
	}

	/**
	 * This is the only place imgList gets a value. The list reference is stored as given, so later
	 * changes to that list show through this object.
	 */
	public void setImgList(List<Img> imgList) {
		this.imgList = imgList;
	}

	public List<Img> getImgList() {
		return imgList;
	}

	/**
	 * Null when the source supplied no latitude, so check before unboxing it to a double.
	 */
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

	public int getIsSpot() {
		return isSpot;
	}

	public void setIsSpot(int isSpot) {
		this.isSpot = isSpot;
	}

	/**
	 * May return null, for example after the JSON constructor meets an object without parentId;
	 * unboxing that to a long throws NullPointerException.
	 */
	public Long getParentId() {
		return parentId;
	}

	public void setParentId(Long parentId) {
		this.parentId = parentId;
	}

	public String getAvePrice() {
		return avePrice;
	}

	public void setAvePrice(String avePrice) {
		this.avePrice = avePrice;
	}

}
