package cn.com.zalvidor.android.tonglu.common;

import android.view.MotionEvent;
import android.view.View;

/**
 * Dims a view while it is pressed. Returns false, so the view's click listener still runs.
 */
public class TouchLight implements View.OnTouchListener {

	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			// Dims on the first touch. Alpha needs API 11 or later.
			v.setAlpha(0.5f);
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			// CANCEL also restores the alpha, so a gesture taken over by a parent does not leave
			// the view dimmed.
			v.setAlpha(1f);
		}
		return false;
	}
}
