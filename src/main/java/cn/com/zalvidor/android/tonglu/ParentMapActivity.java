/*
 * Base map screen with a five-tab bottom bar. initParentView finds each tab's layout and checkbox
 * and makes this activity the click listener for every layout. A tap maps the layout id to an
 * index from 0 to 4 and passes it to setCheckPosition. That method resets all tabs, then
 * highlights only the chosen one, and stores the index in a static field shared across instances.
 */
package cn.com.zalvidor.android.tonglu;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.CheckBox;

import cn.com.zalvidor.android.linan.R;

import com.amap.mapapi.map.MapActivity;

public class ParentMapActivity extends MapActivity implements OnClickListener{
	protected  static int current_index = 0;
	protected View homeView;
	protected View positionView;
	protected View zixunView;
	protected View searchView;
	protected View moreView;
	protected CheckBox homeCheckBox;
	protected CheckBox positionCheckBox;
	protected CheckBox zixunCheckBox;
	protected CheckBox searchCheckBox;
	protected CheckBox moreCheckBox;
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
	 @Override
	protected boolean isRouteDisplayed() {
		return false;
	}
	protected void initParentView() {
		homeView=findViewById(R.id.homeLayout_id);
		positionView=findViewById(R.id.positionLayout_id);
		zixunView=findViewById(R.id.zixunLayout_id);
		searchView=findViewById(R.id.searchLayout_id);
		moreView=findViewById(R.id.moreLayout_id);
		homeCheckBox=(CheckBox) findViewById(R.id.home_id);
		positionCheckBox=(CheckBox) findViewById(R.id.position_id);
		zixunCheckBox=(CheckBox) findViewById(R.id.zixun_id);
		searchCheckBox=(CheckBox) findViewById(R.id.search_id);
		moreCheckBox=(CheckBox) findViewById(R.id.more_id);
		homeView.setOnClickListener(this);
		positionView.setOnClickListener(this);
		zixunView.setOnClickListener(this);
		searchView.setOnClickListener(this);
		moreView.setOnClickListener(this);		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.homeLayout_id:				
				setCheckPosition(0);
			break;
		case R.id.positionLayout_id:
			setCheckPosition(1);
		   break;
	   case R.id.zixunLayout_id:
		   setCheckPosition(2);
		   break;
		case R.id.searchLayout_id:
			setCheckPosition(3);
		  break;
		case R.id.moreLayout_id:
			setCheckPosition(4);
		   break;

		default:
			break;
		}
		
	}
	/**
	 * In this bar a checked box means not selected: every box is checked here, and
	 * setCheckPosition unchecks only the chosen tab.
	 */
	private void setAllBackground(){		
		positionView.setBackgroundResource(R.drawable.bottom_bg);
		zixunView.setBackgroundResource(R.drawable.bottom_bg);
		homeView.setBackgroundResource(R.drawable.bottom_bg);
		searchView.setBackgroundResource(R.drawable.bottom_bg);
		moreView.setBackgroundResource(R.drawable.bottom_bg);		
		homeCheckBox.setChecked(true);
		positionCheckBox.setChecked(true);
		zixunCheckBox.setChecked(true);
		searchCheckBox.setChecked(true);
		moreCheckBox.setChecked(true);
	}
	
	/**
	 * Example: index 2 leaves four tabs with bottom_bg and checked boxes, while zixunView gets
	 * bottom_hover and an unchecked box. An index outside 0 to 4 is still stored but leaves every
	 * tab unselected.
	 */
	protected void setCheckPosition(int index ){
		current_index=index;
		setAllBackground();
		switch (current_index) {
		case 0:
			homeCheckBox.setChecked(false);
			homeView.setBackgroundResource(R.drawable.bottom_hover);
			break;
		case 1:
			positionCheckBox.setChecked(false);
			positionView.setBackgroundResource(R.drawable.bottom_hover);
			break;
		case 2:
			zixunCheckBox.setChecked(false);
			zixunView.setBackgroundResource(R.drawable.bottom_hover);
			break;
		case 3:
			searchCheckBox.setChecked(false);
			searchView.setBackgroundResource(R.drawable.bottom_hover);
			break;
		case 4:
			moreCheckBox.setChecked(false);
			moreView.setBackgroundResource(R.drawable.bottom_hover);
			break;
			

		default:
			break;
		}
	};
}
