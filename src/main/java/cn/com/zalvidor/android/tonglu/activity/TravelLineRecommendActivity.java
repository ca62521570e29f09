/*
 * Hosts a TravelLineView built over the inflated line_choose layout with the argument 1. The
 * activity drives the view's shake switching, turning it on in onResume and off in onPause and
 * onStop. It asks the view to reload local data after a result for the ADD_LINE_SUC request.
 */
package cn.com.zalvidor.android.tonglu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import cn.com.zalvidor.android.linan.R;
import cn.com.zalvidor.android.tonglu.ParentActivity;
import cn.com.zalvidor.android.tonglu.view.TravelLineView;

public class TravelLineRecommendActivity extends ParentActivity {
  private TravelLineView travelLineView;
  @Override
  protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    // Inflated by hand so that the same view instance can be passed to TravelLineView.getInstance.
    View view = LayoutInflater.from(TravelLineRecommendActivity.this).inflate(R.layout.line_choose, null);
    setContentView(view);
    initParentView();
    travelLineView = TravelLineView.getInstance(TravelLineRecommendActivity.this,view,1);
    backBt.setVisibility(View.VISIBLE);
    
  }
  @Override
  protected void onPause() {
  	if(travelLineView != null){
    	travelLineView.closeShake();
    }
  	super.onPause();
	}
	@Override
	protected  void onResume() {
		if(travelLineView != null){
	    	travelLineView.openShake();
	    }
		super.onResume();
	}
  @Override
  protected void onStop() {
    if(travelLineView != null){
      travelLineView.closeShake();
    }
    super.onStop();
  }
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only the request code is checked; resultCode is ignored, so any result for that request
    // triggers a reload.
    if(requestCode == TravelLineView.ADD_LINE_SUC&&travelLineView!=null){
      travelLineView.initLocalData();
    }
    super.onActivityResult(requestCode, resultCode, data);
  }
}
