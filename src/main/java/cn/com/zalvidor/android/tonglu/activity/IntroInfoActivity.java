/*
 * Shows an image's introduction: the title, the description text and the large image, loaded
 * asynchronously. onCreate reads the screen size once into displays before anything else, and the
 * image callback uses it to size the view. initView must run before initData, which fills the text
 * and image views it looks up.
 */
package cn.com.zalvidor.android.tonglu.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.zalvidor.android.linan.R;
import cn.com.zalvidor.android.tonglu.ParentActivity;
import cn.com.zalvidor.android.tonglu.adapter.GalleryImagAdapter;
import cn.com.zalvidor.android.tonglu.common.AppMothod;
import cn.com.zalvidor.android.tonglu.common.AsyncImageLoader;
import cn.com.zalvidor.android.tonglu.common.UnitChange;
import cn.com.zalvidor.android.tonglu.domain.Img;

public class IntroInfoActivity extends ParentActivity {
	private TextView text;
	private RadioGroup group;
	private GalleryImagAdapter imgAdapter;
	Img img;
	private ImageView imgView;
	/**
	 * Screen size from AppMothod.getWindowPx; index 0 is used as the width and index 1 as the
	 * height.
	 */
	private int[] displays;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.introinfo_layout);
		displays=AppMothod.getWindowPx(this);
		img = (Img)this.getIntent().getExtras().getSerializable("img");
		initParentView();
		initView();
		initData();
	}

	private void initView(){
		text = (TextView) findViewById(R.id.text_content);//介绍内容
		group = (RadioGroup) findViewById(R.id.rg_img);
		imgView = (ImageView) findViewById(R.id.imgView);
		
	}
	
	private void initData(){
		// The block below then overwrites the text with the raw description or a placeholder.
		if(img!=null && img.getDescribe()!=null){
			text.setText(AppMothod.ToDBC(img.getDescribe()));
			titleTv.setText(img.getTitle());
		}

		
		
		
		// A null description falls back to the placeholder text, and a null img leaves the views
		// as the layout set them.
		if(img!=null){
			
			if(img.getDescribe()!=null)
			text.setText(img.getDescribe());
			else
			text.setText("暂无信息.");
			titleTv.setText(img.getTitle());
			if(img.getBigImg()!= null){
				String path = img.getBigImg();
				AsyncImageLoader loader = new AsyncImageLoader();
				// Only the callback route resizes the view; a bitmap returned at once is shown at
				// its layout size.
				Bitmap bitmap = loader.loadDrawable("http://api.travelguide.example/api/"+path, new AsyncImageLoader.ImageCallback() {
					
					public void imageLoaded(Bitmap bitmap, String imageUrl) {
						if(imgView == null || bitmap == null){
							
							// With no bitmap the view is left untouched, so it keeps whatever
							// visibility the layout gave it.
							return;
						}
						
						int w = displays[0];
						int h = displays[1];
						
						imgView.setImageBitmap(bitmap);
						// The view is as wide as the screen, and its height is three quarters of
						// the width minus 50 dp in pixels; for example, 1080 px wide at density 3
						// gives 810 - 150 = 660.
						AppMothod.setLayoutHeightAndWidth(displays[0], (int)(w*0.75)-UnitChange.dipToPx(50, IntroInfoActivity.this), imgView);
						imgView.setVisibility(View.VISIBLE);
					}
				});
				if(bitmap!=null){
					imgView.setVisibility(View.VISIBLE);
					imgView.setImageBitmap(bitmap);
				}
			}
		}
	}
	


}
