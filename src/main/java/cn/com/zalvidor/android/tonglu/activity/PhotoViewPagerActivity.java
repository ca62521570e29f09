/*
 * Full-screen pager over the images that an earlier screen placed in AppCache under "imgs".
 * onCreate builds a HackyViewPager, requests no title bar and makes the pager the content view.
 * Each page gets its own PhotoView, tagged with its image id, so the loader callback can find the
 * page again after loading.
 */
package cn.com.zalvidor.android.tonglu.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import cn.com.zalvidor.android.linan.R;
import cn.com.zalvidor.android.tonglu.common.AppCache;
import cn.com.zalvidor.android.tonglu.common.AsyncImageLoader;
import cn.com.zalvidor.android.tonglu.domain.Img;
import cn.com.zalvidor.android.tonglu.photobrowse.HackyViewPager;
import cn.com.zalvidor.android.tonglu.photobrowse.PhotoView;

import java.util.List;

public class PhotoViewPagerActivity extends Activity {

    private ViewPager mViewPager;

    private List<Img> imgs = null;//图片集合
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mViewPager = new HackyViewPager(this);
        // Android requires window features to be requested before setContentView, so this order
        // matters.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(mViewPager);

        //获取所有图片
        imgs = (List<Img>) AppCache.get("imgs");
        // With no cached list, a toast is shown and the pager gets no adapter.
        if(imgs!=null){
        	mViewPager.setAdapter(new SamplePagerAdapter(imgs,mViewPager));
            // Removed once the adapter holds the list, so a later screen does not see these
            // images.
            AppCache.remove("imgs");
        }else{
        	Toast.makeText(this, "无图片", Toast.LENGTH_LONG).show();
        }
        
    }

    /**
     * Static, so it holds no reference to the activity. It keeps the list, the pager for tag
     * lookups and one loader shared by all pages.
     */
    static class SamplePagerAdapter extends PagerAdapter {

    	private List<Img> imgs = null;//图片集合
    	ViewPager viewPager;
    	public AsyncImageLoader loader;
    	
        public SamplePagerAdapter(List<Img> imgs,ViewPager viewPager) {
        	this.imgs = imgs;
        	this.viewPager = viewPager;
        	loader = new AsyncImageLoader();
        }

        public int getCount() {
            // A null list counts as zero pages.
            return imgs == null ? 0 : imgs.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            final Img img = imgs.get(position);
            // The tag lets the callback look the view up in the pager instead of holding it. A
            // page that was destroyed before loading finished is not found, and the callback
            // returns; with duplicate ids, the first match wins.
            photoView.setTag(img.getId());

			Bitmap bitmap = loader.loadDrawable("http://api.travelguide.example/api/"+img.getBigImg(), new AsyncImageLoader.ImageCallback() {
				
				public void imageLoaded(Bitmap bitmap, String imageUrl) {
					
					ImageView photoView = (ImageView) viewPager.findViewWithTag(img.getId());
					
					if( photoView==null){
						return;
					}
					if(bitmap != null){
						photoView.setImageBitmap(bitmap);
					}else{
						photoView.setImageResource(R.drawable.img_none);
					}
					
				}
			});
			if(bitmap!=null){
				photoView.setImageBitmap(bitmap);
			}else{
				photoView.setImageResource(R.drawable.img_none);
			}
			
            // The page fills the pager in both width and height.
            container.addView(photoView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view itself is the page key returned by instantiateItem, so removing that object
            // drops the page.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity check, valid because instantiateItem returns the view as the key.
            return view == object;
        }

    }

}
