/*
 * Binds each Trends item in data to a news row through a ViewHolder. Text fields are set on every
 * call. The image block is shown only for a non-empty image path, and its picture comes either at
 * once from AsyncImageLoader's return value or later through a callback that finds the row by the
 * item's id tag.
 */
package cn.com.zalvidor.android.tonglu.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.zalvidor.android.linan.R;
import cn.com.zalvidor.android.tonglu.common.AsyncImageLoader;
import cn.com.zalvidor.android.tonglu.domain.Trends;

import java.util.List;

/**
 * News rows (item_notelist_img_title): title, publish date, summary and, when the item has one,
 * its image loaded asynchronously.
 */
public class TravelTrendsAdapter extends BaseAdapter {
	private List<Trends> data;
	private LayoutInflater mInflater;
	private AsyncImageLoader asyncImageLoader;

	public TravelTrendsAdapter(Activity activity, List<Trends> data) {
		this.data = data;
		mInflater = LayoutInflater.from(activity);
		asyncImageLoader = new AsyncImageLoader();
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

	/**
	 * parent is final so the callback can search it for the row's image view after getView has
	 * returned.
	 */
	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_notelist_img_title, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.item_notelist_title);
			holder.date = (TextView) convertView.findViewById(R.id.text_date);
			holder.descript = (TextView) convertView.findViewById(R.id.item_notelist_detail);
			holder.imageLayout = convertView.findViewById(R.id.item_notelist_imagelayout);
			holder.image = (ImageView) convertView.findViewById(R.id.item_notelist_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Trends trends = data.get(position);
		holder.title.setText(trends.getTitle());
		holder.date.setText(trends.getPubDate());
		holder.descript.setText(trends.getDescript());
		// Null and the empty string both hide the image block; the else branch also hides it on a
		// recycled row that showed a picture before.
		if (trends.getImgPath() != null && !trends.getImgPath().equals("")) {
			holder.imageLayout.setVisibility(View.VISIBLE);
			// The tag lets the callback find the row that still shows this item.
			holder.image.setTag(trends.getId());
			Bitmap bitmap = asyncImageLoader.loadDrawable("http://api.travel-guide.example/api/" + trends.getImgPath(),
					new AsyncImageLoader.ImageCallback() {
						public void imageLoaded(Bitmap bitmap, String imageUrl) {
							// For item id 7, the callback looks for tag 7. If that row has since
							// been reused for id 9, no view matches and the bitmap is dropped
							// rather than shown in the wrong row.
							ImageView imageViewByTag = (ImageView) parent.findViewWithTag(trends.getId());
							if (bitmap != null && imageViewByTag != null) {
								imageViewByTag.setImageBitmap(bitmap);
							}
						}
					});
			// A non-null return is drawn at once; otherwise the placeholder shows until the
			// callback fills it.
			if (bitmap != null) {
				holder.image.setImageBitmap(bitmap);
			} else {
				holder.image.setImageResource(R.drawable.img_none);
			}
		} else {
			holder.imageLayout.setVisibility(View.GONE);
		}
		return convertView;
	}

	static class ViewHolder {
		TextView title;
		TextView date;
		TextView descript;
		View imageLayout;
		ImageView image;
	}
}
