/*
 * Shows the hotspots of one type within a fixed district and hands the tapped one back to the
 * caller. initData queries the database on a background thread into hList, and the handler then
 * copies hList into hotspotList, the list the adapter draws, on the UI thread. If nothing came
 * back, it shows a toast and closes. Two header buttons toggle a search panel and a sort panel, at
 * most one visible at a time. The sort buttons reorder hotspotList in place and pass the adapter
 * an integer naming the sort used.
 */
package cn.com.zalvidor.android.tonglu.activity;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import cn.com.zalvidor.android.linan.R;
import cn.com.zalvidor.android.tonglu.ParentActivity;
import cn.com.zalvidor.android.tonglu.adapter.ScenicAdapter;
import cn.com.zalvidor.android.tonglu.common.AppCache;
import cn.com.zalvidor.android.tonglu.common.AppMothod;
import cn.com.zalvidor.android.tonglu.common.AsyncLocationLoader;
import cn.com.zalvidor.android.tonglu.common.DBException;
import cn.com.zalvidor.android.tonglu.common.StringUtil;
import cn.com.zalvidor.android.tonglu.common.TongluCanstant;
import cn.com.zalvidor.android.tonglu.dao.DaoFactory;
import cn.com.zalvidor.android.tonglu.domain.Hotspot;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/***
 * 查看各类景点集合Activity
 */
public class SelectHotspotActivity extends ParentActivity {
	private ListView listView;
	/**
	 * Never reassigned, only cleared and refilled, so the adapter keeps working on this same
	 * instance.
	 */
	private List<Hotspot> hotspotList = new ArrayList<Hotspot>();
	/**
	 * Written by the loader thread and read by the handler only after a message is posted.
	 */
	private List<Hotspot> hList = null;
	private ScenicAdapter scenicAdapter;
	private String hotspotType;
	private String districtId = "" + TongluCanstant.LINAN_CODE;

	private View searchLayout, sortLayout;
	private Button showSearchLayoutBt, showSortLayoutBt;
	private Button searchBt, hotSortBt, distanceSortBt, pinyinSortBt;
	private EditText searchEt;
	/**
	 * DATA_NO is one more than this, 0x101, so the two message codes never clash.
	 */
	private final static int DATA_FINISH = 0X100;
	protected static final int DATA_NO = DATA_FINISH + 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_layout);
		initParentView();
		initView();
		initData();
		initOnClickListener();
	}

	/**
	 * 加载子视图
	 */
	private void initView() {
		searchLayout = findViewById(R.id.searchLayout);
		sortLayout = findViewById(R.id.sortLayout);
		showSearchLayoutBt = (Button) findViewById(R.id.btn_search_right);
		showSortLayoutBt = (Button) findViewById(R.id.btn_list_right);
		searchBt = (Button) findViewById(R.id.searchBt);
		searchEt = (EditText) findViewById(R.id.searchEt);
		hotSortBt = (Button) findViewById(R.id.sortHotBt);
		distanceSortBt = (Button) findViewById(R.id.distanceBt);
		pinyinSortBt = (Button) findViewById(R.id.pinyinBt);

		titleTv.setText(getIntent().getStringExtra("title"));
		listView = (ListView) findViewById(R.id.list_id);
		// pList is already non-null here because field initializers run before onCreate.
		scenicAdapter = new ScenicAdapter(SelectHotspotActivity.this,
				hotspotList, listView,pList);
		listView.setAdapter(scenicAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				Intent intent = getIntent();
				// The pick travels back through AppCache under "hotspot"; the result intent is the
				// starting intent, unchanged.
				AppCache.put("hotspot", hotspotList.get(position));
				setResult(RESULT_OK, intent);
				finish();

			}

		});
	}

	public void initOnClickListener() {
		showSearchLayoutBt.setOnClickListener(onClickListener);
		showSortLayoutBt.setOnClickListener(onClickListener);
		searchBt.setOnClickListener(onClickListener);
		searchEt.setOnClickListener(onClickListener);
		hotSortBt.setOnClickListener(onClickListener);
		distanceSortBt.setOnClickListener(onClickListener);
		pinyinSortBt.setOnClickListener(onClickListener);
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.sortHotBt:
				sortByHotspot(hotspotList);
				break;
			case R.id.distanceBt:
				sortByDistance(hotspotList);
				break;
			case R.id.btn_search_right:
				// Opening the search panel hides the sort panel, and the sort branch below does
				// the reverse.
				if (searchLayout.getVisibility() == View.GONE) {
					searchLayout.setVisibility(View.VISIBLE);
					sortLayout.setVisibility(View.GONE);
				} else {
					searchLayout.setVisibility(View.GONE);
				}
				break;
			case R.id.btn_list_right:
				if (sortLayout.getVisibility() == View.GONE) {
					searchLayout.setVisibility(View.GONE);
					sortLayout.setVisibility(View.VISIBLE);
				} else {
					sortLayout.setVisibility(View.GONE);
				}
				break;
			case R.id.pinyinBt:
				sortByPinyin(hotspotList);
				break;
			default:
				break;
			}

		}
	};

	/**
	 * 距离排序
	 * 
	 * @param hList
	 */
	private void sortByDistance(final List<Hotspot> hList) {
		final AsyncLocationLoader loader = new AsyncLocationLoader();
		// Handles both a location returned at once and one delivered later to the callback; with
		// neither, or an empty list, nothing is sorted.
		Location loc = loader.loadLocation(this,
				new AsyncLocationLoader.LocationCallback() {

					@Override
					public void locationLoaded(Location loc) {
						if (loc != null && hList != null && hList.size() > 0) {
							sortByDistance(hList, loc);
						}

					}
				});
		if (loc != null && hList != null && hList.size() > 0) {
			sortByDistance(hList, loc);
		}

	}

	public void sortByDistance(List<Hotspot> hList, Location loc) {
		// The comparator reads getDistance, so distances must be set from loc before sorting.
		AppMothod.setDistance(hList, loc);
		Collections.sort(hList, new Comparator<Hotspot>() {

			@Override
			public int compare(Hotspot ob1, Hotspot ob2) {
				// Ascending, nearest first; equal distances give 0, and Collections.sort is
				// stable, so ties keep their earlier order.
				return ob1.getDistance() > ob2.getDistance() ? 1 : ob1
						.getDistance() < ob2.getDistance() ? -1 : 0;
			}

		});
		// Passes 1 for distance order, as 0 is used for the hot sort and 2 for pinyin.
		scenicAdapter.notifyDataSetChanged(1);
	}

	private void initData() {
		this.hotspotType = getIntent().getStringExtra("hotspotTypeId");
		findViewById(R.id.ProgessBar_layout).setVisibility(View.VISIBLE);
		new Thread() {

			@Override
			public void run() {
				// freshFromDB posts DATA_FINISH itself when data exists, so only the null or empty
				// case is posted here.
				freshFromDB(hotspotType, districtId);
				if (hList == null || hList.isEmpty()) {
					handler.sendEmptyMessage(DATA_NO);
				}
				// This Thread has no Runnable target, so super.run() does nothing.
				super.run();
			}

		}.start();
	}

	/**
	 * 热点排序
	 * 
	 * @param hotspotList
	 */
	public void sortByHotspot(List<Hotspot> hotspotList) {
		Collections.sort(hotspotList, new Comparator<Hotspot>() {

			@Override
			public int compare(Hotspot ob1, Hotspot ob2) {
				// Ascending by recommendation index, so the lowest index comes first.
				return ob1.getRecomeIndex() > ob2.getRecomeIndex() ? 1 : ob1
						.getRecomeIndex() < ob2.getRecomeIndex() ? -1 : 0;
			}

		});
		scenicAdapter.notifyDataSetChanged(0);
	}
	private List<String> pList=new ArrayList<String>();

	
	public void sortByPinyin(List<Hotspot> hotspotList) {
		// A collator for Locale.CHINA orders Chinese names by locale rules rather than by char
		// codes.
		final Comparator<Object> comparator = Collator
				.getInstance(Locale.CHINA);
		Collections.sort(hotspotList, new Comparator<Hotspot>() {

			@Override
			public int compare(Hotspot object1,
					Hotspot object2) {

				return comparator.compare(object1.getName(),object2.getName());
			}

		});
		// Appends one pList entry per hotspot: the initial for the first of a run, otherwise "".
		// Initials A, A, B give "A", "", "B".
		String lastInitial=null;
		for(Hotspot h : hotspotList){
			// Takes only the first character; an empty name makes substring throw.
			String initial=h.getName().substring(0, 1);
			Log.w("ff", initial);
			initial=StringUtil.String2Alpha(initial);
			Log.d("ffdd", initial);
			// The first hotspot always gets its initial because lastInitial starts as null.
			if(lastInitial==null || (lastInitial!=null && !initial.equals(lastInitial))){
				pList.add(initial);
				lastInitial=initial;
				Log.i("fs",initial);
			}else{
				pList.add("");
			}
		}
		
		scenicAdapter.notifyDataSetChanged(2);
	}
	
	/**
	 * 从数据库刷新数据
	 */
	public void freshFromDB(String hotspotTypeId, String districtId) {
		// A null type skips the query, leaving hList as it was (null on first load), so the caller
		// posts DATA_NO.
		if (hotspotTypeId != null) {
			try {
				hList = DaoFactory.getHotspotDao().getListByHotspotTypeId(
						hotspotTypeId, districtId);
			} catch (DBException e) {
				e.printStackTrace();
			}
		}
		if (hList != null && hList.size() > 0) {
			handler.sendEmptyMessage(DATA_FINISH);
		}
	}

	/**
	 * Created as a field while the activity is built on the main thread, so handleMessage runs on
	 * the UI thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DATA_FINISH:
				// The adapter's list is refilled on the UI thread only.
				hotspotList.clear();
				hotspotList.addAll(hList);
				// Called with no sort mode, unlike the sort methods.
				scenicAdapter.notifyDataSetChanged();
				findViewById(R.id.ProgessBar_layout).setVisibility(View.GONE);
				break;
			case DATA_NO:
				findViewById(R.id.ProgessBar_layout).setVisibility(View.GONE);
				Toast.makeText(SelectHotspotActivity.this, "暂时没有数据",
						Toast.LENGTH_LONG).show();
				// Closes without calling setResult.
				finish();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}

	};

}
