/*
 * Drives the search screen: a grid of fixed hot keywords, a text box with a search button, and a
 * list of past keywords. The past keywords are kept in AppConfig under "search_history" as one
 * "#"-joined string, newest first. A search, whether typed or picked from the grid, goes through
 * searByKeyWord. It queries hotspots by name on a worker thread, leaves the result in AppCache
 * under "hotspots" and opens HotspotListAcitivity, while saveKeyword records the keyword. The grid
 * is hidden whenever history is found or added, and shown again when history is cleared.
 */
package cn.com.zalvidor.android.tonglu.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.zalvidor.android.linan.R;
import cn.com.zalvidor.android.tonglu.activity.HotspotListAcitivity;
import cn.com.zalvidor.android.tonglu.activity.SearchSimpleAdapter;
import cn.com.zalvidor.android.tonglu.adapter.SearchHistoryAdapter;
import cn.com.zalvidor.android.tonglu.adapter.SettingAdapter;
import cn.com.zalvidor.android.tonglu.common.AppCache;
import cn.com.zalvidor.android.tonglu.common.AppConfig;
import cn.com.zalvidor.android.tonglu.common.AppMothod;
import cn.com.zalvidor.android.tonglu.common.DBException;
import cn.com.zalvidor.android.tonglu.dao.DaoFactory;
import cn.com.zalvidor.android.tonglu.domain.Hotspot;

import java.util.ArrayList;
import java.util.List;

public class SearchView implements AdapterView.OnItemClickListener, View.OnClickListener {
	private View view;
	private GridView gridView;
	private SearchSimpleAdapter searchAdapter;
	private SettingAdapter settingAdapter;
	private String keyword;
	private Button searchBt;
	private EditText editText;
	private Activity activity;
	private Button backBt;
	private TextView titleTv;
	private TextView cleanBt;
	private ListView historyListView;
	private ListView listView;
	private SearchHistoryAdapter searchHistoryAdapter;
	/**
	 * Holds the history entries shown by historyListView. It is changed in place and never
	 * replaced, because this same list object is handed to searchHistoryAdapter, and each change
	 * is followed by notifyDataSetChanged.
	 */
	private List keyStore = new ArrayList();

	/**
	 * Hot keywords. onItemClick uses the clicked grid position as an index into this array, so
	 * position 2 searches "昌化鸡血石".
	 */
	private String[] data = { "笋干", "山核桃", "昌化鸡血石", "天目山", "大明山",
			"浙西大峡谷" };

	public SearchView(Activity activity, View view) {
		this.view = view;
		this.activity = activity;
		initView();
		initClickListener();
	}

	private void initView() {
		AppMothod.fixBackgroundRepeat(view.findViewById(R.id.current_view_id));
		cleanBt = (TextView) view.findViewById(R.id.clean_bt);
		cleanBt.setOnClickListener(this);
		historyListView = (ListView) view.findViewById(R.id.saveKeyword);
		AppMothod.fixBackgroundRepeat(historyListView);
		searchHistoryAdapter = new SearchHistoryAdapter(keyStore, activity);
		historyListView.setAdapter(searchHistoryAdapter);

		backBt = (Button) view.findViewById(R.id.btn_back);
		backBt.setVisibility(View.GONE);
		titleTv = (TextView) view.findViewById(R.id.txt_title);
		titleTv.setText("搜索");
		editText = (EditText) view.findViewById(R.id.searchId);
		searchBt = (Button) view.findViewById(R.id.searchCom);
		gridView = (GridView) view.findViewById(R.id.gridview_search);
		searchAdapter = new SearchSimpleAdapter(activity);
		gridView.setAdapter(searchAdapter);
		// Saved history is listed at once, in place of the hot-keyword grid.
		String str = AppConfig.getInstance().getStoreValue("search_history");
		if (!AppMothod.isEmpty(str)) {
			gridView.setVisibility(View.GONE);
			cleanBt.setVisibility(View.VISIBLE);
			// Splits the stored string back into entries, so "笋干#天目山" gives two rows with 笋干
			// first.
			String[] sArray = str.split("#");
			for (int i = 0; i < sArray.length; i++) {
				keyStore.add(sArray[i]);
			}
			searchHistoryAdapter.notifyDataSetChanged();
		}
	}

	private void initClickListener() {
		gridView.setOnItemClickListener(this);
		searchBt.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.searchCom:
			// The text searched is also saved to history; an empty one only gets the toast.
			keyword = editText.getText().toString();
			searByKeyWord(keyword);
			if (keyword.length() > 0) {
				saveKeyword(keyword);
			}
			break;
		case R.id.clean_bt:
			// Clearing wipes the stored string and the in-memory list together, then brings back
			// the hot-keyword grid in place of the history.
			AppConfig.getInstance().setStore("search_history", null);
			keyStore.clear();
			searchHistoryAdapter.notifyDataSetChanged();
			gridView.setVisibility(View.VISIBLE);
			cleanBt.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	private void saveHistoryKey(String key) {
	}

	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		keyword = data[arg2];
		searByKeyWord(keyword);
		saveKeyword(keyword);
	}

	/**
	 * Null or empty input only shows the toast. Otherwise the database search runs on a new thread
	 * so the UI thread is not held up, and the next activity is started back on the UI thread
	 * through runOnUiThread.
	 */
	public void searByKeyWord(final String keyword) {
		if (keyword == null || keyword.length() < 1) {
			Toast.makeText(activity, "请输入搜索关键字！", Toast.LENGTH_LONG).show();

		} else {
			new Thread() {
				@Override
				public void run() {
					try {
						List<Hotspot> hList = DaoFactory.getHotspotDao()
								.searchByName(keyword);
						// The result reaches the list screen through AppCache, not through the
						// Intent, which carries no extras.
						AppCache.put("hotspots", hList);
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Intent intent = new Intent(activity,HotspotListAcitivity.class);
								activity.startActivity(intent);
							}
						});
					} catch (DBException e) {
						// On a database error no screen opens and the user sees no message; the
						// trace is only printed.
						e.printStackTrace();
					}
				}
			}.start();
		}
	}

	public void saveKeyword(String keywords) {
		// The grid is hidden and the clear button shown even when the keyword turns out to be
		// stored already.
		gridView.setVisibility(View.GONE);
		cleanBt.setVisibility(View.VISIBLE);
		String str = AppConfig.getInstance().getStoreValue("search_history");
		String sHistory = keywords;
		if (!AppMothod.isEmpty(str)) {
			// This is a substring test on the whole joined string, so with "山核桃" stored, a search
			// for "核桃" is not added either.
			if (str.contains(keywords)) {
				// Returning early leaves keyStore as it was, which already lists the stored
				// history.
				return;
			}
			// New keywords go first: stored "天目山" plus "笋干" becomes "笋干#天目山".
			sHistory = keywords + "#" + str;
		}
		AppConfig.getInstance().setStore("search_history", sHistory);
		historyListView.setVisibility(View.VISIBLE);
		// The list is rebuilt from the string just stored, not merely prepended, so keyStore
		// matches what was written.
		String[] sArray = AppConfig.getInstance().getStoreValue(
				"search_history").split("#");
		keyStore.clear();
		for (int i = 0; i < sArray.length; i++) {
			keyStore.add(sArray[i]);
		}
		searchHistoryAdapter.notifyDataSetChanged();
	}

}
