/*
 * Binds MyHotspot entries to rows that combine an optional day header (day order and title) with
 * an optional hotspot body (name, intro, thumbnail and drag handle), plus an add button shown only
 * in edit mode. Pressing add copies that row's MyHotspot into a LineSpot, stores it in AppCache
 * under "lineSpot", and opens a dialog grid of hotspot types. Picking a type resolves its id
 * through the TongluCanstant maps and starts SelectHotspotActivity for a result with request code
 * ADD_HOTSPOT, so the hosting activity receives the choice in onActivityResult. Thumbnails come
 * from AsyncImageLoader and are routed back to rows by the hotspot id tag on the image view.
 */
package cn.com.zalvidor.android.tonglu.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.zalvidor.android.linan.R;
import cn.com.zalvidor.android.tonglu.activity.SelectHotspotActivity;
import cn.com.zalvidor.android.tonglu.common.AppCache;
import cn.com.zalvidor.android.tonglu.common.AsyncImageLoader;
import cn.com.zalvidor.android.tonglu.common.TongluCanstant;
import cn.com.zalvidor.android.tonglu.domain.LineSpot;
import cn.com.zalvidor.android.tonglu.domain.MyHotspot;

import java.util.List;
import java.util.Map;

public class TravelLineTwoAdapter extends ArrayAdapter implements
		View.OnClickListener {

	private Activity activity;
	private List<MyHotspot> data;
	private LayoutInflater mInflater;
	private int type;
	private ListView listView;
	private boolean isEdit = false;
	private AsyncImageLoader asyncImageLoader;// 图片下载
	/**
	 * Request code the hosting activity uses to recognise the result of SelectHotspotActivity.
	 */
	public static final int ADD_HOTSPOT = 257;
	private LineHotspotTypeAdapter hotspotTypeAdapter;
	/**
	 * Holds the most recently created dialog; the close button and a type pick both dismiss
	 * whichever dialog this field holds.
	 */
	private Dialog hotspotTypeDialog;

	@SuppressWarnings("unchecked")
	public TravelLineTwoAdapter(Activity activity, List<MyHotspot> data,
			ListView listView, int type, boolean isEdit) {
		// Hands the same list to ArrayAdapter; the resource id passed is 0 because getView
		// inflates its own layout.
		this(activity, 0, data);
		this.activity = activity;
		this.data = data;
		this.listView = listView;
		this.type = type;
		this.isEdit = isEdit;
		mInflater = LayoutInflater.from(this.activity);
		asyncImageLoader = new AsyncImageLoader();
	}

	public TravelLineTwoAdapter(Context context, int textViewResourceId,
			List<MyHotspot> objects) {
		super(context, 0, objects);
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	/**
	 * Only type and isEdit are stored; the list argument is not assigned, so the adapter keeps the
	 * list it was built with and that list has to be changed in place.
	 */
	public void notifyDataSetChanged(List<MyHotspot> data, int type, boolean isEdit) {
		this.type = type;
		this.isEdit = isEdit;
		super.notifyDataSetChanged();
	}

	public int getCount() {
		return data.size();
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate((R.layout.line_two_item), null);
			holder.title = (TextView) convertView
					.findViewById(R.id.line_title);//第几天 线的标题
			holder.btnAdd = (Button) convertView
					.findViewById(R.id.btn_add_detail);//添加按钮
			holder.name = (TextView) convertView
					.findViewById(R.id.text_titleName_id1);//景点名字
			holder.drag = (ImageView) convertView
					.findViewById(R.id.right_img_drag);//右边拖动
			holder.icon = (ImageView) convertView.findViewById(R.id.ItemImage);//景点小图
			holder.introTv = (TextView) convertView
					.findViewById(R.id.text_content_id);//景点介绍
			holder.titleLayout = convertView
					.findViewById(R.id.layout_title);//title
			holder.viewContent = convertView
					.findViewById(R.id.layout_content);//内容
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final MyHotspot myHotspot = data.get(position);
		// A header appears only when both title and day order are set; day 2 titled "A" reads
		// "第2天,A".
		if (myHotspot.getTitle() != null && myHotspot.getDayOrder() != null) {
			holder.titleLayout.setVisibility(View.VISIBLE);
			holder.title.setText("第" + myHotspot.getDayOrder() + "天,"
					+ myHotspot.getTitle());
		} else {
			holder.titleLayout.setVisibility(View.GONE);
		}
		// Rows without a non-empty hotspot id show only their header, with body and drag handle
		// hidden.
		if (myHotspot.getHotspotId() != null
				&& !myHotspot.getHotspotId().equals("")) {
			holder.viewContent.setVisibility(View.VISIBLE);
			holder.drag.setVisibility(View.VISIBLE);
			// Name and intro are only written when non-null, so a recycled row can keep the
			// previous row's text.
			if (myHotspot.getHotspotName() != null) {
				holder.name.setText(myHotspot.getHotspotName());
			}

			if (myHotspot.getHotspotIntro() != null) {
				holder.introTv.setText(myHotspot.getHotspotIntro());
			}
			// The tag lets the image callback find this view in listView by hotspot id.
			holder.icon.setTag(myHotspot.getHotspotId());

			if (myHotspot.getHotspotThumbImg() != null
					&& !"".equals(myHotspot.getHotspotThumbImg())) {
				Bitmap bitmap = asyncImageLoader.loadDrawable(
						"http://img.tourguide.example/api/" + myHotspot.getHotspotThumbImg(),
						new AsyncImageLoader.ImageCallback() {
							public void imageLoaded(Bitmap bitmap, String url) {
								ImageView imageViewByTag = (ImageView) listView
										.findViewWithTag(myHotspot
												.getHotspotId());
									
								// A null bitmap still resets a found view to the placeholder; if
								// no view carries the id any more, the result is dropped.
								if (bitmap != null && imageViewByTag != null) {
									imageViewByTag.setImageBitmap(bitmap);

								} else if(imageViewByTag != null){
									Log.w("listview", "null"
											+ myHotspot.getHotspotId());
									imageViewByTag
											.setImageResource(R.drawable.img_none);
								}
							}
						});

				if (bitmap != null && holder.icon != null) {
					holder.icon.setImageBitmap(bitmap);
				} else {
					Log.w("listview", "bitamp" + bitmap + "-holder.icon"
							+ holder.icon);
					holder.icon.setImageResource(R.drawable.img_none);
				}
			} else {
				holder.icon.setImageResource(R.drawable.img_none);
			}

		} else {//没有详细
			holder.viewContent.setVisibility(View.GONE);
			holder.drag.setVisibility(View.GONE);
		}

		// Edit mode overrides the drag visibility set above: in edit mode it shows even on
		// header-only rows, and outside edit mode it is always hidden.
		if (isEdit) {//编辑
			holder.btnAdd.setVisibility(View.VISIBLE);
			holder.drag.setVisibility(View.VISIBLE);
		} else {
			holder.btnAdd.setVisibility(View.GONE);
			holder.drag.setVisibility(View.GONE);
		}

		// A new listener per bind captures the current position, so a recycled button acts on the
		// row it now shows.
		holder.btnAdd.setOnClickListener(new addListener(position));

		return convertView;

	}

	static class ViewHolder {
		TextView title;
		TextView introTv;
		View titleLayout;
		View viewContent;
		ImageView icon;
		Button btnAdd;
		TextView name;
		ImageView drag;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close_bt:
			if (hotspotTypeDialog != null) {
				hotspotTypeDialog.dismiss();
			}
			break;

		default:
			break;
		}

	}

	class addListener implements View.OnClickListener {

		private int position;

		public addListener(int position) {
			super();
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// The LineSpot is built from the row at the captured position and left in AppCache for
			// a later screen to read.
			LineSpot lineSpot = new LineSpot(data.get(position));

			AppCache.put("lineSpot", lineSpot);
			showHotspotDialog();

		}

	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			Map<String, Integer> hotspotTypeMap = TongluCanstant.hotspotTypeMap;
			// The grid position is used as an index into the key order of hotMap, so the type grid
			// must list types in that same order; the key then yields the id from hotspotTypeMap.
			Object[] array = TongluCanstant.hotMap.keySet().toArray();

			Log.w("hotspotkey", array[position].toString());
			Integer hotspotTypeId = hotspotTypeMap
					.get(array[position].toString());
			Log.w("hotspotTypeId", hotspotTypeId + "");
			Intent intent = new Intent();
			intent.setClass(activity, SelectHotspotActivity.class);
			// The id travels as a string; a key missing from hotspotTypeMap sends "null".
			intent.putExtra("hotspotTypeId", hotspotTypeId + "");
			intent.putExtra("type", "select_hotspot");
			activity.startActivityForResult(intent, ADD_HOTSPOT);
			hotspotTypeDialog.dismiss();
		}
	};

	/**
	 * 显示全部景点类
	 */
	private void showHotspotDialog() {

		// A fresh dialog and type adapter are built on every call, and a touch outside the dialog
		// cancels it.
		hotspotTypeDialog = new Dialog(activity, R.style.Theme_CustomDialog);
		hotspotTypeDialog.setContentView(R.layout.hotspot_type_layout);
		GridView gridView = (GridView) hotspotTypeDialog
				.findViewById(R.id.gridview);
		hotspotTypeAdapter = new LineHotspotTypeAdapter(activity);
		Button closeBt = (Button) hotspotTypeDialog.findViewById(R.id.close_bt);
		closeBt.setOnClickListener(this);
		gridView.setAdapter(hotspotTypeAdapter);
		gridView.setOnItemClickListener(itemClickListener);
		hotspotTypeDialog.setCanceledOnTouchOutside(true);
		hotspotTypeDialog.show();
		hotspotTypeDialog
				.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {

					}
				});

	}

}
