/*
 * Shows a loading screen, stores the device's memory class in AppCache, and then runs a background
 * thread. That thread installs the bundled data if the database file is absent, and fetches
 * hotspots and images from the web APIs into the local DAOs. When the thread ends it posts
 * INSTANCE_FINISH to the handler, which opens TongLuMainActivity and closes this screen. A
 * DBException during an insert is printed and skipped, so the main screen still opens without
 * fresh data.
 */
package cn.com.zalvidor.android.tonglu;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import cn.com.zalvidor.android.linan.R;
import cn.com.zalvidor.android.tonglu.activity.TongLuMainActivity;
import cn.com.zalvidor.android.tonglu.common.AppCache;
import cn.com.zalvidor.android.tonglu.common.AppConfig;
import cn.com.zalvidor.android.tonglu.common.DBException;
import cn.com.zalvidor.android.tonglu.common.InitData;
import cn.com.zalvidor.android.tonglu.common.TongluCanstant;
import cn.com.zalvidor.android.tonglu.dao.DaoFactory;
import cn.com.zalvidor.android.tonglu.domain.Hotspot;
import cn.com.zalvidor.android.tonglu.domain.Img;
import cn.com.zalvidor.android.tonglu.webapi.HotspotDataApi;
import cn.com.zalvidor.android.tonglu.webapi.ImgDataApi;

import java.io.File;
import java.util.List;

public class InstanceActivity extends Activity {

	private static final int INSTANCE_FINISH = 0x100;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.loading_layout);
		// 初始化手机内存大小
		initSystemMemory();
		instance();

	}

	private void initSystemMemory() {
		ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// getMemoryClass gives the per-app heap limit in megabytes, and that number is what
		// AppCache receives.
		int memoryClass = activityManager.getMemoryClass();
		AppCache.setSystemMemoryInt(memoryClass);
	}

	private void instance() {
		new Thread() {
			
			public void run() {
				File dbFile = new File(AppConfig.getDBFilePath());
				// The install runs only when the database file is missing, so on first launch the
				// inserts below have tables to write to.
				if (!dbFile.exists()) {
					InitData initData  = new InitData(InstanceActivity.this);
					initData.installData();
				}
				
				HotspotDataApi hotspotDataApi = new HotspotDataApi();
				List<Hotspot> hList = hotspotDataApi.getSurroundHotspot(""+TongluCanstant.LINAN_CODE);
				if (hList != null && hList.size() > 0) {
					try {
						DaoFactory.getHotspotDao().batchInsertHotspots(hList);
					} catch (DBException e) {
						
						e.printStackTrace();
					}
				}
				
				List<Img> imgList = ImgDataApi.getBeautyImg(TongluCanstant.LINAN_CODE, 9L);
				if (imgList != null && imgList.size() > 0) {
					try {
						DaoFactory.getImgDao().addImgsWithArgs(imgList);
					} catch (DBException e) {
						
						e.printStackTrace();
					}
					
				}
				
				// Sent after both steps whether or not either fetch returned anything, so an empty
				// response still moves on to the main screen.
				handler.sendEmptyMessage(INSTANCE_FINISH);
				super.run();
			};
		}.start();

	}

	/**
	 * Built during construction on the main thread, so its messages run there; this lets the
	 * worker thread's signal start an activity and finish this one.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case INSTANCE_FINISH:
				Intent intent = new Intent(InstanceActivity.this,
						TongLuMainActivity.class);
				startActivity(intent);
				InstanceActivity.this.finish();
				break;

			default:
				break;
			}

			super.handleMessage(msg);
		};
	};

}
