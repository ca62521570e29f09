/*
 * Drives a travel-line screen with two tabs: the user's own lines (type 0) and recommended lines
 * (type 1). initData loads the current tab's lines on a worker thread into the shared data field
 * and posts a result code to handler. Handler runs on the looper of the constructing thread, swaps
 * or refreshes the list adapter and toggles the empty-state views. While the own tab is active, an
 * accelerometer listener treats a strong shake as a request to replace the own lines with one
 * fetched from the server, then reloads. The fields tag and isBlock hold back item clicks and
 * further shakes while work is pending.
 */
package cn.com.zalvidor.android.tonglu.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Toast;

import cn.com.zalvidor.android.linan.R;
import cn.com.zalvidor.android.tonglu.activity.TravelLineAddActivity;
import cn.com.zalvidor.android.tonglu.activity.TravelLineMoreActivity;
import cn.com.zalvidor.android.tonglu.activity.TravelLineTwoActivity;
import cn.com.zalvidor.android.tonglu.adapter.RecommemdTravelLineAdapter;
import cn.com.zalvidor.android.tonglu.adapter.TravelLineAdapter;
import cn.com.zalvidor.android.tonglu.common.AppMothod;
import cn.com.zalvidor.android.tonglu.common.DBException;
import cn.com.zalvidor.android.tonglu.common.TongluCanstant;
import cn.com.zalvidor.android.tonglu.dao.DaoFactory;
import cn.com.zalvidor.android.tonglu.dao.daoimpl.LineDaoImpl;
import cn.com.zalvidor.android.tonglu.domain.Line;
import cn.com.zalvidor.android.tonglu.domain.LineSpot;
import cn.com.zalvidor.android.tonglu.webapi.LineDataApi;
import cn.com.zalvidor.android.tonglu.webapi.LineSpotDataApi;

import java.util.List;

public class TravelLineView implements View.OnClickListener,AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener,SensorEventListener{
	/**
	 * Request code passed to startActivityForResult by both add buttons; it is public so the
	 * hosting activity can match it when the result comes back.
	 */
	public static final int ADD_LINE_SUC = 281;
	protected static final int INIT_RECOMMEND_DATA_SUC = 288;
	protected static final int INIT_OWN_DATA_SUC = 289;
	private static final int NO_RECOMMEND_LINE = 273;	
	private static final int NO_OWN_LINE = 274;
	protected static final int ADD_SHAKE_LINE_SUC = 290;
	protected static final int NO_SHAKE_LINE = 291;
	
	/**
	 * Root layout from which every child view is looked up, including the shared progress overlay.
	 */
	private View view;
	private View viewSorry,viewShake;
	private Button btnAddTravel,btnNewLine;
	private Button btnEdit;
	private RadioButton btnLine, btnRecommend;
	private ListView mListViewOwn,listViewRecommend;
	private TravelLineAdapter adapter;
	private RecommemdTravelLineAdapter reLineAdapter;
	private SensorManager manager;
	private Vibrator vibrator;
	
	private Activity activity;
	/**
	 * Set while a shake-triggered fetch runs, so further shakes are ignored; only the
	 * ADD_SHAKE_LINE_SUC and NO_SHAKE_LINE messages clear it.
	 */
	private boolean isBlock=false;
	
	//type==0 本地线路 type==1 推荐线路 
	private int type=0;
	/**
	 * 1 once a load message has filled a list; 0 while loading or when the list came back empty.
	 */
	private int tag = 0;
	/**
	 * Lines of whichever list is active, written by the worker threads and read by handler and
	 * onItemClick, where a row position indexes into it.
	 */
	private List<Line> data;
	/**
	 * Holds the instance made by the latest getInstance call.
	 */
	private static TravelLineView travelLineView;
	/**
	 * Made with the no-argument constructor, so it dispatches on the looper of the thread that
	 * constructs this view; that lets worker threads hand UI changes back.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Every message ends some load, so the progress overlay is hidden before the switch.
			view.findViewById(R.id.ProgessBar_layout).setVisibility(View.GONE);
			switch (msg.what) {
			case INIT_RECOMMEND_DATA_SUC:
				// The adapter is built on the first successful load; later loads reuse it and pass
				// in the new list.
				if (reLineAdapter == null) {
					reLineAdapter = new RecommemdTravelLineAdapter(activity,
							data, listViewRecommend);
					listViewRecommend.setAdapter(reLineAdapter);
				} else {
					reLineAdapter.notifyDataSetChanged(data);
				}
				tag = 1;
				break;

			case INIT_OWN_DATA_SUC:
				mListViewOwn.setVisibility(View.VISIBLE);
				if (adapter == null) {
					adapter = new TravelLineAdapter(activity, data,mListViewOwn);
					mListViewOwn.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged(data);
				}
				viewShake.setVisibility(View.GONE);
				viewSorry.setVisibility(View.GONE);
				btnAddTravel.setVisibility(View.GONE);
				btnNewLine.setVisibility(View.VISIBLE);
				tag = 1;
				break;

			case NO_RECOMMEND_LINE:
				if (reLineAdapter != null) {
					reLineAdapter.notifyDataSetChanged(data);
				}
				Toast.makeText(activity, "抱歉，没有推荐线路", Toast.LENGTH_LONG).show();
				break;

			// Own tab with no lines: show the empty-state and shake hint with the large add button
			// instead of the small one.
			case NO_OWN_LINE:
				if (adapter != null) {
					adapter.notifyDataSetChanged(data);
				}
				viewSorry.setVisibility(View.VISIBLE);
				viewShake.setVisibility(View.VISIBLE);
				btnAddTravel.setVisibility(View.VISIBLE);
				btnNewLine.setVisibility(View.GONE);
				mListViewOwn.setVisibility(View.VISIBLE);
				break;
				
			// initData reloads the own tab, which now holds what the shake fetched; clearing
			// isBlock lets the next shake run.
			case ADD_SHAKE_LINE_SUC:
				view.findViewById(R.id.ProgessBar_layout).setVisibility(View.GONE);
				initData();
				isBlock = false;
				Toast.makeText(activity, "线路添加成功", Toast.LENGTH_SHORT).show();
				break;
			case NO_SHAKE_LINE:
				view.findViewById(R.id.ProgessBar_layout).setVisibility(View.GONE);
				Toast.makeText(activity, "添加失败,请稍后再试", Toast.LENGTH_LONG).show();
				isBlock = false;
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Instances come from getInstance. Views are bound before the first load because the handler's
	 * cases use them.
	 */
	private TravelLineView(Activity activity, View view,int type) {
		super();
		this.activity = activity;
		this.view = view;
		this.type = type;
		initView();
		initData();
	}

	private void initView() {
		view.findViewById(R.id.btn_back).setVisibility(View.GONE);
		btnLine = (RadioButton) view.findViewById(R.id.leftBt);
		btnLine.setText("行程");

		btnRecommend = (RadioButton) view.findViewById(R.id.rightBt);
		btnRecommend.setText("推荐");

		btnEdit = (Button) view.findViewById(R.id.btn_right);
		btnEdit.setText("编辑");
		btnEdit.setVisibility(View.GONE);

		btnAddTravel = (Button) view.findViewById(R.id.add_travel_line);
		btnNewLine = (Button) view.findViewById(R.id.add_new_line);
		viewSorry = view.findViewById(R.id.layout_sorry);
		viewShake = view.findViewById(R.id.layout_shake);
		
		mListViewOwn = (ListView) view.findViewById(R.id.listview_own);

		listViewRecommend = (ListView) view.findViewById(R.id.listview_recommend);
		
		btnLine.setOnClickListener(this);
		btnRecommend.setOnClickListener(this);
		btnEdit.setOnClickListener(this);
		btnAddTravel.setOnClickListener(this);
		btnNewLine.setOnClickListener(this);
		mListViewOwn.setOnItemClickListener(this);
		mListViewOwn.setOnItemLongClickListener(this);
		listViewRecommend.setOnItemClickListener(this);
		
		// type picks the initially checked tab; the recommend tab hides every own-tab control.
		if (type == 0) {
			btnLine.setChecked(true);
			mListViewOwn.setVisibility(View.VISIBLE);
			listViewRecommend.setVisibility(View.GONE);
		}else{
			btnRecommend.setChecked(true);
			mListViewOwn.setVisibility(View.GONE);
			listViewRecommend.setVisibility(View.VISIBLE);
			btnAddTravel.setVisibility(View.GONE);
			btnNewLine.setVisibility(View.GONE);
			viewSorry.setVisibility(View.GONE);
			viewShake.setVisibility(View.GONE);
		}
		
		// The sensor service is fetched before initSensor, which needs it to register or drop the
		// shake listener.
		manager = (SensorManager) activity
				.getSystemService(Context.SENSOR_SERVICE);
		vibrator = (Vibrator) activity.getSystemService(Service.VIBRATOR_SERVICE);
		initSensor(type);
	}
	
	/**
	 * Listens to the accelerometer only for type 0; any other type unregisters this listener from
	 * every sensor.
	 */
	private void initSensor(int type ){
		if (manager != null) {
			if (type==0) {
				Sensor sensor = manager
						.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
				manager.registerListener(this, sensor,
						SensorManager.SENSOR_DELAY_NORMAL);
			}else{
				manager.unregisterListener(this);
			}
		}
	}
	
	/**
	 * Shows the progress overlay and resets tag so clicks wait for the new list, then loads on a
	 * new thread that reports back through handler.
	 */
	private void initData(){
		view.findViewById(R.id.ProgessBar_layout).setVisibility(View.VISIBLE);
		tag = 0;
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				if (type==0) {
					
					LineDaoImpl daoImpl = new LineDaoImpl();
					try {
						// A DBException is only logged, leaving data as it was before this call.
						data=daoImpl.getOwnLines();
					} catch (DBException e) {
						e.printStackTrace();
					}
					// An empty list is cleared only when non-null; NO_OWN_LINE then shows the
					// empty state.
					if (data==null||data.isEmpty()) {
						if (data!=null) {
							data.clear();
						}
						handler.sendEmptyMessage(NO_OWN_LINE);
					}else{
						// only the most recent own line is shown
						Line line = data.get(data.size()-1);
						data.clear();
						data.add(line);
						handler.sendEmptyMessage(INIT_OWN_DATA_SUC);
					}
					
				}else{
					// Recommend tab: first shows what the line DAO returns, then asks the web API
					// for the district's lines and reads the DAO again only when the API returned
					// any.
					freshApiData();
					List<Line> list = new LineDataApi().getLineByDistrictId(
							TongluCanstant.LINAN_CODE+"", null);
					if (list==null || list.isEmpty()) {
						
					} else {
						freshApiData();
					}
					// The empty message is sent only when no read produced lines; otherwise
					// freshApiData has already posted INIT_RECOMMEND_DATA_SUC.
					if (data == null || data.isEmpty()) {

						handler.sendEmptyMessage(NO_RECOMMEND_LINE);
					}
				}
			}
		}).start();
	}

	/**
	 * Replaces data with the DAO's API lines and posts INIT_RECOMMEND_DATA_SUC only when there is
	 * at least one; on DBException it logs and posts nothing.
	 */
	private void freshApiData() {
		try {
			data = DaoFactory.getLineDao().getLInesFromApi();
		} catch (DBException e) {
			e.printStackTrace();
		}
		if (data != null && data.size() > 0) {
			handler.sendEmptyMessage(INIT_RECOMMEND_DATA_SUC);
		}
	}
	
	/**
	 * Forces the own tab and reloads it, leaving the tab buttons, list visibility and sensor as
	 * they are.
	 */
	public void initLocalData(){
		type=0;
		initData();
	}
	
	/**
	 * Constructs a fresh instance on every call, which starts loading at once, and records it in
	 * travelLineView.
	 */
	public static TravelLineView getInstance(Activity activity, View view,int type) {
		travelLineView = new TravelLineView(activity, view,type);
		return travelLineView;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_new_line:
			Intent intent =  new Intent(activity,TravelLineAddActivity.class);
			activity.startActivityForResult(intent, ADD_LINE_SUC);
			break;

		case R.id.add_travel_line:
			Intent intent2 =  new Intent(activity,TravelLineAddActivity.class);
			activity.startActivityForResult(intent2, ADD_LINE_SUC);
			break;
			
		// Switching tabs also switches the shake listener and reloads the list for the new type.
		case R.id.leftBt:
			type = 0;
			mListViewOwn.setVisibility(View.VISIBLE);
			listViewRecommend.setVisibility(View.GONE);
			initSensor(type);
			initData();
			break;
			
		case R.id.rightBt:
			type = 1;
			mListViewOwn.setVisibility(View.GONE);
			listViewRecommend.setVisibility(View.VISIBLE);
			btnAddTravel.setVisibility(View.GONE);
			btnNewLine.setVisibility(View.GONE);
			viewSorry.setVisibility(View.GONE);
			viewShake.setVisibility(View.GONE);
			initSensor(type);
			initData();
			break;
			
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// Clicks are ignored while a list is loading, because initData resets tag and it only
		// becomes 1 after a successful load message.
		if (tag!=0) {
			if (type==0) {
				// Stops shake detection so a shake while the detail screen is open starts no
				// fetch.
				closeShake();
			}
			Line line = data.get(position);
			Intent intent = new Intent();
			// Example: days "3" opens TravelLineMoreActivity, while "2" or "1" opens
			// TravelLineTwoActivity; getDays must hold a plain integer or parseInt throws.
			if (Integer.parseInt(line.getDays())>2) {
				intent.setClass(activity, TravelLineMoreActivity.class);
			}else{
				intent.setClass(activity,TravelLineTwoActivity.class);
			}
			// The target screen receives the tab type and the Line itself as extras.
			intent.putExtra("type", type);
			intent.putExtra("line", line);
			activity.startActivity(intent);
		}
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
			final int position, long arg3) {
		showEditDialog(position);
		// Consumed, so the normal item click does not also fire after the long press.
		return true;
	}
	
	/**
	 * Offers a single delete action that passes every own line from the DAO to
	 * AppMothod.clearLines and then reloads the own tab. Only the own list has a long-click
	 * listener, so only that tab reaches this dialog.
	 */
	private void showEditDialog(final int position) {
		final String[] items = { "删除该项" };
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		builder.setTitle("编辑");

		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					try {
						List<Line> delLines = DaoFactory.getLineDao().getOwnLines();
						AppMothod.clearLines(delLines,activity);
					} catch (DBException e) {
						e.printStackTrace();
					}
					initLocalData();
					break;
				default:

					break;
				}
			}
		}).setNegativeButton("取消", null).create().show();
	}
	
	@Override
	public void onAccuracyChanged(Sensor arg0, int arg1) {
	}
	
	/**
	 * Registers this listener for the default accelerometer so onSensorChanged receives events
	 * again after closeShake or a switch to the recommend tab.
	 */
	public void openShake() {
		if (manager != null) {
			Sensor sensor = manager
					.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			manager.registerListener(this, sensor,
					SensorManager.SENSOR_DELAY_NORMAL);
			manager.registerListener(this, sensor,
					SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	/**
	 * Unregisters this listener from every sensor, stopping shake detection until openShake or a
	 * switch back to the own tab.
	 */
	public void closeShake() {
		if (manager != null) {
			Log.w("manager stop view", "true---true");
			manager.unregisterListener(this);
		}
	}
	
	@Override
	public void onSensorChanged(SensorEvent event) {
		// Shakes count only on the own tab and only when no shake fetch is in flight.
		if (type==1) {
			return;
		}
		if (isBlock) {
			return;
		}
		int sensorType = event.sensor.getType();
		float[] values = event.values;
		float x = values[0];
		float y = values[1];
		float z = values[2];
		if (sensorType == Sensor.TYPE_ACCELEROMETER) {
			// Threshold 14 m/s² on any axis: at rest gravity alone gives about 9.8 on the upward
			// axis, so x = 9.8 does nothing while a shake reading x = 15.1 triggers.
			if ((Math.abs(x) > 14 || Math.abs(y) > 14 || Math
					.abs(z) > 14)&&!isBlock) {

				if (isBlock) {
					return;					
				}
				
				// isBlock is set before the thread starts, so events arriving meanwhile return
				// early; the vibration confirms the shake was taken.
				isBlock = true;
				vibrator.vibrate(500);
				view.findViewById(R.id.ProgessBar_layout).setVisibility(
						View.VISIBLE);
				
				// shaking replaces the own lines with a line fetched from the server
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						try{
							// Existing own lines are read before the server is asked and cleared
							// only once it returned a line, so a failed fetch keeps them.
							List<Line> linesOwn = DaoFactory.getLineDao().getOwnLines();
							List<LineSpot> lineSpots = new LineSpotDataApi().queryLineSpotByOther(TongluCanstant.LINAN_CODE+"", null, null, 1);
							// Only a non-empty server answer clears the own lines and stores each
							// spot's day details; a failure storing one spot is logged and the
							// rest are still stored.
							if (lineSpots!=null&&lineSpots.size()>0) {
								if (linesOwn!=null&&linesOwn.size()>0) {
									AppMothod.clearLines(linesOwn, activity);
								}
								for (LineSpot lineSpot : lineSpots) {
									try {
										DaoFactory.getHotspotDayDetailDao().batchInsertHotspotDayDetails(lineSpot.getDayDetails());
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								handler.sendEmptyMessage(ADD_SHAKE_LINE_SUC);
							}else {
								handler.sendEmptyMessage(NO_SHAKE_LINE);
							}
						}catch (Exception e) {
							e.printStackTrace();
							handler.sendEmptyMessage(NO_SHAKE_LINE);
						}
					}
				}).start();
			}
		}
		
	}
}
