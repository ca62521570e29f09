/*
 * Binds a list of Hotspot records to scenic_item rows of a ListView, filling in the name, an HTML
 * description, a level badge, a thumbnail, a distance, a row of recommendation icons, a price
 * label, an optional pinyin header and a map button. Thumbnails come through AsyncImageLoader.
 * Each icon is tagged with its hotspot id, and the loader callback looks the view up in the
 * ListView by that tag. The type field decides whether the sList entries are shown; it is set only
 * through notifyDataSetChanged(int). Tapping the map button stores the whole list in AppCache
 * under "hotspots" and opens NavicatMapActivity with the row index.
 */
package cn.com.zalvidor.android.tonglu.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.zalvidor.android.linan.R;
import cn.com.zalvidor.android.tonglu.activity.NavicatMapActivity;
import cn.com.zalvidor.android.tonglu.common.AppCache;
import cn.com.zalvidor.android.tonglu.common.AppMothod;
import cn.com.zalvidor.android.tonglu.common.AsyncImageLoader;
import cn.com.zalvidor.android.tonglu.domain.Hotspot;

import java.text.DecimalFormat;
import java.util.List;

public class ScenicAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;
	private List<Hotspot> tList;
	private List<String> sList;
	private AsyncImageLoader asyncImageLoader;
		/**
		 * One decimal place; for example 0.35 km times 1000 formats as "350.0" and 12.34 km as
		 * "12.3".
		 */
		private static DecimalFormat df = new DecimalFormat("0.0");

	private static DecimalFormat df1 = new DecimalFormat("0");
	private ListView listView;
	private int type;
	private Activity activity;

	@Override
	public int getCount() {
		Log.w("tListq", tList.size() + "--");
		
		return tList.size();
	}

	@Override
	public Object getItem(int position) {
		
		// Returns the boxed position rather than the Hotspot; callers that need the record must
		// index tList themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * sList is read by the same position as tList, so it must be at least as long whenever it is
	 * non-empty and type is 2.
	 */
	public ScenicAdapter(Context context, List<Hotspot> tList,ListView listView,
			List<String> sList) {
		super();
		this.tList = tList;
		this.context = context;
		this.listView=listView;
		this.sList=sList;
		asyncImageLoader = new AsyncImageLoader();
	}

	/**
	 * Leaves sList null, so rows built by this adapter never show a pinyin header.
	 */
	public ScenicAdapter(Context context, List<Hotspot> tList,ListView listView) {
		super();
		this.tList = tList;
		this.context = context;
		this.listView=listView;
		asyncImageLoader = new AsyncImageLoader();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A new row inflates once and caches its view lookups in a ViewHolder on the tag. Because
		// recycled rows keep their previous state, every branch below sets visibility both ways.
		if (convertView == null) {
			mInflater = LayoutInflater.from(context);
			convertView = mInflater.inflate(R.layout.scenic_item, null);
			holder = new ViewHolder();
			holder.mapBt=(ImageView) convertView.findViewById(R.id.location_img);
			holder.title = (TextView) convertView
					.findViewById(R.id.text_titleName_id);
			holder.icon = (ImageView) convertView.findViewById(R.id.ItemImage);
			holder.introTv = (TextView) convertView
					.findViewById(R.id.text_content_id);
			holder.distanceTv = (TextView) convertView
					.findViewById(R.id.distanceId);
			holder.rlView = convertView
			.findViewById(R.id.rl);
			holder.pinyinTv=(TextView) convertView
			.findViewById(R.id.pinyin);
			holder.levelTv =(TextView) convertView
			.findViewById(R.id.level);
			holder.linelayout=(LinearLayout) convertView.findViewById(R.id.list_right);
			holder.spotLev=(ImageView) convertView
			.findViewById(R.id.spotLevel);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final Hotspot hotspot = tList.get(position);
		holder.title.setText(hotspot.getName());
		
		// The badge shows only for type id "4" with isSpot 1. Levels "A" to "AAAAA" map to
		// drawables a1 to a5, and any other value hides the badge.
		if(hotspot.getHotspotTypeId().equals("4") && hotspot.getIsSpot()==1){
			holder.spotLev.setVisibility(View.VISIBLE);
			final String spot=hotspot.getSpotLevel();
			if("A".equals(spot)){
				holder.spotLev.setImageResource(R.drawable.a1);
			}else if("AA".equals(spot)){
				holder.spotLev.setImageResource(R.drawable.a2);
			}else if("AAA".equals(spot)){
				holder.spotLev.setImageResource(R.drawable.a3);
			}else if("AAAA".equals(spot)){
				holder.spotLev.setImageResource(R.drawable.a4);
			}else if("AAAAA".equals(spot)){
				holder.spotLev.setImageResource(R.drawable.a5);
			}else{
				holder.spotLev.setVisibility(View.GONE);
			}
			
		}else{
			holder.spotLev.setVisibility(View.GONE);
		}
		
		
		if(hotspot.getDescription()!=null){
			holder.introTv.setText(Html.fromHtml(hotspot.getDescription()));
		}else{
			holder.introTv.setText("");
		}
		
		// Resetting to the placeholder and retagging with the current hotspot id before loading
		// keeps a recycled row from showing the previous hotspot's image. It also ensures the
		// callback can find only the view now bound to this id.
		holder.icon.setImageResource(R.drawable.img_none);
		holder.icon.setTag(hotspot.getId());
		if(!AppMothod.isEmpty(hotspot.getThumbImg())){
			Log.w("null", "http://api.travel-guide.example/api/" + hotspot.getThumbImg());
			
			// A non-null return is shown at once. Otherwise the placeholder stays until the
			// callback sets the image.
			Bitmap bitmap = asyncImageLoader.loadDrawable(
					"http://api.travel-guide.example/api/" + hotspot.getThumbImg(),
					new AsyncImageLoader.ImageCallback() {

						@Override
						public void imageLoaded(Bitmap imageDrawable,
								String imageUrl) {
							// findViewWithTag gives null once the row has scrolled away or been
							// rebound to another id, and then the image is dropped.
							ImageView imageViewByTag = (ImageView) listView
									.findViewWithTag(hotspot.getId());
							Log.w("hotspotId",hotspot.getId()+"--");
							if (imageDrawable != null && imageViewByTag != null) {
								imageViewByTag.setImageBitmap(imageDrawable);
							} else {
								if (imageViewByTag != null) {
									Log.w("listview", "null"+hotspot.getId());
									imageViewByTag.setImageResource(R.drawable.img_none);
								}
							}
						}
					});
			if (bitmap != null && holder.icon!= null) {
				holder.icon.setImageBitmap(bitmap);
			} else {
				Log.w("listview", "bitamp" + bitmap + "-holder.icon"
						+ holder.icon);
				holder.icon.setImageResource(R.drawable.img_none);
			}
			holder.rlView.setVisibility(View.VISIBLE);
		}else{
			Log.w("tupian", "图片字段为null");
			holder.icon.setImageResource(R.drawable.img_none);
		}
		
		
		
		
		
		double dis=hotspot.getDistance();

		// A distance of exactly 0 or 10000 leaves the text blank.
		if(dis==0 || dis==10000){
			Log.w("distance", hotspot.getDistance()+"----");
			holder.distanceTv.setText("");

		}else{

			// Values below 1 are shown in metres (0.35 becomes "350.0m"), values above 100 as
			// ">100km", and everything else in km (12.34 becomes "12.3km").
			if(dis<1){
				String tDistance=df.format(hotspot.getDistance()*1000);
				holder.distanceTv.setText(   tDistance+"m");
			}else if(dis>100){
			 
				holder.distanceTv.setText( ">100km");
			}else{
				String tDistance=df.format(hotspot.getDistance());
				holder.distanceTv.setText(   tDistance+"km");
			}
			
		}
		if(hotspot.getRecomeIndex()!=0){
			holder.linelayout.setVisibility(View.VISIBLE);
			int num=hotspot.getRecomeIndex();
			// num/200 is integer division, so the icon count is num/200 + 1 for non-negative
			// values: 150 gives 0 + 0.5, which rounds to 1, and 450 gives 2 + 0.5, which rounds to
			// 3.
			long tnum=Math.round(num/200+0.5);
			addImgView(holder.linelayout, (int)tnum,context);
		}else{
			holder.linelayout.setVisibility(View.GONE);
		}
		
  
		// Types "5" and "1" take their price from avePrice; all others use ticketPrice. "0" shows
		// 免费 (free). Inside this branch only the 1 ("X元起", from X) and 5 ("人均X元", X per person)
		// cases can match.
		if(hotspot.getHotspotTypeId().equals("5") ||  hotspot.getHotspotTypeId().equals("1")){
			 if(AppMothod.isEmpty(hotspot.getAvePrice())){
					// INVISIBLE rather than GONE keeps the label's space, so row layouts stay
					// aligned.
					holder.levelTv.setVisibility(View.INVISIBLE);		
			 }else if("0".equals(hotspot.getAvePrice())){		
				holder.levelTv.setVisibility(View.VISIBLE);
				holder.levelTv.setText("免费");
			 }else{
				 holder.levelTv.setVisibility(View.VISIBLE);

				 if( hotspot.getHotspotTypeId()!=null){
					 Integer itype=Integer.parseInt(hotspot.getHotspotTypeId());
					  if(itype==4){
						  holder.levelTv.setText(hotspot.getAvePrice()+"元/票");
					}else if(itype==1){
						holder.levelTv.setText(hotspot.getAvePrice()+"元起");
					}else if(itype==5){
						holder.levelTv.setText("人均"+hotspot.getAvePrice()+"元");
					}else if(itype==3){
						holder.levelTv.setVisibility(View.INVISIBLE);
					}else {
						holder.levelTv.setText("人均"+hotspot.getAvePrice()+"元");
					}
				 }

		 	}
		}else{
			// A null ticketPrice, or a type "4" hotspot that is not a spot, hides the label.
			// Otherwise type 4 reads "X元/票" (per ticket), type 3 stays hidden, and other types
			// follow the same formats as above.
			if(hotspot.getTicketPrice()==null || (hotspot.getIsSpot()==0 && hotspot.getHotspotTypeId().equals("4"))){
				holder.levelTv.setVisibility(View.INVISIBLE);
				
			}else{
				if("0".equals(hotspot.getTicketPrice())){
					holder.levelTv.setVisibility(View.VISIBLE);
					holder.levelTv.setText("免费");
					
				}else{
					holder.levelTv.setVisibility(View.VISIBLE);
				 if( hotspot.getHotspotTypeId()!=null){
				 Integer itype=Integer.parseInt(hotspot.getHotspotTypeId());
				  if(itype==4){
						holder.levelTv.setText(hotspot.getTicketPrice()+"元/票");
				   }else if(itype==1){
					holder.levelTv.setText(hotspot.getTicketPrice()+"元起");
				 }else if(itype==5){
					holder.levelTv.setText("人均"+hotspot.getTicketPrice()+"元");
				 }else if(itype==3){
					 holder.levelTv.setVisibility(View.INVISIBLE);
				 }else {
					holder.levelTv.setText("人均"+hotspot.getTicketPrice()+"元");
				 	}
				  }

				}
 			}
		}
		// The pinyin header appears only when type is 2 and sList has entries; an empty string
		// hides it.
		if(sList!=null && sList.size()>0 &&type==2){
			String tpinyin=sList.get(position);
			if(tpinyin!=null && tpinyin.length()>0){
			holder.pinyinTv.setText(tpinyin);
			holder.pinyinTv.setVisibility(View.VISIBLE);
			}else{
				holder.pinyinTv.setVisibility(View.GONE); 
			}
		}else{
			holder.pinyinTv.setVisibility(View.GONE); 
			
		}
		
		
		// The map button shows only when all four coordinates pass AppMothod.isDoubleEmpty.
		if(!AppMothod.isDoubleEmpty(hotspot.getLatitude())&& !AppMothod.isDoubleEmpty(hotspot.getLongitude())&& !AppMothod.isDoubleEmpty(hotspot.getLatitudeOff())&& !AppMothod.isDoubleEmpty(hotspot.getLongitudeOff())){
			holder.mapBt.setVisibility(View.VISIBLE);
		}else{
			holder.mapBt.setVisibility(View.GONE);  
		}
		// The listener reads the row index back from this tag, so it follows whichever position
		// the recycled view now holds.
		holder.mapBt.setTag(position);
	 
	 	

		holder.mapBt.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Integer bt=(Integer) v.getTag();
				 
				// The cache entry must be written before the activity starts, because the intent
				// carries only an index into this list.
				AppCache.put("hotspots", tList);
				Intent intent=new Intent(context,NavicatMapActivity.class);
				intent.putExtra("index", bt);
				context.startActivity(intent);
				
			}
		});
		return convertView;
	}

	static class ViewHolder {
		ImageView icon; 
		TextView title;
		TextView introTv;
		View rlView;
		TextView levelTv;
		TextView distanceTv;
		TextView pinyinTv;
		ImageView mapBt;
		ImageView spotLev;
		LinearLayout linelayout;
	}

	/**
	 * type is stored before the refresh so that the getView calls it triggers see the new value.
	 */
	public void notifyDataSetChanged(int type) {
		this.type=type;
		super.notifyDataSetChanged();
	}
	/**
	 * The container is cleared first so a recycled row does not add to old icons. All icons share
	 * one 16×16 pixel LayoutParams with 2-pixel margins.
	 */
	public  void addImgView(LinearLayout viewGroup,int nums,Context activity ){
		TextView imgView = null;
		LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(16, 16);
		viewGroup.removeAllViews();
		for(int i=0; i< nums;i++){
			imgView=new TextView(activity);
		    imgView.setBackgroundResource(R.drawable.redu_img);
			  
			    layoutParams.setMargins(2, 2, 2, 2);
			     
			      imgView.setLayoutParams(layoutParams);
			viewGroup.addView(imgView);  
			
		}

	}
	
}
