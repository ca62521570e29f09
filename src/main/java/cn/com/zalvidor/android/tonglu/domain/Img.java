/*
 * Describes one image with small, middle and large variants, plus a title, a description, a like
 * count and a validity string. An image is tied to its owner either by objType/objId or by
 * img_hotspotId. The two JSON constructors read overlapping but different key sets. The
 * single-argument one fills the hotspot link and the image order, while the two-argument one fills
 * objType and objId. The static constants are the objType codes defined alongside this type.
 */
package cn.com.zalvidor.android.tonglu.domain;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class Img implements Serializable {
	
	/**
	 * objType codes: 1 to 4 here, and 9 for the nearby beauty entry noted below. No codes from 5
	 * to 8 are declared in this class.
	 */
	public final static int IMG_BEAUTY_OBJ_TYPE=1;
	public final static int IMG_HOTSPOT_OBJ_TYPE=2;
	public final static int IMG_DISTRICT_OBJ_TYPE=3;
	public final static int IMG_CHANNEL_OBJ_TYPE=4;
	//附近的美景
	public final static int IMG_NEAR_BEAUTY_OBJ_TYPE = 9;
	
	private String bigImg;
    private String describe;
    private Long id;
    private String midImg;
    private String name;
    private String smaImg;
    private String title;
    private Integer type;
    private Long objId;
    private Integer objType;
    private Long	img_hotspotId;
    private Integer imgOrderId;
    private Integer zan ;
    private String valid;
    
    public Img(){}

    /**
     * Sets only the owner link. Every other field stays null until its setter is called.
     */
    public Img(Integer objType,Long objId){
    	this.objId=objId;
    	this.objType = objType;
    }
    /**
     * Hotspot的img
     * @param imgJson
     */
    public Img(JSONObject imgJson){
    	//大图列表
    	this.setBigImg(imgJson.getString("bigImg"));
    	//详细图列表
    	this.setMidImg(imgJson.getString("midImg"));
    	//简介图列表
    	this.setSmaImg(imgJson.getString("smaImg"));
    	//对于图片的描述
    	this.setDescribe(imgJson.getString("des"));
    	//对应此图片的标题
    	this.setTitle(imgJson.getString("title"));
    	
    	// All values here use boxed getters, so an absent key leaves null instead of 0. objType
    	// and objId are not read by this constructor and stay null. The "des" key above feeds the
    	// describe field.
    	this.setId(imgJson.getLong("id"));
    	this.setZan(imgJson.getInteger("zan"));
    	this.setImgOrderId(imgJson.getInteger("imgOrderId"));
    	this.setImg_hotspotId(imgJson.getLong("img_hotspotId"));
    	this.setValid(imgJson.getString("valid"));
    		
    }
    /**
     * 美景的image
     * @param imgJson
     * @param Type
     */
    public Img(JSONObject imgJson,int Type){
    	
    	// Choosing this overload selects the objType/objId key set. img_hotspotId and imgOrderId
    	// are not read here and stay null.
    	this.setBigImg(imgJson.getString("bigImg"));
    	//详细图列表
    	this.setMidImg(imgJson.getString("midImg"));
    	//简介图列表
    	this.setSmaImg(imgJson.getString("smaImg"));
    	//对于图片的描述
    	this.setDescribe(imgJson.getString("des"));
    	//对应此图片的标题
    	this.setTitle(imgJson.getString("title"));
    	
    	this.setId(imgJson.getLong("id"));
    	this.setObjType(imgJson.getInteger("objType"));
    	this.setObjId(imgJson.getLong("objId"));
    	this.setZan(imgJson.getInteger("zan"));
    	this.setValid(imgJson.getString("valid"));
    }

    public void setBigImg(String bigImg){
        this.bigImg=bigImg;
    }

    public String getBigImg(){
        return this.bigImg;
    }

    public void setMidImg(String midImg){
        this.midImg=midImg;
    }

    public String getMidImg(){
        return this.midImg;
    }

    public void setSmaImg(String smaImg){
        this.smaImg=smaImg;
    }

    public String getSmaImg(){
        return this.smaImg;
    }

    /**
     * name and type are filled only through these setters, since neither JSON constructor reads
     * them.
     */
    public void setType(Integer type){
        this.type=type;
    }

    public Integer getType(){
        return this.type;
    }

    public void setName(String name){
        this.name=name;
    }

    public String getName(){
        return this.name;
    }

    public void setId(Long id){
        this.id=id;
    }

    public Long getId(){
        return this.id;
    }

    public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	
	  public Integer getObjType() {
			return objType;
		}
		public void setObjType(Integer objType) {
			this.objType = objType;
		}
		public Long getObjId() {
			return objId;
		}
		public void setObjId(Long objId) {
			this.objId = objId;
		}
	public void setImg_hotspotId(Long img_hotspotId) {
		this.img_hotspotId = img_hotspotId;
	}
	public Long getImg_hotspotId() {
		return img_hotspotId;
	}
	public void setImgOrderId(Integer imgOrderId) {
		this.imgOrderId = imgOrderId;
	}
	public Integer getImgOrderId() {
		return imgOrderId;
	}
	  
	/**
	 * Stored as an Integer, so an image whose JSON lacks "zan" keeps null rather than zero, and
	 * unboxing it would throw.
	 */
	public Integer getZan() {
		return zan;
	}
	public void setZan(Integer zan) {
		this.zan = zan;
	}
	
	/**
	 * valid is kept as the raw JSON string, whereas Line reads its own "valid" key as an int.
	 */
	public String getValid() {
		return valid;
	}
	public void setValid(String valid) {
		this.valid = valid;
	}
	  
}
