/*
 * Loads channels from the server. getChannelList posts a channel code and maps "root.list"
 * straight to Channel objects. Channel(Long) syncs incrementally: it reads the last "sycDate"
 * stored through the UpdateConnect DAO for this parent id and URL and sends it with the request.
 * It then hands the returned channels to the channel DAO, saves the reply's new "sycDate", and
 * answers from the channel DAO rather than from the reply.
 */
package cn.com.zalvidor.android.tonglu.webapi;

import android.util.Log;

import cn.com.zalvidor.android.tonglu.common.DBException;
import cn.com.zalvidor.android.tonglu.dao.DaoFactory;
import cn.com.zalvidor.android.tonglu.domain.Channel;
import cn.com.zalvidor.android.tonglu.domain.HotspotType;
import cn.com.zalvidor.android.tonglu.domain.UpdateConnect;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ChannelDataApi extends JsonDataApi {

	/**
	 * Only getChannelList passes this to getUrl; Channel passes "travel" instead.
	 */
	private static final String ACTION_NAME = "tonglu";

	/**
	 * 通过频道编码查询频道列表
	 * 
	 * @param channelCode
	 * @return
	 */
	public List<Channel> getChannelList(String channelCode) {
		// Stays null unless "root.list" has at least one element; a null reply makes
		// jo.getJSONObject throw, and the catch then returns null.
		List<Channel> cList = null;
		String url = getUrl(ACTION_NAME, "channel");
		JsonDataApi jda = JsonDataApi.getInstance();
		jda.addParam("channelCode", channelCode);
		try {
			JSONObject jo = jda.postForJsonResult(url);
			JSONObject root = jo.getJSONObject("root");

			if (root != null) {
				JSONArray array = root.getJSONArray("list");
				if (array != null && array.size() > 0) {
					cList = new ArrayList<Channel>();
					for (int i = 0; i < array.size(); i++) {
						JSONObject job = array.getJSONObject(i);
						Channel channel = new Channel(job);
						cList.add(channel);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cList;
	}

	/**
	 * 首页频道的接口
	 * 
	 * @param channelId
	 * @return
	 */
	public List<Channel> Channel(Long channelId) {
		JsonDataApi jda = JsonDataApi.getInstance();
		List<Channel> cList = null;
		if (channelId != null)
			jda.addParam("parentId", String.valueOf(channelId));
		jda.addParam("allHotspotType", "1");
		String url = getUrl("travel", "channel");
		UpdateConnect updateConnect = new UpdateConnect(channelId,url);
		try {
			UpdateConnect tempUpdateConnect = DaoFactory.getUpdateConnectDao().selectTable(updateConnect);
			// With no stored row or no stored date, sycDate is not sent; a database error is only
			// printed and the request still goes out.
			if (tempUpdateConnect != null&&tempUpdateConnect.getUpdateDate()!=null) {
				String dateStr = tempUpdateConnect.getUpdateDate();
				Log.w("updateDate", dateStr);
				jda.addParam("sycDate", dateStr);
			}
		} catch (DBException e1) {
			e1.printStackTrace();
		}

		try {
			JSONObject jo = jda.postForJsonResult(url);
			JSONObject root = jo.getJSONObject("root");
			Log.w("root.", root.toJSONString());
			JSONArray array = root.getJSONArray("list");
			if (array != null && array.size() > 0) {
				cList = new ArrayList<Channel>();
				for (Object s : array) {
					JSONObject job = (JSONObject) s;
					Channel channel = new Channel(job);
					channel.setIsDownload(0);
					cList.add(channel);
				}
				Log.w("Channel", "-------" + cList.size());
			}
			//解析热点类型信息
			JSONArray typeArray = root.getJSONArray("hotspotTypeList");
			Log.w("ss", String.valueOf(typeArray));
			if (typeArray != null && typeArray.size() > 0) {
				List<HotspotType> hList = new ArrayList<HotspotType>();
				for (Object o : typeArray) {
					JSONObject job = (JSONObject) o;
					HotspotType ht = new HotspotType(job);
					hList.add(ht);
				}
				Log.w("list", "size" + hList.size());
			}
			
			
			// Runs only after both arrays are parsed, so if anything above throws, neither the
			// channels nor the new sycDate are saved and the next call sends the old date again.
			DaoFactory.getChannelDao().batchInsertChannels(cList);
			updateConnect.setUpdateDate(root.getString("sycDate"));
			Log.w("SysDate",updateConnect.getUpdateDate());
			DaoFactory.getUpdateConnectDao().saveOrUpdate(updateConnect);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// The result is read back through the channel DAO by parent id even when the request
			// failed, so stored channels are still returned; if this read fails, cList keeps what
			// the request parsed, or null.
			cList = DaoFactory.getChannelDao().getChannelList(channelId);
		} catch (DBException e) {
			e.printStackTrace();
		}
		return cList;
	}
}
