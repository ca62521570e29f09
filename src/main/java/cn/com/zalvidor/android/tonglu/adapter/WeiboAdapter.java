/*
 * Renders a list of Status posts with author, relative post time, text and an optional picture.
 * Thumbnails load through AsyncImageLoader.loadWeiboDrawable, and statusImgMap together with each
 * image view's tag (the Status itself) route a late callback to the right view. Tapping the
 * picture shows progressBar and downloads the original picture on a background thread through
 * WebDataApi.returnBitMap. It then posts to the handler, which hides the bar and opens the saved
 * file with ACTION_VIEW, or shows a toast when no file exists.
 */
package cn.com.zalvidor.android.tonglu.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.zalvidor.android.linan.R;
import cn.com.zalvidor.android.tonglu.common.AppMothod;
import cn.com.zalvidor.android.tonglu.common.AsyncImageLoader;
import cn.com.zalvidor.android.tonglu.common.DateDistance;
import cn.com.zalvidor.android.tonglu.common.FileUtil;
import cn.com.zalvidor.android.tonglu.domain.Status;
import cn.com.zalvidor.android.tonglu.webapi.WebDataApi;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeiboAdapter extends BaseAdapter implements View.OnClickListener {

	private LayoutInflater mInflater;
	private int type;
	public Activity context;

	private Long id;
	private List<Status> sList;
	/**
	 * Maps status id to its most recently bound ImageView; recycled views are never removed, so an
	 * old id can point at a view now showing another status. The view's tag holds the status it
	 * shows, and a callback sets its image only when the tag is still its status.
	 */
	private Map statusImgMap = new HashMap();
	private AsyncImageLoader asyncImageLoader;// 图片下载
	private View progressBar;
	private Bitmap bitmap = null;
	/**
	 * Set once in the constructor, so every relative time is measured from when the adapter was
	 * created, not from when the row is drawn.
	 */
	private Date date = null;
	/**
	 * A Handler built with no looper argument binds to the constructing thread's looper, which is
	 * where the posted UI work runs.
	 */
	private Handler handler = new Handler();
	private String content;

	public WeiboAdapter(List<Status> sList, Activity c, View progressBar) {
		this.sList = sList;
		context = c;
		this.progressBar = progressBar;
		asyncImageLoader = new AsyncImageLoader();
		date = new Date();
	}

	public int getCount() {
		return sList.size();
	}

	public Object getItem(int position) {
		// Returns the position, not the Status.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			mInflater = LayoutInflater.from(context);
			convertView = mInflater.inflate(R.layout.weibo_item, null);
			viewHolder = new ViewHolder();
			viewHolder.wTitle = (TextView) convertView.findViewById(R.id.weibo_id);
			viewHolder.wTime = (TextView) convertView.findViewById(R.id.weibo_time);
			viewHolder.wConetent = (TextView) convertView.findViewById(R.id.weibo_content);
			viewHolder.wImge = (ImageView) convertView.findViewById(R.id.weibo_img);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final Status status = sList.get(position);
		// String.valueOf turns a null text or name into the literal "null".
		viewHolder.wConetent.setText(String.valueOf(status.getText()));
		viewHolder.wTitle.setText(String.valueOf(status.getScreenName()));
		
		viewHolder.wTime.setText(getShowDistanceDate(String.valueOf(status.getCreatedAt())));
		// 图片点击事件
		viewHolder.wImge.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				progressBar.setVisibility(View.VISIBLE);
				// The download's return value is ignored; success is judged afterwards by whether
				// the local file exists.
				new Thread() {
					public void run() {
						WebDataApi.returnBitMap(status.getOriginal_pic(), 1);
						// View changes and the activity start are posted back to the handler's
						// thread after 10 ms, because they cannot run on this worker thread.
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								progressBar.setVisibility(View.GONE);
								File file = new File(FileUtil.getBigImgLocalPath(status.getOriginal_pic()));
								if (file.exists() && file.isFile()) {
									Intent intent = new Intent();
									intent.setAction(Intent.ACTION_VIEW);
									intent.setDataAndType(Uri.parse("file://" + file.getAbsolutePath()), "image/*");
									context.startActivity(intent);
								} else {
									Toast.makeText(context, "文件下载失败！", Toast.LENGTH_LONG).show();
								}

							}
						}, 10);

						super.run();
					};
				}.start();

			}
		});
		// The Status object itself is the tag, which the callback compares by identity.
		viewHolder.wImge.setTag(status);
		if(!AppMothod.isEmpty(status.getBmiddle_pic())){
			viewHolder.wImge.setVisibility(View.VISIBLE);
			// Rows with no middle-size picture are neither recorded here nor loaded; their image
			// view is hidden.
			statusImgMap.put(status.getSid(), viewHolder.wImge);
			Bitmap b = asyncImageLoader.loadWeiboDrawable(status.getThumbnail_pic(), new AsyncImageLoader.ImageCallback() {

				@Override
				public void imageLoaded(Bitmap bitmap, String url) {
					ImageView statusImg = (ImageView) statusImgMap.get(status.getSid());
					if (statusImg != null && bitmap != null && statusImg.getTag() == status) {
						statusImg.setImageBitmap(bitmap);
					}
				}
			});

			if (b != null) {
				viewHolder.wImge.setImageBitmap(b);
			} else {
				// Clears a recycled view's old picture until the callback supplies this one.
				viewHolder.wImge.setImageDrawable(null);
			}
		} else {
			viewHolder.wImge.setVisibility(View.GONE);
		}

		return convertView;

	}

	/**
	 * Converts the gap between date and the post time into the largest non-zero unit; times {0, 3,
	 * 25, 10} gives "3小时前", and all zeros gives an empty string.
	 */
	private String getShowDistanceDate(String dString) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Replacing "T" with a space lets an ISO-style time such as 2020-01-01T08:00:00 match the
		// "yyyy-MM-dd HH:mm:ss" form used for the current time.
		long[] times = DateDistance.getDistanceTimes(df.format(date), dString.replace("T", " "));
		String resString = "";
		if (times[0] != 0) {
			resString = times[0] + "天前";
		} else if (times[1] != 0) {
			resString = times[1] + "小时前";
		} else if (times[2] != 0) {
			resString = times[2] + "分钟前";
		} else if (times[3] != 0) {
			resString = times[3] + "秒前";
		}

		return resString;
	}

	static class ViewHolder {
		public TextView wTitle;
		public TextView wTime;
		public TextView wConetent;
		public ImageView wImge;
	}

	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.weibo_img:
			break;

		default:
			break;
		}
	}

}
