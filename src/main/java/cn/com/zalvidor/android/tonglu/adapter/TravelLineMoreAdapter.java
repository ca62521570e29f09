/*
 * Supplies list rows for LineSpot entries, each with a "day N" title, an intro and a thumbnail.
 * For every row, getView asks the hotspot day-detail DAO for details of the spot's id and keeps
 * only the first one. That detail's hotspot id becomes the image view's tag, and its thumbnail
 * name is appended to a fixed base URL for AsyncImageLoader. A bitmap returned at once is shown
 * directly; otherwise the loader's callback later finds the view in mListView by that tag.
 * notifyDataSetChanged(List,int) swaps the backing list before the redraw.
 */
package cn.com.zalvidor.android.tonglu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.zalvidor.android.linan.R;
import cn.com.zalvidor.android.tonglu.common.AsyncImageLoader;
import cn.com.zalvidor.android.tonglu.common.DBException;
import cn.com.zalvidor.android.tonglu.dao.DaoFactory;
import cn.com.zalvidor.android.tonglu.domain.HotspotDayDetail;
import cn.com.zalvidor.android.tonglu.domain.LineSpot;

import java.util.List;

public class TravelLineMoreAdapter extends BaseAdapter {

	private Context context;
	private List<LineSpot> data;
	/**
	 * Shared across getView calls and overwritten for every row, so it only describes the row
	 * currently being bound.
	 */
	private HotspotDayDetail dayDetail = null;

	private LayoutInflater mInflater;
	private int type;
	private AsyncImageLoader asyncImageLoader;// 图片下载
	private ListView mListView;

	public TravelLineMoreAdapter(Context mContext, List<LineSpot> data,
			ListView mListView, int type) {

		context = mContext;
		this.data = data;
		this.mListView = mListView;
		this.type = type;
		mInflater = LayoutInflater.from(context);
		asyncImageLoader = new AsyncImageLoader();
	}

	public int getCount() {
		// The list passed to the constructor or to notifyDataSetChanged(List,int) must not be
		// null, since its size is read directly.
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			mInflater = LayoutInflater.from(context);
			convertView = mInflater.inflate((R.layout.scenic_item), null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView
					.findViewById(R.id.text_titleName_id);
			holder.icon = (ImageView) convertView.findViewById(R.id.ItemImage);
			holder.introTv = (TextView) convertView
					.findViewById(R.id.text_content_id);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LineSpot lineSpot = data.get(position);
		// For a spot with dayOrder 3 the title reads "第3天".
		holder.title.setText("第" + lineSpot.getDayOrder() + "天");
		holder.introTv.setText(lineSpot.getIntro());

		// Stays null when the spot has no id or the query throws, which sends the row down the
		// placeholder path below.
		List<HotspotDayDetail> dayDetails = null;
		// 当前行程是否有景点详细
		try {
			if (lineSpot != null) {
				if (lineSpot.getId() != null) {
					// 行程高清详细信息
					dayDetails = DaoFactory.getHotspotDayDetailDao()
							.getListByLineSpotId(lineSpot.getId());
				}

			}
		} catch (DBException e) {
			// A database failure is only printed; the row is still shown, with the placeholder
			// image.
			e.printStackTrace();
		}

		// An empty result is treated like a failed query; with several details, only the first
		// supplies the tag and thumbnail.
		if ((dayDetails != null && dayDetails.size() > 0)) {
			dayDetail = dayDetails.get(0);
		} else {
			dayDetail = null;
		}
		// Reset before any load so a recycled row never keeps the previous row's picture while its
		// own is pending.
		holder.icon.setImageResource(R.drawable.img_none);
		if (dayDetail != null && dayDetail.getHotspotId() != null) {
			// The callback finds the view through this hotspot id; once the row is recycled for
			// another hotspot, the lookup no longer reaches it.
			holder.icon.setTag(dayDetail.getHotspotId());
			if (dayDetail.getHotspotThumbImg() != null
					&& !"".equals(dayDetail.getHotspotThumbImg())) {
				Log.w("null", dayDetail.getHotspotThumbImg());
				// 回调时使用本行的详细，而不是之后被覆盖的字段
				final HotspotDayDetail currentDetail = dayDetail;
				Bitmap bitmap = asyncImageLoader.loadDrawable(
						"http://img.tourguide.example/api/" + dayDetail.getHotspotThumbImg(),
						new AsyncImageLoader.ImageCallback() {
							public void imageLoaded(Bitmap bitmap, String url) {
								// findViewWithTag gives null when no row in mListView carries this
								// hotspot id any more, and the result is then dropped.
								if (currentDetail != null && currentDetail.getHotspotId() != null) {
									ImageView imageViewByTag = (ImageView) mListView
											.findViewWithTag(currentDetail
													.getHotspotId());
									if (imageViewByTag != null) {
										if (bitmap != null) {
											imageViewByTag
													.setImageBitmap(bitmap);
										} else {
											imageViewByTag
													.setImageResource(R.drawable.img_none);
										}
									}
								}
							}
						});
				// A non-null return means the loader already had the image; otherwise the
				// placeholder stays until the callback runs.
				if (bitmap != null && holder.icon != null) {
					holder.icon.setImageBitmap(bitmap);
				} else {
					holder.icon.setImageResource(R.drawable.img_none);
				}
			} else {
				Log.w("tupian", "图片字段为null");
				holder.icon.setImageResource(R.drawable.img_none);
			}
		} else {
			holder.icon.setImageResource(R.drawable.img_none);
		}
		return convertView;

	}

	static class ViewHolder {
		TextView title;
		TextView introTv;
		ImageView icon;
	}
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	/**
	 * Replaces the list reference rather than its contents, so later changes must go through the
	 * new list.
	 */
	public void notifyDataSetChanged(List<LineSpot> data,int type) {
		this.data = data;
		this.type=type;
		super.notifyDataSetChanged();
	}
}
