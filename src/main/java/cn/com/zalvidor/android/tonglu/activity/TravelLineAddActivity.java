/*
 * Creates a travel line: the user enters a name, a day count and an optional start date, and picks
 * one of four types with a seek bar. addLine validates the input and fills a Line. A background
 * thread then clears the first existing own line, caches the new one, fetches line spots from the
 * web API and stores their day details. The thread reports back through handler, which hides the
 * progress layout, shows a toast and finishes the activity on both success and failure. The tag
 * field blocks a second submit while the thread runs.
 */
package cn.com.zalvidor.android.tonglu.activity;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.zalvidor.android.linan.R;
import cn.com.zalvidor.android.tonglu.ParentActivity;
import cn.com.zalvidor.android.tonglu.common.AppCache;
import cn.com.zalvidor.android.tonglu.common.AppMothod;
import cn.com.zalvidor.android.tonglu.common.TongluCanstant;
import cn.com.zalvidor.android.tonglu.dao.DaoFactory;
import cn.com.zalvidor.android.tonglu.domain.Line;
import cn.com.zalvidor.android.tonglu.domain.LineSpot;
import cn.com.zalvidor.android.tonglu.webapi.LineSpotDataApi;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * 添加新行程界面
 */
public class TravelLineAddActivity extends ParentActivity implements
		View.OnClickListener,SeekBar.OnSeekBarChangeListener {

	/**
	 * Message codes the worker thread sends to handler; they only need to differ from each other.
	 */
	protected static final int ADD_LINE_FAIL = 258;
	protected static final int ADD_LINE_SUCCESS = 257;
	private static final int SHAKE = 0;
	private EditText edtDays,edtLineName;
	private TextView edtStartDate;
	private ImageView imgClassic,imgFamily,imgLove,imgScenery;
	private TextView txtClassic,txtFamily,txtLove,txtScenery;
	private Button btnAdd;
	private SeekBar seekType;
	private DatePickerDialog datePickerDialog;
	private String lineName;
	private int days;
	private Line line;
	/**
	 * Line type passed to the API, from 1 to 4; it stays 1 until the user drags the seek bar.
	 */
	private int type=1;
	/**
	 * Holds 1 while a create request is in flight and 0 otherwise. It is set before the thread
	 * starts and reset in handler.
	 */
	private int tag=0;
	/**
	 * Constructed on the thread that builds the activity, which is the main thread. That lets
	 * handleMessage touch views and finish the activity even though the messages come from the
	 * worker thread.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ADD_LINE_SUCCESS:
				tag=0;
				findViewById(R.id.ProgessBar_layout).setVisibility(View.GONE);
				Toast.makeText(TravelLineAddActivity.this, "添加成功", Toast.LENGTH_LONG).show();
				TravelLineAddActivity.this.finish();
				break;
			case ADD_LINE_FAIL:
				tag=0;
				findViewById(R.id.ProgessBar_layout).setVisibility(View.GONE);
				Toast.makeText(TravelLineAddActivity.this, "添加失败", Toast.LENGTH_LONG).show();
				TravelLineAddActivity.this.finish();
				break;
			}
			super.handleMessage(msg);
		};
	};

	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView looks up its widgets.
		setContentView(R.layout.create_line);
		initParentView();
		initView();
		initData();
	}
    private void initView(){
    	titleTv.setText("创建行程");
    	edtLineName=(EditText)findViewById(R.id.edit_line_name);
    	edtDays=(EditText)findViewById(R.id.edit_line_days);
    	edtStartDate=(TextView)findViewById(R.id.edit_line_date);
    	// 当前日期
		final GregorianCalendar gregorianCalendar = new GregorianCalendar();
		// The picker opens on today's date. datePickerDialogEvent is a field initializer, so it is
		// already set when onCreate reaches this line.
		datePickerDialog = new DatePickerDialog(this, datePickerDialogEvent,
				gregorianCalendar.get(Calendar.YEAR), gregorianCalendar
						.get(Calendar.MONTH), gregorianCalendar
						.get(Calendar.DAY_OF_MONTH));
		edtStartDate.setOnClickListener(startDateOnClickListener);
		imgClassic=(ImageView)findViewById(R.id.img_classic);
		imgFamily=(ImageView)findViewById(R.id.img_family);
		imgLove=(ImageView)findViewById(R.id.img_love);
		imgScenery=(ImageView)findViewById(R.id.img_scenery);
		
		txtClassic=(TextView)findViewById(R.id.txt_classic);
		txtFamily=(TextView)findViewById(R.id.txt_family);
		txtLove=(TextView)findViewById(R.id.txt_love);
		txtScenery=(TextView)findViewById(R.id.txt_scenery);
		btnAdd=(Button)findViewById(R.id.btn_create_line);
		seekType=(SeekBar)findViewById(R.id.seekbar_type);
		btnAdd.setOnClickListener(this);
		seekType.setOnSeekBarChangeListener(this);
		

		
    }
   private void initData(){
	   
   }
   // 行程开始时间
	private DatePickerDialog.OnDateSetListener datePickerDialogEvent = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// monthOfYear is zero-based, hence the +1. The parts are not zero-padded, so day 3 of
			// the fifth month in year Y reads "Y-5-3".
			edtStartDate.setText(new StringBuilder().append(year).append("-")
					.append((monthOfYear + 1)).append("-").append(dayOfMonth));
		}
	};
	
	private View.OnClickListener startDateOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			datePickerDialog.show();
		}
	};
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_create_line:
			addLine();
			break;

		default:
			break;
		}

	}

	/**
	 * 创建行程
	 */
	private void addLine(){
		// Ignores taps while a previous request is still running.
		if(tag==1){
			return ;
		}
		// An empty or blank name falls back to the default; a non-blank name is kept as typed,
		// without trimming.
		if (edtLineName.getText() == null
				|| edtLineName.getText().toString().trim().equals("")) {
			lineName = "我的行程";
		}else{
			lineName=edtLineName.getText().toString();
		}
		if (edtDays.getText() == null
				|| edtDays.getText().toString().trim().equals("")) {
			// Uses 2 days when the field is empty.
			days = 2;
		} else {
           // Input longer than three characters is rejected before parsing. Shorter input still
           // goes through the 1–15 range check below; for example, "20" parses and then fails the
           // >15 test.
           if(edtDays.getText().toString().length()>3){
        	   Toast.makeText(TravelLineAddActivity.this, "行程天数不能大于15天", Toast.LENGTH_LONG).show();
        	   return;
           }
           days=Integer.parseInt(edtDays.getText().toString());
			if (days < 1) {
				Toast.makeText(TravelLineAddActivity.this, "行程天数不能为0天", Toast.LENGTH_LONG).show();
				return;
			} else if (days > 15) {
				Toast.makeText(TravelLineAddActivity.this, "行程天数不能大于15天", Toast.LENGTH_LONG).show();
				return;
			}
		}
		// A chosen start date is appended in parentheses, so name N with date text D becomes
		// "N(D)".
		if (!(edtStartDate.getText()==null||edtStartDate.getText().toString().trim().equals(""))) {
				lineName += "(" + edtStartDate.getText().toString() + ")";
		}
		line = new Line();
		line.setLineName(lineName);
		line.setDays(days + "");
		line.setServerId("-1");
		line.setType(type);
		// Shows the progress layout and locks out further submits before the thread starts, so a
		// second tap in between is ignored.
		findViewById(R.id.ProgessBar_layout).setVisibility(View.VISIBLE);
		tag=1;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					List<Line> lines=DaoFactory.getLineDao().getOwnLines();
					// Only the first of the existing own lines is cleared.
					if(lines!=null&&lines.size()>0){
						AppMothod.clearLine(lines.get(0), TravelLineAddActivity.this);
					}
					// The line is cached before the API call, so it sits in AppCache even if the
					// query fails.
					AppCache.put("line", line);
					LineSpotDataApi api=new LineSpotDataApi();
					List<LineSpot> lineSpots = api.queryLineSpotByOther(
							TongluCanstant.LINAN_CODE+"", line.getType() + "", days
									+ "", 0);
					if (lineSpots != null && !lineSpots.isEmpty()) {
						for (LineSpot lineSpot : lineSpots) {
							// A failing batch for one spot is logged and skipped, so the remaining
							// spots still insert and success is still reported.
							try {
								DaoFactory.getHotspotDayDetailDao()
										.batchInsertHotspotDayDetails(
												lineSpot.getDayDetails());
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					handler.sendEmptyMessage(ADD_LINE_SUCCESS);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(ADD_LINE_FAIL);
				}

			}
		}).start();


	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Only user drags change the type; programmatic progress changes leave it as it is.
		if(fromUser){
			selectType(progress);
		}
		
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}
	
	private void selectType(int progress){
		// Progress falls into four bands: 0–25 gives classic (1), 26–50 family (2), 51–75 love
		// (3), and anything above 75 scenery (4). For example, 50 gives 2 and 51 gives 3. Each
		// branch highlights one icon and resets the other three.
		if(progress<26){
			imgClassic.setImageResource(R.drawable.travel_line_type_classic_select);
			imgFamily.setImageResource(R.drawable.travel_line_type_family);
			imgLove.setImageResource(R.drawable.travel_line_type_love);
			imgScenery.setImageResource(R.drawable.travel_line_type_scenery);
			changeTextColor(txtClassic);
			this.type=1;
		}else if(25<progress&&progress<51){
			imgClassic.setImageResource(R.drawable.travel_line_type_classic);
			imgFamily.setImageResource(R.drawable.travel_line_type_family_select);
			imgLove.setImageResource(R.drawable.travel_line_type_love);
			imgScenery.setImageResource(R.drawable.travel_line_type_scenery);
			changeTextColor(txtFamily);
			this.type=2;
		}else if(50<progress&&progress<76){
			imgClassic.setImageResource(R.drawable.travel_line_type_classic);
			imgFamily.setImageResource(R.drawable.travel_line_type_family);
			imgLove.setImageResource(R.drawable.travel_line_type_love_select);
			imgScenery.setImageResource(R.drawable.travel_line_type_scenery);
			changeTextColor(txtLove);
			this.type=3;
		}else{
			imgClassic.setImageResource(R.drawable.travel_line_type_classic);
			imgFamily.setImageResource(R.drawable.travel_line_type_family);
			imgLove.setImageResource(R.drawable.travel_line_type_love);
			imgScenery.setImageResource(R.drawable.travel_line_type_scenery_select);
			changeTextColor(txtScenery);
			this.type=4;
		}
	}
	
	/**
	 * Resets all four labels to black, then colors the selected one green (142, 188, 0).
	 */
	private void changeTextColor(TextView txtSelect){
		txtClassic.setTextColor(Color.BLACK);
		txtFamily.setTextColor(Color.BLACK);
		txtLove.setTextColor(Color.BLACK);
		txtScenery.setTextColor(Color.BLACK);
		txtSelect.setTextColor(Color.rgb(142, 188, 0));
		
	}
}
