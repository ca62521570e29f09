/*
 * Lists a trip by day, with each row showing a day heading and a grid of that day's spots. The
 * grid is filled by a new TrevalLineItemAdapter on every bind. Each row's navigate button converts
 * that day's MyHotspot list into Hotspot objects and caches them under "hotspots" in AppCache. It
 * then opens NavicatMapActivity.
 */
package cn.com.zalvidor.android.tonglu.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.zalvidor.android.linan.R;
import cn.com.zalvidor.android.tonglu.activity.NavicatMapActivity;
import cn.com.zalvidor.android.tonglu.common.AppCache;
import cn.com.zalvidor.android.tonglu.common.AppMothod;
import cn.com.zalvidor.android.tonglu.domain.Hotspot;
import cn.com.zalvidor.android.tonglu.domain.MyHotspot;

import java.util.ArrayList;
import java.util.List;

public class MyTralineAdapter extends BaseAdapter{

	private Activity activity;
	/**
	 * One inner list per day; the outer index is the day, shown one-based in the heading.
	 */
	private List<List<MyHotspot>> data;
	private LayoutInflater mInflater;
	
	public MyTralineAdapter(Activity activity, List<List<MyHotspot>> data){
		
		this.activity = activity;
		this.data = data;
		mInflater = LayoutInflater.from(activity);
	}
	
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GroupHolder holder  = null;
		if(convertView == null){
			holder = new GroupHolder();
			
			convertView = mInflater.inflate(R.layout.mytrevalline_layout, null);
			holder.name = (TextView)convertView.findViewById(R.id.line_title);
			holder.gridView = (GridView)convertView.findViewById(R.id.layout_content_grid);
			holder.navigatBt = (Button)convertView.findViewById(R.id.navicat_bt);
			holder.relativeLayout = (RelativeLayout)convertView.findViewById(R.id.tra_relative);
			convertView.setTag(holder);
		}else{
			holder = (GroupHolder) convertView.getTag();
		}
		// Position 0 is titled "第1天".
		holder.name.setText("第" + (position + 1) + "天");
		List<MyHotspot> myList = data.get(position);
		
		AppMothod.fixBackgroundRepeat(holder.relativeLayout);
		holder.gridView.setGravity(Gravity.CENTER);
		holder.gridView.setHorizontalSpacing(15);
		holder.gridView.setVerticalSpacing(15);
    	// A new grid adapter is set each bind so a recycled row shows this day's spots, not those
    	// of the day it showed before.
    	holder.gridView.setAdapter(new TrevalLineItemAdapter(activity,myList,holder.gridView));
    	// The listener copies the day's spots now, so a click uses the list as it stood at bind
    	// time.
    	holder.navigatBt.setOnClickListener(new onClickListener(myList));
		return convertView;
	}
	
	static class GroupHolder{
		TextView name;
		GridView gridView;
		Button navigatBt;
		RelativeLayout relativeLayout;
	}

	class onClickListener implements View.OnClickListener{

		private List<Hotspot> hotspots;
		
		public onClickListener(List<MyHotspot> myHotspots){
			// A null or empty day yields an empty list, so the map screen is still opened with an
			// empty cache entry.
			List<Hotspot> hotspots = new ArrayList<Hotspot>();
			if(myHotspots != null && myHotspots.size() >0){
				for (MyHotspot myHotspot : myHotspots) {
					hotspots.add(new Hotspot(myHotspot));
				}
			}
			this.hotspots = hotspots;
		}
		
		@Override
		public void onClick(View v) {
			// Cached before the activity starts, overwriting any earlier "hotspots" entry.
			AppCache.put("hotspots", hotspots);
			activity.startActivity(new Intent(activity, NavicatMapActivity.class));
		}
		
	}
}
