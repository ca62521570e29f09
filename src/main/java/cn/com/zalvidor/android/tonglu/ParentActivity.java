/*
 * Base screen for activities with a title bar. onCreate removes the system title; after a subclass
 * sets its layout, initParentView finds the title text and the back button, and a tap on that
 * button finishes the activity.
 */
package cn.com.zalvidor.android.tonglu;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cn.com.zalvidor.android.linan.R;

public class ParentActivity extends Activity {
	/**
	 * Static, so one value is shared by every instance and subclass.
	 */
	protected  static int current_index = 0;
	protected Button backBt;
	protected Button rightBt;
	protected TextView titleTv;
	
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
	 
	protected void initParentView() {
		 titleTv=(TextView) findViewById(R.id.txt_title);
		 backBt=(Button) findViewById(R.id.btn_back);
		 backBt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	
}
