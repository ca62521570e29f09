/*
 * Carries one update target: an object id, the URL its data is fetched from, the date of its last
 * update and an extra condition string. The fields are public and also have accessors, so both
 * styles of access reach the same state.
 */
package cn.com.zalvidor.android.tonglu.domain;

public class UpdateConnect {

	/**
	 * ID 
	 * 
	 */
	public Long id;

	/**
	 * 对象的ID
	 * 
	 */
	public Long objId;

	/**
	 * 更新数据的连接
	 * 
	 */
	public String connectUrl;
	
	/**
	 * 对业数据的更新日期
	 */
	public String updateDate;
	
	/**
	 * 对象的其他属性
	 */
	public String anotherCondition="";
	
	/**
	 * anotherCondition starts as "" from its field initializer, and the two-argument constructor
	 * keeps that default.
	 */
	public UpdateConnect(){}
	
	public UpdateConnect(Long objId,String connectUrl){		
		this.objId = objId;
		this.connectUrl = connectUrl;
	}
	public UpdateConnect(Long objId,String connectUrl,String anotherCondition){		
		// Delegates to the two-argument constructor first, then overrides the default ""
		// condition.
		this(objId,connectUrl);
		this.anotherCondition = anotherCondition;
	}
	/**
	 * id 
	 * 
	 * @return Long id 
	 *
	 */
	public Long getId() {
		return this.id;
	}

	/**
	 * id 
	 *
	 * @param Long id 
	 */
	public void setId(Long id) {
		this.id = id;
	}
	/**
	 * 对象的ID
	 * 
	 * @return Long 对象的ID
	 *
	 */
	public Long getObjId() {
		return this.objId;
	}

	/**
	 * 对象的ID
	 *
	 * @param Long 对象的ID
	 */
	public void setObjId(Long objId) {
		this.objId = objId;
	}
	/**
	 * 更新数据的连接
	 * 
	 * @return String 更新数据的连接
	 *
	 */
	public String getConnectUrl() {
		return this.connectUrl;
	}

	/**
	 * 更新数据的连接
	 *
	 * @param String 更新数据的连接
	 */
	public void setConnectUrl(String connectUrl) {
		this.connectUrl = connectUrl;
	}
	
	
	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}
	
	public String getAnotherCondition() {
		return anotherCondition;
	}
	public void setAnotherCondition(String anotherCondition) {
		this.anotherCondition = anotherCondition;
	}
	
	public String getUpdateDate() {
		return updateDate;
	}
	@Override
	public String toString() {
	// Joins id, objId and updateDate with commas, then appends connectUrl with no separator, and
	// null values print as "null". For example, new UpdateConnect(12L, "u") gives "null,12,nullu".
	StringBuffer sb=new StringBuffer();
	sb.append(getId())
	.append(",").append(getObjId())
	.append(",").append(getUpdateDate())
	.append(getConnectUrl());
	return sb.toString();
	}
	
}
