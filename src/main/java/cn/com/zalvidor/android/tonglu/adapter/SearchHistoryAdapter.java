/*
 * Lists stored search keywords as search_item rows. Tapping a keyword runs a hotspot name search
 * on a background thread. The results go into AppCache under "hotspots", and then
 * HotspotListAcitivity is opened on the UI thread.
 */
package cn.com.zalvidor.android.tonglu.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.zalvidor.android.linan.R;
import cn.com.zalvidor.android.tonglu.activity.HotspotListAcitivity;
import cn.com.zalvidor.android.tonglu.common.AppCache;
import cn.com.zalvidor.android.tonglu.common.DBException;
import cn.com.zalvidor.android.tonglu.dao.DaoFactory;
import cn.com.zalvidor.android.tonglu.domain.Hotspot;

import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter implements View.OnClickListener{

	/**
	 * A raw list; getView casts each element to String, so any other element type throws
	 * ClassCastException.
	 */
	private List strList;
	private Activity activity;
	private LayoutInflater mInflater;
	
	
	

	public SearchHistoryAdapter(List strStore,Activity activity ) {
		this.strList=strStore;
		this.activity=activity;
		 
	}

	@Override
	public int getCount() {
		return strList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final String stringKey;
		 ViewHolder holder;
		if (convertView == null) {
			
			 
			mInflater = LayoutInflater.from(activity);
			convertView = mInflater.inflate(R.layout.search_item, null);
			holder = new ViewHolder();
			holder.search_key=(TextView) convertView
					.findViewById(R.id.search_key);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		  // The keyword is captured by a listener that is replaced on every bind, so a recycled
		  // row always searches the keyword it currently shows.
		  stringKey = (String) strList.get(position);
		  holder.search_key.setText(stringKey);
		  holder.search_key.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 searByKeyWord(stringKey);  
				
			}
		  });
		return convertView;
	}
	static class ViewHolder{
		TextView search_key;
		
	}
	@Override
	public void onClick(View v) {
		 
	}
	/**
	 * The DAO query runs off the main thread, and startActivity is posted back with runOnUiThread.
	 * The cache is written before the activity starts so the list screen can read it. On
	 * DBException only the stack trace is printed, and no activity is opened.
	 */
	public void searByKeyWord(final String keyword){
					new Thread(){
						public void run(){
							 try {
								 
								List<Hotspot> hList=DaoFactory.getHotspotDao().searchByName(keyword);										
								AppCache.put("hotspots", hList);
								activity.runOnUiThread(new Runnable(){
									public void run(){
										Intent intent=new Intent(activity,HotspotListAcitivity.class);
										activity.startActivity(intent);

									}
								});
										
							}catch (DBException e) {
								e.printStackTrace();
							}
						}
					}.start();
					
	}

}
