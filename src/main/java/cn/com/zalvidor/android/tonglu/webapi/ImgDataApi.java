/*
 * Fetches image and comment data from the server and posts image likes and new image comments.
 * Each method gets a JsonDataApi instance, adds form parameters, posts to a URL from getUrl, and
 * reads the "root" object of the JSON reply. The two image fetches first look up a stored
 * UpdateConnect record for the object id and URL and, if one exists, send its update date as
 * "sycDate"; getDistrictImg later saves the sycDate from the reply. Every method catches any
 * exception, prints it, and returns its default: a null list, false, or 0.
 */
package cn.com.zalvidor.android.tonglu.webapi;

import android.util.Log;

import cn.com.zalvidor.android.tonglu.dao.DaoFactory;
import cn.com.zalvidor.android.tonglu.domain.Comment;
import cn.com.zalvidor.android.tonglu.domain.Img;
import cn.com.zalvidor.android.tonglu.domain.UpdateConnect;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ImgDataApi extends JsonDataApi{
	
	
	/**
	 * Returns null rather than an empty list when the reply has no images or any step throws.
	 */
	public static List<Img> getDistrictImg(Long distructId){
		List<Img> imgList = null;
		JsonDataApi jsonDataApi = JsonDataApi.getInstance();
		jsonDataApi.addParam("districtId", distructId+"");
		String url = getUrl("fh", "profile");
		UpdateConnect updateConnect = new UpdateConnect(distructId, url);
		try {
			UpdateConnect resConnect = DaoFactory.getUpdateConnectDao().selectTable(updateConnect);
			if(resConnect!=null){
				jsonDataApi.addParam("sycDate", resConnect.getUpdateDate());
			}else {
				// With no stored record, the new one built from the district id and URL is the one
				// saved below, so the next call finds it.
				resConnect = updateConnect;
			}
			JSONObject jo = jsonDataApi.postForJsonResult(url);
			JSONObject rootObject = jo.getJSONObject("root");
			JSONArray jArray = rootObject.getJSONArray("list");
			if(jArray!=null&&jArray.size()>0){
				imgList = new ArrayList<Img>();
				for(int i=0;i<jArray.size();i++){
					Img img = new Img(jArray.getJSONObject(i));
					// Each image is tagged with the district object type and the requested
					// district id.
					img.setObjType(Img.IMG_DISTRICT_OBJ_TYPE);
					img.setObjId(distructId);
					imgList.add(img);
				}
				// The sync date is saved only when at least one image arrived, so an empty reply
				// leaves the stored date unchanged.
				resConnect.setUpdateDate(rootObject.getString("sycDate"));
				DaoFactory.getUpdateConnectDao().saveOrUpdate(resConnect);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return imgList;
	}
	
	
	public static List<Img> getBeautyImg(Long districtId,Long objType){
		List<Img> imgList = null;
		JsonDataApi jsonDataApi = JsonDataApi.getInstance();
		
		try {
			UpdateConnect updateConnect = new UpdateConnect();
			String urlString = getUrl("img", "imgByObjType");
			updateConnect.setConnectUrl(urlString);
			updateConnect.setObjId(districtId);
			// The lookup always uses the near-beauty type as its extra condition, whatever objType
			// is passed; objType is only sent to the server.
			updateConnect.setAnotherCondition(String.valueOf(Img.IMG_NEAR_BEAUTY_OBJ_TYPE));
			UpdateConnect resConnect = DaoFactory.getUpdateConnectDao().selectTable(updateConnect);
			if(resConnect!=null){
				Log.w("resDate",resConnect.getUpdateDate());
				jsonDataApi.addParam("sycDate", resConnect.getUpdateDate());
			}
			jsonDataApi.addParam("objType", objType+"");
			jsonDataApi.addParam("districtId", districtId+"");
			JSONObject jo = jsonDataApi.postForJsonResult(urlString);
			JSONObject rootObject = jo.getJSONObject("root");
			JSONArray jArray = rootObject.getJSONArray("imgList");
			Log.w("Ad",jArray.toJSONString());
			if(jArray!=null&&jArray.size()>0){
				imgList = new ArrayList<Img>();
				for(int i=0;i<jArray.size();i++){
					Img img = new Img(jArray.getJSONObject(i));
					// Every image is tagged near-beauty regardless of the objType argument, and
					// its object id is not set.
					img.setObjType(Img.IMG_NEAR_BEAUTY_OBJ_TYPE);
					
					imgList.add(img);
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return imgList;
	}
	
	/**
	 * 美图点赞
	 * @param imgId
	 * @return
	 */
	public static boolean imgPriaise(Long imgId){
		// Stays false unless root.result is exactly "success"; a missing result makes equals
		// throw, which is caught, so the method also returns false then.
		boolean flag = false;
		JsonDataApi jsonDataApi = JsonDataApi.getInstance();
		jsonDataApi.addParam("imgId", imgId+"");
		try {
			JSONObject jo = jsonDataApi.postForJsonResult(getUrl("img", "zanMeitu"));
			JSONObject rootObject = jo.getJSONObject("root");
			if(rootObject.getString("result").equals("success")){
				flag=true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}
	
	
	/**
	 * 获取美图评论
	 * @param imgId
	 * @return
	 */
	public static List<Comment> getImgCommentList(Long imgId){
		// Stays null when the reply's list is missing or empty.
		List<Comment> commentList = null;
		JsonDataApi jsonDataApi = JsonDataApi.getInstance();
		jsonDataApi.addParam("imgId", imgId+"");
		try {
			JSONObject jo = jsonDataApi.postForJsonResult(getUrl("member", "commentByImgId"));
			JSONObject root = jo.getJSONObject("root");
			JSONArray jArray = root.getJSONArray("list");
			if(jArray!=null&&jArray.size()>0){
				commentList = new ArrayList<Comment>();
				for(int i=0;i<jArray.size();i++){
					Comment comment = new Comment(jArray.getJSONObject(i));
					commentList.add(comment);
				}
			}
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		return commentList;
	}
	
	/**
	 * 保存美图评论，返回服务端结果
	 * @param comment
	 * @return
	 */
	public static int saveImgComment(Comment comment){
		JsonDataApi jsonDataApi = JsonDataApi.getInstance();
		jsonDataApi.addParam("content", comment.getContent());
		jsonDataApi.addParam("level", comment.getLevel()+"");
		jsonDataApi.addParam("hotspotId", comment.getHotspotId()+"");
		int commentId = 0;
		try {
			JSONObject jo = jsonDataApi.postForJsonResult(getUrl("member", "addMeituComment"));
			JSONObject rootObject = jo.getJSONObject("root");
			// getIntValue gives 0 for a missing result, so 0 means both failure and no id
			// returned.
			commentId = rootObject.getIntValue("result");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return commentId;
	}
	
	
}
