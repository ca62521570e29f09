/*
 * Shows the user's saved hotspots in a list and opens InfoActivity for the one tapped. onCreate
 * builds the view and binds ScenicAdapter to hotspotList, then initData loads the favorites on a
 * background thread. The loaded rows replace the list's contents on the UI thread, so the adapter
 * and the activity share one List instance that is changed in place and never reassigned.
 */
package cn.com.zalvidor.android.tonglu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.zalvidor.android.linan.R;
import cn.com.zalvidor.android.tonglu.ParentActivity;
import cn.com.zalvidor.android.tonglu.adapter.ScenicAdapter;
import cn.com.zalvidor.android.tonglu.common.DBException;
import cn.com.zalvidor.android.tonglu.dao.DaoFactory;
import cn.com.zalvidor.android.tonglu.domain.Hotspot;

import java.util.ArrayList;
import java.util.List;

public class FavActivity extends ParentActivity implements AdapterView.OnItemClickListener {

	private ListView favListView;

	/**
	 * The adapter holds this same list object, so it is cleared and refilled rather than replaced;
	 * a new list here would leave the adapter showing the old rows.
	 */
	private List<Hotspot> hotspotList = new ArrayList<Hotspot>();
	private ScenicAdapter scenicAdapter;

	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_layout);
		initParentView();
		// initView must run first because the callback posted by initData uses scenicAdapter.
		initView();
		initData();

	};

	private void initView() {
		favListView = (ListView) findViewById(R.id.listview_id);
		scenicAdapter = new ScenicAdapter(FavActivity.this, hotspotList,
				favListView);
		favListView.setAdapter(scenicAdapter);
		favListView.setOnItemClickListener(this);
		titleTv.setText("我的收藏");
	}

	private void initData() {
		new Thread() {
			public void run() {
				try {
					final List<Hotspot> hList = DaoFactory.getFavDao().getList();
					// A null or empty result posts no update, so the list stays as it was, which
					// is empty on first load.
					if (hList != null && hList.size() > 0) {
						// The adapter's list may only be refilled, and the adapter told, on the UI
						// thread.
						runOnUiThread(new Runnable() {
							public void run() {
								hotspotList.clear();
								hotspotList.addAll(hList);
								scenicAdapter.notifyDataSetChanged();
							}
						});
					}

				} catch (DBException e) {
					// A database failure is only printed, and the screen stays empty.
					e.printStackTrace();
				}
				super.run();
			}
		}.start();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		intent.setClass(FavActivity.this, InfoActivity.class);
		// position indexes hotspotList directly, which matches the adapter because both use the
		// same list; the hotspot id goes to InfoActivity under the "hotspotId" extra.
		intent.putExtra("hotspotId", hotspotList.get(position).getId());
		startActivity(intent);
	}

}
