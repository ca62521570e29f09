/*
 * Supplies one ImageView per Trends item for a Gallery, loading each item's image through
 * AsyncImageLoader into a centre-cropped, full-size view. Views are cached in imgViewMap by trends
 * id and returned again instead of convertView, so each item keeps a single view. Views that
 * receive a bitmap are also recorded by position in map. cleanBitmap hands off to the loader's
 * clearBitmap.
 */
package cn.com.zalvidor.android.tonglu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import cn.com.zalvidor.android.linan.R;
import cn.com.zalvidor.android.tonglu.common.AsyncImageLoader;
import cn.com.zalvidor.android.tonglu.domain.Trends;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TravelGralleryAdapter extends BaseAdapter{
			
			private Context context;
			private List<Trends> data;
			private AsyncImageLoader asyncImageLoader;
			 private static final int LOADIMG=0x110;

			/**
			 * Image views keyed by trends.getId(), so each item keeps its own view.
			 */
			private Map imgViewMap=new HashMap();
	
			/**
			 * Maps a position to the ImageView that has received a bitmap, whether from the
			 * immediate return or from the callback.
			 */
			private Map<Integer, Object> map = new HashMap<Integer, Object>();
		
		public TravelGralleryAdapter(Context c,List<Trends> data )
		{
			context=c;
			this.data=data;
			asyncImageLoader=new AsyncImageLoader();
		}

		
		public int getCount() {
			return data.size();
		}

		
		public Object getItem(int position) {
			return position;
		}

		
		public long getItemId(int position) {
			return position;
		}

		
		
		
		public View getView(final int position, View convertView, ViewGroup parent) {
			 
			// convertView is ignored. A cached view for this id is returned as-is without
			// reloading, and items sharing an id share one view.
			ImageView imgView=(ImageView) imgViewMap.get(data.get(position).getId());
		if(imgView==null) {
				imgView=new ImageView(context);
				imgView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT, Gallery.LayoutParams.FILL_PARENT));
				imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imgView.setPadding(1, 1, 1, 1);

				final Trends trends=data.get(position);
				 	// The view is registered before loading so the callback can find it by id.
				 	imgViewMap.put(trends.getId(), imgView);
				Bitmap bitmap=asyncImageLoader.loadDrawable("http://api.travel-guide.example/api/"+trends.getImgPath(), new AsyncImageLoader.ImageCallback(){
					public void imageLoaded(Bitmap imageDrawable,
							String imageUrl) {
						 	// The callback fetches the view by id instead of capturing it. A null
						 	// image leaves the placeholder in place.
						 	ImageView imageViewByTag=(ImageView) imgViewMap.get(trends.getId());
							if (imageDrawable  != null && imageViewByTag != null) {
								imageViewByTag.setImageBitmap(imageDrawable);
								map.put(position, imageViewByTag);
								 
							}
							
						}
					
					
				});
				// A bitmap returned at once is shown immediately; otherwise the placeholder shows
				// until the callback fills it.
				if(bitmap!=null){
					imgView.setImageBitmap(bitmap);
					map.put(position, imgView);
				}else{
					imgView.setImageResource(R.drawable.img_none);
				}

		}
			 
		return imgView;
		}
	
	/**
	 * Delegates to the loader that all of this adapter's images went through.
	 */
	public void cleanBitmap() {
		asyncImageLoader.clearBitmap();
	}

 	
			
		}
