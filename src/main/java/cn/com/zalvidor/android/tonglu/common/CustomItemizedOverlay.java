/*
 * Keeps a list of InchOverlayItem markers for an AMap map and, when one is tapped, moves one
 * shared popup view to its point and fills it in. onTap(int) looks up the tapped item by index and
 * passes it to onTap(InchOverlayItem), which picks a layout by title: "current" shows only a
 * title, "center" hides the popup, and any other item is filled from its Hotspot. For a hotspot it
 * loads a thumbnail, wires the navigation and detail views to start activities, and hands audio
 * playback to the supplied Handler. When type is 1, navigation and audio are hidden and the detail
 * link finishes the activity instead.
 */
package cn.com.zalvidor.android.tonglu.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.zalvidor.android.linan.R;
import cn.com.zalvidor.android.tonglu.activity.InfoActivity;
import cn.com.zalvidor.android.tonglu.activity.NavicatMapActivity;
import cn.com.zalvidor.android.tonglu.domain.Hotspot;
import cn.com.zalvidor.android.tonglu.view.TongluMapView;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.core.OverlayItem;
import com.amap.mapapi.map.ItemizedOverlay;
import com.amap.mapapi.map.MapView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class CustomItemizedOverlay extends ItemizedOverlay<OverlayItem> {

	/**
	 * Backing list for the base class: createItem and size both read it, and addOverlay calls
	 * populate() after each add so the new count is picked up.
	 */
	private ArrayList<InchOverlayItem> mapOverlays = new ArrayList<InchOverlayItem>();
	private InchOverlayItem item;
	private Boolean isOver = false;
	private int i = 0;
	private int type=0;//0:普通搜索;1:搜索结果
	public String testAudio = "http://audio.example/upload/AudioPath/20110721160413BRI8BBZZVLD23EGDA67E.mp3";
	private Activity activity;
	private View popView;
	private Button mediaBt;
	private MapView mapView;
	private Handler handler;
	private Bitmap bitmap;
	/**
	 * boundCenterBottom anchors the marker's bottom centre on its GeoPoint.
	 */
	public CustomItemizedOverlay(Drawable defaultMarker) {
		super(boundCenterBottom(defaultMarker));
	}

	/**
	 * The activity is used to find the popup's child views, so popView must already be laid out
	 * inside it and added to mp.
	 */
	public CustomItemizedOverlay(Drawable defaultMarker, Activity activity,
			View popView, MapView mp, int type,Handler handler,Bitmap bitmap) {
		this(defaultMarker);
		this.activity = activity;
		this.popView = popView;
		this.mapView = mp;
		this.type = type;
		this.handler = handler;
		this.bitmap=bitmap;
	}
	
	/**
	 * Bounds run from minus to plus the intrinsic size, so the drawable is drawn at double size,
	 * centred on the point; a 20x30 image gets bounds (-20,-30,20,30).
	 */
	public static Drawable bundDrawable(Drawable d) {
		d.setBounds(-d.getIntrinsicWidth(), -d.getIntrinsicHeight(), d
				.getIntrinsicWidth(), d.getIntrinsicHeight());
		return d;
	}

	@Override
	protected OverlayItem createItem(int i) {
		return mapOverlays.get(i);
	}

	@Override
	public boolean onTap(GeoPoint arg0, MapView arg1) {

		return super.onTap(arg0, arg1);
	}
	
	/**
	 * 自定义点击事件
	 * 
	 * @param item
	 */
	public void onTap(final InchOverlayItem item) {
		// popView's layout params must be MapView.LayoutParams, or this cast throws.
		MapView.LayoutParams geoLp = (MapView.LayoutParams) popView
				.getLayoutParams();
		geoLp.point = item.getPoint();
		mapView.updateViewLayout(popView, geoLp);
		popView.setVisibility(View.VISIBLE);
		TextView title = (TextView) activity.findViewById(R.id.map_bubbleTitle);
		final ImageView imageView = (ImageView) activity
				.findViewById(R.id.map_icon);
		TextView navicatBt = (TextView) activity.findViewById(R.id.navicat_bt);
		mediaBt = (Button) activity.findViewById(R.id.play_audio);
		final TextView content = (TextView) activity
				.findViewById(R.id.map_bubbleText);
		mediaBt.setOnTouchListener(new TouchLight());

		if (item.getTitle() != null && item.getTitle().equals("current")) {
			// 当前位置
			title.setText("当前位置");
			imageView.setVisibility(View.GONE);
			content.setVisibility(View.GONE);
			mediaBt.setVisibility(View.GONE);
			navicatBt.setVisibility(View.GONE);
		} else if ("center".equals(item.getTitle())) {
			// 地图中心
			popView.setVisibility(View.GONE);
		} else {
			final Hotspot hotspot = item.getHotspot();
			if (hotspot != null) {
				
				content.setVisibility(View.VISIBLE);
				content.setText(Html.fromHtml("<B><u>查看详细</u></B>"));
				title.setVisibility(View.VISIBLE);
				imageView.setVisibility(View.VISIBLE);
				String name=item.getHotspot().getName();
				// Names longer than six characters keep their first six plus "...", so an
				// eight-character name becomes nine characters.
				if(name!=null&&name.length()>6){
					name=name.substring(0, 6);
					name+="...";
				}
				title.setText(name);
				if (AppMothod.isEmpty(hotspot.getAudioPath())) {
					mediaBt.setVisibility(View.GONE);
				} else {
					mediaBt.setVisibility(View.VISIBLE);
				}

				navicatBt.setVisibility(View.VISIBLE);

				navicatBt.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						Intent intent = new Intent(activity,
								NavicatMapActivity.class);
						intent.putExtra("type", 1);
						// The intent carries only type 1; the hotspot itself travels through
						// AppCache under the key "hotspot".
						AppCache.put("hotspot", hotspot);
						activity.startActivity(intent);
					}
				});
				content.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if(type==1){
							activity.finish();
						}else{
							String hotspotId = hotspot.getId();
							Intent in = new Intent(activity,
									InfoActivity.class);
							in.putExtra("hotspotId", hotspotId);
							activity.startActivity(in);
						}
					}
				});
				// Resets to the placeholder so the previous hotspot's thumbnail is not shown while
				// the new one loads.
				imageView.setImageResource(R.drawable.img_none);
				
				// Frees the bitmap kept from the previous tap before a new one is requested.
				if(bitmap!=null&&!bitmap.isRecycled()){
					bitmap.recycle();
					bitmap=null;
				}
				
				if (AppMothod.isEmpty(hotspot.getThumbImg())) {
					imageView.setVisibility(View.GONE);
				} else {
					imageView.setVisibility(View.VISIBLE);
				
					String url = "http://phoneapi.example/api/"
							+ hotspot.getThumbImg();
					AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
					// A non-null return is shown at once; otherwise the callback sets the image if
					// a later load succeeds.
					bitmap = asyncImageLoader
							.loadDrawable(url,
									new AsyncImageLoader.ImageCallback() {
										@Override
										public void imageLoaded(
												Bitmap imageDrawable,
												String imageUrl) {
											if (imageDrawable != null) {
											imageView
														.setImageBitmap(imageDrawable);
											}
										}
									});
					if (bitmap != null) {
							imageView.setImageBitmap(bitmap);
					}
				}

				// Runs after the earlier visibility settings, so for type 1 it overrides them.
				if (type == 1) {
					navicatBt.setVisibility(View.GONE);
					mediaBt.setVisibility(View.GONE);
				} else {
					navicatBt.setVisibility(View.VISIBLE);
					mediaBt.setOnClickListener(new View.OnClickListener() {

						public void onClick(View arg0) {
							if(handler!=null){
								// Audio is played through the handler with message PLAY_AUDIO; when the
								// file is not on disk it is first downloaded on a worker thread
								// and the message is sent only after a successful download.
								File audioFile = new File(FileUtil.getAudioPath(hotspot.getAudioPath()));
								if(!audioFile.exists()){
									// 本地没有音频文件时先下载再通知播放
									new Thread(){

										@Override
										public void run() {
											String audioPath=hotspot.getAudioPath();
											try {
												FileUtil.downloadForCache(PathManager.getAudioPath(audioPath), FileUtil.getAudioPath(audioPath));
												// The play message is sent only after the download
												// finishes without an IOException; on failure the
												// stack trace is printed and nothing plays.
												handler.sendMessage(handler.obtainMessage(TongluMapView.PLAY_AUDIO, hotspot));
											} catch (IOException e) {
												e.printStackTrace();
											}
											super.run();
										}
										
									}.start();
								}else{
									handler.sendMessage(handler.obtainMessage(TongluMapView.PLAY_AUDIO, hotspot));
								}
								hotspot.getAudioPath();
							}
						}
					});
				}
				// Hotspots whose type id is 6 or more lose the detail link and navigation,
				// overriding the settings above.
				if (Long.valueOf(hotspot.getHotspotTypeId()) >= 6) {
					content.setVisibility(View.GONE);
					navicatBt.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * 自定义图标点击事件
	 */
	@Override
	public boolean onTap(int index) {
		// Stores the tapped item in the field and fills the popup before the base class handles
		// the tap.
		item = mapOverlays.get(index);
		onTap(item);
		return super.onTap(index);
	}

	/**
	 * 添加覆盖物
	 * 
	 * @param overlayItem
	 */
	public void addOverlay(InchOverlayItem overlayItem) {
		mapOverlays.add(overlayItem);
		populate();
	}

	/**
	 * 覆盖物个数
	 */
	@Override
	public int size() {
		return mapOverlays.size();
	}
}
