/*
 * Shows a list of hotspots for one district and hotspot type, loaded from the database on a
 * background thread and handed to the UI thread through a Handler, which copies the rows into
 * hotspotList and refreshes the ScenicAdapter. hList keeps the latest full query result, and the
 * sort, filter and search actions rebuild hotspotList from it in place. Most sort buttons first
 * call initBack, which reloads hList by type and district so each action starts from the whole
 * set. A location is fetched asynchronously to fill in distances, and tapping a row opens
 * InfoActivity or, when a channelId extra was given, ChannelInfoActivity.
 */
package cn.com.zalvidor.android.tonglu.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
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
import android.widget.RadioButton;
import android.widget.Toast;

import cn.com.zalvidor.android.linan.R;
import cn.com.zalvidor.android.tonglu.ParentActivity;
import cn.com.zalvidor.android.tonglu.adapter.ScenicAdapter;
import cn.com.zalvidor.android.tonglu.common.AppCache;
import cn.com.zalvidor.android.tonglu.common.AppMothod;
import cn.com.zalvidor.android.tonglu.common.AsyncLocationLoader;
import cn.com.zalvidor.android.tonglu.common.DBException;
import cn.com.zalvidor.android.tonglu.common.DeviceStatusInfo;
import cn.com.zalvidor.android.tonglu.common.StringUtil;
import cn.com.zalvidor.android.tonglu.common.TongluCanstant;
import cn.com.zalvidor.android.tonglu.dao.DaoFactory;
import cn.com.zalvidor.android.tonglu.domain.Channel;
import cn.com.zalvidor.android.tonglu.domain.Hotspot;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HotspotListAcitivity extends ParentActivity {

	/**
	 * Message codes for handler: DATA_FINISH carries a list to show, DATA_FAIL and SEARCH_NO_DATA
	 * hide the progress bar with a toast, NO_DATA is ignored.
	 */
	protected static final int DATA_FAIL = 257;
	private static final int DATA_FINISH = 256;
	private ListView listView;
	private Button searchBt;

	private RadioButton teseBt, tuijianBt, remengBt, juliBt, sxuan;
	private AlertDialog alertDialog;
	private List<Channel> chList;
	private boolean[] checkedItems;
	/**
	 * Boxed from getLongExtra with default 0, so after initView it is never null and a missing
	 * extra reads as 0.
	 */
	private Long districtId;
	/**
	 * Channel codes ticked in the category dialog; created lazily on the first tick and kept
	 * across dialog openings.
	 */
	private List<String> channelIds;
	private String channelId;
	private Location location;
	private ScenicAdapter scenicAdapter;
	/**
	 * The one list instance given to the adapter at construction; every path only clears and
	 * refills it, never reassigns it.
	 */
	private List<Hotspot> hotspotList = new ArrayList<Hotspot>();
	/**
	 * Latest full result from the database or cache; null until the first load finishes.
	 */
	private List<Hotspot> hList = null;
	protected static final int NO_DATA = 258;
	/**
	 * Decides both the database query and which sort buttons initView reveals.
	 */
	private int hotspotTypeId;
	private String channelCode;
	/**
	 * Set to 1 only when the list was taken from AppCache in refreshByDB.
	 */
	private int isSearchType = 0;
	private View searchLayout, sortLayout;
	private Button showSearchLayoutBt;
	private int isSpot = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initParentView must run before initView, which sets titleTv; initView must run before
		// initData, because the load posts to handler, which uses scenicAdapter.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listview_layout);
		initParentView();
		initView();
		initData();
		initOnClickListener();
	}

	private void initView() {
		AppMothod.fixBackgroundRepeat(this.findViewById(R.id.main_layout));
		// The extra key is spelled "distirctId" and must match the sender exactly, or the id
		// silently defaults to 0.
		districtId = this.getIntent().getLongExtra("distirctId", 0);
		channelId = this.getIntent().getStringExtra("channelId");
		isSpot = this.getIntent().getIntExtra("isspot", 0);

		teseBt = (RadioButton) this.findViewById(R.id.sortTeseBt);
		tuijianBt = (RadioButton) this.findViewById(R.id.sortRecomd);
		remengBt = (RadioButton) this.findViewById(R.id.sortHotBt);
		juliBt = (RadioButton) this.findViewById(R.id.distanceBt);
		sxuan = (RadioButton) this.findViewById(R.id.shaixuan);
		hotspotTypeId = this.getIntent().getIntExtra("hotspotTypeId", 0);

		searchLayout = this.findViewById(R.id.searchLayout);
		sortLayout = this.findViewById(R.id.sortLayout);
		showSearchLayoutBt = (Button) this.findViewById(R.id.btn_search_right);
		showSearchLayoutBt.setVisibility(View.VISIBLE);
		searchBt = (Button) this.findViewById(R.id.searchBt);
		searchEt = (EditText) this.findViewById(R.id.searchEt);
		titleTv.setText(this.getIntent().getStringExtra("title"));

		listView = (ListView) findViewById(R.id.list_id);
		// pList is the header list that sortByPinyin fills, one entry per row.
		scenicAdapter = new ScenicAdapter(this, hotspotList, listView, pList);
		listView.setAdapter(scenicAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// 当选择频道的时候进入频道详情页面，否则进入热点详情页面
				if (channelId == null) {
					Intent info = new Intent(HotspotListAcitivity.this, InfoActivity.class);
					info.putExtra("hotspotId", hotspotList.get(position).getId());
					info.putExtra("hotspotTypeId", hotspotTypeId);
					startActivity(info);
				} else {
					Intent intent = new Intent(HotspotListAcitivity.this, ChannelInfoActivity.class);
					intent.putExtra("channelId", hotspotList.get(position).getId());
					startActivity(intent);
				}
			}

		});
		// Example: type 5 shows the recommend button and relabels the hot button to average
		// spending; type 3 shows the feature button; type 1 checks the hot button and also shows
		// the filter button.
		if (hotspotTypeId == 5)
		{
			tuijianBt.setVisibility(View.VISIBLE);
			remengBt.setText("人均消费");
		} else if (hotspotTypeId == 3) {
			teseBt.setVisibility(View.VISIBLE);
		} else {
			remengBt.setChecked(true);
		}
		if (hotspotTypeId == 1) {
			sxuan.setVisibility(View.VISIBLE);
		}
	}

	public void initOnClickListener() {
		this.showSearchLayoutBt.setOnClickListener(onClickListener);
		this.searchBt.setOnClickListener(onClickListener);
		this.teseBt.setOnClickListener(onClickListener);
		this.tuijianBt.setOnClickListener(onClickListener);
		this.remengBt.setOnClickListener(onClickListener);
		this.juliBt.setOnClickListener(onClickListener);
		this.sxuan.setOnClickListener(onClickListener);
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Each case that needs fresh data calls initBack first, so filters never stack on top
			// of an earlier filter.
			switch (v.getId()) {
			case R.id.sortTeseBt:// 特色项目
				initBack();
				sortBytese();
				break;
			case R.id.sortRecomd:
				initBack();
				sortByRecomd();
				break;
			case R.id.sortHotBt:// 当地热点
				// For type 5 the hot button sorts by average price instead of by recommend index.
				if (hotspotTypeId == 5) {
					initBack();
					sortByConsum();
					break;
				} else {
					initBack();
					sortByHotspot(hotspotList);
				}
				break;
			case R.id.distanceBt:// 离我最近
				initBack();
				// Distance sorting needs either GPS or AGPS enabled; otherwise only a toast is
				// shown and the list keeps the full order from initBack.
				if (DeviceStatusInfo.isAGPSEnable(HotspotListAcitivity.this)
						|| DeviceStatusInfo.isGPSEnable(HotspotListAcitivity.this)) {
					sortByDistance(hotspotList);
				} else {
					Toast.makeText(HotspotListAcitivity.this, "请开启位置服务,无法安装位置排序。", Toast.LENGTH_LONG).show();
				}
				break;

			case R.id.shaixuan:
				initBack();
				showSxDailog();
				break;
			case R.id.searchBt:// 搜索热点
				String searchContent = searchEt.getText().toString();
				// An empty keyword stops here with a toast and leaves the list untouched.
				if (searchContent != null && searchContent.length() == 0) {
					Toast.makeText(HotspotListAcitivity.this, "请输入搜索关键字!", Toast.LENGTH_LONG).show();
					break;
				}
				searchHotspot(searchContent);
				break;
			case R.id.btn_search_right:
				if (searchLayout.getVisibility() == View.GONE) {
					searchLayout.setVisibility(View.VISIBLE);
				} else {
					searchLayout.setVisibility(View.GONE);
				}
				break;

			case R.id.pinyinBt:
				sortByPinyin(hotspotList);
				break;

			}
			// After every action the list scrolls back to the top, but only when it has child
			// views to select.
			if (listView != null && listView.getChildCount() > 0) {
				listView.setSelection(0);
			}
		}

		private void sortByConsum() {

			// Prices that fail to parse are ranked as 10000 and empty prices as 0, so unparseable
			// entries sort after every price below 10000 and empty ones before all non-negative
			// prices. With no list loaded (hList null) the screen is left as it is.
			if (hList == null)
				return;
			java.util.Collections.sort(hList, new java.util.Comparator<Hotspot>() {

				// Scratch values shared by all compare calls of this comparator; each call assigns
				// both before comparing, so nothing carries over. Example: "12" against "abc"
				// compares 12 with 10000 and returns -1.
				int ob1Value = 0;
				int ob2Value = 0;

				@Override
				public int compare(Hotspot ob1, Hotspot ob2) {
					int i = 0;
					if (!AppMothod.isEmpty(ob1.getAvePrice())) {
						try {
							ob1Value = Integer.parseInt(ob1.getAvePrice());
						} catch (Exception e) {
							ob1Value = 10000;
							e.printStackTrace();
						}
					} else {
						ob1Value = 0;
					}
					if (!AppMothod.isEmpty(ob2.getAvePrice())) {
						try {
							ob2Value = Integer.parseInt(ob2.getAvePrice());
						} catch (Exception e) {
							e.printStackTrace();
							ob2Value = 10000;
						}
					} else {
						ob2Value = 0;
					}
					if (ob1Value > ob2Value) {
						i = 1;
					} else if (ob1Value < ob2Value) {
						i = -1;
					}
					return i;
				}
			});
			// Copies the sorted rows back while dropping any whose channel code contains
			// "TESEMEISHI"; if hList is empty, hotspotList keeps what initBack left.
			if (hList != null && hList.size() > 0) {
				hotspotList.clear();
				for (Hotspot hotspot : hList) {
					if (hotspot.getChannelCode() != null && hotspot.getChannelCode().contains("TESEMEISHI"))
						continue;
					else
						hotspotList.add(hotspot);
				}
			}
			scenicAdapter.notifyDataSetChanged();

		}

		// Keeps rows whose channel code contains "ZB"; when none match, the full hList is restored
		// and a toast says nothing was found. A null or empty hList changes nothing.
		private void sortByRecomd() {
			if (hList != null && hList.size() > 0) {
				hotspotList.clear();

				for (Hotspot hotspot : hList) {
					if (hotspot.getChannelCode() != null && hotspot.getChannelCode().contains("ZB")) {
						hotspotList.add(hotspot);
					}
				}
				if (hotspotList.size() == 0) {
					hotspotList.addAll(hList);
					Toast.makeText(HotspotListAcitivity.this, "暂无你搜索的内容！", Toast.LENGTH_LONG).show();
				}
				scenicAdapter.notifyDataSetChanged();

			}

		}

		// Same pattern with "TESE"; because "TESEMEISHI" contains "TESE", those rows are kept here
		// although sortByConsum drops them.
		private void sortBytese() {
			if (hList != null && hList.size() > 0) {
				hotspotList.clear();

				for (Hotspot hotspot : hList) {
					if (hotspot.getChannelCode() != null && hotspot.getChannelCode().contains("TESE")) {
						hotspotList.add(hotspot);
					}
				}
				if (hotspotList.size() == 0) {
					hotspotList.addAll(hList);
					Toast.makeText(HotspotListAcitivity.this, "暂无你搜索的内容！", Toast.LENGTH_LONG).show();
				}
				scenicAdapter.notifyDataSetChanged();

			}

		}

		// Queries the database on the UI thread. An empty result leaves hotspotList as it was, and
		// a DBException leaves hList at its previous value.
		private void initBack() {
			try {
				hList = DaoFactory.getHotspotDao().getListByHotspotTypeId(hotspotTypeId + "", districtId + "");
				if (hList != null && hList.size() > 0) {
					hotspotList.clear();
					hotspotList.addAll(hList);
				}
			} catch (DBException e) {
				e.printStackTrace();
			}
		}
	};
	private List<String> pList = new ArrayList<String>();

	/**
	 * Filters the last hList by a case-sensitive substring of the name, without reloading first;
	 * no match restores the whole list with a toast.
	 */
	public void searchHotspot(String keyWord) {
		if (hList != null && hList.size() > 0) {
			hotspotList.clear();

			for (Hotspot hotspot : hList) {
				if (hotspot.getName().contains(keyWord)) {
					hotspotList.add(hotspot);
				}
			}
			if (hotspotList.size() == 0) {
				hotspotList.addAll(hList);
				Toast.makeText(HotspotListAcitivity.this, "暂无你搜索的内容！", Toast.LENGTH_LONG).show();
			}
			scenicAdapter.notifyDataSetChanged();

		}
	}

	/**
	 * loadLocation may return a location at once and may also report one later through the
	 * callback; each path sorts, so the list can be sorted twice.
	 */
	private void sortByDistance(final List<Hotspot> hList) {
		Location location = new AsyncLocationLoader().loadLocation(HotspotListAcitivity.this,
				new AsyncLocationLoader.LocationCallback() {
					@Override
					public void locationLoaded(Location location) {
						if (location != null && hList != null && hList.size() > 0) {
							sortByDistance(hList, location);
						}
					}
				});

		if (location != null && hList != null && hList.size() > 0) {
			sortByDistance(hList, location);
		}
	}

	/**
	 * Fills each row's distance from the location, then sorts the given list in place, nearest
	 * first; from the click handler that list is hotspotList itself.
	 */
	public void sortByDistance(List<Hotspot> hList, Location location) {
		AppMothod.setDistance(hList, location);
		java.util.Collections.sort(hList, new java.util.Comparator<Hotspot>() {
			@Override
			public int compare(Hotspot ob1, Hotspot ob2) {
				return ob1.getDistance() > ob2.getDistance() ? 1 : (ob1.getDistance() < ob2.getDistance() ? -1
						: 0);
			}
		});
		scenicAdapter.notifyDataSetChanged(1);
	}

	/**
	 * Runs on the background thread. Example: districtId 12 with type 0 and no channelId queries
	 * by district "12"; districtId 0 with type 0 falls to the cache branch.
	 */
	private void refreshByDB(Long districtId, int hotspotTypeId) throws DBException {

		if (districtId != null && hotspotTypeId != 0) {
			hList = DaoFactory.getHotspotDao().getListByHotspotTypeId(hotspotTypeId + "", districtId + "");
		} else if (districtId != null && districtId != 0 && channelId == null) {
			hList = DaoFactory.getHotspotDao().getListByDistrictId(districtId + "");
		} else {
			// Takes a list left in AppCache under "hotspots", updates the title on the UI thread
			// since this runs off it, then removes the entry so a later load cannot reuse it.
			hList = (List<Hotspot>) (AppCache.get("hotspots"));
			final String t = this.getIntent().getStringExtra("title");
			runOnUiThread(new Runnable() {
				public void run() {
					titleTv.setText(t == null ? "搜索结果" : t);
				}
			});
			AppCache.remove("hotspots");
			isSearchType = 1;
		}

		// The list goes with the message; DATA_FINISH puts it into hotspotList on the UI thread
		// and notifies the adapter.
		if (hList != null && hList.size() > 0) {
			handler.sendMessage(handler.obtainMessage(DATA_FINISH, hList));
		} else {
			handler.sendEmptyMessage(DATA_FAIL);
		}

	}

	/**
	 * The progress bar shown here is hidden only by the DATA_FINISH, DATA_FAIL and SEARCH_NO_DATA
	 * handlers.
	 */
	private void initData() {
		findViewById(R.id.ProgessBar_layout).setVisibility(View.VISIBLE);
		new Thread() {
			public void run() {
				try {
					refreshByDB(districtId, hotspotTypeId);
				} catch (DBException e) {
					e.printStackTrace();
				}
				super.run();
			};
		}.start();

	}

	/**
	 * Sorts the list by recommend index, highest first
	 * 
	 * @param hList
	 */
	public void sortByHotspot(List<Hotspot> hList) {
		// Sorts the given list in place; the click handler passes hotspotList, so no copy from
		// hList is involved.
		java.util.Collections.sort(hList, new java.util.Comparator<Hotspot>() {
			@Override
			public int compare(Hotspot ob1, Hotspot ob2) {
				return ob1.getRecomeIndex() > ob2.getRecomeIndex() ? -1 : (ob1.getRecomeIndex() < ob2
						.getRecomeIndex() ? 1 : 0);
			}
		});
		scenicAdapter.notifyDataSetChanged(0);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DATA_FINISH:
				findViewById(R.id.ProgessBar_layout).setVisibility(View.GONE);
				hotspotList.clear();
				// msg.obj is the query result; its rows are copied into hotspotList so the adapter
				// keeps its own list instance.
				hotspotList.addAll((List<Hotspot>) msg.obj);
				scenicAdapter.notifyDataSetChanged();
				// After showing the rows, the location is stored in the field and used to fill
				// distances, and the adapter is refreshed with mode 1 once it arrives.
				location = new AsyncLocationLoader().loadLocation(HotspotListAcitivity.this,
						new AsyncLocationLoader.LocationCallback() {
							@Override
							public void locationLoaded(Location location) {
								if (location != null) {
									HotspotListAcitivity.this.location = location;
									AppMothod.setDistance(hotspotList, location);
									scenicAdapter.notifyDataSetChanged(1);
								}
							}
						});

				break;
			case NO_DATA:

				break;
			case DATA_FAIL:
				findViewById(R.id.ProgessBar_layout).setVisibility(View.GONE);
				Toast.makeText(HotspotListAcitivity.this, "暂无数据", Toast.LENGTH_LONG).show();
				break;
			case SEARCH_NO_DATA:
				findViewById(R.id.ProgessBar_layout).setVisibility(View.GONE);
				Toast.makeText(HotspotListAcitivity.this, "暂无你搜索的内容", Toast.LENGTH_LONG).show();
				break;
			}
			super.handleMessage(msg);
		}
	};
	protected static final int SEARCH_NO_DATA = 259;

	/**
	 * which indexes strings and chList alike, because getStyles builds strings from chList in the
	 * same order.
	 */
	private void showDialog() {
		String[] strings = getStyles(hotspotTypeId);
		if (strings != null) {
			checkedItems = new boolean[strings.length];
			alertDialog = new AlertDialog.Builder(HotspotListAcitivity.this)
					.setTitle("请选择热点类别")
					.setMultiChoiceItems(strings, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
						public void onClick(DialogInterface dialog, int which, boolean isChecked) {
							if (channelIds == null) {
								channelIds = new ArrayList<String>();
							}
							if (isChecked) {
								channelIds.add(chList.get(which).getChannelCode());
							} else {
								channelIds.remove(chList.get(which).getChannelCode());
							}
						}
					}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							refreshByDb();
						}
					}).show();
		}

	}

	/**
	 * Queries on the UI thread when the dialog's confirm button is pressed, but still routes the
	 * result through handler like the background loads.
	 */
	public void refreshByDb() {

		if (channelIds != null && channelIds.size() > 0) {
			try {
				hList = DaoFactory.getHotspotDao().getChannelList(channelIds);
				if (hList != null && hList.size() > 0) {
					handler.sendMessage(handler.obtainMessage(DATA_FINISH, hList));
				} else {
					handler.sendEmptyMessage(DATA_FAIL);
				}
			} catch (DBException e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(this, "你没有选择类别", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Example: parentId 3 looks up "channel3" in hotspotTypeMap. The result is null when there is
	 * no mapping or no channels, with chList cleared too; on a DBException it is also null, but
	 * chList keeps its old value.
	 */
	public String[] getStyles(Integer parentId) {
		String[] strings = null;
		try {
			String key = "channel" + parentId;
			Integer parentChannelId = TongluCanstant.hotspotTypeMap.get(key);
			if (parentChannelId != null) {
				chList = DaoFactory.getChannelDao().getChannelList(parentChannelId.longValue());
				if (chList != null && chList.size() > 0) {
					strings = new String[chList.size()];
					for (int i = 0; i < chList.size(); i++) {
						strings[i] = chList.get(i).getChannelName();
					}
				} else {
					chList = null;
				}
			} else {
				chList = null;
			}
		} catch (DBException e) {
			e.printStackTrace();
		}
		return strings;
	}

	private EditText searchEt;

	/**
	 * The label array zhushusx and the code array zhushuscode are matched by index, so they must
	 * stay the same length and order.
	 */
	public void showSxDailog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(HotspotListAcitivity.this);
		builder.setTitle("筛选条件");
		builder.setItems(R.array.zhushusx, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				String[] items = getResources().getStringArray(R.array.zhushuscode);
				shaiXuan(items[which]);
			}
		});
		AlertDialog ad = builder.create();
		ad.show();
	}

	/**
	 * Queries off the UI thread with the chosen code; results go through handler, and an empty
	 * result shows the filter-specific no-data toast.
	 */
	private void shaiXuan(final String code) {
		new Thread() {
			@Override
			public void run() {
				try {
					List<Hotspot> hotspots = DaoFactory.getHotspotDao().getListByHotspotTypeId(
							String.valueOf(hotspotTypeId), String.valueOf(districtId), code);
					if (hotspots != null && hotspots.size() != 0) {
						handler.sendMessage(handler.obtainMessage(DATA_FINISH, hotspots));
					} else {
						handler.sendEmptyMessage(SEARCH_NO_DATA);
					}
				} catch (DBException e) {
					e.printStackTrace();
				}
			}
		}.start();
		// This check runs right after the thread starts. The thread leaves hotspotList to the UI
		// thread, so the check sees the list that initBack left, empty only when there is nothing
		// to filter.
		if (hotspotList.size() == 0 && hList != null) {
			hotspotList.addAll(hList);
			Toast.makeText(HotspotListAcitivity.this, "暂无你筛选的内容！", Toast.LENGTH_LONG).show();
			scenicAdapter.notifyDataSetChanged();
		}
	}

	public void sortByPinyin(List<Hotspot> hList) {
		// A Collator for the China locale orders Chinese names by their collation rules rather
		// than by raw char values.
		final Comparator comparator = Collator.getInstance(java.util.Locale.CHINA);
		Collections.sort(hList, new Comparator<Hotspot>() {
			public int compare(Hotspot object1, Hotspot object2) {
				return comparator.compare(object1.getName(), object2.getName());
			}
		});

		String lastInitial = null;

		// Appends one pList entry per row in sorted order. Example: rows whose initials map to A,
		// A, B add "A", "", "B".
		for (Hotspot t : hList) {
			String initial = t.getName().substring(0, 1);
			Log.w("ff", initial);
			initial = StringUtil.String2Alpha(initial);
			Log.d("ffdd", initial);
			// Only the first item of each initial letter gets a header
			if (lastInitial != null && initial.equals(lastInitial)) {
				pList.add("");
			} else {
				lastInitial = initial;
				Log.i("fs", lastInitial);
				pList.add(lastInitial);
			}
		}
		// Mode 2 is passed only after pList has been filled, so the adapter sees the headers and
		// rows in matching order.
		scenicAdapter.notifyDataSetChanged(2);

	}
}
