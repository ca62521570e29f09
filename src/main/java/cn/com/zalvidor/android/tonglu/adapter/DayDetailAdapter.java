/*
 * Lists the hotspots of one day's detail in a ListView, each row giving the hotspot name, its
 * intro and a thumbnail. The thumbnail is first reset to a placeholder, then fetched through a
 * per-adapter AsyncImageLoader from the API base URL plus the thumbnail path. A bitmap the loader
 * already holds is shown at once; otherwise the loader's callback finds the row by its hotspot id
 * tag. notifyDataSetChanged(int) records a type and redraws.
 */
package cn.com.zalvidor.android.tonglu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.zalvidor.android.linan.R;
import cn.com.zalvidor.android.tonglu.common.AsyncImageLoader;
import cn.com.zalvidor.android.tonglu.common.AsyncImageLoader.ImageCallback;
import cn.com.zalvidor.android.tonglu.domain.HotspotDayDetail;

import java.text.DecimalFormat;
import java.util.List;

public class DayDetailAdapter extends BaseAdapter {
	private static DecimalFormat decimalFormat = new DecimalFormat("0.0");
	private Context context;
	private List<HotspotDayDetail> tList;
	private ListView listView;
	private AsyncImageLoader asyncImageLoader;
	private LayoutInflater mInflater;
	
	private int type;

	public DayDetailAdapter(Context context, List<HotspotDayDetail> tList,
			ListView listView) {
		this.tList = tList;
		this.context = context;
		this.listView = listView;
		asyncImageLoader = new AsyncImageLoader();
	}

	@Override
	public int getCount() {
		return tList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the HotspotDayDetail, so callers index the list
		// themselves.
		return position;
	}

	static class ViewHolder {
		TextView title;
		ImageView icon;
		TextView distanceTv;
		TextView pinyinTv;
		TextView introTv;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Holder fields are filled only for new rows; recycled rows reuse the holder stored in
			// their tag.
			mInflater = LayoutInflater.from(context);
			convertView = mInflater
					.inflate(R.layout.scenic_item, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView
					.findViewById(R.id.text_titleName_id);
			holder.icon = (ImageView) convertView.findViewById(R.id.ItemImage);
			holder.introTv = (TextView) convertView
					.findViewById(R.id.text_content_id);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final HotspotDayDetail dayDetail = tList.get(position);
		
		holder.title.setText(dayDetail.getHotspotName());

		holder.introTv.setText(dayDetail.getHotspotIntro());
		
		// Resetting to the placeholder first keeps a recycled row from showing the previous
		// hotspot's thumbnail while the new one loads.
		holder.icon.setImageResource(R.drawable.img_none);
		// The hotspot id tag ties the pending download to this row. After the row is recycled and
		// re-tagged, the callback's lookup returns null and the bitmap is skipped.
		holder.icon.setTag(dayDetail.getHotspotId());

		if (dayDetail.getHotspotThumbImg() == null || "".equals(dayDetail.getHotspotThumbImg())) {
			holder.icon.setImageResource(R.drawable.img_none);
			Log.w("tupian", "图片字段为null");
		} else {
			Log.w("null", dayDetail.getHotspotThumbImg());// 异步下载图片
			Bitmap bitmap = asyncImageLoader.loadDrawable("http://phoneapi.tourguide.example/api/"
					+ dayDetail.getHotspotThumbImg(), new ImageCallback() {

				@Override
				public void imageLoaded(Bitmap bitmap, String imageUrl) {
					ImageView imageView = (ImageView) listView
							.findViewWithTag(dayDetail.getHotspotId());
					if(imageView!=null){
						if (bitmap != null )
							imageView.setImageBitmap(bitmap);
						else { imageView.setImageResource(R.drawable.img_none);}
						
					}
					
					
				}
			});
			if (bitmap != null & holder.icon != null) {
				holder.icon.setImageBitmap(bitmap);
			} else {
				holder.icon.setImageResource(R.drawable.img_none);
			}
		}

		return convertView;
	}
	
	/**
	 * Stores the type, then redraws every visible row through the inherited refresh.
	 */
	public void notifyDataSetChanged(int type) {
		this.type=type;
		this.notifyDataSetChanged();
	}

}
