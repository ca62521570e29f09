/*
 * Shows one travel news item whose id arrives as the "id" intent extra. initData fetches it on a
 * worker thread and posts it to the handler, which hides the progress bar and calls bindData on
 * the UI thread. bindData sets the title, renders the HTML content with its inline images
 * downloaded one by one, and loads the lead image through AsyncImageLoader, hiding the image view
 * when the item has none.
 */
package cn.com.zalvidor.android.tonglu.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.zalvidor.android.linan.R;
import cn.com.zalvidor.android.tonglu.ParentActivity;
import cn.com.zalvidor.android.tonglu.common.AppMothod;
import cn.com.zalvidor.android.tonglu.common.AsyncImageLoader;
import cn.com.zalvidor.android.tonglu.domain.Trends;
import cn.com.zalvidor.android.tonglu.webapi.TrendsDataApi;
import cn.com.zalvidor.android.tonglu.webapi.WebDataApi;

public class TrendsInfoActivity extends ParentActivity {
	private TextView txtTitle;
	private TextView txtContent;
	private ImageView imgTrends;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.trends_detail);
		// initParentView runs before initData, so the inherited titleTv is ready when bindData
		// later sets it.
		initParentView();
		initView();
		initData();
	}

	private void initView() {
		AppMothod.fixBackgroundRepeat(findViewById(R.id.main_layout));
		txtContent = (TextView) this.findViewById(R.id.txt_content_trends);
		imgTrends = (ImageView) this.findViewById(R.id.img_trends);

	}

	private void initData() {
		// The starting intent must carry extras with an "id" string; TrendsActivity supplies one
		// from the clicked row.
		final String id=this.getIntent().getExtras().getString("id");
		findViewById(R.id.ProgressBar_bar).setVisibility(View.VISIBLE);
		new Thread(new Runnable() {
			@Override
			public void run() {

				TrendsDataApi dataApi = new TrendsDataApi();
				Trends trendsInfo = dataApi.getTrendsById(id);
				// A null result posts nothing, so the progress bar stays visible and no content is
				// shown.
				if (trendsInfo!=null) {
					handler.sendMessage(handler.obtainMessage(INIT_FINISH, trendsInfo));
				}
			}
		}).start();
	}

	private void bindData(final Trends trendsInfo) {
		titleTv.setText(trendsInfo.getTitle());
		if (trendsInfo.getContent() != null) {
			final Html.ImageGetter imgGetter = new Html.ImageGetter() {
				@Override
				public Drawable getDrawable(String source) {
					// Each img src is treated as a path and prefixed with basePath, and the image
					// is downloaded synchronously; a failed download returns null for that image.
					BitmapDrawable drawable = null;
					String basePath="http://www.content.example";
					Log.w("res", source);
					Bitmap bitmap=WebDataApi.returnBitMap(basePath + source);
					if (bitmap!=null) {
					drawable = new BitmapDrawable(bitmap);
					// Bounds must be set or the image span has no size; the intrinsic size keeps
					// the bitmap's own dimensions.
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
							drawable.getIntrinsicHeight());
					}
					return drawable;
				}
			};
			// The image getter downloads, so the text is built on a worker thread and shown from the
			// handler.
			new Thread(new Runnable() {
				@Override
				public void run() {
					final Spanned text = Html.fromHtml(trendsInfo.getContent().toString(), imgGetter, null);
					handler.post(new Runnable() {
						@Override
						public void run() {
							txtContent.setText(text);
						}
					});
				}
			}).start();
		}
		if (trendsInfo.getImgPath() != null) {
			imgTrends.setTag(trendsInfo.getId());
			AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
			Bitmap cacheImage = asyncImageLoader.loadDrawable(
					"http://phoneapi.portal.example/api/" + trendsInfo.getImgPath(),
					new AsyncImageLoader.ImageCallback() {
						@Override
						public void imageLoaded(Bitmap imageBitmap,
								String imageUrl) {
							if (imageBitmap != null && imgTrends!=null) {
								imgTrends.setImageBitmap(imageBitmap);
							}
						}
					});
			// loadDrawable returns a bitmap at once when it already has one and otherwise reports
			// through the callback; both paths set the same view.
			if (cacheImage != null) {
				imgTrends.setImageBitmap(cacheImage);
			}
		} else {
			imgTrends.setVisibility(View.GONE);
		}
	}

	protected static final int INIT_FINISH = 0x111;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case INIT_FINISH:
				findViewById(R.id.ProgressBar_bar).setVisibility(View.GONE);
				Trends trendsInfo=(Trends) msg.obj;
				bindData(trendsInfo);
				break;
			}
			super.handleMessage(msg);
		}
	};
}
