/*
 * Supplies a grid of selectable hotspot types, drawing each cell's icon and name from
 * TongluCanstant.hotMap under keys "hot1" upward. Each checkbox adds or removes its one-based
 * position, as a string, in a selection list. That list can be replaced or read back, or joined
 * into a comma-terminated string.
 */
package cn.com.zalvidor.android.tonglu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.com.zalvidor.android.linan.R;
import cn.com.zalvidor.android.tonglu.common.TongluCanstant;
import cn.com.zalvidor.android.tonglu.domain.HotspotTypeMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 自己行程：选择景点类型界面的adapter
 * @ClassName: HotspotTypeAdapter 
 */
public class HotspotTypeAdapter extends BaseAdapter {

	private List<String> getHotspotRes = new ArrayList<String>();//存放个人旅行类别的响应事件
	private LayoutInflater mInflater;
	private Context context;
	/**
	 * Static, so every instance shares it, and each construction reassigns it from
	 * TongluCanstant.hotMap.
	 */
	private static Map<String, HotspotTypeMap> hMap;
	
	public HotspotTypeAdapter(Context context){
		this.context = context;
		hMap = TongluCanstant.hotMap;
	}
	
	public int getCount() {
		// Fixed cell count; a position with no matching "hot" key renders with no icon or name
		// assigned.
		return 10;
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
			mInflater = LayoutInflater.from(context);
			convertView = mInflater.inflate(R.layout.hotspot_type_item, null);
			holder = new ViewHolder();
			
			holder.titleName = (TextView) convertView.findViewById(R.id.ItemText);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.CheckBox_id);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		//给对应的类型赋值
		HotspotTypeMap hotspotTypeMap = hMap.get("hot" + (position + 1));
		if (hotspotTypeMap != null) {
			holder.checkBox.setBackgroundResource(hotspotTypeMap.getDrawableId());
			// The old listener is removed before the checkbox takes this position's selection, then a
			// new one is set so a recycled checkbox reports the position it now shows.
			holder.checkBox.setOnCheckedChangeListener(null);
			// Position 2 is checked only if the list holds "3".
			holder.checkBox.setChecked(getHotspotRes.contains(position + 1 + ""));
			holder.checkBox.setOnCheckedChangeListener(new onCheckBoxChangeListener(position));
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
		// The adapter keeps this list itself, so later checkbox changes add to and remove from the
		// caller's list.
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
				// Each entry is followed by a comma, so ["2","5"] gives "2,5,"; an empty or null
				// list gives "".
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
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			//如果没有选中，把item从getHotspotRes里面删除
			if(!isChecked){
				// Removes by value, so the string "3" is removed rather than index 3.
				getHotspotRes.remove(position + 1 + "");
			}else{//选中
				getHotspotRes.add(position + 1 + "");
			}
		}
		
	}
	
}
