/*
 * Shows the detail screen for one hotspot whose id arrives in the intent, and lets the user toggle
 * it into their own trip, play its audio, call, navigate, share and read or post comments.
 * initData loads the hotspot on a worker thread, first from the local database and then, when
 * nothing is stored locally or it has no images, from HotspotDataApi, saving that copy back to the
 * database. The handler runs on the main thread and fills the views from that data. Worker threads
 * report to it through the message codes, while the comment threads use runOnUiThread. The hotspot
 * field, iList and commentList are shared between these threads and the views.
 */
package cn.com.zalvidor.android.tonglu.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.zalvidor.android.linan.R;
import cn.com.zalvidor.android.tonglu.ParentActivity;
import cn.com.zalvidor.android.tonglu.adapter.CityGralleryAdapter;
import cn.com.zalvidor.android.tonglu.adapter.CommentListAdapter;
import cn.com.zalvidor.android.tonglu.common.AppCache;
import cn.com.zalvidor.android.tonglu.common.AppMothod;
import cn.com.zalvidor.android.tonglu.common.CommonFunction;
import cn.com.zalvidor.android.tonglu.common.DBException;
import cn.com.zalvidor.android.tonglu.common.FileUtil;
import cn.com.zalvidor.android.tonglu.common.MediaCommon;
import cn.com.zalvidor.android.tonglu.common.PathManager;
import cn.com.zalvidor.android.tonglu.common.StartSystemAppUtil;
import cn.com.zalvidor.android.tonglu.common.TongluCanstant;
import cn.com.zalvidor.android.tonglu.common.UnitChange;
import cn.com.zalvidor.android.tonglu.dao.DaoFactory;
import cn.com.zalvidor.android.tonglu.domain.Comment;
import cn.com.zalvidor.android.tonglu.domain.Fav;
import cn.com.zalvidor.android.tonglu.domain.Hotspot;
import cn.com.zalvidor.android.tonglu.domain.HotspotDayDetail;
import cn.com.zalvidor.android.tonglu.domain.Img;
import cn.com.zalvidor.android.tonglu.domain.Line;
import cn.com.zalvidor.android.tonglu.domain.LineSpot;
import cn.com.zalvidor.android.tonglu.webapi.HotspotDataApi;
import cn.com.zalvidor.android.tonglu.webapi.LineSpotDataApi;
import cn.com.zalvidor.android.tonglu.weiboCommon.ShareWeibo;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Every clickable row is routed through the single onClick below by view id; the gallery and
 * child-spot row get their own anonymous listeners.
 */
public class InfoActivity extends ParentActivity implements View.OnClickListener {
	private RelativeLayout mediaLayout;
	private TextView audioLayout;
	private TextView navicatLayout;
	private View locationLayout;
	private View favLayout;
	private View shareLayout;
	private TextView contentTv;
	private String hotspotId;
	private View spotView;
	private TextView jingdianTv;
	private RadioButton dateilBt, connectBt;
	private ListView commentListView;
	private CommentListAdapter commentListAdapter;
	/**
	 * Owned by this activity and handed by reference to each new CommentListAdapter, so
	 * showComment refills it in place and then calls notifyDataSetChanged.
	 */
	private List<Comment> commentList = new ArrayList<Comment>();
	/**
	 * Assigned only inside showAddView, which showComment calls before its fetch thread starts, so
	 * the footer tag exists by the time the result runnable uses it.
	 */
	private TextView isCommentTag;
	private TextView address, price, distance, phone, title, start, startEt,
			priceEt, priceEtL;
	/**
	 * Message codes for the handler; each worker thread reports through exactly these values.
	 */
	private static final int DATA_SUCCESS = 0X100;
	private static final int DOWNLOAD_MUSIC_SUCCESS = 0X101;
	private static final int DOWNLOAD_MUSIC_FAIL = 0X107;
	/**
	 * Written by the load thread and again in DATA_SUCCESS; every click path checks it for null
	 * because clicks can arrive before loading ends.
	 */
	private Hotspot hotspot;
	/**
	 * The gallery adapter is built over this same list in initView, so filling it and then calling
	 * notifyDataSetChanged in DATA_SUCCESS makes the images appear; it is also passed whole to the
	 * photo pager through AppCache.
	 */
	private List<Img> iList = new ArrayList<Img>();
	private CityGralleryAdapter galleryImagAdapter;
	private MediaCommon mediaCommon;
	private RadioGroup radioGroup;
	private int lineTag;
	private CheckBox favCheckBox;
	/**
	 * Set by addNewLine and read by saveFav right after that call, on the same worker thread.
	 */
	private LineSpot lastLinesSpot;
	private static final int ADD_FAV_SUCCESS = 0X102;
	private static final int ADD_FAV_FAIL = 0X103;
	private static final int CANCEL_FAV_SUCCESS = 0X104;
	private static final int CANCEL_FAV_FAIL = 0X105;
	private static final int IS_FAV = 0X106;
	private Gallery galleryFlow;
	/**
	 * One decimal place, used for the distance label; for example 12.34 formats as "12.3".
	 */
	private static DecimalFormat decimalFormat = new DecimalFormat("0.0");
	private View content_sc;

	/**
	 * initData runs before initView, yet the views are ready when data arrives because the load
	 * thread only posts messages to the main-thread handler, and those are handled after onCreate
	 * returns.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_layout);
		initParentView();
		initData();
		initView();
		initClickListener();
		adapterImgView();
		setAdapter();
	}

	private void initView() {
		// Starts from the intent, defaulting to 0, and is replaced by the hotspot's own type id in
		// DATA_SUCCESS, which drives the price and level rows.
		hotspotTypeId = getIntent().getIntExtra("hotspotTypeId", 0);
		galleryFlow = (Gallery) this.findViewById(R.id.gallery);
		// The adapter keeps the iList reference, not a copy made here, so later changes to iList
		// show after a notify.
		galleryImagAdapter = new CityGralleryAdapter(this,iList,galleryFlow);
		spotView = this.findViewById(R.id.intro_layout3);
		jingdianTv = (TextView) this.findViewById(R.id.jingdian_id);
		galleryFlow.setAdapter(galleryImagAdapter);
		contentTv = (TextView) this.findViewById(R.id.jianjie);
		navicatLayout = (TextView) this.findViewById(R.id.navicatLayout_id);
		audioLayout = (TextView) this.findViewById(R.id.audioLayout_id);
		locationLayout = this.findViewById(R.id.locationLayout_id);
		favLayout = this.findViewById(R.id.favLayout_id);
		shareLayout = this.findViewById(R.id.shareLayout_id);
		dateilBt = (RadioButton)this.findViewById(R.id.detail_bt);
		connectBt = (RadioButton)this.findViewById(R.id.comment_bt);
		mediaLayout = (RelativeLayout) this.findViewById(R.id.media_layout);
		favCheckBox = (CheckBox) this.findViewById(R.id.fav_id);
		// The box starts unchecked; only an IS_FAV message or a tap on the favourite row checks
		// it.
		favCheckBox.setBackgroundResource(R.drawable.to_line_selector);
		favCheckBox.setChecked(false);
		radioGroup = (RadioGroup)this.findViewById(R.id.rg_id);
		content_sc = this.findViewById(R.id.content_sc);
		commentListView = (ListView)this.findViewById(R.id.commentList);
		address = (TextView) this.findViewById(R.id.address);
		price = (TextView) this.findViewById(R.id.r1_price);
		distance = (TextView) this.findViewById(R.id.r1_location_edit);
		phone = (TextView) this.findViewById(R.id.phone);
		title = (TextView) this.findViewById(R.id.r1_name);
		start = (TextView) this.findViewById(R.id.r1_start);
		startEt = (TextView) this.findViewById(R.id.r1_start_edit);
		priceEt = (TextView) this.findViewById(R.id.r1_price_edit);
		priceEtL = (TextView) this.findViewById(R.id.r1_price_edit_l);
		// These three divider views are hidden together with their rows in DATA_SUCCESS when the
		// phone, audio or navigation data is missing.
		view_line1=this.findViewById(R.id.phone_line_id);
		view_line2=this.findViewById(R.id.position_line_id);
		view_line3=this.findViewById(R.id.playTime_line_id);
		AppMothod.fixBackgroundRepeat(view_line1);
		AppMothod.fixBackgroundRepeat(view_line2);
		AppMothod.fixBackgroundRepeat(view_line3);
		AppMothod.fixBackgroundRepeat(this.findViewById(R.id.content_view));
		AppMothod.fixBackgroundRepeat(this.findViewById(R.id.main_layout));
	}

	/**
	 * Derives a height of three quarters of the screen width minus 65 and only logs it; for a
	 * width of 720 that gives 475.
	 */
	private void adapterImgView() {
		int width = AppMothod.getWindowPx(InfoActivity.this)[0];
		int height = width * 3 / 4 - 65;
		Log.w("height", "h:" + height + "_w:" + width);
	}

	private void initClickListener() {
		navicatLayout.setOnClickListener(this);
		audioLayout.setOnClickListener(this);
		locationLayout.setOnClickListener(this);
		favLayout.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		phone.setOnClickListener(this);
		dateilBt.setOnClickListener(this);
		connectBt.setOnClickListener(this);
		galleryFlow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// The radio group holds one indicator per image only after showImgCount runs for
				// more than one image, so with a single child the selection is not mirrored.
				if (radioGroup.getChildCount() > 1) {
					((RadioButton) radioGroup.getChildAt(arg2)).setChecked(true);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		galleryFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The photo pager reads the image list from AppCache under "imgs" rather than from
				// intent extras.
				AppCache.put("imgs", iList);
				startActivity(new Intent(InfoActivity.this, PhotoViewPagerActivity.class));
			}
		});
	}

	private void initData() {
		hotspotId = getIntent().getStringExtra("hotspotId");
		// A missing id only shows a toast here; loading is still attempted.
		if (hotspotId == null) {
			Toast.makeText(InfoActivity.this, "获取数据异常！", Toast.LENGTH_LONG)
					.show();
		}
		// This progress overlay is hidden again by DATA_SUCCESS or by the showComment and audio
		// download paths.
		findViewById(R.id.ProgessBar_layout).setVisibility(View.VISIBLE);
		new Thread() {
			@Override
			public void run() {
				try {
					hotspot = DaoFactory.getHotspotDao().getHotspotById(
							hotspotId);
					// The local row is used only when it exists and has a non-empty introduction;
					// otherwise control falls through to the server request below.
					if (hotspot != null
							&& !AppMothod.isEmpty(hotspot.getIntroduce())) {
						// Becomes 1 when no local images exist, so after the local data is shown
						// the thread still goes on to fetch the server copy with its images.
						int isRefresh = 0;
						// image type 2: hotspot images
						List<Img> imgList = DaoFactory
								.getImgDao()
								.getList(new Img(Img.IMG_HOTSPOT_OBJ_TYPE, Long.valueOf(hotspotId)));
						if (imgList != null && imgList.size() > 0) {
							iList.clear();
							iList.addAll(imgList);
							hotspot.setImgList(imgList);
						} 
						else {
							isRefresh=1;
						}
						// Checked after the images are attached so the favourite box reflects the
						// local trip before the data message is handled.
						boolean hasBeenAdd = isBeenAdd();
						if (hasBeenAdd) {
							handler.sendEmptyMessage(IS_FAV);
						}
						handler.sendMessage(handler.obtainMessage(DATA_SUCCESS, hotspot));
						// When local images were found the local copy is final and no server
						// request is made.
						if (isRefresh != 1) {
							return;
						}
					} 
					// This local variable hides the field. The field takes the server copy before
					// isBeenAdd below reads it, and again when DATA_SUCCESS is handled.
					Hotspot hotspot = new HotspotDataApi().getHotspotInfo(Long.valueOf(hotspotId));
					// On a server result the field, iList and the database are all updated, and
					// DATA_SUCCESS is posted a second time so the views refresh with the server
					// data.
					if (hotspot != null) {
						InfoActivity.this.hotspot = hotspot;
						iList.clear();
						if(hotspot.getImgList()!=null&&hotspot.getImgList().size()>0)
						iList.addAll(hotspot.getImgList());
						handler.sendMessage(handler.obtainMessage(DATA_SUCCESS, hotspot));
						// Stores the description and images so a later open of the same hotspot
						// takes the local branch above.
						DaoFactory.getHotspotDao().updateHotspotDes(hotspot);
						DaoFactory.getImgDao().addImgsWithArgs(
								hotspot.getImgList());
						boolean isfav = isBeenAdd();
						if(isfav){
							handler.sendEmptyMessage(IS_FAV);
						}
					}
					Log.w("hotspot",JSON.toJSONString(hotspot));
				} catch (DBException e) {
					e.printStackTrace();
				}
				super.run();
			}
		}.start();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.detail_bt:
			// The detail tab puts the formatted situation text, when present, in front of the
			// introduction; the comment tab swaps the scroll view for the list in showComment.
			if (hotspot != null && hotspot.getIntroduce() != null) 
			{		
				String situation = "";
				if(!AppMothod.isEmpty(hotspot.getSituation()))
				{
					situation = CommonFunction.formatLinkContent(CommonFunction.formatCallContent(hotspot.getSituation()));
				}
				contentTv.setText(situation+hotspot.getIntroduce());
			}
			content_sc.setVisibility(View.VISIBLE);
			commentListView.setVisibility(View.GONE);
			break;
		case R.id.comment_bt:
			showComment();
			break;
		case R.id.navicatLayout_id:
			if (hotspot != null) {
				// The map screen reads the hotspot from AppCache under "hotspot"; type 1 is passed
				// as an extra on both this row and the location row, which act the same.
				AppCache.put("hotspot", hotspot);
				Intent intent = new Intent(InfoActivity.this,NavicatMapActivity.class);
				intent.putExtra("type", 1);
				startActivity(intent);
			}
			break;
		case R.id.audioLayout_id:
			// The local audio file name is derived from the hotspot's audio path; when that file
			// is absent it is downloaded first, and DOWNLOAD_MUSIC_SUCCESS then plays it.
			if (hotspot == null || hotspot.getAudioPath() == null) {
				Toast.makeText(InfoActivity.this, "无音频！", Toast.LENGTH_LONG).show();
				return;
			}
			File file = new File(FileUtil.getAudioPath(hotspot.getAudioPath()));
			if (!file.exists()) {
				Toast.makeText(InfoActivity.this, "正在下载音频。请稍后....", Toast.LENGTH_LONG).show();
				findViewById(R.id.ProgessBar_layout).setVisibility(View.VISIBLE);
				new Thread(){
					@Override
					public void run() {
						try {
							// Copies from the PathManager source path to the FileUtil local path,
							// the same local path the play branch checks with exists().
							FileUtil.downloadForCache(
									PathManager.getAudioPath(hotspot
											.getAudioPath()), FileUtil
											.getAudioPath(hotspot
													.getAudioPath()));
							handler.sendEmptyMessage(DOWNLOAD_MUSIC_SUCCESS);
						} catch (IOException e) {
							e.printStackTrace();
							handler.sendEmptyMessage(DOWNLOAD_MUSIC_FAIL);
						}
						super.run();
					}
				}.start();
			} else {
				// MediaCommon is fetched with this screen's media layout; the instance is kept so
				// onDestroy can stop it.
				mediaCommon=MediaCommon.getInstance(this,hotspot, mediaLayout);
				try {
					mediaCommon.playMedia(FileUtil.getAudioPath(hotspot
							.getAudioPath()));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case R.id.phone:
			// Only a non-blank phone label starts a call; DATA_SUCCESS hides the row when there is
			// no number.
			if(phone.getText()!=null && !phone.getText().toString().trim().equals("")){
				StartSystemAppUtil.callNum(this, phone.getText().toString());
			}
			break;
		case R.id.locationLayout_id:
			if (hotspot != null) {
				AppCache.put("hotspot", hotspot);
				Intent intent = new Intent(InfoActivity.this,NavicatMapActivity.class);
				intent.putExtra("type", 1);
				startActivity(intent);
			}
			break;
		case R.id.favLayout_id:
			if (hotspot != null) {
				// The box is flipped on the UI thread at once, before the background save or
				// delete runs; the handler then reports the outcome with a toast.
				if(favCheckBox.isChecked()){
					favCheckBox.setChecked(false);
					cacelFav(hotspot);
				}else{
					favCheckBox.setChecked(true);
					saveFav(hotspot);
				}
			}
			break;
		case R.id.shareLayout_id:
			if (hotspot != null) 
			{
				String path = "";
				// The share image is the local big-image path of the first image's mid image, or
				// an empty string when the hotspot has no images.
				if (hotspot.getImgList() != null && hotspot.getImgList().size() > 0) 
				{
					path = FileUtil.getBigImgLocalPath(hotspot.getImgList().get(0).getMidImg());
				}
				AppMothod.shareContent(hotspot.getIntroduce(), hotspot.getName(), this,path);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Walks the last own line, the line spots stored under that line's id plus 999 as a string,
	 * the last of those line spots, and its day details; for example a line id of 5 looks up
	 * "1004". It returns true when any day detail has this hotspot's id, and false on any empty
	 * step or DBException.
	 */
	protected boolean isBeenAdd() {
		boolean added = false;
		try {
			List<Line> lines = DaoFactory.getLineDao().getOwnLines();
			if (lines != null && lines.size() >= 1) {
				Line line = lines.get(lines.size() - 1);// 最后一个行程的天数。
				if (line != null) {
					List<LineSpot> lineSpots =  DaoFactory.getLineSpotDao().getListByLineId((line.getId() + 999)
															+ "");// 天数对应的路线id。
					if (lineSpots != null && lineSpots.size() >= 1) {
						LineSpot lineSpot = lineSpots.get(lineSpots.size() - 1);// 路线
						if (lineSpot != null) {
							List<HotspotDayDetail> dayList = 
								DaoFactory.getHotspotDayDetailDao().getListByLineSpotId(lineSpot.getId());
							if (dayList != null && dayList.size() >= 1) {
								int tag = 0;
								for (HotspotDayDetail dayDetail : dayList) {
									if (dayDetail.getHotspotId().equals(hotspot.getId())) {
										tag++;
									}
								}
								if (tag > 0) {
									added = true;
								} else {
									added = false;
								}
							}
						}
					}
				}
			}
		} catch (DBException e) {
			e.printStackTrace();
		}
		return added;
	}

	/**
	 * Adds the hotspot to the last line spot of the user's last own line, first building a line
	 * from the server through addNewLine when none exists. It then stores a HotspotDayDetail
	 * linking the two and adds a Fav row unless one is already present. It reports ADD_FAV_SUCCESS
	 * or ADD_FAV_FAIL.
	 */
	public void saveFav(final Hotspot hotspot) {
		if (hotspot != null) {
			new Thread() {
				public void run() {
					try {
						LineSpot lineSpot = getLastLineSpot();
						if (lineSpot == null) {
							addNewLine();
							// addNewLine leaves the field null when the server returned no line
							// spots or the database failed, and then nothing is inserted.
							if (lastLinesSpot == null) {
								handler.sendEmptyMessage(ADD_FAV_FAIL);
								return;
							}
							lineSpot = lastLinesSpot;
						} 
						HotspotDayDetail hotspotDayDetail = new HotspotDayDetail();
						
						hotspotDayDetail.setHotspotId(hotspot.getId());
						hotspotDayDetail.setHotspotIntro(hotspot.getIntroduce());
						hotspotDayDetail.setHotspotName(hotspot.getName());
						hotspotDayDetail.setHotspotThumbImg(hotspot.getThumbImg());
						// The day detail stores the line spot id as a string, the same key
						// cacelFav and isBeenAdd query by.
						hotspotDayDetail.setLineSpotId(lineSpot.getId()+"");
						DaoFactory.getHotspotDayDetailDao().insert(hotspotDayDetail);
						Fav fav = new Fav(hotspot.getId(), hotspot.getName());
						// Guards against a second Fav row for the same hotspot; the day detail
						// above is inserted on every call.
						if (!DaoFactory.getFavDao().isFav(fav)) {
							DaoFactory.getFavDao().insert(fav);
						}
						handler.sendEmptyMessage(ADD_FAV_SUCCESS);
					} catch (NumberFormatException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(ADD_FAV_FAIL);
					}catch (DBException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(ADD_FAV_FAIL);
					}
					super.run();
				}
			}.start();
		}
	}

	/**
	 * Clears the first own line before fetching server line spots with the arguments LINAN_CODE, null,
	 * null, 1. A failed batch insert for one line spot is logged and the loop moves on to the
	 * next. The last line spot in the list becomes lastLinesSpot.
	 */
	protected void addNewLine() {
		// The cleared line is the first in the list, while getLastLineSpot reads the last one.
		try {
			
			List<Line> ownLines = DaoFactory.getLineDao().getOwnLines();
			if (ownLines != null && ownLines.size() > 0) {
				AppMothod.clearLine(ownLines.get(0),this);
			}
			List<LineSpot> list = new LineSpotDataApi().queryLineSpotByOther(TongluCanstant.LINAN_CODE+"", null, null,1);
			if (list != null && list.size() > 0) {
				for (LineSpot lineSpot : list) {
					try {
						DaoFactory.getHotspotDayDetailDao().batchInsertHotspotDayDetails(lineSpot.getDayDetails());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				lastLinesSpot = list.get(list.size() - 1);
			}
		} catch (DBException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Same lookup chain as isBeenAdd, keyed by the last own line's id plus 999; it returns the
	 * last line spot, or null when any list is empty or a DBException occurs.
	 */
	protected LineSpot getLastLineSpot() {
		try {
			List<Line> lines = DaoFactory.getLineDao().getOwnLines();
			if (lines == null || lines.size() < 1) {
				return null;
			}
			
			Line line = lines.get(lines.size() - 1);// 最后一个行程的天数。
			if (line == null) {
				return null;
			}
			
			List<LineSpot> lineSpots = DaoFactory.getLineSpotDao().getListByLineId((line.getId() + 999)+ "");// 天数对应的路线id。
			if (lineSpots == null || lineSpots.size() < 1) {
				return null;
			}
			LineSpot lineSpot = lineSpots.get(lineSpots.size() - 1);// 路线
			if (lineSpot != null) {
				return lineSpot;
			}
		} catch (DBException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Removes this hotspot's day details from the last line spot by the activity's hotspotId
	 * string. With no line spot it returns without any message, so no toast appears.
	 */
	public void cacelFav(final Hotspot hotspot) {
		if (hotspot != null) {
			new Thread() {
				public void run() {
					try {
						LineSpot lineSpot = getLastLineSpot();
						if (lineSpot == null) {
							return;
						}
						DaoFactory.getHotspotDayDetailDao().deleteByHotspotId(lineSpot.getId(),hotspotId+"");
						handler.sendEmptyMessage(CANCEL_FAV_SUCCESS);
					} catch (NumberFormatException e) {
						handler.sendEmptyMessage(CANCEL_FAV_FAIL);
						e.printStackTrace();
					}catch (DBException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(CANCEL_FAV_FAIL);
					}
					super.run();
				}
			}.start();
		}
	}
	/**
	 * Offers a list of share targets from the weiboStrs array; index 0 and index 1 each call a
	 * ShareWeibo method with the name, description and images, and the negative button just closes
	 * the dialog.
	 */
	public void showDialog(){
			String[] strings = this.getResources().getStringArray(R.array.weiboStrs);
			new AlertDialog.Builder(this).setItems(strings, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogInterface, int postion) {
			switch (postion) {
				case 0:
					if(hotspot!=null)
					ShareWeibo.shareTencentWeibo(hotspot.getName(), hotspot.getDescription(), InfoActivity.this,hotspot.getImgList());
					break;
				case 1:
					if(hotspot!=null)
					{
						ShareWeibo share = new ShareWeibo(InfoActivity.this);
						share.shareSinaWeibo2(hotspot.getName(), hotspot.getDescription(), hotspot.getImgList());
					}
					break;
				default:
					break;
				}
			}
		}).setTitle("请选择微博").setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) 
			{
			}
		}).show();
	}
	/**
	 * Does nothing without a hotspot id; otherwise it swaps the detail view for the list and
	 * fetches comments on a worker thread, then updates the list on the UI thread.
	 */
	private void showComment(){
		if(hotspotId!=null){
			content_sc.setVisibility(View.GONE);
			commentListView.setVisibility(View.VISIBLE);
			findViewById(R.id.ProgessBar_layout).setVisibility(View.VISIBLE);
			// The footer count check keeps repeated taps on the comment tab from adding a second
			// input form.
			if(commentListView.getFooterViewsCount()==0) {
				commentListView.addFooterView(showAddView());
			}
			// A new adapter is built on each tap, but it wraps the same commentList, so earlier
			// comments stay visible until the fetch returns.
			commentListAdapter = new CommentListAdapter(InfoActivity.this,commentList);
			commentListView.setAdapter(commentListAdapter);
			new Thread(){
				@Override
				public void run() {
					final List<Comment> tempList = new HotspotDataApi().getCommentList(Long.valueOf(hotspotId));
					runOnUiThread(new Runnable() {
						public void run() 
						{
							findViewById(R.id.ProgessBar_layout).setVisibility(View.GONE);
							// An empty or null result leaves the previous list content in place
							// and shows the empty tag plus a toast.
							if(tempList!=null&&tempList.size()>0){
								commentList.clear();
								commentList.addAll(tempList);
								commentListAdapter.notifyDataSetChanged();
								isCommentTag.setVisibility(View.GONE);			
							}else{
								Toast.makeText(InfoActivity.this, "暂无评论", Toast.LENGTH_LONG).show();
								isCommentTag.setVisibility(View.VISIBLE);
							}
						}
					});
					super.run();
				}
			}.start();
		}
	}
	/**
	 * Builds the comment input footer and stores its empty-tag view in isCommentTag. The button
	 * requires a non-zero rating first, then non-empty text, and then sends a comment with a fixed
	 * nickname.
	 */
	public View showAddView(){
		View view = LayoutInflater.from(InfoActivity.this).inflate(R.layout.comment_add, null);
		Button button = (Button) view.findViewById(R.id.addBt);
		final EditText editText = (EditText) view.findViewById(R.id.editContent);
		final RatingBar ratingBar = (RatingBar) view.findViewById(R.id.evaLevel);
		isCommentTag = (TextView) view.findViewById(R.id.comment_tag);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				float rating = ratingBar.getRating();
				if(rating==0){
					Toast.makeText(InfoActivity.this, "给个评分吧！", Toast.LENGTH_LONG).show();
				}else{
					String editStr = editText.getText().toString();
					Log.w("editStr",editStr);
					if(AppMothod.isEmpty(editStr))
					{
						Toast.makeText(InfoActivity.this, "评论内容不能太少！", Toast.LENGTH_LONG).show();
					}else if(!AppMothod.isEmpty(editStr)&&rating>0){
						Comment comment = new Comment();
						comment.setHotspotId(Long.valueOf(hotspotId));
						comment.setContent(editStr);
						// The rating is truncated to an int; a 3.5 star rating is sent as level 3.
						comment.setLevel((int)rating);
						comment.setNickName("临安旅游安卓用户");
						addComment(comment);
						// The inputs are cleared as soon as the send thread starts, before its
						// result is known.
						ratingBar.setRating(0);
						editText.setText("");
					}
				}
			}
		});
		return view;
	}
	
	/**
	 * Sends the comment on a worker thread; a result of 1 shows the success toast, noting that the
	 * comment awaits moderation, and any other value shows the failure toast.
	 */
	private void addComment(final Comment comment){
		new Thread(){
			public void run() {
				final int result = new HotspotDataApi().saveComment(comment);
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						if(result==1){
							Toast.makeText(InfoActivity.this, "评论成功，待审核", Toast.LENGTH_LONG).show();
						}else{
							Toast.makeText(InfoActivity.this, "评论失败。", Toast.LENGTH_LONG).show();
						}
					}
				});
				
				super.run();
			};
		}.start();
	}
	
	/**
	 * Repeats the star markup once per level from 1 to 5; any other level leaves the text
	 * unchanged. It always sets red 16sp text, which the callers in DATA_SUCCESS then override
	 * with the gold color.
	 */
	private void setLev(int level,TextView tv,String star){
		switch (level){
		case 1:
			tv.setText(Html.fromHtml(star));
			break;
		case 2:
			tv.setText(Html.fromHtml(star+star));
			break;
		case 3:
			tv.setText(Html.fromHtml(star+star+star));
			break;
		case 4:
			tv.setText(Html.fromHtml(star+star+star+star));
			break;
		case 5:
			tv.setText(Html.fromHtml(star+star+star+star+star));
			break;
		}
			tv.setTextColor(0xffff0000);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
	}
	/**
	 * Stops any audio started by this screen before the activity goes away.
	 */
	@Override
	protected void onDestroy() {
		if (mediaCommon != null) {
			mediaCommon.stopPlaying();
		}
		super.onDestroy();
	}

	/**
	 * Sizes the view rl to half of the screen width less 40dp, and to one sixth of the screen
	 * height plus 5dp; with a screen height of 1920 the base height is 320 before the 5dp are
	 * added.
	 */
	private void setAdapter() {
		int[] displays = AppMothod.getWindowPx(InfoActivity.this);
		int preWidth = displays[0];
		int preHeight = displays[1] / 6;
		AppMothod.setLayoutHeightAndWidth(
				(preWidth - UnitChange.dipToPx(40, InfoActivity.this)) / 2,
				UnitChange.dipToPx(5, InfoActivity.this) + preHeight, findViewById(R.id.rl));
	}

	/**
	 * Created during construction on the main thread, so it is bound to the main looper and every
	 * case below runs on the UI thread.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case IS_FAV:
				favCheckBox.setChecked(true);
				break;
			case ADD_FAV_SUCCESS:
				Toast.makeText(InfoActivity.this, "添加成功", Toast.LENGTH_LONG).show();
				break;
			case ADD_FAV_FAIL:
				Toast.makeText(InfoActivity.this, "添加失败，请重新再试！", Toast.LENGTH_LONG).show();
				break;
			case CANCEL_FAV_SUCCESS:
				Toast.makeText(InfoActivity.this, "取消行程成功", Toast.LENGTH_LONG).show();
				break;
			case CANCEL_FAV_FAIL:
				Toast.makeText(InfoActivity.this, "取消行程失败，请重新再试！", Toast.LENGTH_LONG).show();
				break;
			// A null hotspot or null type id returns early with a toast, leaving the progress
			// overlay showing.
			case DATA_SUCCESS:
				Hotspot hotspot = (Hotspot) msg.obj;
				if(hotspot==null||hotspot.getHotspotTypeId()==null){
					Toast.makeText(getApplicationContext(), "数据异常", Toast.LENGTH_LONG).show();
					return;
				}
				InfoActivity.this.hotspot=hotspot;
				// The type id arrives as a string and is parsed here; the branches below compare
				// the boxed value with plain ints.
				hotspotTypeId=Integer.valueOf(hotspot.getHotspotTypeId());
				findViewById(R.id.ProgessBar_layout).setVisibility(View.GONE);
				galleryImagAdapter.notifyDataSetChanged();
				if(hotspot!=null&&hotspot.getIntroduce()!=null){
					// showChildrenList queries the database here on the UI thread, since it is
					// called from this handler.
					showChildrenList(hotspot.getId());
					if(!AppMothod.isEmpty(hotspot.getSituation()))
					{
						CommonFunction.formatLinkContent(CommonFunction.formatCallContent(hotspot.getSituation()));
					}
					contentTv.setText(hotspot.getIntroduce());
					address.setText(hotspot.getAddress());
					// Types "5" and "2" show an average price with a per-person prefix, and other
					// types show the ticket price; an empty value hides all three price views
					// instead.
					if (hotspot.getHotspotTypeId().equals("5")||hotspot.getHotspotTypeId().equals("2")) {
						if(!AppMothod.isEmpty(hotspot.getAvePrice())){
							priceEt.setText("人均:" + hotspot.getAvePrice());
						}else{
							price.setVisibility(View.GONE);
							priceEt.setVisibility(View.GONE);
							priceEtL.setVisibility(View.GONE);
						}
					} else {
						if(!AppMothod.isEmpty(hotspot.getTicketPrice())){
							priceEt.setText(hotspot.getTicketPrice());
						}else{
							price.setVisibility(View.GONE);
							priceEt.setVisibility(View.GONE);
							priceEtL.setVisibility(View.GONE);
						}
					}
					// Distances below 1 are shown in metres, so 0.5 becomes "500.0m"; above 100
					// the label is fixed at ">100km"; otherwise 12.34 becomes "12.3km".
					double hotspotDisatance = hotspot.getDistance();
					if(hotspotDisatance<1){
						String dis = decimalFormat.format(hotspot.getDistance()*1000);
						distance.setText(dis+"m");
					}else if(hotspotDisatance>100){
						distance.setText(">100km");
					}
					else
					{
						String dis = decimalFormat.format(hotspot
								.getDistance());
						distance.setText(dis+"km");							
					}
					// For type 4 a spot level containing "A" is shown as text, and any other
					// non-empty level hides the level row; type 1 draws stars through setLev in
					// gold.
					if(hotspotTypeId==4&& !AppMothod.isEmpty(hotspot.getSpotLevel()))
					{
						if(hotspot.getSpotLevel().contains("A"))
						{
							startEt.setText(hotspot.getSpotLevel());							
						}
						else
						{
							start.setVisibility(View.GONE);
							startEt.setVisibility(View.GONE);
						}
					}else 
					if(hotspotTypeId==1){
						if(hotspot.getLve()!=null&&!hotspot.getLve().equals("")){
							setLev(Integer.parseInt(hotspot.getLve()),startEt,"★");
						}else{
							start.setVisibility(View.GONE);
							startEt.setVisibility(View.GONE);
						}
						startEt.setTextColor(getResources().getColor(R.color.gold));
					}else{
						start.setVisibility(View.GONE);
						startEt.setVisibility(View.GONE);
					}
				}
				else if(hotspotTypeId==1&&!AppMothod.isEmpty(hotspot.getLve())){
					setLev(Integer.parseInt(hotspot.getLve()),startEt,"★");
					startEt.setTextColor(getResources().getColor(R.color.gold));
				}
				if (hotspot==null||hotspot.getAudioPath() == null) {
					audioLayout.setVisibility(View.GONE);
					view_line2.setVisibility(View.GONE);
				}
				if(!AppMothod.isEmpty(hotspot.getLinkTel()))
					phone.setText(hotspot.getLinkTel());
				else{
					phone.setVisibility(View.GONE);
					view_line3.setVisibility(View.GONE);
				}
				title.setText(hotspot.getName());
				titleTv.setText(hotspot.getName());
				AppMothod.isEmpty(hotspot.getAudioPath());
				// Navigation needs both offset coordinates; if either is empty the navigation row
				// and its divider are hidden.
				if(AppMothod.isDoubleEmpty(hotspot.getLatitudeOff())||AppMothod.isDoubleEmpty(hotspot.getLongitudeOff())){
					navicatLayout.setVisibility(View.GONE);
					view_line1.setVisibility(View.GONE);
				}
				// Indicator buttons are created only for more than one image, which matches the
				// child-count check in the gallery selection listener.
				if (iList != null && iList.size() > 1) {
					AppMothod.showImgCount(radioGroup, iList.size(),InfoActivity.this);
				}
				// Type 3 hides both price and level rows; types 2 and 5 hide the level row; type 4
				// picks the level label and price unit from isSpot; every other type uses the "元起
				// " unit.
				if(hotspotTypeId==3){
					price.setVisibility(View.GONE);
					priceEt.setVisibility(View.GONE);
					priceEtL.setVisibility(View.GONE);
					start.setVisibility(View.GONE);
					startEt.setVisibility(View.GONE);
				}else{
					if(hotspotTypeId==2||hotspotTypeId==5){
						start.setVisibility(View.GONE);
						startEt.setVisibility(View.GONE);
						priceEtL.setText("元 ");
					}else if(hotspotTypeId==4){
						if(hotspot.getIsSpot()==1){
							start.setText("景区");
							priceEtL.setText("元/票 ");
						}else{
							start.setText("景点");
							priceEtL.setText("元起 ");
						}
					}else{
						priceEtL.setText("元起 ");
					}
				}
				break;
			case DOWNLOAD_MUSIC_SUCCESS:
				// This uses the hotspot field, which DATA_SUCCESS sets. The download started from
				// a click after that field was set. A download that ends after the screen is
				// destroyed plays nothing.
				if (isDestroyed()) {
					break;
				}
				mediaCommon=MediaCommon.getInstance(InfoActivity.this,InfoActivity.this.hotspot, mediaLayout);
				findViewById(R.id.ProgessBar_layout).setVisibility(View.GONE);
				try {
					mediaCommon.playMedia(FileUtil.getAudioPath(InfoActivity.this.hotspot.getAudioPath()));
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case DOWNLOAD_MUSIC_FAIL:
				// Only the overlay is hidden on failure; the next tap on the audio row tries the
				// download again, since the file still does not exist.
				findViewById(R.id.ProgessBar_layout).setVisibility(View.GONE);
				Toast.makeText(InfoActivity.this, "音频下载失败，请重新再试！", Toast.LENGTH_LONG).show();
				break;
			}
			super.handleMessage(msg);
		}
	};

	private View view_line3;

	private View view_line2;

	private View view_line1;

	/**
	 * Declared as Integer, so the == comparisons in DATA_SUCCESS unbox it; it is assigned in
	 * initView before any message arrives.
	 */
	private Integer hotspotTypeId;
	
	/**
	 * 加载子景点
	 * @param hotspotId
	 */
	@SuppressWarnings("unchecked")
	private void showChildrenList(String hotspotId){
		// Joins the child hotspot names with "--", so children A, B and C show as "A--B--C". It
		// then reveals the row and passes the same list through AppCache under "hotspots" when
		// tapped; with no children or a DBException the row is left as it was.
		try {
			final List<Hotspot> hotspots = DaoFactory.getHotspotDao().getHotspotListByParentId(hotspotId);
			if(hotspots!=null&&hotspots.size()>0){
				StringBuffer sb = new StringBuffer();
				for(int i=0;i<hotspots.size();i++){
					sb.append(hotspots.get(i).getName());
					if(i!=hotspots.size()-1) sb.append("--");
				}
				spotView.setVisibility(View.VISIBLE);
				jingdianTv.setText(sb.toString());
				/**
				 * 加点击事件，跳转至下一个界面。
				 */
				spotView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(InfoActivity.this, HotspotListAcitivity.class);
						AppCache.put("hotspots", hotspots);
						startActivity(intent);
					}
				});
			}
		} catch (DBException e) {
			e.printStackTrace();
		}
	}
}
