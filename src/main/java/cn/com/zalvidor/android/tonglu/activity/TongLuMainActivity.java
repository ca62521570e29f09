/*
 * Hosts the main screen, a ViewPager of five inflated pages (home, map, news, search, settings)
 * that tab clicks switch between. onCreate inflates all five pages and builds the home page helper
 * at once. The other page helpers are built the first time their tab is clicked and then kept in
 * fields, so each is created at most once per activity. onActivityResult reloads the travel-line
 * data on the page at index 2 after a line is added. The back key asks for confirmation before
 * finishing.
 */
package cn.com.zalvidor.android.tonglu.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import cn.com.zalvidor.android.linan.R;
import cn.com.zalvidor.android.tonglu.ParentMapActivity;
import cn.com.zalvidor.android.tonglu.adapter.WestZjPagerAdapter;
import cn.com.zalvidor.android.tonglu.common.AppCache;
import cn.com.zalvidor.android.tonglu.view.FirstView;
import cn.com.zalvidor.android.tonglu.view.SearchView;
import cn.com.zalvidor.android.tonglu.view.SettingView;
import cn.com.zalvidor.android.tonglu.view.TongluMapView;
import cn.com.zalvidor.android.tonglu.view.TravelLineView;
import cn.com.zalvidor.android.tonglu.view.TrendsView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 主界面Activity
 */
public class TongLuMainActivity extends ParentMapActivity {
	/**
	 * Page helpers stay null until their tab is first opened; the null checks in onClick create
	 * each one only once.
	 */
	private TongluMapView westZjMapView;
	private FirstView firstView;
	private TrendsView trendsView;
	private SettingView settingView;
	private SearchView searchView;
	
	/**
	 * Inflated page views in pager order. onClick and onActivityResult pick pages by indices 0–4,
	 * so the insert order in InitViewPager must match those indices.
	 */
	private ViewPager mPager;
	private List<View> listViews;
	private boolean isNew = false;
	/**
	 * Holds the last page other than the home page that the pager selected; selecting page 0 never
	 * overwrites it.
	 */
	private int lastSelectIndex;
	private Handler handler;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.main);
		initParentView();
		// 初始化ViewPager各个页面
		InitViewPager();
		// Starts on the home page and builds its helper here, because no tab click does this at
		// launch.
		mPager.setCurrentItem(0);
		if (null == firstView) {
			firstView = FirstView.getInstance(TongLuMainActivity.this,
					listViews.get(0), true);
		}
	}

	private void InitViewPager() {
		mPager = (ViewPager) findViewById(R.id.vPager);
		listViews = new ArrayList<View>();
		LayoutInflater mInflater = getLayoutInflater();
		listViews.add(mInflater.inflate(R.layout.firstview, null)); // 首界面
		listViews.add(mInflater.inflate(R.layout.wz_map_layout, null)); // 地图页面
		listViews.add(mInflater.inflate(R.layout.trends_info, null));// 资讯界面
		listViews.add(mInflater.inflate(R.layout.search, null));// 搜索界面
		listViews.add(mInflater.inflate(R.layout.setting_layout, null));// 设置界面
		mPager.setAdapter(new WestZjPagerAdapter(listViews));
		// 页面切换监听器
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			public void onPageSelected(int arg0) {
				if (arg0 != 0) {
					lastSelectIndex = arg0;
				}
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}


	@Override
	protected void onDestroy() {
		
		super.onDestroy();
	}
	
	
	/**
	 * The token is a random int plus the current Unix time in seconds, summed as a long, so it can
	 * be negative. For example, nextInt() of 5 at 1000 s gives "1005". The token is stored in
	 * AppCache under "tokenId" and logged before being returned.
	 */
	public static String getTokenId() {
		Random random = new Random();
		long timestamp = System.currentTimeMillis() / 1000L;
		String tokenId = String.valueOf(random.nextInt() + timestamp);
		AppCache.put("tokenId", tokenId);
		Log.w("tokenId",tokenId);
		return   tokenId;
	}

	/**
	 * Each tab id moves the pager to its page and creates that page's helper on the first visit.
	 * Unknown ids do nothing here. super.onClick runs for every view, so the parent still receives
	 * tab clicks.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.homeLayout_id: // 点击主页事件
			mPager.setCurrentItem(0);
			if (null == firstView) {
				firstView = FirstView.getInstance(TongLuMainActivity.this,
						listViews.get(0), true);
			}
			closeShake();
			break;
		case R.id.positionLayout_id: // 点击地图页事件
			mPager.setCurrentItem(1);
			if (null == westZjMapView) {
				westZjMapView = TongluMapView.getInstance(listViews.get(1),
						TongLuMainActivity.this, true);
			}
			closeShake();
			break;
		case R.id.zixunLayout_id: // 点击资讯页事件
			mPager.setCurrentItem(2);
			if (null == trendsView) {
				trendsView = TrendsView.getInstance(TongLuMainActivity.this,
						listViews.get(2), true);
			}
			closeShake();
			break;
		case R.id.searchLayout_id: // 点击搜索页事件
			mPager.setCurrentItem(3);
			if (null == searchView) {
				searchView = new SearchView(TongLuMainActivity.this,
						listViews.get(3));
			}
			closeShake();
			break;
		case R.id.moreLayout_id: // 点击设置页面事件
			mPager.setCurrentItem(4);
			if (null == settingView) {
				settingView = new SettingView(TongLuMainActivity.this,
						listViews.get(4));
			}
			closeShake();
			break;
		default:
			break;
		}
		super.onClick(view);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the request code is checked, so any result for TravelLineView.ADD_LINE_SUC reloads
		// the local lines, whatever resultCode is.
		if (requestCode == TravelLineView.ADD_LINE_SUC) {
			TravelLineView travelLineView=TravelLineView.getInstance(TongLuMainActivity.this, listViews.get(2), 0);
			travelLineView.initLocalData();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	// 按返回键时弹出退出确认
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Back is handled here without calling super, so it never finishes the activity directly;
		// only the dialog's confirm button closes it. Other keys keep their default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitMothod();
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
	
	/**
	 * 退出程序
	 */
	public void exitMothod() {
		// The negative button's listener is empty, so choosing it just dismisses the dialog.
		new AlertDialog.Builder(TongLuMainActivity.this)
				.setTitle("你确定退出吗?")
				.setPositiveButton("确认",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								TongLuMainActivity.this.finish();
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).show();
	}
	
	private void closeShake() {
	
	}
	// 离开界面时调用closeShake
	@Override
	protected void onPause() {
		closeShake();
		super.onPause();
	}
	
	@Override
	protected void onStop() {
		closeShake();
		super.onStop();
	}
	


}
