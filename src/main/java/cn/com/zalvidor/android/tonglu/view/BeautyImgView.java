/*
 * Fills an image list from the local database, then refreshes it from ImgDataApi on a worker
 * thread. initData shows the progress bar, shows any stored rows through refreshDataByDB,
 * downloads images, stores them with addImgsWithArgs and reloads from the database.
 * refreshDataByDB edits imgs in place on the UI thread, and the adapter shares that list. Taps on
 * the list or the grid open ImgBrowseActivity for the tapped Img. A static instance lets callers
 * reuse one view holder.
 */
package cn.com.zalvidor.android.tonglu.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.zalvidor.android.linan.R;
import cn.com.zalvidor.android.tonglu.activity.ImgBrowseActivity;
import cn.com.zalvidor.android.tonglu.adapter.BeautyImgAdapter;
import cn.com.zalvidor.android.tonglu.common.AppMothod;
import cn.com.zalvidor.android.tonglu.common.AsyncImageLoader;
import cn.com.zalvidor.android.tonglu.common.DBException;
import cn.com.zalvidor.android.tonglu.common.TongluCanstant;
import cn.com.zalvidor.android.tonglu.dao.DaoFactory;
import cn.com.zalvidor.android.tonglu.domain.Img;
import cn.com.zalvidor.android.tonglu.webapi.ImgDataApi;

import java.util.ArrayList;
import java.util.List;

public class BeautyImgView implements AdapterView.OnItemClickListener {
	 
	public Activity activity;
	private View view;
	private List<Img> imgs = new ArrayList<Img>();
	private BeautyImgAdapter beautyImgAdapter;

	private ListView listview;
	private Button backBt;
	private TextView titleTv;
	// big img
	private ImageView bigImg;
	private TextView bigImgTv;
	private GridView imgGridView;

	// asyncImage
	private Bitmap bitmap;
	public static BeautyImgView beautyImgView;
	public BeautyImgView( Activity activity,View view) {
		this.view = view;
		this.activity=activity;
		initView();
		adapterImgView();// 适应屏幕
		initData();
	}

	/**
	 * Returns the stored instance, still bound to the activity and view it was first built with,
	 * unless none exists or isNew is true; otherwise the arguments are ignored.
	 */
	public static  BeautyImgView getInstance( Activity activity,View view,boolean isNew) {
		if(beautyImgView==null||isNew){
			beautyImgView =new BeautyImgView(activity,view);
		}
		return beautyImgView;
	}

	private void initView() {
		listview = (ListView) view.findViewById(R.id.list_img);
		beautyImgAdapter = new BeautyImgAdapter(activity, imgs, listview);
		listview.setAdapter(beautyImgAdapter);
		listview.setOnItemClickListener(this);
		titleTv = (TextView) view.findViewById(R.id.txt_title);
		backBt = (Button) view.findViewById(R.id.btn_back);
		backBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish(); 
			}
		});
		//big img
		bigImg = (ImageView)view.findViewById(R.id.img_id);
		bigImgTv = (TextView)view.findViewById(R.id.img_msg_tv);
		titleTv.setText("美图鉴赏");
		imgGridView = (GridView)view.findViewById(R.id.gv_id);
		imgGridView.setOnItemClickListener(this);
	}

	/**
	 * Called from a worker thread; imgs is the adapter's own list, so it is modified in place
	 * rather than replaced, on the UI thread.
	 */
	public void refreshDataByDB() {
		try {
			final List<Img> iList = DaoFactory.getImgDao().getList(
					new Img(Img.IMG_NEAR_BEAUTY_OBJ_TYPE, null));
			// A null or empty result changes nothing, leaving the previous list and, on first
			// load, the visible progress bar.
			if(iList!=null&&iList.size()>0){
				activity.runOnUiThread(new Runnable() {					
					@Override
					public void run() {						
						imgs.clear();
						imgs.addAll(iList);
						beautyImgAdapter.notifyDataSetChanged();
						view.findViewById(R.id.ProgessBar_layout).setVisibility(View.GONE);
					}
				});
			}
		} catch (DBException e) {
			e.printStackTrace();
		}
	}

	private void initData() {
		view.findViewById(R.id.ProgessBar_layout).setVisibility(View.VISIBLE);
		new Thread() {
			public void run() {
				// Stored rows appear before the network call returns. If both the database and the
				// API yield nothing, the progress bar stays visible, since only refreshDataByDB
				// hides it.
				refreshDataByDB();
				// The 9 passed to the image API also matches the filter used in refreshDataByDB.
				List<Img> tempList = ImgDataApi.getBeautyImg(TongluCanstant.LINAN_CODE, 9L);
				if (tempList != null && tempList.size() > 0) {
					try {
						DaoFactory.getImgDao().addImgsWithArgs(tempList);
						refreshDataByDB();
					} catch (DBException e) {
						e.printStackTrace();
					}
				}
				super.run();
			};
		}.start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list and the grid share this handler, so position indexes imgs for both; the Img
		// travels to the next activity as an Intent extra.
		Img img = imgs.get(position);
		Intent intent = new Intent();
		intent.setClass(activity, ImgBrowseActivity.class);
		intent.putExtra("img", img);
		activity.startActivity(intent);
	}
	
	private void adapterImgView(){
		int[] window = AppMothod.getWindowPx(activity);
		int w  =window[0];
		// Integer math gives a 3:4 box less 30 px; width 720 yields 540 - 30 = 510.
		int h   = w*3/4-30; 
		Log.w("height", "h:"+h+"_w:"+w);
		AppMothod.setLayoutHeightAndWidth(w, h,bigImg);
	}
	
	/**
	 * Recycles the bitmap last returned from the cache before loading the next one. A cached
	 * result shows immediately; otherwise the callback sets the image once loaded.
	 */
	private void  initImgInfo(int postion){
		Img img = imgs.get(postion);
		bigImgTv.setText(img.getTitle());
		
		if(bitmap!=null&&!bitmap.isRecycled()){
			bitmap.recycle();
			bitmap =null;
		}	
		
		 AsyncImageLoader asyncImageLoader = new AsyncImageLoader();               
	     String imgUrl = "http://phoneapi.tourism.example/api/"+img.getBigImg();  
	     bitmap = asyncImageLoader.loadDrawable(imgUrl,           
	                    new AsyncImageLoader.ImageCallback() { 
	    	 		@Override 
	                public void imageLoaded(Bitmap bitmap, String imageUrl) {
	                	if(bitmap!=null){
	                		bigImg.setImageBitmap(bitmap);
	                	}
	                }             
	        });  
	 	if(bitmap!=null){
        	bigImg.setImageBitmap(bitmap);
        } 	 
	}
	
	 /**
	  * Delegates bitmap cleanup to the list adapter.
	  */
	 public void cleanBitmap(){
		 if(beautyImgAdapter!=null){
			 beautyImgAdapter.cleanBitmap();
		 }
	 }
	

}
