/*
 * Fills a ListView with image rows, each showing a title, the image's mid-size picture, and a like
 * count with its icon. getView reads the count from the image DAO. It loads the picture through a
 * per-adapter AsyncImageLoader, showing a bitmap the loader already holds at once, or a
 * placeholder until the loader's callback finds the row by its image id tag. Tapping the count or
 * the icon runs MyListener, which sends the like on a background thread and, on success, bumps the
 * shown count on the UI thread. notifyDataSetChanged(List) swaps in a new list before redrawing.
 */
package cn.com.zalvidor.android.tonglu.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.zalvidor.android.linan.R;
import cn.com.zalvidor.android.tonglu.common.AppMothod;
import cn.com.zalvidor.android.tonglu.common.AsyncImageLoader;
import cn.com.zalvidor.android.tonglu.common.AsyncImageLoader.ImageCallback;
import cn.com.zalvidor.android.tonglu.common.DBException;
import cn.com.zalvidor.android.tonglu.common.UnitChange;
import cn.com.zalvidor.android.tonglu.dao.DaoFactory;
import cn.com.zalvidor.android.tonglu.domain.Img;
import cn.com.zalvidor.android.tonglu.webapi.ImgDataApi;

import java.util.List;

public class BeautyImgAdapter extends BaseAdapter implements OnClickListener{

	
	private Activity activity;
	private List<Img> list;
	private ListView listView;
	private AsyncImageLoader asyncImageLoader;
	
	public BeautyImgAdapter(Activity activity,List<Img> list,ListView listView){
		this.activity = activity;
		this.list = list;
		this.listView = listView;
		asyncImageLoader = new AsyncImageLoader();
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		if(convertView == null){
			// Only freshly inflated rows look up their child views; recycled rows take the holder
			// stored in their tag.
			convertView = LayoutInflater.from(activity).inflate(R.layout.introlist_item, null);
			holder.titleName = (TextView) convertView.findViewById(R.id.ItemText);
			holder.imageView = (ImageView) convertView.findViewById(R.id.ItemImage);
			holder.zanBt = (ImageView) convertView.findViewById(R.id.zanIcon);
			holder.zanNum=(TextView) convertView.findViewById(R.id.zan_num);
			holder.img_layout=(RelativeLayout) convertView.findViewById(R.id.img_layout);
			convertView.setTag(holder);
		}
		else{
			holder = (ViewHolder) convertView.getTag();
		}
		int[] displays = AppMothod.getWindowPx(activity);
		int i=displays[0]-UnitChange.dipToPx(5, activity);//减去5dip值
		final Img img = list.get(position);
		if(holder.titleName!=null)
		holder.titleName.setText(img.getTitle());
		// Rows whose mid image is null or empty skip both tagging and loading.
		if(img.getMidImg() != null && !img.getMidImg().equals("")){
			// Tagging with the image id lets the callback find the row currently bound to this
			// image. Recycling re-tags the view, so a late bitmap for an item scrolled away finds
			// no match.
			holder.imageView.setTag(img.getId());
			Bitmap bitmap = asyncImageLoader.loadDrawable("http://phoneapi.tourguide.example/api/"+ img.getMidImg(), new ImageCallback() {
				
				@Override
				public void imageLoaded(Bitmap bitmap, String imageUrl) {
					ImageView imageView = (ImageView) listView.findViewWithTag(img.getId());
					if(bitmap != null && imageView != null){
						imageView.setImageBitmap(bitmap);
					}else{
						if(imageView!=null){
							Log.w("listview", "null"+img.getId());
							// The placeholder replaces a failed download, but only while a view
							// with this image id is still in the list.
							imageView.setImageResource(R.drawable.img_none);
						}
					}			
				}
			});
			if(bitmap != null&holder.imageView!=null){
				holder.imageView.setImageBitmap(bitmap);
			}else{
				holder.imageView.setImageResource(R.drawable.img_none);
			}
		}
		holder.zanBt.setVisibility(View.VISIBLE);
		holder.zanNum.setVisibility(View.VISIBLE);
		try {
			// The count read here is what the click handler later parses and increments. If the
			// DAO throws, the row keeps whatever text it had.
			int zan=DaoFactory.getImgDao().getZan(img.getId());
			holder.zanNum.setText(zan+"");
		} catch (DBException e) {
			e.printStackTrace();
		}
		// The count and the icon each get a listener bound to this row's count TextView and image
		// id, so either tap likes the same image.
		holder.zanNum.setOnClickListener(new MyListener(holder.zanNum,img.getId()));
		holder.zanBt.setOnClickListener(new MyListener(holder.zanNum,img.getId()));
		return convertView;
	}
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	
	/**
	 * Replaces the backing list, then redraws; getCount and getView read the new list from then
	 * on.
	 */
	public void notifyDataSetChanged(List<Img> list){
		this.list = list;
		super.notifyDataSetChanged();
	}

	public void cleanBitmap(){
		if(asyncImageLoader!=null)
		asyncImageLoader.clearBitmap();
	}
	static class ViewHolder {
		TextView titleName;
		ImageView imageView;
		ImageView zanBt;
		TextView zanNum;
		RelativeLayout img_layout;
	}

	@Override
	public void onClick(View v) {
		
	}
	class MyListener implements OnClickListener{
		private TextView textView;
		private Long id;
		public MyListener(TextView textView,Long id){
			this.textView=textView;
			this.id=id;
		}
		@Override
		public void onClick(View v) {
			new Thread(){
				public void run() {
					// The network call runs off the UI thread; only its result flag is carried
					// into the UI runnable.
					final boolean b=ImgDataApi.imgPriaise(id);
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if(b){
								Toast.makeText(activity, "赞一个", Toast.LENGTH_LONG).show();
								// The text is parsed as an int and one is added before conversion
								// back to a string, so "12" becomes "13". The text must already
								// hold a number for this to work.
								textView.setText(Integer.parseInt(textView.getText().toString())+1+"");
							}else {
								Toast.makeText(activity, "失败", Toast.LENGTH_LONG).show();
							}
							
						}
					});
					
					super.run();
				};
			}.start();
		
		}
	}
	
}
