/*
 * Rebuilds the database when the package button is tapped. A background thread recreates the file
 * and its tables, fetches hotspots, images and channel data through the web APIs, and stores the
 * hotspots and images through the DAOs. showMsg collects progress text into a logged string.
 * Handler messages 1 and 2 show a toast with the hotspot result, and 4 re-enables the button at
 * the end. A DBException is printed, and the run goes on to the next step.
 */
package cn.com.zalvidor.android.tonglu;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.zalvidor.android.linan.R;
import cn.com.zalvidor.android.tonglu.common.AppConfig;
import cn.com.zalvidor.android.tonglu.common.DBException;
import cn.com.zalvidor.android.tonglu.common.DBOperater;
import cn.com.zalvidor.android.tonglu.common.TongluCanstant;
import cn.com.zalvidor.android.tonglu.dao.DaoFactory;
import cn.com.zalvidor.android.tonglu.domain.Hotspot;
import cn.com.zalvidor.android.tonglu.domain.Img;
import cn.com.zalvidor.android.tonglu.webapi.ChannelDataApi;
import cn.com.zalvidor.android.tonglu.webapi.HotspotDataApi;
import cn.com.zalvidor.android.tonglu.webapi.ImgDataApi;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 初始数据
 */
public class PackageDataAcitivity extends Activity {

	private Button packageBt;
	private TextView msgTView;
	/**
	 * Grows by one line per showMsg call and is only written to the log.
	 */
	private String message = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.package_layout);
		packageBt = (Button) findViewById(R.id.package_data);
		packageBt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Off until the run ends, so a second tap cannot start a second run on the same file.
				packageBt.setEnabled(false);
				initData();
			}
		});

	}

	private void initData() {
		new Thread() {
			public void run() {
				showMsg("开始建立数据库");
				initDB();
				showMsg("数据库创建成功");
				HotspotDataApi hotspotDataApi = new HotspotDataApi();
				List<Hotspot> hList = hotspotDataApi
						.getSurroundHotspot(""
								+ TongluCanstant.LINAN_CODE);
				if (hList != null && hList.size() > 0) {
					try {
						showMsg("开始打包热点数据");
						DaoFactory.getHotspotDao().batchInsertHotspots(hList);
						// 1 is sent only when the hotspot insert succeeds and 2 when it throws; a
						// null or empty fetch sends neither, so no toast appears.
						handler.sendEmptyMessage(1);
					} catch (DBException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(2);
					}
				}
				
				List<Img> imgList = ImgDataApi.getBeautyImg(TongluCanstant.LINAN_CODE, 9L);
				if (imgList != null && imgList.size() > 0) {
					showMsg("打包图片数据");
					try {
						DaoFactory.getImgDao().addImgsWithArgs(imgList);
					} catch (DBException e) {
						e.printStackTrace();
					}
				}
				
				ChannelDataApi channelDataApi = new ChannelDataApi();
				// Channel data is fetched and handled inside ChannelDataApi; no result is checked
				// here.
				channelDataApi.Channel(-1L);
				// Sent once the steps have run, including after a caught DBException, so the
				// button comes back on.
				handler.sendEmptyMessage(4);
				
				super.run();
			};
		}.start();

	}

	/**
	 * A missing file gets its folders, an empty file and all tables, and the partial file is
	 * deleted on an error. An existing file is deleted and recreated empty, and then the table
	 * check decides whether to build the tables.
	 */
	private void initDB() {
		File dbFile = new File(AppConfig.getDBFilePath());
		if (!dbFile.exists()) {
			dbFile.getParentFile().mkdirs();
			try {
				dbFile.createNewFile();
				createTable();
			} catch (IOException e) {
				dbFile.delete();
				e.printStackTrace();
			} catch (DBException e) {
				dbFile.delete();
				e.printStackTrace();
			}
		} else {

			// 判断数据库表是否存在
			dbFile.delete();
			try {
				dbFile.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			DBOperater dOperater = DBOperater.getInstance(AppConfig
					.getDBFilePath());

			try {
				// A false result from getCount on the table list recreates the file once more and
				// builds every table.
				boolean tables = dOperater
						.getCount(TongluCanstant.dbTables);
				if (!tables) {
					dbFile.delete();
					dbFile.createNewFile();
					createTable();
				}
			} catch (DBException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Creates the twelve tables in this order; a DBException stops the remaining ones and
	 * propagates to initDB.
	 */
	private void createTable() throws DBException {
		DaoFactory.getAppStoreDao().createTable();
		DaoFactory.getHotspotDao().createTable();
		DaoFactory.getLineDao().createTable();
		DaoFactory.getLineSpotDao().createTable();
		DaoFactory.getHotspotTypeDao().createTable();
		DaoFactory.getHotspotDayDetailDao().createTable();
		DaoFactory.getUpdateConnectDao().createTable();
		DaoFactory.getImgDao().createTable();
		DaoFactory.getFavDao().createTable();
		DaoFactory.getTrendsDao().CreateTable();
		DaoFactory.getStatusDao().CreateTable();
		DaoFactory.getChannelDao().createTable();
	}

	/**
	 * Calls handleMessage directly instead of sending a message, so case 3 runs at once on the
	 * calling thread.
	 */
	public void showMsg(String msgContent) {
		handler.handleMessage(handler.obtainMessage(3, msgContent));
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(PackageDataAcitivity.this, "打包成功",
						Toast.LENGTH_LONG).show();
				break;
			case 2:
				Toast.makeText(PackageDataAcitivity.this, "打包失败",
						Toast.LENGTH_LONG).show();
				break;
			case 3:
				// Each text is appended with a tab and a newline, and then the whole text so far
				// is logged.
				message += msg.obj + "\t\n";
				Log.w("msg", message);
				break;
			case 4:
				// The run has ended.
				packageBt.setEnabled(true);
				break;

			default:
				break;
			}

			super.handleMessage(msg);
		};
	};

}
