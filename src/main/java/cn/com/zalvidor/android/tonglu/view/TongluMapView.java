/*
 * Shows hotspots on a map around a chosen center and lets the user filter them by type, load more,
 * search by keyword and play a hotspot's audio. Network queries run on plain background threads
 * and post their results as messages to the Handler built in initHandle, which redraws the
 * overlays on the main thread. centerLocation, currentPage and hotspotTypeStr are the shared query
 * state. The position button, a long press and closing the type dialog reset the page to 1, the
 * "more" link raises it, and each then calls GetAndMarkerHotspotList.
 */
package cn.com.zalvidor.android.tonglu.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Point;
import android.location.Location;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.zalvidor.android.linan.R;
import cn.com.zalvidor.android.tonglu.LocationParentMapActivity;
import cn.com.zalvidor.android.tonglu.adapter.HotspotTypeAdapter;
import cn.com.zalvidor.android.tonglu.common.AppMothod;
import cn.com.zalvidor.android.tonglu.common.DeviceStatusInfo;
import cn.com.zalvidor.android.tonglu.common.FileUtil;
import cn.com.zalvidor.android.tonglu.common.MediaCommon;
import cn.com.zalvidor.android.tonglu.common.UnitChange;
import cn.com.zalvidor.android.tonglu.domain.Hotspot;
import cn.com.zalvidor.android.tonglu.webapi.HotspotDataApi;

import com.amap.mapapi.core.GeoPoint;

import java.util.List;

public class TongluMapView extends LocationParentMapActivity implements GestureDetector.OnGestureListener {

	/**
	 * Message codes handled by the handler from initHandle; PLAY_AUDIO is public so code outside
	 * this class can post it with a Hotspot.
	 */
	private static final int DATA_RECEIVE = 0x100;
	public static final int PLAY_AUDIO = 0x101;
	private static final int SEARCH_FAIL = 0x102;
	private static final int SEARCH_SUC = 0x103;
	protected static final int DATA_NO_RECEIVE = 0x104;
	/**
	 * While it is 0, DATA_RECEIVE draws no center marker and centres the map on the user; once it
	 * is raised, results also show the red center marker.
	 */
	private int isFirst=0;//用来标记是否第一次定位
	private List<Hotspot> hotspotList;
	private Dialog hotspotTypeDialog;
	private HotspotTypeAdapter hotspotTypeAdapter;

	private Activity activity;
	/**
	 * Instance cached by getInstance; it is static, so it is kept across calls until isNew
	 * replaces it.
	 */
	private static TongluMapView westZjMapView;
	private String hotspotTypeStr;

	private Button showTagsBt;

	private GestureDetector gestureDetector;
	/**
	 * Static, so shared by every instance; the request asks for currentPage * pageSize items from
	 * the start, e.g. page 3 asks for 60, not the third block of 20.
	 */
	private static int currentPage = 1;
	private static int pageSize = 20;

	private Button currentBt;

	private TextView moreTv;
	private Button showSearchBt;
	
	private Button searchBt;
	private EditText searchEt;

	private RelativeLayout searchLayout;
	private RelativeLayout mediaLayout;

	private View currentView;
	private Location centerLocation;

	/**
	 * The order matters: the handler must exist before anything posts, onMapCreate supplies
	 * mapView, and initMapView finds the buttons that initListener wires up. If no fix exists yet,
	 * centerLocation is null and the worker thread falls back to the map center.
	 */
	public TongluMapView(View view, Activity activity) {
		this.currentView = view;
		this.activity = activity;
		initHandle();
		this.onMapCreate(currentView, activity);
		initMapView();
		initListener();
		initGps(activity);
		centerLocation=currentLocation;
		GetAndMarkerHotspotList();

	}
	
	public void initHandle(){
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Replaces the list and redraws. On the first result the map also animates to the
				// user's offset position, or retries once 1000 ms later if that position is still
				// unknown. Any exception is printed, and isFirst is still raised.
				case DATA_RECEIVE:
					hotspotList = (List<Hotspot>) msg.obj;
					if (isFirst==0) {
						refresh_hotspots(hotspotList, null, currentLocation);
					}else {
						refresh_hotspots(hotspotList, centerLocation, currentLocation);
					}
					currentView.findViewById(R.id.ProgessBar_layout)
					.setVisibility(View.GONE);
					if (isFirst==0&&currentLocationOffset!=null) {
						try {
							mapView.getController().animateTo(
									AppMothod.getGeoPointByLocation(currentLocationOffset));
						} catch (Exception e) {
							e.printStackTrace();
						}
						isFirst++;
					}else if (isFirst==0&&currentLocationOffset==null) {
						handler.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								try {
									mapView.getController().animateTo(
											AppMothod.getGeoPointByLocation(currentLocationOffset));
								} catch (Exception e) {
									e.printStackTrace();
								}
								isFirst++;
							}
						}, 1000);
					}
					
					break;
				case DATA_NO_RECEIVE:
					currentView.findViewById(R.id.ProgessBar_layout)
							.setVisibility(View.GONE);
					break;
				// msg.obj must be a Hotspot; it is stored in the inherited hotspot field before
				// its audio path is resolved and played.
				case PLAY_AUDIO:
					hotspot = (Hotspot) msg.obj;
					MediaCommon mediaCommon = MediaCommon.getInstance(activity,
							hotspot, mediaLayout);
					try {
						mediaCommon.playMedia(FileUtil.getAudioPath(hotspot
								.getAudioPath()));
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case SEARCH_FAIL:
					Toast.makeText(activity, "抱歉！找不到你需要的信息！",
							Toast.LENGTH_LONG).show();
					break;
				case SEARCH_SUC:
					// hotspotList.get(0) cannot be out of range, because SEARCH_SUC is only sent
					// with a non-empty list.
					hotspotList = (List<Hotspot>) msg.obj;
					// Search results are drawn without a center marker, and the map centres on the
					// first hit, using the coordinates that match the current satellite or normal
					// mode.
					refresh_hotspots(hotspotList, null, currentLocation);
					mapView.getController().animateTo(
							AppMothod.getGeoPointByHotspot(hotspotList.get(0),
									mapView.isSatellite()));
					break;

				}

				super.handleMessage(msg);
			}
		};
	}

	@Override
	protected void onNewLocation(Location location) {
		super.onNewLocation(location);
	}

	/**
	 * Passing isNew as true drops the cached instance, so a new one binds the given view and
	 * activity; otherwise both arguments are ignored once an instance exists.
	 */
	public static TongluMapView getInstance(View view, Activity activity,
			boolean isNew) {
		if (isNew) {
			westZjMapView = null;
		}
		if (westZjMapView == null) {
			westZjMapView = new TongluMapView(view, activity);
		}
		return westZjMapView;

	}

	private void initMapView() {
		moreTv = (TextView) currentView.findViewById(R.id.moreTv);
		showSearchBt = (Button) currentView.findViewById(R.id.btn_right);
		searchBt = (Button) currentView.findViewById(R.id.searchBt);
		searchEt = (EditText) currentView.findViewById(R.id.searchEt);

		AppMothod.setLayoutHeightAndWidth(UnitChange.dipToPx(40, activity),
				UnitChange.dipToPx(35, activity), showSearchBt);
		showSearchBt.setBackgroundResource(R.drawable.search_selector);
		currentBt = (Button) currentView.findViewById(R.id.show_position);
		showTagsBt = (Button) currentView.findViewById(R.id.show_tags_id);
		mediaLayout = (RelativeLayout) currentView
				.findViewById(R.id.media_layout);

		searchLayout = (RelativeLayout) currentView
				.findViewById(R.id.search_layout);
		currentView.findViewById(R.id.btn_back).setVisibility(View.GONE);
	}

	/**
	 * Clears every overlay, including the popup markers, and then rebuilds them: current position
	 * if known, optional center, then hotspots. Any exception is printed, and the map keeps
	 * whatever was added before it.
	 */
	public void refresh_hotspots(List<Hotspot> hList, Location location,
			Location cuLocation) {
		try {
			mapView.getOverlays().clear();
			if (cuLocation != null) {
				markerCurrentLocation(cuLocation);
			}
			if (location != null) {
				markerCenterLocation(location);
			}
			refreshHotspots(hList);
			mapView.postInvalidate();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void markerCenterLocation(Location centenrLocation) {

		// Marks the query center with the red drawable, titled "center" with an empty snippet.
		marker(centenrLocation, "center", "", R.drawable.da_marker_red, null);
	}

	private void initListener() {

		showTagsBt.setOnClickListener(onClickListener);
		currentBt.setOnClickListener(onClickListener);
		showSearchBt.setOnClickListener(onClickListener);
		searchBt.setOnClickListener(onClickListener);
		gestureDetector = new GestureDetector(this);
		moreTv.setOnClickListener(onClickListener);
		// Every touch on the map goes through gestureDetector; the value returned decides whether
		// the map also handles the event.
		mapView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				return gestureDetector.onTouchEvent(event);
			}
		});

	}

	/**
	 * Shows the progress bar and queries around centerLocation with the current type filter and
	 * page. The location-service toast is only a warning, and the request still runs.
	 */
	private void GetAndMarkerHotspotList() {

		currentView.findViewById(R.id.ProgessBar_layout).setVisibility(
				View.VISIBLE);
		if (centerLocation == null
				&& !DeviceStatusInfo.isAGPSEnable(activity)
				&& !DeviceStatusInfo.isGPSEnable(activity)) {
			Toast.makeText(activity, "请开启位置服务。", Toast.LENGTH_LONG).show();

		}
		new Thread() {

			@Override
			public void run() {

				HotspotDataApi hotspotApi = new HotspotDataApi();
				// This runs off the UI thread. It writes centerLocation, and hands its list to the
				// handler on the main thread.
				if (centerLocation == null) {
					centerLocation = AppMothod
							.getLocationByGeoPoint(TongluMapView.this.mapView
									.getMapCenter());

				}

				// For example, page 2 sends "40" as the count.
				List<Hotspot> list = hotspotApi.queryHotspotsByLatLng(centerLocation,
						hotspotTypeStr, (currentPage * pageSize) + "", "1");
				// A null or empty result only hides the progress bar, so the markers from the
				// previous query stay on the map.
				if (list != null && list.size() > 0) {
					handler.sendMessage(handler.obtainMessage(DATA_RECEIVE, list));

				} else {
					handler.sendEmptyMessage(DATA_NO_RECEIVE);
				}

				super.run();
			}

		}.start();

	}

	/**
	 * A keyword shorter than two characters is rejected before any thread starts; otherwise the
	 * result comes back as SEARCH_SUC or SEARCH_FAIL.
	 */
	public void search(String keyWord) {

		if (keyWord != null && keyWord.length() < 2) {
			Toast.makeText(activity, "至少输入两个汉字！", Toast.LENGTH_LONG).show();
			return;
		}

		new Thread() {

			@Override
			public void run() {

				HotspotDataApi hotspotApi = new HotspotDataApi();

				List<Hotspot> list = hotspotApi.HotspotFind(keyWord);
				if (list != null && list.size() > 0) {
					handler.sendMessage(handler.obtainMessage(SEARCH_SUC, list));
				} else {
					handler.sendEmptyMessage(SEARCH_FAIL);
				}

				super.run();
			}

		}.start();
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		// A long press makes the pressed screen point the new query center, converting its pixels
		// to a map position through the current projection.
		currentPage = 1;
		Point point = new Point((int) e.getX(), (int) e.getY());
		GeoPoint tempGp = mapView.getProjection().fromPixels(point.x, point.y);
		centerLocation = AppMothod.getLocationByGeoPoint(tempGp);

		GetAndMarkerHotspotList();

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {

		// A tap hides the open hotspot popup; returning false leaves the tap to the map.
		if (popView!=null) {
			popView.setVisibility(View.GONE);
		}
		
		return false;
	}

	/**
	 * Builds a new dialog and adapter on each call. Every dismissal (close button, touch outside
	 * or back) reads the selected types from the adapter and queries again from page 1.
	 */
	private void showHotspotDialog() {

		hotspotTypeDialog = new Dialog(activity, R.style.Theme_CustomDialog);
		hotspotTypeDialog.setContentView(R.layout.hotspot_type_layout);
		GridView gridView = (GridView) hotspotTypeDialog
				.findViewById(R.id.gridview);
		hotspotTypeAdapter = new HotspotTypeAdapter(activity);
		Button closeBt = (Button) hotspotTypeDialog
				.findViewById(R.id.close_bt);
		closeBt.setOnClickListener(onClickListener);
		gridView.setAdapter(hotspotTypeAdapter);
		hotspotTypeDialog.setCanceledOnTouchOutside(true);
		hotspotTypeDialog.show();
		hotspotTypeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				// 重新获取列表
				currentPage = 1;
				hotspotTypeStr = hotspotTypeAdapter.getHotspotString();
				GetAndMarkerHotspotList();
				
				
			}
		});
		

	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {

			case R.id.show_position:
				currentPage = 1;
				// The map animates to currentLocationOffset, but the query uses currentLocation as
				// its center; both come from the parent's location updates.
				if (currentLocationOffset != null) {
					mapView.getController().animateTo(AppMothod.getGeoPointByLocation(currentLocationOffset));
					centerLocation = currentLocation;
					GetAndMarkerHotspotList();
				} else {
					Toast
							.makeText(
									activity,
									"请确认位置服务是否开启，正在定位当前位置...请稍后...",
									Toast.LENGTH_LONG).show();
				}
				break;
			case R.id.show_tags_id:
				showHotspotDialog();
				break;
			case R.id.btn_right:
				// Toggles the search bar between shown and hidden.
				if (searchLayout.getVisibility() == View.VISIBLE) {
					searchLayout.setVisibility(View.GONE);
				} else {
					searchLayout.setVisibility(View.VISIBLE);
				}

				break;
			case R.id.moreTv:
				// The next page refetches the whole, larger list and redraws all of it.
				++currentPage;
				GetAndMarkerHotspotList();

				break;
			case R.id.searchBt:
				search(searchEt.getText().toString());
				break;
			case R.id.close_bt:
				// Dismissing here fires the dismiss listener, which applies the chosen types and
				// reloads.
				if (hotspotTypeDialog != null) {
					hotspotTypeDialog.dismiss();
				}
				break;

			default:
				break;
			}

		}

	};

}
