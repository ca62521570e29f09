/*
 * Feeds a GalleryFlow with fixed-size thumbnails of each Img's mid-size image, loaded through an
 * AsyncImageLoader. getView shows a bitmap the loader already holds, or puts a placeholder on the
 * background. The loader's callback later sets the image on whichever child is tagged with the
 * item's position. createPhotoFrame passes a framing flag on to the loader, and getScale gives a
 * scale that halves with each step an item sits from the center.
 */
package cn.com.zalvidor.android.tonglu.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import cn.com.zalvidor.android.linan.R;
import cn.com.zalvidor.android.tonglu.common.AsyncImageLoader;
import cn.com.zalvidor.android.tonglu.common.AsyncImageLoader.ImageCallback;
import cn.com.zalvidor.android.tonglu.common.UnitChange;
import cn.com.zalvidor.android.tonglu.domain.Img;
import cn.com.zalvidor.android.tonglu.view.GalleryFlow;

import java.util.List;

public class GalleryImagAdapter extends BaseAdapter {
	int mGalleryItemBackground;
	private Context mContext;
	private List<Img>mimgs;
	final int reflectionGap=7;
	private GalleryFlow gallery;
	private AsyncImageLoader asyncImageLoader;
	private ViewHolder viewHolder;
	private boolean isAddFrame;
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

		}
	};
	/**
	 * Stores the flag, forwards it to the loader and returns it unchanged.
	 */
	public boolean createPhotoFrame(boolean flag) {
		isAddFrame=flag;
		asyncImageLoader.setAddPhotoFrame(flag);
		return this.isAddFrame;
	}

	public GalleryImagAdapter(Context c,List<Img>imgs,GalleryFlow gallery) {
		mContext = c;
		mimgs=imgs;
		isAddFrame=false;
		this.gallery=gallery;
		asyncImageLoader=new AsyncImageLoader();

	}
	private Resources getResources() {
		return null;
	}
	public int getCount() {
		return mimgs.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			convertView = new ImageView(mContext);
			viewHolder = new ViewHolder();
			viewHolder.imageView = (ImageView) convertView;
			viewHolder.imageView
					.setLayoutParams(new Gallery.LayoutParams(UnitChange.dipToPx(147, mContext),UnitChange.dipToPx(105, mContext)));//设置缩略图大小
			viewHolder.imageView.setPadding(2, 1, 2, 1);
			viewHolder.imageView.setBackgroundColor(Color.WHITE);
			viewHolder.imageView.setScaleType(ScaleType.FIT_CENTER);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The position tag lets the callback find this child; a recycled view is re-tagged with
		// its new position.
		viewHolder.imageView.setTag(position);
		Bitmap bitmap = asyncImageLoader.loadDrawable("http://phoneapi.tourguide.example/api/"
				+ mimgs.get(position).getMidImg(), new ImageCallback() {

			@Override
			public void imageLoaded(Bitmap bitmap, String imageUrl) {
				ImageView imageView = (ImageView) gallery
						.findViewWithTag(position);
				if (imageView != null&&bitmap!=null)
					imageView.setImageBitmap(bitmap);
				

			}
		});
		if (bitmap == null) {
			// Without a bitmap held, the placeholder goes on the background, behind any image the
			// callback sets later.
			viewHolder.imageView.setBackgroundResource(R.drawable.img_none);
		} else {
			viewHolder.imageView.setImageBitmap(bitmap);
		}
		return convertView;
	}

	private static class ViewHolder {
		ImageView imageView;
	}
	/**
	 * Returns the scale of the child based on its distance to the center of its
	 * parent
	 * 
	 * @param focused
	 *            if this item is focused
	 * @param offset
	 *            the distance to the center of the parent
	 */
	public float getScale(boolean focused, int offset) {
		// The scale is 1 divided by 2 to the power of the absolute offset. Offset 0 gives 1,
		// offset 1 or -1 gives 0.5, and offset 3 gives 0.125.
		return Math.max(0, 1.0f / (float) Math.pow(2, Math.abs(offset)));
	}
	
	public void GC(){
		
	}
}
