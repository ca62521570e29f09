/*
 * Draws the same hotspot-type grid cells as HotspotTypeAdapter, with icon and name from
 * TongluCanstant.hotMap keyed "hot" plus the one-based position. Here the checkboxes are not
 * clickable, so taps go to the grid's own item listener. The selection list, comma string and
 * listener classes mirror the other adapter. ClickListener launches SelectHotspotActivity with the
 * type ID for the clicked position.
 */
package cn.com.zalvidor.android.tonglu.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.com.zalvidor.android.linan.R;
import cn.com.zalvidor.android.tonglu.activity.SelectHotspotActivity;
import cn.com.zalvidor.android.tonglu.common.TongluCanstant;
import cn.com.zalvidor.android.tonglu.domain.HotspotTypeMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 自己行程：选择景点类型界面的adapter
 * @ClassName: LineHotspotTypeAdapter 
 */
public class LineHotspotTypeAdapter extends BaseAdapter{
	
	private List<String> getHotspotRes = new ArrayList<String>();//存放个人旅行类别的响应事件
	private LayoutInflater mInflater;
	private Activity activity;
	/**
	 * Static and shared by every instance; each constructor call reloads it from
	 * TongluCanstant.hotMap.
	 */
	private static Map<String, HotspotTypeMap> hMap;
	/**
	 * Request code for SelectHotspotActivity results started by ClickListener, separate from the
	 * itinerary adapter's own code.
	 */
	public static final int ADD_HOTSPOT = 0x119;
	
	public LineHotspotTypeAdapter(Activity activity){
		this.activity = activity;
		hMap = TongluCanstant.hotMap;
	}
	
	public int getCount() {
		// Fixed cell count; positions 0 to 8 read keys "hot1" to "hot9".
		return 9;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			mInflater = LayoutInflater.from(activity);
			convertView = mInflater.inflate(R.layout.hotspot_type_item, null);
			holder = new ViewHolder();
			
			holder.titleName = (TextView) convertView.findViewById(R.id.ItemText);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.CheckBox_id);
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}
		//给对应的类型赋值
		HotspotTypeMap hotspotTypeMap = hMap.get("hot" + (position + 1));
		if (hotspotTypeMap != null) {
			holder.checkBox.setBackgroundResource(hotspotTypeMap.getDrawableId());
			// With the checkbox not taking clicks, a tap on the cell reaches the GridView's
			// OnItemClickListener, such as the one the itinerary adapter sets.
			holder.checkBox.setClickable(false);
			holder.titleName.setText(hotspotTypeMap.getName());
		}
		return convertView;
	}
	
	static class ViewHolder{
		TextView titleName;
		CheckBox checkBox;
	}
	/**
	 * 设置用户选择景点的类型
	 * */
	public void setGetHotspotRes(List<String> getHotspotRes) {
		// Keeps the caller's list itself rather than a copy, so the checkbox listener changes it
		// in place.
		this.getHotspotRes = getHotspotRes;
	}
	
	public List<String> getGetHotspotRes(){
		return this.getHotspotRes;
	}
	
	/**
	 * 返回以逗号分割的字符串
	 * @return
	 */
	public String getHotspotString() {
		String reString = "";
		if (getHotspotRes != null && getHotspotRes.size() > 0) {
			for (String vString : getHotspotRes) {
				// Produces a trailing comma, e.g. ["1","4"] becomes "1,4,"; a null or empty list
				// yields "".
				reString = reString + vString + ",";
			}
			return reString;
		}
		return reString;
	}

	/**
	 * 选择类型监听事件
	 * @ClassName: onCheckBoxChangeListener 
	 */
	class onCheckBoxChangeListener implements CompoundButton.OnCheckedChangeListener{

		private int position;
		
		public onCheckBoxChangeListener(int position){
			this.position = position;
		}
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
			//如果没有选中，把item从getHotspotRes里面删除
			if(!isChecked){
				// Stored values are one-based strings, so position 0 removes or adds "1".
				getHotspotRes.remove(position + 1 + "");
			}else{//选中
				getHotspotRes.add(position + 1 + "");
			}
		}
		
	}
	
	class ClickListener implements android.view.View.OnClickListener{
		
		private int position;
		
		public ClickListener(int position){
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			Map<String, Integer> typeMap = TongluCanstant.hotspotTypeMap;
			// The position indexes the key order of hotMap's key set, and the matching key is then
			// resolved to a type ID through hotspotTypeMap.
			Object[] key = TongluCanstant.hotMap.keySet().toArray();
			Log.w("hotspotkey", key[position].toString());
			Integer hotspotTypeId = typeMap.get(key[position].toString());
			Log.w("hotspotTypeId", hotspotTypeId+"");
			Intent intent = new Intent();
			intent.setClass(activity, SelectHotspotActivity.class);
			intent.putExtra("hotspotId", hotspotTypeId+"");
			intent.putExtra("distirctId", TongluCanstant.LINAN_CODE+"");
			intent.putExtra("type", "select_hotspot");
			// Unlike the itinerary adapter's grid listener, this dismisses no dialog.
			activity.startActivityForResult(intent, ADD_HOTSPOT);
		}
		
	}
	

	
	
}
