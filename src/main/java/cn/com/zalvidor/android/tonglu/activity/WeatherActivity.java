/*
 * Shows the current weather and a three-day forecast for one district. onCreate binds the views,
 * then starts a worker thread that calls getData. getData fetches one JSON object and copies its
 * keys into four Weather fields and two suggestion strings. If that succeeds, putData is posted to
 * the UI thread through the shared handler. putData fills the text views directly and starts a
 * second thread that caches each day's icon locally, then posts the bitmap decoding back to the UI
 * thread.
 */
package cn.com.zalvidor.android.tonglu.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.zalvidor.android.linan.R;
import cn.com.zalvidor.android.tonglu.ParentActivity;
import cn.com.zalvidor.android.tonglu.common.FileUtil;
import cn.com.zalvidor.android.tonglu.common.PathManager;
import cn.com.zalvidor.android.tonglu.common.TongluCanstant;
import cn.com.zalvidor.android.tonglu.domain.Weather;
import cn.com.zalvidor.android.tonglu.webapi.WeatherDataApi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.mapapi.offlinemap.City;

import java.io.File;

public class WeatherActivity extends ParentActivity{
	/**
	 * getData writes these four fields on the worker thread; putData reads them on the UI thread.
	 * next1 to next3 hold the following three days in order.
	 */
	Weather today;//今日天气
	Weather next1;
	Weather next2;
	Weather next3;
	private TextView weather_today_temp;
	private TextView weather_today_detail;
	private TextView weather_today_time;
	private ImageView weather_today_img;
	private TextView weather_today_clothes;
	private TextView weather_today_travel;//出行建议

	/**
	 * A null or empty suggestion makes putData hide its whole section rather than leave a blank
	 * label.
	 */
	private String txt_clothes;//衣服建议
	private String txt_travel;//出行建议
	private City city;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, because requesting a window feature after the
		// content is set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.weather);
		initParentView();
		// inintView uses titleTv, which this class inherits rather than declares.
		inintView();
		// getData's network call runs on this worker thread; putData is posted to the UI thread.
		Thread t=new Thread(){
			public void run(){
				try{
					getData();
				}catch (Exception e) {
					e.printStackTrace();
					// Nothing to show; putData would fail on a null Weather field.
					return;
				}
					handler.post(new  Runnable(){
						public void run() {
							try{
								putData();
							}catch (Exception e) {
								e.printStackTrace();
							}
						}});
				
			}};
		t.start();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	/**
	 * The handler is created when the activity is instantiated on the main thread, so runnables
	 * posted to it from either worker thread run on the UI thread.
	 */
	private Handler handler=new Handler();
	/**
	 * Expects getData to have filled every Weather field, and runs on the UI thread because it
	 * touches views.
	 */
	private void putData()throws Exception{
	
		// The four icon downloads run on a worker thread, which posts the decoding back to the UI
		// thread; the text fields below are filled at once.
		new Thread(){
			public void run(){
				// The four downloads run one after another, and each is skipped if the icon is
				// already cached, so the post below waits for all four to finish.
				getWeatherImg(today.getImgSrc());
				getWeatherImg(next1.getImgSrc());
				getWeatherImg(next2.getImgSrc());
				getWeatherImg(next3.getImgSrc());
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						// decodeFile returns null when a download failed, which leaves the
						// ImageView empty instead of throwing.
						Bitmap bit0=BitmapFactory.decodeFile(PathManager.getImgLocalPath(today.getImgSrc()));
						weather_today_img.setImageBitmap(bit0);
						
						 ImageView imgView1=(ImageView)findViewById(R.id.weather_afterone_img);
						 Bitmap bit1=BitmapFactory.decodeFile(PathManager.getImgLocalPath(next1.getImgSrc()));
						 imgView1.setImageBitmap(bit1);
						 
						 ImageView imgView2=(ImageView)findViewById(R.id.weather_aftertwo_img);
						 Bitmap bit2=BitmapFactory.decodeFile(PathManager.getImgLocalPath(next2.getImgSrc()));
						 imgView2.setImageBitmap(bit2);
						 
						 ImageView imgView3=(ImageView)findViewById(R.id.weather_afterthree_img);
						 Bitmap bit3=BitmapFactory.decodeFile(PathManager.getImgLocalPath(next3.getImgSrc()));
						 imgView3.setImageBitmap(bit3);
						
					}
				});
				
			}
		}.start();
		
		// Shown as low~high: a low of 3 and a high of 11 become "3℃~11℃".
		weather_today_temp.setText(today.getLowTemp()+"℃~"+today.getHighTemp()+"℃");
		weather_today_detail.setText(today.getMsg());
		weather_today_time.setText(today.getTime());
		if(txt_clothes==null||txt_clothes.equals(""))
		{
		 findViewById(R.id.weather_today_cyzs).setVisibility(android.view.View.GONE);
		}
		else
		{
		 weather_today_clothes.setText(txt_clothes);
		}
		
		if(txt_travel==null||txt_travel.equals(""))
		{
		 findViewById(R.id.weather_today_travlenum).setVisibility(android.view.View.GONE);
		}
		else
		{
		 weather_today_travel.setText(txt_travel);
		}
		
		TextView weather_detail=(TextView)findViewById(R.id.weather_afterone_detail);
		TextView weather_time=(TextView)findViewById(R.id.weather_afterone_time);
		if(next1.getTime()!=null){
			String time=next1.getTime();
			// Keeps the text between the first '(' and the last character. For "ab(cd)", '(' is at
			// 2 and the length is 6, giving substring(3,5) = "cd". With no '(', indexOf gives -1,
			// so everything but the last character is kept.
			time=time.substring(time.indexOf("(")+1,time.length()-1);
			weather_time.setText(time);
		}
		// Range and description share one label, split by a newline.
		String msg=next1.getLowTemp()+"℃~"+next1.getHighTemp()+"℃"+"\n"+next1.getMsg();
		weather_detail.setText(msg);
		TextView weather_detail_1=(TextView)findViewById(R.id.weather_aftertwo_detail);
		TextView weather_time_1=(TextView)findViewById(R.id.weather_aftertwo_time);
		if(next2.getTime()!=null){
			String time=next2.getTime();
			time=time.substring(time.indexOf("(")+1,time.length()-1);
			weather_time_1.setText(time);
		}
		String msg1=next2.getLowTemp()+"℃~"+next2.getHighTemp()+"℃"+"\n"+next2.getMsg();
		weather_detail_1.setText(msg1);
		TextView weather_detail_2=(TextView)findViewById(R.id.weather_afterthree_detail);
		TextView weather_time_2=(TextView)findViewById(R.id.weather_afterthree_time);
		if(next3.getTime()!=null){
			String time=next3.getTime();
			time=time.substring(time.indexOf("(")+1,time.length()-1);
			weather_time_2.setText(time);
		}
		String msg2=next3.getLowTemp()+"℃~"+next3.getHighTemp()+"℃"+"\n"+next3.getMsg();
		weather_detail_2.setText(msg2);
		
	}
	/**
	 * Downloads an icon only when its cache path is missing or is not a regular file. Failures are
	 * printed and swallowed, so the caller cannot tell a failed download from a cached file.
	 */
	private void getWeatherImg(String imgSrc) {
		File file=new File(PathManager.getImgLocalPath(imgSrc));
		if(!file.exists()||!file.isFile()){
		  try {
			  		// The download target is the same PathManager path that putData passes to
			  		// decodeFile, so the two must stay in step.
			  		FileUtil.downloadForCache("http://phoneapi.tour-api.example/api/"+imgSrc, PathManager.getImgLocalPath(imgSrc));
			  		
			  		
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	/**
	 * Builds all four days from the single response: today uses the current* keys and day n uses
	 * the _n suffix.
	 */
	private void getData() throws Exception {
		// 临安's district, as on the home page; every key read below must exist in this response or
		// the matching field stays null.
		JSONObject obj=WeatherDataApi.getWeatherByDistrictId(TongluCanstant.LINAN_CODE);
		Log.w("调试", "天气  "+JSON.toJSONString(obj));
		today=new Weather();
		today.setMsg(obj.getString("currentInfo"));
		today.setHighTemp(obj.getString("currentDTemp"));
		today.setLowTemp(obj.getString("currentNTemp"));
		today.setImgSrc(obj.getString("currentIconDay"));
		today.setTime(obj.getString("currentTime"));
		today.setWind(obj.getString("wind"));
		txt_clothes=obj.getString("wearSuggest");
		// The key is read exactly as "trvelSuggest"; any other spelling yields null and hides the
		// travel section.
		txt_travel=obj.getString("trvelSuggest");
		
		next1=new Weather();
		next1.setMsg(obj.getString("nextDInfo_1"));
		next1.setHighTemp(obj.getString("nextDTemp_1"));
		next1.setLowTemp(obj.getString("nextNTemp_1"));
		next1.setImgSrc(obj.getString("nextDIcon_1"));
		next1.setTime(obj.getString("nextTime_1"));
		
		next2=new Weather();
		next2.setMsg(obj.getString("nextDInfo_2"));
		next2.setHighTemp(obj.getString("nextDTemp_2"));
		next2.setLowTemp(obj.getString("nextNTemp_2"));
		next2.setImgSrc(obj.getString("nextDIcon_2"));
		next2.setTime(obj.getString("nextTime_2"));
		
		next3=new Weather();
		next3.setMsg(obj.getString("nextDInfo_3"));
		next3.setHighTemp(obj.getString("nextDTemp_3"));
		next3.setLowTemp(obj.getString("nextNTemp_3"));
		next3.setImgSrc(obj.getString("nextDIcon_3"));
		next3.setTime(obj.getString("nextTime_3"));
		
	}
	/**
	 * Caches the view references for today's block; putData looks up the three forecast rows
	 * itself.
	 */
	private void inintView() {
		titleTv.setText("临安-天气");
		titleTv.setFocusable(false);
		weather_today_img=(ImageView)findViewById(R.id.weather_today_img);
		weather_today_temp=(TextView)findViewById(R.id.weather_today_temperature);
		weather_today_detail=(TextView)findViewById(R.id.weather_today_detail);
		weather_today_time=(TextView)findViewById(R.id.weather_today_time);
		weather_today_clothes=(TextView)findViewById(R.id.weather_today_text1);
		weather_today_travel=(TextView)findViewById(R.id.weather_today_text2);
	}
}
