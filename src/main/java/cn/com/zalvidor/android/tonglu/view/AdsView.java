/*
 * Drives a home screen of advertisements, weather and a dial button inside a given view. Ad data
 * comes from AppCache or, failing that, from AdsDataApi on a worker thread, and results reach the
 * UI through messages to the shared handler, which calls bindData. bindData puts seq 1 ads in the
 * carousel and seq 2 to 6 ads in five fixed images. Clicks route by ad type: types 1 and 2 first
 * resolve a Line and then open a line activity through the handler, while other types open an
 * activity at once. Weather is fetched on its own thread and posted back with runOnUiThread.
 */
package cn.com.zalvidor.android.tonglu.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.zalvidor.android.linan.R;
import cn.com.zalvidor.android.tonglu.activity.DialActivity;
import cn.com.zalvidor.android.tonglu.activity.HotspotListAcitivity;
import cn.com.zalvidor.android.tonglu.activity.InfoActivity;
import cn.com.zalvidor.android.tonglu.activity.TravelLineMoreActivity;
import cn.com.zalvidor.android.tonglu.activity.TravelLineTwoActivity;
import cn.com.zalvidor.android.tonglu.activity.TrendsActivity;
import cn.com.zalvidor.android.tonglu.activity.WeatherActivity;
import cn.com.zalvidor.android.tonglu.adapter.AdsGralleryAdapter;
import cn.com.zalvidor.android.tonglu.common.AppCache;
import cn.com.zalvidor.android.tonglu.common.AppMothod;
import cn.com.zalvidor.android.tonglu.common.AsyncImageLoader;
import cn.com.zalvidor.android.tonglu.common.DBException;
import cn.com.zalvidor.android.tonglu.common.TongluCanstant;
import cn.com.zalvidor.android.tonglu.common.UnitChange;
import cn.com.zalvidor.android.tonglu.dao.DaoFactory;
import cn.com.zalvidor.android.tonglu.domain.Ads;
import cn.com.zalvidor.android.tonglu.domain.Line;
import cn.com.zalvidor.android.tonglu.domain.Weather;
import cn.com.zalvidor.android.tonglu.webapi.AdsDataApi;
import cn.com.zalvidor.android.tonglu.webapi.LineDataApi;
import cn.com.zalvidor.android.tonglu.webapi.WeatherDataApi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AdsView implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener ,View.OnClickListener{
	
	private View view; 
	private Activity activity;
	/**
	 * Message code for the handler. INIT_APIDATA_SUC and GET_LINE_SUC are declared further down,
	 * and all three values must stay distinct for the handler's switch to work.
	 */
	protected static final int INIT_APIDATA_FAIL =289; 
 
	private View  layoutCenter ,layoutTop ,layoutBottom , firstCenterView , secondCenterView;
	//图片
	private AsyncImageLoader asyncImageLoader;
	private ImageView img1, img2,img3,img4,img5;
	//轮播
	private LeziyouGallery gallery;
	//底部按钮
	private Button btnDial;
	
	//天气
	private TextView weatherTv;
	
	private AdsGralleryAdapter adapter;
 
	private RadioGroup group;
	
	//广告数据
	private List<Ads> apiData;   
	
	private List<Ads> gallaryData;  //轮播图
	//图片 对象
	private Ads ads1,ads2,ads3,ads4,ads5;  
	private Line line;
	/**
	 * Step order matters: initView must find the views before initData or adapterView use them.
	 * asyncImageLoader is set last, yet still before bindData needs it, because bindData runs only
	 * when the handler processes its queued message after this constructor returns.
	 */
	private AdsView(View view, Activity activity) {  
		this.view = view;
		this.activity = activity;
		initView(); //初始化控件
		initData();  //初始化数据
		adapterView(); //自适应
		initWeather();  //初始化天气
		asyncImageLoader = new AsyncImageLoader();  //为图片异步线程做准备
	}

	public static AdsView getInstance(View view, Activity activity) {
		return new AdsView(view, activity);
	}

	private void initView() {
		layoutTop = view.findViewById(R.id.layout_imgs);
		layoutCenter = view.findViewById(R.id.layout_center);
		layoutBottom  = view.findViewById(R.id.layout_bottom);
		
		//轮播图
		firstCenterView = view.findViewById(R.id.layout_center_first);
		secondCenterView = view.findViewById(R.id.layout_center_second);
		gallery = (LeziyouGallery) view.findViewById(R.id.img_list);  //横向滚动显示一组广告图
		group = (RadioGroup) view.findViewById(R.id.rg_img);
		btnDial = (Button) view.findViewById(R.id.btn_back);
		weatherTv = (TextView) view.findViewById(R.id.weather_id);
		
		//拨号按钮
		btnDial.setText("");
		AppMothod.setLayoutHeightAndWidth(UnitChange.dipToPx(35, activity), 0, btnDial);
		btnDial.setBackgroundResource(R.drawable.dial_selector); 
		btnDial.setOnClickListener(this);
		weatherTv.setOnClickListener(this);
		
		//下面是五个图片
		
		img1 = (ImageView) view.findViewById(R.id.img_ad1);
		img2 = (ImageView) view.findViewById(R.id.img_ad2);
		img3 = (ImageView) view.findViewById(R.id.img_ad3);
		img4 = (ImageView) view.findViewById(R.id.img_ad4);
		img5 = (ImageView) view.findViewById(R.id.img_ad5);
		img1.setOnClickListener(this);
		img2.setOnClickListener(this);
		img3.setOnClickListener(this);
		img4.setOnClickListener(this);
		img5.setOnClickListener(this);
		gallery.setOnItemClickListener(this);  //点击事件，
		gallery.setOnItemSelectedListener(this);
	}

	private void initData() {
		// The progress bar shown here is hidden by whichever message arrives, success or failure.
		view.findViewById(R.id.ProgessBar_layout).setVisibility(View.VISIBLE);
		// A non-empty cached list skips the network. A null or empty one starts AdsDataApi on a
		// worker thread, which assigns apiData there and reports through handler.
		apiData = AppCache.getFirstAds();
		if (apiData != null && apiData.size() > 0) {
			handler.sendEmptyMessage(INIT_APIDATA_SUC);
		} else {
			new Thread(new Runnable() {
				public void run() {	
					AdsDataApi adsDataApi = new AdsDataApi();
					apiData = adsDataApi.getAdsList(TongluCanstant.LINAN_CODE+"");	
					if (apiData != null && apiData.size() > 0) {
						handler.sendEmptyMessage(INIT_APIDATA_SUC);
					} else {
						handler.sendEmptyMessage(INIT_APIDATA_FAIL);
					}
				}
			}).start();
		}	
	}
	
	protected static final int INIT_APIDATA_SUC = 82; 
	protected static final int GET_LINE_SUC = 290;

	/**
	 * This field is initialized before the constructor body runs, so it already exists when
	 * initData sends to it. The no-argument Handler binds to the constructing thread's looper, so
	 * messages sent from worker threads are handled on that thread.
	 */
	private Handler handler =new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case INIT_APIDATA_SUC:
				view.findViewById(R.id.ProgessBar_layout).setVisibility(View.GONE);
				bindData();
				break;
			case INIT_APIDATA_FAIL:
				view.findViewById(R.id.ProgessBar_layout).setVisibility(View.GONE);
				break;
			case GET_LINE_SUC:
				view.findViewById(R.id.ProgessBar_layout).setVisibility(View.GONE);
				// msg.obj is the Ads passed to obtainMessage in getLineByAds. Type 1 opens
				// TravelLineMoreActivity, and any other type (only 2 reaches here) opens
				// TravelLineTwoActivity.
				Ads temp = (Ads)msg.obj;   
				Intent intent;
				if(temp.getType()==1){
					intent =new Intent(activity,TravelLineMoreActivity.class);
				}else{
					intent =new Intent(activity,TravelLineTwoActivity.class);
				}
				// line is null when neither the database nor the network lookup found it, so the
				// ad's objId is passed instead to give the target an identifier.
				if(line==null){
					intent.putExtra("type",1); 
					intent.putExtra("adsObjId",temp.getObjId());
				}else{	
					intent.putExtra("type",1);
					intent.putExtra("line", line );
				} 
				if(intent!=null){
				activity.startActivity(intent);
				}
				break;
			}
			super.handleMessage(msg);
		};
	};
	
	/**
	 * Rebuilds gallaryData from ads whose seq is 1, keeping apiData order, then hands every ad to
	 * setAllImgBitMap. A null or empty apiData leaves the screen unchanged.
	 */
	protected void bindData() {    //数据绑定，就是为了放图片
	if(apiData!=null&&apiData.size()>0){ 
			gallaryData  = new ArrayList<Ads>();  
			Ads  temp;
			for(int i=0;i<apiData.size();i++){
				 temp = apiData.get(i);
				 if(temp.getSeq()==1){
					 gallaryData.add(temp);
				 }
			}        //按seq区分轮播图数据
			//广告条
			if(gallaryData.size()>0){
				// The adapter is built once around the first gallaryData list; later calls only
				// notify it.
				if(adapter == null){
					adapter = new AdsGralleryAdapter(activity,gallaryData,gallery);
					gallery.setAdapter(adapter);
				}else{
					adapter.notifyDataSetChanged();
				}
				// Indicator dots appear only for two or more carousel images, and onItemSelected
				// checks the same size before touching them.
				if(gallaryData.size()>1){
				AppMothod.showImgCount(group, gallaryData.size() ,activity);
				}
			}
			//导航图
			setAllImgBitMap(apiData);
		}
	}

	private void setAllImgBitMap(List<Ads> apiData) {
		for(int i=0;i<apiData.size();i++){
			Ads ads = apiData.get(i);
			bingBitmap(ads);
		}
	}


	/**
	 * Maps seq 2 to 6 onto img1 to img5 and stores the ad so that onClick can find it; seq 1 and
	 * any other value are skipped. With duplicate seq values, the last ad in the list sets both
	 * the image and the click target.
	 */
	private void bingBitmap(Ads ads) {
		if(ads!=null){
			switch (ads.getSeq()) {
			case 2:
				bindBitmap(img1, ads);
				ads1=ads;
				break;
			case 3:
				bindBitmap(img2, ads);
				ads2 =ads;
				break;
			case 4:
				bindBitmap(img3, ads);
				ads3=ads;
				break;
			case 5:
				bindBitmap(img4, ads);
				ads4=ads;
				break;
			case 6:
				bindBitmap(img5, ads);
				ads5=ads;
				break;
			default:
				break;
			}
		}
	}

	/**
	 * loadDrawable returns a bitmap at once when it is cached; otherwise it returns null and the
	 * callback sets the image later. The img_none placeholder fills the gap until then.
	 */
	private void bindBitmap(final ImageView img, final Ads ads) {  //异步加载广告图片
		img.setTag(ads.getId());
		final String url = "http://phoneapi.tourism.example/api/"+ads.getImgPath();  //获取图片数据的的网址
		Bitmap cacheBitmap = asyncImageLoader.loadDrawable(url, new AsyncImageLoader.ImageCallback() {
			@Override
			public void imageLoaded(Bitmap bitmap, String imageUrl) {
				if (bitmap != null && img!=null) {
					img.setImageBitmap(bitmap);  
				}
			}
		});
		
		if (cacheBitmap != null) {
			img.setImageBitmap(cacheBitmap);
		} else {
			img.setImageResource(R.drawable.img_none); //空图片的显示
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// position indexes gallaryData. Exceptions from clickEvent, such as a non-numeric objId
		// for type 3, are printed and ignored.
		Ads temp =gallaryData.get(position);
		try {
		clickEvent(temp);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		// A single carousel image has no indicator dots (see bindData).
		if(gallaryData.size()>1){
			((RadioButton) group.getChildAt(position)).setChecked(true);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void onClick(View v) {
		// An image slot whose seq never appeared still holds a null ad. clickEvent then throws and
		// the catch below prints it, so the tap does nothing.
		try {
		switch (v.getId()) {
		case R.id.img_ad1:  
			clickEvent(ads1);
			break;
		case R.id.img_ad2:
			clickEvent(ads2);
			break;
		case R.id.img_ad3:
			clickEvent(ads3);
			break;
		case R.id.img_ad4:
			clickEvent(ads4);
			break;
		case R.id.img_ad5:
			clickEvent(ads5);
			break;
		case R.id.btn_back:
			// 拨号
			Intent intent = new Intent(activity, DialActivity.class);
			activity.startActivity(intent);
			break;
		case R.id.weather_id:
			Intent intent1 = new Intent(activity, WeatherActivity.class);
			activity.startActivity(intent1);
			break;
		default:
			break;
		}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Types 1 and 2 show the progress bar and continue asynchronously in getLineByAds, leaving
	 * intent null here. Types 4, 6, 10, 11 and 12 open InfoActivity with objId as hotspotId, 5
	 * opens TrendsActivity, and any other type does nothing.
	 */
	private void clickEvent(Ads ads) throws Exception {

		Intent intent = null;
		switch (ads.getType()) {   //按广告的type判断跳转目标
		case 1: 
			view.findViewById(R.id.ProgessBar_layout).setVisibility(View.VISIBLE);
			getLineByAds(ads);
			break;
		case 2: 
			view.findViewById(R.id.ProgessBar_layout).setVisibility(View.VISIBLE);
			getLineByAds(ads);
			break;
		case 3:
			// For this type objId must parse as an int; otherwise parseInt throws before any
			// activity starts.
			intent = new Intent(activity, HotspotListAcitivity.class);
			intent.putExtra("distirctId", TongluCanstant.LINAN_CODE);
			// HotspotListAcitivity reads the type as an int.
			intent.putExtra("hotspotTypeId", Integer.parseInt(ads.getObjId()));
			break;
		case 4:
			intent = new Intent(activity, InfoActivity.class);
			intent.putExtra("hotspotId",  ads.getObjId());
			break;
		case 5:
			intent = new Intent(activity, TrendsActivity.class);
			break;
		case 6:
			intent = new Intent(activity, InfoActivity.class);
			intent.putExtra("hotspotId", ads.getObjId()); 
			break;
		case 10:
			intent = new Intent(activity, InfoActivity.class);
			intent.putExtra("hotspotId", ads.getObjId()); 
			break;
		case 11:
			intent = new Intent(activity, InfoActivity.class);
			intent.putExtra("hotspotId", ads.getObjId()); 
			break;
		case 12:
			intent = new Intent(activity, InfoActivity.class);
			intent.putExtra("hotspotId", ads.getObjId()); 
			break;
		default:
			break;
		}
		if (intent != null) {
			activity.startActivity(intent);
		}
	}
	
	/**
	 * Reads the line from the local database first and, on a hit, messages the handler at once. On
	 * a miss, a worker calls LineDataApi for the district, reads the database again and sends
	 * GET_LINE_SUC even if line is still null. A DBException on either read is only printed, so no
	 * message is sent and the progress bar stays visible.
	 */
	private void getLineByAds(final Ads ads){
		try {
			Log.w("adsObjId", ads.getObjId()+"");
			line = DaoFactory.getLineDao().getLineByServerId(ads.getObjId());   //从数据库中读出线路
			if(line==null){    //如果数据库中没有读到，就现去网上读，然后再存到数据库中
				new Thread(new Runnable(){
					@Override
					public void run() {
					LineDataApi lineApi = new LineDataApi();
					lineApi.getLineByDistrictId(TongluCanstant.LINAN_CODE+"",null);
					try {
						line  = DaoFactory.getLineDao().getLineByServerId(ads.getObjId());   //从数据库中读出线路
						handler.sendMessage(handler.obtainMessage(GET_LINE_SUC, ads));
						
					} catch (DBException e) {
						e.printStackTrace();
					}
				}
				}).start();
			}else{
				handler.sendMessage(handler.obtainMessage(GET_LINE_SUC, ads));
			}
		} catch (DBException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Splits the height left after 140dp into four equal bands of hh; top and bottom get hh+20 and
	 * the two centre rows hh-20, so the total stays 4*hh. Example: h=1280 with 140dp at 280 px
	 * gives hh=250, so the bands are 270, 270, 230 and 230.
	 */
	private void adapterView(){    //按屏幕尺寸设置各区域高度
		int[] window = AppMothod.getWindowPx(activity);
		int w  =window[0];
		int h  = window[1];
		int hh = (h-UnitChange.dipToPx(140, activity))/4;  //计算高度 ， 与图片的位置布局相关的吧
		AppMothod.setLayoutHeightAndWidth(w,hh+20, layoutTop);   
		AppMothod.setLayoutHeightAndWidth(w,hh+20, layoutBottom);   
		AppMothod.setLayoutHeightAndWidth(w,hh-20, firstCenterView);
		AppMothod.setLayoutHeightAndWidth(w,hh-20, secondCenterView);
	}
	
	/**
	 * Clears only this view's loader; initWeather loads its icon through a separate loader.
	 */
	public void cleanBitmap(){
		asyncImageLoader.clearBitmap();
	}
	
	
	/**
	 * Fetches weather JSON on a new thread and copies four fields into a Weather. If the call
	 * returns null, today stays null and the UI step leaves weatherTv untouched.
	 */
	private void initWeather() {
		new Thread() {
			// Kept as a field of the thread so that the Runnable posted to the UI thread can read
			// the value assigned in run.
			private Weather today;  
			@Override
			public void run() {
				JSONObject obj = WeatherDataApi.getWeatherByDistrictId(TongluCanstant.LINAN_CODE);
				Log.w("调试", "天气  " + JSON.toJSONString(obj));
				today = null;
				if (obj != null) {
					today = new Weather();
					today.setMsg(obj.getString("currentInfo"));
					today.setHighTemp(obj.getString("currentDTemp"));
					today.setLowTemp(obj.getString("currentNTemp"));
					today.setImgSrc(obj.getString("currentIconDay"));
				}

				activity.runOnUiThread(new Runnable() {
					public void run() {
						if (today != null) {							
							weatherTv.setVisibility(View.VISIBLE);
							StringBuffer sb = new StringBuffer();
							// Shows the low temperature first, e.g. currentNTemp 12 and
							// currentDTemp 20 give 12℃~20℃.
							sb.append(today.getLowTemp()).append("℃~")
									.append(today.getHighTemp()).append("℃");
							weatherTv.setText(sb.toString());
							AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
							String imgUrl = "http://phoneapi.tourism.example/api/" + today.getImgSrc();
							Bitmap bitmap = asyncImageLoader.loadDrawable(imgUrl,new AsyncImageLoader.ImageCallback() {
								@Override 
								public void imageLoaded(Bitmap bitmap, String imageUrl) {
									if(bitmap!=null){
										Drawable d = new BitmapDrawable(bitmap);
										weatherTv.setBackgroundDrawable(d);
									}
								}
							});
							
							// A cached icon becomes both the background and the top compound
							// drawable; an icon arriving later through the callback only becomes
							// the background.
							if(bitmap!=null){
								Drawable d = new BitmapDrawable(bitmap);
								weatherTv.setBackgroundDrawable(d);
								weatherTv.setCompoundDrawables(null, d, null, null);
							}
						}
					}
				});
				super.run();
			}
		}.start();
	}
	
	 
}
