/*
 * Shows a title, a text and an image whose local path, content and title arrive as string extras
 * "img", "content" and "title". The image view is sized from the screen width first, then the
 * bitmap is decoded from the local file that FileUtil maps the path to.
 */
package cn.com.zalvidor.android.tonglu.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.zalvidor.android.linan.R;
import cn.com.zalvidor.android.tonglu.ParentActivity;
import cn.com.zalvidor.android.tonglu.common.AppMothod;
import cn.com.zalvidor.android.tonglu.common.FileUtil;

public class ImgInfoActivity extends ParentActivity {
	private TextView contentTv;
	private Bitmap bitmap;
	private ImageView imgIv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.img_info_layout);
		
		initParentView();
		initView();
		adapterImgView();
		showDetail();
		
	}
	
	private void initView(){
		
		imgIv = (ImageView) findViewById(R.id.img_id);
		contentTv = (TextView) findViewById(R.id.content_id);
	}
	
	private void showDetail(){
		String imgPath = getIntent().getStringExtra("img");
		String content = getIntent().getStringExtra("content");
		String title = getIntent().getStringExtra("title");
		
		titleTv.setText(title);
		contentTv.setText(content);
		
		// Frees any bitmap already held before decoding a new one; on the first call the field is
		// null and this is skipped.
		if(bitmap!=null&&!bitmap.isRecycled()){
			bitmap.recycle();
			bitmap=null;
		}
		// BitmapFactory.decodeFile returns null when the file cannot be decoded, which leaves the
		// image view empty.
		bitmap = BitmapFactory.decodeFile(FileUtil.getImgLocalPath(imgPath));
		imgIv.setImageBitmap(bitmap);
	}
	
	private void adapterImgView(){
		int w = AppMothod.getWindowPx(this)[0];
		// The height is three quarters of the width minus 50 px; for example, a width of 720 gives
		// 540 - 50 = 490.
		int h = (w*3)/4-50;
		
		Log.w("height", "h:"+h+"_w:"+w);
		
		AppMothod.setLayoutHeightAndWidth(w, h, imgIv);
	}
	


}
