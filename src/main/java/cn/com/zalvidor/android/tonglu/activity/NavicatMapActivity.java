/*
 * A map screen that marks hotspots handed over through AppCache. In navigation mode (intent "type"
 * 1), it draws a route from the device's location to the target hotspot. onCreate sets up the map,
 * then reads "type" into the inherited overlayType and "index", then marks the hotspots, and then
 * tries to route at once. If the location is not known yet, a progress bar is shown, and
 * onNewLocation retries after the first fix. Routes are calculated on a background thread, and the
 * first one is drawn as an overlay on the UI thread. Methods share the inherited currentLocation,
 * hotspot, overlayType and mapView.
 */
package cn.com.zalvidor.android.tonglu.activity;

import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import cn.com.zalvidor.android.linan.R;
import cn.com.zalvidor.android.tonglu.LocationParentMapActivity;
import cn.com.zalvidor.android.tonglu.common.AppCache;
import cn.com.zalvidor.android.tonglu.common.AppMothod;
import cn.com.zalvidor.android.tonglu.common.DeviceStatusInfo;
import cn.com.zalvidor.android.tonglu.domain.Hotspot;

import com.amap.mapapi.core.AMapException;
import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.map.RouteOverlay;
import com.amap.mapapi.route.Route;

import java.util.List;

public class NavicatMapActivity extends LocationParentMapActivity{
	/**
	 * Position in the cached hotspot list of the target; it must be within the list's size, or get
	 * throws.
	 */
	private int index = 0;//顺序
	private List<Route> routeResult;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.location_map_layout);
		onMapCreate();
		initNavicatView();
		// Read before initMarkerHotpopt, which checks the type for zooming.
		overlayType = getIntent().getIntExtra("type", 0);
		index = getIntent().getIntExtra("index", 0);
		initMarkerHotpopt();
		findViewById(R.id.btn_right).setVisibility(View.INVISIBLE);
		if(overlayType == 1){
			getFirstCurrentLocation();
			// Only a warning; the screen stays open and still waits for a location.
			if (!DeviceStatusInfo.isAGPSEnable(this)&& !DeviceStatusInfo.isGPSEnable(this)){
				Toast.makeText(this, "未开启位置服务，无法导航", Toast.LENGTH_LONG).show();
		}
	}
		

}
	@Override
	protected void onNewLocation(Location location) {
		// Stops updates after the first fix, so the route is calculated once.
		locationManager.removeUpdates(this);
		
		if(overlayType == 1){
			
			getFirstCurrentLocation();
			
			
		}
		
	}
	
	/**
	 * Routing needs both the current location and a target hotspot; otherwise it only shows the
	 * progress bar and a waiting toast.
	 */
	private void getFirstCurrentLocation(){//获取当前位置和目的地位置并绘制路线
		if(currentLocation!= null && hotspot !=null){
			markerCurrentLocation(currentLocation);
			searchRouteResult(AppMothod.getGeoPointByLocation(currentLocation), AppMothod.getGeoPointByHotspot(hotspot, false));
		}else {
			findViewById(R.id.ProgessBar_layout).setVisibility(View.VISIBLE);
			Toast.makeText(this, "正在获取线路。", Toast.LENGTH_LONG).show();
		}
	}
	
	private List<Hotspot> hotspotList;
	protected void initNavicatView() {
		
	};
	
	/**
	 * Reads two cache keys: a single "hotspot" centres the map at zoom 10, and a "hotspots" list
	 * is marked on the map. Each key is removed once read.
	 */
	protected void initMarkerHotpopt(){
		hotspot = (Hotspot) AppCache.get("hotspot");
		//设置标记显示地点，如果有目标地点先朝目标移动
		if(hotspot!=null){
			markerHotspot(hotspot);
			
			GeoPoint curPoint = AppMothod.getGeoPointByHotspot(hotspot, mapView.isSatellite());
			if(curPoint!=null){
				mapView.getController().animateTo(curPoint);
			}
			mapView.getController().setZoom(10);
			AppCache.remove("hotspot");
		}
		//标记上所有的地点
		hotspotList =(List<Hotspot>) AppCache.get("hotspots");
		if(hotspotList!=null&&hotspotList.size()>0){
			
			// Overwrites any single cached hotspot, so the list entry is the target when both keys
			// are present.
			hotspot = hotspotList.get(index);
			refreshHotspots(hotspotList);
			
			AppCache.remove("hotspots");
			
			//当前目标无经纬度数据先找一个有经纬度的目标点
			if(hotspot.getLatitudeOff()== null||hotspot.getLongitudeOff()== null){
				for (Hotspot hotspot2 : hotspotList) {
					if(hotspot2.getLatitudeOff()!= null&&hotspot2.getLongitudeOff()!=null){
						hotspot = hotspot2;
						break;
					}
				}
			}
			
			// Type 3 zooms in closer, to level 16.
			if(overlayType == 3){
				mapView.getController().setZoom(16);
			}
			
			try {
				GeoPoint currentPoint = AppMothod.getGeoPointByHotspot(hotspot, mapView.isSatellite());
				if(currentPoint!=null){
					mapView.getController().animateTo(currentPoint);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		
	}
	
	public void searchRouteResult(final GeoPoint startPoint, final GeoPoint endPoint) {
		
		findViewById(R.id.ProgessBar_layout).setVisibility(View.VISIBLE);
		final Route.FromAndTo fromAndTo = new Route.FromAndTo(startPoint, endPoint,1);
		Thread t = new Thread(new Runnable() {
			public void run() {
				
				try {
					routeResult = Route.calculateRoute(NavicatMapActivity.this, fromAndTo, 10);
					
					runOnUiThread(new Runnable() {
						
						public void run() {
							try {
								// Only the first route is drawn. On an empty result only the toast
								// is shown and the progress bar stays visible.
								if(routeResult!=null && routeResult.size()>0){
									Route tempRoute = routeResult.get(0);
									RouteOverlay routeOverlay = new RouteOverlay(NavicatMapActivity.this, tempRoute);
									
									routeOverlay.enableDrag(true); 
									routeOverlay.enablePopup(true); 
									
									routeOverlay.addToMap(mapView);
									
									findViewById(R.id.ProgessBar_layout).setVisibility(View.GONE);
								}else{
									Toast.makeText(NavicatMapActivity.this, "没有找到线路，请稍后再试...", Toast.LENGTH_LONG).show();
								}
								
								
								
							} catch (Exception e) {
								e.printStackTrace();
							}
							
						}
					});
				} catch (AMapException e) {
					e.printStackTrace();
				}
			}
		});
		t.start();
	}

}
