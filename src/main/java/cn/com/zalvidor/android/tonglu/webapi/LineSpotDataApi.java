/*
 * Downloads travel-line spots and stores them through the DAOs. queryLineSpot fetches one line by
 * its id: it stores the returned line, and if spots came back it deletes that line's old spots and
 * day details, inserts each new spot with its day details, and records the reply's sycDate.
 * queryLineSpotByOther requests a generated line for a district, by shake or by type and day
 * count, stores it with server id "-1" and attributes from any line cached under "line", and gives
 * each spot a line id derived from the last stored line. Both return the spots inserted so far.
 */
package cn.com.zalvidor.android.tonglu.webapi;

import cn.com.zalvidor.android.tonglu.common.AppCache;
import cn.com.zalvidor.android.tonglu.dao.DaoFactory;
import cn.com.zalvidor.android.tonglu.domain.Line;
import cn.com.zalvidor.android.tonglu.domain.LineSpot;
import cn.com.zalvidor.android.tonglu.domain.UpdateConnect;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class LineSpotDataApi extends JsonDataApi {
	
    public List<LineSpot> queryLineSpot(String travelLineId,String sycDate){
    	ArrayList<LineSpot> list = new ArrayList<LineSpot>();
		JsonDataApi jsonDataApi = JsonDataApi.getInstance();
		String url = JsonDataApi.getUrl("tonglu", "queryLineSpot");
		jsonDataApi.addParam("travelLineId",travelLineId);
		// A non-numeric travelLineId throws NumberFormatException before the try and reaches the
		// caller.
		Long id = Long.valueOf(travelLineId);
		UpdateConnect updateConnect = new UpdateConnect(id,url);
			try {
				UpdateConnect daoConnect = DaoFactory.getUpdateConnectDao().selectTable(updateConnect);

				JSONObject jo = jsonDataApi.postForJsonResult(url);
				JSONObject root = jo.getJSONObject("root");
				JSONObject travelLine = root.getJSONObject("travelLine");
				if(travelLine!=null){
					Line line = new Line(travelLine);
					DaoFactory.getLineDao().insert(line);
				}
					
					JSONArray jList = root.getJSONArray("list");
					if(jList!=null&&jList.size()>0){
						// Old spots and day details are removed only when the reply has at least
						// one spot, so an empty reply leaves the stored ones in place.
						DaoFactory.getHotspotDayDetailDao().deleteByLineId(travelLineId);
						DaoFactory.getLineSpotDao().deleteByLineID(travelLineId);
						for(int i =0;i<jList.size();i++){
							JSONObject item = jList.getJSONObject(i);
							LineSpot lineSpot = new LineSpot(item);
							DaoFactory.getLineSpotDao().insert(lineSpot);

							// A failure storing one spot's day details is caught here so the loop
							// goes on; that spot is already inserted and is still returned.
							try {
								DaoFactory.getHotspotDayDetailDao().batchInsertHotspotDayDetails(lineSpot.getDayDetails());
							} catch (Exception e) {

								e.printStackTrace();
							}

							list.add(lineSpot);
						}
						
					}
				
					if(list!=null&&list.size()>0){					
							// The sync date is recorded only when at least one spot was stored.
							String sycdate = root.getString("sycDate");
							if(updateConnect!=null){
								updateConnect.setUpdateDate(sycdate);
								DaoFactory.getUpdateConnectDao().insertTable(updateConnect);
							}
					}
						
					

			} catch (Exception e) {
				e.printStackTrace();
			}
		
		return list;
    }
    
    /**
     * 按类型和天数查询路线，shake为1时按摇一摇查询
     * @param districtId
     * @param type
     * @param continueDay
     * @param shake
     * @return
     */
    public List<LineSpot> queryLineSpotByOther(String districtId,String type,String continueDay,int shake){
    	ArrayList<LineSpot> list = new ArrayList<LineSpot>();
    	JsonDataApi jsonDataApi = JsonDataApi.getInstance();
    	String url = JsonDataApi.getUrl("tonglu", "queryLineByOther");

    	jsonDataApi.addParam("districtId", districtId);
    	// With shake 1 only districtId and shake are sent, and type and continueDay are ignored.
    	if(shake==1){
    		jsonDataApi.addParam("shake", shake+"");
    	}else{
    		jsonDataApi.addParam("type", type);
        	jsonDataApi.addParam("continueDay", continueDay);
    	}
    	
    	try {    
    		JSONObject jo = jsonDataApi.postForJsonResult(url);
    		JSONObject root = jo.getJSONObject("root");
    		JSONObject travelLine = root.getJSONObject("travelLine");
    		JSONArray jList = travelLine.getJSONArray("hotspotDaylineList");
    		if(travelLine!=null){
    			Line line = new Line(travelLine);
    			// The cached line is removed whether or not it is applied, so it affects only this
    			// call.
    			Line cachedLine = (Line) AppCache.get("line");
    			AppCache.remove("line");
    			if(line != null){
    				if(cachedLine!=null){
        				line.setServerId("-1");
            			line.setType(cachedLine.getType());
            			// Days from the cached line are stored as a string.
            			line.setDays(cachedLine.getDays()+"");
            			line.setLineName(cachedLine.getLineName());
					}else{
						line.setServerId("-1");
					}
    				
				}
    			DaoFactory.getLineDao().insert(line);
    		}
    		
    		if(jList!=null&&jList.size()>0){
    			for(int i =0;i<jList.size();i++){
    				JSONObject item = jList.getJSONObject(i);
    				// All lines are reread for each spot, after the line inserted above, so the
    				// last entry decides the id: a last id of 12 gives every spot "1011".
    				List<Line> inserList = DaoFactory.getLineDao().getListAll();
    				LineSpot lineSpot = new LineSpot(item);
    				if(inserList!=null&&inserList.size()>0){
    					//新路线的 lineId  一直为最后一条路线lineId + 999
    					lineSpot.setLineId((inserList.get(inserList.size()-1).getId()+999)+"");
    				}else{
    					// With no stored lines the id is "999", the same as a last line id of 0.
    					lineSpot.setLineId("999");
    				}
    				
    				DaoFactory.getLineSpotDao().insert(lineSpot);

    				list.add(lineSpot);
    			}
    			
    		}
    	 
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return list;
    }
}
