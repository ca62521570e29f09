/*
 * Shows four number buttons; a tap on any of them dials the number shown on that button through
 * StartSystemAppUtil.
 */
package cn.com.zalvidor.android.tonglu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.com.zalvidor.android.linan.R;
import cn.com.zalvidor.android.tonglu.ParentActivity;
import cn.com.zalvidor.android.tonglu.common.StartSystemAppUtil;

/**
 * Consult and help numbers; each button shows its number and dials it.
 */
public class DialActivity extends ParentActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dial_view_layout);
		initParentView();
		titleTv.setText("咨询电话");
		findViewById(R.id.btn_dial_service).setOnClickListener(this);
		findViewById(R.id.btn_dial_help).setOnClickListener(this);
		findViewById(R.id.btn_dial_sonsume).setOnClickListener(this);
		findViewById(R.id.btn_dial_price).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The button's label is the number passed to callNum, so changing a label in the layout
		// changes what is dialled. Every registered view must be a Button, or this cast fails.
		StartSystemAppUtil.callNum(this, ((Button) v).getText().toString());
	}
}
