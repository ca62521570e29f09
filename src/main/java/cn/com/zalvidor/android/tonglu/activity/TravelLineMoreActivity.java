/*
 * Shows one travel line's header (name, days, total price, intro) and a per-day list of its first
 * spots, for a local custom line (type 0) or a server-side recommended line (type 1). initData
 * picks the source from intent extras. A worker thread then reads the local database, and for
 * recommended lines also the web API. Results go into the shared fields data and line, and message
 * codes are posted to handler. On the main thread, handler builds or refreshes the list adapter or
 * shows a no-data toast. A tapped day opens TravelLineDayDetailActivity.
 */
package cn.com.zalvidor.android.tonglu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.zalvidor.android.linan.R;
import cn.com.zalvidor.android.tonglu.ParentActivity;
import cn.com.zalvidor.android.tonglu.adapter.TravelLineMoreAdapter;
import cn.com.zalvidor.android.tonglu.common.DBException;
import cn.com.zalvidor.android.tonglu.dao.DaoFactory;
import cn.com.zalvidor.android.tonglu.dao.daoimpl.LineSpotDaoImpl;
import cn.com.zalvidor.android.tonglu.domain.Line;
import cn.com.zalvidor.android.tonglu.domain.LineSpot;
import cn.com.zalvidor.android.tonglu.webapi.LineSpotDataApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 旅游路线更多
 */
public class TravelLineMoreActivity extends ParentActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	/**
	 * Per-day list handed to the adapter; it is replaced by worker threads and read by the handler
	 * and onItemClick.
	 */
	private List<LineSpot> data;
	private ListView mListView;
	private TextView txtDes, txtDays, txtTake;
	private Button btnEdit;
	private TravelLineMoreAdapter adapter;
	private Line line;// 路线
	private String lineServerId;// 服务器端路线ID
	private int type;// 1推荐线路，0自定义路线
	/**
	 * Message codes that worker threads post to handler; only their distinctness matters.
	 */
	private static final int INIT_RECOMMEMD_SUC = 272;
	private static final int INIT_RECOMMEMD_FAIL = 273;
	private static final int INIT_OWN_FAIL = 274;
	private static final int INIT_OWN_SUC = 275;
	/**
	 * Created on the main thread during construction, so handleMessage runs there. Every message
	 * first hides the progress bar. A recommended load can post success more than once, so the
	 * adapter is created on the first success and refreshed after that.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			findViewById(R.id.ProgessBar_layout).setVisibility(View.GONE);
			switch (msg.what) {
			case INIT_RECOMMEMD_SUC:
				// Opened by server id only, the line is normally loaded already by freshRecommendData.
				if (line == null) {
					try {
						line = DaoFactory.getLineDao().getLineByServerId(
								lineServerId);
					} catch (DBException e) {
						e.printStackTrace();
					}
				}
				// The header is redrawn here because, on the server-id path, line only becomes
				// known after the worker has stored and read it.
				putData(line);
				if (adapter == null) {
					adapter = new TravelLineMoreAdapter(
							TravelLineMoreActivity.this, data, mListView, type);
					mListView.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged(data, type);
				}
				break;
			// On failure an existing adapter is still refreshed with the current, possibly empty,
			// data.
			case INIT_RECOMMEMD_FAIL:
				if (adapter != null) {
					adapter.notifyDataSetChanged(data, type);
				}
				Toast.makeText(TravelLineMoreActivity.this, "没有数据",
						Toast.LENGTH_LONG).show();
				break;
			case INIT_OWN_FAIL:
				if (adapter != null) {
					adapter.notifyDataSetChanged(data, type);
				}
				Toast.makeText(TravelLineMoreActivity.this, "没有数据",
						Toast.LENGTH_LONG).show();
				break;
			case INIT_OWN_SUC:
				if (adapter == null) {
					adapter = new TravelLineMoreAdapter(
							TravelLineMoreActivity.this, data, mListView, type);
					mListView.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged(data, type);
				}
				break;
			}
			super.handleMessage(msg);
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.line_plan_more);
		initParentView();
		initView();
		initData();
	}

	private void initView() {
		txtDays = (TextView) findViewById(R.id.travel_days);

		txtTake = (TextView) findViewById(R.id.travel_cost);

		txtDes = (TextView) findViewById(R.id.travel_des);

		btnEdit = (Button) findViewById(R.id.btn_right);
		btnEdit.setOnClickListener(this);
		mListView = (ListView) findViewById(R.id.listView_plan_more);

		mListView.setOnItemClickListener(this);
	}

	private void initData() {
		Intent intent = this.getIntent();
		// getExtras() must be non-null here; a missing "type" extra reads as 0, which selects the
		// custom-line path.
		type = intent.getExtras().getInt("type");
		line = (Line) intent.getExtras().getSerializable("line");
		lineServerId = intent.getExtras().getString("adsObjId");
		// If there is neither a line nor a type-1 server id, no load starts and the list stays
		// empty.
		if (line != null) {
			putData(line);
			getDataByLine(line);
		} else if (lineServerId != null && type == 1) {
			getDataByServerId(lineServerId);
		}
	}

	/*
	 * 通过服务器端ID查数据
	 */
	private void getDataByServerId(final String lineServerId) {
		findViewById(R.id.ProgessBar_layout).setVisibility(View.VISIBLE);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The first read shows any spots already cached in the database before the network
				// call returns.
				freshRecommendData(lineServerId);
				LineSpotDataApi lineSpotDataApi = new LineSpotDataApi();
				List<LineSpot> lineSpotList = lineSpotDataApi.queryLineSpot(
						lineServerId, null);
				if (lineSpotList != null && lineSpotList.size() > 0) {
					// The database is read again after the web query has returned spots.
					freshRecommendData(lineServerId);
					handler.sendEmptyMessage(INIT_RECOMMEMD_SUC);
				}
				// This checks whatever the last refresh left in data, so an empty result after
				// both reads reports no data.
				if (data == null || data.size() < 1) {
					handler.sendEmptyMessage(INIT_RECOMMEMD_FAIL);
				}

			}
		}).start();

	}

	private void getDataByLine(final Line line) {
		findViewById(R.id.ProgessBar_layout).setVisibility(View.VISIBLE);
		new Thread(new Runnable() {

			@Override
			public void run() {

				String lineId = line.getServerId();
				if (type == 0) {
					try {
						data = DaoFactory
								.getLineSpotDao()
								.getListByLineId(line.getId() + 999 + "");// 自定义的旅游路线
						if (data != null && data.size() > 0) {
							// The spots are reduced to one entry per day, with placeholders for
							// days that have no spot.
							data = clearDataLocal(data, line);
							handler.sendEmptyMessage(INIT_OWN_SUC);
						} else {
							handler.sendEmptyMessage(INIT_OWN_FAIL);
						}
					} catch (DBException e) {
						e.printStackTrace();
					}

				} else {
					// Recommended lines follow the same cached-then-network sequence as
					// getDataByServerId, keyed by the line's server id.
					freshRecommendData(lineId);
					LineSpotDataApi lineSpotDataApi = new LineSpotDataApi();
					List<LineSpot> lineSpotList = lineSpotDataApi
							.queryLineSpot(lineId, null);
					if (lineSpotList != null && lineSpotList.size() > 0) {
						freshRecommendData(lineId);
						handler.sendEmptyMessage(INIT_RECOMMEMD_SUC);
					}
					if (data == null || data.size() < 1) {
						handler.sendEmptyMessage(INIT_RECOMMEMD_FAIL);
					}

				}
			}
		}).start();

	}

	/*
	 * 数据处理显示
	 */
	private void putData(Line line) {
		if (line != null) {
			if (line != null && line.getLineName() != null) {
				titleTv.setText(line.getLineName());
			}
			if (null != line && null != line.getDays()) {
				txtDays.setText(line.getDays());
			}

			// An id of -1 skips the price lookup, so the price text keeps its layout value.
			if (null != line && line.getId() != -1) {
				float totalPrice = 0;
				LineSpotDaoImpl lineSpotDaoImpl = new LineSpotDaoImpl();
				try {
					if (type == 0) {
						totalPrice = lineSpotDaoImpl.getTotalPriceByLineId(line
								.getId()
								+ 999 + "");
					} else {
						totalPrice = lineSpotDaoImpl
								.getTotalPriceByLineId(line.getServerId() + "");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A total of 0 shows as unknown, and so does a failed query, because totalPrice
				// keeps its initial 0.
				if (totalPrice == 0) {
					txtTake.setText("未知");
				} else {
					txtTake.setText(totalPrice + "元");
				}
			}
			if (null != line && null != line.getIntro()) {
				txtDes.setText(line.getIntro());
			}
		}

	}

	/**
	 * 获取数据
	 * 
	 * @param lineId
	 */
	private void freshRecommendData(String lineId) {
		try {
			// Opened by server id only, the line is read here once stored (the web query stores
			// it); without it the days are unknown, so nothing is listed yet.
			if (line == null) {
				line = DaoFactory.getLineDao().getLineByServerId(lineId);
			}
			data = line == null ? new ArrayList<LineSpot>() : DaoFactory.getLineSpotDao().getListByLineId(lineId);
			if (data != null && data.size() > 0) {
				// Only the first spot of each day is kept before the list is shown.
				data = clearData(data, line);
				handler.sendEmptyMessage(INIT_RECOMMEMD_SUC);
			}
		} catch (DBException e) {
			e.printStackTrace();
		}
	}

	/*
	 * 真实数据处理
	 */
	private List<LineSpot> clearData(List<LineSpot> list, Line line) {
		List<LineSpot> lists = new ArrayList<LineSpot>();
		// Integer.parseInt throws NumberFormatException for null or non-numeric days, and only
		// DBException is caught.
		int days = Integer.parseInt(line.getDays());
		// Days run from 1 to days inclusive, and a day with no stored spot is skipped. For
		// example, 3 days with spots only on days 1 and 3 give two entries.
		for (int i = 1; i <= days; i++) {
			try {
				List<LineSpot> tempList = DaoFactory.getLineSpotDao()
						.getListByLineAndDay(line.getServerId() + "", i + "");
				if (tempList != null && tempList.size() > 0) {
					Log.w("tempList", tempList.size() + "");
					Log.w("linespot", tempList.get(0).getLineId());
					lists.add(tempList.get(0));
				}
			} catch (DBException e) {
				e.printStackTrace();
			}

		}
		return lists;
	}

	/**
	 * 获取自定义路线数据
	 */
	private List<LineSpot> clearDataLocal(List<LineSpot> list, Line line) {
		List<LineSpot> lists = new ArrayList<LineSpot>();
		int days = Integer.parseInt(line.getDays());
		for (int i = 1; i <= days; i++) {
			try {
				// Same per-day lookup as clearData, but keyed by the local id plus 999.
				List<LineSpot> tempList = DaoFactory.getLineSpotDao()
						.getListByLineAndDay(line.getId() + 999 + "", i + "");
				if (tempList != null && tempList.size() > 0) {
					Log.w("tempList", tempList.size() + "");
					Log.w("linespot", tempList.get(0).getLineId());
					lists.add(tempList.get(0));
				} else {
					// An empty placeholder is added for a day with no spots, so each day from 1 to
					// days gets an entry.
					LineSpot lineSpot = new LineSpot();
					lineSpot.setDayOrder(i + "");
					lineSpot.setLineId(line.getId() + 999 + "");
					lineSpot.setTilte("");
					lists.add(lineSpot);
				}
			} catch (DBException e) {
				e.printStackTrace();
			}

		}
		return lists;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes data, the same list the adapter was given.
		LineSpot lineSpot = data.get(position);
		Intent intent = new Intent();
		intent.setClass(TravelLineMoreActivity.this,
				TravelLineDayDetailActivity.class);
		if (type == 0) {
			intent.putExtra("type", type);
		} else {
			intent.putExtra("type", type);
		}
		intent.putExtra("lineId", lineSpot.getLineId());
		intent.putExtra("dayOrder", lineSpot.getDayOrder());
		// The total day count and the title come from the header line, not from the tapped spot.
		intent.putExtra("days", line.getDays());
		intent.putExtra("title", line.getLineName());
		startActivity(intent);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

}
