/*
 * Backs the itinerary list, where each MyHotspot row is either a day heading or a spot entry. A
 * row counts as a heading when it has both a title and a day order. A spot row with a hotspot ID
 * shows its name, intro and a thumbnail loaded through AsyncImageLoader. In edit mode, a row's add
 * button stores that row as a LineSpot in AppCache and opens a dialog grid of hotspot types built
 * by LineHotspotTypeAdapter. Picking a type starts SelectHotspotActivity for a result and closes
 * the dialog.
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
import cn.com.zalvidor.android.tonglu.domain.GroupKey;
import cn.com.zalvidor.android.tonglu.domain.LineSpot;
import cn.com.zalvidor.android.tonglu.domain.MyHotspot;

import java.util.List;
import java.util.Map;

/**
 * 行程表Adapter
 * @ClassName: GroupTravelLineTwoAdapter 
 */
public class GroupTravelLineTwoAdapter extends ArrayAdapter<MyHotspot> implements View.OnClickListener{

	/**
	 * Request code passed to startActivityForResult when a hotspot type is picked, so the hosting
	 * activity's onActivityResult can recognise the returned selection.
	 */
	public static final int ADD_HOTSPOT = 0x101;
	private Activity activity;			//activity
	/**
	 * Rows read by getCount, getView and the add button listeners; the three-argument
	 * notifyDataSetChanged replaces it.
	 */
	private List<MyHotspot> data;		//所有缓存数据
	private ListView listView;			//listview
	private int type;					//区域类型
	/**
	 * When true, spot rows show the add button and drag handle instead of the label image.
	 */
	private boolean isEdit;				//是否可以编辑
	/**
	 * Holds the most recent type dialog so the close button and the grid click can dismiss it.
	 */
	private Dialog hotspotTypeDialog;	//景点选择对话框
	private LayoutInflater mInflater;
	private AsyncImageLoader asyncImageLoader;
	private LineHotspotTypeAdapter hotspotTypeAdapter;
	private List<GroupKey> groupList;
	
	public GroupTravelLineTwoAdapter(Activity activity, List<MyHotspot> objects, ListView listView, int type, boolean isEdit, List<GroupKey> gList) {
		 // Hands the list to ArrayAdapter; the rows themselves are inflated from line_two_item in
		 // getView rather than from a resource id.
		 this(activity, 0, objects);
		 this.activity = activity;
		 data = objects;
		 this.listView = listView;
		 this.type = type;
		 this.isEdit = isEdit;
		 mInflater = LayoutInflater.from(this.activity);
		 asyncImageLoader = new AsyncImageLoader();
		 groupList = gList;
	}
	
	public GroupTravelLineTwoAdapter(Context context, int textViewResourceId, List<MyHotspot> objects) {
		super(context, 0, objects);
		
	}
	
	
	public int getCount() {
		Log.w("dataSize",data.size()+"");
		return data.size();
	}
	
	public long getItemId(int position) {
		return position;
	}
	
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		
		if(convertView == null){
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.line_two_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.line_title);
			holder.btnAdd = (Button) convertView.findViewById(R.id.btn_add_detail);
			holder.name = (TextView) convertView.findViewById(R.id.text_titleName_id);
			holder.lable = (ImageView)convertView.findViewById(R.id.right_img_id);
			holder.drag = (ImageView)convertView.findViewById(R.id.right_img_drag);
			holder.icon = (ImageView) convertView.findViewById(R.id.ItemImage);
			holder.introTv = (TextView) convertView.findViewById(R.id.text_content_id);
			holder.titleLayout = convertView.findViewById(R.id.layout_title);
			holder.viewContent = convertView.findViewById(R.id.layout_content);
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A recycled view may have shown either row kind before, so every branch below sets
		// visibility explicitly instead of relying on the inflated defaults.
		final MyHotspot myHotspot = data.get(position);
		//判断当前position是否为标题
		if(myHotspot.getTitle()!=null&&myHotspot.getDayOrder()!=null){
			holder.titleLayout.setVisibility(View.VISIBLE);
			holder.viewContent.setVisibility(View.GONE);
			holder.btnAdd.setVisibility(View.GONE);
			// For example, day order 2 with title "Lake" renders as "第2天,Lake".
			holder.title.setText("第" + myHotspot.getDayOrder() + "天," +myHotspot.getTitle());
		}
		else{//不为标题
			holder.titleLayout.setVisibility(View.GONE);
			// A spot row with a null or empty hotspot ID hides its content block, leaving only the
			// edit controls chosen below.
			if (myHotspot.getHotspotId()!=null&&!myHotspot.getHotspotId().equals("")) {
				Log.w("getHotspotId()", myHotspot.getHotspotId()+"");
				holder.viewContent.setVisibility(View.VISIBLE);
				//赋值
				if (myHotspot.getHotspotName()!=null) {
					holder.name.setText(myHotspot.getHotspotName());
				}
				if (myHotspot.getHotspotIntro()!=null) {
					holder.introTv.setText(myHotspot.getHotspotIntro());
				}
				// Tagging the icon with the hotspot ID lets the async callback find the view that
				// still shows this spot.
				holder.icon.setTag(myHotspot.getHotspotId());
				//设置图片
				if (myHotspot.getHotspotThumbImg() != null && !"".equals(myHotspot.getHotspotThumbImg())) {
					Log.w("null", "http://phoneapi.travelguide.example/api/" + myHotspot.getHotspotThumbImg());
					
					Bitmap bitmap = asyncImageLoader.loadDrawable("http://phoneapi.travelguide.example/api/" + myHotspot.getHotspotThumbImg(), new AsyncImageLoader.ImageCallback() {
						
						public void imageLoaded(Bitmap bitmap, String imageUrl) {
							// Looks the icon up by tag at callback time; if the row has since been
							// recycled for another spot, no view matches and nothing is drawn over
							// it.
							ImageView imageView = (ImageView) listView.findViewWithTag(myHotspot.getHotspotId());
							Log.w("hotspotId", myHotspot.getHotspotId() + "--");
							if (bitmap != null && imageView != null) {
								imageView.setImageBitmap(bitmap);
							}
							else {
								if (imageView != null) {
									Log.w("listview", "null" + myHotspot.getHotspotId());
									imageView.setImageResource(R.drawable.img_none);
								}
							}
						}
					});
					
					// A bitmap returned straight away is shown now; otherwise the placeholder
					// stays until the callback runs.
					if (bitmap != null && holder.icon != null) {
						holder.icon.setImageBitmap(bitmap);
					}
					else {
						Log.w("listview", "bitamp" + bitmap + "-holder.icon" + holder.icon);
						holder.icon.setImageResource(R.drawable.img_none);
					}
				}
				else {
					holder.icon.setImageResource(R.drawable.img_none);
				}				
			}
			else {
				holder.viewContent.setVisibility(View.GONE);
			}
			
			//添加按钮可见与不可见
			if(isEdit){
				holder.btnAdd.setVisibility(View.VISIBLE);
				holder.drag.setVisibility(View.VISIBLE);
				holder.lable.setVisibility(View.GONE);
			}else{
				holder.btnAdd.setVisibility(View.GONE);
				holder.drag.setVisibility(View.GONE);
				holder.lable.setVisibility(View.VISIBLE);
			}
			
			// A new listener on every bind, so a recycled button acts on the position it now
			// shows.
			holder.btnAdd.setOnClickListener(new addListener(position));
		}
		return convertView;
	}
	
	/**
	 * Only the dialog's close button is routed here, via showHotspotDialog.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.close_bt:
				if (hotspotTypeDialog != null) {
					hotspotTypeDialog.dismiss();
				}
				break;
	
			default:
				break;
		}
	}
	
	static class ViewHolder{
		TextView title;//标题
		TextView name;//景点名字
		TextView introTv;//景点介绍
		View titleLayout;//标题节点
		View viewContent;//内容节点
		ImageView icon;//景点图标
		Button btnAdd;
		ImageView lable;
		ImageView drag;
	}
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
			Map<String, Integer> typeMap = TongluCanstant.hotspotTypeMap;
			// The grid position indexes the key order of hotMap's key set, and that key is then
			// looked up in hotspotTypeMap to get the type ID sent as the "hotspotId" extra.
			Object[] key = TongluCanstant.hotMap.keySet().toArray();
			Log.w("hotspotkey", key[position].toString());
			Integer hotspotTypeId = typeMap.get(key[position].toString());
			Log.w("hotspotTypeId", hotspotTypeId+"");
			Intent intent = new Intent();
			intent.setClass(activity, SelectHotspotActivity.class);
			intent.putExtra("hotspotId", hotspotTypeId+"");
			intent.putExtra("distirctId", TongluCanstant.LINAN_CODE+"");
			intent.putExtra("type", "select_hotspot");
			activity.startActivityForResult(intent, ADD_HOTSPOT);
			// Closes the type dialog once the selection screen has been launched.
			hotspotTypeDialog.dismiss();
		}
	};
	
	
	private void showHotspotDialog() {
		// Each call builds a fresh dialog and type adapter and overwrites the fields, so onClick
		// and the grid listener always act on the latest one.
		hotspotTypeDialog = new Dialog(activity, R.style.Theme_CustomDialog);
		hotspotTypeDialog.setContentView(R.layout.hotspot_type_layout);
		GridView gridView = (GridView) hotspotTypeDialog.findViewById(R.id.gridview);
		hotspotTypeAdapter = new LineHotspotTypeAdapter(activity);
		Button closeBt = (Button) hotspotTypeDialog.findViewById(R.id.close_bt);
		closeBt.setOnClickListener(GroupTravelLineTwoAdapter.this);
		gridView.setAdapter(hotspotTypeAdapter);
		gridView.setOnItemClickListener(itemClickListener);
		hotspotTypeDialog.setCanceledOnTouchOutside(true);
		hotspotTypeDialog.show();
		hotspotTypeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				
			}
		});
	}
	
	class addListener implements View.OnClickListener{

		private int position;
		
		public addListener(int position){
			Log.w("第几个位置", position+"");
			this.position = position;
		}
		
		@Override
		public void onClick(View v) {
				// The row is read when the button is clicked and cached under "lineSpot" before
				// the type dialog opens.
				LineSpot spot = new LineSpot(data.get(position));
				AppCache.put("lineSpot", spot);
				showHotspotDialog();
		}
		
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	
	/**
	 * 重载刷新数据
	 */
	public void notifyDataSetChanged(List<MyHotspot> data, int type, boolean isEdit) {
		// Swaps in the new rows and mode before refreshing, so the next getView pass uses them.
		this.data = data;
		this.type = type;
		this.isEdit = isEdit;
		super.notifyDataSetChanged();
	}
}
