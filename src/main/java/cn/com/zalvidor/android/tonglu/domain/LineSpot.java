/*
 * Holds one spot entry of a line, with its day and hot order, title, intro and the list of
 * HotspotDayDetail entries parsed from JSON. It can be built from a MyHotspot (the reverse of
 * MyHotspot(LineSpot)), from JSON, or from a stored row. A JSON-built object takes no id from the
 * payload. Instead it takes a local id one past the real_id of the last line spot the DAO returns,
 * and stamps that id into every day detail it creates.
 */
package cn.com.zalvidor.android.tonglu.domain;

import android.database.Cursor;

import cn.com.zalvidor.android.tonglu.dao.DaoFactory;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class LineSpot {
	
	private String dayOrder;
	private int hotOrder;
	/**
	 * Stored as a string. For JSON-built objects it is derived locally rather than read from the
	 * payload.
	 */
	private String Id;
	private String intro;
	private String lineId;
	private String sycDate;
	private String tilte;
	/**
	 * Set only by the Cursor constructor, from REAL_ID. The JSON constructor uses the last stored
	 * row's value to derive Id.
	 */
	private int real_id;
	//临时的本地LINESPOT数据
	private HotspotDayDetail dayDetail;
	private List<HotspotDayDetail> dayDetails;
	
	public LineSpot() {
	}
	
	/**
	 * Copies the line-spot fields back out of a MyHotspot, taking Id from its linespotId. real_id
	 * and both day-detail fields stay unset.
	 */
	public  LineSpot(MyHotspot myHotspot) {
		
		this.setDayOrder(myHotspot.getDayOrder());
		this.setHotOrder(myHotspot.getHotOrder());
		this.setId(myHotspot.getLinespotId());
		this.setIntro(myHotspot.getIntro());
		this.setLineId(myHotspot.getLineId());
		this.setSycDate(myHotspot.getSycDate());
		this.setTilte(myHotspot.getTitle());
	}
	public LineSpot(JSONObject object) {
		this.setDayOrder(object.getString("dayOrder"));
		// hotOrder must be present. getInteger returns null for an absent key, and unboxing that
		// null for the int setter throws.
		this.setHotOrder(object.getInteger("hotOrder"));
		// Any exception from the DAO lookup is swallowed, leaving Id null. The day details built
		// below then receive a null line spot id.
		try {
			// local id follows the real_id of the last stored line spot
			List<LineSpot> daoList = DaoFactory.getLineSpotDao().getList();
			
			// For example, if the last stored line spot has real_id 7, this object gets Id "8".
			// With a null or empty list it gets "1".
			if(daoList!=null&&daoList.size()>0){
				LineSpot lineSpot = daoList.get(daoList.size()-1);
				this.setId((lineSpot.getReal_id()+1)+"");
			}else{
				this.setId("1");
			}
		} catch (Exception e) {
		}
		
		
		this.setIntro(object.getString("intro"));
		this.setLineId(object.getString("lineId"));
		this.setSycDate(object.getString("sycDate"));
		this.setTilte(object.getString("title"));
		// The hotspotDayDetails array must be present, because its size is read without a null
		// check. This loop runs after Id is assigned so that each detail can copy this.Id.
		JSONArray jArray=object.getJSONArray("hotspotDayDetails");
		List<HotspotDayDetail> list=new ArrayList<HotspotDayDetail>();
		for(int i=0;i<jArray.size();i++){
			JSONObject jo=jArray.getJSONObject(i);
			HotspotDayDetail dayDetail=new HotspotDayDetail(jo);
			dayDetail.setLineSpotId(this.Id);
			list.add(dayDetail);
		}
		setDayDetails(list);
	}
	
	/**
	 * Reads the stored row, including REAL_ID. Day details are not loaded here and stay null.
	 */
	public LineSpot(Cursor lineSpotCursor) {
		this.setReal_id(lineSpotCursor.getInt(lineSpotCursor.getColumnIndex("REAL_ID")));
		this.setDayOrder(lineSpotCursor.getString(lineSpotCursor.getColumnIndex("DAYORDER")));
		this.setHotOrder(lineSpotCursor.getInt(lineSpotCursor.getColumnIndex("HOTORDER")));
		this.setId(lineSpotCursor.getString(lineSpotCursor.getColumnIndex("ID")));
		this.setIntro(lineSpotCursor.getString(lineSpotCursor.getColumnIndex("INTRO")));
		this.setLineId(lineSpotCursor.getString(lineSpotCursor.getColumnIndex("LINEID")));
		this.setSycDate(lineSpotCursor.getString(lineSpotCursor.getColumnIndex("SYCDATE")));
		this.setTilte(lineSpotCursor.getString(lineSpotCursor.getColumnIndex("TITLE")));
	}
	
	public String getDayOrder() {
		return dayOrder;
	}

	public void setDayOrder(String dayOrder) {
		this.dayOrder = dayOrder;
	}

	public int getHotOrder() {
		return hotOrder;
	}

	public void setHotOrder(int hotOrder) {
		this.hotOrder = hotOrder;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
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

	public String getTilte() {
		return tilte;
	}

	public void setTilte(String tilte) {
		this.tilte = tilte;
	}

	public HotspotDayDetail getDayDetail() {
		return dayDetail;
	}

	public void setDayDetail(HotspotDayDetail dayDetail) {
		this.dayDetail = dayDetail;
	}

	public List<HotspotDayDetail> getDayDetails() {
		return dayDetails;
	}

	public void setDayDetails(List<HotspotDayDetail> dayDetails) {
		this.dayDetails = dayDetails;
	}

	public int getReal_id() {
		return real_id;
	}

	public void setReal_id(int real_id) {
		this.real_id = real_id;
	}
}
