/*
 * Shows one travel line's itinerary: a header with name, intro, days and total cost, and a list.
 * For an own line (type 0) the list holds plans with their stops and can be edited; for a
 * recommended line (type 1) it holds one row per day. Loading runs on worker threads that read the
 * line's spots, group their day details by day in clearData, and post a message code to the
 * UI-thread handler. The handler swaps in the data and creates or refreshes the adapter. Edits
 * (adding a plan, adding a stop on return from another screen, deleting, clearing or reordering)
 * write through the DAOs and then reload through freshLocalData, which rebuilds data, myList and
 * the header from the database. Own lines store their spots under the line id plus 999,
 * recommended ones under the server id.
 */
package cn.com.zalvidor.android.tonglu.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.zalvidor.android.linan.R;
import cn.com.zalvidor.android.tonglu.ParentActivity;
import cn.com.zalvidor.android.tonglu.adapter.MyTralineAdapter;
import cn.com.zalvidor.android.tonglu.adapter.TravelLineTwoAdapter;
import cn.com.zalvidor.android.tonglu.common.AppCache;
import cn.com.zalvidor.android.tonglu.common.AppMothod;
import cn.com.zalvidor.android.tonglu.common.DBException;
import cn.com.zalvidor.android.tonglu.dao.DaoFactory;
import cn.com.zalvidor.android.tonglu.dao.daoimpl.LineSpotDaoImpl;
import cn.com.zalvidor.android.tonglu.domain.Hotspot;
import cn.com.zalvidor.android.tonglu.domain.HotspotDayDetail;
import cn.com.zalvidor.android.tonglu.domain.Line;
import cn.com.zalvidor.android.tonglu.domain.LineSpot;
import cn.com.zalvidor.android.tonglu.domain.MyHotspot;
import cn.com.zalvidor.android.tonglu.view.BounceInterpolator;
import cn.com.zalvidor.android.tonglu.view.EasingType;
import cn.com.zalvidor.android.tonglu.view.Panel;
import cn.com.zalvidor.android.tonglu.webapi.LineSpotDataApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 行程安排界面(当天行程列表接龙界面)
 */
public class TravelLineTwoActivity extends ParentActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener, Panel.OnPanelListener,
		AdapterView.OnItemLongClickListener {
	/**
	 * Message codes posted to handler from worker threads; the _SUC/_FAIL pairs end a load and
	 * INSERT_FINISH ends the save of reordered rows.
	 */
	protected static final int INIT_OWN_SUC = 0X101;
	protected static final int INIT_OWN_FAIL = 0X102;
	protected static final int INIT_RECOMMEMD_SUC = 0X103;
	protected static final int INIT_RECOMMEMD_FAIL = 0X104;
	protected static final int INSERT_FINISH = 0X105;
	private Button btnEdit;
	private TextView t_title;
	private TextView introTv;
	private TextView txtDays;
	private TextView txtTake;
	private TravelLineTwoAdapter adapter;
	private List<MyHotspot> data = new ArrayList<MyHotspot>(); // 每天的热点
	private List<List<MyHotspot>> myList = new ArrayList<List<MyHotspot>>();// 存放所有天数数据
	private List<List<MyHotspot>> recommendDays; // 推荐线路后台读出的天数数据
	private ListView mListView;
	private TextView txtDes;
	private Line line;
	private String lineServerId;
	/**
	 * 0 for an own, editable line and 1 for a recommended one; read from the intent and forced to
	 * 0 by freshLocalData.
	 */
	private int type;
	/**
	 * Created on the UI thread, so handleMessage runs there and may touch the views and adapters
	 * that the worker threads must not.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case INIT_OWN_SUC:
				findViewById(R.id.ProgessBar_layout).setVisibility(View.GONE);
				// The adapter is created only once; freshLocalData fills data, each plan followed by
				// its stops, and refills it after every change.
				if (adapter == null) {
					adapter =new TravelLineTwoAdapter(TravelLineTwoActivity.this, data,
							mListView, type, isEdit);
					mListView.setAdapter(adapter); // 设置需要增加的项
				}
				freshLocalData();
				break;
			case INIT_OWN_FAIL:
				findViewById(R.id.ProgessBar_layout).setVisibility(View.GONE);
				Toast.makeText(TravelLineTwoActivity.this, "没有数据", Toast.LENGTH_LONG).show();
				break;
			case INIT_RECOMMEMD_SUC:
				findViewById(R.id.ProgessBar_layout).setVisibility(View.GONE);
				// A load by server id starts with no Line, so the first success looks it up
				// locally; on a DBException line stays null and putData leaves the header alone.
				if (line == null)
				{
					try {
						line = DaoFactory.getLineDao().getLineByServerId(lineServerId);
					} catch (DBException e) {
						e.printStackTrace();
					}
				}
				putData(line);
				// The days the worker read go into myList, the list the day adapter holds.
				myList.clear();
				myList.addAll((List<List<MyHotspot>>) msg.obj);
				// The TravelLineTwoAdapter built here is never set on the list; it only makes
				// adapter non-null, so a second success message, sent when the remote query
				// returns rows, takes the notify branch.
				if (adapter == null) {
					adapter = new TravelLineTwoAdapter(TravelLineTwoActivity.this, data,
							mListView, type, isEdit);
					dayAdapter = new MyTralineAdapter(TravelLineTwoActivity.this, myList);
					mListView.setAdapter(dayAdapter); // 设置需要增加的项
				} else {
					dayAdapter.notifyDataSetChanged();
				}
				break;
			case INIT_RECOMMEMD_FAIL:
				findViewById(R.id.ProgessBar_layout).setVisibility(View.GONE);
				Toast.makeText(TravelLineTwoActivity.this, "没有数据", Toast.LENGTH_LONG).show();
				break;
			case INSERT_FINISH:
				freshLocalData();
				break;

			default:
				break;
			}
			super.handleMessage(msg); 
		};
	};
	private TextView txtEdit; //编辑
	/**
	 * Passed to the adapter on every refresh; switching it off is what starts the save of the
	 * reordered rows.
	 */
	private boolean isEdit;
	private View toolView;
	private Panel topPanel;
	private TextView txtAddLinespot;
	private MyTralineAdapter dayAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.line_plan_two);  
		initParentView(); 
		initView();
		initData();
	}

	private void initView() {
		t_title = (TextView) findViewById(R.id.travel_title);
		introTv = (TextView) findViewById(R.id.line_intro);
		txtDays = (TextView) findViewById(R.id.travel_days);
		txtTake = (TextView) findViewById(R.id.travel_cost);
		txtDes = (TextView)findViewById(R.id.travel_des);
		btnEdit = (Button) findViewById(R.id.btn_right);
		btnEdit.setText(" 编辑   ");
		btnEdit.setVisibility(View.INVISIBLE);
		
		// The toolbar with the sliding panel is laid over the activity's content rather than being
		// part of line_plan_two; initData hides it for recommended lines.
		toolView = LayoutInflater.from(this).inflate(R.layout.tool_view, null);
		topPanel = (Panel)toolView.findViewById(R.id.topPanel);
		topPanel.setOnPanelListener(this);
		topPanel.setInterpolator(new BounceInterpolator(EasingType.Type.OUT));
		txtAddLinespot = (TextView) toolView.findViewById(R.id.txt_add_plan);
		txtEdit = (TextView) toolView.findViewById(R.id.txt_edit);
		toolView.setVisibility(View.VISIBLE);
		txtAddLinespot.setOnClickListener(this);
		txtEdit.setOnClickListener(this);
		addContentView(toolView, new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		mListView = (ListView) findViewById(R.id.listView_plan_two);

		btnEdit.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
		mListView.setOnItemLongClickListener(this);
		mListView.getAdapter();
		
	}

	private void initData() {
		Intent intent = getIntent();
		type = intent.getExtras().getInt("type");
		lineServerId = intent.getExtras().getString("adsObjId");
		if (type == 0)
		{
			toolView.setVisibility(View.VISIBLE);
		}
		else
		{
			toolView.setVisibility(View.GONE);
		}
		line = (Line) intent.getExtras().getSerializable("line");
		// A passed Line fills the header at once and loads its spots; without one, only a
		// recommended line with a server id is loaded, otherwise the list stays empty.
		if (line != null)
		{
			putData(line);
			getDataByLine();
		}
		else
		{
			if (lineServerId != null && type == 1)
			{
				getDataByServerId(lineServerId);
			}
		}
	}

	/**
	 * Loads a recommended line known only by its server id: reads the local spots, asks
	 * LineSpotDataApi for the same line, and reads locally again if that query returned rows, so
	 * the handler can get two success messages. The fail message is sent only when the last read
	 * left recommendDays empty.
	 */
	private void getDataByServerId(final String lineServerId) {
		findViewById(R.id.ProgessBar_layout).setVisibility(View.VISIBLE);
		new Thread(new Runnable() {
			@Override
			public void run() {
				freshRecommemedData(lineServerId);
				LineSpotDataApi dataApi = new LineSpotDataApi();
				List<LineSpot> lineSpots = dataApi.queryLineSpot(lineServerId, null);
				if (lineSpots != null && lineSpots.size() > 0)
				{
					freshRecommemedData(lineServerId);
				}
				if (recommendDays == null || recommendDays.size() < 1)
				{
					handler.sendEmptyMessage(INIT_RECOMMEMD_FAIL);
				}
			} 
		}).start();
	}

	/**
	 * Worker-thread load for a passed Line. An own line reads spots under its id plus 999 (id 5
	 * gives the key "1004") and posts INIT_OWN_SUC or INIT_OWN_FAIL; a recommended one takes the
	 * same read, query and reread steps as getDataByServerId, using the server id.
	 */
	private void getDataByLine() {
		findViewById(R.id.ProgessBar_layout).setVisibility(View.VISIBLE);
		new Thread(new Runnable() {
			public void run() {
				String lineId = line.getServerId();
				if (TravelLineTwoActivity.this.type == 0)
				{
					try {
						List<LineSpot> lineSpots = DaoFactory.getLineSpotDao().getListByLineId(line.getId() + 999 +"");
						// myList is replaced from this thread; the INIT_OWN_SUC handler then
						// refills it on the UI thread through freshLocalData.
						myList = clearData(lineSpots);
						if (myList != null && myList.size() > 0)
						{
							handler.sendEmptyMessage(INIT_OWN_SUC);
						}
						else
						{
							handler.sendEmptyMessage(INIT_OWN_FAIL);
						}
					} catch (DBException e) {
						e.printStackTrace();
					}
				}
				else
				{
					freshRecommemedData(lineId);
					LineSpotDataApi dataApi = new LineSpotDataApi();
					List<LineSpot> lineSpots = dataApi.queryLineSpot(lineId, null);
					if (lineSpots != null && lineSpots.size() > 0)
					{
						freshRecommemedData(lineId);
					}
					if (recommendDays == null || recommendDays.size() < 1)
					{
						handler.sendEmptyMessage(INIT_RECOMMEMD_FAIL);
					}
				}
			}
		}).start();
	}
	/**
	 * Runs on a worker thread; it reads the days into recommendDays and hands them to the handler,
	 * which puts them into myList on the UI thread.
	 */
	private void freshRecommemedData(String lineId) {
		try {
			List<LineSpot> lineSpots = DaoFactory.getLineSpotDao().getListByLineId(lineId);
			// recommendDays is what both loaders test afterwards to decide on the fail message; an
			// empty result sends nothing from here.
			recommendDays = clearData(lineSpots);
			if (recommendDays != null && recommendDays.size() > 0)
			{
				handler.obtainMessage(INIT_RECOMMEMD_SUC, recommendDays).sendToTarget();
			}
		} catch (DBException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills the header from a Line, setting each field only when it is present, so missing values
	 * keep the layout's earlier text; the intro goes to both introTv and txtDes.
	 */
	protected void putData(Line line) {
		if(line != null){
			if (line != null && line.getLineName() != null)
			{
				titleTv.setText(line.getLineName());
				t_title.setText(line.getLineName());
			}
			if (!AppMothod.isEmpty(line.getIntro())) {
				introTv.setText(line.getIntro());
			}
			if (line != null && line.getDays() != null)
			{
				txtDays.setText(line.getDays());
				
			}
			// When getId() is -1 the cost text is left unchanged. Otherwise the cost is the sum
			// from getTotalPriceByLineId, keyed like the spots; a zero sum or any exception shows
			// 未知, and a sum of 128.5 shows "128.5元".
			if (line != null && line.getId() != -1)
			{
				float price = 0;
				LineSpotDaoImpl lineSpotDaoImpl = new LineSpotDaoImpl();
				try {
					if (type == 0)
					{
						price = lineSpotDaoImpl.getTotalPriceByLineId(line.getId() + 999 + "");
					}
					else
					{
						price = lineSpotDaoImpl.getTotalPriceByLineId(line.getServerId() + "");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (price == 0) {
					txtTake.setText("未知");
				} else {
					txtTake.setText(price + "元");
				}
				
			}
			if (line != null && line.getIntro() != null)
			{
				txtDes.setText(line.getIntro());
			}
		}
		
	}
	//获得所有的热点
	protected List<List<MyHotspot>> clearData(List<LineSpot> lineSpots)  {
		// Flattens each spot's day details into MyHotspot entries, in spot order and then detail
		// order; spots without details add nothing. An empty list, never null, comes back when
		// nothing is found.
		List<List<MyHotspot>> myData = new ArrayList<List<MyHotspot>>();
		List<MyHotspot> list = new ArrayList<MyHotspot>();
		if (lineSpots != null && lineSpots.size() > 0)
		{
			for (LineSpot lineSpot : lineSpots) {
				MyHotspot myHotspot;
				try {
					List<HotspotDayDetail> dayList = DaoFactory.getHotspotDayDetailDao().getListByLineSpotId(lineSpot.getId());
					if (dayList != null && dayList.size() > 0)
					{
						for (int i=0; i<dayList.size(); i++) {
							HotspotDayDetail dayDetail = dayList.get(i);
							myHotspot = new MyHotspot(lineSpot, dayDetail);
							list.add(myHotspot);
						}
					}
				} catch (DBException e) {
					e.printStackTrace();
				}
			
			}
		}
		if (list == null || list.size() <= 0 )
		{
			return myData;
		}
	    //添加空的;
		Integer max = 0;;
		// The day count is the day order of the last entry that has one, not the largest: day
		// orders 1,2,1,3 give 3, while 1,3,2 give 2 and day 3 is not collected. A non-numeric day
		// order throws NumberFormatException out of this method.
		for(int i=list.size()-1; i>=0; i--)
		{
			MyHotspot myHotspot = list.get(i);
			if(myHotspot.getDayOrder()!=null)
			{
				max = Integer.parseInt(list.get(i).getDayOrder());
				break;
			}
		}
		//将最大的天注入到myData里
		for(int i=0;i<max;i++)
		{
			// Day i+1 collects entries whose day order equals the string of i+1 exactly, so "01"
			// never matches; a day with no entries still gets an empty list, which keeps index i
			// for day i+1.
			List<MyHotspot> iList = new ArrayList<MyHotspot>();
			for(MyHotspot myHotspot:list)
			{
				String dayOrder=(i+1)+"";
				if(dayOrder.equals(myHotspot.getDayOrder()))
				 {
					iList.add(myHotspot);
				 }
			}
			myData.add(iList);
		}
		return myData;
	}
	/**
	 * Rebuilds everything for an own line from the database on the calling thread, which must be
	 * the UI thread since it updates views and the adapter. Setting type to 0 makes later clicks,
	 * long presses and the adapter treat the rows as plans and stops.
	 */
	private void freshLocalData()
	{
		type = 0;
		try {
			if (data != null) data.clear();
			List<LineSpot> lineSpots = DaoFactory.getLineSpotDao().getListByLineId(line.getId() + 999 + "");
			TravelLineDayDetailActivity.addPlans(lineSpots, data);
			List<List<MyHotspot>> tempList = clearData(lineSpots);
			if (tempList != null && tempList.size() > 0)
			{
				myList.clear();
				// When the reload finds no days, myList keeps its old contents.
				myList.addAll(tempList);
			}
			putData(line);
			if (adapter == null) {
				adapter = new TravelLineTwoAdapter(TravelLineTwoActivity.this, data,
						mListView, type, isEdit);
				mListView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged(data, type, isEdit);
			}
			mListView.getAdapter();
		} catch (DBException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// An own line lists plans and stops; a recommended line lists days, opened at their first stop.
		MyHotspot hotspot;
		if (type == 0) {
			hotspot = data.get(position);
		} else {
			if (myList.get(position).isEmpty()) return;
			hotspot = myList.get(position).get(0);
		}
		Intent intent = new Intent(TravelLineTwoActivity.this, InfoActivity.class);
		// Rows whose hotspot id is null open nothing.
		if (hotspot.getHotspotId() != null)
		{
			Log.w("hotSpotId", hotspot.getHotspotId()); 
			intent.putExtra("hotspotId", hotspot.getHotspotId());
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_edit:
			// Entering edit mode only redraws the rows. Leaving it redraws them, saves data on a
			// worker thread and reloads on INSERT_FINISH, so the reload from this save runs only
			// after insertData has finished reading data.
			if (!isEdit) {
				txtEdit.setText("  完成    ");
				isEdit = true;
				if (adapter != null) {
					adapter.notifyDataSetChanged(data, type, isEdit);
				}
			} else {
				topPanel.setOpen(false, true);
				txtEdit.setText("  编辑    ");
				isEdit = false;
				if (adapter != null) {
					adapter.notifyDataSetChanged(data, type, isEdit);
				}
				new Thread(new Runnable() {
					public void run() {
						//插入行程安排表  数据操作
						insertData();
						handler.sendEmptyMessage(INSERT_FINISH);
					}
				}).start();
				
			}
			break;
		case R.id.txt_add_plan:
			topPanel.setOpen(false, true);
			addLinespot();
			break;
		}
		
	}
	
	/**
	 * 添加行程
	 */
	private void addLinespot() {
		// Asks for a plan title and, if it is non-empty, stores a new LineSpot for this own line
		// and reloads. The id is one more than the real_id of the last row getList returns (7
		// gives "8"), or "1" for an empty table; if getList throws, the id stays unset. The spot
		// is filed under line.getDays() as its day order.
		final EditText edtTitle = new EditText(this);
		edtTitle.setHint("请输入您的旅行计划");
		new AlertDialog.Builder(this).setTitle("添加计划").setView(edtTitle)
				.setNegativeButton("取消", null)
				.setPositiveButton("添加", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (edtTitle.getText() != null) {
							final String title = edtTitle.getText().toString();
							if (!title.equals("")) {
								//生成linespot数据
									LineSpot lineSpot = new LineSpot();
									try {
										List<LineSpot> list = DaoFactory.getLineSpotDao().getList();
										if (list.size() > 0)
										{
											lineSpot.setId((list.get(list.size()-1).getReal_id()+1)+"");
										}
										else
										{
											lineSpot.setId(1 + "");
										}
									} catch (DBException e) {
										e.printStackTrace();
									}
									//生成
									lineSpot.setLineId(line.getId() +999 + "");
									lineSpot.setTilte(title);
									lineSpot.setDayOrder(line.getDays() + "");
									try {
										DaoFactory.getLineSpotDao().insert(lineSpot );
									} catch (DBException e) {
										e.printStackTrace();
									}
								
								freshLocalData();
							}
						}
					}
				}).create().show();
	}
	
	//插入数据,修改数据排序会用到
	private void insertData() {
			// Runs on the edit thread. After grouping, the stored day details of the collected
			// spots are deleted and the collected ones inserted again, so their order in data
			// becomes the stored order; the LineSpot rows themselves are not written.
			LineSpot currentPlan = null;
			List<LineSpot> linespots = new ArrayList<LineSpot>();
			List<HotspotDayDetail> dayList = new ArrayList<HotspotDayDetail>();
			// Rows that carry a LineSpot id start a group; the rows after it are day details of
			// that spot. This relies on the first row always being a spot, since currentPlan is null
			// until one is seen.
			for (int i = 0; i < data.size(); i++) {
				MyHotspot myHotspot = data.get(i);
				LineSpot lineSpot = new LineSpot(myHotspot);
				HotspotDayDetail hotspotDayDetail = new HotspotDayDetail(myHotspot);
				if (lineSpot != null && lineSpot.getId() != null)
				{
					currentPlan = lineSpot;
					linespots.add(lineSpot);
				}
				else
				{
					if (hotspotDayDetail != null)
					{
						hotspotDayDetail.setLineSpotId(currentPlan.getId());
						dayList.add(hotspotDayDetail);
					}
				}
			}
			try {
				DaoFactory.getHotspotDayDetailDao().batchDeleteDayDetailsByLinespots(linespots);
				DaoFactory.getHotspotDayDetailDao().batchInsertHotspotDayDetails(dayList);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
	//是否重复
	private boolean isExits(List<MyHotspot> data, LineSpot lineSpot) {
		// True when at least one entry has the same day order and title as lineSpot; an empty list
		// or a null lineSpot gives false, and entries missing either field are skipped.
		boolean result = false;
		if (data != null && data.isEmpty() || lineSpot == null) return result;
		int tag = 0;
		for (int i=0; i<data.size(); i++)
		{
			MyHotspot myHotspot = data.get(i);
			if (myHotspot.getDayOrder() != null && myHotspot.getTitle() != null )
			{
				if (myHotspot.getDayOrder().equals(lineSpot.getDayOrder()) && myHotspot.getTitle().equals(lineSpot.getTilte()))
				{
					tag ++;
				}
			}
		}
		if (tag > 0)
		{
			result = true;
		}
		return result;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The picked hotspot and the target spot arrive through AppCache, not through the result
		// Intent; both keys are removed on every OK result, so a later result cannot reuse them.
		if (requestCode == TravelLineTwoAdapter.ADD_HOTSPOT && resultCode == RESULT_OK)
		{
			Hotspot hotspot = (Hotspot) AppCache.get("hotspot");
			AppCache.remove("hotspot");
			if (hotspot != null)
			{
				LineSpot lineSpot = (LineSpot)AppCache.get("lineSpot");
				AppCache.remove("lineSpot");
				 
				HotspotDayDetail dayDetail = new HotspotDayDetail();
				// Keyed by the plain line id, without the 999 added for spots.
				dayDetail.setHotspotDaylineId(line.getId()+ "");
				dayDetail.setHotspotId(hotspot.getId());
				dayDetail.setHotspotIntro(hotspot.getIntroduce());
				dayDetail.setHotspotName(hotspot.getName());
				dayDetail.setHotspotThumbImg(hotspot.getThumbImg());
				try {
					List<HotspotDayDetail> list = DaoFactory.getHotspotDayDetailDao().getList();
					// A new id is the row count plus 999 (4 rows give "1003"), or "1" for an empty
					// table; a DBException leaves the id unset.
					if (list != null && list.size() > 0)
					{
						dayDetail.setId((list.size()+999) + "");
					}
					else
					{
						dayDetail.setId(1 + "");
					}
				} catch (DBException e) {
					e.printStackTrace();
				}
				dayDetail.setLineSpotId(lineSpot.getId() + "");
				// The new stop gets order 1 within its spot.
				dayDetail.setOrderId("1");
				try {
					DaoFactory.getHotspotDayDetailDao().insert(dayDetail);
				} catch (Exception e) {
					e.printStackTrace();
				}
				freshLocalData();
			}
			else
			{
				AppCache.remove("lineSpot");
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	 
	@Override
	public void onPanelClosed(Panel panel) {
		// The panel callbacks only log the panel's resource entry name.
		String panelName = getResources().getResourceEntryName(panel.getId());
        Log.d("Test", "Panel [" + panelName + "] closed");		
	}
	@Override
	public void onPanelOpened(Panel panel) {
		String panelName = getResources().getResourceEntryName(panel.getId());
        Log.d("Test", "Panel [" + panelName + "] opened");		
	}
	/**
	 * Offers delete or clear for the long-pressed row; the position is used to read data again
	 * only when an option is chosen.
	 */
	private void showEditDialog(final int position) {
		String[] items = {"删除该项", "清空"};
		new AlertDialog.Builder(this)
		.setTitle("编辑")
		.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				final MyHotspot myHotspot = data.get(position);
				switch (which) {
				case 0:
					// The row leaves the list and is redrawn before the database delete;
					// freshLocalData afterwards rebuilds data from whatever the delete left.
					data.remove(position);
					adapter.notifyDataSetChanged(data, type, isEdit);
					//删除
					LineSpot lineSpot = new LineSpot(myHotspot);
					HotspotDayDetail dayDetail = new HotspotDayDetail(myHotspot);
					try {
						// A row that yields a LineSpot id is a plan and is deleted by that id; any
						// other row is a stop, deleted by its spot id and hotspot id.
						if (lineSpot != null && lineSpot.getId() != null)
						{
							DaoFactory.getLineSpotDao().delete(lineSpot.getId());
						}
						else
						{
							DaoFactory.getHotspotDayDetailDao().deleteByHotspotId(dayDetail.getLineSpotId(),dayDetail.getHotspotId());
						}
						
					} catch (Exception e) {
						e.printStackTrace();
					}
					freshLocalData();
					break;
				case 1:
					try {
						// The clear option removes all day details under the pressed plan, or under
						// the plan of the pressed stop, not just the selected item.
						DaoFactory.getHotspotDayDetailDao().delete(myHotspot.getLineSpotId() != null ? myHotspot.getLineSpotId() : myHotspot.getLinespotId());
						freshLocalData();
					} catch (DBException e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
				}
			}
		})
		.setNegativeButton("取消", null)
		.create().show();
		
	}
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only own lines are editable. Returning false leaves the long press unconsumed.
		if (type == 0)
		{
			showEditDialog(position);
		}
		return false;
	}
	
}
