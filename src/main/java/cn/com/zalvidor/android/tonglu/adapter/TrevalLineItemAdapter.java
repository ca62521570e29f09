/*
 * Shows MyHotspot entries as grid cells with a name and a thumbnail sized to about a third of the
 * screen width; tapping a thumbnail opens InfoActivity for that hotspot. The screen size is read
 * once at construction through AppMothod.getWindowPx, and each newly inflated cell is sized from
 * it. Thumbnails come through AsyncImageLoader, with the hotspot id set as the ImageView tag so
 * the completion callback can find the cell in the GridView.
 */
package cn.com.zalvidor.android.tonglu.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.zalvidor.android.linan.R;
import cn.com.zalvidor.android.tonglu.activity.InfoActivity;
import cn.com.zalvidor.android.tonglu.common.AppMothod;
import cn.com.zalvidor.android.tonglu.common.AsyncImageLoader;
import cn.com.zalvidor.android.tonglu.common.UnitChange;
import cn.com.zalvidor.android.tonglu.domain.MyHotspot;

import java.util.List;

public class TrevalLineItemAdapter extends BaseAdapter {
	private List<MyHotspot> data;
	private Activity activity;
	private LayoutInflater mInflater;
	/**
	 * Screen size read once at construction; element 0 is used as the width in pixels.
	 */
	private int[] displays;
	private GridView listview;
	private AsyncImageLoader asyncImageLoader;// 图片下载

	public TrevalLineItemAdapter(Activity activity, List<MyHotspot> data,GridView listview) {
		displays = AppMothod.getWindowPx(activity);
		this.activity = activity;
		this.data = data;
		this.listview=listview;
		mInflater = LayoutInflater.from(this.activity);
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.mytrevalline_item, null);
			holder.img = (ImageView) convertView.findViewById(R.id.ItemImage);
			holder.title = (TextView) convertView
					.findViewById(R.id.text_titleName);
			holder.relativeLayout=(RelativeLayout) convertView.findViewById(R.id.rl);
			int dipToPx = UnitChange.dipToPx(10, activity);
			// For a width of 1080 px this gives 1080/3 - 15 = 345 px wide and (int)(345*0.75) =
			// 258 px high.
			int preWeight=displays[0]/3 - 15;
			int preHeight=(int) (preWeight*0.75);
			// The container gets an extra 10 dp on both sides around the image; sizes are set only
			// when a cell is inflated, so recycled cells keep them.
			AppMothod.setLayoutHeightAndWidth(preWeight+dipToPx, preHeight+dipToPx, holder.relativeLayout);
			AppMothod.setLayoutHeightAndWidth(preWeight, preHeight, holder.img);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final MyHotspot myHotspot = data.get(position);
		// The name is only written when non-null, so a recycled cell can keep the previous cell's
		// name.
		if (myHotspot.getHotspotName() != null) {
			holder.title.setText(myHotspot.getHotspotName());
		}
		// The tag must be set before loading so the callback can match the cell by hotspot id.
		holder.img.setTag(myHotspot.getHotspotId());
		
		if(myHotspot.getHotspotThumbImg() != null &&!"".equals(myHotspot.getHotspotThumbImg()) ){
					Bitmap bitmap= asyncImageLoader.loadDrawable("http://img.tourguide.example/api/"+myHotspot.getHotspotThumbImg(),
							new AsyncImageLoader.ImageCallback(){
								public void imageLoaded(Bitmap bitmap, String url) {
									// findViewWithTag gives null once no visible cell shows this
									// hotspot, and the result is then dropped.
									ImageView imageViewByTag = (ImageView) listview.findViewWithTag(myHotspot.getHotspotId());
									if (bitmap!=null &&imageViewByTag != null) {
										imageViewByTag.setImageBitmap(bitmap);
									} else if(imageViewByTag != null){
										Log.w("listview", "null"+myHotspot.getHotspotId());
										imageViewByTag.setImageResource(R.drawable.img_none);
									}
								}
					});
					// A non-null return means the image was available at once; otherwise the
					// placeholder stays until the callback runs.
					if(bitmap!= null && holder.img != null){
						holder.img.setImageBitmap(bitmap);
					}else{
						Log.w("listview", "bitamp"+bitmap+"-holder.icon"+holder.img);
						holder.img.setImageResource(R.drawable.img_none);
					}
		}else{
			holder.img.setImageResource(R.drawable.img_none);
		}
		// Only the image reacts to taps, not the whole cell.
		holder.img.setOnClickListener(new gridViewListener(myHotspot));
		return convertView;

	}

	static class ViewHolder {
		TextView title;
		ImageView img;
		RelativeLayout relativeLayout;

	}
	class gridViewListener implements View.OnClickListener{

		private MyHotspot myHotspot;//选中点

		public gridViewListener(MyHotspot myHotspot) {
			this.myHotspot = myHotspot;
		}
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(activity,
					InfoActivity.class);
			// The hotspot id, possibly null, is the only extra passed to InfoActivity.
			if (myHotspot != null) {
				intent.putExtra("hotspotId", myHotspot.getHotspotId());
				activity.startActivity(intent);
			}		
		}
	}

}
