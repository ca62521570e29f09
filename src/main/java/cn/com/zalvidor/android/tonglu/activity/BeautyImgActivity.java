package cn.com.zalvidor.android.tonglu.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import cn.com.zalvidor.android.linan.R;
import cn.com.zalvidor.android.tonglu.view.BeautyImgView;

/**
 * Host of the picture gallery page (BeautyImgView), which also handles its back button.
 */
public class BeautyImgActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, which fixes the window's features; asking for a feature
		// afterwards throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.beauty_layout);
		BeautyImgView.getInstance(this, getWindow().getDecorView(), true);
	}
}
