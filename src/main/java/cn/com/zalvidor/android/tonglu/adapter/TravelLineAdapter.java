/*
 * Binds Line records to travel_item rows, showing the line name with its day count and a thumbnail
 * loaded through AsyncImageLoader. Each thumbnail view is tagged with its line id, and the loader
 * callback searches the ListView for that tag, so late images land only on a row still showing
 * that line. notifyDataSetChanged(List) swaps the backing list before refreshing.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.zalvidor.android.linan.R;
import cn.com.zalvidor.android.tonglu.common.AsyncImageLoader;
import cn.com.zalvidor.android.tonglu.domain.Line;

import java.util.List;

public class TravelLineAdapter extends  BaseAdapter {
	private Context mContext;

	private List<Line> data;
	private LayoutInflater inflater;
	private AsyncImageLoader asyncImageLoader;
	private ListView listView;

	public TravelLineAdapter(Context c, List<Line> data,ListView listView) {
		this.mContext = c;
		this.data = data;
		this.listView=listView;
	 
		inflater = LayoutInflater.from(mContext);
		asyncImageLoader = new AsyncImageLoader();
	}

	@Override
	public int getCount() {

		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Unlike getItemId, this returns the Line itself.
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 
	 // A fresh holder is built on every call; for a recycled row it is replaced by the one stored
	 // in the tag.
	 ViewHolder holder=new ViewHolder();
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.travel_item, null);
			holder.titleName = (TextView)convertView.findViewById(R.id.ItemText);
			holder.imageView = (ImageView)convertView.findViewById(R.id.ItemImage);
			holder.img_layout = (RelativeLayout) convertView.findViewById(R.id.img_layout);
		 
			convertView.setTag(holder);
		}else {
			 holder = (ViewHolder)convertView.getTag();
		}
		
		final Line line = data.get(position);
		// A lineName "Lakeside" with days 3 gives "Lakeside共3天" (3 days in total).
		holder.titleName.setText(line.getLineName()+"共"+line.getDays()+"天");
	 
		// Rows without a thumb drop the tag and the image, so a recycled row keeps neither the
		// previous line's image nor its late callback.
		if (line.getThumb()!=null&&!line.getThumb().equals("")) {
			// The tag must be set before loading, because the callback finds its target by this
			// id.
			holder.imageView.setTag(line.getId());
			Bitmap bitmap = asyncImageLoader.loadDrawable("http://api.travel-guide.example/api/"+line.getThumb(),
					new AsyncImageLoader.ImageCallback() {
						public void imageLoaded(  final Bitmap imageDrawable, String imageUrl) {
							// Gives null once the row has scrolled off or been rebound to another
							// line, and the image is then dropped.
							ImageView imageViewByTag = (ImageView) listView
							.findViewWithTag(line.getId());
							if (imageDrawable   != null && imageViewByTag != null) {
								imageViewByTag.setImageBitmap(imageDrawable);
							} else {
								if (imageViewByTag != null) {
									Log.w("listview", "null"+line.getId());
									imageViewByTag.setImageResource(R.drawable.img_none);
								}
							}
							 
						}
					});
			// A bitmap returned at once is shown directly; otherwise the placeholder waits for the
			// callback.
			if (bitmap  != null && holder.imageView != null) {
				holder.imageView.setImageBitmap(bitmap);
			} else {
				holder.imageView.setImageResource(R.drawable.img_none);
			}
		} else {
			holder.imageView.setTag(null);
			holder.imageView.setImageDrawable(null);
		}
		return convertView;
	}
	
	
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	/**
	 * getCount and getView read the new list from the refresh onward.
	 */
	public void notifyDataSetChanged(List<Line> data) {
		this.data = data;
		super.notifyDataSetChanged();
	}

	static class ViewHolder {
		TextView titleName;
		ImageView imageView;
		RelativeLayout img_layout;
	}

}
