/*
 * Feeds a Gallery with full-size, centre-cropped ImageViews built in code, one for each Img in
 * data, each showing that Img's mid-size picture from the server. A bitmap the loader returns at
 * once is shown straight away. Otherwise a placeholder stays until the loader's callback finds the
 * view by its position tag in the gallery.
 */
package cn.com.zalvidor.android.tonglu.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import cn.com.zalvidor.android.linan.R;
import cn.com.zalvidor.android.tonglu.common.AsyncImageLoader;
import cn.com.zalvidor.android.tonglu.common.AsyncImageLoader.ImageCallback;
import cn.com.zalvidor.android.tonglu.domain.Img;

import java.util.List;

/**
 * Gallery adapter for images: each Img's mid-size image is loaded asynchronously and set on the
 * view tagged with its position.
 */
public class CityGralleryAdapter extends BaseAdapter {
	private Activity activity;
	private List<Img> data;
	/**
	 * Kept for the image callback, which looks up the target view in it by position tag.
	 */
	private Gallery gallery;
	private AsyncImageLoader asyncImageLoader;

	static class ViewHolder {
		ImageView img;
	}

	public CityGralleryAdapter(Activity activity, List<Img> data, Gallery gallery) {
		this.activity = activity;
		this.data = data;
		this.gallery = gallery;
		asyncImageLoader = new AsyncImageLoader();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the Img; callers that want the Img read data.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			viewHolder.img = new ImageView(activity);
			viewHolder.img.setLayoutParams(new Gallery.LayoutParams(
					Gallery.LayoutParams.FILL_PARENT,
					Gallery.LayoutParams.FILL_PARENT));
			viewHolder.img.setScaleType(ScaleType.CENTER_CROP);
			convertView = viewHolder.img;
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The image view's tag is its position, so the callback finds the view still showing it.
		viewHolder.img.setTag(position);
		Bitmap b = asyncImageLoader.loadDrawable("http://phoneapi.tourguide.example/api/"
				+ data.get(position).getMidImg(), new ImageCallback() {

			@Override
			public void imageLoaded(Bitmap bitmap, String imageUrl) {
				// The view is found by tag rather than captured. For position 3, if the view was
				// reused for another position, findViewWithTag(3) finds no view, or the one now
				// showing 3, so the bitmap does not land in the wrong cell.
				ImageView iv = (ImageView) gallery.findViewWithTag(position);
				if (bitmap != null && iv != null)
					iv.setImageBitmap(bitmap);
			}
		});
		// A non-null return is used at once; null means the picture is still loading, so the
		// placeholder fills the cell meanwhile.
		if (b != null) {
			viewHolder.img.setImageBitmap(b);
		} else {
			viewHolder.img.setImageResource(R.drawable.img_none);
		}
		return convertView;
	}
}
