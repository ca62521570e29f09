/*
 * Fills a ListView with one row per channel, showing its name and, when it has a client icon, the
 * icon downloaded through a per-adapter AsyncImageLoader. A bitmap the loader already holds is
 * shown at once. Otherwise the placeholder is shown and the loader's callback later locates the
 * row by its channel id tag. Rows for channels without an icon hide the icon area, and
 * notifyDataSetChanged(List) replaces the list before redrawing.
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
import cn.com.zalvidor.android.tonglu.common.AsyncImageLoader.ImageCallback;
import cn.com.zalvidor.android.tonglu.domain.Channel;

import java.util.List;

public class ChannelListAdapter extends BaseAdapter {

	private Context context;
	private List<Channel> list;
	private ListView listView;

	private AsyncImageLoader asyncImageLoader;

	public ChannelListAdapter(Context context, List<Channel> list,
			ListView listView) {
		
			this.context = context;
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

	static class ViewHolder {
		TextView titleName;
		ImageView imageView;
		View rlView;

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		// Child views are looked up only for freshly inflated rows; recycled rows return their
		// stored holder.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_notelist, null);
			holder.titleName = (TextView) convertView
					.findViewById(R.id.txt_channel_title);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.ItemImage);
			holder.rlView=convertView
			.findViewById(R.id.rl);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Channel channel = list.get(position);
		if (holder.titleName != null)
			holder.titleName.setText(channel.getChannelName());
		if (channel.getClientIcon() != null && !channel.getClientIcon().equals("")) {
			// The channel id tag ties the pending download to this row. Once the view is recycled
			// and re-tagged, the callback's lookup no longer finds it.
			holder.imageView.setTag(channel.getId());
			// 异步下载图片
			Bitmap bitmap = asyncImageLoader.loadDrawable(
					"http://phoneapi.tourguide.example/api/" + channel.getClientIcon(),
					new ImageCallback() {

						@Override
						public void imageLoaded(Bitmap bitmap, String imageUrl) {
							ImageView imageView = (ImageView) listView
									.findViewWithTag(channel.getId());
							if (bitmap != null && imageView != null) {
								imageView.setImageBitmap(bitmap);
								// Makes the icon visible once the downloaded image is set.
								imageView.setVisibility(View.VISIBLE);
							} else {
								if (imageView != null) {
									Log.w("listview", "null" + channel.getId());
									imageView
											.setImageResource(R.drawable.img_none);

								}
							}
						}
					});
			if (bitmap != null & holder.imageView != null) {
				holder.imageView.setImageBitmap(bitmap);
				// With a bitmap already held, the surrounding icon area is shown, undoing a GONE
				// set earlier for a channel with no icon.
				holder.rlView.setVisibility(View.VISIBLE);
			} else {
				holder.imageView.setImageResource(R.drawable.img_none);
			}
		}else {
			// Channels whose icon path is null or empty collapse the whole icon area, not just the
			// image.
			holder.rlView.setVisibility(View.GONE);
		}

		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	/**
	 * Swaps in the new channel list, which getCount and getView use from then on.
	 */
	public void notifyDataSetChanged(List<Channel> list) {
		this.list = list;
		super.notifyDataSetChanged();
	}
}
