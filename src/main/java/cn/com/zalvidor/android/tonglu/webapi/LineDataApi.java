/*
 * Downloads a district's travel lines and stores them in the local database. The method looks up
 * the stored UpdateConnect for the district and this URL, sends its update date as sycDate when
 * present, builds a Line from each item in root.list, batch-inserts them through the line DAO, and
 * saves the reply's sycDate. The sycDate argument is not used. On any error it prints the
 * exception and returns the lines parsed so far, never null.
 */
package cn.com.zalvidor.android.tonglu.webapi;

import cn.com.zalvidor.android.tonglu.dao.DaoFactory;
import cn.com.zalvidor.android.tonglu.domain.Line;
import cn.com.zalvidor.android.tonglu.domain.UpdateConnect;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class LineDataApi extends JsonDataApi {
	
	private static final String ACTION_NAME = "tonglu";
   public List<Line> getLineByDistrictId(String districtId,String sycDate){
	   ArrayList<Line> list = new ArrayList<Line>();
	    JsonDataApi dataApi = JsonDataApi.getInstance();
		String url = JsonDataApi.getUrl(ACTION_NAME, "queryLineByDistrict");
		dataApi.addParam("districtId", districtId);
		// A non-numeric districtId throws NumberFormatException here, outside the try, so it
		// reaches the caller.
		Long id = Long.valueOf(districtId);
		UpdateConnect updateConnect = new UpdateConnect(id, url);
		try {
			UpdateConnect resConnect = DaoFactory.getUpdateConnectDao().selectTable(updateConnect);
			if(resConnect!=null&&resConnect.getUpdateDate()!=null){
				dataApi.addParam("sycDate", resConnect.getUpdateDate());
			}else {
				resConnect = updateConnect;
			}
			JSONObject jo = dataApi.postForJsonResult(url);
			JSONObject root = jo.getJSONObject("root");
			JSONArray jaArray = root.getJSONArray("list");
			if(jaArray!=null&&jaArray.size()>0){
				for(int i = 0;i < jaArray.size(); i++){
					JSONObject item = jaArray.getJSONObject(i);
					Line line = new Line(item);
					list.add(line);
				}	
			}
			// Lines and the new sync date are stored only for a non-empty reply, so an empty one
			// keeps the old date.
			if(list!=null&&!list.isEmpty()){
				DaoFactory.getLineDao().batchInsertLines(list);
				String updateStr = root.getString("sycDate");
				if(updateConnect!=null){
					resConnect.setUpdateDate(updateStr);
					DaoFactory.getUpdateConnectDao().saveOrUpdate(resConnect);
				}
				
			}
		
		} catch (Exception e) {
			
			e.printStackTrace();
		}
	   
	   return list;
   }
		
}
