/*
 * Shows a fixed set of nine hotspot types read from TongluCanstant.hotMap under keys "tong1" to
 * "tong9", each with a name and an icon. Selected type ids are kept as strings "1" to "9" in
 * getHotspotRes: onCheckBoxChangeListener, built for a row position, adds or removes that row's id
 * when checked or unchecked. getHotspotString joins the current selection into one comma-separated
 * string.
 */
package cn.com.zalvidor.android.tonglu.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.zalvidor.android.linan.R;
import cn.com.zalvidor.android.tonglu.common.TongluCanstant;
import cn.com.zalvidor.android.tonglu.domain.HotspotTypeMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TongluHotspotTypeAdapter extends BaseAdapter {
	private Activity activity;
	private LayoutInflater mInflater;
	private List<String> getHotspotRes=new ArrayList();
	
	/**
	 * Position p maps to id p+1 as a string, so row 0 toggles "1".
	 */
	class  onCheckBoxChangeListener implements CompoundButton.OnCheckedChangeListener { 
		private int position;
		public onCheckBoxChangeListener(int position){
			this.position=position;
		}
		public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
 
			 
				if(!isChecked){
					// The argument is a String, so this calls List.remove(Object) and removes the
					// first equal entry rather than an index. Checking the same row twice without
					// unchecking adds a duplicate.
					getHotspotRes.remove(position+1+"");
				}else{
					getHotspotRes.add(position+1+"");
				}
			 
			 
		}
	}
	/**
	 * Static, so each constructor call overwrites it for every instance.
	 */
	private static Map<String,HotspotTypeMap> hMap;

	public TongluHotspotTypeAdapter(Activity activity) {
		this.activity = activity;
		hMap=TongluCanstant.hotMap;
	}

	public int getCount() {
		// The count is fixed at nine. hotMap must hold every key from "tong1" to "tong9", or get
		// returns null and getName throws.
		return 9;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			mInflater = LayoutInflater.from(activity);
			convertView = mInflater.inflate(R.layout.tonglu_item, null);
			holder = new ViewHolder();
			holder.titleName = (TextView) convertView
					.findViewById(R.id.ItemText);
 
			holder.icon =(ImageView) convertView
					.findViewById(R.id.ItemImage);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HotspotTypeMap hotspotTypeMap=hMap.get("tong"+(position+1));
		holder.titleName.setText(hotspotTypeMap.getName());
		
		holder.icon.setImageResource(hotspotTypeMap.getDrawableId());
	 
		return convertView;
	}

	static class ViewHolder {
		TextView titleName;
		ImageView icon; 
	}
	/**
	 * Replaces the list that the checkbox listeners modify; later toggles go to the new list.
	 */
	public void setGetHotspotRes(List<String> getHotspotRes) {
		this.getHotspotRes = getHotspotRes;
	}

	public List<String> getGetHotspotRes() {
		return getHotspotRes;
	}

	/**
	 * Every id is followed by a comma, so ["2","5"] gives "2,5,". A null or empty selection gives
	 * "".
	 */
	public String getHotspotString(){
		String reString="";
		if(getHotspotRes!=null){
			if(getHotspotRes.size()>0){
				for(String string : getHotspotRes){
					reString+=string+",";
				}
				return reString;
			}else{
				return reString;
			}
		}else{
			return  reString;
		}
		 
	}
}
