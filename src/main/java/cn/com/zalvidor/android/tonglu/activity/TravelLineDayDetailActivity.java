/*
 * Shows one day of a travel line as a flat list in which each plan row is followed by its stops.
 * The user can step between days, add plans and returned stops, delete or clear rows, and reorder
 * rows by dragging. onCreate builds the views and reads the intent extras, then initData(int)
 * refills the shared data list from the line-spot and day-detail DAOs through addPlans and hands
 * it to the adapter. Editing toggles one flag that is passed to the adapter and to the drag list.
 * Finishing an edit writes data back through insertData on a background thread.
 */
package cn.com.zalvidor.android.tonglu.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.zalvidor.android.linan.R;
import cn.com.zalvidor.android.tonglu.ParentActivity;
import cn.com.zalvidor.android.tonglu.adapter.TravelLineTwoAdapter;
import cn.com.zalvidor.android.tonglu.common.AppCache;
import cn.com.zalvidor.android.tonglu.common.DBException;
import cn.com.zalvidor.android.tonglu.dao.DaoFactory;
import cn.com.zalvidor.android.tonglu.domain.Hotspot;
import cn.com.zalvidor.android.tonglu.domain.HotspotDayDetail;
import cn.com.zalvidor.android.tonglu.domain.LineSpot;
import cn.com.zalvidor.android.tonglu.domain.MyHotspot;
import cn.com.zalvidor.android.tonglu.view.BounceInterpolator;
import cn.com.zalvidor.android.tonglu.view.DragListView;
import cn.com.zalvidor.android.tonglu.view.EasingType;
import cn.com.zalvidor.android.tonglu.view.Panel;

import java.util.ArrayList;
import java.util.List;

/**
 * 行程每天的信息详情（可添加计划，编辑data中的数据后更新至数据库）
 */
public class TravelLineDayDetailActivity extends ParentActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, Panel.OnPanelListener {
	// 当前是第几天
	private int currentDay;
	/**
	 * Upper bound for the day buttons' wrap-around; set from the "days" extra and left at 0 when
	 * that extra is missing or blank.
	 */
	private int days;// 旅程的总天数
	/**
	 * Read from the "type" extra and passed to the adapter; only 0 shows the tool panel and lets a
	 * long press open the edit dialog.
	 */
	private int type;// 为0时可编辑
	/**
	 * Key used to query this day's plans and stamped on every plan and stop created here.
	 */
	private String lineId;

	// 头部
	private Button // 时间
			btnLeftDay, btnCurrentDay, btnRightDay,
			// 编辑
			btnEdit;
	/**
	 * Inflated on its own and laid over the content by addContentView; initData hides it when type
	 * is not 0.
	 */
	private View toolView;
	private TextView txtEdit;
	private Panel topPanel;

	/**
	 * The one list behind the adapter and every click position; initData clears and refills it in
	 * place instead of replacing it.
	 */
	private List<MyHotspot> data = new ArrayList<MyHotspot>();
	// 1.listview
	private DragListView mListView;
	private TravelLineTwoAdapter adapter;
	/**
	 * One flag shared by both the header edit button and the panel's edit text, so either can end
	 * an edit the other began.
	 */
	private boolean isEdit = false;
	/**
	 * Request code that onActivityResult checks before reading a picked hotspot from AppCache.
	 */
	public static final int ADD_HOTSPOT = 257;
	private TextView txtAddLinespot;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.line_more_daydetail);
		// initData needs the views from initView and the inherited title view, so both set-up
		// calls run before it.
		initParentView();
		initView();
		initData();
	}

	private void initView() {
		// 1.头部
		btnLeftDay = (Button) findViewById(R.id.btn_left_day);
		btnCurrentDay = (Button) findViewById(R.id.btn_today);
		btnRightDay = (Button) findViewById(R.id.btn_right_day);
		btnEdit = (Button) findViewById(R.id.btn_right);
		btnEdit.setText("  编辑   ");
		// Hidden at start, so editing on this screen normally goes through txtEdit in the tool
		// panel.
		btnEdit.setVisibility(View.INVISIBLE);
		
		this.toolView = LayoutInflater.from(this).inflate(R.layout.tool_view, null);
		topPanel = (Panel) toolView.findViewById(R.id.topPanel);
		topPanel.setOnPanelListener(this);
		topPanel.setInterpolator(new BounceInterpolator(EasingType.Type.OUT));
		
		txtAddLinespot = (TextView) toolView.findViewById(R.id.txt_add_plan);
		txtEdit = (TextView) toolView.findViewById(R.id.txt_edit);
		toolView.setVisibility(View.VISIBLE);
		txtAddLinespot.setOnClickListener(this);
		txtEdit.setOnClickListener(this);
		addContentView(toolView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// 2.列表
		mListView = (DragListView) findViewById(R.id.listView_daydetail);

		btnLeftDay.setOnClickListener(this);
		btnCurrentDay.setOnClickListener(this);
		btnRightDay.setOnClickListener(this);
		btnEdit.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
		mListView.setOnItemLongClickListener(this);
	}

	/**
	 * 初始化line和linespot数据
	 */
	private void initData() {
		Intent intent = this.getIntent();
		this.type = intent.getExtras().getInt("type");
		if(type == 0){
			this.toolView.setVisibility(View.VISIBLE);
		}else {
			this.toolView.setVisibility(View.GONE);
		}
		lineId = intent.getExtras().getString("lineId");
		// titleName
		String title = intent.getExtras().getString("title");

		if (title != null && !title.trim().equals("")) {
			titleTv.setText(title);
		}
		// days
		String intentDays = intent.getExtras().getString("days");

		// For example "3" gives days 3; a missing value leaves 0, and then the right button never
		// matches days and keeps counting up.
		if (intentDays != null && !intentDays.trim().equals("")) {
			days = Integer.parseInt(intentDays);
		}
		// currentDay
		String dayOrder = intent.getStringExtra("dayOrder");

		// Without a dayOrder nothing is loaded and the day label keeps its layout text.
		if (dayOrder != null && !dayOrder.trim().equals("")) {
			currentDay = Integer.parseInt(dayOrder);
			initData(currentDay);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left_day:
			// Wraps at both ends: with days 3, left from day 1 goes to day 3, and right from day 3
			// goes to day 1.
			if (currentDay == 1) {
				currentDay = this.days;
			} else {
				currentDay--;
			}
			this.initData(currentDay);
			break;

		case R.id.btn_right_day:
			if (currentDay == this.days) {
				currentDay = 1;
			} else {
				currentDay++;
			}
			this.initData(currentDay);

			break;
		case R.id.btn_right:
			if (!isEdit) {
				// 点击开始编辑
				btnEdit.setText("  完成     ");
				isEdit = true;
				Log.w("beforeLinespot", "" + data.get(0));
				//设置拖动状态
				if(mListView != null)mListView.unchange = 0;
				if (adapter != null){
					adapter.notifyDataSetChanged(data, type, isEdit);
				}
			} else {
				// 点击结束编辑
				btnEdit.setText("  编辑     ");
				isEdit = false;
				if(mListView != null)mListView.unchange = 1;
				if (adapter != null){
					adapter.notifyDataSetChanged(data, type, isEdit);
				}
				// Saves off the UI thread and, unlike the panel path, does not reload the day
				// afterwards.
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						insertData();
					}
				}).start();
			}
			break;

		case R.id.txt_edit:
			if (!isEdit) {
				// 点击开始编辑
				txtEdit.setText("  完成     ");
				isEdit = true;
				if(mListView != null)mListView.unchange = 0;
				if (adapter != null){
					adapter.notifyDataSetChanged(data, type, isEdit);
				}
			} else {
				// Closes the tool panel before the edit ends.
				topPanel.setOpen(false,true);
				// 点击结束编辑
				txtEdit.setText("  编辑     ");
				isEdit = false;
				if(mListView != null){
					mListView.unchange = 1;
					// Ends any drag in progress so data holds its final order before it is
					// written.
					mListView.stopDrag();
				}
				if (adapter != null){
					adapter.notifyDataSetChanged(data, type, isEdit);
				}
				// Saves in the background, then reloads the day on the UI thread, because initData
				// touches views.
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						insertData();
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								initData(currentDay);
							}
						});
					}
				}).start();
			}
			break;
		case R.id.txt_add_plan:
			// Closes the panel first, then asks for the new plan's title.
			topPanel.setOpen(false,true);
			addLinespot();
			break;

		default:
			break;
		}

	}

	/**
	 * Writes the flat list back as rows. A row whose LineSpot has an id is a plan header, and
	 * every following row without one is a stop stored under the most recent header. So the list
	 * order, including any change made by dragging, decides which plan each stop belongs to; a stop
	 * dragged above every header stays in its own plan, first.
	 */
	private void insertData() {
		// Stays null until the first header row, so any stops before it keep the plan id they
		// already carry.
		LineSpot currentPlan = null;
		List<LineSpot> linespots = new ArrayList<LineSpot>();
		List<HotspotDayDetail> dayList = new ArrayList<HotspotDayDetail>();
		for (int i = 0; i < data.size(); i++) {
			MyHotspot myHotspot  = data.get(i);
			LineSpot lineSpot = new LineSpot(myHotspot);
			HotspotDayDetail hotspotDayDetail = new HotspotDayDetail(myHotspot);
			
			if(lineSpot != null && lineSpot.getId() != null){
				currentPlan = lineSpot;
				linespots.add(lineSpot);
			}else {
				if(hotspotDayDetail != null){
					// For rows [P1, A, B, P2, C], stops A and B get P1's id and C gets P2's id.
					hotspotDayDetail.setLineSpotId(currentPlan != null ? currentPlan.getId() : hotspotDayDetail.getLineSpotId());
					dayList.add(hotspotDayDetail);
				}
			}
		}
		
		try {
			// Deletes the stored stops of every header in the list before inserting the rebuilt
			// ones, so the new rows are not removed by the delete; any error is only printed.
			DaoFactory.getHotspotDayDetailDao().batchDeleteDayDetailsByLinespots(linespots);
			DaoFactory.getHotspotDayDetailDao().batchInsertHotspotDayDetails(dayList);
		} catch (Exception e) {
			e.printStackTrace();
		}
			
	}

	private void initData(int currentDay) {
		// Emptied first so rows from the previously shown day never linger.
		if (data != null && data.size() > 0)
			data.clear();
		try {
			// The day goes to the DAO as text, so day 2 is queried as "2".
			List<LineSpot> lineSpots = DaoFactory.getLineSpotDao().getListByLineAndDay(lineId, currentDay+"");
			if(lineSpots != null && lineSpots.size() > 0 ){
				addPlans(lineSpots, data);

				if (data != null && data.size() > 0) {
					Log.w("daydetail size", data.size() + "");
					// The adapter is created on the first load that has rows; later loads pass the
					// new data, type and isEdit to the existing one.
					if (adapter == null) {
						adapter = new TravelLineTwoAdapter(this, data, mListView, type, isEdit);
						mListView.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged(data, type, isEdit);
					}
				}else{
					if (adapter != null) {
						adapter.notifyDataSetChanged(data, type, isEdit);
					}
				}
			} else if (adapter != null) {
				adapter.notifyDataSetChanged(data, type, isEdit);
			}
		} catch (DBException e) {
			e.printStackTrace();
		}

		// Always updates the label, for example "第2天" for day 2, even when loading failed.
		btnCurrentDay.setText("第" + currentDay + "天");
	}

	/**
	 * Adds each plan to data, followed by its stops in the order the DAO returns them. A plan with
	 * no stops is listed only when it has both a title and a day order.
	 */
	static void addPlans(List<LineSpot> lineSpots, List<MyHotspot> data) {
		for(LineSpot lineSpot : lineSpots){
			List<HotspotDayDetail> dayList = null;
			try {
				// A failed query leaves dayList null, so the plan is then treated like one with no
				// stops.
				dayList = DaoFactory.getHotspotDayDetailDao().getListByLineSpotId(lineSpot.getId());
			} catch (Exception e) {
				e.printStackTrace();
			}
			//有点位
			if(dayList != null && dayList.size() > 0){
				for (int i = 0; i < dayList.size(); i++) {
					HotspotDayDetail dayDetail = dayList.get(i);
					// The plan row is added only before its first stop, so a plan with stops s1
					// and s2 becomes P, s1, s2.
					if(i == 0){
						MyHotspot myHotspot = new MyHotspot(lineSpot);
						if(myHotspot != null){
							data.add(myHotspot);
						}
						MyHotspot stopHotspot = new MyHotspot(dayDetail);
						if(stopHotspot != null){
							data.add(stopHotspot);
						}
					}else {
						MyHotspot myHotspot = new MyHotspot(dayDetail);
						if(myHotspot != null){
							data.add(myHotspot);
						}
					}
				}
			}else {//linespot下面无点
				if(lineSpot.getTilte() != null && lineSpot.getDayOrder() != null){
					MyHotspot myHotspot = new MyHotspot(lineSpot);
					if(myHotspot != null){
						data.add(myHotspot);
					}
				}
			}
			
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
			// position indexes data directly, so the list rows must stay one to one with data.
			MyHotspot hotspot = data.get(position);
			Intent intent = new Intent(TravelLineDayDetailActivity.this,
					InfoActivity.class);
			// Only stop rows carry a hotspotId; tapping a plan row does nothing.
			if (hotspot.getHotspotId() != null) {
			//只有点位才有hotspotId，linespot没有
			intent.putExtra("hotspotId", hotspot.getHotspotId());
			startActivity(intent);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
			int position, long arg3) {
		MyHotspot hotspot = data.get(position);
			// The dialog is offered only when type is 0; returning false reports the long press as
			// not consumed.
			if(type == 0  && hotspot != null){
			this.showEditDialog(position);
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == ADD_HOTSPOT && resultCode == RESULT_OK) {
			// The picked hotspot comes through AppCache, not the result intent, and both keys are
			// removed so a later result cannot reuse them.
			Hotspot hotspot = (Hotspot) AppCache.get("hotspot");
			AppCache.remove("hotspot");
			if(hotspot != null){
				// 获取linespot
				LineSpot lineSpot = (LineSpot) AppCache.get("lineSpot");
				AppCache.remove("lineSpot");
				HotspotDayDetail dayDetail = new HotspotDayDetail();
				dayDetail.setHotspotDaylineId(lineId + "");
				dayDetail.setHotspotId(hotspot.getId());
				dayDetail.setHotspotIntro(hotspot.getIntroduce());
				dayDetail.setHotspotName(hotspot.getName());
				dayDetail.setHotspotThumbImg(hotspot.getThumbImg());
				
				List<HotspotDayDetail> list;
				try {
					list = DaoFactory.getHotspotDayDetailDao().getList();
					if(list != null && list.size() > 0 ){
						// A new id is 999 plus the stored row count, added as numbers before
						// becoming text: with 5 rows it is "1004"; an empty table gives "1".
						dayDetail.setId(999 + list.size() + "");
					}else {
						dayDetail.setId("1");
					}
				} catch (DBException e) {
					e.printStackTrace();
				}
				// Ties the new stop to the plan taken from AppCache and puts it first in order.
				dayDetail.setLineSpotId(lineSpot.getId());
				dayDetail.setOrderId("1");
				try {
					DaoFactory.getHotspotDayDetailDao().insert(dayDetail);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Reloads so the new stop appears under its plan.
				this.initData(currentDay);
			}else{
				AppCache.remove("lineSpot");
			}
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void showEditDialog(final int position) {
		String[] items = { "删除该项", "清空" };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("编辑");
		builder.setItems(items, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Captured before removal, because the delete below needs this row's ids.
				MyHotspot myHotspot  = data.get(position);
				switch (which) {
				case 0:
					// 删除
					data.remove(position);
					// The list and adapter change at once, and the database delete follows.
					TravelLineDayDetailActivity.this.adapter.notifyDataSetChanged(data, type, isEdit);
					LineSpot lineSpot = new LineSpot(myHotspot);
					HotspotDayDetail dayDetail = new HotspotDayDetail(myHotspot);
					try {
						// A header row deletes the whole plan; a stop row is deleted by its plan
						// id and hotspot id.
						if(lineSpot != null && lineSpot.getId() != null){
							DaoFactory.getLineSpotDao().delete(lineSpot.getId());
						}else {
							DaoFactory.getHotspotDayDetailDao().deleteByHotspotId(dayDetail.getLineSpotId(), dayDetail.getHotspotId());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;

				case 1:
					// 清空
					try {
						// Clears every stop stored under this row's plan id (a plan row's own id), then
						// reloads the day from the database.
						DaoFactory.getHotspotDayDetailDao().delete(myHotspot.getLineSpotId() != null ? myHotspot.getLineSpotId() : myHotspot.getLinespotId());
						// Reloads from the database so the list matches what was cleared.
						initData(currentDay);
					} catch (DBException e) {
						e.printStackTrace();
					}
					break;
					
				default:
					break;
				}

			}

		});

		builder.setNegativeButton("取消", null);
		builder.create().show();
	}

	
	private void addLinespot(){
		final EditText edtTitle = new EditText(this);
		edtTitle.setHint("请输入您的旅行计划");
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("添加计划");
		builder.setView(edtTitle);
		builder.setNegativeButton("取消", null);
		builder.setPositiveButton("添加", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(edtTitle.getText() != null){
					String title = edtTitle.getText().toString();
					// An empty title adds nothing and leaves the dialog's result unused.
					if(!title.equals("")){
						LineSpot lineSpot = new LineSpot();
						try {
							List<LineSpot> list = DaoFactory.getLineSpotDao().getList();
							
							if(list.size() > 0){
								// The new plan id is the last listed plan's real_id plus one; with
								// no plans stored it is "1".
								lineSpot.setId(list.get(list.size() - 1).getReal_id() + 1 + "");
							}else {
								lineSpot.setId("1");
							}
							
						} catch (DBException e1) {
							e1.printStackTrace();
						}
						// lineId is already the stored key (own lines: line id plus 999).
						lineSpot.setLineId(lineId);
						lineSpot.setTilte(title);
						// The plan belongs to the day currently shown.
						lineSpot.setDayOrder(currentDay + "");
						
						try {
							DaoFactory.getLineSpotDao().insert(lineSpot);
						} catch (DBException e) {
							e.printStackTrace();
						}
						// Reloads the day so the new plan row shows; a plan without stops still
						// shows because it has a title and day order.
						initData(currentDay);
					}
				}
			}
		});
		
		builder.create().show();
	}
	@Override
	public void onPanelClosed(Panel panel) {
		// Both panel callbacks only log the panel's resource entry name.
		String panelName =  this.getResources().getResourceEntryName(panel.getId());
		Log.d("Test", "Panel ["+panelName+"] closed");
	}
	@Override
	public void onPanelOpened(Panel panel) {
		String panelName =  this.getResources().getResourceEntryName(panel.getId());
		Log.d("Test", "Panel ["+panelName+"] opened");
	}
}
