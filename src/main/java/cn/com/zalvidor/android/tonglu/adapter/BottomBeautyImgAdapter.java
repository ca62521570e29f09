/*
 * Supplies a Gallery strip of small thumbnails sized so three fit across the screen, with the
 * selected index drawn on a framed background. Views are cached by position in map rather than
 * recycled from convertView, and only once a bitmap is on them. An item still showing the
 * placeholder is therefore rebuilt and reloaded on the next getView. notifyDataSetChanged empties
 * that cache, forcing every view to be rebuilt so a new selection background takes effect.
 */
package cn.com.zalvidor.android.tonglu.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import cn.com.zalvidor.android.linan.R;
import cn.com.zalvidor.android.tonglu.common.AsyncImageLoader;
import cn.com.zalvidor.android.tonglu.common.AsyncImageLoader.ImageCallback;
import cn.com.zalvidor.android.tonglu.domain.Img;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BottomBeautyImgAdapter extends BaseAdapter {

	
	private List<Img> bList;
	public Context context;
	private Map<Integer, Object> map = new HashMap<Integer, Object>();
	private Gallery listView;
	private AsyncImageLoader asyncImageLoader;
	private int isSelect=0;
	private Display display;
	private int preWidth;//缩略图宽
	private int preHigth;//缩略图高
	public BottomBeautyImgAdapter(List<Img> bList,Context context,Gallery listView) {
		this.bList = bList;
		this.context = context;
		this.listView = listView;
		asyncImageLoader = new AsyncImageLoader();
		WindowManager wm =  ((Activity)this.context).getWindowManager(); 
		display = wm.getDefaultDisplay();
		int width=display.getWidth();
		// Takes the width minus 8, splits it in three, and subtracts 5 per item. On a 480-pixel
		// screen this gives 472/3 = 157, then 152, and a height of 152*3/4 - 4 = 110.
		preWidth=(width-8)/3-5;
		preHigth=preWidth*3/4-4;//设置缩略图高
		Log.w("屏幕宽度", display.getWidth() + "--" + preWidth);
	}
	
	@Override
	public int getCount() {
		Log.w("blist", "图片集合："+bList.size());
		return bList.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ImageView imageView = (ImageView) map.get(position);
		if (imageView == null) {
			imageView = new ImageView(context);
			imageView
					.setScaleType(ScaleType.FIT_CENTER);
			imageView.setPadding(2,5, 2, 1);
			imageView.setLayoutParams(new Gallery.LayoutParams(
					preWidth, 
					preHigth));
			imageView.setBackgroundColor(Color.WHITE);
			imageView.setImageResource(R.drawable.img_none);
			Img img = bList.get(position);
			// Tags the view with its position so the callback can find it in the gallery once the
			// image arrives.
			imageView.setTag(position);
			// The selection background is applied only when a view is built, which is why changing
			// the selection must clear the cache.
			if(isSelect== position){
				imageView.setBackgroundResource(R.drawable.photo_bg);
			}else{
				imageView.setBackgroundResource(R.color.transparent);
			}
			Bitmap bitmap = asyncImageLoader.loadDrawable("http://phoneapi.tourguide.example/api/"+ img.getSmaImg(), new ImageCallback() {
				
				@Override
				public void imageLoaded(Bitmap bitmap, String imageUrl) {
					ImageView iv =(ImageView) listView.findViewWithTag(position);
					if(bitmap != null && iv!=null){
						iv.setImageBitmap(bitmap);
						// Caching the view the callback found keeps it from being rebuilt on later
						// getView calls.
						map.put(position, iv);
					}
				}
			});
			if(bitmap != null){
				imageView.setImageBitmap(bitmap);
				map.put(position, imageView);
			}else{	
				imageView.setImageResource(R.drawable.img_none);
			}
		}
		
		return imageView;
	}
	
	public void notifyDataSetChanged(){
		if(map != null){
			map.clear();
		}
		super.notifyDataSetChanged();
	}
	/**
	 * Sets the selected index and rebuilds all views so that item carries the framed background.
	 */
	public void notifyDataSetChanged(int position) {
		isSelect=position;
		this.notifyDataSetChanged();
	}

	public void setIsSelect(int isSelect) {
		this.isSelect = isSelect;
	}

	public int getIsSelect() {
		
		return isSelect;
	}
}
