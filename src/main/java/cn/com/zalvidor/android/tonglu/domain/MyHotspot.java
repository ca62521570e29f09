/*
 * Flattens a line spot and one of its day details into a single object. It extends
 * HotspotDayDetail and adds the line-spot fields, so one instance carries both the stop text and
 * the hotspot data. Each constructor copies from one source or both and skips a null argument,
 * leaving that source's fields at their defaults. LineSpot(MyHotspot) reads the line-spot fields
 * back out.
 */
package cn.com.zalvidor.android.tonglu.domain;

import android.database.Cursor;

public class MyHotspot extends HotspotDayDetail {
	private String title;
	private int hotOrder;
	/**
	 * 父一级ID
	 */
	private String linespotId;
	private String intro;
	private String lineId;
	private String sycDate;
	private String dayOrder;
	/**
	 * No constructor here sets days; only setDays fills it.
	 */
	private String days;
	
	/**
	 * Copies the hotspot fields through the inherited setters. The line spot id is copied only
	 * when non-null, so otherwise the inherited value is left unchanged.
	 */
	public MyHotspot(HotspotDayDetail dayDetail) {
		if (dayDetail != null) {
			this.setHotspotId(dayDetail.getHotspotId());
			this.setHotspotThumbImg(dayDetail.getHotspotThumbImg());
			this.setHotspotDaylineId(dayDetail.getHotspotDaylineId());
			this.setHotspotIntro(dayDetail.getHotspotIntro());
			this.setHotspotName(dayDetail.getHotspotName());
			this.setHotspotType(dayDetail.getHotspotType());
			this.setLatitude(dayDetail.getLatitude());
			this.setLongitude(dayDetail.getLongitude());
			this.setLongitudeOff(dayDetail.getLongitudeOff());
			this.setLatitudeOff(dayDetail.getLatitudeOff());
			if (dayDetail.getLineSpotId() != null) {
				this.setLineSpotId(dayDetail.getLineSpotId());
			}
			this.setOrderId(dayDetail.getOrderId());
			this.setId(dayDetail.getId());
		}
		
	}

	/**
	 * Fills only the line-spot fields, while the inherited hotspot fields keep their defaults. The
	 * LineSpot's Id goes to linespotId, which is the field LineSpot(MyHotspot) reads back.
	 */
	public MyHotspot(LineSpot lineSpot) {
		
		if (lineSpot != null) {
			this.setDayOrder(lineSpot.getDayOrder());
			this.setHotOrder(lineSpot.getHotOrder());
			this.setTitle(lineSpot.getTilte());
			this.setIntro(lineSpot.getIntro());
			this.setLineId(lineSpot.getLineId());
			this.setSycDate(lineSpot.getSycDate());
			this.setLinespotId(lineSpot.getId());
		}
	}

	/**
	 * Unlike the single-LineSpot constructor, this one does not copy intro, so getIntro stays null
	 * unless set later. The own linespotId (from the LineSpot) and the inherited lineSpotId (from
	 * the detail) are separate fields and can differ.
	 */
	public MyHotspot(LineSpot lineSpot, HotspotDayDetail dayDetail) {
		
		if (lineSpot != null) {
			this.setDayOrder(lineSpot.getDayOrder());
			this.setHotOrder(lineSpot.getHotOrder());
			this.setTitle(lineSpot.getTilte());
			this.setLineId(lineSpot.getLineId());
			this.setSycDate(lineSpot.getSycDate());
			this.setLinespotId(lineSpot.getId());
		}
		
		if (dayDetail != null) {
			this.setHotspotId(dayDetail.getHotspotId());
			this.setHotspotThumbImg(dayDetail.getHotspotThumbImg());
			this.setHotspotDaylineId(dayDetail.getHotspotDaylineId());
			this.setHotspotIntro(dayDetail.getHotspotIntro());
			this.setHotspotName(dayDetail.getHotspotName());
			this.setHotspotType(dayDetail.getHotspotType());
			this.setLatitude(dayDetail.getLatitude());
			this.setLongitude(dayDetail.getLongitude());
			this.setLongitudeOff(dayDetail.getLongitudeOff());
			this.setLatitudeOff(dayDetail.getLatitudeOff());
			if (dayDetail.getLineSpotId() != null) {
				this.setLineSpotId(dayDetail.getLineSpotId());
			}
			this.setOrderId(dayDetail.getOrderId());
			this.setId(dayDetail.getId());
		}

	}

	public String getDays() {
		return days;
	}

	public void setDays(String days) {
		this.days = days;
	}

	public String getDayOrder() {
		return dayOrder;
	}

	public void setDayOrder(String dayOrder) {
		this.dayOrder = dayOrder;
	}

	public MyHotspot() {
	}

	/**
	 * The Cursor is handed to the HotspotDayDetail constructor. None of the fields declared in
	 * this class are read from it, so they stay null or 0.
	 */
	public MyHotspot(Cursor cursor) {
		super(cursor);

	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getHotOrder() {
		return hotOrder;
	}

	public void setHotOrder(int hotOrder) {
		this.hotOrder = hotOrder;
	}

	public String getLinespotId() {
		return linespotId;
	}

	public void setLinespotId(String linespotId) {
		this.linespotId = linespotId;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getLineId() {
		return lineId;
	}

	public void setLineId(String lineId) {
		this.lineId = lineId;
	}

	public String getSycDate() {
		return sycDate;
	}

	public void setSycDate(String sycDate) {
		this.sycDate = sycDate;
	}
}
