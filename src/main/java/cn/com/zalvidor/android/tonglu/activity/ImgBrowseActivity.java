/*
 * Shows one image passed in the launching intent under the "img" extra, with buttons to comment on
 * it, share it and praise it. onCreate sets the layout and reads the image, then runs
 * initParentView, initView and initData in that order. initView looks up the views and wires the
 * listeners, and initData loads the large image. Praising, loading comments and saving a comment
 * each call the web API on a new background thread. Each hands its result back through
 * runOnUiThread, because views may only be changed on the UI thread. The comment panel and the
 * image/button area swap places by visibility: showComment hides the image, and a successful save
 * shows it again.
 */
package cn.com.zalvidor.android.tonglu.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.zalvidor.android.linan.R;
import cn.com.zalvidor.android.tonglu.ParentActivity;
import cn.com.zalvidor.android.tonglu.adapter.CommentListAdapter;
import cn.com.zalvidor.android.tonglu.common.AppMothod;
import cn.com.zalvidor.android.tonglu.common.AsyncImageLoader;
import cn.com.zalvidor.android.tonglu.common.FileUtil;
import cn.com.zalvidor.android.tonglu.common.TouchLight;
import cn.com.zalvidor.android.tonglu.domain.Comment;
import cn.com.zalvidor.android.tonglu.domain.Img;
import cn.com.zalvidor.android.tonglu.photobrowse.PhotoView;
import cn.com.zalvidor.android.tonglu.webapi.ImgDataApi;

import java.util.ArrayList;
import java.util.List;

public class ImgBrowseActivity extends ParentActivity implements android.view.View.OnClickListener{

	/**
	 * The image read from the intent; later steps read its title, its big image path, its id and
	 * its hotspot id from here.
	 */
	Img img;
	private LinearLayout linear;
	private RelativeLayout comment_layout;
	private PhotoView photoView;
	private Button comment,downloud,share,zan;
	private Long imgId;
	private String path;
	private TextView isCommentTag;
	private ListView listView;
	private CommentListAdapter commentListAdapter;
	/**
	 * Backing list shared with the adapter; it is cleared and refilled in place, so
	 * notifyDataSetChanged is enough to show new rows.
	 */
	private List<Comment> commentList = new ArrayList<Comment>();
	
	private Button addBt;
	private EditText editText;
	private RatingBar ratingBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.img_browse_layout);
		// The intent must carry an "img" Serializable, since initData and every button read this
		// field.
		img = (Img)this.getIntent().getExtras().getSerializable("img");
		initParentView();
		initView();
		
		// Runs last because it writes the inherited titleTv and the views looked up in initView.
		initData();
	}
	private void initData() {
		titleTv.setText(img.getTitle());
		
		// With no big image path, only the title is set and the photo view keeps its layout state.
		if(img.getBigImg() != null){
			photoView = (PhotoView) findViewById(R.id.photo_id);
			
			String path = img.getBigImg();
			AsyncImageLoader loader = new AsyncImageLoader();
			// The returned bitmap and the callback are two routes to the same image. A non-null
			// return is shown at once below, and the callback fills the view when loading ends. On
			// either route a null bitmap leads to the img_none placeholder.
			Bitmap bitmap = loader.loadDrawable("http://api.travelguide.example/api/"+path, new AsyncImageLoader.ImageCallback() {

				public void imageLoaded(Bitmap bitmap, String imageUrl) {
					if(photoView==null|| bitmap == null){
						photoView.setImageResource(R.drawable.img_none);
					}else{
						photoView.setVisibility(View.VISIBLE);
						photoView.setImageBitmap(bitmap);
					}
				}
			});
			if(bitmap!=null){
				photoView.setVisibility(View.VISIBLE);
				photoView.setImageBitmap(bitmap);
			}else{
				photoView.setImageResource(R.drawable.img_none);
			}
		}
	}
	private void initView() {
		photoView = (PhotoView) findViewById(R.id.photo_id);
		comment = (Button) findViewById(R.id.comment);
		downloud = (Button) findViewById(R.id.downloud);
		share = (Button) findViewById(R.id.share);
		zan = (Button) findViewById(R.id.zan);
		
		comment.setOnClickListener(this);
		downloud.setOnClickListener(this);
		share.setOnClickListener(this);
		zan.setOnClickListener(this);
		
		comment.setOnTouchListener(new TouchLight());
		downloud.setOnTouchListener(new TouchLight());
		share.setOnTouchListener(new TouchLight());
		zan.setOnTouchListener(new TouchLight());
		
		comment_layout = (RelativeLayout) findViewById(R.id.comment_layout);
		linear = (LinearLayout) findViewById(R.id.linear_layout);
		
		listView = (ListView) findViewById(R.id.list_id);
		editText = (EditText) findViewById(R.id.editContent);
		ratingBar = (RatingBar) findViewById(R.id.evaLevel);
		isCommentTag = (TextView) findViewById(R.id.comment_tag);
		
		addBt = (Button) findViewById(R.id.addBt);
		addBt.setOnClickListener(this);
		
	}
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addBt://添加评论
			addComment();
			break;
		case R.id.comment://  评论
			showComment();
			break;
		// The download button has a listener but this case does nothing.
		case R.id.downloud://  下载
			
			break;
		case R.id.share://  分享
			// The title is passed as both the first and second argument, and the file is the local
			// path that FileUtil derives from the big image path.
			AppMothod.shareContent(this.img.getTitle(),this.img.getTitle(), this, FileUtil.getImgLocalPath(this.img.getBigImg()));
			break;
		case R.id.zan://  赞一下
			// A final local copy re-read from the intent, so the anonymous thread can capture it;
			// it shadows the field.
			final Img img = (Img)this.getIntent().getExtras().getSerializable("img");
			
			// The network call runs off the UI thread; the answer is shown back on it.
			new Thread(){
				@Override
				public void run() {
					final boolean isSucces = ImgDataApi.imgPriaise(img.getId());
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							// imgPriaise reports success as true; any false result shows the
							// failure toast.
							if(isSucces){
								Toast.makeText(ImgBrowseActivity.this, "赞一个", Toast.LENGTH_LONG).show();
							}else{
								Toast.makeText(ImgBrowseActivity.this, "失败", Toast.LENGTH_LONG).show();
							}
						}
					});
					super.run();
				}
			}.start();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Hides the image and buttons, shows the comment panel with a progress bar, and attaches a
	 * fresh adapter over commentList before the background fetch for this image's hotspot id.
	 */
	private void showComment() {
		photoView.setVisibility(View.GONE);
		linear.setVisibility(View.GONE);
		comment_layout.setVisibility(View.VISIBLE);
		findViewById(R.id.ProgessBar_layout).setVisibility(View.VISIBLE);
		commentListAdapter = new CommentListAdapter(this,commentList);
		listView.setAdapter(commentListAdapter);
		new Thread(){

			@Override
			public void run() {
				final List<Comment> tempList = ImgDataApi.getImgCommentList(img.getImg_hotspotId());
				
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						findViewById(R.id.ProgessBar_layout).setVisibility(View.GONE);
						// A null or empty result leaves the previous rows in place and shows the
						// no-comments toast and tag; otherwise the list is replaced wholesale.
						if(tempList!=null &&tempList.size()>0){
							commentList.clear();
							commentList.addAll(tempList);
							commentListAdapter.notifyDataSetChanged();
							isCommentTag.setVisibility(View.GONE);
						}else{
							Toast.makeText(ImgBrowseActivity.this, "暂无评论", Toast.LENGTH_LONG).show();
							isCommentTag.setVisibility(View.VISIBLE);
						}
					}
				});
				
				super.run();
			}
			
		}.start();
		
	}
	
	public void addComment(){
		float rating = this.ratingBar.getRating();
		// A zero rating stops here, before the text is read.
		if(rating ==0){
			Toast.makeText(this, "给个评分吧！", Toast.LENGTH_LONG).show();
		}
		else{
			final String editStr = editText.getText().toString();
			Log.w("editStr", editStr);
			if(AppMothod.isEmpty(editStr)){
				Toast.makeText(this, "评论内容不能太少！", Toast.LENGTH_LONG).show();
			}else if(!AppMothod.isEmpty(editStr) &&rating>0 ){
				final Comment comment = new Comment();
				comment.setHotspotId(img.getImg_hotspotId().longValue());
				comment.setContent(editStr);
				// The cast truncates, so a rating of 3.5 is saved as level 3.
				comment.setLevel((int)rating);
				comment.setNickName("临安旅游安卓用户");
				
				// The inputs are reset before the request is sent, not after it returns.
				ratingBar.setRating(0);
				editText.setText("");
				
				
				new Thread(){
					@Override
					public void run() {
						final int result = ImgDataApi.saveImgComment(comment);
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								// Only a result of 1 closes the comment panel and restores the
								// image area; any other value keeps the panel open.
								if(result == 1){//成功
									Toast.makeText(ImgBrowseActivity.this, "评论成功，待审核", Toast.LENGTH_LONG).show();
									photoView.setVisibility(View.VISIBLE);
									linear.setVisibility(View.VISIBLE);
									comment_layout.setVisibility(View.GONE);
								}else{
									Toast.makeText(ImgBrowseActivity.this, "评论失败。", Toast.LENGTH_LONG).show();
								}
							}
						});
						super.run();
					}
				}.start();
				
				
			}
		}
	}

}
