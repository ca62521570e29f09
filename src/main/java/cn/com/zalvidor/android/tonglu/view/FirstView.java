/*
 * Drives the Linan home screen. The constructor finds widgets in the given view, sizes the image
 * gallery to the screen, wires click handlers and starts two background threads. One thread
 * fetches featured images, sorts them by order id and keeps up to three. The other fetches current
 * weather and the window size. Each thread stores its results in fields, then posts a Runnable
 * through runOnUiThread that reads those fields to build the adapter or the weather text.
 */
package cn.com.zalvidor.android.tonglu.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.zalvidor.android.linan.R;
import cn.com.zalvidor.android.tonglu.activity.BeautyImgActivity;
import cn.com.zalvidor.android.tonglu.activity.ChannelListActivity;
import cn.com.zalvidor.android.tonglu.activity.DialActivity;
import cn.com.zalvidor.android.tonglu.activity.DistrictImgActivity;
import cn.com.zalvidor.android.tonglu.activity.HotspotListAcitivity;
import cn.com.zalvidor.android.tonglu.activity.ImgBrowseActivity;
import cn.com.zalvidor.android.tonglu.activity.InfoActivity;
import cn.com.zalvidor.android.tonglu.activity.TravelLineRecommendActivity;
import cn.com.zalvidor.android.tonglu.activity.WeatherActivity;
import cn.com.zalvidor.android.tonglu.adapter.CityGralleryAdapter;
import cn.com.zalvidor.android.tonglu.adapter.TongluHotspotTypeAdapter;
import cn.com.zalvidor.android.tonglu.common.AppMothod;
import cn.com.zalvidor.android.tonglu.common.AsyncImageLoader;
import cn.com.zalvidor.android.tonglu.common.TongluCanstant;
import cn.com.zalvidor.android.tonglu.common.UnitChange;
import cn.com.zalvidor.android.tonglu.domain.Img;
import cn.com.zalvidor.android.tonglu.domain.Weather;
import cn.com.zalvidor.android.tonglu.webapi.ImgDataApi;
import cn.com.zalvidor.android.tonglu.webapi.WeatherDataApi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

public class FirstView implements AdapterView.OnItemClickListener, View.OnClickListener {

	private Gallery gallery;

	private RadioGroup group;
	private CityGralleryAdapter gralleryAdapter;

	private TextView weatherTv, titleText;
	private Activity activity;
	private View view;
	private GridView gridView;

	private TongluHotspotTypeAdapter tongluHotspotTypeAdapter;
	private ViewGroup.LayoutParams gLayoutParams;

	private Button btnDial;

	/**
	 * Shared instance returned by getInstance; it keeps the Activity and View it was built with
	 * until it is replaced.
	 */
	private static FirstView firstView;

	/**
	 * initView must run first, because the listeners, the gallery sizing and both loaders use the
	 * widgets it finds.
	 */
	public FirstView(Activity activity, View view) {
		super();
		this.activity = activity;
		this.view = view;
		initView();
		setAdapterScreen();
		initClickListener();
		initWeather();
		initFirstImg();

	}

	private void initView() {
		group = (RadioGroup) view.findViewById(R.id.group_img);

		titleText = (TextView) view.findViewById(R.id.txt_title);
		titleText.setText("江南养生殿-临安");
		titleText.requestFocus();

		// The title bar's back button is reused as a dial button. It is invisible but still
		// carries the listener that opens DialActivity.
		btnDial = (Button) view.findViewById(R.id.btn_back);
		btnDial.setText("");
		btnDial.setVisibility(View.INVISIBLE);
		btnDial.setBackgroundResource(R.drawable.dial_selector);
		btnDial.setOnClickListener(this);
		AppMothod.setLayoutHeightAndWidth(
				UnitChange.dipToPx(35, activity), 0,
				btnDial);
		
		weatherTv = (TextView) view.findViewById(R.id.weather_id);
		gridView = (GridView) view.findViewById(R.id.gridview_id);
		gallery = (Gallery) view.findViewById(R.id.img_gra_id);

		tongluHotspotTypeAdapter = new TongluHotspotTypeAdapter(activity);
		gridView.setAdapter(tongluHotspotTypeAdapter);
		// In spite of its name, setAdapter only resizes the gallery; the gallery's adapter is set
		// later on the UI thread once the images arrive.
		setAdapter();
	}

	private void setAdapterScreen() {

	}

	/**
	 * Filled by the loader thread before r is posted, then read by the gallery adapter and by the
	 * item click handler.
	 */
	List<Img> mList = new ArrayList<Img>();

	public void initFirstImg() {
		final Runnable r = new Runnable() {

			@Override
			public void run() {
				gralleryAdapter = new CityGralleryAdapter(activity, mList,
						gallery);
				gallery.setAdapter(gralleryAdapter);
				// Passes the image count together with the radio group whose children the
				// selection listener later checks by position.
				AppMothod.showImgCount(group, mList.size(), activity);
			}
		};

		Thread t = new Thread() {
			@Override
			public void run() {

				// A null or empty result means r is never posted, so the gallery gets no adapter.
				List<Img> iList = ImgDataApi.getBeautyImg(TongluCanstant.LINAN_CODE, 9L);
				// 按顺序排列
				if (iList != null && iList.size() > 0) {
					// Orders by imgOrderId ascending, so ids 3, 1, 2 become 1, 2, 3; items with
					// equal ids keep their order because Collections.sort is stable.
					Collections.sort(iList, new Comparator<Img>() {
						@Override
						public int compare(Img img1, Img img2) {
							if ((img1.getImgOrderId()) > (img2.getImgOrderId())) {
								return 1;
							} else if (img1.getImgOrderId() < img2
									.getImgOrderId()) {
								return -1;
							} else {
								return 0;
							}
						}

					});

					// 最多取前三张
					for (int i = 0; i < iList.size() && i < 3; i++) {
						// Only the first three after sorting are kept; with ids 1 to 5, images 1,
						// 2 and 3 go into mList.
						mList.add(iList.get(i));
					}

					// Creating the adapter and touching the views must happen on the UI thread, so
					// r is posted rather than run here.
					activity.runOnUiThread(r);
				}
				super.run();
			}
		};
		t.start();
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				if (group != null) {
					// Selecting item n checks the nth child of group. A missing child or one that
					// is not a RadioButton throws, and the empty catch swallows it.
					try {
						((RadioButton) group.getChildAt(position))
								.setChecked(true);
					} catch (Exception e) {

					}
				}
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(activity, InfoActivity.class);
				// setClass replaces the InfoActivity target, so ImgBrowseActivity starts, with the
				// tapped Img as the "img" extra.
				intent.setClass(activity, ImgBrowseActivity.class);
				intent.putExtra("img", mList.get(arg2));
				activity.startActivity(intent);
			}
		});

	}

	private void initWeather() {

		// Runs on the UI thread after the weather thread has set today and displays. If today is
		// null, the weather view is left unchanged.
		final Runnable r = new Runnable() {

			public void run() {
				if (today != null) {

					weatherTv.setVisibility(View.VISIBLE);
					weatherTv.setGravity(Gravity.CENTER);
					StringBuffer sb = new StringBuffer();
					sb.append(today.getMsg()).append("\n");
					sb.append(today.getLowTemp()).append("℃");
					sb.append("~");
					sb.append(today.getHighTemp()).append("℃");
					weatherTv.setText(sb.toString());
					AsyncImageLoader imageLoader = new AsyncImageLoader();
					// loadDrawable returns b, which is used below when it is not null, and it also
					// takes a callback that sets the icon from a Bitmap.
					Bitmap b = imageLoader.loadDrawable(
							"http://img.travel.example/api/" + today.getImgSrc(),
							new AsyncImageLoader.ImageCallback() {
								@Override
								public void imageLoaded(Bitmap imageDrawable,
										String imageUrl) {
									BitmapDrawable bd = new BitmapDrawable(
											imageDrawable);

									// setCompoundDrawables draws using the drawable's bounds, so
									// they are scaled by displays[1]: above 1200 to 70%, above 900
									// to half, otherwise to 30%. For example, a 100x100 icon with
									// displays[1] = 1280 is bounded to 70x70.
									if (displays[1] > 1200) {
										bd.setBounds(
												0,
												0,
												(int) (bd.getMinimumWidth() * 0.7),
												(int) (bd.getMinimumHeight() * 0.7));
									} else if (displays[1] > 900) {
										bd.setBounds(0, 0,
												bd.getMinimumWidth() / 2,
												bd.getMinimumHeight() / 2);
									} else {
										bd.setBounds(
												0,
												0,
												(int) (bd.getMinimumWidth() * 0.3),
												(int) (bd.getMinimumHeight() * 0.3));
									}

									weatherTv.setCompoundDrawables(bd, null,
											null, null);
								}
							});
					// A bitmap handed back directly is used both as the background and as the top
					// compound drawable.
					if (b != null) {
						BitmapDrawable bd = new BitmapDrawable(b);
						weatherTv.setBackgroundDrawable(bd);
						weatherTv.setCompoundDrawables(null, bd, null, null);
					}
				}
			}
		};

		Thread t = new Thread() {

			@SuppressWarnings("deprecation")
			@Override
			public void run() {
				JSONObject obj = WeatherDataApi
						.getWeatherByDistrictId(TongluCanstant.LINAN_CODE);
				Log.w("调试", "天气  " + JSON.toJSONString(obj));
				// Cleared first, so a null response leaves today null for r instead of an earlier
				// value.
				today = null;
				if (obj != null) {

					today = new Weather();
					today.setMsg(obj.getString("currentInfo"));
					today.setHighTemp(obj.getString("currentDTemp"));
					today.setLowTemp(obj.getString("currentNTemp"));
					today.setImgSrc(obj.getString("currentIconDay"));
				}
				// Assigned before r is posted, because the image callback reads displays[1].
				displays = AppMothod.getWindowPx(activity);
				activity.runOnUiThread(r);
				super.run();
			}
		};
		t.start();
	}

	/**
	 * Written by the weather thread and read by r; the runOnUiThread call comes after both fields
	 * are assigned.
	 */
	private Weather today;
	int[] displays;

	private void initClickListener() {
		gridView.setOnItemClickListener(this);
		weatherTv.setOnClickListener(this);
	}

	/**
	 * When an instance exists and isNew is false, the activity and view arguments are ignored and
	 * the old instance is returned.
	 */
	public static FirstView getInstance(Activity activity, View view,
			boolean isNew) {
		Log.w("isNew", isNew + "------------------------------");
		if (isNew) {
			firstView = null;
		}
		if (firstView == null) {
			firstView = new FirstView(activity, view);
		}
		return firstView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Each grid position opens a fixed screen. Positions 1, 3, 4, 5 and 6 open the hotspot
		// list with type ids 4, 5, 1, 3 and 2; any position outside 0 to 8 does nothing.
		switch (position) {
		case 0:
			Intent intent1 = new Intent(activity, DistrictImgActivity.class);
			intent1.putExtra("distirctId", TongluCanstant.LINAN_CODE);
			intent1.putExtra("city_name", "临安");
			activity.startActivity(intent1);
			break;
		case 1:
			toHotspotList(4, "临安景区");
			break;
		case 2:
			Intent intent3 = new Intent(activity,
					TravelLineRecommendActivity.class);
			activity.startActivity(intent3);

			break;
		case 3:
			toHotspotList(5, "临安美食");
			break;
		case 4:
			toHotspotList(1, "临安住宿");
			break;
		case 5:
			toHotspotList(3, "临安购物");
			break;
		case 6:
			toHotspotList(2, "临安娱乐");
			break;
		case 7:
			Intent intent4 = new Intent(activity, ChannelListActivity.class);
			intent4.putExtra("channelCode", "642");
			activity.startActivity(intent4);
			break;
		case 8:
			Intent intent5 = new Intent(activity, BeautyImgActivity.class);
			activity.startActivity(intent5);
			break;
		default:
			break;
		}

	}

	/**
	 * Opens the Linan hotspot list with the given type id and title, using the same "distirctId"
	 * key as grid position 0.
	 */
	private void toHotspotList(int hotspotTypeId, String title) {
		Intent intent = new Intent(activity, HotspotListAcitivity.class);
		intent.putExtra("distirctId", TongluCanstant.LINAN_CODE);
		intent.putExtra("title", title);
		intent.putExtra("hotspotTypeId", hotspotTypeId);
		activity.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// Only the dial button and the weather text register this listener, so these are the two
		// ids that act.
		switch (v.getId()) {
		case R.id.btn_back:
			Intent inDial = new Intent(activity, DialActivity.class);
			activity.startActivity(inDial);
			break;
		case R.id.weather_id:
			Intent inWeather = new Intent(activity, WeatherActivity.class);
			activity.startActivity(inWeather);
			break;
		default:
			break;
		}
	}

	private void setAdapter() {
		// The gallery gets the full width from displays[0] and a height of 75% of that width minus
		// 80 dp. For example, width 720 with 80 dp equal to 160 px gives 540 - 160 = 380.
		int[] displays = AppMothod.getWindowPx(activity);
		int preWidth = displays[0];
		int preHeight = (int) (displays[0] * 0.75)
				- UnitChange.dipToPx(80, activity);
		AppMothod.setLayoutHeightAndWidth(preWidth, preHeight, gallery);
	}

	/**
	 * Returns count values, each drawn on its own from 0 to initNum - 1, so repeats can occur.
	 * count must be at least 1 and initNum positive, or the first draw throws.
	 */
	public int[] getRadom(int initNum, int count) {
		int[] ret = new int[count];
		Random rand = new Random();

		ret[0] = rand.nextInt(initNum);

		for (int i = 1; i < ret.length; i++) {
			int num = rand.nextInt(initNum);
			ret[i] = num;
		}

		return ret;
	}
}
