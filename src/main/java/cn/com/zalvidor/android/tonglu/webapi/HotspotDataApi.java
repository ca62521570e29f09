/*
 * Client calls for hotspots, channels and comments. Each call sets request parameters on the
 * instance from getInstance, posts to a getUrl or getTestUrl endpoint and maps the JSON reply to
 * domain objects. The three surroundHotspot callers share an incremental sync: they read the last
 * "sycDate" through the UpdateConnect DAO for a key made of district id, URL and optionally a type
 * id or channel code, send it, and then save the reply's "sycDate". ListCirHotspot also passes the
 * hotspots to the hotspot DAO before saving the date. Errors inside each request are printed and
 * become an empty or null result.
 */
package cn.com.zalvidor.android.tonglu.webapi;

import android.location.Location;
import android.util.Log;

import cn.com.zalvidor.android.tonglu.dao.DaoFactory;
import cn.com.zalvidor.android.tonglu.domain.Channel;
import cn.com.zalvidor.android.tonglu.domain.Comment;
import cn.com.zalvidor.android.tonglu.domain.Hotspot;
import cn.com.zalvidor.android.tonglu.domain.Img;
import cn.com.zalvidor.android.tonglu.domain.UpdateConnect;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class HotspotDataApi extends JsonDataApi {
	/**
	 * 根据地图的坐标查询目前地图内的热点
	 */
	public List<Hotspot> queryHotspotsByLatLng(Location location,String hts,String num,String type)
	{
		// Returns an empty list, never null, when "root" is missing or empty or the call fails; a
		// failure partway through keeps the hotspots already added.
		List<Hotspot> list = new ArrayList<Hotspot>();
		JsonDataApi jsonDataApi = JsonDataApi.getInstance();
		String url = JsonDataApi.getUrl("travel", "queryHotspotsByLatLng");
		// location must not be null: it is read before the try, so a null throws to the caller.
		jsonDataApi.addParam("lat", location.getLatitude()+"");
		jsonDataApi.addParam("lng", location.getLongitude()+"");
		jsonDataApi.addParam("hts", hts);
		jsonDataApi.addParam("num", num);
		jsonDataApi.addParam("type", type);
		
		try {
			JSONObject jsonObject = jsonDataApi.postForJsonResult(url);
			JSONArray array = jsonObject.getJSONArray("root");
			if(array!=null&&array.size()>0)
			{
				for (int i = 0; i < array.size(); i++) {
					JSONObject job = array.getJSONObject(i);
					Hotspot hotspot = new Hotspot(job);
					list.add(hotspot);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return list;
	}
	
	public Hotspot getHotspotInfo(Long hotspotId) {
		// Stays null if the call fails or "root" has no "hotspot" object.
		Hotspot h = null;
		JsonDataApi jsonDataApi = getInstance();
		jsonDataApi.addParam("hotspotId", hotspotId+"");
		Log.w("hotspotId", hotspotId+"");
		try {
			JSONObject jsonResult = jsonDataApi.postForJsonResult(getUrl("travel", "viewHotspot"));
			JSONObject jo = jsonResult.getJSONObject("root");
			Log.w("jo", jo.toJSONString());
			JSONObject jObject = jo.getJSONObject("hotspot");
			if (jObject != null) {
				h = new Hotspot(jObject);
				JSONArray jsonArray = jo.getJSONArray("imgList");
				List<Img> imgList = new ArrayList<Img>();
				// Each image is tagged with the requested hotspotId and IMG_HOTSPOT_OBJ_TYPE;
				// setImgList runs only when images came back, otherwise the hotspot keeps whatever
				// list its constructor set.
				if (jsonArray != null && jsonArray.size() > 0) {
					for (Object s : jsonArray) {
						JSONObject job = (JSONObject) s;
						Img img = new Img(job);
						img.setObjId(hotspotId);
						img.setObjType(Img.IMG_HOTSPOT_OBJ_TYPE);
						imgList.add(img);
					}
					h.setImgList(imgList);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return h;
	}

	/**
	 * 获取区域内的热点
	 * 
	 * @param districtId
	 * @return
	 */
	public List<Hotspot> getSurroundHotspot(String districtId) {
		List<Hotspot> list = new ArrayList<Hotspot>();
		JsonDataApi jsonDataApi = JsonDataApi.getInstance();
		String url = JsonDataApi.getUrl("tonglu", "surroundHotspot");
		// districtId must parse as a long: Long.valueOf runs before the try, so a null or
		// non-numeric id throws NumberFormatException to the caller.
		UpdateConnect updateConnect = new UpdateConnect(Long.valueOf(districtId),url);
		jsonDataApi.addParam("districtId", districtId);
		try {
			
			UpdateConnect resUpdateConnect = DaoFactory.getUpdateConnectDao()
						.selectTable(updateConnect);
			if(resUpdateConnect != null){
				jsonDataApi.addParam("sycDate", resUpdateConnect.getUpdateDate());
				Log.w("热点更新时间", resUpdateConnect.getUpdateDate());
			}else{
				// With no stored row, the new key object is reused, so the later saveOrUpdate
				// stores the date under this district id and URL.
				resUpdateConnect = updateConnect;
			}
			JSONObject jsonObject = jsonDataApi.postForJsonResult(url);
			JSONObject root = jsonObject.getJSONObject("root");
			
			JSONArray array = root.getJSONArray("list");
			if (array != null && array.size() > 0) {
				for (int i = 0; i < array.size(); i++) {
					JSONObject job = array.getJSONObject(i);
					Hotspot hotspot = new Hotspot(job);
					list.add(hotspot);
				}
				// The date is saved only when the reply lists at least one hotspot, so an empty
				// reply keeps the old date; these hotspots are returned but not passed to the
				// hotspot DAO.
				resUpdateConnect.setUpdateDate(root.getString("sycDate"));
				DaoFactory.getUpdateConnectDao().saveOrUpdate(resUpdateConnect);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		

		return list;
	}
	
	/**
	 * 根据热点类型获取目前地图内的热点
	 * @param districtId
	 * @param hotspotTypeId
	 * @return
	 */
	public List<Hotspot> getSurroundHotspot(String districtId,String hotspotTypeId) {
		List<Hotspot> list = new ArrayList<Hotspot>();
		JsonDataApi jsonDataApi = JsonDataApi.getInstance();
		String url = JsonDataApi.getUrl("tonglu", "surroundHotspot");
		jsonDataApi.addParam("districtId", districtId);
		jsonDataApi.addParam("hotspotTypeId", hotspotTypeId);
		// The type id is part of the UpdateConnect used to read and save the date, next to
		// district id and URL.
		UpdateConnect updateConnect = new UpdateConnect(Long.valueOf(districtId),url,hotspotTypeId);
		try {
			UpdateConnect resConnect = DaoFactory.getUpdateConnectDao().selectTable(updateConnect);
			if(resConnect != null){
				jsonDataApi.addParam("sycDate", resConnect.getUpdateDate());
			}else {
				resConnect = updateConnect;
			}
			
			JSONObject jsonObject = jsonDataApi.postForJsonResult(url);
			JSONObject root = jsonObject.getJSONObject("root");
			JSONArray array = root.getJSONArray("list");
			// Unlike the one-argument overload, the date is saved even when the list is empty; a
			// missing "list" throws before the save and the empty list is returned.
			for (int i = 0; i < array.size(); i++) {
				JSONObject job = array.getJSONObject(i);
				Hotspot hotspot = new Hotspot(job);
				list.add(hotspot);
			}
			resConnect.setUpdateDate(root.getString("sycDate"));
			DaoFactory.getUpdateConnectDao().saveOrUpdate(resConnect);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}

	public List<Hotspot> ListCirHotspot(String channelCode, Long districtId) {
		List<Hotspot> hList = null;
		JsonDataApi jda = JsonDataApi.getInstance();
		jda.addParam("channelCode", channelCode);
		// A null districtId is sent as the text "null" by String.valueOf.
		jda.addParam("districtId", String.valueOf(districtId));
		String url = getUrl("tonglu", "surroundHotspot");
		// The lookup and the save both use this UpdateConnect built from districtId, URL and
		// channelCode.
		UpdateConnect updateConnect = new UpdateConnect(districtId,url,channelCode);
		try {
			
			
			UpdateConnect resConnect = DaoFactory.getUpdateConnectDao().selectTable(updateConnect);
			if (resConnect != null) {
				jda.addParam("sycDate", resConnect.getUpdateDate());
			}else {
				resConnect = updateConnect;
			}

			JSONObject jo = jda.postForJsonResult(url);
			JSONObject root = jo.getJSONObject("root");
			Log.w("root", root.toJSONString());
			JSONArray array = root.getJSONArray("list");
			if (array != null && array.size() > 0) {
				hList = new ArrayList<Hotspot>();
				for (Object s : array) {
					JSONObject job = (JSONObject) s;
					Hotspot hotspot = new Hotspot(job);
					// Each hotspot is stamped with the requested channelCode before
					// batchInsertHotspots stores the list.
					hotspot.setChannelCode(channelCode);
					hList.add(hotspot);
				}
				DaoFactory.getHotspotDao().batchInsertHotspots(hList);
				// The date is saved after the hotspots, so a failed insert fetches them again.
				resConnect.setUpdateDate(root.getString("sycDate"));
				DaoFactory.getUpdateConnectDao().saveOrUpdate(resConnect);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null when the reply list is empty, or when the call fails before the list is built.
		return hList;
	}
	
	/**
	 * 根据关键字查询热点信息
	 * 
	 * @param keyStr
	 * @return
	 */
	public List<Hotspot> HotspotFind(String keyStr) {
		JsonDataApi jda = JsonDataApi.getInstance();
		jda.addParam("keyStr", keyStr);
		List<Hotspot> list = null;
		try {
			// Reads "root.list"; the result stays null when the list is missing or empty or the
			// call fails.
			JSONObject jo = jda.postForJsonResult(getUrl("travel", "hotspotFind")).getJSONObject("root");
			JSONArray jsArray = jo.getJSONArray("list");
			if (jsArray != null && jsArray.size() > 0) {
				list = new ArrayList<Hotspot>();
				for (Object s : jsArray) {
					JSONObject jSObject = (JSONObject) s;
					Hotspot hotspot = new Hotspot(jSObject);
					list.add(hotspot);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;

	}

	/**
	 * 根据频道ID查询频道信息
	 * 
	 * @param id
	 * @return
	 */
	public Channel ViewChannel(String id) {
		Channel c = null;

		JsonDataApi jda = JsonDataApi.getInstance();
		// With a null id no channelId is sent; if images then come back, Long.valueOf(id) throws
		// in the image loop and c is returned without images.
		if (id != null) {
			jda.addParam("channelId", id);
		}
		try {
			JSONObject jsonResult = jda.postForJsonResult(getUrl("travel", "viewChannel"));
			JSONObject root = jsonResult.getJSONObject("root");
			JSONObject jObject = root.getJSONObject("channel");
			c = new Channel(jObject);
			// A channel fetched by id gets isDownload 1, while the list methods set 0.
			c.setIsDownload(1);
			JSONArray jsonArray = root.getJSONArray("imgList");
			if (jsonArray != null && jsonArray.size() > 0) {
				List<Img> iList = new ArrayList<Img>();
				Log.w("imgList", jsonArray.size() + "---");
				for (Object s : jsonArray) {
					JSONObject jsonO = (JSONObject) s;
					Img img = new Img(jsonO);
					img.setObjId(Long.valueOf(id));
					img.setObjType(Img.IMG_CHANNEL_OBJ_TYPE);
					iList.add(img);
				}
				c.setImgList(iList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return c;
	}

	// 这个方法先不用，接口测试阶段使用
	public List<Channel> Channel(String parentId) {
		JsonDataApi jda = JsonDataApi.getInstance();
		List<Channel> cList = null;
		if (parentId != null)
			jda.addParam("parentId", parentId);
		// Parses like ChannelDataApi.Channel, but against getTestUrl, with no allHotspotType
		// parameter, no sync date and no DAO writes; it returns the parsed reply directly.
		String url = getTestUrl("travel", "channel");
		try {
			JSONObject jo = jda.postForJsonResult(url);
			JSONObject root = jo.getJSONObject("root");

			JSONArray array = root.getJSONArray("list");
			if (array != null && array.size() > 0) {
				cList = new ArrayList<Channel>();
				for (Object s : array) {
					JSONObject job = (JSONObject) s;
					Channel channel = new Channel(job);
					channel.setIsDownload(0);
					cList.add(channel);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cList;
	}


	/**
	 * 
	 * 方法作用描述:获取评论列表
	 * 
	 * @param hotspotId
	 * @return
	 */
	public List<Comment> getCommentList(Long hotspotId) {
		// Null unless "root.list" holds at least one comment; a null hotspotId is sent as the text
		// "null".
		List<Comment> commentList = null;

		JsonDataApi jsonDataApi = getInstance();
		jsonDataApi.addParam("hotspotId", hotspotId + "");
		try {
			JSONObject jsonObject = jsonDataApi
					.postForJsonResult(getUrl("tonglu", "viewComment"));
			JSONObject root = jsonObject.getJSONObject("root");
			JSONArray jsonArray = root.getJSONArray("list");
			if (jsonArray != null && jsonArray.size() > 0) {
				commentList = new ArrayList<Comment>();
				for (int i = 0; i < jsonArray.size(); i++) {
					Comment comment = new Comment(jsonArray.getJSONObject(i));
					commentList.add(comment);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return commentList;
	}

	/**
	 * 
	 * 方法作用描述:保存评论
	 * 
	 * @param saveComment
	 * @return
	 */
	public int saveComment(Comment saveComment) {
		// Stays 0 if the call fails; otherwise it is the reply's "root.result", and getIntValue
		// also gives 0 when that key is absent.
		int result = 0;
		JsonDataApi jsonDataApi = getInstance();
		jsonDataApi.addParam("hotspotId", saveComment.getHotspotId() + "");
		jsonDataApi.addParam("nickName", saveComment.getNickName());
		jsonDataApi.addParam("content", saveComment.getContent());
		jsonDataApi.addParam("level", saveComment.getLevel() + "");


		try {
			JSONObject jsonObject = jsonDataApi
					.postForJsonResult(getUrl("tonglu", "addComment"));
			JSONObject root = jsonObject.getJSONObject("root");
			result = root.getIntValue("result");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
