/*
 * Supplies a Gallery with one full-size, center-cropped ImageView per advertisement, each showing
 * the image found at the API base URL plus the ad's image path. getView asks the adapter's
 * AsyncImageLoader for the bitmap. A bitmap it returns is shown at once; otherwise a placeholder
 * is shown and the loader's callback later fills whichever gallery child carries the ad's id as
 * its tag. cleanBitmap hands cleanup to the same loader.
 */
package cn.com.zalvidor.android.tonglu.adapter;

import android.content.Context;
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
import cn.com.zalvidor.android.tonglu.domain.Ads;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdsGralleryAdapter extends BaseAdapter {
	private Context context;
	private List<Ads>data;
	private Map imgViewMap=new HashMap();
	private Map<Integer, Object> map = new HashMap<Integer, Object>();
	private Gallery gallery;
	private AsyncImageLoader asyncImageLoader;
	private static final int LOADIMG = 0x110;
	static class ViewHolder {
		ImageView img;
		 
	}
	public AdsGralleryAdapter(Context c,List<Ads> data,Gallery gallery){
		context=c;
		
		this.data=data;
		this.gallery=gallery;
		asyncImageLoader=new AsyncImageLoader();
	}
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the Ads object, so callers index data
		// themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder ;
		
		if (convertView == null) {
			viewHolder = new ViewHolder();
			
			viewHolder.img = new ImageView(context);
	
			viewHolder.img.setLayoutParams(new Gallery.LayoutParams(
					Gallery.LayoutParams.FILL_PARENT,
					Gallery.LayoutParams.FILL_PARENT));
			viewHolder.img.setScaleType(ScaleType.CENTER_CROP);
			viewHolder.img.setPadding(1, 1, 1, 1);
			convertView = viewHolder.img;
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();

		}
		final Ads ads = data.get(position);
		// The ad id tag lets the asynchronous callback find the view now showing this ad. A
		// recycled view is re-tagged here, so a late image for an earlier ad no longer matches it.
		viewHolder.img.setTag(ads.getId());
		Bitmap b=asyncImageLoader.loadDrawable("http://phoneapi.tourguide.example/api/"+ads.getImgPath(), new ImageCallback() {

			@Override
			public void imageLoaded(Bitmap bitmap, String imageUrl) {
				// The lookup runs when the image arrives. A null result means no child currently
				// shows this ad, and the bitmap is then not applied.
				ImageView iv= (ImageView) gallery.findViewWithTag(ads.getId());
				
					if(bitmap!=null&&iv!=null)
					iv.setImageBitmap(bitmap);
			}
		});
		// A non-null return means the loader already had the image; otherwise the placeholder
		// stays until the callback runs.
		if(b!=null){
			viewHolder.img.setImageBitmap(b);
		}else{
			viewHolder.img.setImageResource(R.drawable.img_none);
		}
		
		return convertView;
	}

	public void cleanBitmap(){
		asyncImageLoader.clearBitmap();
	}
}
